package se.solvetec.android.api;

/**
 * A sync that could not reach its data.
 */
public class SyncException extends Exception {

    public SyncException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
