/*
 * Carries SMSESSION and access_token for a logout request, and @JsonProperty pins both JSON keys
 * to exactly those spellings.
 */
package lorvelor.externportal.entitet.rest.auth;

import org.codehaus.jackson.annotate.JsonProperty;

public class LogoutPasRequest {
    @JsonProperty("SMSESSION")
    private String SMSESSION;
    @JsonProperty("access_token")
    private String access_token;

    /**
     * This is the only constructor, so Java provides no no-argument one and both values arrive
     * here.
     */
    public LogoutPasRequest(String SMSESSION, String access_token) {
        this.SMSESSION = SMSESSION;
        this.access_token = access_token;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getSMSESSION() {
        return SMSESSION;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setSMSESSION(String SMSESSION) {
        this.SMSESSION = SMSESSION;
    }
}
