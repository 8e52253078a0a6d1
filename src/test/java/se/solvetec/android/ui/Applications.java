/*
 * Builds VabApplication objects for the UI tests from data made in memory. newApplication fills an
 * AppComponent with the current time, six reason groups made by group, empty personal details, one
 * child, a history fetch marked successful and a status answered no. It then wraps that component
 * with the child selected. completeApplication starts from newApplication and fills in history,
 * income, employer, contact, account and childcare details by changing those same objects in
 * place. Each call makes new objects, so tests can change what they get without affecting each
 * other.
 */
package se.solvetec.android.ui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.MinaTfpUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnDetailedRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnUppgifterSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.currenttime.CurrentTimeSvarRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaInkomstUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.BarnomsorgTyp;
import lorvelor.externportal.entitet.rest.ansoktfp.barnuppgifter.BarnomsorgRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewBarnomsorgKontaktuppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikInfoRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabStatus;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.ArbetslosStatus;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.BorIhopStatus;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.KompletterandeUppgifterSvarRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontoUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.MinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaArbetsgivareRestVO;
import se.solvetec.android.model.AppComponent;
import se.solvetec.android.model.VabApplication;

/**
 * A VAB application for a child, as the list of children starts one, from made-up fetched data.
 */
public class Applications {

