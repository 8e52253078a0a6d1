/*
 * Holds ar and dagar as two integers that default to 0 and are stored without any range check.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

public class BarnetsAlderRestVO implements Serializable {

	private int ar;
	private int dagar;

	public int getAr() {

		return ar;
	}

	public int getDagar() {

		return dagar;
	}

	public void setAr(int ar) {

		this.ar = ar;
	}

	public void setDagar(int dagar) {

		this.dagar = dagar;
	}

}
