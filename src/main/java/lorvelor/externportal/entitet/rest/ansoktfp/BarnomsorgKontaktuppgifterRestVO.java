/*
 * Holds namn and telefonNummer as plain strings with no format check. Both AbstractAnsokTfpRestVO
 * and BarnInitRestVO carry one of these.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

public class BarnomsorgKontaktuppgifterRestVO implements Serializable {

	private String namn;
	private String telefonNummer;

	public String getNamn() {

		return namn;
	}

	public String getTelefonNummer() {

		return telefonNummer;
	}

	public void setNamn(String namn) {

		this.namn = namn;
	}

	public void setTelefonNummer(String telefonNummer) {

		this.telefonNummer = telefonNummer;
	}

}
