/*
 * Hosts a form fragment in the contentPanel container and forwards the save, cancel and dialog
 * button events to it. onCreate first chooses the theme from the intent, then sets the layout and
 * hides the action bar title and home icon. On a fresh start it creates the fragment from the
 * EXTRA_EDIT_WHAT code. After recreation it reuses the fragment that the FragmentManager restored
 * into the container. The three dialog callbacks cast the fragment to DialogCallback, so the
 * hosted fragment has to implement that interface.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.ui.vab.apply.ApplyBaseActivity;
import se.solvetec.android.ui.vab.apply.otherparent.OtherParentReasonFragment;

public class OtherParentReasonsActivity extends ApplyBaseActivity implements DialogCallback {

	/**
	 * Set in onCreate from either the restored fragment or a new one, and used by every click and
	 * dialog handler below.
	 */
	private FormFragment formFragment;
	
	/**
	 * Cancel and save taps from the layout land here and are passed to the fragment unchanged.
	 */
	public void onCancelClick(View aView) {
		formFragment.onCancelClick();
		
	}
	
    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
    	Intent intent = getIntent();
    	
    	// setTheme has to run before super.onCreate and setContentView for it to affect the
    	// inflated views. A missing extra, or an extra set to false, keeps the default theme.
    	if(intent.hasExtra("se.solvetec.EXTRA_USE_FULLSCREEN")){
    		boolean useFullScreen = intent.getBooleanExtra("se.solvetec.EXTRA_USE_FULLSCREEN", true);
    		if(useFullScreen){
    			setTheme(R.style.Theme_Styled);
    		}
    		
    	}

        super.onCreate(aSavedInstanceState);

        setContentView(R.layout.activity_form_input);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        // See if the fragment responsible for presenting these fields has already been
        // created. If not, set it up.

        FragmentManager fm = this.getSupportFragmentManager();
        formFragment = (FormFragment) fm.findFragmentById(R.id.contentPanel);
        if( formFragment == null ) {
            int editWhat;
            // Defaults to -1 when the extra is absent. Only code 1002 has a case, which creates an
            // OtherParentReasonFragment with the enter_reason prompt.
            editWhat = intent.getIntExtra("se.solvetec.EXTRA_EDIT_WHAT", -1);
            switch (editWhat) {
                case 1002:
                    formFragment = OtherParentReasonFragment.newInstance(R.string.enter_reason);
                    break;
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.contentPanel, formFragment);
            ft.commit();
        }
    }

    public void onSaveClick(View aView) {
        formFragment.onSaveClick();
    }

    
	@Override
	public void onPositiveClick() {
		((DialogCallback) formFragment).onPositiveClick();
		
	}

	@Override
	public void onOkClick() {
		((DialogCallback) formFragment).onOkClick();
		
	}

	@Override
	public void onNegativeClick() {
		((DialogCallback) formFragment).onNegativeClick();
		
	}
}
