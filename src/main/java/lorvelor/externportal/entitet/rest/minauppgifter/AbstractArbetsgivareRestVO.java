/*
 * Holds the shared employer fields, seven Strings and a short internalId, with plain accessors,
 * and derives a formatted organization number from id. The class is concrete and Serializable;
 * ArbetsgivareRestVO extends it and copies these fields one by one, so a new field here needs a
 * matching line in that copy method.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 *
 * Abstract value object that holds all common data for employers
 */
public class AbstractArbetsgivareRestVO implements Serializable
{
  private String id;
  private String namn;
  private String adress;
  private String postNummer;
  private String postOrt;
  private String telefonNummer;
  private short internalId;
  private String sysselsattning;
  
  public String getAdress()
  {
    return adress;
  }
  
  /**
   * JsonIgnore keeps this derived value out of Jackson output. A null or empty id gives null;
   * otherwise a dash goes after the sixth character, e.g. 1234567890 becomes 123456-7890. An id of
   * one to five characters makes substring throw StringIndexOutOfBoundsException.
   */
  @JsonIgnore
  public String getFormattedOrganizationNumber() {
    if(id == null || id.length() == 0) {
      return null;
    }
    
    return id.substring(0, 6) + "-" + id.substring(6);
  }
  
  public String getId()
  {
    return id;
  }
  
  public short getInternalId()
  {
    return internalId;
  }
  
  public String getNamn()
  {
    return namn;
  }
  
  public String getPostNummer()
  {
    return postNummer;
  }
  
  public String getPostOrt()
  {
    return postOrt;
  }
  public String getSysselsattning()
  {
    return sysselsattning;
  }
  public String getTelefonNummer()
  {
    return telefonNummer;
  }
  public void setAdress(String adress)
  {
    this.adress = adress;
  }
  public void setId(String id)
  {
    this.id = id;
  }
  
  public void setInternalId(short internalId)
  {
    this.internalId = internalId;
  }
  public void setNamn(String namn)
  {
    this.namn = namn;
  }
  public void setPostNummer(String postNummer)
  {
    this.postNummer = postNummer;
  }
  
  public void setPostOrt(String postOrt)
  {
    this.postOrt = postOrt;
  }
  
  public void setSysselsattning(String sysselsattning)
  {
    this.sysselsattning = sysselsattning;
  }
  
  public void setTelefonNummer(String telefonNummer)
  {
    this.telefonNummer = telefonNummer;
  }
  
  
}
