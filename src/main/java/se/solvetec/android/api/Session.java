package se.solvetec.android.api;

/**
 * The server's view of the session of the cookies sent.
 */
public class Session {

    private boolean loggedOut;

    public boolean isLoggedOut() {
        return loggedOut;
    }

    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }
}
