package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;

/**
 * REST VO for children. It holds the name of the child and its social security number.
 */
public class BarnRestVO implements Serializable
{
  
  private String namn;
  private String personnummer;
  
  /**
   * Both fields are immutable Strings, so the copy shares no mutable state with this object; new
   * fields must be added here.
   */
  public BarnRestVO copy() {
    BarnRestVO copyVO = new BarnRestVO();
    copyVO.setNamn(getNamn());
    copyVO.setPersonnummer(getPersonnummer());
    
    return copyVO;
  }
  
  public String getNamn()
  {
    return namn;
  }
  
  public String getPersonnummer()
  {
    return personnummer;
  }
  
  public void setNamn(String namn)
  {
    this.namn = namn;
  }
  public void setPersonnummer(String personnummer)
  {
    this.personnummer = personnummer;
  }
  
}
