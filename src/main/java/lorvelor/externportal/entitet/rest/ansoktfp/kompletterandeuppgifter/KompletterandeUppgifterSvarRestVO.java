/*
 * Holds arbetslosStatus, borIhopStatus, vardnadshavareNamn, vardnadshavarePersonnummer and a
 * visaBorIhopFraga flag as a serializable value object with plain accessors.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter;

import java.io.Serializable;

public class KompletterandeUppgifterSvarRestVO implements Serializable {

    /**
     * An unset enum field is null, which is a different state from the EJ_VALT constant that both
     * enums offer.
     */
    private ArbetslosStatus arbetslosStatus;

    private BorIhopStatus borIhopStatus;

    private String vardnadshavareNamn;

    private String vardnadshavarePersonnummer;

    /**
     * This is a boxed Boolean with three states: true, false, and null when never set. Unboxing
     * the null into a boolean throws NullPointerException.
     */
    private Boolean visaBorIhopFraga;

    public ArbetslosStatus getArbetslosStatus() {
        return arbetslosStatus;
    }

    public BorIhopStatus getBorIhopStatus() {
        return borIhopStatus;
    }

    public String getVardnadshavareNamn() {
        return vardnadshavareNamn;
    }

    public String getVardnadshavarePersonnummer() {
        return vardnadshavarePersonnummer;
    }

    public Boolean getVisaBorIhopFraga() {
        return visaBorIhopFraga;
    }

    public void setArbetslosStatus(ArbetslosStatus arbetslosStatus) {
        this.arbetslosStatus = arbetslosStatus;
    }

    public void setBorIhopStatus(BorIhopStatus borIhopStatus) {
        this.borIhopStatus = borIhopStatus;
    }

    public void setVardnadshavareNamn(String vardnadshavareNamn) {
        this.vardnadshavareNamn = vardnadshavareNamn;
    }

    public void setVardnadshavarePersonnummer(String vardnadshavarePersonnummer) {
        this.vardnadshavarePersonnummer = vardnadshavarePersonnummer;
    }

    public void setVisaBorIhopFraga(Boolean visaBorIhopFraga) {
        this.visaBorIhopFraga = visaBorIhopFraga;
    }
}
