package se.solvetec.android.api;

import android.content.Context;
import android.preference.PreferenceManager;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import se.solvetec.android.R;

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
     * @throws IOException when the server cannot be reached or answers with an error status
     */
    protected <T> T call(String method, String path, Object body, Class<T> type) throws IOException {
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
            if (status >= 300) {
                throw new IOException("HTTP " + status + " from " + path);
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
        } catch (IOException e) {
            return null;
        }
    }
}
