package se.solvetec.android.provider;

import android.net.Uri;

/**
 * Uris of the errand events in the private cache provider.
 */
public class ErrandProviderContract {

    public static class ErrandContract {

        /** The events, one row each. */
        public static final Uri CONTENT_URI = Uris.ErrandUris.CONTENT_URI;

        /** The benefit types of the events, one row each. */
        public static Uri contentUri() {
            return Uri.withAppendedPath(CONTENT_URI, "type");
        }
    }
}
