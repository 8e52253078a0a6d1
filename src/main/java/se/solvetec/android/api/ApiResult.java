/*
 * Wraps a call's outcome. The one-argument constructor marks success with status 0, and error()
 * gives status 1 with null data and the failure message. isSuccess checks only the status, so a
 * successful result may still hold null data.
 */
package se.solvetec.android.api;

/**
 * The answer of a server call: its data, or status code 1 with the reason it failed.
 */
public class ApiResult<T> {

    private final T data;
    private final int statusCode;
    private final String errorMessage;

    ApiResult(T data) {
        this(data, 0, null);
    }

    ApiResult(T data, int statusCode, String errorMessage) {
        this.data = data;
        this.statusCode = statusCode;
        this.errorMessage = errorMessage;
    }

    static <T> ApiResult<T> error(String errorMessage) {
        return new ApiResult<>(null, 1, errorMessage);
    }

    public boolean isSuccess() {
        // Any nonzero status counts as an error, including one passed to the three-argument
        // constructor.
        return statusCode == 0;
    }

    public boolean isError() {
        return !isSuccess();
    }

    public int getStatusCode() {
        return statusCode;
    }

    public T getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
