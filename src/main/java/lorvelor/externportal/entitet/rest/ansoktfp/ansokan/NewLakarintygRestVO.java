/*
 * Serializable holder for a single int, valdAnledningId, which reads 0 until its setter is called.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import java.io.Serializable;

public class NewLakarintygRestVO implements Serializable {

	private int valdAnledningId;

	public int getValdAnledningId() {
		return valdAnledningId;
	}

	public void setValdAnledningId(int valdAnledningId) {
		this.valdAnledningId = valdAnledningId;
	}

}
