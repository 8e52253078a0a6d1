package se.solvetec.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.JobIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import se.solvetec.android.api.RestClient;
import se.solvetec.android.ui.BaseActivity2;
import stubserver.StubServer;

/**
 * Base of the tests that talk to the server: a fresh stand-in for each test runs on a free
 * localhost port and the app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected StubServer stub;

    @Before
    public void startStub() throws Exception {
        stub = new StubServer().start(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RestClient.PREF_SERVER_URL, stub.getUrl()).commit();
    }

    /**
     * The screens of earlier tests were never stopped: none of them is in the foreground now. Work
     * that the app enqueues goes to this test's job scheduler.
     */
    @Before
    public void noScreenInFront() throws Exception {
        Field started = BaseActivity2.class.getDeclaredField("startedScreens");
        started.setAccessible(true);
        started.setInt(null, 0);
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Runs the main looper, with its clock, until the condition holds or 15 seconds have passed;
     * background work of the app goes on meanwhile.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
