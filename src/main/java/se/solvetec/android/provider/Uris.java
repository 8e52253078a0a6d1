/*
 * Builds the content URIs of the private cache under one authority, one nested class per table:
 * buildUri appends a row id to the table URI and getId reads it back as the last path segment, so
 * getId(buildUri("5")) returns "5".
 */
package se.solvetec.android.provider;

import android.net.Uri;

/**
 * Uris of the private cache provider.
 */
class Uris {

    private static final Uri BASE = Uri.parse("content://se.solvetec.android.private");

    static class MessageUris {

        static final Uri CONTENT_URI = Uri.withAppendedPath(BASE, "messages");

        static String getId(Uri uri) {
            return uri.getLastPathSegment();
        }

        static Uri buildUri(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }
    }

    static class ErrandUris {

        static final Uri CONTENT_URI = Uri.withAppendedPath(BASE, "errands");

        static String getId(Uri uri) {
            return uri.getLastPathSegment();
        }

        static Uri buildUri(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }
    }
}
