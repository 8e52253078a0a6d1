/*
 * Serializable childcare contact details: text address fields, a BarnomsorgTyp and a nullable
 * Boolean confirming the stored data. secureAgainst compares the sent fields with a
 * BarnomsorgRestVO. When none of them differs, it returns a new object carrying only the flag,
 * which drops the repeated details. Otherwise it returns this object unchanged, so callers must
 * not assume they get a copy. All other members are plain accessors.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import lorvelor.externportal.entitet.rest.ansoktfp.BarnomsorgTyp;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnomsorgRestVO;

import java.io.Serializable;

public class NewBarnomsorgKontaktuppgifterRestVO implements Serializable {

    private String adress;
    /**
     * Boxed Boolean with three states, null, true or false; secureAgainst treats null the same way
     * as true.
     */
    private Boolean befintligaUppgifterStammer;
    private String land;
    private String namn;
    private String postnummer;
    private String postort;
    private String telefonNummer;
    private BarnomsorgTyp typ;

    public String getAdress() {
        return adress;
    }

    public Boolean getBefintligaUppgifterStammer() {
        return befintligaUppgifterStammer;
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

    // When every given field matches the stored childcare data, returns a copy holding only the confirmation flag.
    public NewBarnomsorgKontaktuppgifterRestVO secureAgainst(BarnomsorgRestVO barnomsorg) {
        // An explicit false returns this at once, before any comparison, so barnomsorg may be null
        // in that case; a null flag falls through to the comparisons like true.
        if (befintligaUppgifterStammer != null && !befintligaUppgifterStammer.booleanValue()) {
            return this;
        }
        // Each check skips a null field, so only fields that were sent are compared: namn, adress,
        // telefonNummer, typ, postnummer, postort and land. Any mismatch returns this same instance.
        // barnomsorg must be non-null once any of these fields is set.
        if (namn != null && !namn.equals(barnomsorg.getNamn())) {
            return this;
        }
        if (adress != null && !adress.equals(barnomsorg.getAdress())) {
            return this;
        }
        if (telefonNummer != null && !telefonNummer.equals(barnomsorg.getTelefonNummer())) {
            return this;
        }
        // A null value on the stored side counts as a mismatch whenever the sent field is set,
        // because equals(null) is false.
        if (typ != null && !typ.equals(barnomsorg.getTyp())) {
            return this;
        }
        if (postnummer != null && !postnummer.equals(barnomsorg.getPostnummer())) {
            return this;
        }
        if (postort != null && !postort.equals(barnomsorg.getPostort())) {
            return this;
        }
        if (land != null && !land.equals(barnomsorg.getLand())) {
            return this;
        }
        // Example: flag true, namn "A" matching the stored "A", all other fields null; the result
        // has the flag true and every text field and typ null. With every field and the flag null,
        // the result is equally blank.
        NewBarnomsorgKontaktuppgifterRestVO vo = new NewBarnomsorgKontaktuppgifterRestVO();
        vo.setBefintligaUppgifterStammer(befintligaUppgifterStammer);
        return vo;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setBefintligaUppgifterStammer(Boolean befintligaUppgifterStammer) {
        this.befintligaUppgifterStammer = befintligaUppgifterStammer;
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

    public void setTyp(BarnomsorgTyp typ) {
        this.typ = typ;
    }
}
