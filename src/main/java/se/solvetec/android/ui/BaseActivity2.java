package se.solvetec.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;

import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.service.LogoutIntentService;
import se.solvetec.android.util.AppUtils;

/**
 * Base of the VAB screens. The session ends when the app leaves the foreground from one of them
 * (a background logout); each screen checks its login state when it resumes and again when a
 * background logout finishes while it is shown.
 */
public class BaseActivity2 extends AppCompatActivity {

    static final String ACTION_BACKGROUND_LOGOUT = "se.solvetec.android.ACTION_BACKGROUND_LOGOUT";

    /** Screens of this kind between onStart and onStop; none means the app left the foreground. */
    private static int startedScreens;

    private final long loadedAt = System.currentTimeMillis();

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            scheduleLoginCheck();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        startedScreens++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedScreens--;
        if (startedScreens == 0 && !isChangingConfigurations() && AppInitializer.isLoggedIn(this)) {
            LogoutIntentService.enqueueWork(getApplicationContext(), new Intent(ACTION_BACKGROUND_LOGOUT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(logoutReceiver, new IntentFilter(ACTION_BACKGROUND_LOGOUT));
        checkLoginState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(logoutReceiver);
    }

    /**
     * On resume: reloads when the session ended in the background since this screen loaded.
     */
    protected void checkLoginState() {
        if (shouldReload()) {
            reload(true);
        }
        refreshState();
    }

    /**
     * A background logout finished while this screen was shown.
     */
    protected void scheduleLoginCheck() {
        refreshState();
    }

    protected boolean shouldReload() {
        return AppUtils.getLogoutTime(this) > loadedAt;
    }

    /**
     * Loads the screen anew; force also when nothing changed.
     */
    protected void reload(boolean force) {
        if (force || shouldReload()) {
            recreate();
        }
    }

    protected void refreshState() {
        invalidateOptionsMenu();
    }
}
