package se.solvetec.android.api;

/**
 * The server sent the call elsewhere, as it does with a call without a valid session: the user
 * has to log in again.
 */
public class RedirectException extends Exception {

    private final String redirectUrl;

    public RedirectException(String redirectUrl) {
        super("Redirected to " + redirectUrl);
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
