/*
 * Hosts the VAB report list fragment together with a login fragment that is visible only while no
 * user is logged in. The list fragment reference is looked up on each resume. The refresh menu
 * item, requestData and a successful login all tell the list fragment to show no reports. The
 * afterLogin flag is cleared on every resume and set only by onLoginSuccess, so isAfterLogin
 * reports whether a login finished since the activity last resumed.
 */
package se.solvetec.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.ui.login.LoginSupport;
import se.solvetec.android.ui.vab.reportlist.ApplyVABListFragment;

public class ApplyVABListActivity extends BaseActivity2 implements LoginSupport.LoginListener {

    private static final String TAG = ApplyVABListActivity.class.getSimpleName();

    private ApplyVABListFragment listFragment;

    private boolean afterLogin;

    public void setAfterLogin(boolean value) {
        Log.d(TAG, "setAfterLogin value=" + value);
        afterLogin = value;
    }

    public void updateLoginFragmentVisibility() {
        View loginFragment = findViewById(R.id.loginFragment);
        loginFragment.setVisibility(AppInitializer.isLoggedIn(getApplicationContext()) ? View.GONE : View.VISIBLE);
    }

    public boolean isAfterLogin() {
        Log.d(TAG, "isAfterLogin value=" + afterLogin);
        return afterLogin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of the saved state keeps the base class from restoring earlier
        // fragment state, so the fragments come fresh from the layout.
        super.onCreate(null);
        setContentView(R.layout.activity_vab_list);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.apply_for_vab);

        actionBar.setLogo(R.drawable.ic_vab_ab);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem) {
        switch (aItem.getItemId()) {
        case android.R.id.home:
            finish();
            break;
        case R.id.menu_refresh:
            listFragment.showNoReports();
            break;
        default:
            return super.onOptionsItemSelected(aItem);
        }
        // Reached only for home and refresh, which both count as handled.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // listFragment stays null until the first resume, so the handlers that use it assume the
        // activity has already resumed.
        listFragment = (ApplyVABListFragment) getSupportFragmentManager().findFragmentById(R.id.listfragment);
        afterLogin = false;
        updateLoginFragmentVisibility();
    }

    @Override
    public void onLoginSuccess() {
        Log.d(TAG, "onLoginSucceeded");
        invalidateOptionsMenu();
        afterLogin = true;
        listFragment.showNoReports();
        updateLoginFragmentVisibility();
    }

    @Override
    public void onLoginRequired() {
        Log.d(TAG, "onLoginFailed");
        updateLoginFragmentVisibility();
    }

    public void requestData(View view) {
        listFragment.showNoReports();
    }

    @Override
    protected void checkLoginState() {
        // Either reloads or only updates the login fragment, and refreshState runs in both cases.
        if (shouldReload()) {
            reload(true);
        } else {
            updateLoginFragmentVisibility();
        }

        refreshState();
    }

    @Override
    protected void scheduleLoginCheck() {
        // The no-argument Handler posts to the calling thread's looper, which delays the
        // visibility check by 500 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                updateLoginFragmentVisibility();
            }
        }, 500);
    }
}
