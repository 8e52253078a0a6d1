package se.solvetec.android.api;

import android.content.Context;
import android.preference.PreferenceManager;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import lorvelor.externportal.entitet.rest.auth.LogoutPasRequest;
import se.solvetec.android.R;
import se.solvetec.android.util.ServiceException;

/**
 * JSON over HTTP to the server. Its address is the setting "server_url", by default the string
 * resource of the same name.
 */
public class RestClient {

    public static final String PREF_SERVER_URL = "server_url";

    protected static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    protected final Context context;

    public RestClient(Context context) {
        this.context = context;
    }

    protected String getServerUrl() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(PREF_SERVER_URL, context.getString(R.string.server_url));
    }

    /**
     * Sends body (none for a GET) as JSON and reads the answer as type.
     *
     * @throws IOException       when the server cannot be reached or its answer cannot be read
     * @throws RedirectException when the server redirects, as it does without a valid session
     * @throws ServiceException  when the server answers with an error status; its code and
     *                           message come from the answer's status, else the HTTP status
     */
    protected <T> T call(String method, String path, Object body, Class<T> type)
            throws IOException, RedirectException, ServiceException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getServerUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    MAPPER.writeValue(out, body);
                }
            }
            int status = connection.getResponseCode();
            if (status >= 300 && status < 400) {
                throw new RedirectException(connection.getHeaderField("Location"));
            }
            if (status >= 400) {
                JsonNode error = null;
                try (InputStream in = connection.getErrorStream()) {
                    error = in == null ? null : MAPPER.readTree(in).get("status");
                } catch (IOException e) {
                    // No readable status: the HTTP status stands
                }
                if (error == null) {
                    throw new ServiceException(status, connection.getResponseMessage());
                }
                throw new ServiceException(error.path("code").getIntValue(), error.path("message").getTextValue());
            }
            try (InputStream in = connection.getInputStream()) {
                return MAPPER.readValue(in, type);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Like call, with null for any failure.
     */
    protected <T> T callOrNull(String method, String path, Object body, Class<T> type) {
        try {
            return call(method, path, body, type);
        } catch (IOException | RedirectException | ServiceException e) {
            return null;
        }
    }

    /**
     * The state of the current session; one that cannot be fetched counts as not logged out.
     *
     * @throws RedirectException when the server knows no session of the cookies sent
     */
    public Session getSession() throws RedirectException {
        try {
            return call("GET", "/session", null, Session.class);
        } catch (IOException | ServiceException e) {
            return new Session();
        }
    }

    /**
     * Ends the session of these cookies on the server.
     */
    public void logoutPas(LogoutPasRequest request) {
        callOrNull("POST", "/auth/logout", request, JsonNode.class);
    }

    /**
     * Completes a logout: the server forgets the session.
     */
    public void finishLogout() {
        callOrNull("POST", "/auth/logout/finish", null, JsonNode.class);
    }
}
