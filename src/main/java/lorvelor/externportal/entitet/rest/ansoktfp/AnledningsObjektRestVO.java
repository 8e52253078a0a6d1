/*
 * Pairs a rubrik string with a list of AnledningVABRestVO entries.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;

public class AnledningsObjektRestVO implements Serializable {

	private List<AnledningVABRestVO> anledningar;
	private String rubrik;

	/**
	 * Creates and keeps an empty list when the field is null, so this getter never returns null,
	 * even after setAnledningar(null).
	 */
	public List<AnledningVABRestVO> getAnledningar() {
		if (anledningar == null) {
			anledningar = new ArrayList<>();
		}
		return anledningar;
	}

	public String getRubrik() {

		return rubrik;
	}

	public void setAnledningar(List<AnledningVABRestVO> anledningar) {

		this.anledningar = anledningar;
	}

	public void setRubrik(String rubrik) {

		this.rubrik = rubrik;
	}

}
