/*
 * Groups three single AnledningRestVO slots, a list of AnledningRestVO in sjukdomEllerSmitta, and
 * an integer typ. The list getter creates its list on demand, and typ is kept out of Jackson
 * processing.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

public class AnledningarAnsokanRestVO implements Serializable {

	private AnledningRestVO annanAnledning;
	private AnledningRestVO kontaktdagar;
	private AnledningRestVO ordinarieVardareSjuk;
	private List<AnledningRestVO> sjukdomEllerSmitta;
	@JsonIgnore
	private int typ;

	public AnledningRestVO getAnnanAnledning() {

		return annanAnledning;
	}

	public AnledningRestVO getKontaktdagar() {

		return kontaktdagar;
	}

	public AnledningRestVO getOrdinarieVardareSjuk() {

		return ordinarieVardareSjuk;
	}

	/**
	 * This is the only slot here that can hold several AnledningRestVO entries. A null field is
	 * replaced by a stored empty list, so callers can append to it directly.
	 */
	public List<AnledningRestVO> getSjukdomEllerSmitta() {
		if (sjukdomEllerSmitta == null) {
			sjukdomEllerSmitta = new ArrayList<>();
		}
		return sjukdomEllerSmitta;
	}

	@JsonIgnore
	public int getTyp() {

		return typ;
	}

	public void setAnnanAnledning(AnledningRestVO annanAnledning) {

		this.annanAnledning = annanAnledning;
	}

	public void setKontaktdagar(AnledningRestVO kontaktdagar) {

		this.kontaktdagar = kontaktdagar;
	}

	public void setOrdinarieVardareSjuk(AnledningRestVO ordinarieVardareSjuk) {

		this.ordinarieVardareSjuk = ordinarieVardareSjuk;
	}

	public void setSjukdomEllerSmitta(List<AnledningRestVO> sjukdomEllerSmitta) {

		this.sjukdomEllerSmitta = sjukdomEllerSmitta;
	}

	@JsonIgnore
	public void setTyp(int typ) {

		this.typ = typ;
	}

}
