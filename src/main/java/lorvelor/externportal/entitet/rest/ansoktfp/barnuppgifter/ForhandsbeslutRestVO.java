/*
 * One advance decision, stored as the start and end dates of its period.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter;

import java.io.Serializable;
import java.util.Date;

public class ForhandsbeslutRestVO implements Serializable, Comparable<ForhandsbeslutRestVO> {

    private Date periodSlut;
    private Date periodStart;

    public ForhandsbeslutRestVO() {
    }

    /**
     * Arguments are compared in reverse, so sorting puts the latest periodStart first. For
     * example, starts of 1 March and 1 June sort as June, then March. A null periodStart on either
     * side throws NullPointerException.
     */
    @Override
    public int compareTo(ForhandsbeslutRestVO o) {

        return o.periodStart.compareTo(periodStart);
    }

    public Date getPeriodSlut() {
        return periodSlut;
    }

    public Date getPeriodStart() {
        return periodStart;
    }

    public void setPeriodSlut(Date periodSlut) {
        this.periodSlut = periodSlut;
    }

    public void setPeriodStart(Date periodStart) {
        this.periodStart = periodStart;
    }
}
