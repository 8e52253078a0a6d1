/*
 * Extends the inherited income data with two dates. copy builds a new instance and gives it its
 * own Date objects, so changing a date on the copy leaves the original unchanged.
 */
package lorvelor.externportal.entitet.rest.minauppgifter;

import java.io.Serializable;
import java.util.Date;

public class NyaInkomstUppgifterRestVO extends InkomstUppgifterRestVO implements Serializable {
    private Date loneavtaletUnderskrivet;
    private Date lonenGallerFrom;

    public NyaInkomstUppgifterRestVO() {}

    /**
     * The inherited fields are copied through their getters, so the copy shares any object-typed
     * values.
     */
    public NyaInkomstUppgifterRestVO copy() {
        NyaInkomstUppgifterRestVO vo = new NyaInkomstUppgifterRestVO();

        vo.setArsarbetstidDagar(getArsarbetstidDagar());
        vo.setArsarbetstidTimmar(getArsarbetstidTimmar());
        vo.setArsinkomstSGIA(getArsinkomstSGIA());
        // A null date is not copied, so the new instance keeps its default of null for it.
        if (getLoneavtaletUnderskrivet() != null)
        vo.setLoneavtaletUnderskrivet(new Date(getLoneavtaletUnderskrivet().getTime()));
        if (getLonenGallerFrom() != null)
            vo.setLonenGallerFrom(new Date(getLonenGallerFrom().getTime()));
        vo.setInkomstEgenverkSGIB(getInkomstEgenverkSGIB());
        vo.setKarensTid(getKarensTid());

        return  vo;
    }

    public Date getLoneavtaletUnderskrivet() {
        return loneavtaletUnderskrivet;
    }

    public Date getLonenGallerFrom() {
        return lonenGallerFrom;
    }

    public void setLoneavtaletUnderskrivet(Date loneavtaletUnderskrivet) {
        this.loneavtaletUnderskrivet = loneavtaletUnderskrivet;
    }

    public void setLonenGallerFrom(Date lonenGallerFrom) {
        this.lonenGallerFrom = lonenGallerFrom;
    }
}
