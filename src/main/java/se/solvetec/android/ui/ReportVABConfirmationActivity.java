/*
 * Confirms a sent VAB report. onCreate looks up the confirmation fragment declared in the layout
 * and picks the paper or regular-caregiver text from the EXTRA_APPLY_PAPER flag. It then passes
 * the intent, the text view and the text to ContentRenderer.render. After attaching to the window
 * it animates the success view together with the confirmation content. Back and the finish menu
 * both run finishToMainMenu, and the contact and save clicks are forwarded to the fragment.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.util.AnimationHelper;
import se.solvetec.android.util.ContentRenderer;
import se.solvetec.android.util.SyncTimestamps;
import se.solvetec.android.service.PrivateSyncService;

public class ReportVABConfirmationActivity extends BaseActivity2 {
    private ReportVABConfirmationFragment confirmationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reportvab_confirmation);
        ActionBar actionBar = getSupportActionBar();
        assert (actionBar != null);
        actionBar.setTitle(R.string.confirmation);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // Looked up by id because the fragment comes from the layout. The contact and save
        // handlers at the end depend on this lookup.
        confirmationFragment = (ReportVABConfirmationFragment) getSupportFragmentManager().findFragmentById(R.id.confirmationFragment);

        // ReportVABActivity.openConfirmation fills this intent with the child, the caregiver, the
        // split server messages and the paper flag.
        Intent intent = getIntent();
        TextView tv = (TextView) findViewById(R.id.textViewDynamicInfo);
        String text = "";
        // Defaults to false when absent, which selects the regular-caregiver text.
        boolean paper = intent.getBooleanExtra("se.solvetec.android.EXTRA_APPLY_PAPER", false);
        if (paper) {
            text += getString(R.string.vab_confirmation_text_regularcaregiver_paper);
        } else {
            text += getString(R.string.vab_confirmation_text_regularcaregiver);
        }

        ContentRenderer.render(intent, tv, text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AnimationHelper.animateSuccess(this, (LinearLayout) findViewById(R.id.success), 500, findViewById(R.id.linearLayoutConfirmationContent));
    }

    @Override
    public void onBackPressed() {
        finishToMainMenu();
        // super.onBackPressed runs after the main menu has been started, so this screen closes
        // either way.
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.finish, menu);
        return true;
    }

    private void finishToMainMenu() {
        ((FKApplication) getApplication()).setComponent(null);
        // Clears the application component and sets the errands last-sync time to 0 before
        // leaving. FLAG_ACTIVITY_CLEAR_TOP then closes the activities above an existing
        // MainMenuActivity.
        SyncTimestamps.setLastSyncTime(getApplicationContext(), PrivateSyncService.SyncType.ERRANDS, 0);
        Intent intent = new Intent(this, MainMenuActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.menu_finish:
                finishToMainMenu();
                break;
        }
        // menu_finish still falls through to super, so the returned value comes from the base
        // class.
        return super.onOptionsItemSelected(item);
    }

    public void onContactOptionClick(View aView) {
        confirmationFragment.onContactOptionClick(aView);
    }

    public void onSaveClick(View aView) {
        confirmationFragment.onSaveClick(aView);
    }
}
