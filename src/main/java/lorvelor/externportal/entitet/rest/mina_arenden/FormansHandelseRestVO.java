/*
 * Carries one event record as a mutable bean: dates, identifiers, several text fields, a numeric
 * status and an alert flag, each set and read through a matching accessor pair. No accessor
 * validates or converts anything, so whatever a caller stores is returned unchanged, including
 * null for any object field.
 */
package lorvelor.externportal.entitet.rest.mina_arenden;

import java.util.Date;

public class FormansHandelseRestVO {

    private static final long serialVersionUID = 1L;

    /**
     * Exposed through isAlert rather than getAlert, the boolean getter form that bean-based
     * mappers recognize, so the property reads as "alert"; it is false until set.
     */
    private boolean alert;

    /**
     * Each Date setter stores the reference it is given and each getter returns that same object,
     * so changing a Date afterwards changes what this object holds.
     */
    private Date anmalningsDatum;

    private String anmalningsTyp;

    /**
     * The identifiers are kept as strings, so leading zeros or non-digit characters pass through
     * untouched.
     */
    private String arendeId;

    private String atgardsText;

    private Date beslutsDatum;

    private String dokumentId;

    private Date fodelseDatum;

    private String formanKlarText;

    private String formansHandelseTyp;

    private String formansTyp;

    private Date fromDatum;

    private Date mottagningsDatum;

    private String namnRelationsKund;

    /**
     * Held as a primitive long, so an unset value reads as 0 rather than null, and no digit count
     * or format is enforced.
     */
    private long personNummerRelationsKund;

    /**
     * Primitive int that is 0 when never set; the class gives no meaning to particular values.
     */
    private int status;

    /**
     * The underscores are kept in the accessor names, so bean mapping sees properties named
     * text_niva_1 and text_niva_2.
     */
    private String text_niva_1;

    private String text_niva_2;

    public Date getAnmalningsDatum() {
        return anmalningsDatum;
    }

    public String getAnmalningsTyp() {
        return anmalningsTyp;
    }

    public String getArendeId() {
        return arendeId;
    }

    public String getAtgardsText() {
        return atgardsText;
    }

    public Date getBeslutsDatum() {
        return beslutsDatum;
    }

    public String getDokumentId() {
        return dokumentId;
    }

    public Date getFodelseDatum() {
        return fodelseDatum;
    }

    public String getFormanKlarText() {
        return formanKlarText;
    }

    public String getFormansHandelseTyp() {
        return formansHandelseTyp;
    }

    public String getFormansTyp() {
        return formansTyp;
    }

    public Date getFromDatum() {
        return fromDatum;
    }

    public Date getMottagningsDatum() {
        return mottagningsDatum;

    }

    public String getNamnRelationsKund() {
        return namnRelationsKund;
    }

    public long getPersonNummerRelationsKund() {
        return personNummerRelationsKund;
    }

    public int getStatus() {
        return status;
    }

    public String getText_niva_1() {
        return text_niva_1;
    }

    public String getText_niva_2() {
        return text_niva_2;
    }

    public boolean isAlert() {
        return alert;
    }

    public void setAlert(boolean alert) {
        this.alert = alert;
    }

    public void setAnmalningsDatum(Date anmalningsDatum) {
        this.anmalningsDatum = anmalningsDatum;
    }

    public void setAnmalningsTyp(String anmalningsTyp) {
        this.anmalningsTyp = anmalningsTyp;
    }

    public void setArendeId(String arendeId) {
        this.arendeId = arendeId;
    }

    public void setAtgardsText(String atgardsText) {
        this.atgardsText = atgardsText;
    }

    public void setBeslutsDatum(Date beslutsDatum) {
        this.beslutsDatum = beslutsDatum;
    }

    public void setDokumentId(String dokumentId) {
        this.dokumentId = dokumentId;
    }

    public void setFodelseDatum(Date fodelseDatum) {
        this.fodelseDatum = fodelseDatum;
    }

    public void setFormanKlarText(String formanKlarText) {
        this.formanKlarText = formanKlarText;
    }

    public void setFormansHandelseTyp(String formansHandelseTyp) {
        this.formansHandelseTyp = formansHandelseTyp;
    }

    public void setFormansTyp(String formansTyp) {
        this.formansTyp = formansTyp;
    }

    public void setFromDatum(Date fromDatum) {
        this.fromDatum = fromDatum;
    }

    public void setMottagningsDatum(Date mottagningsDatum) {
        this.mottagningsDatum = mottagningsDatum;
    }

    public void setNamnRelationsKund(String namnRelationsKund) {
        this.namnRelationsKund = namnRelationsKund;
    }

    public void setPersonNummerRelationsKund(long personNummerRelationsKund) {
        this.personNummerRelationsKund = personNummerRelationsKund;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setText_niva_1(String text_niva_1) {
        this.text_niva_1 = text_niva_1;
    }

    public void setText_niva_2(String text_niva_2) {
        this.text_niva_2 = text_niva_2;
    }

}
