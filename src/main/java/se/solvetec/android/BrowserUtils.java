package se.solvetec.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens pages in the phone's browser.
 */
public class BrowserUtils {

    public static void openUrl(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
