/*
 * Carries an error reply as three strings, a code, a message and detailed information, read and
 * written through plain accessors with no checks, so any field may be null.
 */
package lorvelor.externportal.entitet.rest.generellt;

/**
 *
 * REST VO innehållande felmeddelande.
 */
public class FelMeddelandeRestVO 
{
  private String detaljeradInformation;
  private String kod;
  private String meddelande;
  
  public String getDetaljeradInformation()
  {
    return detaljeradInformation;
  }

  public String getKod()
  {
    return kod;
  }

  public String getMeddelande()
  {
    return meddelande;
  }

  public void setDetaljeradInformation(String detaljeradInformation)
  {
    this.detaljeradInformation = detaljeradInformation;
  }

  public void setKod(String kod)
  {
    this.kod = kod;
  }

  public void setMeddelande(String meddelande)
  {
    this.meddelande = meddelande;
  }

  /**
   * Prints the message first, then the code, then the details; a null field shows as the text
   * null.
   */
  @Override
  public String toString()
  {
    return "FelMeddelandeRestVO [meddelande=" + meddelande + ", kod=" + kod
        + ", detaljeradInformation=" + detaljeradInformation + "]";
  }
      
}
