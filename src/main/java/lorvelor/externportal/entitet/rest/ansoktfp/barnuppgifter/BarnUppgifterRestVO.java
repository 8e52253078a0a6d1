/*
 * Request object that names a child by its personnummer when asking for that child's details.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter;

import java.io.Serializable;

public class BarnUppgifterRestVO implements Serializable {

    private String barnPnr;

    public BarnUppgifterRestVO(String barnPnr) {
        this.barnPnr = barnPnr;
    }

    public String getBarnPnr() {
        return barnPnr;
    }

    public void setBarnPnr(String barnPnr) {
        this.barnPnr = barnPnr;
    }
}
