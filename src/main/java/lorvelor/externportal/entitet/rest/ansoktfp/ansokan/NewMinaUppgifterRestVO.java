/*
 * Gathers an employer list, income, contact and account data and an UtlandskArsinkomst value,
 * built from a NyaMinaUppgifterRestVO. secureAgainst makes a reduced copy measured against a
 * MinaTfpUppgifterRestVO. Income is checked against that object's new data, while contact and
 * account are checked against its existing data. Each part is filled with whatever the nested
 * secureAgainst call returns, and for income that is null when nothing changed.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontoUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaArbetsgivareRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.UtlandskArsinkomst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewMinaUppgifterRestVO implements Serializable {
	private List<NyaArbetsgivareRestVO> arbetsgivare;
	private PutInkomstUppgifterRestVO inkomstUppgifter;
	private KontaktUppgifterRestVO kontaktUppgifter;
	private KontoUppgifterRestVO kontoUppgifter;
	private UtlandskArsinkomst utlandskArsinkomst;

	/**
	 * Employer, contact and account references are taken as the source returns them. Income is
	 * rebuilt as a PutInkomstUppgifterRestVO, which stays all zero and null if the source has
	 * none. utlandskArsinkomst always starts at NEJ, whatever the source holds.
	 */
	public NewMinaUppgifterRestVO(NyaMinaUppgifterRestVO nyMinaUppgifterRestVO) {
		this.arbetsgivare = nyMinaUppgifterRestVO.getArbetsgivare();
		this.inkomstUppgifter = new PutInkomstUppgifterRestVO(nyMinaUppgifterRestVO.getInkomstUppgifter());
		this.kontaktUppgifter = nyMinaUppgifterRestVO.getKontaktUppgifter();
		this.kontoUppgifter = nyMinaUppgifterRestVO.getKontoUppgifter();
		this.utlandskArsinkomst = UtlandskArsinkomst.NEJ;
	}

	public List<NyaArbetsgivareRestVO> getArbetsgivare() {
		// A null list yields a new empty list on each call, so items added to that result are not
		// kept.
		return (arbetsgivare == null ? new ArrayList<>() : arbetsgivare);
	}

	public PutInkomstUppgifterRestVO getInkomstUppgifter() {
		return inkomstUppgifter;
	}

	public KontaktUppgifterRestVO getKontaktUppgifter() {
		return kontaktUppgifter;
	}

	public KontoUppgifterRestVO getKontoUppgifter() {
		return kontoUppgifter;
	}

	public UtlandskArsinkomst getUtlandskArsinkomst() {
		return utlandskArsinkomst;
	}

	/**
	 * other, inkomstUppgifter, kontaktUppgifter and kontoUppgifter must be non-null, since each is
	 * dereferenced below.
	 */
	public NewMinaUppgifterRestVO secureAgainst(MinaTfpUppgifterRestVO other) {
		// Starts from an empty source, so the result begins with NEJ before each part is set
		// below.
		NewMinaUppgifterRestVO updated = new NewMinaUppgifterRestVO(new NyaMinaUppgifterRestVO());

		updated.setInkomstUppgifter(this.inkomstUppgifter.secureAgainst(other.getNyaMinaUppgifter().getInkomstUppgifter()));

		// Employers are passed on unchecked, and the raw field is used rather than the getter, so
		// a null list stays null in the result.
		updated.setArbetsgivare(this.arbetsgivare);
		updated.setKontaktUppgifter(this.kontaktUppgifter.secureAgainst(other.getBefintligaMinaUppgifter().getKontaktUppgifter()));
		updated.setKontoUppgifter(this.kontoUppgifter.secureAgainst(other.getBefintligaMinaUppgifter().getKontoUppgifter()));

		// Only a differing value is copied; otherwise the result keeps the NEJ set by the
		// constructor.
		if (this.utlandskArsinkomst != other.getUtlandskArsinkomst()) {
			updated.setUtlandskArsinkomst(this.utlandskArsinkomst);
		}

		return updated;
	}

	public void setArbetsgivare(List<NyaArbetsgivareRestVO> arbetsgivare) {
		this.arbetsgivare = arbetsgivare;
	}

	public void setInkomstUppgifter(PutInkomstUppgifterRestVO inkomstUppgifter) {
		this.inkomstUppgifter = inkomstUppgifter;
	}

	public void setKontaktUppgifter(KontaktUppgifterRestVO kontaktUppgifter) {
		this.kontaktUppgifter = kontaktUppgifter;
	}

	public void setKontoUppgifter(KontoUppgifterRestVO kontoUppgifter) {
		this.kontoUppgifter = kontoUppgifter;
	}

	public void setUtlandskArsinkomst(UtlandskArsinkomst utlandskArsinkomst) {
		this.utlandskArsinkomst = utlandskArsinkomst;
	}

}
