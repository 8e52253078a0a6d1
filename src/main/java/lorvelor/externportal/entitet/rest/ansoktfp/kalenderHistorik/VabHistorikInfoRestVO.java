/*
 * Holds one dated history entry with its VabStatus, barnPnr, namn and omfattning, as a
 * serializable value object.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik;

import java.io.Serializable;
import java.util.Date;

public class VabHistorikInfoRestVO implements Serializable {

    /**
     * The setter and getter pass the Date by reference, so changing it from outside also changes
     * which day this entry matches.
     */
    private Date datum;

    private VabStatus status;

    private String barnPnr;

    private String namn;

    /**
     * This is a primitive, so an entry that is never set reads as 0.0 rather than null.
     */
    private double omfattning;

    public String getBarnPnr() {
        return barnPnr;
    }

    public Date getDatum() {
        return datum;
    }

    public String getNamn() {
        return namn;
    }

    public double getOmfattning() {
        return omfattning;
    }

    public VabStatus getStatus() {
        return status;
    }

    public void setBarnPnr(String barnPnr) {
        this.barnPnr = barnPnr;
    }

    public void setDatum(Date datum) {
        this.datum = datum;
    }

    public void setNamn(String namn) {
        this.namn = namn;
    }

    public void setOmfattning(double omfattning) {
        this.omfattning = omfattning;
    }

    public void setStatus(VabStatus status) {
        this.status = status;
    }
}
