package se.solvetec.android.ui.vab.managepersons;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import se.solvetec.android.provider.PersonProvider;

/**
 * The photos of persons: files of the app's own in its photo folder, named with PREFIX. Any other
 * path is public, a picture that the app did not make.
 */
class PhotoFiles {

    private static final String PREFIX = "person_";

    static File getPhotoFolder(Context context) {
        File folder = new File(context.getFilesDir(), "photos");
        folder.mkdirs();
        return folder;
    }

    static boolean isPublic(String path) {
        return !new File(path).getName().startsWith(PREFIX);
    }

    static void deleteFile(String path) {
        new File(path).delete();
    }

    static File createImageFile(Context context) throws IOException {
        return File.createTempFile(PREFIX, ".jpg", getPhotoFolder(context));
    }

    static Intent createGalleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
    }

    /**
     * The file path of a picture picked in the gallery, or null.
     */
    static String getPickedPhotoPath(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Deletes the app's photos that no stored person with one of these personal numbers has.
     */
    static void retainPhotos(Context context, List<String> personalNumbers) {
        Set<String> kept = new HashSet<>();
        Cursor cursor = context.getContentResolver().query(PersonProvider.PersonsTable.CONTENT_URI,
                new String[]{"personal_number", "picture_uri"}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (personalNumbers.contains(cursor.getString(0)) && cursor.getString(1) != null) {
                    kept.add(new File(cursor.getString(1)).getName());
                }
            }
            cursor.close();
        }
        File[] files = getPhotoFolder(context).listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().startsWith(PREFIX) && !kept.contains(file.getName())) {
                file.delete();
            }
        }
    }
}
