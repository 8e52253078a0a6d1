/*
 * Converts the status strings pending, complete and failed to and from the three enum constants
 * for Jackson.
 */
package lorvelor.externportal.entitet.rest.auth;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum CheckAuthStatus {
    PENDING,
    COMPLETE,
    FAILED;

    private static Map<String, CheckAuthStatus> namesMap = new HashMap<String, CheckAuthStatus>(3);

    static {
        namesMap.put("pending", PENDING);
        namesMap.put("complete", COMPLETE);
        namesMap.put("failed", FAILED);
    }

    @JsonCreator
    public static CheckAuthStatus forValue(String value) {
        return namesMap.get(value);
    }

    @JsonValue
    public String toValue() {
        // Scans the three entries linearly. Every constant is mapped, so the final null is never
        // reached.
        for (Map.Entry<String, CheckAuthStatus> entry : namesMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return null;
    }
}
