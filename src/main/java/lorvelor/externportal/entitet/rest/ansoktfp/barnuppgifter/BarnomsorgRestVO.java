/*
 * Describes a childcare provider by name, address, phone number and a BarnomsorgTyp category. It
 * is a plain bean: every field starts as null and only the matching setter changes it. No field is
 * checked or formatted, so the postal code and phone number are kept exactly as they are given.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter;

import lorvelor.externportal.entitet.rest.ansoktfp.BarnomsorgTyp;

import java.io.Serializable;

public class BarnomsorgRestVO implements Serializable {

    private String adress;

    private String land;

    private String namn;

    private String postnummer;

    private String postort;

    private String telefonNummer;

    /**
     * Holds a value of the BarnomsorgTyp enum, not a string. It is set through setTyp, whose
     * parameter is named barnomsorgTyp.
     */
    private BarnomsorgTyp typ;

    public BarnomsorgRestVO() {
    }


    public String getAdress() {
        return adress;
    }


    public String getLand() {
        return land;
    }


    public String getNamn() {
        return namn;
    }


    public String getPostnummer() {
        return postnummer;
    }


    public String getPostort() {
        return postort;
    }


    public String getTelefonNummer() {
        return telefonNummer;
    }


    public BarnomsorgTyp getTyp() {
        return typ;
    }


    public void setAdress(String adress) {
        this.adress = adress;
    }


    public void setLand(String land) {
        this.land = land;
    }


    public void setNamn(String namn) {
        this.namn = namn;
    }


    public void setPostnummer(String postnummer) {
        this.postnummer = postnummer;
    }


    public void setPostort(String postort) {
        this.postort = postort;
    }


    public void setTelefonNummer(String telefonNummer) {
        this.telefonNummer = telefonNummer;
    }


    public void setTyp(BarnomsorgTyp barnomsorgTyp) {
        this.typ = barnomsorgTyp;
    }
}
