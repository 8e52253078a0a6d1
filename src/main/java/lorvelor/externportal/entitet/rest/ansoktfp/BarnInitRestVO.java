/*
 * Describes one entry by alder, fodelsedatum, personnummer, visningsnamn, the other parent's
 * personnummer, a BarnomsorgKontaktuppgifterRestVO and a BorIhopRestVO. It also holds three lists
 * of TfpAnmalningRestVO, ForhandsbeslutRestVO and UtbetaldaVarddagarRestVO, whose getters create
 * and store empty lists on demand. Instances order by personnummer in descending order through
 * compareTo, which is what Collections.sort and sorted collections use.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BarnInitRestVO implements Serializable, Comparable<BarnInitRestVO> {

	private BarnetsAlderRestVO alder;
	private String andraForaldernsPersonnummer;
	private List<TfpAnmalningRestVO> anmalningar;
	private BarnomsorgKontaktuppgifterRestVO barnomsorgKontaktuppgifter;
	private BorIhopRestVO borIhop;
	private Date fodelsedatum;
	private List<ForhandsbeslutRestVO> forhandsbeslut;
	private String personnummer;
	private List<UtbetaldaVarddagarRestVO> utbetaldaDagar;
	private String visningsnamn;

	@Override
	public int compareTo(BarnInitRestVO vo) {
		// Compares the argument's personnummer to this one's, which reverses natural String order.
		// If this holds "B" and vo holds "A", then "A".compareTo("B") is negative, so this sorts
		// before vo. Both personnummer values must be non-null, or the call throws
		// NullPointerException.
		return vo.personnummer.compareTo(personnummer);
	}

	public BarnetsAlderRestVO getAlder() {

		return alder;
	}

	public String getAndraForaldernsPersonnummer() {

		return andraForaldernsPersonnummer;
	}

	/**
	 * Like the other two list getters, replaces a null field with a stored empty list, so the
	 * result is never null.
	 */
	public List<TfpAnmalningRestVO> getAnmalningar() {
		if (anmalningar == null) {
			anmalningar = new ArrayList<>();
		}
		return anmalningar;
	}

	public BarnomsorgKontaktuppgifterRestVO getBarnomsorgKontaktuppgifter() {

		return barnomsorgKontaktuppgifter;
	}

	public BorIhopRestVO getBorIhop() {

		return borIhop;
	}

	public Date getFodelsedatum() {

		return fodelsedatum;
	}

	public List<ForhandsbeslutRestVO> getForhandsbeslut() {
		if (forhandsbeslut == null) {
			forhandsbeslut = new ArrayList<>();
		}
		return forhandsbeslut;
	}

	public String getPersonnummer() {

		return personnummer;
	}

	public List<UtbetaldaVarddagarRestVO> getUtbetaldaDagar() {
		if (utbetaldaDagar == null) {
			utbetaldaDagar = new ArrayList<>();
		}
		return utbetaldaDagar;
	}

	public String getVisningsnamn() {

		return visningsnamn;
	}

	public void setAlder(BarnetsAlderRestVO alder) {

		this.alder = alder;
	}

	public void setAndraForaldernsPersonnummer(String andraForaldernsPersonnummer) {

		this.andraForaldernsPersonnummer = andraForaldernsPersonnummer;
	}

	public void setAnmalningar(List<TfpAnmalningRestVO> anmalningar) {

		this.anmalningar = anmalningar;
	}

	public void setBarnomsorgKontaktuppgifter(BarnomsorgKontaktuppgifterRestVO barnomsorgKontaktuppgifter) {

		this.barnomsorgKontaktuppgifter = barnomsorgKontaktuppgifter;
	}

	public void setBorIhop(BorIhopRestVO borIhop) {

		this.borIhop = borIhop;
	}

	public void setFodelsedatum(Date fodelsedatum) {

		this.fodelsedatum = fodelsedatum;
	}

	public void setForhandsbeslut(List<ForhandsbeslutRestVO> forhandsbeslut) {

		this.forhandsbeslut = forhandsbeslut;
	}

	public void setPersonnummer(String personnummer) {

		this.personnummer = personnummer;
	}

	public void setUtbetaldaDagar(List<UtbetaldaVarddagarRestVO> utbetaldaDagar) {

		this.utbetaldaDagar = utbetaldaDagar;
	}

	public void setVisningsnamn(String visningsnamn) {

		this.visningsnamn = visningsnamn;
	}

}
