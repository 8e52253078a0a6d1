/*
 * Holds the profile data shared by MinaUppgifter objects: four folkbokforings address strings,
 * contact and account detail objects, a list of children, a kundid and a personnummer. The barn
 * getter creates its list on demand, while the contact and account objects stay null until set.
 * MinaUppgifterRestVO extends this with employer and income data.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Abstract REST VO that holds all common data between "Mina Uppgifter" objects
 */
public abstract class AbstractMinaUppgifterRestVO implements Serializable
{
  
  private String folkbokforingsCo;
  private String folkbokforingsGatuadress;
  private String folkbokforingsPostnummer;
  private String folkbokforingsPostort;
  private KontaktUppgifterRestVO kontaktUppgifter;
  private KontoUppgifterRestVO kontoUppgifter;
  private List<BarnRestVO> barn;
  /**
   * A primitive long, so an unset kundid reads as 0.
   */
  private long kundid;
  private String personnummer;


  /**
   * Never returns null: a missing list is replaced by a new empty ArrayList and stored, so later
   * calls return that same list and changes made through it stay in this object. After
   * setBarn(null) the next call creates a fresh empty list; a list passed to setBarn is kept as
   * the same reference.
   */
  public List<BarnRestVO> getBarn() {
    if(barn == null) {
      barn = new ArrayList<BarnRestVO>();
    }
    
    return barn;
  }
  public String getFolkbokforingsCo() {
    return folkbokforingsCo;
  }
  public String getFolkbokforingsGatuadress() {
    return folkbokforingsGatuadress;
  }
  public String getFolkbokforingsPostnummer() {
    return folkbokforingsPostnummer;
  }
  public String getFolkbokforingsPostort() {
    return folkbokforingsPostort;
  }
  public KontaktUppgifterRestVO getKontaktUppgifter() {
    return kontaktUppgifter;
  }
  public KontoUppgifterRestVO getKontoUppgifter() {
    return kontoUppgifter;
  }
  public long getKundid() {
    return kundid;
  }
  public String getPersonnummer() {
    return personnummer;
  }
  public void setBarn(List<BarnRestVO> barn) {
    this.barn = barn;
  }
  public void setFolkbokforingsCo(String folkbokforingsCo) {
    this.folkbokforingsCo = folkbokforingsCo;
  }
  public void setFolkbokforingsGatuadress(String folkbokforingsGatuadress) {
    this.folkbokforingsGatuadress = folkbokforingsGatuadress;
  }
  public void setFolkbokforingsPostnummer(String folkbokforingsPostnummer) {
    this.folkbokforingsPostnummer = folkbokforingsPostnummer;
  }
  public void setFolkbokforingsPostort(String folkbokforingsPostort) {
    this.folkbokforingsPostort = folkbokforingsPostort;
  }
  public void setKontaktUppgifter(KontaktUppgifterRestVO kontaktUppgifter) {
    this.kontaktUppgifter = kontaktUppgifter;
  }
  public void setKontoUppgifter(KontoUppgifterRestVO kontoUppgifter) {
    this.kontoUppgifter = kontoUppgifter;
  }
  public void setKundid(long kundid) {
    this.kundid = kundid;
  }

  public void setPersonnummer(String personnummer) {
    this.personnummer = personnummer;
  }
  
}
