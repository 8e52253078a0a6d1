/*
 * Three-valued enum whose numeric id is its JSON form in both directions through Jackson.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import org.codehaus.jackson.annotate.JsonCreator;
import org.codehaus.jackson.annotate.JsonValue;

public enum BarnomsorgTyp {
    SKOLA(10),
    ANNAT(20),
    UTLAND(30);
    
    private final int id;

    BarnomsorgTyp(int id) {
        this.id = id;
    }
    
    /**
     * Linear scan over values(); an unknown id such as 40 returns null rather than throwing.
     */
    public static BarnomsorgTyp forId(int identifier) {
        for (BarnomsorgTyp type : BarnomsorgTyp.values()) {
            if (type.id == identifier) {
                return type;
            }
        }

        return null;
    }

    /**
     * Parses the text as an int first, so "20" gives ANNAT and non-numeric text throws
     * NumberFormatException.
     */
    @JsonCreator
    public static BarnomsorgTyp forValue(String value) {
        return forId(Integer.parseInt(value));
    }

    public int getId() {
        return id;
    }

    @JsonValue
    public int toValue() {
        return getId();
    }   
}
