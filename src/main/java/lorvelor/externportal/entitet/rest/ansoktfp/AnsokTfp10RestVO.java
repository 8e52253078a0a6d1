/*
 * Extends AbstractAnsokTfpRestVO with adoption and fodelse flags, the other parent's personnummer,
 * a hemkomstdatum and a kvarPaSjukhus flag. It inherits the base's fixed channel value and its
 * on-demand day list.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.util.Date;

public class AnsokTfp10RestVO extends AbstractAnsokTfpRestVO {

	private boolean adoption;

	private String andraForalderPersonnummer;

	private boolean fodelse;

	private Date hemkomstdatum;

	private boolean kvarPaSjukhus;

	/**
	 * The boolean accessors here use the get prefix instead of is, so bean tools expose adoption,
	 * fodelse and kvarPaSjukhus through getAdoption, getFodelse and getKvarPaSjukhus, and renaming
	 * them changes those property names.
	 */
	public boolean getAdoption() {

		return adoption;
	}

	public String getAndraForalderPersonnummer() {

		return andraForalderPersonnummer;
	}

	public boolean getFodelse() {

		return fodelse;
	}

	public Date getHemkomstdatum() {

		return hemkomstdatum;
	}

	public boolean getKvarPaSjukhus() {

		return kvarPaSjukhus;
	}

	public void setAdoption(boolean adoption) {

		this.adoption = adoption;
	}

	public void setAndraForalderPersonnummer(String andraForalderPersonnummer) {

		this.andraForalderPersonnummer = andraForalderPersonnummer;
	}

	public void setFodelse(boolean fodelse) {

		this.fodelse = fodelse;
	}

	public void setHemkomstdatum(Date hemkomstdatum) {

		this.hemkomstdatum = hemkomstdatum;
	}

	public void setKvarPaSjukhus(boolean kvarPaSjukhus) {

		this.kvarPaSjukhus = kvarPaSjukhus;
	}
}
