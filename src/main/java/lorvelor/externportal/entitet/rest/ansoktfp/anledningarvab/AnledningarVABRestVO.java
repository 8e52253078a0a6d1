/*
 * Serializable group with an int id, a heading text and a list of items; the list is created empty
 * and kept on first read, so callers may add to it.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnledningarVABRestVO implements Serializable {

    private List<AnledningVABRestVO> anledningar;
    private int id;
    private String rubrik;

    /**
     * Never returns null; after setAnledningar(null), the next call installs and keeps a fresh
     * empty list.
     */
    public List<AnledningVABRestVO> getAnledningar() {
        if (anledningar == null) {
            anledningar = new ArrayList<AnledningVABRestVO>();
        }
        return anledningar;
    }

    public int getId() {
        return id;
    }

    public String getRubrik() {
        return rubrik;
    }

    public void setAnledningar(List<AnledningVABRestVO> anledningar) {
        this.anledningar = anledningar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRubrik(String rubrik) {
        this.rubrik = rubrik;
    }

}
