/*
 * Part of the stand-in for the app's server (see StubServer): the one user that it knows, with
 * that user's details, children and the reasons that can be given, as the server keeps them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.BarnomsorgTyp;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.MinaTfpUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnListaSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnUppgifterSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnomsorgRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.KontaktDagarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.UttagnaKontaktdagarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.ArbetslosStatus;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.BorIhopStatus;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.KompletterandeUppgifterSvarRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.InkomstUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontoUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.MinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaArbetsgivareRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaInkomstUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaMinaUppgifterRestVO;

class UserData {

    /**
     * Personal numbers and names of the user's children; the first goes to preschool, the second
     * to a childminder.
     */
    static final String[][] CHILDREN = {{"201010101010", "Alva"}, {"201512125555", "Bo"}};

    /** Bo's other guardian, whom the user lives with: personal number and name. */
    static final String[] OTHER_GUARDIAN = {"198505051238", "Kim"};

    static boolean isChild(String personalNumber) {
        return CHILDREN[0][0].equals(personalNumber) || CHILDREN[1][0].equals(personalNumber);
    }

    static MinaTfpUppgifterRestVO details() {
        KontaktUppgifterRestVO contact = new KontaktUppgifterRestVO();
        contact.setTelefonNummerHem("070-123 45 67");
        KontoUppgifterRestVO account = new KontoUppgifterRestVO();
        account.setKontoTyp(1);
        account.setClearingNummer("8327");
        account.setKontoNummer("1234567");
        InkomstUppgifterRestVO registeredIncome = new InkomstUppgifterRestVO();
        registeredIncome.setArsinkomstSGIA(365000);
        registeredIncome.setSkatteAvdragProcent(30);
        MinaUppgifterRestVO registered = new MinaUppgifterRestVO();
        registered.setKontaktUppgifter(contact);
        registered.setKontoUppgifter(account);
        registered.setInkomstUppgifter(registeredIncome);
        NyaInkomstUppgifterRestVO income = new NyaInkomstUppgifterRestVO();
        income.setArsinkomstSGIA(365000);
        income.setSkatteAvdragProcent(30);
        NyaArbetsgivareRestVO employer = new NyaArbetsgivareRestVO();
        employer.setNamn("Verkstaden AB");
        employer.setSysselsattning("Montör");
        NyaMinaUppgifterRestVO given = new NyaMinaUppgifterRestVO();
        given.setInkomstUppgifter(income);
        given.setArbetsgivare(new ArrayList<>(Collections.singletonList(employer)));
        given.setKontaktUppgifter(contact);
        given.setKontoUppgifter(account);
        MinaTfpUppgifterRestVO details = new MinaTfpUppgifterRestVO();
        details.setBefintligaMinaUppgifter(registered);
        details.setNyaMinaUppgifter(given);
        return details;
    }

    static BarnListaSvarRestVO children() {
        List<BarnRestVO> children = new ArrayList<>();
        for (String[] child : CHILDREN) {
            BarnRestVO barn = new BarnRestVO();
            barn.setPersonnummer(child[0]);
            barn.setVisningsnamn(child[1]);
            children.add(barn);
        }
        BarnListaSvarRestVO list = new BarnListaSvarRestVO();
        list.setBarnRestVO(children);
        return list;
    }

    /** A child's details, or null for a child that is not the user's. */
    static BarnUppgifterSvarRestVO childDetails(String personalNumber) {
        if (!isChild(personalNumber)) {
            return null;
        }
        BarnUppgifterSvarRestVO details = new BarnUppgifterSvarRestVO();
        boolean first = CHILDREN[0][0].equals(personalNumber);
        BarnomsorgRestVO care = new BarnomsorgRestVO();
        care.setTyp(first ? BarnomsorgTyp.SKOLA : BarnomsorgTyp.ANNAT);
        care.setNamn(first ? "Solrosen" : "Dagmamma Eva");
        care.setAdress(first ? "Blomvägen 1" : "Ekvägen 2");
        care.setPostnummer("12345");
        care.setPostort("Staden");
        details.setBarnomsorg(care);
        UttagnaKontaktdagarRestVO used = new UttagnaKontaktdagarRestVO();
        used.setAr(Calendar.getInstance().get(Calendar.YEAR));
        used.setUttagnaKontaktdagar(first ? 2 : 0);
        KontaktDagarRestVO contactDays = new KontaktDagarRestVO();
        contactDays.setMaxAntalKontaktdagarPerAR(10);
        contactDays.setUttagnaKontaktdagar(new ArrayList<>(Collections.singletonList(used)));
        details.setKontaktdagar(contactDays);
        details.setForhandsbeslut(new ArrayList<>());
        return details;
    }

    private static AnledningarVABRestVO group(int id, String rubrik, String... values) {
        AnledningarVABRestVO group = new AnledningarVABRestVO();
        group.setId(id);
        group.setRubrik(rubrik);
        List<AnledningVABRestVO> reasons = new ArrayList<>();
        for (String value : values) {
            AnledningVABRestVO reason = new AnledningVABRestVO();
            reason.setId(id * 10 + reasons.size() + 1);
            reason.setValue(value);
            reasons.add(reason);
        }
        group.setAnledningar(reasons);
        return group;
    }

    static AnledningarVABSvarRestVO reasons() {
        AnledningarVABSvarRestVO reasons = new AnledningarVABSvarRestVO();
        reasons.setSjukdomEllerSmitta(group(1, "Barnet är sjukt eller smittat", "Sjukdom", "Smitta"));
        reasons.setOrdinarieVardareSjuk(group(2, "Den som brukar ta hand om barnet är sjuk"));
        reasons.setKontaktdagar(group(3, "Kontaktdag", "Inskolning", "Utvecklingssamtal"));
        reasons.setAnnanAnledning(group(4, "Annan anledning"));
        reasons.setLakarintyg(group(5, "Läkarintyg", "Ja", "Nej, inte ännu"));
        reasons.setAndraForaldernInteJobbat(group(6, "Varför arbetade inte den andra föräldern?", "Sjuk", "Studerade", "Arbetslös"));
        return reasons;
    }

    /**
     * The user's status for a child, or null for a child that is not the user's. For Bo, whose
     * other guardian the user lives with, the live-together question is asked.
     */
    static KompletterandeUppgifterSvarRestVO status(String personalNumber) {
        if (!isChild(personalNumber)) {
            return null;
        }
        boolean asked = CHILDREN[1][0].equals(personalNumber);
        KompletterandeUppgifterSvarRestVO status = new KompletterandeUppgifterSvarRestVO();
        status.setArbetslosStatus(ArbetslosStatus.NEJ);
        status.setBorIhopStatus(asked ? BorIhopStatus.JA : BorIhopStatus.NEJ);
        status.setVisaBorIhopFraga(asked);
        if (asked) {
            status.setVardnadshavarePersonnummer(OTHER_GUARDIAN[0]);
            status.setVardnadshavareNamn(OTHER_GUARDIAN[1]);
        }
        return status;
    }
}
