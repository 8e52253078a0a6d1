/*
 * Fills in, checks and saves one person row through the person content provider. setPerson sets
 * personId, personType and mode, and restarts the cursor loader if it already exists.
 * onLoadFinished then copies the loaded row into the fields. Save, delete and discard all go
 * through handleMenuAction, whether they come from the options menu or from the custom action bar
 * view. The avatar checks the storage permission before asking PhotoHelper for a picture,
 * onActivityResult hands picture results back to it, and its photo and crop paths are kept in the
 * saved-instance bundle when the screen is recreated.
 */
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
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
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
public class EditPersonFragment extends Fragment
    implements LoaderManager.LoaderCallbacks<Cursor>, PersonDialogListener {

    /**
     * NEW inserts a row and hides the delete item. UPDATE rewrites the row whose _id is personId.
     */
    public enum Mode {
        NEW, UPDATE
    }

    private static final String TAG = EditPersonFragment.class.getSimpleName();
    private EditText nameField;
    private TitleFormatEditText personalNumberField;
    private EditText emailField;
    private EditText phoneField;
    private TextView helpText;
    /**
     * Null until setPerson runs. While it is null, save writes nothing and the delete item stays
     * visible.
     */
    private EditPersonFragment.Mode mode;
    private ImageView pictureView;

    private PhotoHelper photoHelper;
    private Person.PersonType personType;
    /**
     * Set to -1 by the caller for a new person. The loader query and the update and delete
     * statements all key on this value.
     */
    private int personId;
    /**
     * A compile-time constant, so it can be used as a case label in onRequestPermissionsResult.
     */
    private final int permissionRequestCode = 100;

    /**
     * Uses the child and daycare wording unless personType is CAREGIVER, in which case it uses the
     * caregiver and employer wording; a null personType also gets the child wording. It finds the
     * contact header through the activity's view tree, so it can only run once the activity layout
     * exists, which is why onActivityCreated calls it.
     */
    private void updateLabels() {

        // set headings
        String person = getString(R.string.the_child);
        String contact = getString(R.string.daycare).toLowerCase();
        if (personType == Person.PersonType.CAREGIVER) {
            person = getString(R.string.the_caregiver);
            contact = getString(R.string.employer).toLowerCase();
        }

        TextView textViewContactHeading = (TextView) getActivity().findViewById(R.id.textViewContactHeader);
        textViewContactHeading.setText(contact.toUpperCase());

        // set hints with correct labels
        setHintFormatted(nameField, person);

        FieldValidator.setupValidation(nameField, getString(R.string.validation_any_letter), getActivity(),
            false);

        // The personal number hint sits on the inner EditText of the TitleFormatEditText, so the
        // template is read from that EditText.
        setHintFormatted(personalNumberField.getEditText(), person);
        setHintFormatted(emailField, contact);
        setHintFormatted(phoneField, contact);

        // Both the person label and the contact label are formatted into the help resource, in
        // that order.
        String helpMessage = getString(R.string.tip_why_save_email_and_phone, person, contact);
        helpText.setText(helpMessage);
    }

    /**
     * Updates formatted hints using person and/or contact type
     *
     * @param editText - Edit text to update
     */
    private void setHintFormatted(EditText editText, String name) {
        // The hint must be present in the layout, because a null hint throws here. Its text is
        // used as a format template: for example, a hint "Name of %s" with "the child" becomes
        // "Name of the child". A hint with no placeholder comes back unchanged.
        String template = editText.getHint().toString();
        editText.setHint(String.format(template, name));
    }

    /**
     * Prompts a confirmation dialog
     *
     * @param message - Message to display in dialog
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener onOkClick) {
        // The negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity())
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
     * Receives ids from both the options menu and the custom action bar view. An id that matches
     * none of the cases does nothing.
     */
    private void handleMenuAction(int menuId) {

        switch (menuId) {
            case R.id.menu_save: {
                // The checks run in a fixed order: name, the personal number widget's own check,
                // the personal number value, email, then phone. The first one that fails sets its
                // error, takes focus and stops the save, so each attempt shows at most one error.
                if (!FieldValidator.isValid(getActivity(), nameField,
                    getString(R.string.validation_any_letter), FieldValidator.getErrorMessage(getActivity(),
                        nameField), false)) {
                    nameField.setError(FieldValidator.getErrorMessage(getActivity(), nameField));
                    nameField.requestFocus();
                } else if (!personalNumberField.isValid()) {
                    // The widget's own isValid result is used as it is; no error text is set here.
                    personalNumberField.requestFocus();
                } else if (!FieldValidator.isValidPersonalNumber(personalNumberField.getText()
                    .toString(), getActivity())) {
                    personalNumberField.getEditText().setError(getString(R.string.invalid_personalnumber));
                    personalNumberField.requestFocus();
                } else if (!FieldValidator.isValidEmail(getActivity(), emailField, getString(R.string.invalid_email_address), true)) {
                    emailField.setError(getString(R.string.invalid_email_address));
                    emailField.requestFocus();
                } else if (!FieldValidator.isValid(getActivity(), phoneField, getString(R.string.validation_phone_number),
                    getString(R.string.invalid_phone_number), true)) {
                    phoneField.setError(getString(R.string.invalid_phone_number));
                    phoneField.requestFocus();
                } else {

                    String personalNumber = personalNumberField.getText()
                        .toString();

                    long timeSaved = System.currentTimeMillis();
                    ContentValues person = new ContentValues();
                    String name = nameField.getText().toString();
                    person.put("name", name);
                    person.put("personal_number", personalNumber);

                    // Email and phone are trimmed before they are stored, but the name is stored
                    // exactly as typed.
                    String trimEmail = emailField.getText().toString().trim();
                    person.put("email", trimEmail);

                    String trimPhone = phoneField.getText().toString().trim();
                    person.put("phone", trimPhone);

                    String photoPath = photoHelper.getPhotoPath();
                    // picture_uri is only written when a path exists. An UPDATE without a newly
                    // chosen photo therefore leaves the stored picture column as it was.
                    if (photoPath != null) {
                        person.put("picture_uri", photoPath);
                    }

                    person.put("updated_timestamp", timeSaved);
                    Log.i(TAG, "EditPersonFragment.actionPressed() Save - Mode: " + mode);

                    // Holds the row id that is handed back to the caller. It stays -1 if mode is
                    // neither NEW nor UPDATE.
                    long personUri = -1;
                    if (mode == Mode.NEW) {

                        // Check if person has already been saved
                        Cursor cursor = getActivity().getContentResolver().query(
                            PersonContract.CONTENT_URI, null,
                            "personal_number= ?",
                            new String[] {personalNumber}, null);

                        boolean exists = false;
                        if (cursor != null && cursor.getCount() != 0) {
                            exists = true;
                        }

                        if (cursor != null) {
                            cursor.close();
                        }

                        // Returning here keeps the form open with everything the user typed, and
                        // no result is set.
                        if (exists) {
                            AlertFactory.createError(
                                getString(R.string.person_already_saved, personalNumber), getActivity()).show();
                            return;

                        } else {

                            // The creation time and the type are written only on insert. Because
                            // the type is stored as an enum ordinal, changing the order of
                            // PersonType changes what stored rows mean.
                            person.put("created_timestamp", timeSaved);
                            person.put("type", personType.ordinal());
                            Uri uri = getActivity().getContentResolver().insert(
                                PersonContract.CONTENT_URI, person);
                            // parseId reads the last path segment of the returned URI; for
                            // example, a URI ending in /17 gives 17.
                            personUri = ContentUris.parseId(uri);
                        }

                    } else if (mode == Mode.UPDATE) {

                        // Updates by _id = personId. The number of rows changed is not checked.
                        getActivity().getContentResolver().update(
                            PersonContract.CONTENT_URI, person, "_id= ?",
                            new String[] {String.valueOf(personId)});
                        personUri = personId;
                    }

                    // show popup message "Saved"
                    String message = String.format(getString(R.string.person_saved), name);
                    AlertFactory.createInfo(message, getActivity()).show();

                    // inform activity/fragment-holder about newly created/updated
                    // person
                    Intent result = new Intent();
                    // The returned Person is built from the form values, not read back from the
                    // database. The long row id is cast to int.
                    Person p = new Person((int) personUri, personType, name,
                        personalNumber, trimEmail, trimPhone,
                        photoPath);
                    result.putExtra("se.solvetec.android.EXTRA_PERSON", p);
                    getActivity().setResult(Activity.RESULT_OK, result);

                    getActivity().finish();
                }
                break;
            }

            case R.id.menu_delete: {

                Log.i(TAG, "EditPersonFragment.actionPressed() Delete - Mode: " + mode);
                // Asks for confirmation and passes this fragment as the listener. The row itself
                // is removed in deletePerson, not here.
                ConfirmDialogFragment.newInstance(R.string.menu_delete,
                    getString(R.string.are_you_sure), 1,
                    false, EditPersonFragment.this).show(getFragmentManager(), "dialog");
                break;
            }

            case R.id.menu_discard: {
                // Nothing is written. The caller gets RESULT_CANCELED with no data.
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                break;
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Loads one row by _id. For a new person personId is -1, no row matches, and
        // onLoadFinished leaves the fields empty.
        return new CursorLoader(getActivity(),
            PersonContract.CONTENT_URI, PersonProjection.COLUMNS, "_id= ?",
            new String[] {String.valueOf(personId)}, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //inflate the content view.
        View v = inflater.inflate(R.layout.fragment_edit_person, container, false);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);

        //setup the fragment specific action bar.
        final ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        assert ab != null;

        View actionbarView = inflater.inflate(R.layout.actionbar_left_save, null);
        ab.setCustomView(actionbarView);
        // The listener is on the root of the custom view and forwards that root's id.
        // handleMenuAction only acts if this id matches one of its menu ids.
        actionbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleMenuAction(v.getId());
            }
        });
        // Setting only DISPLAY_SHOW_CUSTOM also turns off the title and the home display options.
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        nameField = (EditText) v.findViewById(R.id.editTextName);

        // The name, email and phone fields all share this one length limit.
        final int limit = getResources().getInteger(R.integer.max_favorite_general);
        final LengthLimitWatcher nameWatcher = new LengthLimitWatcher(limit, nameField, getActivity());
        nameField.addTextChangedListener(nameWatcher);
        FieldValidator.addValidation(nameField, getString(R.string.validation_any_letter),
            FieldValidator.getErrorMessage(getActivity(), nameField), false);

        personalNumberField = (TitleFormatEditText) v.findViewById(R.id.editTextPersonalNumber);
        PersonalNumberWatcher personalNumberWatcher =
            new PersonalNumberWatcher(personalNumberField.getEditText());
        personalNumberField.addTextWatcher(personalNumberWatcher);
        FieldValidator.addPersonalNumberValidation(personalNumberField.getEditText(), getActivity());

        emailField = (EditText) v.findViewById(R.id.editTextEmail);
        FieldValidator.addEmailValidation(emailField, getString(R.string.invalid_email_address), true);
        final LengthLimitWatcher emailWatcher = new LengthLimitWatcher(limit, emailField, getActivity());
        emailField.addTextChangedListener(emailWatcher);

        phoneField = (EditText) v.findViewById(R.id.editTextPhone);
        FieldValidator.addValidation(phoneField,
            getString(R.string.validation_phone_number),
            getString(R.string.invalid_phone_number), true);
        final LengthLimitWatcher phoneWatcher = new LengthLimitWatcher(limit, phoneField, getActivity());
        phoneField.addTextChangedListener(phoneWatcher);

        pictureView = (ImageView) v.findViewById(R.id.imageViewPicture);

        // choose a picture for the person
        View avatarLayout = v.findViewById(R.id.relativeLayoutAvatar);
        avatarLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // requestPermissions returns before the user answers, so the check below still
                // sees the permission as denied. In that case pickPhoto runs later, from
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                    List<String> permissionsList = new ArrayList<>();
                    permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        permissionRequestCode);

                }

                // Checked again so that, once the permission has been granted, a click opens the
                // picker straight away.
                if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    photoHelper.pickPhoto();
                }
            }

        });

        helpText = (TextView) v.findViewById(R.id.textViewHelp);

        // The loader reads personId when it is created. If setPerson runs after this, the loader
        // is restarted with the new id.
        getLoaderManager().initLoader(0, null, this);

        // photoHelper must exist before onActivityCreated, which reads its photo path and restores
        // the saved paths into it.
        photoHelper = new PhotoHelper(getActivity(), pictureView);

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d(TAG, "EditPersonFragment.onActivityResult(requestCode, resultCode, data)");

        // Any result other than RESULT_OK is dropped, so a cancelled pick or crop keeps the
        // previous photo path and image.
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
                // The image is shown from the path that onPictureSelected has just updated in the
                // helper, so the call order matters.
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
     * The fragment must be attached, because getActivity is used here. invalidateOptionsMenu makes
     * onPrepareOptionsMenu run again, so the delete item follows the new mode.
     */
    public void setPerson(int id, Person.PersonType personTyp) {

        this.personId = id;
        this.personType = personTyp;

        if (id == -1) {
            mode = Mode.NEW;
        } else {
            mode = Mode.UPDATE;
        }

        // The loader exists only after onCreateView has run. Before that, initLoader there picks
        // up the id set here.
        if (getLoaderManager().getLoader(0) != null) {
            getLoaderManager().restartLoader(0, null, this);
        }
        getActivity().invalidateOptionsMenu();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                  final String permissions[],
                  int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode: {
                // The decision is based on the current permission state, not on grantResults.
                if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    photoHelper.pickPhoto();
                } else {
                    showConfirmDialog(getString(R.string.goto_permission_setting_text),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system details screen for the package named in the
                                // URI, so the user can grant the permission there. Its result code
                                // 0 falls into the default case of onActivityResult.
                                Intent appPermissions = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri =
                                    Uri.parse("package:se.solvetec.android");
                                appPermissions.setData(uri);
                                startActivityForResult(appPermissions, 0);
                            }
                        });
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG, "EditPersonFragment.onLoaderReset()");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Only the first row is used. An empty cursor leaves the fields as they are.
        if (data.getCount() > 0) {
            data.moveToFirst();
            // These column indices must follow the order of PersonProjection.COLUMNS: 1 for the
            // name, 6 for the personal number, 4 for email, 5 for phone and 3 for the picture
            // path.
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
    public void onPrepareOptionsMenu(Menu menu) {
        // The delete item is hidden only in NEW mode; with a null mode it stays visible.
        if (Mode.NEW == mode) {
            MenuItem deleteItem = menu.findItem(R.id.menu_delete);
            deleteItem.setVisible(false);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_edit_person, menu);
    }

    public void setPersonalNumber(String p) {
        personalNumberField.setText(p);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns the superclass result instead of true, so this fragment does not report the item
        // as handled.
        handleMenuAction(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Log.d(TAG, "EditPersonFragment.onActivityCreated(savedInstanceState)");

        updateLabels();

        Log.i(TAG, "EditPersonFragment.onActivityCreated(state)" + photoHelper.getPhotoPath());
        // The photo paths are restored only when the fragment is being recreated.
        if (savedInstanceState != null) {
            photoHelper.setPhotoPath(savedInstanceState.getString("photo_path"));
            photoHelper.setCropPath(savedInstanceState.getString("photo_path_crop"));
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        Log.d(TAG, "EditPersonFragment.onSaveInstanceState(outState)"
            + photoHelper.getPhotoPath());

        if (outState == null) {
            outState = new Bundle();
        }

        // Both paths are saved so that a photo or crop in progress survives recreation.
        // onActivityCreated reads them back under the same keys.
        outState.putString("photo_path", photoHelper.getPhotoPath());
        outState.putString("photo_path_crop", photoHelper.getCropPath());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void deletePerson() {

        // Deletes by _id and reports RESULT_OK. Unlike a save, no person extra is attached to the
        // result.
        getActivity().getContentResolver()
            .delete(PersonContract.CONTENT_URI, "_id= ?",
                new String[] {String.valueOf(getPersonId())});
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

    }

    @Override
    public void onDialogCancel() {
    }

    @Override
    public void dismissDialog() {
        // Looks up the dialog by the "dialog" tag that handleMenuAction used when showing the
        // confirmation.
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ((DialogFragment) prev).dismiss();
        }
    }
}
