/*
 * Holds the reply to an authentication status check, which Jackson fills from JSON through the
 * setters. It carries a CheckAuthStatus, a CheckAuthHintCode, orderRef, session and access tokens,
 * signature data, and givenName and surName.
 */
package lorvelor.externportal.entitet.rest.auth;

import org.codehaus.jackson.annotate.JsonProperty;

public class CheckAuthResponse {
    private String name;
    private String details;
    private String message;
    /**
     * This is decoded through CheckAuthStatus.forValue, so an unrecognized string leaves it null
     * rather than failing the parse. Callers can therefore see null besides the three statuses.
     */
    private CheckAuthStatus status;
    /**
     * The JSON key is the upper-case SMSESSION, while the Java property stays smsession.
     */
    @JsonProperty("SMSESSION")
    private String smsession;
    /**
     * Jackson derives the property name access_token from getAccess_token and setAccess_token, so
     * the snake_case name is the one that appears in JSON.
     */
    private String access_token;

    /**
     * This is decoded through CheckAuthHintCode.forValue, so an unrecognized hint string leaves it
     * null instead of failing the parse.
     */
    private CheckAuthHintCode hintCode;
    private String orderRef;

    private String ocspResponse;
    private String signature;

    private String givenName;
    private String surName;

    public String getAccess_token() {
        return access_token;
    }

    public String getDetails() {
        return details;
    }

    public String getGivenName() {
        return givenName;
    }

    public CheckAuthHintCode getHintCode() {
        return hintCode;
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

    public String getOrderRef() {
        return orderRef;
    }

    public String getSignature() {
        return signature;
    }

    public String getSmsession() {
        return smsession;
    }

    public CheckAuthStatus getStatus() {
        return status;
    }

    public String getSurName() {
        return surName;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public void setHintCode(CheckAuthHintCode hintCode) {
        this.hintCode = hintCode;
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

    public void setOrderRef(String orderRef) {
        this.orderRef = orderRef;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSmsession(String smsession) {
        this.smsession = smsession;
    }

    public void setStatus(CheckAuthStatus status) {
        this.status = status;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }
}
