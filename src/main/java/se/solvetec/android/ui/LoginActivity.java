/*
 * Only sets the login layout as its content and adds no behavior of its own.
 */
package se.solvetec.android.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import se.solvetec.android.R;

public class LoginActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}
}
