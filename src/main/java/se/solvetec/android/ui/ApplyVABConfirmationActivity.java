/*
 * Shows the confirmation screen after a VAB application is sent. The receipt number from the
 * launching intent is rendered in bold under a label, and a success view is animated in once the
 * window is attached. Leaving by the back key or by the finish menu item goes through the same
 * reset. That reset drops the component held by the application, zeroes the last errands sync time
 * and returns to the main menu.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.service.PrivateSyncService.SyncType;
import se.solvetec.android.util.AnimationHelper;
import se.solvetec.android.util.ContentRenderer;
import se.solvetec.android.util.SyncTimestamps;
import se.solvetec.android.widget.InfoAndErrorTextView;

public class ApplyVABConfirmationActivity extends BaseActivity2 {

    private void logoutToMainMenu() {
        // Clear vab application.
        ((FKApplication) getApplication()).setComponent(null);
        // Reset errands sync timestamp.
        SyncTimestamps.setLastSyncTime(getApplicationContext(), SyncType.ERRANDS, 0L);
        Intent intent = new Intent(ApplyVABConfirmationActivity.this, MainMenuActivity.class);
        // CLEAR_TOP finishes any activities stacked above an existing main menu instance, so the
        // screens of the application flow are closed rather than left reachable with back.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs here rather than in onCreate so that the views already have a window; the success
        // view and the confirmation content are handed to the helper with a 500 ms timing value.
        AnimationHelper.animateSuccess(this, (LinearLayout) this.findViewById(R.id.success), 500L,
                findViewById(R.id.linearLayoutConfirmationContent));
    }

    @Override
    public void onBackPressed() {
        logoutToMainMenu();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vab_confirmation);
        setTitle(R.string.confirmation);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // There is no up arrow because the only ways out are back and the finish item, and both
        // reset state first.
        actionBar.setDisplayHomeAsUpEnabled(false);

        // The receipt number and the server's answer lines come with the intent.
        TextView tw = (TextView) findViewById(R.id.textViewReceiptNo);
        String arendeId = getIntent().getStringExtra("se.solvetec.android.EXTRA_RECEIPT_NUMBER");
        ContentRenderer.render(getIntent(), tw, getString(R.string.your_reciept_number_is) + "<br><b>" + arendeId + "</b>");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.finish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_finish:
            logoutToMainMenu();
            break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void showInfoOrError(View v) {
        // Compares exact classes, so a subclass of InfoAndErrorTextView shows no message.
        if (v.getClass() == InfoAndErrorTextView.class) {
            ((InfoAndErrorTextView) v).showMessage(getSupportFragmentManager());
        }
    }
}
