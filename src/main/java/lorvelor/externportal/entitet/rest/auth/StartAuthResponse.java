package lorvelor.externportal.entitet.rest.auth;

/**
 * Holds the reply to starting authentication: an errorCode, a transactionID, an autostarttoken and
 * details, each null until set.
 */
public class StartAuthResponse {
    /**
     * When read by Jackson, this goes through StartAuthErrorCode.forValue. An unknown error string
     * then leaves it null, which looks the same as an absent errorCode.
     */
    private StartAuthErrorCode errorCode;
    private String transactionID;
    private String autostarttoken;
    private String details;

    public String getAutostarttoken() {
        return autostarttoken;
    }

    public String getDetails() {
        return details;
    }

    public StartAuthErrorCode getErrorCode() {
        return errorCode;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setAutostarttoken(String autostarttoken) {
        this.autostarttoken = autostarttoken;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setErrorCode(StartAuthErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }
}
