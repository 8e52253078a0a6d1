/*
 * Checks the app's start against the stub server: that the application enqueues the version and
 * expiry checks, that the version check sends a sticky force-update broadcast only for a newer
 * server build, and which start layout and dialog the main menu shows for given expiry dates. Each
 * check is run directly through onHandleWork, as the job scheduler would run it, before the app is
 * started from its splash screen.
 */
package se.solvetec.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import http.cookie.store.CookieStoreHandler;
import se.solvetec.android.R;
import se.solvetec.android.StubTest;
import se.solvetec.android.api.RestClient;
import se.solvetec.android.ui.MainMenuActivity;
import se.solvetec.android.ui.SplashActivity;

public class StartupTest extends StubTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The splash screen must hand over to the main menu and finish itself; the menu is then built
     * with the splash's intent, so it sees whatever the splash put there.
     */
    private MainMenuActivity startFromLauncher() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenuActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return Robolectric.buildActivity(MainMenuActivity.class, next).setup().get();
    }

    @Test
    public void startEnqueuesBothChecksAndReachesMainMenu() throws Exception {
        // JobIntentService keeps the JobScheduler of the first application in a static map; a
        // test's fresh application needs it cleared to see its own jobs.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Runs the application's start on this test's application, which must install a
        // CookieStoreHandler as the default cookie handler and schedule both check services.
        app.onCreate();

        assertTrue(CookieHandler.getDefault() instanceof CookieStoreHandler);
        Set<String> services = new HashSet<>();
        for (JobInfo job : app.getSystemService(JobScheduler.class).getAllPendingJobs()) {
            services.add(job.getService().getClassName());
        }
        assertTrue(services.contains(VersionCheckIntentService.class.getName()));
        assertTrue(services.contains(GoodbyeIntentService.class.getName()));

        MainMenuActivity menu = startFromLauncher();
        assertTrue(menu.findViewById(R.id.normal_start_layout).isShown());
        assertFalse(menu.findViewById(R.id.expired_layout).isShown());
    }

    /**
     * Sets the build number that the stub reports and runs the check; registerReceiver with a null
     * receiver only returns the current sticky broadcast for the action, or null when none was
     * sent.
     */
    private Intent runVersionCheck(int serverBuild) {
        stub.setBuildNumber(serverBuild);
        Robolectric.buildService(VersionCheckIntentService.class).create().get().onHandleWork(new Intent());
        return app.registerReceiver(null, new IntentFilter("se.solvetec.android.ACTION_FORCE_UPDATE"));
    }

    @Test
    public void newerServerBuildForcesUpdate() {
        assertNotNull(runVersionCheck(328));
    }

    @Test
    public void sameServerBuildSendsNothing() {
        // Together with the test above, this treats 327 as the app's own build: a server build one
        // higher forces the update, an equal one does not.
        assertNull(runVersionCheck(327));
    }

    @Test
    public void noServerSendsNothing() {
        // Port 1 on localhost has no listener, so both checks fail to reach a server; the stub's
        // expired dates are never read and the menu starts normally.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(RestClient.PREF_SERVER_URL, "http://localhost:1").commit();
        assertNull(runVersionCheck(328));
        MainMenuActivity menu = startWithExpiry("2000-01-01", "1999-12-01");
        assertTrue(menu.findViewById(R.id.normal_start_layout).isShown());
    }

    /**
     * The expiry check runs before the launch so that the main menu can act on its result.
     */
    private MainMenuActivity startWithExpiry(String expirationDate, String warningDate) {
        stub.setExpiry(expirationDate, warningDate);
        Robolectric.buildService(GoodbyeIntentService.class).create().get().onHandleWork(new Intent());
        return startFromLauncher();
    }

    @Test
    public void expiredAppShowsExpiredLayout() {
        // An expiration date in the past shows the expired layout instead of the normal one, with
        // no warning dialog.
        MainMenuActivity menu = startWithExpiry("2000-01-01", "1999-12-01");
        assertTrue(menu.findViewById(R.id.expired_layout).isShown());
        assertFalse(menu.findViewById(R.id.normal_start_layout).isShown());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void appAboutToExpireWarns() {
        // A warning date that has passed, with the expiration still ahead, shows the warning
        // dialog over the normal layout.
        MainMenuActivity menu = startWithExpiry("2999-01-01", "2000-01-01");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(menu.findViewById(R.id.normal_start_layout).isShown());
    }

    @Test
    public void appBeforeWarningShowsNothing() {
        // With both dates ahead, neither the dialog nor the expired layout appears.
        MainMenuActivity menu = startWithExpiry("2999-01-01", "2998-01-01");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(menu.findViewById(R.id.normal_start_layout).isShown());
    }
}
