/*
 * Splits a flat list of history entries into three lists by VabStatus, then answers which entries
 * fall on a given calendar day. sorteraVabHistorik must run first to fill the lists, and
 * kontrolleraVabHistorikDag only reads them. The three getters hand out the same live lists that
 * both methods use.
 */
package lorvelor.externportal.entitet.rest.ansoktfp.kalenderHistorik;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import se.solvetec.android.util.CalendarUtils;

public class VabHistorikInfoSorteradRestVO {

    /**
     * Each list starts empty and is only ever appended to. Nothing clears it, so sorting the same
     * input twice stores every entry twice.
     */
    private List<VabHistorikInfoRestVO> beslutad = new ArrayList<>();
    private List<VabHistorikInfoRestVO> utbetald = new ArrayList<>();
    private List<VabHistorikInfoRestVO> handlaggs = new ArrayList<>();


    public List<VabHistorikInfoRestVO> getBeslutad() {
        return beslutad;
    }

    public List<VabHistorikInfoRestVO> getHandlaggs() {
        return handlaggs;
    }

    public List<VabHistorikInfoRestVO> getUtbetald() {
        return utbetald;
    }

    /**
     * Compares year and DAY_OF_YEAR, so time of day is ignored. An entry on day 64 of the same
     * year as cal matches, while day 64 of another year does not. Results come in the order
     * utbetald, then beslutad, then handlaggs.
     */
    public List<VabHistorikInfoRestVO> kontrolleraVabHistorikDag(Calendar cal) {
        List<VabHistorikInfoRestVO> dagensHistorik = new ArrayList<>();

        // One Calendar is reset with setTime for each entry, and a null datum makes setTime throw
        // NullPointerException.
        Calendar historikDag = CalendarUtils.getCalendar();

        for (VabHistorikInfoRestVO vab : utbetald) {
            historikDag.setTime(vab.getDatum());

            if (cal.get(Calendar.YEAR) == historikDag.get(Calendar.YEAR)
                    && cal.get(Calendar.DAY_OF_YEAR) == (historikDag.get(Calendar.DAY_OF_YEAR))) {
                dagensHistorik.add(vab);
            }

        }

        for (VabHistorikInfoRestVO vab : beslutad) {
            historikDag.setTime(vab.getDatum());

            if (cal.get(Calendar.YEAR) == historikDag.get(Calendar.YEAR)
                    && cal.get(Calendar.DAY_OF_YEAR) == (historikDag.get(Calendar.DAY_OF_YEAR))) {
                dagensHistorik.add(vab);
            }
        }

        for (VabHistorikInfoRestVO vab : handlaggs) {
            historikDag.setTime(vab.getDatum());

            if (cal.get(Calendar.YEAR) == historikDag.get(Calendar.YEAR)
                    && cal.get(Calendar.DAY_OF_YEAR) == (historikDag.get(Calendar.DAY_OF_YEAR))) {
                dagensHistorik.add(vab);
            }
        }
        return dagensHistorik;
    }

    public void sorteraVabHistorik(List<VabHistorikInfoRestVO> vabHistorikInfoRest) {

        for (VabHistorikInfoRestVO vab : vabHistorikInfoRest) {
            List<VabHistorikInfoRestVO> statusLista = null;
            // A null status throws here because equals is called on it. Entries keep their input
            // order within each list.
            if (vab.getStatus().equals(VabStatus.BESLUTAD)) {
                statusLista = beslutad;
            } else if (vab.getStatus().equals(VabStatus.UTBETALD)) {
                statusLista = utbetald;
            } else if (vab.getStatus().equals(VabStatus.HANDLAGGS)) {
                statusLista = handlaggs;
            }
            // Every current VabStatus matches one branch. Only a constant added later would leave
            // statusLista null, and that entry would be dropped.
            if (statusLista != null) {
                statusLista.add(vab);
            }
        }

    }
}
