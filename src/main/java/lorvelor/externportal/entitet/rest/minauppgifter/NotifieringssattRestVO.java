/*
 * Holds a user's notification choices: email and mobile flags, an opt-out-from-paper flag, and the
 * email address and mobile number. The two copy methods overwrite all five fields from another
 * holder. secureAgainst compares this holder with another and returns this when they differ, or
 * null when they match.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import lorvelor.externportal.entitet.rest.min_profil.NotifieringssattUppgifterRestVO;

import java.io.Serializable;

public class NotifieringssattRestVO implements Serializable {

    private boolean aviseringEpost;
    private boolean aviseringMobil;
    private boolean avsagtPappersutskick;
    private String epostAdress;
    private String mobilNummer;

    /**
     * Copies all five fields from vo, which must not be null; the two strings are shared by
     * reference rather than duplicated.
     */
    public void copyFrom(NotifieringssattRestVO vo) {
        this.aviseringEpost = vo.getAviseringEpost();
        this.aviseringMobil = vo.getAviseringMobil();
        this.avsagtPappersutskick = vo.getAvsagtPappersutskick();
        this.epostAdress = vo.getEpostAdress();
        this.mobilNummer = vo.getMobilNummer();
    }

    /**
     * Does the same as copyFrom, but reads from the min_profil type, whose getters have the same
     * names.
     */
    public void copyFromUppgifter(NotifieringssattUppgifterRestVO vo) {
        this.aviseringEpost = vo.getAviseringEpost();
        this.aviseringMobil = vo.getAviseringMobil();
        this.avsagtPappersutskick = vo.getAvsagtPappersutskick();
        this.epostAdress = vo.getEpostAdress();
        this.mobilNummer = vo.getMobilNummer();
    }

    public boolean getAviseringEpost() {
        return aviseringEpost;
    }

    public boolean getAviseringMobil() {
        return aviseringMobil;
    }

    public boolean getAvsagtPappersutskick() {
        return avsagtPappersutskick;
    }

    public String getEpostAdress() {
        return epostAdress;
    }

    public String getMobilNummer() {
        return mobilNummer;
    }

    /**
     * Checks the fields in this order: paper opt-out, email flag, email address, mobile flag,
     * mobile number. It returns this at the first difference and null when nothing differs. An
     * address or number that is null on this side is not compared, so a null email here against
     * "x" in vo still counts as a match. Example: equal flags, email "a" here and "b" in vo gives
     * this. vo must not be null.
     */
    public NotifieringssattRestVO secureAgainst (NotifieringssattRestVO vo) {
        if (avsagtPappersutskick != vo.getAvsagtPappersutskick())
            return this;
        if (aviseringEpost != vo.getAviseringEpost())
            return this;
        if (     epostAdress != null &&
                !epostAdress.equals(vo.getEpostAdress()))
            return this;
        if (aviseringMobil != vo.getAviseringMobil())
            return this;
        if (     mobilNummer != null &&
                !mobilNummer.equals(vo.getMobilNummer()))
            return this;

        return null;
    }

    public void setAviseringEpost(boolean aviseringEpost) {
        this.aviseringEpost = aviseringEpost;
    }

    public void setAviseringMobil(boolean aviseringMobil) {
        this.aviseringMobil = aviseringMobil;
    }

    public void setAvsagtPappersutskick(boolean avsagtPappersutskick) {
        this.avsagtPappersutskick = avsagtPappersutskick;
    }

    public void setEpostAdress(String epostAdress) {
        this.epostAdress = epostAdress;
    }

    public void setMobilNummer(String mobilNummer) {
        this.mobilNummer = mobilNummer;
    }

}
