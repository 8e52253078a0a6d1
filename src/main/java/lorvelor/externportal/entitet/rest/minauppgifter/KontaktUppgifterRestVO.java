/*
 * Holds two phone number strings, arbetsTelefonNummer and telefonNummerHem, with a copy method
 * that builds a new instance holding the same strings and a secureAgainst check that compares this
 * object with another. A non-null result from that check means at least one number differs.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;

/**
 *
 * Rest VO för kontaktuppgifter
 */
public class KontaktUppgifterRestVO implements Serializable
{
  private String arbetsTelefonNummer;
  private String telefonNummerHem;
  
  public KontaktUppgifterRestVO copy() {
    KontaktUppgifterRestVO copyVO = new KontaktUppgifterRestVO();
    copyVO.setArbetsTelefonNummer(getArbetsTelefonNummer());
    copyVO.setTelefonNummerHem(getTelefonNummerHem());
    
    return copyVO;
  }
  
  public String getArbetsTelefonNummer()
  {
    return arbetsTelefonNummer;
  }
  public String getTelefonNummerHem()
  {
    return telefonNummerHem;
  }
  public void setArbetsTelefonNummer(String arbetsTelefonNummer)
  {
    this.arbetsTelefonNummer = arbetsTelefonNummer;
  }
  public void setTelefonNummerHem(String telefonNummerHem)
  {
    this.telefonNummerHem = telefonNummerHem;
  }
  
  /**
   * Returns this when its phone numbers differ from vo's, and null when they match. vo must be
   * non-null.
   */
  public KontaktUppgifterRestVO secureAgainst(KontaktUppgifterRestVO vo) {
    // The four null checks catch the case where one side has a number and the other has none; two
    // nulls count as a match and fall through.
    if(arbetsTelefonNummer == null && vo.arbetsTelefonNummer != null) {
      return this;
    }
    
    if(telefonNummerHem != null && vo.telefonNummerHem == null) {
      return this;
    }
    
    if(telefonNummerHem == null && vo.telefonNummerHem != null) {
      return this;
    }
    
    if(arbetsTelefonNummer != null && vo.arbetsTelefonNummer == null) {
      return this;
    }
    
    // Reached only when each field is null on both sides or set on both, so equals compares two
    // real values; e.g. a home number 08-1 against 08-2 returns this.
    if(telefonNummerHem != null &&
        !telefonNummerHem.equals(vo.getTelefonNummerHem())) {
      return this;
    }
    if(arbetsTelefonNummer != null &&
        !arbetsTelefonNummer.equals(vo.getArbetsTelefonNummer())) {
      return this;
    }
    
    return null;
  }
}
