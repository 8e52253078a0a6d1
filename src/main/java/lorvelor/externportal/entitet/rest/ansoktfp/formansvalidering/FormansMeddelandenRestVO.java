/*
 * One validation message, made of a numeric id and its text.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering;

import java.io.Serializable;

public class FormansMeddelandenRestVO implements Serializable {


    /**
     * A primitive int, so a message whose id was never set reads as 0.
     */
    private int id;

    private String meddelande;

    public FormansMeddelandenRestVO() {
    }

    public int getId() {
        return id;
    }


    public String getMeddelande() {
        return meddelande;
    }


    public void setId(int id) {
        this.id = id;
    }


    public void setMeddelande(String meddelande) {
        this.meddelande = meddelande;
    }
}
