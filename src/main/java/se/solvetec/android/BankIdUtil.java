/*
 * Starts the phone's dialer, text message app or mail app through implicit intents. Each method
 * builds a URI from the given address, turning a null address into an empty one, and hands the
 * intent to the activity.
 */
package se.solvetec.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Contact a person by phone, text message or e-mail through the phone's own apps.
 */
public class BankIdUtil {

    public static void callNumber(Activity activity, String number) {
        // Uri.encode escapes characters such as + or spaces, so the number stays one URI part; a
        // null number gives a bare tel: URI.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(nullToEmpty(number)))));
    }

    public static void sendSms(Activity activity, String number, String text) {
        // The message text goes in the sms_body extra, not the URI.
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(nullToEmpty(number))))
                .putExtra("sms_body", text));
    }

    public static void sendEmail(Activity activity, String to, String subject, String text) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + nullToEmpty(to)))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text));
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
