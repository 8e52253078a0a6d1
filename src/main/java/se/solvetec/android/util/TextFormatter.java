/*
 * Builds the HTML text of each section of an application from its server data objects. Most
 * methods pass fields to lines, which keeps the non-blank ones, HTML-escapes them and joins them
 * with <br>, or gives the fill_in string when none are left. The income and worked-days methods
 * instead fill a formatted string resource with one value.
 */
package se.solvetec.android.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewArbetslosRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewBarnomsorgKontaktuppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewMinaUppgifterRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.NewSamboendeRestVO;
import lorvelor.externportal.entitet.rest.ansoktfp.ansokan.PutInkomstUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontaktUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.KontoUppgifterRestVO;
import lorvelor.externportal.entitet.rest.minauppgifter.NyaArbetsgivareRestVO;
import se.solvetec.android.R;

/**
 * The sections of a VAB application as HTML for their buttons: the values given, one a line, or
 * "fill in" when there are none.
 */
public class TextFormatter {

    /**
     * Values that are null, empty or only spaces are skipped: (null, " ", "A&B") gives "A&amp;B",
     * and no values at all give the fill_in text.
     */
    private static String lines(Context context, String... values) {
        List<String> given = new ArrayList<>();
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                given.add(TextUtils.htmlEncode(value));
            }
        }
        return given.isEmpty() ? context.getString(R.string.fill_in) : TextUtils.join("<br>", given);
    }

    /**
     * A null account shows fill_in; otherwise the number line is clearing number, a dash and
     * account number, such as 1234-5678901, and appears only when kontoTyp is not 0, so kontoTyp 0
     * with a blank bank name also shows fill_in.
     */
    public static String accountText(KontoUppgifterRestVO konto, Context context) {
        return konto == null ? lines(context) : lines(context, konto.getBankNamn(),
                konto.getKontoTyp() == 0 ? null : konto.getClearingNummer() + "-" + konto.getKontoNummer());
    }

    /**
     * The postal line is left out when the postal code is null, so then the city is not shown
     * either.
     */
    public static String childcareText(NewBarnomsorgKontaktuppgifterRestVO care, Context context) {
        return lines(context, care.getNamn(), care.getAdress(),
                care.getPostnummer() == null ? null : care.getPostnummer() + " " + care.getPostort(),
                care.getLand(), care.getTelefonNummer());
    }

    /**
     * Only the home and work phone numbers are shown; without contact details the section reads
     * fill_in.
     */
    public static String contactText(NewMinaUppgifterRestVO uppgifter, KontaktUppgifterRestVO contact, Context context) {
        return contact == null ? lines(context) : lines(context, contact.getTelefonNummerHem(), contact.getArbetsTelefonNummer());
    }

    public static String employerText(NyaArbetsgivareRestVO employer, Context context) {
        return lines(context, employer.getNamn(), employer.getSysselsattning());
    }

    public static String incomeAText(PutInkomstUppgifterRestVO income, Context context) {
        return context.getString(R.string.income_per_year, income.getArsinkomstSGIA());
    }

    public static String incomeBText(PutInkomstUppgifterRestVO income, Context context) {
        return context.getString(R.string.income_per_year, income.getInkomstEgenverkSGIB());
    }

    /**
     * The days worked in full.
     */
    public static String unemploymentDateText(NewArbetslosRestVO arbetslos, Context context) {
        List<String> days = new ArrayList<>();
        for (long day : arbetslos.getArbetatHeltDagar()) {
            days.add(DateFormatter.formatDate(new Date(day)));
        }
        // With no days the joined text is empty, so lines gives fill_in; two days come out as one
        // line, their dates separated by a comma and a space.
        return lines(context, TextUtils.join(", ", days));
    }

    public static String arbetslosText(NewArbetslosRestVO arbetslos, Context context) {
        // Shows only how many days were worked in full, not which ones.
        return context.getString(R.string.days_worked_in_full, arbetslos.getArbetatHeltDagar().size());
    }

    public static String otherParentText(NewSamboendeRestVO samboende, Context context) {
        // Without the other parent's personal number the section reads fill_in. With one, the
        // second line is the worked text when isAndraForaldernArbetat is true, otherwise the
        // chosen reason's text, or nothing when no reason is set.
        return lines(context, samboende.getAndraForalderPersonnummer(),
                samboende.getAndraForalderPersonnummer() == null ? null
                        : samboende.isAndraForaldernArbetat() ? context.getString(R.string.other_parent_worked)
                        : samboende.getAnledningAndraForaldernInteJobbat() == null ? null
                        : samboende.getAnledningAndraForaldernInteJobbat().getValdAnledningText());
    }
}
