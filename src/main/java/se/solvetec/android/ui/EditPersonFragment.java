package se.solvetec.android.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import se.solvetec.android.PersonalNumberWatcher;
import se.solvetec.android.R;
import se.solvetec.android.db.PersonProjection;
import se.solvetec.android.model.Person;
import se.solvetec.android.provider.PersonProviderContract.PersonContract;
import se.solvetec.android.util.AlertFactory;
import se.solvetec.android.util.FieldValidator;
import se.solvetec.android.util.LengthLimitWatcher;
import se.solvetec.android.widget.ConfirmDialogFragment;
import se.solvetec.android.widget.TitleFormatEditText;

/**
 * Form for creating or editing one person, a child or a caregiver. setPerson picks the mode: id -1
 * means NEW, any other id means UPDATE. A save passes back the built Person under
 * "se.solvetec.android.EXTRA_PERSON" with RESULT_OK. Discard passes back RESULT_CANCELED.
 */
public class EditPersonFragment extends android.support.v4.a.k
    implements android.support.v4.a.y.a_2<Cursor>, PersonDialogListener {

    public enum Mode {
        NEW, UPDATE
    }

    private static final String TAG = EditPersonFragment.class.getSimpleName();
    private EditText nameField;
    private TitleFormatEditText personalNumberField;
    private EditText emailField;
    private EditText phoneField;
    private TextView helpText;
    private EditPersonFragment.Mode mode;
    private ImageView pictureView;

    private PhotoHelper photoHelper;
    private Person.PersonType personType;
    private int personId;
    private final int permissionRequestCode = 100;

    /**
     * Every type other than CAREGIVER, null included, gets the child and daycare wording. The
     * fields must exist before this runs, because it rewrites their hints.
     */
    private void updateLabels() {

        // set headings
        String person = a(R.string.the_child);
        // Lower-cased because the word sits inside the hint and help sentences. The header below
        // upper-cases it again.
        String contact = a(R.string.daycare).toLowerCase();
        if (personType == Person.PersonType.CAREGIVER) {
            person = a(R.string.the_caregiver);
            contact = a(R.string.employer).toLowerCase();
        }

        TextView textViewContactHeading = (TextView) k().findViewById(R.id.textViewContactHeader);
        textViewContactHeading.setText(contact.toUpperCase());

        // set hints with correct labels
        setHintFormatted(nameField, person);

        FieldValidator.setupValidation(nameField, a(R.string.validation_any_letter), k(),
            false);

        setHintFormatted(personalNumberField.getEditText(), person);
        setHintFormatted(emailField, contact);
        setHintFormatted(phoneField, contact);

        String helpText2 = a(R.string.tip_why_save_email_and_phone, new Object[] {person, contact});
        helpText.setText(helpText2);
    }

    /**
     * Updates formatted hints using person and/or contact type
     *
     * @param editText - Edit text to update
     */
    private void setHintFormatted(EditText editText, String name) {
        // The layout hint is the template and must not be null. For example, a hint "Email, %s"
        // with "employer" becomes "Email, employer". After one call the placeholder is gone, so
        // calling again does not swap in a new label.
        String template = editText.getHint().toString();
        editText.setHint(String.format(template, name));
    }

    /**
     * Prompts a confirmation dialog
     *
     * @param message - Message to display in dialog
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onOkClick) {
        new AlertDialog.Builder(k())
            .setMessage(message)
            .setPositiveButton(R.string.goto_settings_ok_cancel_button_ok, onOkClick)
            .setNegativeButton(R.string.goto_settings_ok_cancel_button_cancel, null)
            .create()
            .show();
    }

    private int getPersonId() {
        return personId;
    }

    /**
     * Reached from the options menu and from the custom action bar view. The custom view passes
     * its own root id, so that root must carry one of these ids or the click does nothing.
     */
    private void handleMenuAction(int menuId) {

        switch (menuId) {
            case R.id.menu_save: {
                // Fields are checked in order and the first failure stops the chain. Only that
                // field gets the error and focus, and the later fields are not checked on this
                // press.
                if (!FieldValidator.isValid(k(), nameField,
                    a(R.string.validation_any_letter), FieldValidator.getErrorMessage(k(),
                        nameField), false)) {
                    nameField.setError(FieldValidator.getErrorMessage(k(), nameField));
                    nameField.requestFocus();
                } else if (!personalNumberField.isValid()) {
                    personalNumberField.requestFocus();
                } else if (!FieldValidator.isValidPersonalNumber(personalNumberField.getText()
                    .toString(), k())) {
                    personalNumberField.getEditText().setError(a(R.string.invalid_personalnumber));
                    personalNumberField.requestFocus();
                } else if (!FieldValidator.isValidEmail(k(), emailField, a(R.string.invalid_email_address), true)) {
                    emailField.setError(a(R.string.invalid_email_address));
                    emailField.requestFocus();
                } else if (!FieldValidator.isValid(k(), phoneField, a(R.string.validation_phone_number),
                    a(R.string.invalid_phone_number), true)) {
                    phoneField.setError(a(R.string.invalid_phone_number));
                    phoneField.requestFocus();
                } else {

                    String personalNumber = personalNumberField.getText()
                        .toString();

                    // One timestamp feeds both columns, so a new row starts with equal created and
                    // updated times.
                    long timeSaved = System.currentTimeMillis();
                    ContentValues person = new ContentValues();
                    String name = nameField.getText().toString();
                    person.put("name", name);
                    person.put("personal_number", personalNumber);

                    // Email and phone are trimmed before storing. Name and personal number are
                    // stored as typed.
                    String trimEmail = emailField.getText().toString().trim();
                    person.put("email", trimEmail);

                    String trimPhone = phoneField.getText().toString().trim();
                    person.put("phone", trimPhone);

                    String photoPath = photoHelper.getPhotoPath();
                    // The column is left out when there is no photo path, so an UPDATE without a
                    // new photo keeps the stored picture.
                    if (photoPath != null) {
                        person.put("picture_uri", photoPath);
                    }

                    person.put("updated_timestamp", timeSaved);
                    Log.i(TAG, "EditPersonFragment.actionPressed() Save - Mode: " + mode);

                    long personUri = -1;
                    if (mode == Mode.NEW) {

                        // Check if person has already been saved
                        Cursor cursor = k().getContentResolver().query(
                            PersonContract.CONTENT_URI, null,
                            "personal_number= ?",
                            new String[] {personalNumber}, null);

                        boolean exists = false;
                        // A null cursor counts as "not saved". The cursor is closed before the
                        // early return below, so that path does not leave it open.
                        if (cursor != null && cursor.getCount() != 0) {
                            exists = true;
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        // Returns without finishing, so the form stays open and the number can be
                        // corrected.
                        if (exists) {
                            AlertFactory.createError(
                                a(R.string.person_already_saved, new Object[] {personalNumber}), k()).show();
                            return;

                        } else {

                            // The creation time and type are written only on insert, so an update
                            // never changes them. The type is stored as its ordinal, so reordering
                            // the PersonType constants changes the meaning of existing rows.
                            person.put("created_timestamp", timeSaved);
                            person.put("type", personType.ordinal());
                            Uri uri = k().getContentResolver().insert(
                                PersonContract.CONTENT_URI, person);
                            personUri = ContentUris.parseId(uri);
                        }

                    } else if (mode == Mode.UPDATE) {

                        k().getContentResolver().update(
                            PersonContract.CONTENT_URI, person, "_id= ?",
                            new String[] {String.valueOf(personId)});
                        personUri = personId;
                    }

                    // show popup message "Saved"
                    String message = String.format(a(R.string.person_saved), name);
                    AlertFactory.createInfo(message, k()).show();

                    // inform activity/fragment-holder about newly created/updated
                    // person
                    Intent result = new Intent();
                    // The row id is narrowed to int for the Person.
                    Person p = new Person((int) personUri, personType, name,
                        personalNumber, trimEmail, trimPhone,
                        photoPath);
                    result.putExtra("se.solvetec.android.EXTRA_PERSON", p);
                    k().setResult(Activity.RESULT_OK, result);

                    k().finish();
                }
                break;
            }

            case R.id.menu_delete: {

                Log.i(TAG, "EditPersonFragment.actionPressed() Delete - Mode: " + mode);
                // The delete itself runs later, in deletePerson, once the dialog calls back to
                // this fragment. The "dialog" tag must match the lookup in dismissDialog.
                ConfirmDialogFragment.newInstance(R.string.menu_delete,
                    a(R.string.are_you_sure), 1,
                    false, EditPersonFragment.this).a(m(), "dialog");
                break;
            }

            case R.id.menu_discard: {
                k().setResult(Activity.RESULT_CANCELED);
                k().finish();
                break;
            }
        }
    }

    /**
     * Loads the single row for personId. In NEW mode the id is -1, so no row matches and the
     * fields stay empty.
     */
    @Override
    public android.support.v4.b.k<Cursor> a(int i, Bundle bundle) {
        return new android.support.v4.b.h(k(),
            PersonContract.CONTENT_URI, PersonProjection.COLUMNS, "_id= ?",
            new String[] {String.valueOf(personId)}, null);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate the content view.
        View v = inflater.inflate(R.layout.fragment_edit_person, container, false);
        d(true);

        //setup the fragment specific action bar.
        final android.support.v7.a.a_2 ab = ((android.support.v7.a.e) k()).h();
        assert ab != null;

        View actionbarView = inflater.inflate(R.layout.actionbar_left_save, null);
        ab.a(actionbarView);
        actionbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMenuAction(v.getId());
            }
        });
        // 16: show the custom view in the action bar.
        ab.e(16);

        nameField = (EditText) v.findViewById(R.id.editTextName);

        // Name, email and phone share one length limit. The personal number field gets no length
        // watcher.
        final int limit = l().getInteger(R.integer.max_favorite_general);
        final LengthLimitWatcher namefieldWatcher2 = new LengthLimitWatcher(limit, nameField, k());
        nameField.addTextChangedListener(namefieldWatcher2);
        FieldValidator.addValidation(nameField, a(R.string.validation_any_letter),
            FieldValidator.getErrorMessage(k(), nameField), false);

        personalNumberField = (TitleFormatEditText) v.findViewById(R.id.editTextPersonalNumber);
        PersonalNumberWatcher personalNumberWatcher =
            new PersonalNumberWatcher(personalNumberField.getEditText());
        personalNumberField.addTextWatcher(personalNumberWatcher);
        FieldValidator.addPersonalNumberValidation(personalNumberField.getEditText(), k());

        emailField = (EditText) v.findViewById(R.id.editTextEmail);
        FieldValidator.addEmailValidation(emailField, a(R.string.invalid_email_address), true);
        final LengthLimitWatcher emailWatcher = new LengthLimitWatcher(limit, emailField, k());
        emailField.addTextChangedListener(emailWatcher);

        phoneField = (EditText) v.findViewById(R.id.editTextPhone);
        FieldValidator.addValidation(phoneField,
            a(R.string.validation_phone_number),
            a(R.string.invalid_phone_number), true);
        final LengthLimitWatcher phoneWatcher = new LengthLimitWatcher(limit, phoneField, k());
        phoneField.addTextChangedListener(phoneWatcher);

        pictureView = (ImageView) v.findViewById(R.id.imageViewPicture);

        // choose a picture for the person
        View avatarLayout = v.findViewById(R.id.relativeLayoutAvatar);
        avatarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The request is answered later, in the permission result callback. So right after
                // a first request the check below usually still fails, and the photo is picked
                // from that callback instead.
                if (android.support.v4.b.d.a(k(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    List<String> permissionsList = new ArrayList<>();
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    a(permissionsList.toArray(new String[permissionsList.size()]),
                        permissionRequestCode);

                }

                if (android.support.v4.b.d.a(k(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    photoHelper.pickPhoto();
                }
            }

        });

        helpText = (TextView) v.findViewById(R.id.textViewHelp);

        // Loader 0 is the same id that setPerson restarts and that the loader callbacks serve.
        r().a(0, null, this);

        // Must be set before the saved photo paths are restored and before any click on the
        // avatar.
        photoHelper = new PhotoHelper(k(), pictureView);

        return v;
    }

    /**
     * Any result other than RESULT_OK is ignored, so a cancelled camera, picker or crop keeps the
     * current picture. Only codes 2 and 3 refresh the image view here.
     */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "EditPersonFragment.onActivityResult(requestCode, resultCode, data)");

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Take picture from camera
            case 1: {
                Log.d(TAG, "data = " + data);

                photoHelper.onPhotoTaken();
                break;
            }
            case 2: {

                photoHelper.onPictureSelected(data);
                Uri selectedImageUri = Uri.parse(photoHelper.getPhotoPath());
                pictureView.setImageURI(selectedImageUri);
                break;
            }
            case 3: {

                photoHelper.onPhotoCropped(data);
                Uri croppedImage = Uri.parse(photoHelper.getPhotoPath());
                pictureView.setImageURI(croppedImage);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Restarts loader 0 only if it already exists. Before the view is created this only stores the
     * id and type, and view creation starts the loader. The menu is rebuilt so the delete item
     * follows the new mode.
     */
    public void setPerson(int id, Person.PersonType personTyp) {

        this.personId = id;
        this.personType = personTyp;

        if (id == -1) {
            mode = Mode.NEW;
        } else {
            mode = Mode.UPDATE;
        }

        if (r().a(0) != null) {
            r().b(0, null, this);
        }
        k().invalidateOptionsMenu();

    }

    /**
     * Rereads the permission state instead of relying on grantResults. On denial it offers the
     * app's settings screen, which is started with request code 0. The result handler has no case
     * for 0.
     */
    @Override
    public void a(int requestCode,
                  final String permissions[],
                  int[] grantResults) {
        switch (requestCode) {
            // A case label needs a constant, so permissionRequestCode must stay final with a
            // literal value.
            case permissionRequestCode: {
                if (android.support.v4.b.d.a(k(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    photoHelper.pickPhoto();
                } else {
                    showConfirmDialog(a(R.string.goto_permission_setting_text),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent appPermissions = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri =
                                    Uri.parse("package:se.solvetec.android");
                                appPermissions.setData(uri);
                                a(appPermissions, 0);
                            }
                        });
                }
                break;
            }
            default:
                super.a(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void a(android.support.v4.b.k<Cursor> loader) {
        Log.d(TAG, "MessageDetailActivity.onLoaderReset()");
    }

    /**
     * The column indexes follow PersonProjection.COLUMNS: 1 name, 3 picture, 4 email, 5 phone, 6
     * personal number. Reordering the projection breaks this mapping. An empty cursor leaves the
     * fields as they are. setText also fires the text watchers attached to these fields.
     */
    @Override
    public void a(android.support.v4.b.k<Cursor> loader, Cursor data) {

        if (data.getCount() > 0) {
            data.moveToFirst();
            nameField.setText(data.getString(1));

            String personalNumber = data.getString(6);
            personalNumberField.setText(personalNumber);
            emailField.setText(data.getString(4));
            phoneField.setText(data.getString(5));

            String photoPath = data.getString(3);
            if (photoPath != null) {
                Uri selectedImageUri = Uri.parse(photoPath);
                pictureView.setImageURI(selectedImageUri);
            }
        }
    }

    @Override
    public void a(Menu menu) {
        // The delete item is hidden only for NEW. This relies on setPerson rebuilding the menu
        // when the mode changes.
        if (Mode.NEW == mode) {
            MenuItem deleteItem = menu.findItem(R.id.menu_delete);
            deleteItem.setVisible(false);
        }
        super.a(menu);
    }

    @Override
    public void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_person, menu);
    }

    public void setPersonalNumber(String p) {
        personalNumberField.setText(p);
    }

    @Override
    public boolean a(MenuItem item) {
        handleMenuAction(item.getItemId());
        return super.a(item);
    }

    @Override
    public void d(Bundle savedInstanceState) {

        Log.d(TAG, "EditPersonFragment.onActivityCreated(savedInstanceState)");

        updateLabels();

        Log.i(TAG, "EditPersonFragment.onActivityCreated(state)" + photoHelper.getPhotoPath());
        if (savedInstanceState != null) {
            // The keys must match the ones written in the save-state method below.
            photoHelper.setPhotoPath(savedInstanceState.getString("photo_path"));
            photoHelper.setCropPath(savedInstanceState.getString("photo_path_crop"));
        }

        super.d(savedInstanceState);
    }

    @Override
    public void e(Bundle outState) {

        Log.d(TAG, "EditPersonFragment.onSaveInstanceState(outState)"
            + photoHelper.getPhotoPath());

        if (outState == null) {
            outState = new Bundle();
        }

        outState.putString("photo_path", photoHelper.getPhotoPath());
        outState.putString("photo_path_crop", photoHelper.getCropPath());
        super.e(outState);
    }

    /**
     * Finishes with RESULT_OK but no extra, unlike a save. A receiver must handle a missing
     * EXTRA_PERSON.
     */
    @Override
    public void deletePerson() {

        k().getContentResolver()
            .delete(PersonContract.CONTENT_URI, "_id= ?",
                new String[] {String.valueOf(getPersonId())});
        k().setResult(Activity.RESULT_OK);
        k().finish();

    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void dismissDialog() {
        android.support.v4.a.k prev = m().a("dialog");
        if (prev != null) {
            ((android.support.v4.a.j) prev).a();
        }
    }
}
