/*
 * Serializable wrapper combining three objects from the minauppgifter package: an existing data
 * object, a new data object and a foreign annual income value. It adds no logic of its own. Each
 * getter returns null until its setter is called, and since the setters assign references, the
 * object passed in is the one returned, so changes made to it through either reference are shared.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import lorvelor.externportal.entitet.rest.minauppgifter.MinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.UtlandskArsinkomst;

import java.io.Serializable;

public class MinaTfpUppgifterRestVO implements Serializable {

    private MinaUppgifterRestVO befintligaMinaUppgifter;
    private NyaMinaUppgifterRestVO nyaMinaUppgifter;
    private UtlandskArsinkomst utlandskArsinkomst;

    public MinaUppgifterRestVO getBefintligaMinaUppgifter() {
        return befintligaMinaUppgifter;
    }

    public NyaMinaUppgifterRestVO getNyaMinaUppgifter() {
        return nyaMinaUppgifter;
    }

    public UtlandskArsinkomst getUtlandskArsinkomst() {
        return utlandskArsinkomst;
    }

    public void setBefintligaMinaUppgifter(MinaUppgifterRestVO befintligaMinaUppgifter) {
        this.befintligaMinaUppgifter = befintligaMinaUppgifter;
    }

    public void setNyaMinaUppgifter(NyaMinaUppgifterRestVO nyaMinaUppgifter) {
        this.nyaMinaUppgifter = nyaMinaUppgifter;
    }

    public void setUtlandskArsinkomst(UtlandskArsinkomst utlandskArsinkomst) {
        this.utlandskArsinkomst = utlandskArsinkomst;
    }

    
}
