/*
 * Serializable answer holding the server's current time as one Date, read back through
 * ApiClient.getCurrentTime.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.currenttime;

import java.io.Serializable;
import java.util.Date;

/**
 * The server's current time.
 */
public class CurrentTimeSvarRestVO implements Serializable {

    private Date tid;

    public Date getTid() {
        return tid;
    }

    public void setTid(Date tid) {
        this.tid = tid;
    }
}
