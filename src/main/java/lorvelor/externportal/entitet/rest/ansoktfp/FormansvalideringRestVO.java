/*
 * Request bean holding the input for a validation: a barnId, a selected anledning type, the chosen
 * days, forhandsbeslut and already paid days, plus a fixed kanal. Each setter stores the list
 * reference it is given, and each getter returns that same reference.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.List;

public class FormansvalideringRestVO implements Serializable
{
    /**
     * Final with no setter, so every instance reports 3 and neither callers nor setter-based
     * deserialization can change it.
     */
    private final int kanal = 3;
    private String barnId;
    /**
     * If this list is sorted, its elements order latest periodStart first, as
     * ForhandsbeslutRestVO.compareTo defines.
     */
    private List<ForhandsbeslutRestVO> forhandsbeslut;
    private int valdAnledningTyp;
    /**
     * Its elements are DagRestVO, not DagOchOmfattningRestVO, so the ordering defined in that
     * class does not apply here.
     */
    private List<DagRestVO> valdaDagar;
    private List<UtbetaldaVarddagarRestVO> utbetaldaDagar;

    public String getBarnId()
    {
        return barnId;
    }

    public List<ForhandsbeslutRestVO> getForhandsbeslut()
    {
        return forhandsbeslut;
    }
    
    public int getKanal()
    {
        return kanal;
    }
    
    public List<UtbetaldaVarddagarRestVO> getUtbetaldaDagar()
    {
        return utbetaldaDagar;
    }

    public int getValdAnledningTyp()
    {
        return valdAnledningTyp;
    }
    
    public List<DagRestVO> getValdaDagar()
    {
        return valdaDagar;
    }
    
    public void setBarnId(String barnId)
    {
        this.barnId = barnId;
    }
    
    public void setForhandsbeslut(List<ForhandsbeslutRestVO> forhandsbeslut)
    {
        this.forhandsbeslut = forhandsbeslut;
    }
    
    public void setUtbetaldaDagar(List<UtbetaldaVarddagarRestVO> utbetaldaDagar)
    {
        this.utbetaldaDagar = utbetaldaDagar;
    }
    
    public void setValdAnledningTyp(int valdAnledningTyp)
    {
        this.valdAnledningTyp = valdAnledningTyp;
    }

    public void setValdaDagar(List<DagRestVO> valdaDagar)
    {
        this.valdaDagar = valdaDagar;
    }
}
