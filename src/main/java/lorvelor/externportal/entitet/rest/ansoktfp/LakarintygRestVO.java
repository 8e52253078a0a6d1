/*
 * Bean pairing the villLamnaInformation flag with a chosen AnledningRestVO. The constructor fills
 * in defaults so that a new instance can be read without any setter being called first.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

@SuppressWarnings("serial")
public class LakarintygRestVO implements Serializable {

	private boolean villLamnaInformation;
	private AnledningRestVO anledning;
	
	public LakarintygRestVO()
	{
		// Until setAnledning replaces it, anledning is never null here; its default is the text
		// "Ej valt" with id -1.
		villLamnaInformation = false;
		anledning = new AnledningRestVO();
		anledning.setValdAnledningText("Ej valt");
		anledning.setValdAnledningId(-1);
	}

	public AnledningRestVO getAnledning() {
		return anledning;
	}

	public void setAnledning(AnledningRestVO anledning) {
		this.anledning = anledning;
	}

	public boolean isVillLamnaInformation() {
		return villLamnaInformation;
	}

	public void setVillLamnaInformation(boolean lamnainformation) {
		this.villLamnaInformation = lamnainformation;
	}
}
