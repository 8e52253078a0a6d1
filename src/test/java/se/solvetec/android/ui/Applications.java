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
import se.solvetec.android.model.AppComponent;
import se.solvetec.android.model.VabApplication;

/**
 * A VAB application for a child, as the list of children starts one, from made-up fetched data.
 */
public class Applications {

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
        nya.setInkomstUppgifter(new NyaInkomstUppgifterRestVO());
        mina.setNyaMinaUppgifter(nya);
        info.setMinaTfpUppgifter(mina);
        BarnRestVO child = new BarnRestVO();
        child.setPersonnummer("201010101010");
        BarnDetailedRestVO barn = new BarnDetailedRestVO(child, new BarnUppgifterSvarRestVO());
        info.setBarnList(Collections.singletonList(barn));
        VabApplication application = new VabApplication(info);
        application.setSelectedBarn(barn);
        application.setMinaUppgifter(new NewMinaUppgifterRestVO(nya));
        return application;
    }
}
