/*
 * Holds income figures in twelve fields, nine ints and three Dates, with plain getters and setters
 * and no checks or conversions, so values come back exactly as they were set. It is Serializable,
 * and Date is too, so the whole object can be serialized.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;
import java.util.Date;

/**
 *
 * Rest VO för inkomstuppgifter
 */
public class InkomstUppgifterRestVO implements Serializable
{  
  /**
   * The int fields default to 0, so an unset value cannot be told apart from a real zero, and
   * negative values are accepted as given.
   */
  private int arsarbetstidDagar;
  private int arsarbetstidTimmar;
  private int arsinkomstSGIA;
  /**
   * The three Date fields default to null and are kept by reference: each getter hands out the
   * stored mutable Date, so a caller who changes it changes this object too, and each setter keeps
   * the caller's Date without copying it.
   */
  private Date datumSenastBeslutadSGIA;
  private Date fromSenastBeslutadFGIA;
  private Date fromSenastBeslutadVilandeSGIA;
  private int inkomstEgenverkSGIB;
  private int kalenderBeraknadDagErsFP;
  private int karensTid;
  private int senastBeslutadFGIA;
  private int senastBeslutadVilandeSGIA;
  /**
   * Held as a whole int, so a fractional percentage such as 30.5 cannot be stored.
   */
  private int skatteAvdragProcent;
  
  public int getArsarbetstidDagar()
  {
    return arsarbetstidDagar;
  }
  public int getArsarbetstidTimmar()
  {
    return arsarbetstidTimmar;
  }
  public int getArsinkomstSGIA()
  {
    return arsinkomstSGIA;
  }
  public Date getDatumSenastBeslutadSGIA()
  {
    return datumSenastBeslutadSGIA;
  }
  public Date getFromSenastBeslutadFGIA()
  {
    return fromSenastBeslutadFGIA;
  }
  public Date getFromSenastBeslutadVilandeSGIA()
  {
    return fromSenastBeslutadVilandeSGIA;
  }
  public int getInkomstEgenverkSGIB()
  {
    return inkomstEgenverkSGIB;
  }
  public int getKalenderBeraknadDagErsFP()
  {
    return kalenderBeraknadDagErsFP;
  }
  public int getKarensTid()
  {
    return karensTid;
  }
  public int getSenastBeslutadFGIA()
  {
    return senastBeslutadFGIA;
  }
  public int getSenastBeslutadVilandeSGIA()
  {
    return senastBeslutadVilandeSGIA;
  }
  public int getSkatteAvdragProcent()
  {
    return skatteAvdragProcent;
  }
  public void setArsarbetstidDagar(int arsarbetstidDagar)
  {
    this.arsarbetstidDagar = arsarbetstidDagar;
  }
  public void setArsarbetstidTimmar(int arsarbetstidTimmar)
  {
    this.arsarbetstidTimmar = arsarbetstidTimmar;
  }
  public void setArsinkomstSGIA(int arsinkomstSGIA)
  {
    this.arsinkomstSGIA = arsinkomstSGIA;
  }
  public void setDatumSenastBeslutadSGIA(Date datumSenastBeslutadSGIA)
  {
    this.datumSenastBeslutadSGIA = datumSenastBeslutadSGIA;
  }
  public void setFromSenastBeslutadFGIA(Date fromSenastBeslutadFGIA)
  {
    this.fromSenastBeslutadFGIA = fromSenastBeslutadFGIA;
  }
  public void setFromSenastBeslutadVilandeSGIA(Date fromSenastBeslutadVilandeSGIA)
  {
    this.fromSenastBeslutadVilandeSGIA = fromSenastBeslutadVilandeSGIA;
  }
  public void setInkomstEgenverkSGIB(int inkomstEgenverkSGIB)
  {
    this.inkomstEgenverkSGIB = inkomstEgenverkSGIB;
  }
  public void setKalenderBeraknadDagErsFP(int kalenderBeraknadDagErsFP)
  {
    this.kalenderBeraknadDagErsFP = kalenderBeraknadDagErsFP;
  }
  public void setKarensTid(int karensTid)
  {
    this.karensTid = karensTid;
  }
  public void setSenastBeslutadFGIA(int senastBeslutadFGIA)
  {
    this.senastBeslutadFGIA = senastBeslutadFGIA;
  }
  public void setSenastBeslutadVilandeSGIA(int senastBeslutadVilandeSGIA)
  {
    this.senastBeslutadVilandeSGIA = senastBeslutadVilandeSGIA;
  }
  public void setSkatteAvdragProcent(int skatteAvdragProcent)
  {
    this.skatteAvdragProcent = skatteAvdragProcent;
  }
}
