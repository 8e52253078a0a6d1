/*
 * Holds an integer typ and a list of dates in arbetatHeltDagar. The list getter creates and stores
 * an empty ArrayList when the field is null, so callers can add dates directly.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArbetslosRestVO implements Serializable {

	private List<Date> arbetatHeltDagar;
	private int typ;

	public List<Date> getArbetatHeltDagar() {
		if (arbetatHeltDagar == null) {
			arbetatHeltDagar = new ArrayList<>();
		}
		return arbetatHeltDagar;
	}

	public int getTyp() {

		return typ;
	}

	public void setArbetatHeltDagar(List<Date> arbetatHeltDagar) {

		this.arbetatHeltDagar = arbetatHeltDagar;
	}

	public void setTyp(int typ) {

		this.typ = typ;
	}

}
