/*
 * Holds the fields shared by the two beans that extend it, AnsokTfpRestVO and AnsokTfp10RestVO, so
 * each subclass declares only its own extra fields. Values go in and out through plain accessors
 * with no checks. The one list field is created on demand. The anmalning and avserBarnet fields
 * are excluded from Jackson processing, so they can only be filled by code that calls their
 * setters.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.annotate.JsonIgnore;

abstract class AbstractAnsokTfpRestVO implements Serializable {

	/**
	 * Static, so the value 3 is shared by every instance of both subclasses, and no setter exists
	 * to change it.
	 */
	private static final int kanal = 3;
	private AnledningRestVO anledningSenAnmalan;
	@JsonIgnore
	private TfpAnmalningRestVO anmalning;
	private ArbetslosRestVO arbetslos;
	private AvserAnmalanRestVO avserAnmalan;
	/**
	 * Excluded from Jackson in the same way as anmalning, so only setAvserBarnet can populate it.
	 */
	@JsonIgnore
	private BarnInitRestVO avserBarnet;
	private BarnomsorgKontaktuppgifterRestVO barnomsorgKontaktuppgifter;
	private List<DagOchOmfattningRestVO> dagarOchOmfattning;
	private boolean fortsattningsAnsokan;
	private LakarintygRestVO lakarintyg;
	private MinaTfpUppgifterRestVO minaUppgifter;

	public AnledningRestVO getAnledningSenAnmalan() {

		return anledningSenAnmalan;
	}

	@JsonIgnore
	public TfpAnmalningRestVO getAnmalning() {

		return anmalning;
	}

	public ArbetslosRestVO getArbetslos() {

		return arbetslos;
	}

	public AvserAnmalanRestVO getAvserAnmalan() {

		return avserAnmalan;
	}

	@JsonIgnore
	public BarnInitRestVO getAvserBarnet() {

		return avserBarnet;
	}

	public BarnomsorgKontaktuppgifterRestVO getBarnomsorgKontaktuppgifter() {

		return barnomsorgKontaktuppgifter;
	}

	/**
	 * Creates and stores an empty ArrayList when the field is null, so callers can add entries
	 * straight through the getter and repeated calls return the same list. A later
	 * setDagarOchOmfattning(null) only resets the field, and the next call creates a fresh list.
	 */
	public List<DagOchOmfattningRestVO> getDagarOchOmfattning() {
		if (dagarOchOmfattning == null) {
			dagarOchOmfattning = new ArrayList<>();
		}
		return dagarOchOmfattning;
	}

	/**
	 * Kanalen är alltid konstant
	 */
	public int getKanal() {

		return kanal;
	}

	public LakarintygRestVO getLakarintyg() {

		return lakarintyg;
	}

	public MinaTfpUppgifterRestVO getMinaUppgifter() {

		return minaUppgifter;
	}

	public boolean isFortsattningsAnsokan() {

		return fortsattningsAnsokan;
	}

	public void setAnledningSenAnmalan(AnledningRestVO anledningSenAnmalan) {

		this.anledningSenAnmalan = anledningSenAnmalan;
	}

	@JsonIgnore
	public void setAnmalning(TfpAnmalningRestVO anmalning) {

		this.anmalning = anmalning;
	}

	public void setArbetslos(ArbetslosRestVO arbetslos) {

		this.arbetslos = arbetslos;
	}

	public void setAvserAnmalan(AvserAnmalanRestVO avserAnmalan) {

		this.avserAnmalan = avserAnmalan;
	}

	@JsonIgnore
	public void setAvserBarnet(BarnInitRestVO avserBarnet) {

		this.avserBarnet = avserBarnet;
	}

	public void setBarnomsorgKontaktuppgifter(BarnomsorgKontaktuppgifterRestVO barnomsorgKontaktuppgifter) {

		this.barnomsorgKontaktuppgifter = barnomsorgKontaktuppgifter;
	}

	public void setDagarOchOmfattning(List<DagOchOmfattningRestVO> dagarOchOmfattning) {

		this.dagarOchOmfattning = dagarOchOmfattning;
	}

	public void setFortsattningsAnsokan(boolean fortsattningsAnsokan) {

		this.fortsattningsAnsokan = fortsattningsAnsokan;
	}

	public void setLakarintyg(LakarintygRestVO lakarintyg) {

		this.lakarintyg = lakarintyg;
	}

	public void setMinaUppgifter(MinaTfpUppgifterRestVO minaUppgifter) {

		this.minaUppgifter = minaUppgifter;
	}

}
