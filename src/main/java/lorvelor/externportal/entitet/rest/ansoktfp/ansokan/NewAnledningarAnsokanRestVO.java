/*
 * Serializable selection with three single NewAnledningRestVO choices, a list of choices and an
 * int typ, as plain properties.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class NewAnledningarAnsokanRestVO implements Serializable {

    private NewAnledningRestVO annanAnledning;
    private NewAnledningRestVO kontaktdagar;
    private NewAnledningRestVO ordinarieVardareSjuk;
    private List<NewAnledningRestVO> sjukdomEllerSmitta;
    @JsonIgnore
    private int typ;

    public NewAnledningRestVO getAnnanAnledning() {
        return annanAnledning;
    }

    public NewAnledningRestVO getKontaktdagar() {
        return kontaktdagar;
    }

    public NewAnledningRestVO getOrdinarieVardareSjuk() {
        return ordinarieVardareSjuk;
    }

    /**
     * Returns a new empty list when the field is null but does not store it, so items added to
     * that returned list are lost; call setSjukdomEllerSmitta first to build up a list.
     */
    public List<NewAnledningRestVO> getSjukdomEllerSmitta() {
        return sjukdomEllerSmitta == null ? new ArrayList<NewAnledningRestVO>() : sjukdomEllerSmitta;
    }

    public int getTyp() {
        return typ;
    }

    public void setAnnanAnledning(NewAnledningRestVO annanAnledning) {
        this.annanAnledning = annanAnledning;
    }

    public void setKontaktdagar(NewAnledningRestVO kontaktdagar) {
        this.kontaktdagar = kontaktdagar;
    }

    public void setOrdinarieVardareSjuk(NewAnledningRestVO ordinarieVardareSjuk) {
        this.ordinarieVardareSjuk = ordinarieVardareSjuk;
    }

    public void setSjukdomEllerSmitta(List<NewAnledningRestVO> sjukdomEllerSmitta) {
        this.sjukdomEllerSmitta = sjukdomEllerSmitta;
    }

    public void setTyp(int typ) {
        this.typ = typ;
    }
}
