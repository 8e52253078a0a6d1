/*
 * Serializable pair of an int typ and a list of Long day values, with plain setters.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewArbetslosRestVO implements Serializable {

    private List<Long> arbetatHeltDagar;
    private int typ;

    /**
     * A null field gives a new, unstored empty list, so additions to it are dropped; typ reads 0
     * when unset.
     */
    public List<Long> getArbetatHeltDagar() {
        return arbetatHeltDagar == null ? new ArrayList<Long>() : arbetatHeltDagar;
    }

    public int getTyp() {
        return typ;
    }

    public void setArbetatHeltDagar(List<Long> arbetatHeltDagar) {
        this.arbetatHeltDagar = arbetatHeltDagar;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }
}
