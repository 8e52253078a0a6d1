/*
 * Holds a period as a start date and an end date. Its ordering puts the latest periodStart first,
 * and periodSlut plays no part in it.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.Date;

public class ForhandsbeslutRestVO implements Serializable, Comparable<ForhandsbeslutRestVO>
{
    private Date periodSlut;
    private Date periodStart;

    @Override
    public int compareTo(ForhandsbeslutRestVO data)
    {
        // The operands are reversed, so a later periodStart on this gives a negative result and
        // sorts earlier; a null periodStart on either side throws.
        return data.periodStart.compareTo(this.periodStart);
    }

    public Date getPeriodSlut()
    {
        return periodSlut;
    }

    public Date getPeriodStart()
    {
        return periodStart;
    }

    public void setPeriodSlut(Date periodSlut)
    {
        this.periodSlut = periodSlut;
    }

    public void setPeriodStart(Date periodStart)
    {
        this.periodStart = periodStart;
    }
}
