/*
 * Holds one VAB application for a child: every part the user fills in is written straight into the
 * request body ansokan, while the AppComponent supplies server data such as the user's fetched
 * details. The getters hand out the body's live objects, so screens such as AbsenceFragment edit
 * the body by changing what they get back. The lateness reason, the linked report and the
 * continuation flag are kept in fields beside the body, not written into it.
 */
package se.solvetec.android.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.TfpAnmalningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnledningarAnsokanRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnsokanAvserRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewAnsokanTfpRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewArbetslosRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewBarnomsorgKontaktuppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewDagOchOmfattningRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewLakarintygRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewSamboendeRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnDetailedRestVO;

/**
 * A VAB application being filled in for one child: the application's parts, kept in the
 * application body that is sent, and the info fetched for it. It starts with no reason chosen
 * (type -1), no days, and empty childcare, cohabitation and unemployment parts.
 */
public class VabApplication implements Serializable {

    /**
     * Held by reference, not copied; read by clearMinaUppgifter when no details are passed.
     */
    private final AppComponent info;
    /**
     * The field is never reassigned, so the body handed out by getAnsokan stays the one the
     * getters and setters work on.
     */
    private final NewAnsokanTfpRestVO ansokan = new NewAnsokanTfpRestVO();
    private BarnDetailedRestVO selectedBarn;
    private NewAnledningRestVO anledningSenAnmalan;
    private TfpAnmalningRestVO anmalning;
    private boolean fortsattningsAnsokan;

    public VabApplication(AppComponent info) {
        this.info = info;
        // Default parts are created here so the getters for reasons, days, childcare, cohabitation
        // and unemployment never return null on a new application; my details and the doctor's
        // certificate are not created and stay null until set.
        NewAnledningarAnsokanRestVO anledningar = new NewAnledningarAnsokanRestVO();
        anledningar.setTyp(-1);
        ansokan.setAnledningarAnsokan(anledningar);
        ansokan.setDagarOchOmfattning(new ArrayList<NewDagOchOmfattningRestVO>());
        ansokan.setBarnomsorgKontaktuppgifter(new NewBarnomsorgKontaktuppgifterRestVO());
        ansokan.setSamboende(new NewSamboendeRestVO());
        ansokan.setArbetslos(new NewArbetslosRestVO());
    }

    public AppComponent getInfo() {
        return info;
    }

    public NewAnsokanTfpRestVO getAnsokan() {
        return ansokan;
    }

    public BarnDetailedRestVO getSelectedBarn() {
        return selectedBarn;
    }

    /**
     * The child that the application is for; the application body names it.
     */
    public void setSelectedBarn(BarnDetailedRestVO selectedBarn) {
        // Builds a fresh target for the body from the child's personal number and display name,
        // replacing any earlier one; selectedBarn and its child must be non-null.
        this.selectedBarn = selectedBarn;
        NewAnsokanAvserRestVO avser = new NewAnsokanAvserRestVO();
        avser.setBarnId(selectedBarn.getBarn().getPersonnummer());
        avser.setNamn(selectedBarn.getBarn().getVisningsnamn());
        ansokan.setAnsokanAvser(avser);
    }

    public NewAnledningarAnsokanRestVO getAnledningarAnsokan() {
        return ansokan.getAnledningarAnsokan();
    }

    /**
     * Returns the body's list itself, so adding or removing days here changes what is sent.
     */
    public List<NewDagOchOmfattningRestVO> getDagarOchOmfattning() {
        return ansokan.getDagarOchOmfattning();
    }

    public NewMinaUppgifterRestVO getMinaUppgifter() {
        return ansokan.getMinaUppgifter();
    }

    public void setMinaUppgifter(NewMinaUppgifterRestVO minaUppgifter) {
        ansokan.setMinaUppgifter(minaUppgifter);
    }

    public NewBarnomsorgKontaktuppgifterRestVO getBarnomsorgKontaktuppgifter() {
        return ansokan.getBarnomsorgKontaktuppgifter();
    }

    public void setBarnomsorgKontaktuppgifter(NewBarnomsorgKontaktuppgifterRestVO barnomsorgKontaktuppgifter) {
        ansokan.setBarnomsorgKontaktuppgifter(barnomsorgKontaktuppgifter);
    }

    public NewSamboendeRestVO getSamboende() {
        return ansokan.getSamboende();
    }

    public void setSamboende(NewSamboendeRestVO samboende) {
        ansokan.setSamboende(samboende);
    }

    public NewArbetslosRestVO getArbetslos() {
        return ansokan.getArbetslos();
    }

    /**
     * Null until setLakarintyg is called, since the constructor creates no certificate part.
     */
    public NewLakarintygRestVO getLakarintyg() {
        return ansokan.getLakarintyg();
    }

    public void setLakarintyg(NewLakarintygRestVO lakarintyg) {
        ansokan.setLakarintyg(lakarintyg);
    }

    /**
     * Replaces the user's details with these, or with the ones fetched from the server when null.
     */
    public void clearMinaUppgifter(NewMinaUppgifterRestVO minaUppgifter) {
        // With null, info must already hold the fetched MinaTfpUppgifter, since it is dereferenced
        // to build the replacement.
        ansokan.setMinaUppgifter(minaUppgifter != null ? minaUppgifter
                : new NewMinaUppgifterRestVO(info.getMinaTfpUppgifter().getNyaMinaUppgifter()));
    }

    /**
     * Why the application comes late.
     */
    public NewAnledningRestVO getAnledningSenAnmalan() {
        // Null until set; this reason is not part of the body.
        return anledningSenAnmalan;
    }

    public void setAnledningSenAnmalan(NewAnledningRestVO anledningSenAnmalan) {
        this.anledningSenAnmalan = anledningSenAnmalan;
    }

    /**
     * The VAB report that the application follows, as ui.ApplyVABActivity reads it.
     */
    public TfpAnmalningRestVO getAnmalning() {
        return anmalning;
    }

    public void setAnmalning(TfpAnmalningRestVO anmalning) {
        this.anmalning = anmalning;
    }

    /**
     * Whether the application continues an earlier one.
     */
    public void setFortsattningsAnsokan(boolean fortsattningsAnsokan) {
        this.fortsattningsAnsokan = fortsattningsAnsokan;
    }
}
