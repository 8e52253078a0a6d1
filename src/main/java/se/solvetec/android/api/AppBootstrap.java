package se.solvetec.android.api;

import java.net.HttpURLConnection;

/**
 * Process-wide setup that needs no Context.
 */
public class AppBootstrap {

    /**
     * The server answers a call without a valid session with a redirect to its login page.
     * Redirects are not followed, so that RestClient sees them.
     */
    public static void setup() {
        HttpURLConnection.setFollowRedirects(false);
    }
}
