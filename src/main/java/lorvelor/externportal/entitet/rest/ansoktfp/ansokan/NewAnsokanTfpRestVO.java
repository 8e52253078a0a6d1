/*
 * Serializable root that gathers the parts of one request: reasons, what the request concerns,
 * unemployment details, childcare contact data, a list of day entries, a certificate object,
 * personal data and cohabitation. Each part is a separate object held by reference. Every getter
 * returns null for an unset part except the day list getter, which returns an empty list. The
 * class itself does not check that the parts agree with each other.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewAnsokanTfpRestVO implements Serializable {

    private NewAnledningarAnsokanRestVO anledningarAnsokan;
    private NewAnsokanAvserRestVO ansokanAvser;
    private NewArbetslosRestVO arbetslos;
    private NewBarnomsorgKontaktuppgifterRestVO barnomsorgKontaktuppgifter;
    /**
     * Same element type as the day list in PreliminarErsattningInitRestVO, so the same entries can
     * be placed in both.
     */
    private List<NewDagOchOmfattningRestVO> dagarOchOmfattning;
    private NewLakarintygRestVO lakarintyg;
    private NewMinaUppgifterRestVO minaUppgifter;
    private NewSamboendeRestVO samboende;

    public NewAnledningarAnsokanRestVO getAnledningarAnsokan() {
        return anledningarAnsokan;
    }

    public NewAnsokanAvserRestVO getAnsokanAvser() {
        return ansokanAvser;
    }

    public NewArbetslosRestVO getArbetslos() {
        return arbetslos;
    }

    public NewBarnomsorgKontaktuppgifterRestVO getBarnomsorgKontaktuppgifter() {
        return barnomsorgKontaktuppgifter;
    }

    /**
     * A null field yields a fresh empty list that is not stored, so adding to this result has no
     * effect on the object; use setDagarOchOmfattning to supply the list. Callers can still
     * iterate without a null check.
     */
    public List<NewDagOchOmfattningRestVO> getDagarOchOmfattning() {
        return dagarOchOmfattning == null ? new ArrayList<NewDagOchOmfattningRestVO>() : dagarOchOmfattning;
    }

    public NewLakarintygRestVO getLakarintyg() {
        return lakarintyg;
    }

    public NewMinaUppgifterRestVO getMinaUppgifter() {
        return minaUppgifter;
    }

    public NewSamboendeRestVO getSamboende() {
        return samboende;
    }

    public void setAnledningarAnsokan(NewAnledningarAnsokanRestVO anledningarAnsokan) {
        this.anledningarAnsokan = anledningarAnsokan;
    }

    public void setAnsokanAvser(NewAnsokanAvserRestVO ansokanAvser) {
        this.ansokanAvser = ansokanAvser;
    }

    public void setArbetslos(NewArbetslosRestVO arbetslos) {
        this.arbetslos = arbetslos;
    }

    public void setBarnomsorgKontaktuppgifter(NewBarnomsorgKontaktuppgifterRestVO barnomsorgKontaktuppgifter) {
        this.barnomsorgKontaktuppgifter = barnomsorgKontaktuppgifter;
    }

    public void setDagarOchOmfattning(List<NewDagOchOmfattningRestVO> dagarOchOmfattning) {
        this.dagarOchOmfattning = dagarOchOmfattning;
    }

    public void setLakarintyg(NewLakarintygRestVO lakarintyg) {
        this.lakarintyg = lakarintyg;
    }

    public void setMinaUppgifter(NewMinaUppgifterRestVO minaUppgifter) {
        this.minaUppgifter = minaUppgifter;
    }

    public void setSamboende(NewSamboendeRestVO samboende) {
        this.samboende = samboende;
    }
}
