/*
 * Records how many contact days were taken in one year.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter;

import java.io.Serializable;

public class UttagnaKontaktdagarRestVO implements Serializable {

    private int ar;
    /**
     * A double so fractional amounts such as 0.5 days fit. Both fields default to 0 when unset.
     */
    private double uttagnaKontaktdagar;

    public UttagnaKontaktdagarRestVO() {
    }

    public int getAr() {
        return ar;
    }

    public double getUttagnaKontaktdagar() {
        return uttagnaKontaktdagar;
    }

    public void setAr(int ar) {
        this.ar = ar;
    }

    public void setUttagnaKontaktdagar(double uttagnaKontaktdagar) {
        this.uttagnaKontaktdagar = uttagnaKontaktdagar;
    }
}
