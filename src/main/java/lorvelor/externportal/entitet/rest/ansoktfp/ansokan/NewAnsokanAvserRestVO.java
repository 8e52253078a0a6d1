/*
 * Serializable pair of text values, barnId and namn, with plain getters and setters and no
 * validation; both are null until set.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import java.io.Serializable;

public class NewAnsokanAvserRestVO implements Serializable {

    private String barnId;
    private String namn;

    public String getBarnId() {
        return barnId;
    }

    public String getNamn() {
        return namn;
    }

    public void setBarnId(String barnId) {
        this.barnId = barnId;
    }

    public void setNamn(String namn) {
        this.namn = namn;
    }
}
