/*
 * Contact-day data for a child: the yearly maximum and a list of days taken for each year.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KontaktDagarRestVO implements Serializable {
    private List<UttagnaKontaktdagarRestVO> uttagnaKontaktdagar;

    /**
     * An int, so an unset value reads as 0 rather than null.
     */
    private int maxAntalKontaktdagarPerAR;

    public int getMaxAntalKontaktdagarPerAR() {
        return maxAntalKontaktdagarPerAR;
    }

    /**
     * Lazily creates and stores an empty list, so the returned list can be added to directly.
     */
    public List<UttagnaKontaktdagarRestVO> getUttagnaKontaktdagar() {
        if (uttagnaKontaktdagar == null) {
            uttagnaKontaktdagar = new ArrayList<>();
        }
        return this.uttagnaKontaktdagar;
    }

    public void setMaxAntalKontaktdagarPerAR(int maxAntalKontaktdagarPerAR) {
        this.maxAntalKontaktdagarPerAR = maxAntalKontaktdagarPerAR;
    }

    public void setUttagnaKontaktdagar(List<UttagnaKontaktdagarRestVO> uttagnaKontaktdagar) {
        this.uttagnaKontaktdagar = uttagnaKontaktdagar;
    }
}
