package lorvelor.externportal.entitet.rest.signing;

/**
 * Asks for the state of a signing, by the transaction id that the sent application got.
 */
public class SignStatusRequest {

    private String transactionId;

    public SignStatusRequest() {
    }

    public SignStatusRequest(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
