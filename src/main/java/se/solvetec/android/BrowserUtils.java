package se.solvetec.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import se.solvetec.android.util.MessageToasts;

/**
 * Opens pages in the phone's browser, and store listings in its store app.
 */
public class BrowserUtils {

    public static void openUrl(String url, Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the store listing of this package; without a store app a message says so.
     */
    public static void openStore(String packageId, Context context) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId)));
        } catch (ActivityNotFoundException e) {
            MessageToasts.error(context.getString(R.string.no_store_app), context).show();
        }
    }
}
