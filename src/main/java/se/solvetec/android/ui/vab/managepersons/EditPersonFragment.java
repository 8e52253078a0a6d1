/*
 * Lets the user create, edit, delete or discard a saved person, optionally with a photo. The host
 * calls initPerson; onActivityCreated then loads the row through a CursorLoader, and
 * onLoadFinished fills the fields. Once storage permission is granted, a photo from the camera or
 * gallery is scaled, turned upright and written to an app file whose path goes into photoPath.
 * Saving validates the fields, inserts or updates the row and returns the person. The three path
 * fields, kept across recreation, decide which picture files are deleted on save, delete or
 * discard.
 */
package se.solvetec.android.ui.vab.managepersons;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import se.solvetec.android.PersonContract;
import se.solvetec.android.PersonalNumberWatcher;
import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.provider.PersonProvider;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.util.FieldValidator;
import se.solvetec.android.util.MaxLengthWatcher;
import se.solvetec.android.util.MessageToasts;
import se.solvetec.android.widget.ActionDialogFragment;
import se.solvetec.android.widget.TitleFormatEditText;

/**
 * Fragment for creating and editing a Person (registered in "My Favorites").
 */
public class EditPersonFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, DialogCallback {

    private static final String TAG = EditPersonFragment.class.getSimpleName();

    // Modes
    public enum EditMode {
        /**
         * initPerson sets NEW for id -1 and UPDATE otherwise. The mode picks insert or update on
         * save and decides whether the delete item is shown.
         */
        NEW, UPDATE
    }

    // Loader id
    private static final int LOADER = 0;

    // Request codes
    private static final int REQUEST_TAKE_PHOTO = 1;
    private static final int REQUEST_PICK_PHOTO = 2;
    /**
     * Request code for the storage permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 100;

    // State fields
    private EditText nameField;
    private TitleFormatEditText personalNumberField;
    private EditText emailField;
    private EditText phoneField;
    private ImageView pictureView;
    /**
     * Path of the picture currently shown: the stored one after loading, or a new file from the
     * camera or gallery. It is null when there is none.
     */
    private String photoPath;
    /**
     * Picture path the row held when loaded; comparing it with photoPath tells whether a new file
     * was made in this session.
     */
    private String originalPhotoPath;
    /**
     * Camera output file while the camera app runs. It is set before launch and cleared once the
     * result is handled, so it is saved across recreation.
     */
    private String tempPhotoPath;
    /**
     * Row _id to load, update or delete, or -1 for a new person.
     */
    private int personId;
    private EditMode mode;
    /**
     * Set by initPerson; it picks the hint wording and is stored as the row's type on insert.
     */
    private Person.PersonType personType;

    @Override
    public void onNegativeClick() {
        // Do nothing
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Matches the row by _id, with personId as a bound argument. onLoadFinished reads the
        // columns by their position in COLUMN_PROJECTION.
        return new CursorLoader(getActivity(), PersonProvider.PersonsTable.CONTENT_URI, PersonContract.COLUMN_PROJECTION, "_id= ?",
                new String[]{String.valueOf(personId)}, null);
    }

