/*
 * Holds bank account details, bankNamn, clearingNummer and kontoNummer as Strings plus an int
 * kontoTyp, with a copy method and a secureAgainst comparison that returns this when a compared
 * field differs from another instance and null when none does.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;

/**
 *
 * Rest VO för kontouppgifter
 */
public class KontoUppgifterRestVO implements Serializable
{ 
  private String bankNamn;
  private String clearingNummer;
  private String kontoNummer;
  private int kontoTyp;
  
  public KontoUppgifterRestVO copy() {
    KontoUppgifterRestVO copyVO = new KontoUppgifterRestVO();
    copyVO.setBankNamn(getBankNamn());
    copyVO.setClearingNummer(getClearingNummer());
    copyVO.setKontoNummer(getKontoNummer());
    copyVO.setKontoTyp(getKontoTyp());
    
    return copyVO;
  }
  
  public String getBankNamn()
  {
    return bankNamn;
  }
  

  public String getClearingNummer()
  {
    return clearingNummer;
  }
  

  public String getKontoNummer()
  {
    return kontoNummer;
  }
  
  public int getKontoTyp() {
    return kontoTyp;
  }

  public void setBankNamn(String bankNamn)
  {
    this.bankNamn = bankNamn;
  }
  
  public void setClearingNummer(String clearingNummer)
  {
    this.clearingNummer = clearingNummer;
  }
  
  
  public void setKontoNummer(String kontoNummer)
  {
    this.kontoNummer = kontoNummer;
  }

  public void setKontoTyp(int kontoTyp) {
    this.kontoTyp = kontoTyp;
  }

  /**
   * Unlike the check in KontaktUppgifterRestVO, a null string here is skipped rather than
   * compared, so a null kontoNummer matches any value in vo. vo is dereferenced on every path, so
   * it must be non-null. Example: both hold kontoNummer 123 but kontoTyp is 1 against 2, so this
   * is returned.
   */
  public KontoUppgifterRestVO secureAgainst(KontoUppgifterRestVO vo) {
    if(kontoNummer != null &&
        !kontoNummer.equals(vo.getKontoNummer())) {
      return this;
    }
    
    if(kontoTyp != vo.kontoTyp) {
      return this;
    }
    
    if(bankNamn != null &&
        !bankNamn.equals(vo.getBankNamn())) {
      return this;
    }
    
    if(clearingNummer != null &&
        !clearingNummer.equals(vo.getClearingNummer())) {
      return this;
    }
    
    return null;
  }
}
