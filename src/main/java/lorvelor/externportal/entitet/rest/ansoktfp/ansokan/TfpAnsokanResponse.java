/*
 * Plain holder for two strings, signeraUrl and transaktionsId, with getters and setters. Unlike
 * its neighbours, it does not implement Serializable.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

public class TfpAnsokanResponse{
    private String signeraUrl;
    private String transaktionsId;

    public String getSigneraUrl() {
        return signeraUrl;
    }

    public String getTransaktionsId() {
        return transaktionsId;
    }

    public void setSigneraUrl(String signeraUrl) {
        this.signeraUrl = signeraUrl;
    }

    public void setTransaktionsId(String transaktionsId) {
        this.transaktionsId = transaktionsId;
    }
}
