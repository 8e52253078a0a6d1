/*
 * Converts start-authentication error strings to and from five enum constants for Jackson through
 * a shared name map.
 */
package lorvelor.externportal.entitet.rest.auth;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum StartAuthErrorCode {
    ALREADY_IN_PROGRESS,
    CANCELLED,
    REQUEST_TIMEOUT,
    MAINTENANCE,
    INTERNAL_ERROR;

    private static Map<String, StartAuthErrorCode> namesMap = new HashMap<String, StartAuthErrorCode>(5);

    static {
        namesMap.put("alreadyInProgress", ALREADY_IN_PROGRESS);
        namesMap.put("cancelled", CANCELLED);
        namesMap.put("requestTimeout", REQUEST_TIMEOUT);
        namesMap.put("maintenance", MAINTENANCE);
        namesMap.put("internalError", INTERNAL_ERROR);
    }

    @JsonCreator
    public static StartAuthErrorCode forValue(String value) {
        return namesMap.get(value);
    }

    @JsonValue
    public String toValue() {
        for (Map.Entry<String, StartAuthErrorCode> entry : namesMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return null;
    }
}
