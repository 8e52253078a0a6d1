/*
 * Serializable holder for the other guardian's personal number, kept as one string with no check
 * of its form.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

/**
 * The child's other guardian.
 */
public class VardnadshavareRestVO implements Serializable {

	private String personnummer;

	public String getPersonnummer() {

		return personnummer;
	}

	public void setPersonnummer(String personnummer) {

		this.personnummer = personnummer;
	}

}
