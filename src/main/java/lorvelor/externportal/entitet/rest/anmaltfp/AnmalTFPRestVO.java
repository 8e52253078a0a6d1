/*
 * Stores a string barnId, two boolean flags, a personnummerVuxen string and a fixed channel number
 * as a plain serializable bean, with no logic beyond storing and returning values.
 */
package lorvelor.externportal.entitet.rest.anmaltfp;

import java.io.Serializable;

public class AnmalTFPRestVO implements Serializable {

	private static final long serialVersionUID = -163793447286721463L;

	private String barnId;
	/**
	 * Final and set to 3 with no setter, so getKanalId returns 3 for every instance no matter what
	 * the other fields hold.
	 */
	private final int kanalId = 3;
	private boolean pappadagar;
	private boolean papper;

	private String personnummerVuxen;

	public AnmalTFPRestVO() {

	}

	public String getBarnId() {

		return barnId;
	}

	public int getKanalId() {

		return kanalId;
	}

	public String getPersonnummerVuxen() {

		return personnummerVuxen;
	}

	public boolean isPappadagar() {

		return pappadagar;
	}

	public boolean isPapper() {

		return papper;
	}

	public void setBarnId(String barnId) {

		this.barnId = barnId;
	}

	public void setPappadagar(boolean pappadagar) {

		this.pappadagar = pappadagar;
	}

	public void setPapper(boolean papper) {

		this.papper = papper;
	}

	public void setPersonnummerVuxen(String personnummerVuxen) {

		this.personnummerVuxen = personnummerVuxen;
	}

}
