/*
 * Serializable container of six groups, each an AnledningarVABRestVO held in its own named field
 * with a plain getter and setter. Unlike the list getter inside that type, these getters return
 * null for any group not set, so callers must check each one. Adding a group means a new field
 * plus its getter and setter, since there is no collection to iterate over the groups.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab;

import java.io.Serializable;

public class AnledningarVABSvarRestVO implements Serializable {

    /**
     * All six fields share one type, so swapping two setter calls still compiles; match names
     * carefully.
     */
    private AnledningarVABRestVO andraForaldernInteJobbat;
    private AnledningarVABRestVO annanAnledning;
    private AnledningarVABRestVO kontaktdagar;
    private AnledningarVABRestVO lakarintyg;
    private AnledningarVABRestVO ordinarieVardareSjuk;
    private AnledningarVABRestVO sjukdomEllerSmitta;

    public AnledningarVABRestVO getAndraForaldernInteJobbat() {
        return andraForaldernInteJobbat;
    }

    public AnledningarVABRestVO getAnnanAnledning() {
        return annanAnledning;
    }

    public AnledningarVABRestVO getKontaktdagar() {
        return kontaktdagar;
    }

    public AnledningarVABRestVO getLakarintyg() {
        return lakarintyg;
    }

    public AnledningarVABRestVO getOrdinarieVardareSjuk() {
        return ordinarieVardareSjuk;
    }

    public AnledningarVABRestVO getSjukdomEllerSmitta() {
        return sjukdomEllerSmitta;
    }

    public void setAndraForaldernInteJobbat(AnledningarVABRestVO andraForaldernInteJobbat) {
        this.andraForaldernInteJobbat = andraForaldernInteJobbat;
    }

    public void setAnnanAnledning(AnledningarVABRestVO annanAnledning) {
        this.annanAnledning = annanAnledning;
    }

    public void setKontaktdagar(AnledningarVABRestVO kontaktdagar) {
        this.kontaktdagar = kontaktdagar;
    }

    public void setLakarintyg(AnledningarVABRestVO lakarintyg) {
        this.lakarintyg = lakarintyg;
    }

    public void setOrdinarieVardareSjuk(AnledningarVABRestVO ordinarieVardareSjuk) {
        this.ordinarieVardareSjuk = ordinarieVardareSjuk;
    }

    public void setSjukdomEllerSmitta(AnledningarVABRestVO sjukdomEllerSmitta) {
        this.sjukdomEllerSmitta = sjukdomEllerSmitta;
    }
}
