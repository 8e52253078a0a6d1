/*
 * Lets the user edit the unemployment part's full-working-day list as text. addFields shows the
 * stored days as yyyy-MM-dd dates, one per line. writeValues parses them back in the same time
 * zone that DateFormatter uses, so unchanged text gives back the same millisecond values.
 */
package se.solvetec.android.ui;

import android.text.InputType;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.util.CalendarUtils;
import se.solvetec.android.util.DateFormatter;

/**
 * For an unemployed user: the days that were nevertheless full working days, typed as dates
 * (yyyy-MM-dd, one a line).
 */
public class UnemployedFragment extends FormFragment {

    private EditText dates;

    public static UnemployedFragment newInstance(int titleRes) {
        UnemployedFragment fragment = new UnemployedFragment();
        fragment.setArguments(titleArgs(titleRes));
        return fragment;
    }

    @Override
    protected void addFields(VabApplication application) {
        StringBuilder text = new StringBuilder();
        for (long day : application.getArbetslos().getArbetatHeltDagar()) {
            // A newline goes only between entries: two days give "2024-03-05\n2024-03-06", and no
            // days give empty text.
            text.append(text.length() > 0 ? "\n" : "").append(DateFormatter.formatDate(new Date(day)));
        }
        dates = addField(R.string.unemployment_dates, text, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
    }

    @Override
    protected boolean writeValues(VabApplication application) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Non-lenient, so an impossible date such as 2024-02-30 fails instead of rolling over into
        // March.
        format.setLenient(false);
        format.setTimeZone(CalendarUtils.TIME_ZONE);
        List<Long> days = new ArrayList<>();
        // Splits on any run of whitespace, so spaces and blank lines also separate dates; a
        // leading break yields one empty token, which is skipped below.
        for (String line : text(dates).split("\\s+")) {
            try {
                if (!line.isEmpty()) {
                    days.add(format.parse(line).getTime());
                }
            } catch (ParseException e) {
                // One bad date fails the whole write; the stored list is replaced only after every
                // token has parsed.
                return fail(R.string.invalid_date_format);
            }
        }
        application.getArbetslos().setArbetatHeltDagar(days);
        return true;
    }
}
