/*
 * Wraps a NotifieringssattUppgifterRestVO together with four boolean flags,
 * arGammalAviseringsuppgift, atgardKravs, lyckadHamtning and utfasatPappersutskick, read and
 * written through plain accessors. It implements Serializable, as does the nested type, so an
 * instance can be serialized along with its details object.
 */
package lorvelor.externportal.entitet.rest.min_profil;

import java.io.Serializable;

public class NotifieringssattInstallningarRestVO implements Serializable {
  
  private boolean arGammalAviseringsuppgift;
  private boolean atgardKravs;
  /**
   * Starts false, the same as the Java default, so isLyckadHamtning reports false until
   * setLyckadHamtning(true) is called.
   */
  private boolean lyckadHamtning = false;
  /**
   * Stays null until set; no getter here creates a default object.
   */
  private NotifieringssattUppgifterRestVO notifieringssattUppgifter;
  private boolean utfasatPappersutskick;
  
  public boolean getAtgardKravs() {
    return atgardKravs;
  }

  public NotifieringssattUppgifterRestVO getNotifieringssattUppgifter() {
    return notifieringssattUppgifter;
  }

  public boolean isArGammalAviseringsuppgift() {
    return arGammalAviseringsuppgift;
  }

  public boolean isLyckadHamtning() {
    return lyckadHamtning;
  }

  public boolean isUtfasatPappersutskick() {
    return utfasatPappersutskick;
  }

  public void setArGammalAviseringsuppgift(boolean arGammalAviseringsuppgift) {
    this.arGammalAviseringsuppgift = arGammalAviseringsuppgift;
  }

  public void setAtgardKravs(boolean atgardKravs) {
    this.atgardKravs = atgardKravs;
  }

  public void setLyckadHamtning(boolean lyckadHamtning) {
    this.lyckadHamtning = lyckadHamtning;
  }

  public void setNotifieringssattUppgifter(
      NotifieringssattUppgifterRestVO notifieringssattUppgifter) {
    this.notifieringssattUppgifter = notifieringssattUppgifter;
  }
  public void setUtfasatPappersutskick(boolean utfasatPappersutskick) {
    this.utfasatPappersutskick = utfasatPappersutskick;
  }
  
}
