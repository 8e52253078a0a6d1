/*
 * Serializable value holder for one message row with three string fields, each null until its
 * setter runs; the explicit serialVersionUID means deserialization does not depend on a computed
 * class hash.
 */
package lorvelor.externportal.entitet.rest.mina_meddelanden;

import java.io.Serializable;

/**
 * Klassen representerar en meddelanderad (VO)
 * 
 */
public class KundMeddelandenRestVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String formansTyp;

	private String meddelandeTyp;

	private String text;

	public String getFormansTyp() {
		return formansTyp;
	}

	public String getMeddelandeTyp() {
		return meddelandeTyp;
	}

	public String getText() {
		return text;
	}

	public void setFormansTyp(String formansTyp) {
		this.formansTyp = formansTyp;
	}

	public void setMeddelandeTyp(String meddelandeTyp) {
		this.meddelandeTyp = meddelandeTyp;
	}

	public void setText(String text) {
		this.text = text;
	}
}
