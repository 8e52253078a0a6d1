/*
 * Hosts the VAB report list fragment and shows or hides a login view according to the app's login
 * state. updateLoginView hides the login view and asks the list fragment to show no reports when
 * logged in, and otherwise shows the view; it runs on resume, after login events, after a delayed
 * check and from checkLoginState when no reload is needed. listFragment is looked up in onResume
 * just before updateLoginView is first called there, so calls that reach the fragment rely on
 * onResume having run.
 */
package se.solvetec.android.ui.vab.reportlist;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.ui.BaseActivity2;
import se.solvetec.android.ui.login.LoginSupport;

/**
 * This activity acts as a container for the fragment displaying the list of VAB reports.
 */
public class ApplyVABListActivity extends BaseActivity2 implements LoginSupport.LoginListener {

    private static final String TAG = ApplyVABListActivity.class.getSimpleName();

    private ApplyVABListFragment listFragment;

    @Override
    protected void checkLoginState() {
        // When the base class reports that a reload is needed, reload(true) runs instead of the
        // view update; refreshState follows in both cases.
        if (shouldReload()) {
            reload(true);
        } else {
            updateLoginView();
        }
        refreshState();
    }

    @Override
    protected void scheduleLoginCheck() {
        // Update the login view after a short delay.
        Handler handler = new Handler();
        // The Runnable runs on the thread that created the Handler, 500 milliseconds later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateLoginView();
            }
        }, 500);
    }

    public void updateLoginView() {
        View view = findViewById(R.id.loginFragment);
        if (AppInitializer.isLoggedIn(getApplicationContext())) {
            view.setVisibility(View.GONE);
            listFragment.showNoReports();
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSuccess() {
        updateLoginView();
    }

    @Override
    public void onLoginRequired() {
        // Asks for the options menu to be recreated before the login view is shown again.
        invalidateOptionsMenu();
        updateLoginView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vab_list);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.apply_for_replacement);
        actionBar.setIcon(R.drawable.ic_vab_ab);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // Refresh is handled by calling showNoReports on the fragment, the same call
            // requestData makes.
            case R.id.menu_refresh:
                listFragment.showNoReports();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        listFragment = (ApplyVABListFragment)getSupportFragmentManager().findFragmentById(R.id.listfragment);

        updateLoginView();
    }

    /**
     * Called from View in layout.
     */
    public void requestData(View v) {
        listFragment.showNoReports();
    }

}
