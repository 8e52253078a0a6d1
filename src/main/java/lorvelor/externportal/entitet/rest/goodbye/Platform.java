/*
 * Holds the per-platform part of the goodbye reply: expirationDate, expirationTextActivationDate
 * and newAppUrl, all plain Strings stored without parsing or validation.
 */
package lorvelor.externportal.entitet.rest.goodbye;

/**
 * Per-platform part of the goodbye date response
 */
public class Platform {

  private String expirationDate;
  private String expirationTextActivationDate;
  private String newAppUrl;

  public String getExpirationDate() {
    return expirationDate;
  }
  public String getExpirationTextActivationDate() {
    return expirationTextActivationDate;
  }
  public String getNewAppUrl() {
    return newAppUrl;
  }

  public void setExpirationDate(String expirationDate) {
    this.expirationDate = expirationDate;
  }
  public void setExpirationTextActivationDate(String expirationTextActivationDate) {
    this.expirationTextActivationDate = expirationTextActivationDate;
  }
  public void setNewAppUrl(String newAppUrl) {
    this.newAppUrl = newAppUrl;
  }
  
  /**
   * Used when GoodbyeResponse prints its android and ios fields; a null value appears as 'null'
   * inside the quotes.
   */
  @Override
  public String toString() {
    return "Platform{" + "expirationTextActivationDate='" + expirationTextActivationDate
        + '\'' + ", newAppUrl='" + newAppUrl + '\'' + ", expirationDate='" + expirationDate + '\'' + '}';
  }
  
}
