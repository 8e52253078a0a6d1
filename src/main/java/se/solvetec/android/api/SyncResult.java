/*
 * Carries a server call's outcome as a status code with an optional message and typed payload;
 * callers check hasMessage and hasData before reading, since both stay null unless supplied.
 */
package se.solvetec.android.api;

/**
 * The outcome of a server call: status 0 done, 1 failed, with an optional message and data.
 */
public class SyncResult<T> {

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;

    private final int status;
    private final String message;
    private T data;

    public SyncResult(int status) {
        this(status, null);
    }

    public SyncResult(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public boolean hasMessage() {
        return message != null;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasData() {
        return data != null;
    }

    public T getData() {
        return data;
    }

    /**
     * Package-private, so only code in this package attaches data; until it does, hasData is
     * false.
     */
    void setData(T data) {
        this.data = data;
    }
}
