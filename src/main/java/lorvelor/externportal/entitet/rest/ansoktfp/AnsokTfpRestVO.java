/*
 * Adds an AnledningarAnsokanRestVO, a ctn string and a SamboendeRestVO to AbstractAnsokTfpRestVO.
 * The channel, the day list and the other common fields, including the two Jackson-ignored ones,
 * come from that base class.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

public class AnsokTfpRestVO extends AbstractAnsokTfpRestVO implements Serializable {

	private AnledningarAnsokanRestVO anledningarAnsokan;

	private String ctn;

	private SamboendeRestVO samboende;

	public AnledningarAnsokanRestVO getAnledningarAnsokan() {

		return anledningarAnsokan;
	}

	public String getCtn() {

		return ctn;
	}

	public SamboendeRestVO getSamboende() {

		return samboende;
	}

	public void setAnledningarAnsokan(AnledningarAnsokanRestVO anledningarAnsokan) {

		this.anledningarAnsokan = anledningarAnsokan;
	}

	public void setCtn(String ctn) {

		this.ctn = ctn;
	}

	public void setSamboende(SamboendeRestVO samboende) {

		this.samboende = samboende;
	}

}
