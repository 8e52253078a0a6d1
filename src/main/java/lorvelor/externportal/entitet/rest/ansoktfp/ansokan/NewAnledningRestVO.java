/*
 * Serializable pair of a chosen item's int id and its text; the id reads 0 and the text null when
 * unset, and nothing here keeps the two consistent.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import java.io.Serializable;

public class NewAnledningRestVO implements Serializable {

    private int valdAnledningId;
    private String valdAnledningText;

    public int getValdAnledningId() {
        return valdAnledningId;
    }

    public String getValdAnledningText() {
        return valdAnledningText;
    }

    public void setValdAnledningId(int valdAnledningId) {
        this.valdAnledningId = valdAnledningId;
    }

    public void setValdAnledningText(String valdAnledningText) {
        this.valdAnledningText = valdAnledningText;
    }
}
