/*
 * Entry screen for VAB that routes to the other VAB screens: the apply list, reporting, the VAB
 * calendar and, from the options menu, person management. Each handler only starts an activity,
 * and the report entry first resets PersonSelection.
 */
package se.solvetec.android.ui.vab;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.model.PersonSelection;
import se.solvetec.android.ui.BaseActivity2;
import se.solvetec.android.ui.ReportVABActivity;
import se.solvetec.android.ui.VabCalendarActivity;
import se.solvetec.android.ui.vab.managepersons.ManagePersonsActivity;
import se.solvetec.android.ui.vab.reportlist.ApplyVABListActivity;

/**
 * Represents the VAB entrance screen
 */
public class VABActivity extends BaseActivity2 {

    private void openApplyVabList(){
        Intent intent = new Intent(this, ApplyVABListActivity.class);
        // Started for a result with request code 0, while the other screens here are opened with
        // plain startActivity.
        startActivityForResult(intent, 0);
    }

    public void applyVABClick(View v){
        openApplyVabList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vab);

        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        ab.setTitle(R.string.vab);
        ab.setIcon(R.drawable.ic_vab_ab);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the vab_fav items, whose menu_fav entry is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.vab_fav, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // menu_fav opens ManagePersonsActivity and home finishes this screen, and both return true
        // as handled; anything else goes to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.menu_fav:
                Intent intent = new Intent(this, ManagePersonsActivity.class);
                startActivity(intent);
                return true;
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Report VAB entry
    public void reportVABClick(View v){
        // Runs before every new report, so each report flow begins from PersonSelection's reset
        // state rather than whatever an earlier report left there.
        PersonSelection.reset();
        Intent reportVabIntent = new Intent(this, ReportVABActivity.class);
        startActivity(reportVabIntent);
    }


    public void showVABCalendarClick(View v){
        startActivity(new Intent(this, VabCalendarActivity.class));
    }
}
