/*
 * Wraps a list of history entries together with a lyckadHamtning flag that stays false until set.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VabHistorikSvarRestVO implements Serializable {

    private List<VabHistorikInfoRestVO> vabHistorikInfoRestVO;

    private boolean lyckadHamtning = false;

    /**
     * Creates the list lazily, so this getter never returns null. After
     * setVabHistorikInfoRestVO(null), the next call stores and returns a new empty list.
     */
    public List<VabHistorikInfoRestVO> getVabHistorikInfoRestVO() {
        if (vabHistorikInfoRestVO == null) {
            vabHistorikInfoRestVO = new ArrayList<VabHistorikInfoRestVO>();
        }
        return vabHistorikInfoRestVO;
    }

    public boolean isLyckadHamtning() {
        return lyckadHamtning;
    }

    public void setLyckadHamtning(boolean lyckadHamtning) {
        this.lyckadHamtning = lyckadHamtning;
    }

    public void setVabHistorikInfoRestVO(List<VabHistorikInfoRestVO> vabHistorikInfoRestVO) {
        this.vabHistorikInfoRestVO = vabHistorikInfoRestVO;
    }
}
