/*
 * Serializable input holding two income figures, working-time counts in days and hours, a tax
 * rate, an unemployment code and a list of day entries, all exposed through getters and setters.
 * The day list getter creates and keeps an empty list on first read, so it never returns null.
 * getKanal has no backing field and no setter and always returns 3.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreliminarErsattningInitRestVO implements Serializable {


    private int aInkomst;
    private int arbetslos;
    private int arsarbetstidDagar;
    private int arsarbetstidTimmar;
    private int bInkomst;
    private List<NewDagOchOmfattningRestVO> dagarOchOmfattning;
    private int skattesats;

    public int getArbetslos() {
        return arbetslos;
    }

    public int getArsarbetstidDagar() {
        return arsarbetstidDagar;
    }

    public int getArsarbetstidTimmar() {
        return arsarbetstidTimmar;
    }

    /**
     * Stores the new list in the field, so later calls return that same instance and additions to
     * it are kept.
     */
    public List<NewDagOchOmfattningRestVO> getDagarOchOmfattning() {
        if (dagarOchOmfattning == null) {
            dagarOchOmfattning = new ArrayList<NewDagOchOmfattningRestVO>();
        }
        return dagarOchOmfattning;
    }

    /**
     * Constant with no field; the value can only change by editing this method.
     */
    public int getKanal() {
        return 3;
    }

    public int getSkattesats() {
        return skattesats;
    }

    /**
     * The accessors getaInkomst/setaInkomst and getbInkomst/setbInkomst keep the lower-case letter
     * after get/set, matching the field names aInkomst and bInkomst; keep that spelling when
     * renaming.
     */
    public int getaInkomst() {
        return aInkomst;
    }

    public int getbInkomst() {
        return bInkomst;
    }

    public void setArbetslos(int arbetslos) {
        this.arbetslos = arbetslos;
    }

    public void setArsarbetstidDagar(int arsarbetstidDagar) {
        this.arsarbetstidDagar = arsarbetstidDagar;
    }

    public void setArsarbetstidTimmar(int arsarbetstidTimmar) {
        this.arsarbetstidTimmar = arsarbetstidTimmar;
    }

    public void setDagarOchOmfattning(List<NewDagOchOmfattningRestVO> dagarOchOmfattning) {
        this.dagarOchOmfattning = dagarOchOmfattning;
    }

  

    public void setSkattesats(int skattesats) {
        this.skattesats = skattesats;
    }

    public void setaInkomst(int aInkomst) {
        this.aInkomst = aInkomst;
    }

    public void setbInkomst(int bInkomst) {
        this.bInkomst = bInkomst;
    }
}
