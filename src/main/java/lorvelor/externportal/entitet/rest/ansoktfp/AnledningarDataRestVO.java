/*
 * Holds seven named slots, each an AnledningsObjektRestVO that carries a rubrik and its own list
 * of AnledningVABRestVO entries. It is plain storage: every getter returns its field as set, so a
 * slot that was never assigned comes back null rather than empty. Nothing ties one slot to
 * another.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

public class AnledningarDataRestVO implements Serializable {

	/**
	 * All seven fields share one type, and no setter inspects its argument, so nothing in this
	 * class stops an object from being stored in the wrong slot.
	 */
	private AnledningsObjektRestVO andraForaldernInteJobbat;
	private AnledningsObjektRestVO annanAnledning;
	private AnledningsObjektRestVO kontaktdagar;
	private AnledningsObjektRestVO lakarintyg;
	private AnledningsObjektRestVO ordinarieVardareSjuk;
	private AnledningsObjektRestVO senAnmalan;
	private AnledningsObjektRestVO sjukdomEllerSmitta;

	public AnledningsObjektRestVO getAndraForaldernInteJobbat() {

		return andraForaldernInteJobbat;
	}

	public AnledningsObjektRestVO getAnnanAnledning() {

		return annanAnledning;
	}

	public AnledningsObjektRestVO getKontaktdagar() {

		return kontaktdagar;
	}

	public AnledningsObjektRestVO getLakarintyg() {

		return lakarintyg;
	}

	public AnledningsObjektRestVO getOrdinarieVardareSjuk() {

		return ordinarieVardareSjuk;
	}

	public AnledningsObjektRestVO getSenAnmalan() {

		return senAnmalan;
	}

	public AnledningsObjektRestVO getSjukdomEllerSmitta() {

		return sjukdomEllerSmitta;
	}

	public void setAndraForaldernInteJobbat(AnledningsObjektRestVO andraForaldernInteJobbat) {

		this.andraForaldernInteJobbat = andraForaldernInteJobbat;
	}

	public void setAnnanAnledning(AnledningsObjektRestVO annanAnledning) {

		this.annanAnledning = annanAnledning;
	}

	public void setKontaktdagar(AnledningsObjektRestVO kontaktdagar) {

		this.kontaktdagar = kontaktdagar;
	}

	public void setLakarintyg(AnledningsObjektRestVO lakarintyg) {

		this.lakarintyg = lakarintyg;
	}

	public void setOrdinarieVardareSjuk(AnledningsObjektRestVO ordinarieVardareSjuk) {

		this.ordinarieVardareSjuk = ordinarieVardareSjuk;
	}

	public void setSenAnmalan(AnledningsObjektRestVO senAnmalan) {

		this.senAnmalan = senAnmalan;
	}

	public void setSjukdomEllerSmitta(AnledningsObjektRestVO sjukdomEllerSmitta) {

		this.sjukdomEllerSmitta = sjukdomEllerSmitta;
	}

}
