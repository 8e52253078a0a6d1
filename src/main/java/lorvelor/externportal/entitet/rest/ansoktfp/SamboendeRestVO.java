/*
 * Bean holding the borIhop flag, andraForalderPersonnummer, the andraForaldernArbetat flag and an
 * AnledningRestVO under anledningAndraForaldernInteJobbat. Every field defaults to false or null,
 * because no constructor sets them.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SamboendeRestVO implements Serializable {

	private boolean borIhop;
	/**
	 * Stored exactly as given; no format check happens here.
	 */
	private String andraForalderPersonnummer;
	/**
	 * Unlike LakarintygRestVO, this class creates no default AnledningRestVO, so the getter
	 * returns null until a value is set.
	 */
	private AnledningRestVO anledningAndraForaldernInteJobbat;
	private String andraForaldernGjort;
	private boolean andraForaldernArbetat;
	
	public String getAndraForalderPersonnummer() {
		return andraForalderPersonnummer;
	}
	
	public AnledningRestVO getAnledningAndraForaldernInteJobbat() {
		return anledningAndraForaldernInteJobbat;
	}
	
	public boolean isAndraForaldernArbetat() {
		return andraForaldernArbetat;
	}

	public boolean isBorIhop() {
		return borIhop;
	}

	public void setAndraForalderPersonnummer(String andraForalderPersonnummer) {
		this.andraForalderPersonnummer = andraForalderPersonnummer;
	}

	public void setAndraForaldernArbetat(boolean andraForaldernArbetat) {
		this.andraForaldernArbetat = andraForaldernArbetat;
	}

	public void setAnledningAndraForaldernInteJobbat(AnledningRestVO anledningAndraForaldernInteJobbat) {
		this.anledningAndraForaldernInteJobbat = anledningAndraForaldernInteJobbat;
	}

	public void setBorIhop(boolean borIhop) {
		this.borIhop = borIhop;
	}
}
