package se.solvetec.android.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import se.solvetec.android.ui.SplashActivity;
import stubserver.StubServer;

/**
 * The host of the README's start command, not a test: starts the server stand-in on
 * localhost:8080 (the app's default server setting), runs the checks that the app enqueued at its
 * start as the system's job scheduler would, starts the app from its launcher and prints the
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        StubServer stub = new StubServer().start(8080);
        try {
            Robolectric.buildService(VersionCheckIntentService.class).create().get().onHandleWork(new Intent());
            Robolectric.buildService(GoodbyeIntentService.class).create().get().onHandleWork(new Intent());
            Activity splash = Robolectric.setupActivity(SplashActivity.class);
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            System.out.println("Screen: " + shown.getClass().getSimpleName() + " \"" + shown.getTitle() + "\"");
            print(shown.getWindow().getDecorView());
        } finally {
            stub.stop();
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
