/*
 * Holds two int amounts, bruttoBelopp and nettoBelopp, as plain properties; nothing here derives
 * one from the other.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

public class PreliminarErsattningRestVO
{
    /**
     * int, so whole units only, and 0 when unset.
     */
    private int bruttoBelopp;
    private int nettoBelopp;

    public int getBruttoBelopp()
    {
        return bruttoBelopp;
    }

    public int getNettoBelopp()
    {
        return nettoBelopp;
    }

    public void setBruttoBelopp(int bruttoBelopp)
    {
        this.bruttoBelopp = bruttoBelopp;
    }

    public void setNettoBelopp(int nettoBelopp)
    {
        this.nettoBelopp = nettoBelopp;
    }

}
