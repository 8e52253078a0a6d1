/*
 * Extends the shared profile data with a list of employers, an InkomstUppgifterRestVO and a name
 * string.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *
 * REST VO for MinaUppgifter
 *
 */
public class MinaUppgifterRestVO extends AbstractMinaUppgifterRestVO implements Serializable
{  
  private List<ArbetsgivareRestVO> arbetsgivare;
  private InkomstUppgifterRestVO inkomstUppgifter;
  private String name;

  /**
   * Like getBarn in the base class, creates and stores an empty ArrayList when none is set, so it
   * never returns null and callers can add employers to the returned list directly.
   */
  public List<ArbetsgivareRestVO> getArbetsgivare() {
    if(arbetsgivare == null) {
      arbetsgivare = new ArrayList<ArbetsgivareRestVO>();
    }
    
    return arbetsgivare;
  }

  public InkomstUppgifterRestVO getInkomstUppgifter() {
    return inkomstUppgifter;
  }
  
  public String getName() {
    return name;
  }
  
  public void setArbetsgivare(List<ArbetsgivareRestVO> arbetsgivare) {
    this.arbetsgivare = arbetsgivare;
  }
  
  public void setInkomstUppgifter(InkomstUppgifterRestVO inkomstUppgifter) {
    this.inkomstUppgifter = inkomstUppgifter;
  }
  
  public void setName(String name) {
    this.name = name;
  }
  
}
