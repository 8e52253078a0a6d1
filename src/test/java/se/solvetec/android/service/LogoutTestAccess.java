package se.solvetec.android.service;

import org.robolectric.Robolectric;

import android.content.Intent;

/**
 * Runs the logout job as the system's job scheduler does, for tests outside this package.
 */
public class LogoutTestAccess {

    public static void handle(Intent intent) {
        Robolectric.buildService(LogoutIntentService.class).create().get().onHandleWork(intent);
    }
}
