/*
 * Input to the validation check: the child, the chosen reason and the chosen days.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.formansvalidering;

import lorvelor.externportal.entitet.rest.ansoktfp.DagRestVO;

import java.io.Serializable;
import java.util.List;

public class FormansvalideringRestVO implements Serializable {

    private String barnId;
    /**
     * The reason is passed as an int code, not as an enum, and defaults to 0.
     */
    private int valdAnledningTyp;
    private List<DagRestVO> valdaDagar;

    public FormansvalideringRestVO() {
    }

    public String getBarnId() {
        return barnId;
    }


    public int getValdAnledningTyp() {
        return valdAnledningTyp;
    }


    /**
     * Returns null when no list has been set; there is no empty-list fallback here.
     */
    public List<DagRestVO> getValdaDagar() {
        return valdaDagar;
    }

    public void setBarnId(String barnId) {
        this.barnId = barnId;
    }

    public void setValdAnledningTyp(int valdAnledningTyp) {
        this.valdAnledningTyp = valdAnledningTyp;
    }


    public void setValdaDagar(List<DagRestVO> valdaDagar) {
        this.valdaDagar = valdaDagar;
    }
}
