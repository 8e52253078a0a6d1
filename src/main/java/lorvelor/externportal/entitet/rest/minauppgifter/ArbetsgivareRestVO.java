/*
 * Adds a copy method that builds a new ArbetsgivareRestVO and fills each of the eight inherited
 * fields through its setter; since they are Strings and a short, the copy shares no mutable state
 * with the source.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

/**
 * Value object for an employer
 */
public class ArbetsgivareRestVO extends AbstractArbetsgivareRestVO
{
  public ArbetsgivareRestVO copy() {
    ArbetsgivareRestVO copyVO = new ArbetsgivareRestVO();
    copyVO.setAdress(getAdress());
    copyVO.setId(getId());
    copyVO.setInternalId(getInternalId());
    copyVO.setNamn(getNamn());
    copyVO.setPostNummer(getPostNummer());
    copyVO.setPostOrt(getPostOrt());
    copyVO.setSysselsattning(getSysselsattning());
    copyVO.setTelefonNummer(getTelefonNummer());
    
    return copyVO;
  }
}
