/*
 * Pairs barnFodelsedatum with barnPnr as a serializable value object built through its
 * constructor.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter;

import java.io.Serializable;
import java.util.Date;

public class KompletterandeUppgifterRestVO implements Serializable {

    private Date barnFodelsedatum;

    private String barnPnr;

    /**
     * Declaring this constructor removes Java's implicit no-argument one, so every instance
     * receives both values here, though either may be null.
     */
    public KompletterandeUppgifterRestVO(Date barnFodelsedatum, String barnPnr) {
        this.barnFodelsedatum = barnFodelsedatum;
        this.barnPnr = barnPnr;
    }

    public Date getBarnFodelsedatum() {
        return barnFodelsedatum;
    }

    public String getBarnPnr() {
        return barnPnr;
    }

    public void setBarnFodelsedatum(Date barnFodelsedatum) {
        this.barnFodelsedatum = barnFodelsedatum;
    }

    public void setBarnPnr(String barnPnr) {
        this.barnPnr = barnPnr;
    }

}
