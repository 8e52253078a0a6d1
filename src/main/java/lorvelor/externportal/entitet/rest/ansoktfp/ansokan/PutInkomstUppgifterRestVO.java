/*
 * Holds income figures in outgoing form, built from a NyaInkomstUppgifterRestVO with its two
 * date-like values turned into Long via getTime(). secureAgainst compares every field with another
 * NyaInkomstUppgifterRestVO. It returns this at the first difference, or null when all fields
 * match. NewMinaUppgifterRestVO stores that result, so unchanged income data comes out as null
 * there.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.ansokan;

import lorvelor.externportal.entitet.rest.minauppgifter.NyaInkomstUppgifterRestVO;

import java.io.Serializable;

public class PutInkomstUppgifterRestVO implements Serializable {

	private int arsarbetstidDagar;
	private int arsarbetstidTimmar;
	private int arsinkomstSGIA;
	private int inkomstEgenverkSGIB;
	private int karensTid;
	private Long loneavtaletUnderskrivet;
	private Long lonenGallerFrom;

	/**
	 * A null source leaves every int at 0 and both Longs null. That is what NewMinaUppgifterRestVO
	 * produces when its source has no income data.
	 */
	public PutInkomstUppgifterRestVO(NyaInkomstUppgifterRestVO nyaInkomstUppgifterRestVO) {
		if (nyaInkomstUppgifterRestVO == null) {
			return;
		}

		this.arsarbetstidDagar = nyaInkomstUppgifterRestVO.getArsarbetstidDagar();
		this.arsarbetstidTimmar = nyaInkomstUppgifterRestVO.getArsarbetstidTimmar();
		this.arsinkomstSGIA = nyaInkomstUppgifterRestVO.getArsinkomstSGIA();
		this.inkomstEgenverkSGIB = nyaInkomstUppgifterRestVO.getInkomstEgenverkSGIB();
		this.karensTid = nyaInkomstUppgifterRestVO.getKarensTid();
		// Null stays null rather than being converted, so a missing value remains distinct from a
		// time of 0.
		this.loneavtaletUnderskrivet = nyaInkomstUppgifterRestVO.getLoneavtaletUnderskrivet() != null ?
				nyaInkomstUppgifterRestVO.getLoneavtaletUnderskrivet().getTime() :
				null;
		this.lonenGallerFrom = nyaInkomstUppgifterRestVO.getLonenGallerFrom() != null ?
				nyaInkomstUppgifterRestVO.getLonenGallerFrom().getTime() :
				null;
	}

	public int getArsarbetstidDagar() {
		return arsarbetstidDagar;
	}

	public int getArsarbetstidTimmar() {
		return arsarbetstidTimmar;
	}

	public int getArsinkomstSGIA() {
		return arsinkomstSGIA;
	}

	public int getInkomstEgenverkSGIB() {
		return inkomstEgenverkSGIB;
	}

	public int getKarensTid() {
		return karensTid;
	}

	public Long getLoneavtaletUnderskrivet() {
		return loneavtaletUnderskrivet;
	}

	public Long getLonenGallerFrom() {
		return lonenGallerFrom;
	}

	// Returns this when any value differs from the given one, otherwise null
	public PutInkomstUppgifterRestVO secureAgainst(NyaInkomstUppgifterRestVO other) {
		// other must be non-null. The int fields are compared first, and each returns at the first
		// mismatch.
		if (arsarbetstidDagar != other.getArsarbetstidDagar()) {
			return this;
		}

		if (arsarbetstidTimmar != other.getArsarbetstidTimmar()) {
			return this;
		}

		if (arsinkomstSGIA != other.getArsinkomstSGIA()) {
			return this;
		}

		if (inkomstEgenverkSGIB != other.getInkomstEgenverkSGIB()) {
			return this;
		}

		if (karensTid != other.getKarensTid()) {
			return this;
		}

		// The four null checks run before the value checks. By the comparisons below, a non-null
		// value on one side therefore means a non-null value on the other.
		if (loneavtaletUnderskrivet != null && other.getLoneavtaletUnderskrivet() == null) {
			return this;
		}

		if (lonenGallerFrom != null && other.getLonenGallerFrom() == null) {
			return this;
		}

		if (loneavtaletUnderskrivet == null && other.getLoneavtaletUnderskrivet() != null) {
			return this;
		}

		if (lonenGallerFrom == null && other.getLonenGallerFrom() != null) {
			return this;
		}

		// Here this field is known to be non-null, so the Long unboxes and compares by value. A
		// stored 1000L against a getTime() of 1000 matches and falls through, while 1001 returns
		// this.
		if (other.getLoneavtaletUnderskrivet() != null) {
			if (loneavtaletUnderskrivet != other.getLoneavtaletUnderskrivet().getTime()) {
				return this;
			}
		}

		if (other.getLonenGallerFrom() != null) {
			if (lonenGallerFrom != other.getLonenGallerFrom().getTime()) {
				return this;
			}
		}

		// Reached only when all seven fields match.
		return null;
	}

	public void setArsarbetstidDagar(int arsarbetstidDagar) {
		this.arsarbetstidDagar = arsarbetstidDagar;
	}

	public void setArsarbetstidTimmar(int arsarbetstidTimmar) {
		this.arsarbetstidTimmar = arsarbetstidTimmar;
	}

	public void setArsinkomstSGIA(int arsinkomstSGIA) {
		this.arsinkomstSGIA = arsinkomstSGIA;
	}

	public void setInkomstEgenverkSGIB(int inkomstEgenverkSGIB) {
		this.inkomstEgenverkSGIB = inkomstEgenverkSGIB;
	}

	public void setKarensTid(int karensTid) {
		this.karensTid = karensTid;
	}

	public void setLoneavtaletUnderskrivet(Long loneavtaletUnderskrivet) {
		this.loneavtaletUnderskrivet = loneavtaletUnderskrivet;
	}

	public void setLonenGallerFrom(Long lonenGallerFrom) {
		this.lonenGallerFrom = lonenGallerFrom;
	}

}
