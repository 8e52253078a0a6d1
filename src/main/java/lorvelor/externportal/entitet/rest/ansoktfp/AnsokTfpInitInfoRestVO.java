/*
 * Bundles one AnledningarDataRestVO, an integer arbetslosStatus, a list of BarnInitRestVO, a ctn
 * string and a long tidsStampel, all stored as given.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AnsokTfpInitInfoRestVO implements Serializable {

	private AnledningarDataRestVO anledningarData;
	private int arbetslosStatus;
	private List<BarnInitRestVO> barn;
	private String ctn;
	private long tidsStampel;

	public AnledningarDataRestVO getAnledningarData() {

		return anledningarData;
	}

	public int getArbetslosStatus() {

		return arbetslosStatus;
	}

	/**
	 * Creates and stores an empty list when barn is null, so a caller with no entries still gets a
	 * list to iterate over or add to.
	 */
	public List<BarnInitRestVO> getBarn() {
		if (barn == null) {
			barn = new ArrayList<>();
		}
		return barn;
	}

	public String getCtn() {

		return ctn;
	}

	public long getTidsStampel() {

		return tidsStampel;
	}

	public void setAnledningarData(AnledningarDataRestVO anledningarData) {

		this.anledningarData = anledningarData;
	}

	public void setArbetslosStatus(int arbetslosStatus) {

		this.arbetslosStatus = arbetslosStatus;
	}

	public void setBarn(List<BarnInitRestVO> barn) {

		this.barn = barn;
	}

	public void setCtn(String ctn) {

		this.ctn = ctn;
	}

	public void setTidsStampel(long tidsStampel) {

		this.tidsStampel = tidsStampel;
	}

}
