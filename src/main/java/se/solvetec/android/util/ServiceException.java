package se.solvetec.android.util;

/**
 * The server refused a call with an error status and its own error code and message.
 */
public class ServiceException extends Exception {

    private final int code;

    public ServiceException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
