/*
 * Shows the ten-days screen with an up-enabled action bar that carries its own title and icon, and
 * opens ReportTenDaysActivity from the report click.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import se.solvetec.android.R;

public class TenDaysActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ten_days);

        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        ab.setTitle(R.string.ten_days);
        ab.setIcon(R.drawable.ic_tendays_ab);
    }

    /**
     * Starts the report screen on top of this one, so finishing the report returns here.
     */
    public void reportTenDaysClick(View v){
        startActivity(new Intent(this, ReportTenDaysActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) item only finishes this activity; any other item goes to the
            // superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
