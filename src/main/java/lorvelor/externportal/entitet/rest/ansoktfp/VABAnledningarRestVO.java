package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

/**
 * One reason that can be chosen, with its id and text.
 */
public class VABAnledningarRestVO implements Serializable {

    private int id;
    private String value;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
