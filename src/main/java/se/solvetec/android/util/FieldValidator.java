/*
 * Validates text fields either at once, through the isValid methods, or each time a field loses
 * focus, through the setup methods that wrap the same checks in a Check run by a focus listener.
 * Every field check goes through show, which sets the error on failure and clears it on success,
 * so a field reflects its latest check. matches trims the text and lets empty text pass only when
 * optional. isValidDate and isValidPersonalNumber check plain strings and show nothing.
 */
package se.solvetec.android.util;

import android.content.Context;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import se.solvetec.android.R;

/**
 * Checks of form fields. The setup methods check a field each time it loses focus and show the
 * error on it; the isValid methods check it now.
 */
public class FieldValidator {

    /** Personal number: [CC]YYMMDD, an optional - or +, then four digits. */
    private static final Pattern PERSONAL_NUMBER = Pattern.compile("(\\d{2})?(\\d{2})(\\d{2})(\\d{2})[-+]?(\\d{4})");

    /**
     * Each check shows its own error; its boolean result is not used when focus leaves.
     */
    private interface Check {
        boolean isValid();
    }

    private static void checkOnLeave(EditText field, final Check check) {
        // A view keeps one focus listener, so this replaces any listener set earlier, including
        // another check.
        field.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Runs when focus leaves the field, not while the user types.
                if (!hasFocus) {
                    check.isValid();
                }
            }
        });
    }

    /**
     * Shows error on the field when the check failed, else clears it.
     */
    private static boolean show(EditText field, boolean valid, String error) {
        field.setError(valid ? null : error);
        return valid;
    }

    private static Pattern phonePattern(EditText field) {
        // The pattern comes from a string resource and is compiled anew on every check.
        return Pattern.compile(field.getContext().getString(R.string.validation_phone_number));
    }

    private static boolean matches(EditText field, Pattern pattern, boolean optional) {
        String text = field.getText().toString().trim();
        // Trimmed text must match as a whole: " 123 " is tested as "123".
        return text.isEmpty() ? optional : pattern.matcher(text).matches();
    }

    /**
     * "Please fill in" and the field's hint.
     */
    public static String getFieldError(Context context, EditText field) {
        CharSequence hint = field.getHint();
        // The hint is lowercased after the fixed text; a field without a hint gets the fixed text
        // followed by a space.
        return context.getString(R.string.please_fill_in) + " " + (hint == null ? "" : hint.toString().toLowerCase());
    }

    public static void setupValidation(final EditText field, final String regex, final String error, final boolean optional) {
        checkOnLeave(field, new Check() {
            @Override
            public boolean isValid() {
                return FieldValidator.isValid(field.getContext(), field, regex, error, optional);
            }
        });
    }

    /**
     * Like setupValidation, with the error built from the field's current hint.
     */
    public static void setupHintValidation(EditText field, String regex, Context context, boolean optional) {
        // The error is built once, here, so a hint changed later is not reflected in it.
        setupValidation(field, regex, getFieldError(context, field), optional);
    }

    public static void setupPersonalNumber(final EditText field, final Context context) {
        checkOnLeave(field, new Check() {
            @Override
            public boolean isValid() {
                // Unlike the other checks, this one does not trim first; isValidPersonalNumber
                // trims the text itself.
                return show(field, isValidPersonalNumber(field.getText().toString(), context),
                        context.getString(R.string.invalid_personalnumber));
            }
        });
    }

    public static void setupEmailValidation(final EditText field, final String error, final boolean optional) {
        checkOnLeave(field, new Check() {
            @Override
            public boolean isValid() {
                return isValidEmail(field.getContext(), field, error, optional);
            }
        });
    }

    public static void setupPhoneValidation(final EditText field, final String error, final boolean optional) {
        checkOnLeave(field, new Check() {
            @Override
            public boolean isValid() {
                return isValidPhone(field.getContext(), field, error, optional);
            }
        });
    }

    /**
     * The whole text must match regex; empty text passes only when optional.
     */
    public static boolean isValid(Context context, EditText field, String regex, String error, boolean optional) {
        // DOTALL lets "." match line breaks too, so multi-line text can match a single pattern.
        return show(field, matches(field, Pattern.compile(regex, Pattern.DOTALL), optional), error);
    }

    public static boolean isValidEmail(Context context, EditText field, String error, boolean optional) {
        return show(field, matches(field, Patterns.EMAIL_ADDRESS, optional), error);
    }

    public static boolean isValidPhone(Context context, EditText field, String error, boolean optional) {
        return show(field, matches(field, phonePattern(field), optional), error);
    }

    /**
     * Shows "please fill in" on an empty field.
     */
    public static boolean isNotEmpty(Context context, EditText field) {
        // Text made only of blanks counts as empty.
        return show(field, field.getText().toString().trim().length() > 0, getFieldError(context, field));
    }

    /**
     * A date yyyyMMdd that exists.
     */
    public static boolean isValidDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            // The digit test runs first, so "2024-3-5" fails without parsing; non-lenient parsing
            // rejects 20240230 by throwing.
            return date.matches("\\d{8}") && format.parse(date) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * A personal number whose date exists and whose last digit is the Luhn check digit of the
     * other nine (YYMMDDNNN).
     */
    public static boolean isValidPersonalNumber(String personalNumber, Context context) {
        Matcher m = PERSONAL_NUMBER.matcher(personalNumber.trim());
        if (!m.matches()) {
            return false;
        }
        // Group 1 is the optional century: "201010101010" gives year 10 + 100*20 = 2010.
        int year = Integer.parseInt(m.group(2));
        if (m.group(1) != null) {
            year += 100 * Integer.parseInt(m.group(1));
        }
        int month = Integer.parseInt(m.group(3));
        int day = Integer.parseInt(m.group(4));
        Calendar date = Calendar.getInstance();
        date.setLenient(false);
        date.clear();
        // Without a century, the year is 2000 plus the two digits; months are 0-based, so 10
        // becomes 9.
        date.set(m.group(1) != null ? year : 2000 + year, month - 1, day);
        try {
            // A non-lenient calendar throws only when it computes the time, so day 31 of a 30-day
            // month fails here.
            date.getTime();
        } catch (IllegalArgumentException e) {
            return false;
        }
        // The century is left out of the sum, so the same ten digits are checked with or without
        // it.
        String digits = m.group(2) + m.group(3) + m.group(4) + m.group(5);
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            // Weights alternate 2, 1 from the first digit, and a product above 9 counts as its
            // digit sum. For 1010101010 the products are 2,0,2,0,2,0,2,0,2,0, which sum to 10, so
            // it passes.
            int d = (digits.charAt(i) - '0') * (i % 2 == 0 ? 2 : 1);
            sum += d > 9 ? d - 9 : d;
        }
        return sum % 10 == 0;
    }
}
