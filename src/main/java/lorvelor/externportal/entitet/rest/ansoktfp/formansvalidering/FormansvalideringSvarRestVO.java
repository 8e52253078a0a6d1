/*
 * Validation reply, which carries the list of messages produced by the check.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering;

import java.io.Serializable;
import java.util.List;

public class FormansvalideringSvarRestVO implements Serializable {

    private List<FormansMeddelandenRestVO> formansMeddelandenRestVO;

    public FormansvalideringSvarRestVO() {
    }

    /**
     * Returns the field as it is, so an unset list comes back null rather than empty.
     */
    public List<FormansMeddelandenRestVO> getFormansMeddelandenRestVO() {
        return formansMeddelandenRestVO;
    }


    public void setFormansMeddelandenRestVO(List<FormansMeddelandenRestVO> formansMeddelandenRestVO) {
        this.formansMeddelandenRestVO = formansMeddelandenRestVO;
    }


}
