/*
 * Carries an anmalanTyp string and a barnPnr string as a serializable value object. Neither is
 * checked or defaulted, so both stay null until set.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik;

import java.io.Serializable;

public class VabHistorikRestVO implements Serializable{

    private String anmalanTyp;
    private String barnPnr;

    public String getAnmalanTyp() {
        return anmalanTyp;
    }

    public String getBarnPnr() {
        return barnPnr;
    }

    public void setAnmalanTyp(String anmalanTyp) {
        this.anmalanTyp = anmalanTyp;
    }

    public void setBarnPnr(String barnPnr) {
        this.barnPnr = barnPnr;
    }
}
