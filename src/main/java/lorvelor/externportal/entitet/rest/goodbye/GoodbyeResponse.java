/*
 * Groups the goodbye date reply: one Platform object for Android and one for iOS, plus a server
 * time and three more strings, kanOversattas, mlTranslations and Oversattning. Every value, dates
 * included, is kept as an unparsed String, so any format checks happen wherever the object is
 * built or read.
 */
package lorvelor.externportal.entitet.rest.goodbye;

/**
 * VO class for the goodbye date response
 */
public class GoodbyeResponse {
  private Platform android;
  private Platform ios;
  
  private String serverTime;
  private String kanOversattas;
  private String mlTranslations;
  private String Oversattning;
  
  public Platform getAndroid() {
    return android;
  }
  public Platform getIos() {
    return ios;
  }
  public String getKanOversattas() {
    return kanOversattas;
  }
  public String getMlTranslations() {
    return mlTranslations;
  }
  public String getOversattning() {
    return Oversattning;
  }
  public String getServerTime() {
    return serverTime;
  }

  public void setAndroid(Platform android) {
    this.android = android;
  }
  public void setIos(Platform ios) {
    this.ios = ios;
  }
  public void setKanOversattas(String kanOversattas) {
    this.kanOversattas = kanOversattas;
  }
  public void setMlTranslations(String mlTranslations) {
    this.mlTranslations = mlTranslations;
  }
  /**
   * The field is spelled with a capital O while the parameter is lower case, so the names differ
   * and the assignment needs no this prefix.
   */
  public void setOversattning(String oversattning) {
    Oversattning = oversattning;
  }
  public void setServerTime(String serverTime) {
    this.serverTime = serverTime;
  }
  
  /**
   * Nested platforms print through Platform.toString, and a null platform prints as null.
   */
  @Override
  public String toString() {
    return "GoodbyeResponse{" + "android=" + android + ", ios=" + ios + ", serverTime='" + serverTime
        + '\'' + ", kanOversattas='" + kanOversattas + '\'' + ", mlTranslations='" + mlTranslations
        + '\'' + ", Oversattning='" + Oversattning + '\'' + '}';
  }
  
}
