package se.solvetec.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.service.LogoutIntentService;
import se.solvetec.android.util.AppUtils;

/**
 * Base of the VAB screens. The session ends when the app leaves the foreground from one of them
 * (a background logout); handing over to another screen, of the app or of another app such as
 * BankID, and going back to the main menu keep it. Each screen checks its login state when it
 * resumes after a background logout, and when a background logout finishes while it is shown.
 */
public class BaseActivity2 extends AppCompatActivity {

    static final String ACTION_BACKGROUND_LOGOUT = "se.solvetec.android.ACTION_BACKGROUND_LOGOUT";

    /** Screens of this kind between onStart and onStop; none means the app left the foreground. */
    private static int startedScreens;

    /** A screen of this kind started another screen and none of them has resumed since. */
    private static boolean handedOver;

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
        if (startedScreens == 0 && !handedOver && !isFinishing() && !isChangingConfigurations()
                && AppInitializer.isLoggedIn(this)) {
            LogoutIntentService.enqueueWork(getApplicationContext(), new Intent(ACTION_BACKGROUND_LOGOUT));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        handedOver = false;
        registerReceiver(logoutReceiver, new IntentFilter(ACTION_BACKGROUND_LOGOUT));
        if (shouldReload()) {
            checkLoginState();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        handedOver = true;
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(logoutReceiver);
    }

    /**
     * On resume after the session ended in the background since this screen loaded: reloads.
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
