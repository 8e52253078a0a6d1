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

        vo.setFolkbokforingsCo(this.getFolkbokforingsCo());
        vo.setFolkbokforingsGatuadress(this.getFolkbokforingsGatuadress());
        vo.setFolkbokforingsPostnummer(this.getFolkbokforingsPostnummer());
        vo.setFolkbokforingsPostort(this.getFolkbokforingsPostort());
        vo.setKundid(this.getKundid());
        vo.setPersonnummer(this.getPersonnummer());

        // Nested objects go through their own copy methods, so the result does not share them with
        // this object. A null part is left unset.
        NyaInkomstUppgifterRestVO inkomstUppgifterV4 = this.getInkomstUppgifter();
        if (inkomstUppgifterV4 != null) {
            vo.setInkomstUppgifter(inkomstUppgifterV4.copy());
        }

        List<NyaArbetsgivareRestVO> arbetsgivareListV4 = this.getArbetsgivare();
        // The copy always gets a list, empty when this object has none, so callers can iterate
        // without a null check.
        List<NyaArbetsgivareRestVO> arbetsgivareList = new ArrayList<>();
        if (arbetsgivareListV4 != null) {
            for (NyaArbetsgivareRestVO arbetsgivareV3 : arbetsgivareListV4) {
                // Null employer entries are dropped, so the copy's list can be shorter than the
                // source list.
                if (arbetsgivareV3 != null) {
                    arbetsgivareList.add(arbetsgivareV3.copy());
                }
            }
        }
        vo.setArbetsgivare(arbetsgivareList);

        List<BarnRestVO> barnListV4 = this.getBarn();
        // As with employers, a missing list becomes an empty one in the copy.
        List<BarnRestVO> barnList = new ArrayList<>();
        if (barnListV4 != null) {
            for (BarnRestVO barnV3 : barnListV4) {
                barnList.add(barnV3.copy());
            }
        }
        vo.setBarn(barnList);

        KontaktUppgifterRestVO kontaktUppgifterV4 = this.getKontaktUppgifter();
        if (kontaktUppgifterV4 != null) {
            vo.setKontaktUppgifter(kontaktUppgifterV4.copy());
        }

        KontoUppgifterRestVO kontoUppgifterV4 = this.getKontoUppgifter();
        if (kontoUppgifterV4 != null) {
            vo.setKontoUppgifter(kontoUppgifterV4.copy());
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
