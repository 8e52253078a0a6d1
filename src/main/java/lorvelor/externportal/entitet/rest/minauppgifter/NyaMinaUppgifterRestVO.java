/*
 * Groups a user's personal data: registered address, customer id, income data, employers,
 * children, contact and account details. Most of it is inherited, and this class adds the income
 * block and the employer list. copy builds a detached duplicate by calling copy on each nested
 * object, so changes to the duplicate's nested objects do not reach the original.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NyaMinaUppgifterRestVO extends AbstractMinaUppgifterRestVO implements Serializable {
    private NyaInkomstUppgifterRestVO inkomstUppgifter;

    private List<NyaArbetsgivareRestVO> arbetsgivare;

    public NyaMinaUppgifterRestVO() {
        super();
    }

    /**
     * Creates a copy of this object, with copies of its nested objects.
     * @return the copy
     */
    public NyaMinaUppgifterRestVO copy() {
        NyaMinaUppgifterRestVO vo = new NyaMinaUppgifterRestVO();

        // These values are passed by reference; only the nested objects below get their own
        // copies.
        vo.setFolkbokforingsCo(this.getFolkbokforingsCo());
        vo.setFolkbokforingsGatuadress(this.getFolkbokforingsGatuadress());
        vo.setFolkbokforingsPostnummer(this.getFolkbokforingsPostnummer());
        vo.setFolkbokforingsPostort(this.getFolkbokforingsPostort());
        vo.setKundid(this.getKundid());
        vo.setPersonnummer(this.getPersonnummer());

        NyaInkomstUppgifterRestVO inkomstUppgifter = this.getInkomstUppgifter();
        // When the source has no income data, the copy keeps null rather than an empty object.
        if (inkomstUppgifter != null) {
            vo.setInkomstUppgifter(inkomstUppgifter.copy());
        }

        List<NyaArbetsgivareRestVO> arbetsgivareSource = this.getArbetsgivare();
        // The copy always gets a fresh list, which is empty when the source list is null, so
        // callers of the copy can add to it without a null check.
        List<NyaArbetsgivareRestVO> arbetsgivareList = new ArrayList<>();
        if (arbetsgivareSource != null) {
            for (NyaArbetsgivareRestVO arbetsgivareVO : arbetsgivareSource) {
                // Null entries are dropped. Example: a source list [a, null, b] gives a copy with
                // two entries.
                if (arbetsgivareVO != null) {
                    arbetsgivareList.add(arbetsgivareVO.copy());
                }
            }
        }
        vo.setArbetsgivare(arbetsgivareList);

        List<BarnRestVO> barnSource = this.getBarn();
        List<BarnRestVO> barnList = new ArrayList<>();
        if (barnSource != null) {
            // Unlike the employer loop, this loop calls copy on each entry without checking it for
            // null.
            for (BarnRestVO barnVO : barnSource) {
                barnList.add(barnVO.copy());
            }
        }
        vo.setBarn(barnList);

        KontaktUppgifterRestVO kontaktUppgifter = this.getKontaktUppgifter();
        // Contact and account details stay null in the copy when they are null in the source.
        if (kontaktUppgifter != null) {
            vo.setKontaktUppgifter(kontaktUppgifter.copy());
        }

        KontoUppgifterRestVO kontoUppgifter = this.getKontoUppgifter();
        if (kontoUppgifter != null) {
            vo.setKontoUppgifter(kontoUppgifter.copy());
        }

        return vo;
    }

    public List<NyaArbetsgivareRestVO> getArbetsgivare() {
        return arbetsgivare;
    }

    public NyaInkomstUppgifterRestVO getInkomstUppgifter() {
        return inkomstUppgifter;
    }

    public void setArbetsgivare(List<NyaArbetsgivareRestVO> arbetsgivare) {
        this.arbetsgivare = arbetsgivare;
    }

    public void setInkomstUppgifter(NyaInkomstUppgifterRestVO inkomstUppgifter) {
        this.inkomstUppgifter = inkomstUppgifter;
    }
}
