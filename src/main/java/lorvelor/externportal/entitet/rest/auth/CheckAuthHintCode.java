/*
 * Maps hint codes between their camelCase JSON strings and enum constants for Jackson. Reading
 * goes through forValue and writing through toValue.
 */
package lorvelor.externportal.entitet.rest.auth;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum CheckAuthHintCode {
    OUTSTANDING_TRANSACTION,
    NO_CLIENT,
    USER_SIGN,
    USER_CANCEL,
    EXPIRED_TRANSACTION,
    STARTED;

    /**
     * All six constants have an entry, so toValue finds a key for each of them.
     */
    private static Map<String, CheckAuthHintCode> namesMap = new HashMap<String, CheckAuthHintCode>(6);

    static {
        namesMap.put("outstandingTransaction", OUTSTANDING_TRANSACTION);
        namesMap.put("noClient", NO_CLIENT);
        namesMap.put("userSign", USER_SIGN);
        namesMap.put("userCancel", USER_CANCEL);
        namesMap.put("expiredTransaction", EXPIRED_TRANSACTION);
        namesMap.put("started", STARTED);
    }

    @JsonCreator
    public static CheckAuthHintCode forValue(String value) {
        return namesMap.get(value);
    }

    @JsonValue
    public String toValue() {
        for (Map.Entry<String, CheckAuthHintCode> entry : namesMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return null;
    }
}
