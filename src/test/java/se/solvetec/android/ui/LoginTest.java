/*
 * Drives the login screen through the BankID login, its refusal texts and the logout service, and
 * checks each outcome through AppInitializer's login state, the stored cookies, ApiClient's
 * session and the screen's views. The static helpers installBankId, cookie, logIn and
 * runEnqueuedLogout are also called from other screen tests, so logIn works on any activity that
 * has the login button. The tests rely on the StubTest base for waitFor and for the stub, whose
 * login error they set and whose sessions they query.
 */
package se.solvetec.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.List;

import http.cookie.store.CookieStoreHandler;
import http.cookie.store.StoredCookie;
import lorvelor.externportal.entitet.rest.auth.LogoutPasRequest;
import se.solvetec.android.BankIdHelper;
import se.solvetec.android.FKApplication;
import se.solvetec.android.R;
import se.solvetec.android.StubTest;
import se.solvetec.android.api.ApiClient;
import se.solvetec.android.api.AppInitializer;
import se.solvetec.android.api.RedirectException;
import se.solvetec.android.model.AppComponent;
import se.solvetec.android.service.LogoutIntentService;
import se.solvetec.android.service.LogoutTestAccess;
import se.solvetec.android.util.AppUtils;

public class LoginTest extends StubTest {

