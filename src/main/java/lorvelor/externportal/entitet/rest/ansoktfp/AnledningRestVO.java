/*
 * Pairs an integer valdAnledningId with a valdAnledningText string; they default to 0 and null,
 * and nothing checks that the two agree.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

public class AnledningRestVO implements Serializable {

	private int valdAnledningId;

	private String valdAnledningText;

	public int getValdAnledningId() {

		return valdAnledningId;
	}

	public String getValdAnledningText() {

		return valdAnledningText;
	}

	public void setValdAnledningId(int valdAnledningId) {

		this.valdAnledningId = valdAnledningId;
	}

	public void setValdAnledningText(String valdAnledningText) {

		this.valdAnledningText = valdAnledningText;
	}

}
