/*
 * Serializable holder pairing the string andraForalderPersonnummer and the flags
 * andraForaldernArbetat and borIhop with a NewAnledningRestVO. It has plain accessors and no
 * checks between the fields.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import java.io.Serializable;

public class NewSamboendeRestVO implements Serializable {

	private String andraForalderPersonnummer;
	/**
	 * Both booleans read false until set.
	 */
	private boolean andraForaldernArbetat;
	/**
	 * Stays null until set, and nothing ties it to andraForaldernArbetat being false.
	 */
	private NewAnledningRestVO anledningAndraForaldernInteJobbat;
	private boolean borIhop;

	public String getAndraForalderPersonnummer() {
		return andraForalderPersonnummer;
	}

	public NewAnledningRestVO getAnledningAndraForaldernInteJobbat() {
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

	public void setAnledningAndraForaldernInteJobbat(NewAnledningRestVO anledningAndraForaldernInteJobbat) {
		this.anledningAndraForaldernInteJobbat = anledningAndraForaldernInteJobbat;
	}

	public void setBorIhop(boolean borIhop) {
		this.borIhop = borIhop;
	}

}
