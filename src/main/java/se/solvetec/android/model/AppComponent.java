package se.solvetec.android.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.anledningarvab.AnledningarVABSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.MinaTfpUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.barnlista.BarnDetailedRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.currenttime.CurrentTimeSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik.VabHistorikSvarRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.kompletterandeuppgifter.KompletterandeUppgifterSvarRestVO;

/**
 * App-wide store for what the VAB list fetches from the server, kept by FKApplication; an
 * application form reads it as its info.
 */
public class AppComponent implements Serializable {

    private CurrentTimeSvarRestVO currentTime;
    private MinaTfpUppgifterRestVO minaTfpUppgifter;
    private List<BarnDetailedRestVO> barnList;
    private AnledningarVABSvarRestVO lakarintygInfo;
    private KompletterandeUppgifterSvarRestVO arbetslosInfo;
    private VabHistorikSvarRestVO historik;

    public void setCurrentTime(CurrentTimeSvarRestVO currentTime) {
        this.currentTime = currentTime;
    }

    public Date getServerTime() {
        return currentTime.getTid();
    }

    public MinaTfpUppgifterRestVO getMinaTfpUppgifter() {
        return minaTfpUppgifter;
    }

    public void setMinaTfpUppgifter(MinaTfpUppgifterRestVO minaTfpUppgifter) {
        this.minaTfpUppgifter = minaTfpUppgifter;
    }

    /**
     * The children with their details.
     */
    public List<BarnDetailedRestVO> getBarnList() {
        return barnList;
    }

    public void setBarnList(List<BarnDetailedRestVO> barnList) {
        this.barnList = barnList;
    }

    /**
     * The reasons that can be given, by kind, with the doctor's certificate answers.
     */
    public AnledningarVABSvarRestVO getLakarintygInfo() {
        return lakarintygInfo;
    }

    public void setLakarintygInfo(AnledningarVABSvarRestVO lakarintygInfo) {
        this.lakarintygInfo = lakarintygInfo;
    }

    /**
     * Unemployment and living-together status of the user for the chosen child.
     */
    public KompletterandeUppgifterSvarRestVO getArbetslosInfo() {
        return arbetslosInfo;
    }

    public void setArbetslosInfo(KompletterandeUppgifterSvarRestVO arbetslosInfo) {
        this.arbetslosInfo = arbetslosInfo;
    }

    public VabHistorikSvarRestVO getHistorik() {
        return historik;
    }

    public void setHistorik(VabHistorikSvarRestVO historik) {
        this.historik = historik;
    }
}
