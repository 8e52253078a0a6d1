/*
 * Pairs a child's basic data with that child's detail reply in one object. Both parts come through
 * the constructor and can later be replaced through the setters.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.barnlista;

import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnUppgifterSvarRestVO;

import java.io.Serializable;

public class BarnDetailedRestVO implements Serializable {

    private BarnRestVO barn;

    private BarnUppgifterSvarRestVO uppgifter;

    /**
     * No null checks are made, so either part may be null and the getters then return null.
     */
    public BarnDetailedRestVO(BarnRestVO barnVo, BarnUppgifterSvarRestVO uppgifter) {
        this.barn = barnVo;
        this.uppgifter = uppgifter;
    }

    public BarnRestVO getBarn() {
        return barn;
    }

    public BarnUppgifterSvarRestVO getUppgifter() {
        return uppgifter;
    }

    public void setBarn(BarnRestVO barn) {
        this.barn = barn;
    }

    public void setUppgifter(BarnUppgifterSvarRestVO uppgifter) {
        this.uppgifter = uppgifter;
    }

}
