package se.solvetec.android.ui;

import android.os.Bundle;

import se.solvetec.android.R;

/**
 * Hosts R.layout.activity_login and adds nothing else of its own.
 */
public class LoginActivity extends android.support.v7.a.b {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_login);
		super.onCreate(savedInstanceState);
	}
}
