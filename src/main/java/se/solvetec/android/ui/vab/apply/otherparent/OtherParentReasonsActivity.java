/*
 * Hosts a form fragment in the contentPanel container and forwards every dialog button callback
 * and the cancel and save button clicks to it. The cancel and save handlers take a View, the shape
 * used for clicks wired from a layout. On a fresh start the fragment is created from the launching
 * intent; after recreation the existing one is reused.
 */
package se.solvetec.android.ui.vab.apply.otherparent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.ui.FormFragment;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.ui.vab.apply.ApplyBaseActivity;

public class OtherParentReasonsActivity extends ApplyBaseActivity implements DialogCallback {

	private FormFragment reasonsFragment;

	/**
	 * The fragment is cast to DialogCallback for each dialog button, so any fragment hosted here
	 * must implement it.
	 */
	@Override
	public void onNegativeClick() {
		((DialogCallback) reasonsFragment).onNegativeClick();
	}

	@Override
	public void onPositiveClick() {
		((DialogCallback) reasonsFragment).onPositiveClick();
	}

	@Override
	public void onOkClick() {
		((DialogCallback) reasonsFragment).onOkClick();
	}

	public void onCancelClick(View v) {
		reasonsFragment.onCancelClick();
	}

	public void onSaveClick(View v) {
		reasonsFragment.onSaveClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Intent startIntent = getIntent();
		// The styled theme applies only when the extra is present and true, and it is set before
		// super.onCreate so it takes effect for the views created afterwards.
		if (startIntent.hasExtra("se.solvetec.EXTRA_USE_FULLSCREEN")
				&& startIntent.getBooleanExtra("se.solvetec.EXTRA_USE_FULLSCREEN", true)) {
			setTheme(R.style.Theme_Styled);
		}
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_form_input);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager already holds the fragment, so it is reused
		// instead of adding a second copy.
		reasonsFragment = (FormFragment) fragmentManager.findFragmentById(R.id.contentPanel);

		if (reasonsFragment == null) {
			// A reason fragment is created only when the EDIT_WHAT extra equals 1002.
			if (startIntent.getIntExtra("se.solvetec.EXTRA_EDIT_WHAT", -1) == 1002) {
				reasonsFragment = OtherParentReasonFragment.newInstance(R.string.enter_reason);
			}

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.contentPanel, reasonsFragment);
			fragmentTransaction.commit();
		}

	}
}
