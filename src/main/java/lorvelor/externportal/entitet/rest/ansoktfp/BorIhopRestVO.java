/*
 * Holds a status string, a VardnadshavareRestVO and a visaFraga flag; BarnInitRestVO keeps one of
 * these as borIhop.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;

public class BorIhopRestVO implements Serializable {

	/**
	 * These fields have package access rather than private, so other classes in this package can
	 * read and write them without going through the accessors.
	 */
	String status;
	VardnadshavareRestVO vardnadshavare;
	boolean visaFraga;

	public String getStatus() {

		return status;
	}

	public VardnadshavareRestVO getVardnadshavare() {

		return vardnadshavare;
	}

	public boolean isVisaFraga() {

		return visaFraga;
	}

	public void setStatus(String status) {

		this.status = status;
	}

	public void setVardnadshavare(VardnadshavareRestVO vardnadshavare) {

		this.vardnadshavare = vardnadshavare;
	}

	public void setVisaFraga(boolean visaFraga) {

		this.visaFraga = visaFraga;
	}

}
