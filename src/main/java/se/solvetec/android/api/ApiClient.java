package se.solvetec.android.api;

import android.content.Context;

import lorvelor.externportal.entitet.rest.goodbye.GoodbyeResponse;
import lorvelor.externportal.entitet.rest.versioncheck.VersionCheckResponse;

/**
 * The server's calls, one method each.
 */
public class ApiClient extends RestClient {

    public ApiClient(Context context) {
        super(context);
    }

    /**
     * The expiry dates and the server's time, or null when there is no answer.
     */
    public GoodbyeResponse getGoodbye() {
        return callOrNull("GET", "/goodbye", null, GoodbyeResponse.class);
    }

    /**
     * The newest build number, or null when there is no answer.
     */
    public VersionCheckResponse getVersionCheck() {
        return callOrNull("GET", "/versioncheck", null, VersionCheckResponse.class);
    }
}
