package se.solvetec.android.util;

/**
 * The state of a signing: 202 while it is still pending, 200 once signed.
 */
public class SignResponse {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
