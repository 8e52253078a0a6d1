/*
 * Tests the saved-persons screens against PersonProvider: the grouped list, the editor's save,
 * validation, discard and delete, and the photo flow from permission request to a rotated copy
 * kept by the app. Rows are inserted and read back through the content resolver, so assertions
 * check what was stored, not only what a screen shows. It runs on RobolectricTestRunner without
 * the StubTest base and imports only StubTest.waitFor. Lists and rows are turned into strings by
 * the helpers, so whole contents are compared in one assertion.
 */
package se.solvetec.android.ui.vab.managepersons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static se.solvetec.android.StubTest.waitFor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.provider.PersonProvider;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    private static final String CHILD_PNR = "20101010-1010";
    private static final String CAREGIVER_PNR = "19121212-1212";

    private final Application app = RuntimeEnvironment.getApplication();


    /**
     * Inserts one row with the type stored as its enum ordinal and returns the new id parsed from
     * the inserted URI by PersonsTable.getId; picture may be null.
     */
    private long store(Person.PersonType type, String name, String pnr, String picture) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("personal_number", pnr);
        values.put("type", type.ordinal());
        values.put("picture_uri", picture);
        return Long.parseLong(PersonProvider.PersonsTable.getId(
                app.getContentResolver().insert(PersonProvider.PersonsTable.CONTENT_URI, values)));
    }

    /** Each stored row as "name pnr email phone picture". */
    private List<String> rows() {
        // Reads every row ordered by _id and joins five columns with single spaces. A NULL column
        // prints "null" through string concatenation, and empty fields leave adjacent spaces, so a
        // person with empty email and phone and no picture ends in three spaces and "null".
        List<String> rows = new ArrayList<>();
        try (Cursor c = app.getContentResolver().query(PersonProvider.PersonsTable.CONTENT_URI,
                new String[]{"name", "personal_number", "email", "phone", "picture_uri"}, null, null, "_id")) {
            while (c.moveToNext()) {
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3)
                        + " " + c.getString(4));
            }
        }
        return rows;
    }

    private EditPersonActivity openEdit(Person.PersonType type, long id) throws InterruptedException {
        // Opens the editor for a type and a row id; -1 is the id the add button sends for a new
        // person. The id is passed as an int extra, and idling lets the posted loading start.
        Intent intent = new Intent(app, EditPersonActivity.class)
                .putExtra("se.solvetec.android.PERSON_TYPE", type)
                .putExtra("se.solvetec.android.PERSON_ID", (int) id);
        EditPersonActivity activity = Robolectric.buildActivity(EditPersonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static EditText field(Activity activity, int id) {
        return (EditText) activity.findViewById(id);
    }

    private static void fill(Activity activity, String name, String pnr, String email, String phone) {
        field(activity, R.id.editTextName).setText(name);
        field(activity, R.id.editTextPersonalNumberField).setText(pnr);
        field(activity, R.id.editTextEmail).setText(email);
        field(activity, R.id.editTextPhone).setText(phone);
    }

    private static ListView list(ManagePersonsActivity activity) {
        return ((ManagePersonsListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.listfragment)).getListView();
    }

    /**
     * Flattens a view into text: a TextView gives its text, a ViewGroup the texts of its children
     * joined depth first by single spaces, and any other view an empty string. A group header with
     * a title and an add button thus reads as the title followed by the button text.
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(text.length() > 0 ? " " : "").append(text(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Builds every row from the adapter and flattens it, so the whole list compares as one list of
     * strings.
     */
    private static List<String> shownRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)));
        }
        return rows;
    }

    @Test
    public void listShowsGroupsReloadsAfterEditAndKeepsOnlyListedPhotos() throws Exception {
        // Two files in the photo folder, only one referenced by a stored person; opening the list
        // must delete the unreferenced one.
        File photos = PhotoFiles.getPhotoFolder(app);
        File kept = new File(photos, "person_kept.jpg");
        File stray = new File(photos, "person_stray.jpg");
        // createNewFile returns false for a file that already exists, so leftovers from another
        // run fail here.
        assertTrue(kept.createNewFile() && stray.createNewFile());
        long id = store(Person.PersonType.CHILD, "Alva", CHILD_PNR, kept.getAbsolutePath());

        ManagePersonsActivity activity = Robolectric.setupActivity(ManagePersonsActivity.class);
        ListView list = list(activity);
        waitFor(() -> list.getAdapter().getCount() == 4);
        // Four rows: the child header, the stored child, the caregiver header and an empty-group
        // placeholder, which cannot be clicked.
        assertEquals(Arrays.asList("Barn Lägg till", "Alva " + CHILD_PNR, "Vårdnadshavare Lägg till",
                "Inga sparade vårdnadshavare"), shownRows(list));
        assertFalse(list.getAdapter().isEnabled(3));
        assertTrue(kept.exists());
        assertFalse(stray.exists());

        // Clicking the child row opens the editor with that row's id.
        shadowOf(list).performItemClick(1);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPersonActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra("se.solvetec.android.PERSON_ID", -1));

        // A caregiver is stored without going through the list; returning RESULT_OK from the
        // editor reloads the list, and the new row replaces the placeholder, so the count stays 4.
        store(Person.PersonType.CAREGIVER, "Bo", CAREGIVER_PNR, null);
        shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
        waitFor(() -> shownRows(list).contains("Bo " + CAREGIVER_PNR));
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void addChildSavesAndReturnsThePerson() throws Exception {
        ManagePersonsActivity list = Robolectric.setupActivity(ManagePersonsActivity.class);
        ListView listView = list(list);
        waitFor(() -> listView.getAdapter().getCount() == 4);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.buttonAdd).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        // The add button's intent carries the CHILD type and id -1.
        assertEquals(Person.PersonType.CHILD, add.getSerializableExtra("se.solvetec.android.PERSON_TYPE"));
        assertEquals(-1, add.getIntExtra("se.solvetec.android.PERSON_ID", 0));

        EditPersonActivity activity = Robolectric.buildActivity(EditPersonActivity.class, add).setup().get();
        // Saving writes exactly one row with a null picture, returns RESULT_OK with the saved
        // Person and closes the editor.
        fill(activity, "Alva", CHILD_PNR, "forskolan@example.se", "08-123 45 67");
        shadowOf(activity).clickMenuItem(R.id.menu_save);

        assertEquals(Arrays.asList("Alva " + CHILD_PNR + " forskolan@example.se 08-123 45 67 null"), rows());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Person saved = (Person) shadowOf(activity).getResultIntent().getSerializableExtra("se.solvetec.android.EXTRA_PERSON");
        assertEquals(CHILD_PNR, saved.getPersonalNumber());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void invalidFieldsSaveNothing() throws Exception {
        // The stored child makes its number a duplicate for the case whose last entry is null.
        store(Person.PersonType.CHILD, "Alva", CHILD_PNR, null);
        // Each case is name, number, email, phone and the id name of the field that must show an
        // error, or null when the duplicate check rejects with a toast instead.
        String[][] cases = {
                {"Bo", "", "", "", "editTextPersonalNumberField"},
                {"Bo", "19121212-1213", "", "", "editTextPersonalNumberField"},
                {"Bo", "19121312-1212", "", "", "editTextPersonalNumberField"},
                {"Bo", CHILD_PNR, "", "", null},
                {"Bo", CAREGIVER_PNR, "bo@", "", "editTextEmail"},
                {"Bo", CAREGIVER_PNR, "", "12ab", "editTextPhone"},
                {"123", CAREGIVER_PNR, "", "", "editTextName"},
        };
        for (String[] c : cases) {
            // A new editor for each case keeps errors from the previous case off its fields.
            EditPersonActivity activity = openEdit(Person.PersonType.CAREGIVER, -1);
            fill(activity, c[0], c[1], c[2], c[3]);
            shadowOf(activity).clickMenuItem(R.id.menu_save);
            // The row count stays at the one stored child, and Arrays.toString(c) names the
            // failing case in the message.
            assertEquals(Arrays.toString(c), 1, rows().size());
            assertFalse(activity.isFinishing());
            if (c[4] == null) {
                assertEquals(CHILD_PNR + " finns redan sparad", ShadowToast.getTextOfLatestToast());
            } else {
                // Resolves the field's id from its name at run time.
                int id = activity.getResources().getIdentifier(c[4], "id", activity.getPackageName());
                assertNotNull(Arrays.toString(c), field(activity, id).getError());
            }
        }
    }

    @Test
    public void editLoadsStoredPersonSavesAndDiscards() throws Exception {
        long id = store(Person.PersonType.CAREGIVER, "Bo", CAREGIVER_PNR, null);
        EditPersonActivity activity = openEdit(Person.PersonType.CAREGIVER, id);
        // The editor loads the stored person asynchronously, so the name is awaited before
        // editing.
        waitFor(() -> "Bo".equals(field(activity, R.id.editTextName).getText().toString()));
        assertEquals(CAREGIVER_PNR, field(activity, R.id.editTextPersonalNumberField).getText().toString());
        field(activity, R.id.editTextName).setText("Bo Ek");
        shadowOf(activity).clickMenuItem(R.id.menu_save);
        // Saving updates the same row rather than inserting a second one.
        assertEquals(Arrays.asList("Bo Ek " + CAREGIVER_PNR + "   null"), rows());

        EditPersonActivity discarded = openEdit(Person.PersonType.CAREGIVER, id);
        waitFor(() -> "Bo Ek".equals(field(discarded, R.id.editTextName).getText().toString()));
        field(discarded, R.id.editTextName).setText("Changed");
        // Discard returns RESULT_CANCELED and leaves the stored row unchanged.
        shadowOf(discarded).clickMenuItem(R.id.menu_discard);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(discarded).getResultCode());
        assertEquals(Arrays.asList("Bo Ek " + CAREGIVER_PNR + "   null"), rows());
    }

    @Test
    public void deleteAfterConfirmRemovesRowAndPhoto() throws Exception {
        // The app's own photo goes with the person; a public gallery picture stays.
        File gallery = new File(app.getCacheDir(), "gallery.jpg");
        assertTrue(gallery.createNewFile());
        // Two passes, one with a photo made by PhotoFiles.createImageFile and one with a cache-dir
        // file; each stores a person with that picture, deletes it through the confirm dialog, and
        // checks that the row is gone and only the cache file remains (photo == gallery compares
        // references).
        for (File photo : new File[]{PhotoFiles.createImageFile(app), gallery}) {
            long id = store(Person.PersonType.CHILD, "Alva", CHILD_PNR, photo.getAbsolutePath());
            EditPersonActivity activity = openEdit(Person.PersonType.CHILD, id);
            waitFor(() -> "Alva".equals(field(activity, R.id.editTextName).getText().toString()));
            shadowOf(activity).clickMenuItem(R.id.menu_delete);
            // The first idle lets the dialog show before its positive button is clicked; the
            // second lets the delete finish.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
            ((android.support.v7.app.AlertDialog) dialog.getDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(rows().isEmpty());
            assertEquals(photo == gallery, photo.exists());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoNeedsPermissionThenGalleryPickIsStoredAsAppFile() throws Exception {
        // NATIVE graphics mode makes the JPEG really encoded and decoded, so the checked width and
        // height are real.
        EditPersonActivity denied = openEdit(Person.PersonType.CHILD, -1);
        denied.findViewById(R.id.relativeLayoutAvatar).performClick();
        // Feeds the permission result straight to the person fragment with -1, the value of
        // PackageManager.PERMISSION_DENIED, which must bring up the dialog pointing to the
        // permission settings.
        denied.getSupportFragmentManager().findFragmentById(R.id.personFragment)
                .onRequestPermissionsResult(100, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.goto_permission_setting_text), shadowOf(settings).getMessage());

        // After granting, a resolver entry for the gallery intent makes the source chooser offer
        // two items; item 1 starts ACTION_PICK.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(PhotoFiles.createGalleryIntent(),
                new android.content.pm.ResolveInfo() {{
                    activityInfo = new android.content.pm.ActivityInfo();
                    activityInfo.packageName = "gallery";
                    activityInfo.name = "Gallery";
                }});
        EditPersonActivity activity = openEdit(Person.PersonType.CHILD, -1);
        activity.findViewById(R.id.relativeLayoutAvatar).performClick();
        ShadowAlertDialog source = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(2, source.getItems().length);
        source.clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(app.getCacheDir(), "picked.jpg");
        // A 40 by 20 JPEG tagged ORIENTATION_ROTATE_90; the app's stored copy must be turned
        // upright, so it decodes 20 wide and 40 high.
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(picked));
        ExifInterface exif = new ExifInterface(picked.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Exactly one file in the photo folder, the app's own copy of the picked picture.
        File[] stored = PhotoFiles.getPhotoFolder(app).listFiles();
        assertEquals(1, stored.length);
        Bitmap upright = BitmapFactory.decodeFile(stored[0].getAbsolutePath());
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());

        // Discarding the unsaved person deletes the app's copy but leaves the picked source file.
        shadowOf(activity).clickMenuItem(R.id.menu_discard);
        assertFalse(stored[0].exists());
        assertTrue(picked.exists());
    }
}
