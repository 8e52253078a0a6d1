/*
 * Groups one child's details: childcare information, a list of advance decisions and contact-day
 * data.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BarnUppgifterSvarRestVO implements Serializable {


    private BarnomsorgRestVO barnomsorg;
    private List<ForhandsbeslutRestVO> forhandsbeslut;
    private KontaktDagarRestVO kontaktdagar;


    public BarnomsorgRestVO getBarnomsorg() {
        return barnomsorg;
    }

    /**
     * Creates and stores an empty list on first access, so callers never get null and their
     * additions stay in this object.
     */
    public List<ForhandsbeslutRestVO> getForhandsbeslut() {
        if (forhandsbeslut == null) {
            forhandsbeslut = new ArrayList<>();
        }
        return this.forhandsbeslut;
    }

    /**
     * Unlike the list getter, this returns null when nothing has been set; getBarnomsorg behaves
     * the same way.
     */
    public KontaktDagarRestVO getKontaktdagar() {
        return kontaktdagar;
    }

    public void setBarnomsorg(BarnomsorgRestVO barnomsorg) {
        this.barnomsorg = barnomsorg;
    }

    public void setForhandsbeslut(List<ForhandsbeslutRestVO> forhandsbeslut) {
        this.forhandsbeslut = forhandsbeslut;
    }

    public void setKontaktdagar(KontaktDagarRestVO kontaktdagar) {
        this.kontaktdagar = kontaktdagar;
    }
}
