package se.solvetec.android.provider;

import android.net.Uri;

/**
 * Uris of the public provider's persons table.
 */
public class PersonProvider {

    public static class PersonsTable {

        public static final Uri CONTENT_URI = Uri.parse("content://se.solvetec.android/persons");

        /**
         * The row id, the last segment of persons/&lt;_id&gt;.
         */
        public static String getId(Uri uri) {
            return uri.getLastPathSegment();
        }

        public static Uri buildUri(String id) {
            return CONTENT_URI.buildUpon().appendPath(id).build();
        }
    }
}
