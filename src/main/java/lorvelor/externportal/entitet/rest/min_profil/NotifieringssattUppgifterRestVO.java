/*
 * Holds notification details: three boolean flags and three strings, ctn, epostAdress and
 * mobilNummer. The setters for epostAdress and mobilNummer turn null into an empty string, so once
 * set those two never read back as null, while ctn and the flags are stored exactly as given.
 */
package lorvelor.externportal.entitet.rest.min_profil;

import java.io.Serializable;

public class NotifieringssattUppgifterRestVO implements Serializable {

  private boolean aviseringEpost;
  private boolean aviseringMobil;
  private boolean avsagtPappersutskick;
  private String ctn;
  private String epostAdress;
  private String mobilNummer;

  public boolean getAviseringEpost() {
    return aviseringEpost;
  }

  public boolean getAviseringMobil() {
    return aviseringMobil;
  }

  public boolean getAvsagtPappersutskick() {
    return avsagtPappersutskick;
  }

  public String getCtn() {
    return ctn;
  }
  
  public String getEpostAdress() {
    return epostAdress;
  }

  public String getMobilNummer() {
    return mobilNummer;
  }

  public void setAviseringEpost(boolean aviseringEpost) {
    this.aviseringEpost = aviseringEpost;
  }
  public void setAviseringMobil(boolean aviseringMobil) {
    this.aviseringMobil = aviseringMobil;
  }
  public void setAvsagtPappersutskick(boolean avsagtPappersutskick) {
    this.avsagtPappersutskick = avsagtPappersutskick;
  }
  public void setCtn(String ctn) {
    this.ctn = ctn;
  }
  /**
   * Example: setEpostAdress(null) stores an empty string, which getEpostAdress then returns;
   * before any setter call the field is still null.
   */
  public void setEpostAdress(String epostAdress) {
    this.epostAdress = epostAdress != null ? epostAdress : "";
  }
  public void setMobilNummer(String mobilNummer) {
    this.mobilNummer = mobilNummer != null ? mobilNummer : "";
  }
  
  
}