    @Override
    public void onPositiveClick() {
        // Removes the row, then the stored picture unless it is a public file, then the current
        // picture file when it is another one.
        getActivity().getContentResolver().delete(PersonProvider.PersonsTable.CONTENT_URI, "_id= ?", new String[]{String.valueOf(getPersonId())});
        if (originalPhotoPath != null) {
            if (!PhotoFiles.isPublic(originalPhotoPath)) {
                String fileMessage = "doPositiveClick, deleting original file: " + originalPhotoPath;
                PhotoFiles.deleteFile(originalPhotoPath);
            } else {
                String fileMessage = "doPositiveClick, keeping public original file: " + originalPhotoPath;
            }
        }
        if (photoPath != null && !photoPath.equals(originalPhotoPath)) {
            PhotoFiles.deleteFile(photoPath);
        }

        // Returns RESULT_OK without an Intent, unlike save, which attaches the person.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void onOkClick() {
        // Uses the same "dialog" tag as the delete confirmation; if no such fragment exists,
        // nothing happens.
        Fragment dialogFragment = getFragmentManager().findFragmentByTag("dialog");
        if (dialogFragment != null) {
            ((DialogFragment) dialogFragment).dismiss();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Do nothing
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_person, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the root layout
        View fragmentView = inflater.inflate(R.layout.fragment_edit_person, container, false);

        // Without this, onCreateOptionsMenu, onPrepareOptionsMenu and onOptionsItemSelected are
        // not called for this fragment.
        setHasOptionsMenu(true);

        // Setup custom action bar view
        ActionBar supportActionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // The custom view replaces the title and home display. A click on it passes the view's own
        // id to handleMenuAction, which acts only if that id is one of the menu ids it handles.
        View mActionBarView = inflater.inflate(R.layout.actionbar_left_save, null);
        supportActionBar.setCustomView(mActionBarView);
        mActionBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleMenuAction(view.getId());
            }
        });

        supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        nameField = (EditText) fragmentView.findViewById(R.id.editTextName);

        // Name, email and phone share one maximum length taken from resources.
        final int maxLenghtGeneral = getResources().getInteger(R.integer.max_favorite_general);
        nameField.addTextChangedListener(new MaxLengthWatcher(maxLenghtGeneral, nameField, getActivity()));
        FieldValidator.setupValidation(nameField, getString(R.string.validation_any_letter), FieldValidator.getFieldError(getActivity(), nameField), false);

        personalNumberField = (TitleFormatEditText) fragmentView.findViewById(R.id.editTextPersonalNumber);
        // The watcher works on the inner EditText of the titled personal number field.
        personalNumberField.addTextChangedListener(new PersonalNumberWatcher(personalNumberField.getEditText()));
        FieldValidator.setupPersonalNumber(personalNumberField.getEditText(), getActivity());

        emailField = (EditText) fragmentView.findViewById(R.id.editTextEmail);
        FieldValidator.setupEmailValidation(emailField, getString(R.string.invalid_email_address), true);
        emailField.addTextChangedListener(new MaxLengthWatcher(maxLenghtGeneral, emailField, getActivity()));

        phoneField = (EditText) fragmentView.findViewById(R.id.editTextPhone);
        FieldValidator.setupPhoneValidation(phoneField, getString(R.string.invalid_phone_number), true);
        phoneField.addTextChangedListener(new MaxLengthWatcher(maxLenghtGeneral, phoneField, getActivity()));

        pictureView = (ImageView) fragmentView.findViewById(R.id.imageViewPicture);

        View pictureLayout = fragmentView.findViewById(R.id.relativeLayoutAvatar);
        pictureLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If permission is missing it is requested, and the dialog then waits for
                // onRequestPermissionsResult. The second check shows the dialog at once only when
                // permission is already held.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    List<String> permissions = new ArrayList<String>();
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    String[] deniedPermissions = permissions.toArray(new String[permissions.size()]);
                    requestPermissions(deniedPermissions, REQUEST_WRITE_EXTERNAL_STORAGE);
                }
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    showPhotoSourceDialog();
                }
            }
        });

        return fragmentView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item goes to handleMenuAction before the default handling; unknown ids
        // reach its default case and do nothing.
        handleMenuAction(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Check edit mode
        if (EditMode.NEW == mode) {
            // Delete is hidden only for a new person; while mode is still null it stays visible.
            menu.findItem(R.id.menu_delete).setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        // Re-checks the permission itself instead of reading grantResults. If it is still denied,
        // a dialog offers the app's system settings page. That activity's result falls to the
        // default branch of onActivityResult and is ignored.
        case REQUEST_WRITE_EXTERNAL_STORAGE: {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                showPhotoSourceDialog();
            } else {
                showConfirmDialog(getString(R.string.goto_permission_setting_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:se.solvetec.android");
                        intent.setData(uri);
                        startActivityForResult(intent, 0);
                    }
                });
            }
        }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        setupHints();

        // A fresh start loads the row. After recreation the loader is not started here, and only
        // the three photo paths come back from the bundle written by onSaveInstanceState.
        if (savedInstanceState == null) {
            // Connect the loader for the loader id
            Loader<Cursor> loader = getLoaderManager().getLoader(LOADER);
            // An existing loader that is not reset is restarted so it queries again with the
            // current personId; otherwise a new one is created.
            if (loader != null && !loader.isReset()) {
                getLoaderManager().restartLoader(LOADER, null, this);
            } else {
                getLoaderManager().initLoader(LOADER, null, this);
            }
            // Rebuilds the menu so onPrepareOptionsMenu sees the mode set by initPerson.
            getActivity().invalidateOptionsMenu();
        } else {
            // Restore last state
            photoPath = savedInstanceState.getString("photo_path");
            if (photoPath != null) {
                Uri photoUri = Uri.parse(photoPath);
                pictureView.setImageURI(photoUri);
            }
            originalPhotoPath = savedInstanceState.getString("original_photo_path");
            tempPhotoPath = savedInstanceState.getString("temp_photo_path");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_TAKE_PHOTO:
            // tempPhotoPath was set by takePhoto before launch, or restored from the bundle if the
            // activity was recreated meanwhile.
            Uri uri = Uri.fromFile(new File(tempPhotoPath));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                // Before Lollipop, read and write permission on this file URI is revoked once the
                // camera returns.
                getContext().revokeUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (resultCode == Activity.RESULT_OK) {
                // The camera's full-size file is decoded scaled and upright, then written back
                // over the same file. If that throws, a toast shows, yet photoPath still takes the
                // temp file below.
                try {
                    Bitmap bitmap = decodeScaledBitmap(getContext(), uri);
                    saveBitmapTo(bitmap, uri);
                    pictureView.setImageURI(uri);
                } catch (IOException e) {
                    Toast.makeText(getContext(), getString(R.string.photo_pick_error), Toast.LENGTH_SHORT).show();
                }
                photoPath = tempPhotoPath;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled capture leaves an unused file, so it is deleted.
                PhotoFiles.deleteFile(tempPhotoPath);
            } else {
                // Any other result code changes nothing and keeps tempPhotoPath pending.
                return;
            }
            // Reached after OK or cancel, when the camera file is no longer pending.
            tempPhotoPath = null;
            break;
        case REQUEST_PICK_PHOTO:
            if (resultCode == Activity.RESULT_OK) {
                // The picked image itself is never changed: a scaled, upright copy goes to a new
                // app file and photoPath points at the copy. A null path or an IOException falls
                // through to the error toast.
                String picturePath = PhotoFiles.getPickedPhotoPath(getContext(), data);
                if (picturePath != null) {
                    File sourceFile = new File(picturePath);
                    Uri source = Uri.fromFile(sourceFile);
                    try {
                        Bitmap bitmap = decodeScaledBitmap(getContext(), source);
                        File file = PhotoFiles.createImageFile(getContext());
                        Uri target = Uri.fromFile(file);
                        saveBitmapTo(bitmap, target);
                        pictureView.setImageURI(target);
                        photoPath = file.getAbsolutePath();
                        return;
                    } catch (IOException e) {
                        // Toast below...
                    }
                }
                Toast.makeText(getContext(), getString(R.string.photo_pick_error), Toast.LENGTH_SHORT).show();
            } else {
                return;
            }
            break;
        default:
            return;
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Fields are filled only when a row came back. The column indexes follow the order of
        // COLUMN_PROJECTION, so changing that order would put values into the wrong fields.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            nameField.setText(cursor.getString(1));
            String pnr = cursor.getString(6);
            personalNumberField.setText(pnr);
            emailField.setText(cursor.getString(4));
            phoneField.setText(cursor.getString(5));
            String pictureUri = cursor.getString(3);
            if (pictureUri != null) {
                // Both paths take the stored picture so that save, delete and discard can tell a
                // newly made file from the stored one.
                photoPath = pictureUri;
                originalPhotoPath = pictureUri;
                pictureView.setImageURI(Uri.parse(pictureUri));
            }
        }
    }

    /**
     * Sets the ID of the person in the database, or -1 if this is a new person, and the person type.
     *
     * @param id The _ID value of the person in the database, or -1 if new
     * @param type The person type
     */
    public void initPerson(int id, Person.PersonType type) {
        // onCreateLoader and setupHints read personId and personType, so this must run before
        // onActivityCreated; EditPersonActivity calls it in its onCreate.
        this.personId = id;
        this.personType = type;
        mode = id == -1 ? EditMode.NEW : EditMode.UPDATE;
        // Rebuilds the menu so the delete item follows the new mode.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Sets the text of the personal number field.
     *
     * @param name Personal number
     */
    public void setPersonName(String name) {
        // Sets only the personal number field; onLoadFinished replaces it if it later loads a
        // stored row.
        personalNumberField.setText(name);
    }

    private void handleMenuAction(int itemId) {

        // The label lets the duplicate check leave the whole switch; every failed check exits
        // before anything is written.
        activity: switch (itemId) {
        // Checks run in this order: name, personal number format, personal number validity, email,
        // phone. The first failure sets an error, focuses that field and stops without saving or
        // finishing.
        case R.id.menu_save:
            // Check name field
            if (!FieldValidator.isValid(getActivity(), nameField, getString(R.string.validation_any_letter),
                    FieldValidator.getFieldError(getActivity(), nameField), false)) {
                // Show validation error message
                nameField.setError(FieldValidator.getFieldError(getActivity(), nameField));
                nameField.requestFocus();
                break;
            }
            // Check personal number
            if (!personalNumberField.validate()) {
                personalNumberField.requestFocus();
                break;
            }
            if (!FieldValidator.isValidPersonalNumber(personalNumberField.getText().toString(), getActivity())) {
                personalNumberField.getEditText().setError(getString(R.string.invalid_personalnumber));
                personalNumberField.requestFocus();
                break;
            }
            // Check email field
            if (!FieldValidator.isValidEmail(getActivity(), emailField, getString(R.string.invalid_email_address), true)) {
                emailField.setError(getString(R.string.invalid_email_address));
                emailField.requestFocus();
                break;
            }
            // Check phone field
            if (!FieldValidator.isValidPhone(getActivity(), phoneField, getString(R.string.invalid_phone_number), true)) {
                phoneField.setError(getString(R.string.invalid_phone_number));
                phoneField.requestFocus();
                break;
            }
            // Save name and personal number
            String personalNumber = personalNumberField.getText().toString();
            long longTimestamp = System.currentTimeMillis();
            ContentValues personValues = new ContentValues();
            final String name = nameField.getText().toString();
            personValues.put("name", name);
            personValues.put("personal_number", personalNumber);

            // Email and phone are trimmed before storing; name and personal number are stored as
            // typed.
            String emailValue = emailField.getText().toString().trim();

            personValues.put("email", emailValue);
            String phoneValue = phoneField.getText().toString().trim();

            personValues.put("phone", phoneValue);
            // With no photo the column is left out, so an update leaves the stored picture_uri
            // unchanged.
            if (photoPath != null) {
                personValues.put("picture_uri", photoPath);
            }
            personValues.put("updated_timestamp", longTimestamp);
            long id = -1L;
            if (mode == EditMode.NEW) {
                ContentResolver contentResolver = getActivity().getContentResolver();
                // Before inserting, any row with the same personal number means the person is
                // already saved. The cursor is closed either way, and the save stops with an error
                // toast.
                Cursor cursor = contentResolver.query(PersonProvider.PersonsTable.CONTENT_URI, null, "personal_number= ?",
                        new String[]{personalNumber}, null);
                boolean alreadyExists = cursor != null && cursor.getCount() > 0;
                if (cursor != null) {
                    cursor.close();
                }
                if (alreadyExists) {
                    String errorMessage = getString(R.string.person_already_saved, personalNumber);
                    MessageToasts.error(errorMessage, getActivity()).show();
                    break activity;
                }
                // Creation time and type are written only on insert. The type is stored as the
                // enum ordinal, so reordering PersonType would change what stored rows mean.
                personValues.put("created_timestamp", longTimestamp);
                personValues.put("type", personType.ordinal());
                Uri inserted = getActivity().getContentResolver().insert(PersonProvider.PersonsTable.CONTENT_URI, personValues);
                // The new row id is parsed from the last path segment of the returned URI.
                id = ContentUris.parseId(inserted);
            } else if (mode == EditMode.UPDATE) {
                getActivity().getContentResolver().update(PersonProvider.PersonsTable.CONTENT_URI, personValues, "_id= ?",
                        new String[]{String.valueOf(personId)});
                id = personId;
                // On update, a stored picture replaced in this session is deleted unless it is a
                // public file.
                if (originalPhotoPath != null) {
                    if (!originalPhotoPath.equals(photoPath)) {
                        if (!PhotoFiles.isPublic(originalPhotoPath)) {
                            String fileMessage = "doPositiveClick, deleting original file: " + originalPhotoPath;
                            PhotoFiles.deleteFile(originalPhotoPath);
                        } else {
                            String fileMessage = "doPositiveClick, keeping public original file: " + originalPhotoPath;
                        }
                    }
                }
            }

            // The person_saved string serves as a format filled with the name.
            String message = String.format(getString(R.string.person_saved), name);

            MessageToasts.success(message, getActivity()).show();

            // The saved person comes back under the same EXTRA_PERSON key that EditPersonActivity
            // reads. If mode is null, neither branch ran and the id is -1.
            Intent intent = new Intent();
            intent.putExtra("se.solvetec.android.EXTRA_PERSON",
                    new Person((int) id, personType, name, personalNumber, emailValue, phoneValue, photoPath));
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
            break;
        case R.id.menu_delete:
            String tag = "EditPersonFragment.actionPressed() " + "Delete - Mode: " + mode;
            // Shown with the tag "dialog" that dismissDialog looks up. This fragment is the
            // callback, so confirming runs onPositiveClick.
            ActionDialogFragment actionDialog = ActionDialogFragment.newInstance(R.string.menu_delete,
                    getString(R.string.are_you_sure), 1, false, this);
            actionDialog.show(getFragmentManager(), "dialog");
            break;
        case R.id.menu_discard:
            // Discard deletes only a file made in this session and keeps the stored picture.
            if (photoPath != null && !photoPath.equals(originalPhotoPath)) {
                PhotoFiles.deleteFile(photoPath);
            }
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
            break;
        default:
            break;
        }
    }

    // Calculate scale to conserve memory
    private static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Example with a 4000x3000 image and 1024x1024 requested: the ratios are
        // round(3000/1024)=3 and round(4000/1024)=4, so the smaller, 3, is taken. Then
        // 12,000,000/9 = 1,333,333 pixels is under the 2,097,152 cap, and 3 is returned. An image
        // within both limits gets 1.
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // The smaller ratio can still leave more than twice the requested pixel count, so the
            // sample size grows until the decoded pixels fit under that cap.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                ++inSampleSize;
            }
        }
        return inSampleSize;
    }

    private void pickPhotoFromGallery() {
        Intent pickIntent = PhotoFiles.createGalleryIntent();
        // A null result means no app handles the gallery intent; starting it anyway would throw,
        // so a toast shows instead.
        if (pickIntent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
        } else {
            Toast.makeText(getContext(), getString(R.string.photo_picker_not_found), Toast.LENGTH_SHORT).show();
        }
    }

    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            File photoFile = null;
            try {
                // If the file cannot be created, photoFile stays null and the toast below shows.
                photoFile = PhotoFiles.createImageFile(getContext());
            } catch (IOException ex) {
                // Toast below
            }
            if (photoFile != null) {
                // The camera writes through a FileProvider content URI; this authority must match
                // the provider declared for the app.
                Uri photoURI = FileProvider.getUriForFile(getContext(), "se.solvetec.android.fileprovider", photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // Before Lollipop, each app able to handle the capture intent is granted read and
                // write access explicitly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ResolveInfo> resolvedIntentActivities = getContext().getPackageManager()
                            .queryIntentActivities(takePictureIntent, 131072);
                    for (ResolveInfo resolvedIntentInfo : resolvedIntentActivities) {
                        String packageName = resolvedIntentInfo.activityInfo.packageName;
                        getContext().grantUriPermission(packageName, photoURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                // Stored before launch so onActivityResult knows which file the camera filled.
                tempPhotoPath = photoFile.getAbsolutePath();
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                return;
            }
        }
        Toast.makeText(getContext(), getString(R.string.photo_app_not_found), Toast.LENGTH_SHORT).show();
    }

    private int getPersonId() {
        return personId;
    }

    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener) {
        // The cancel button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity()).setMessage(message).setPositiveButton(R.string.goto_settings_ok_cancel_button_ok, listener)
                .setNegativeButton(R.string.goto_settings_ok_cancel_button_cancel, null).create().show();
    }

    // Rotate image and scale to conserve memory
    private Bitmap decodeScaledBitmap(Context context, Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and allocates no pixels, so the
        // sample size is known before the real decode.
        options.inJustDecodeBounds = true;
        InputStream inputStream = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        options.inSampleSize = calculateSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        // The stream is reopened because the first decode consumed it.
        inputStream = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // The orientation is read from the file behind uri, which is why both callers pass file
        // URIs.
        return applyExifOrientation(bitmap, uri);
    }

    // Rotate bitmap
    private Bitmap rotateBitmap(Bitmap original, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The original is recycled after copying, so callers must use only the returned bitmap.
        Bitmap rotated = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        original.recycle();
        return rotated;
    }

    // Automatically rotate bitmap based on exif orientation attribute
    private Bitmap applyExifOrientation(Bitmap bitmap, Uri uri) throws IOException {

        // Get the orientation from file
        ExifInterface exifInterface = new ExifInterface(uri.getPath());
        // uri.getPath() names a file only for file URIs; a missing tag counts as normal.
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        int degrees;
        // Only the three pure rotations are handled; every other value, flips included, leaves the
        // bitmap as decoded.
        switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
            degrees = 90;
            break;
        case ExifInterface.ORIENTATION_ROTATE_180:
            degrees = 180;
            break;
        case ExifInterface.ORIENTATION_ROTATE_270:
            degrees = 270;
            break;
        default:
            degrees = 0;
        }

        // Create new bitmap if needed
        if (degrees != 0) {
            bitmap = rotateBitmap(bitmap, degrees);
        }

        return bitmap;
    }

    private void setupHints() {
        // The defaults describe a child and daycare; for CAREGIVER they switch to caregiver and
        // employer.
        String specificPerson = getString(R.string.the_child);
        String otherPerson = getString(R.string.daycare).toLowerCase();
        if (personType == Person.PersonType.CAREGIVER) {
            specificPerson = getString(R.string.the_caregiver);
            otherPerson = getString(R.string.employer).toLowerCase();
        }
        // The header is looked up through the activity's view tree rather than the fragment's own
        // view.
        TextView textViewContactHeader = (TextView) getActivity().findViewById(R.id.textViewContactHeader);

        // The header shows the other party in upper case, while the hints use it in lower case.
        String contactDataTitle = otherPerson.toUpperCase();
        textViewContactHeader.setText(contactDataTitle);
        setFormattedHint(nameField, specificPerson);
        FieldValidator.setupHintValidation(nameField, getString(R.string.validation_any_letter), getActivity(), false);
        setFormattedHint(personalNumberField.getEditText(), specificPerson);
        setFormattedHint(emailField, otherPerson);
        setFormattedHint(phoneField, otherPerson);
    }

    private void showPhotoSourceDialog() {

        String takeSrc = getString(R.string.take_from_camera);
        String pickSrc = getString(R.string.select_from_gallery);

        String[] selection = new String[]{takeSrc, pickSrc};

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, selection);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.pick_photo);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is the camera entry and any other index the gallery, matching the order
                // of selection.
                if (which == 0) {
                    takePhoto();
                } else {
                    pickPhotoFromGallery();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void saveBitmapTo(Bitmap bitmap, Uri target) throws FileNotFoundException {
        // Save scaled bitmap to target uri file
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(target.getPath());
            // Written as JPEG at quality 100. Only target's path is used, so it must be a file
            // URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        } finally {
            if (stream != null) {
                try {
                    // A failure on close is ignored; failing to open the stream reaches the caller
                    // as FileNotFoundException.
                    stream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    private void setFormattedHint(EditText editText, String type) {
        // The layout's hint is the format string; for example, a hint "Email to %s" with
        // "employer" becomes "Email to employer". The hint is replaced, so a second call would use
        // the filled text as its format.
        String hintTextFormat = editText.getHint().toString();
        String hintText = String.format(hintTextFormat, type);
        editText.setHint(hintText);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A null bundle is replaced by a new one before writing.
        if (outState == null) {
            outState = new Bundle();
        }
        // The keys match those read back in onActivityCreated. tempPhotoPath matters when the
        // activity is recreated while the camera runs.
        outState.putString("photo_path", photoPath);
        outState.putString("original_photo_path", originalPhotoPath);
        outState.putString("temp_photo_path", tempPhotoPath);
        super.onSaveInstanceState(outState);
    }
}
