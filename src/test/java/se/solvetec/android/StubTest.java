package se.solvetec.android;

import android.preference.PreferenceManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.solvetec.android.api.RestClient;
import stubserver.StubServer;

/**
 * Base of the tests that talk to the server: the stand-in runs on a free localhost port and the
 * app's server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected static StubServer stub;

    @BeforeClass
    public static void startStub() throws Exception {
        stub = new StubServer().start(0);
    }

    @AfterClass
    public static void stopStub() {
        stub.stop();
    }

    @Before
    public void pointAppAtStub() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(RestClient.PREF_SERVER_URL, stub.getUrl()).commit();
    }
}
