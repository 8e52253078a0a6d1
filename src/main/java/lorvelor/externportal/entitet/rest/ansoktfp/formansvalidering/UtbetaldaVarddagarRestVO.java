/*
 * Paid care days of one type in one year.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering;

import java.io.Serializable;

public class UtbetaldaVarddagarRestVO implements Serializable {
    /**
     * A double, so partial days can be recorded.
     */
    private double antalDagar;
    /**
     * The year is stored as a short and defaults to 0 when not set.
     */
    private short artal;
    private String typ;

    public UtbetaldaVarddagarRestVO() {
    }

    public double getAntalDagar() {
        return antalDagar;
    }

    public short getArtal() {
        return artal;
    }

    public String getTyp() {
        return typ;
    }

    public void setAntalDagar(double antalDagar) {
        this.antalDagar = antalDagar;
    }

    public void setArtal(short artal) {
        this.artal = artal;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }
}
