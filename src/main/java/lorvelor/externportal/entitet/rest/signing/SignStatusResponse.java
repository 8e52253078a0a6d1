/*
 * A mutable holder for the result of a signing status query: eight fields, each with a getter and
 * setter and no other logic. A field that is never set stays null. Only status is typed; the rest
 * are plain strings.
 */
package lorvelor.externportal.entitet.rest.signing;

public class SignStatusResponse {

    private String details;

    private String givenName;

    private String message;

    private String name;

    private String ocspResponse;

    private String signature;

    /**
     * When filled through SignStatusStatus.forValue, this is null for any text that does not match
     * one of the five constants exactly.
     */
    private SignStatusStatus status;

    private String surName;

    public String getDetails() {
        return details;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public String getOcspResponse() {
        return ocspResponse;
    }

    public String getSignature() {
        return signature;
    }

    public SignStatusStatus getStatus() {
        return status;
    }

    public String getSurName() {
        return surName;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOcspResponse(String ocspResponse) {
        this.ocspResponse = ocspResponse;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(SignStatusStatus status) {
        this.status = status;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

}