    /**
     * The Robolectric application of the running test, used as the context for the login state,
     * ApiClient and the stored logout time.
     */
    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Registers a package named BankIdHelper.PACKAGE with the shadow package manager, so the code
     * that looks for the BankID app finds it; tests that skip this call take the path for a
     * missing app.
     */
    static void installBankId() {
        PackageInfo bankId = new PackageInfo();
        bankId.packageName = BankIdHelper.PACKAGE;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bankId);
    }

    /**
     * Walks the store of the process-wide default CookieHandler and returns the value of the first
     * cookie with that name, or null when none matches. The default handler must be a
     * CookieStoreHandler or the cast throws.
     */
    static String cookie(String name) {
        for (StoredCookie cookie : ((CookieStoreHandler) CookieHandler.getDefault()).getCookieStore().getCookies()) {
            if (cookie.getName().equals(name)) {
                return cookie.getValue();
            }
        }
        return null;
    }

    /** Logs in through the login panel, as the user does with the BankID app installed. */
    public static void logIn(android.app.Activity activity) throws InterruptedException {
        installBankId();
        activity.findViewById(R.id.buttonLogin).performClick();
        // The login button is enabled again only once the login attempt has ended, so the login
        // state is asserted after this wait and not before.
        waitFor(() -> activity.findViewById(R.id.buttonLogin).isEnabled());
        assertTrue(AppInitializer.isLoggedIn(activity));
    }

    @Test
    public void loginWithBankIdKeepsTheSession() throws Exception {
        installBankId();
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        assertFalse(AppInitializer.isLoggedIn(app));
        activity.findViewById(R.id.buttonLogin).performClick();
        // The click starts the BankID app asynchronously, so the test waits until a started intent
        // has been recorded before taking it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent bankId = shadowOf(activity).getNextStartedActivity();
        assertTrue(bankId.getData().toString().startsWith("bankid:///?autostarttoken="));
        // At this point the app has only been opened, so the user must not count as logged in yet.
        assertFalse(AppInitializer.isLoggedIn(app));

        // A completed login must leave an access_token cookie, a session that ApiClient does not
        // report as logged out, and a hidden error view.
        waitFor(() -> activity.findViewById(R.id.buttonLogin).isEnabled());
        assertTrue(AppInitializer.isLoggedIn(app));
        assertNotNull(cookie("access_token"));
        assertFalse(new ApiClient(app).getSession().isLoggedOut());
        assertEquals(View.GONE, activity.findViewById(R.id.textViewLoginError).getVisibility());
    }

    @Test
    public void loginWithoutBankIdAsksToGetIt() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.buttonLogin).performClick();
        // Without installBankId the click shows a fragment tagged "dialog" instead of starting the
        // app.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // Idling the main looper lets the dialog finish showing before isShowing is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(AppInitializer.isLoggedIn(app));
    }

    @Test
    public void refusedLoginShowsItsText() throws Exception {
        installBankId();
        // Each case pairs an error code for the stub with the exact text expected. The first code
        // has its own string resource; for the second the text is the unknown-error string
        // followed by the code and the stub's message.
        String[][] cases = {{"804", app.getString(R.string.login_error_804)},
                {"900", app.getString(R.string.login_error_unknown) + " 900 Login refused"}};
        for (String[] c : cases) {
            stub.setLoginError(Integer.valueOf(c[0]));
            // Each case gets a new activity, so an error view made visible in the previous case
            // cannot satisfy this case's wait.
            LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
            activity.findViewById(R.id.buttonLogin).performClick();
            TextView error = (TextView) activity.findViewById(R.id.textViewLoginError);
            waitFor(() -> error.getVisibility() == View.VISIBLE);
            assertEquals(c[1], error.getText().toString());
            assertFalse(AppInitializer.isLoggedIn(app));
        }
        // Clears the configured error so later tests log in normally.
        stub.setLoginError(null);
    }

    @Test
    public void callWithoutSessionRedirects() {
        // fail() throws an AssertionError, which the catch below does not take, so the test passes
        // only if getSession throws RedirectException pointing at "/login".
        try {
            new ApiClient(app).getSession();
            fail();
        } catch (RedirectException e) {
            assertEquals("/login", e.getRedirectUrl());
        }
    }

    @Test
    public void logoutEndsTheSessionAndClearsLocalData() throws Exception {
        logIn(Robolectric.setupActivity(LoginActivity.class));
        // The session cookie is kept so the stub can be asked afterwards whether that session
        // still exists.
        String session = cookie("SMSESSION");
        ((FKApplication) app).setComponent(new AppComponent());

        // A component is set first so the logout can be seen clearing it. An intent with no action
        // is the plain logout: it must end the server session, clear the login state, the cookie
        // and the component, and leave the logout time at 0.
        LogoutTestAccess.handle(new Intent());

        assertFalse(stub.knowsSession(session));
        assertFalse(AppInitializer.isLoggedIn(app));
        assertNull(cookie("access_token"));
        assertNull(((FKApplication) app).getComponent());
        assertEquals(0, AppUtils.getLogoutTime(app));
    }

    @Test
    public void backgroundLogoutSavesTimeAndTellsTheScreens() throws Exception {
        logIn(Robolectric.setupActivity(LoginActivity.class));
        String session = cookie("SMSESSION");

        // With the background-logout action the server session still ends, but a logout time above
        // 0 is saved and the same action is broadcast.
        LogoutTestAccess.handle(new Intent("se.solvetec.android.ACTION_BACKGROUND_LOGOUT"));

        assertFalse(stub.knowsSession(session));
        assertTrue(AppUtils.getLogoutTime(app) > 0);
        List<String> sent = new ArrayList<>();
        // Collects the actions of every broadcast the application sent, so the check does not
        // depend on their order or number.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            sent.add(intent.getAction());
        }
        assertTrue(sent.contains("se.solvetec.android.ACTION_BACKGROUND_LOGOUT"));
    }

    @Test
    public void backgroundLogoutOfEndedSessionOnlyResetsLocally() throws Exception {
        logIn(Robolectric.setupActivity(LoginActivity.class));
        String session = cookie("SMSESSION");
        // Ends the session through the same logoutPas call first, before the background logout
        // runs.
        new ApiClient(app).logoutPas(new LogoutPasRequest(session, cookie("access_token")));

        // With the session already ended, the background logout must still clear the local login
        // state but save no logout time; the stub still reports the session as known.
        LogoutTestAccess.handle(new Intent("se.solvetec.android.ACTION_BACKGROUND_LOGOUT"));

        assertFalse(AppInitializer.isLoggedIn(app));
        assertTrue(stub.knowsSession(session));
        assertEquals(0, AppUtils.getLogoutTime(app));
    }

    /**
     * Runs the background logout that a screen enqueued, as the system's job scheduler does.
     * Returns whether one was enqueued.
     */
    public static boolean runEnqueuedLogout() {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        // Scans the pending jobs and acts on the first whose service is LogoutIntentService.
        // Cancelling it before handling removes it from the scheduler, so a later call returns
        // false.
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            if (job.getService().getClassName().equals(LogoutIntentService.class.getName())) {
                scheduler.cancel(job.getId());
                LogoutTestAccess.handle(new Intent(BaseActivity2.ACTION_BACKGROUND_LOGOUT));
                return true;
            }
        }
        return false;
    }
}
