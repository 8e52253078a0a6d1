/*
 * Wraps the list of children returned by a child list request.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnlista;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BarnListaSvarRestVO implements Serializable {

    private List<BarnRestVO> barnRestVO;

    /**
     * The empty list is created lazily and stored in the field, so later calls return the same
     * list and additions are kept.
     */
    public List<BarnRestVO> getBarnRestVO() {
        if (this.barnRestVO == null) {
            this.barnRestVO = new ArrayList<>();
        }
        return this.barnRestVO;
    }

    public void setBarnRestVO(List<BarnRestVO> barnRestVO) {
        this.barnRestVO = barnRestVO;
    }

}
