/*
 * Holds an anmalningsDatum, an arendeId, a barnId and a namn, all stored as given with no checks.
 * AbstractAnsokTfpRestVO keeps one of these as avserAnmalan, and unlike the anmalning field beside
 * it, that field is not marked @JsonIgnore.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.Date;

public class AvserAnmalanRestVO implements Serializable {

	private Date anmalningsDatum;

	private String arendeId;

	private String barnId;

	private String namn;

	public Date getAnmalningsDatum() {

		return anmalningsDatum;
	}

	public String getArendeId() {

		return arendeId;
	}

	public String getBarnId() {

		return barnId;
	}

	public String getNamn() {

		return namn;
	}

	public void setAnmalningsDatum(Date anmalningsDatum) {

		this.anmalningsDatum = anmalningsDatum;
	}

	public void setArendeId(String arendeId) {

		this.arendeId = arendeId;
	}

	public void setBarnId(String barnId) {

		this.barnId = barnId;
	}

	public void setNamn(String namn) {

		this.namn = namn;
	}

}
