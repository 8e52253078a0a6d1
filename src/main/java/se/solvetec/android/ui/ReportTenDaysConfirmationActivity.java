/*
 * Confirms a sent ten-days report. onCreate builds the message from the caregiver's personal
 * number, a line-break separator and a paper or no-paper text, chosen by the EXTRA_APPLY_PAPER
 * flag. It then hands the intent, the text view and the text to ContentRenderer.render. Once
 * attached to the window it runs the success animation. Back and the finish menu item both lead to
 * finishToMainMenu, which resets the errands sync time and returns to the main menu.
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

import se.solvetec.android.R;
import se.solvetec.android.util.AnimationHelper;
import se.solvetec.android.util.ContentRenderer;
import se.solvetec.android.util.SyncTimestamps;
import se.solvetec.android.model.Person;
import se.solvetec.android.service.PrivateSyncService;

public class ReportTenDaysConfirmationActivity extends BaseActivity2 {
    private ReportVABConfirmationFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_ten_days_confirmation);
        ActionBar actionBar = getSupportActionBar();
        assert (actionBar != null);
        actionBar.setTitle(R.string.confirmation);
        actionBar.setDisplayHomeAsUpEnabled(false);

        Intent intent = getIntent();
        // ReportTenDaysActivity.openConfirmation puts the caregiver and the paper flag under these
        // keys. Without the caregiver extra, the getPersonalNumber call below has no person to
        // read.
        Person person = (Person)intent.getSerializableExtra("se.solvetec.android.EXTRA_PERSON_CAREGIVER");
        TextView tv = (TextView) findViewById(R.id.textViewDynamicInfo);
        String text = "Anmälan om 10-dagar registrerad för " + person.getPersonalNumber();
        text += "<br><br>";

        // Defaults to false when absent, which selects the without-paper text.
        boolean paper = intent.getBooleanExtra("se.solvetec.android.EXTRA_APPLY_PAPER", false);
        if(paper){
            text += getString(R.string.report_tendays_confirmation_text_with_paper);
        }else{
            text += getString(R.string.report_tendays_confirmation_text_without_paper);
        }
        ContentRenderer.render(intent, tv, text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animates the success view together with the dynamic info text once views are attached.
        AnimationHelper.animateSuccess(this, (LinearLayout) findViewById(R.id.success), 500, findViewById(R.id.textViewDynamicInfo));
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
        // Sets the errands last-sync time to 0 before leaving. FLAG_ACTIVITY_CLEAR_TOP then closes
        // the activities above an existing MainMenuActivity instead of stacking a new one.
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
        fragment.onContactOptionClick(aView);
    }

    public void onSaveClick(View aView) {
        fragment.onSaveClick(aView);
    }
}