    /**
     * Builds a reason group from a heading and alternating id and text arguments. For example,
     * group("Läkarintyg", 10, "Ja", 11, "Nej") gives two entries: 10 with "Ja" and 11 with "Nej".
     * With only a heading, the list is empty but not null. An odd count of arguments fails with
     * ArrayIndexOutOfBoundsException at the missing text, and an id that is not an Integer fails
     * with ClassCastException.
     */
    static AnledningarVABRestVO group(String rubrik, Object... idsAndValues) {
        AnledningarVABRestVO group = new AnledningarVABRestVO();
        group.setRubrik(rubrik);
        List<AnledningVABRestVO> anledningar = new ArrayList<>();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            AnledningVABRestVO anledning = new AnledningVABRestVO();
            anledning.setId((Integer) idsAndValues[i]);
            anledning.setValue((String) idsAndValues[i + 1]);
            anledningar.add(anledning);
        }
        group.setAnledningar(anledningar);
        return group;
    }

    /**
     * ApplyTest's sendRefusesIncompleteApplications expects this application to fail the days,
     * reason, childcare and phone checks.
     */
    public static VabApplication newApplication() {
        AppComponent info = new AppComponent();
        CurrentTimeSvarRestVO time = new CurrentTimeSvarRestVO();
        time.setTid(new Date());
        info.setCurrentTime(time);
        AnledningarVABSvarRestVO reasons = new AnledningarVABSvarRestVO();
        reasons.setSjukdomEllerSmitta(group("Sjukdom eller smitta", 1, "Sjukdom", 2, "Smitta"));
        reasons.setOrdinarieVardareSjuk(group("Ordinarie vårdare sjuk"));
        reasons.setKontaktdagar(group("Kontaktdagar", 3, "Inskolning"));
        reasons.setAnnanAnledning(group("Annan anledning"));
        reasons.setLakarintyg(group("Läkarintyg", 10, "Ja", 11, "Nej"));
        reasons.setAndraForaldernInteJobbat(group("Andra föräldern", 20, "Sjuk", 21, "Studerade"));
        info.setLakarintygInfo(reasons);
        MinaTfpUppgifterRestVO mina = new MinaTfpUppgifterRestVO();
        NyaMinaUppgifterRestVO nya = new NyaMinaUppgifterRestVO();
        // Empty objects and an empty employer list are set here rather than left null.
        // completeApplication later fills the income object in place and replaces the list.
        nya.setInkomstUppgifter(new NyaInkomstUppgifterRestVO());
        nya.setArbetsgivare(new ArrayList<NyaArbetsgivareRestVO>());
        mina.setNyaMinaUppgifter(nya);
        MinaUppgifterRestVO befintliga = new MinaUppgifterRestVO();
        befintliga.setKontaktUppgifter(new KontaktUppgifterRestVO());
        befintliga.setKontoUppgifter(new KontoUppgifterRestVO());
        mina.setBefintligaMinaUppgifter(befintliga);
        info.setMinaTfpUppgifter(mina);
        BarnRestVO child = new BarnRestVO();
        // ApplyTest expects this number to be shown with a hyphen before its last four digits, as
        // 20101010-1010.
        child.setPersonnummer("201010101010");
        BarnDetailedRestVO barn = new BarnDetailedRestVO(child, new BarnUppgifterSvarRestVO());
        // singletonList holds the same child that is selected below, so the selected child is in
        // the list. The list is fixed-size, and adding a second child to it throws
        // UnsupportedOperationException.
        info.setBarnList(Collections.singletonList(barn));
        VabHistorikSvarRestVO historik = new VabHistorikSvarRestVO();
        // ApplyTest sets this to false on another application and expects the form to show a
        // dialog.
        historik.setLyckadHamtning(true);
        info.setHistorik(historik);
        KompletterandeUppgifterSvarRestVO status = new KompletterandeUppgifterSvarRestVO();
        status.setArbetslosStatus(ArbetslosStatus.NEJ);
        status.setBorIhopStatus(BorIhopStatus.NEJ);
        status.setVisaBorIhopFraga(false);
        info.setArbetslosInfo(status);
        VabApplication application = new VabApplication(info);
        application.setSelectedBarn(barn);
        application.setMinaUppgifter(new NewMinaUppgifterRestVO(nya));
        // Not unemployed, as the list sets it from the status.
        application.getArbetslos().setTyp(2);
        return application;
    }

    /**
     * An application whose sections are all filled in, for a user with an employment income,
     * one employer and a paid VAB day in the child's history the day before yesterday.
     */
    public static VabApplication completeApplication() {
        // The additions below change the objects inside the application that newApplication
        // returned, reached through getInfo.
        VabApplication application = newApplication();
        VabHistorikInfoRestVO paid = new VabHistorikInfoRestVO();
        // Because the 1000L factor is last, the product is a long: 172800000 milliseconds, or two
        // days. ApplyTest finds this paid day with day(activity, 2).
        paid.setDatum(new Date(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L));
        paid.setStatus(VabStatus.UTBETALD);
        paid.setOmfattning(1.0);
        // The singletonList is wrapped in an ArrayList because a singletonList cannot be changed,
        // while the copy can be added to later.
        application.getInfo().getHistorik().setVabHistorikInfoRestVO(new ArrayList<>(Collections.singletonList(paid)));
        NyaInkomstUppgifterRestVO income = application.getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().getInkomstUppgifter();
        income.setArsinkomstSGIA(365000);
        // ApplyTest's preliminaryAmountFromTheServer expects 800 before taxes and 560 after, which
        // is 800 less this 30 percent.
        income.setSkatteAvdragProcent(30);
        NyaArbetsgivareRestVO employer = new NyaArbetsgivareRestVO();
        employer.setNamn("Verkstaden AB");
        employer.setSysselsattning("Montör");
        application.getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().setArbetsgivare(new ArrayList<>(Collections.singletonList(employer)));
        KontaktUppgifterRestVO contact = new KontaktUppgifterRestVO();
        contact.setTelefonNummerHem("070-123 45 67");
        application.getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().setKontaktUppgifter(contact);
        KontoUppgifterRestVO konto = new KontoUppgifterRestVO();
        konto.setKontoTyp(1);
        application.getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter().setKontoUppgifter(konto);
        // This object is built again only after the edits above, so it is made from the filled-in
        // values rather than the empty ones newApplication used.
        application.setMinaUppgifter(new NewMinaUppgifterRestVO(application.getInfo().getMinaTfpUppgifter().getNyaMinaUppgifter()));
        BarnomsorgRestVO registered = new BarnomsorgRestVO();
        registered.setNamn("Solrosen");
        // The child's registered childcare gets the same name that the childcare contact details
        // below use.
        application.getSelectedBarn().getUppgifter().setBarnomsorg(registered);
        NewBarnomsorgKontaktuppgifterRestVO care = application.getBarnomsorgKontaktuppgifter();
        care.setBefintligaUppgifterStammer(true);
        care.setTyp(BarnomsorgTyp.SKOLA);
        care.setNamn("Solrosen");
        care.setAdress("Blomvägen 1");
        care.setPostnummer("12345");
        care.setPostort("Staden");
        return application;
    }
}
