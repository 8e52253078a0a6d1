/*
 * Collects a kvittensnummer string with two lists, one of FelMeddelandeRestVO and one of
 * SvarMeddelandeRestVO. Both list getters create and store an empty list when the field is null. A
 * caller can therefore add messages straight through a getter without calling a setter first, and
 * an empty object reports empty lists rather than null.
 */
package lorvelor.externportal.entitet.rest.ansoktfp;

import lorvelor.externportal.entitet.rest.generellt.FelMeddelandeRestVO;
import lorvelor.externportal.entitet.rest.generellt.SvarMeddelandeRestVO;

import java.util.ArrayList;
import java.util.List;

public class AnsokRestVOSvar {

	private List<FelMeddelandeRestVO> felmeddelanden;

	private String kvittensnummer;

	private List<SvarMeddelandeRestVO> svarsmeddelanden;

	public AnsokRestVOSvar() {

	}

	public List<FelMeddelandeRestVO> getFelmeddelanden() {
		if (felmeddelanden == null) {
			felmeddelanden = new ArrayList<>();
		}
		return felmeddelanden;
	}

	public String getKvittensnummer() {

		return kvittensnummer;
	}

	public List<SvarMeddelandeRestVO> getSvarsmeddelanden() {
		if (svarsmeddelanden == null) {
			svarsmeddelanden = new ArrayList<>();
		}
		return svarsmeddelanden;
	}

	public void setFelmeddelanden(List<FelMeddelandeRestVO> felmeddelanden) {

		this.felmeddelanden = felmeddelanden;
	}

	public void setKvittensnummer(String kvittensnummer) {

		this.kvittensnummer = kvittensnummer;
	}

	public void setSvarsmeddelanden(List<SvarMeddelandeRestVO> svarsmeddelanden) {

		this.svarsmeddelanden = svarsmeddelanden;
	}

}
