/*
 * Holds the reply to closing an application: error messages, reply messages and a receipt number.
 * All three fields stay null until their setters are called, and the list getters shield callers
 * from that null.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.avslutaAnsokan;

import lorvelor.externportal.entitet.rest.generellt.FelMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AvslutaAnsokanSvarRestVO implements Serializable {
    private List<FelMeddelandeRestVO> felmeddelanden;

    private String kvittensNummer;
    private List<SvarMeddelandeRestVO> svarsmeddelanden;

    public AvslutaAnsokanSvarRestVO(){
    }

    /**
     * When no list has been set, a new empty list is returned on every call and is not stored, so
     * items added to it are lost; call setFelmeddelanden to keep a list.
     */
    public List<FelMeddelandeRestVO> getFelmeddelanden() {
        if (felmeddelanden == null) {
            return new ArrayList<>();
        }
        return felmeddelanden;
    }

    public String getKvittensNummer() {
        return this.kvittensNummer;
    }

    /**
     * Same null handling as getFelmeddelanden: an unset field yields a fresh, unstored empty list
     * on each call.
     */
    public List<SvarMeddelandeRestVO> getSvarsmeddelanden() {
        if (svarsmeddelanden == null) {
            return new ArrayList<>();
        }
        return svarsmeddelanden;
    }

    public void setFelmeddelanden(List<FelMeddelandeRestVO> felmeddelanden) {
        this.felmeddelanden = felmeddelanden;
    }

    public void setKvittensNummer(String kvittensnummer) {
        this.kvittensNummer = kvittensnummer;
    }

    public void setSvarsmeddelanden(List<SvarMeddelandeRestVO> svarsmeddelanden) {
        this.svarsmeddelanden = svarsmeddelanden;
    }

}
