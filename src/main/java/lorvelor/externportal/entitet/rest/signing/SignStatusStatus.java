/*
 * Lists the states a signing status can report and maps each to and from its text form for
 * Jackson. forValue, marked as the JSON creator, turns text into a constant. toValue, marked as
 * the JSON value, turns a constant back into text. Both rely on the same static map.
 */
package lorvelor.externportal.entitet.rest.signing;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum SignStatusStatus {

    OK(),

    PENDING(),

    OUTSTANDING_TRANSACTION(),

    ERROR(),

    CANCELLED();

    /**
     * The map is filled once when the class loads, with each constant stored under its own name.
     */
    private static Map<String, SignStatusStatus> namesMap = new HashMap<>(5);

    static {
        namesMap.put("OK", OK);
        namesMap.put("PENDING", PENDING);
        namesMap.put("OUTSTANDING_TRANSACTION", OUTSTANDING_TRANSACTION);
        namesMap.put("ERROR", ERROR);
        namesMap.put("CANCELLED", CANCELLED);
    }

    @JsonCreator
    public static SignStatusStatus forValue(String value) {
        return namesMap.get(value);
    }

    @JsonValue
    public String toValue() {
        for (Map.Entry<String, SignStatusStatus> entry : namesMap.entrySet()) {
            if (entry.getValue() == this) {
                return entry.getKey();
            }
        }
        return null;
    }

}
