/*
 * Serializable value holder for one entry keyed by the long dag. It also carries a
 * ForloradInkomstTyp, an int omfattning and two hour-and-minute pairs, avstattArbete and
 * skulleArbetat. Each field has a plain getter and setter with no checks, so callers fill it field
 * by field in any order.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import lorvelor.externportal.entitet.rest.ansoktfp.ForloradInkomstTyp;

import java.io.Serializable;

public class NewDagOchOmfattningRestVO implements Serializable {

	/**
	 * Hours and minutes are kept as separate ints and never normalised, so 90 minutes stays 90
	 * rather than becoming 1 hour 30. Every int field reads 0 until it is set.
	 */
	private int avstattArbeteMinuter;
	private int avstattArbeteTimmar;
	private long dag;
	/**
	 * Null until set, and the setter accepts null.
	 */
	private ForloradInkomstTyp forloradInkomstTyp;
	private int omfattning;
	private int skulleArbetatMinuter;
	private int skulleArbetatTimmar;

	public int getAvstattArbeteMinuter() {
		return avstattArbeteMinuter;
	}

	public int getAvstattArbeteTimmar() {
		return avstattArbeteTimmar;
	}

	public long getDag() {
		return dag;
	}

	public ForloradInkomstTyp getForloradInkomstTyp() {
		return forloradInkomstTyp;
	}

	public int getOmfattning() {
		return omfattning;
	}

	public int getSkulleArbetatMinuter() {
		return skulleArbetatMinuter;
	}

	public int getSkulleArbetatTimmar() {
		return skulleArbetatTimmar;
	}

	public void setAvstattArbeteMinuter(int avstattArbeteMinuter) {
		this.avstattArbeteMinuter = avstattArbeteMinuter;
	}

	public void setAvstattArbeteTimmar(int avstattArbeteTimmar) {
		this.avstattArbeteTimmar = avstattArbeteTimmar;
	}

	public void setDag(long dag) {
		this.dag = dag;
	}

	public void setForloradInkomstTyp(ForloradInkomstTyp forloradInkomstTyp) {
		this.forloradInkomstTyp = forloradInkomstTyp;
	}

	public void setOmfattning(int omfattning) {
		this.omfattning = omfattning;
	}

	public void setSkulleArbetatMinuter(int skulleArbetatMinuter) {
		this.skulleArbetatMinuter = skulleArbetatMinuter;
	}

	public void setSkulleArbetatTimmar(int skulleArbetatTimmar) {
		this.skulleArbetatTimmar = skulleArbetatTimmar;
	}

}
