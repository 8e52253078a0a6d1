/*
 * Base for the application's form screens. onCreateView sets the title and then calls addFields,
 * whose add* helpers append views to the field container. onSaveClick calls writeValues and, on
 * success, returns the edited application as the activity result and finishes. The host must be an
 * ApplyBaseActivity. Each subclass here checks all its fields before writing any, so a failed
 * check leaves the application unchanged.
 */
package se.solvetec.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import se.solvetec.android.R;
import se.solvetec.android.model.VabApplication;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.ui.vab.apply.ApplyBaseActivity;
import se.solvetec.android.widget.InfoAndErrorTextView;

/**
 * One form of a VAB application's edit page. It shows the application's current values; Save
 * checks them, writes them into the application and returns it (RESULT_OK, extra
 * "extra_vab_application"); a failed check shows its error and Save returns nothing. Cancel
 * returns nothing.
 */
public abstract class FormFragment extends Fragment implements DialogCallback {

    /**
     * Shows the form's title and, after a failed check, its error.
     */
    private InfoAndErrorTextView header;
    /**
     * Holds every view the add* helpers create, in call order.
     */
    private LinearLayout fields;

    /**
     * Adds the form's fields with the application's values.
     */
    protected abstract void addFields(VabApplication application);

    /**
     * Checks the fields and writes them into the application; false when a check failed.
     */
    protected abstract boolean writeValues(VabApplication application);

    protected static Bundle titleArgs(int titleRes) {
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        return args;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_form, container, false);
        header = (InfoAndErrorTextView) view.findViewById(R.id.textViewFormInfo);
        fields = (LinearLayout) view.findViewById(R.id.formFields);
        // Without arguments or a "title" entry the title stays -1, and neither the header nor the
        // activity title is set.
        int title = getArguments() == null ? -1 : getArguments().getInt("title", -1);
        if (title != -1) {
            header.setText(title);
            getActivity().setTitle(title);
        }
        // Runs last, after fields is found, because every add* helper adds to it.
        addFields(getVabApplication());
        return view;
    }

    protected VabApplication getVabApplication() {
        return ((ApplyBaseActivity) getActivity()).getVabApplication();
    }

    public void onCancelClick() {
        getActivity().finish();
    }

    public void onSaveClick() {
        VabApplication application = getVabApplication();
        // writeValues edits the same object the activity holds, so the extra carries that edited
        // object.
        if (writeValues(application)) {
            getActivity().setResult(Activity.RESULT_OK,
                    new Intent().putExtra(ApplyBaseActivity.EXTRA_VAB_APPLICATION, application));
            getActivity().finish();
        }
    }

    /**
     * Shows the error of a failed check.
     */
    protected boolean fail(int errorRes) {
        // Returns false so a subclass can write return fail(...) from writeValues.
        header.setErrorResource(errorRes);
        return false;
    }

    protected EditText addField(int hintRes, Object value, int inputType) {
        EditText field = new EditText(getActivity());
        field.setHint(hintRes);
        field.setInputType(inputType);
        // String.valueOf lets numbers and strings share this method, so a stored 1200 shows
        // "1200"; null shows as an empty field.
        field.setText(value == null ? "" : String.valueOf(value));
        fields.addView(field);
        return field;
    }

    protected EditText addTextField(int hintRes, String value) {
        return addField(hintRes, value, InputType.TYPE_CLASS_TEXT);
    }

    protected EditText addNumberField(int hintRes, int value) {
        // A stored 0 shows as "0", so such a field is empty only if the user clears it.
        return addField(hintRes, value, InputType.TYPE_CLASS_NUMBER);
    }

    protected CheckBox addCheckBox(CharSequence text, boolean checked) {
        CheckBox box = new CheckBox(getActivity());
        box.setText(text);
        box.setChecked(checked);
        fields.addView(box);
        return box;
    }

    /**
     * One choice of items, the one at selected checked (none when -1); the buttons' ids are
     * their positions.
     */
    protected RadioGroup addChoice(CharSequence[] items, int selected) {
        RadioGroup group = new RadioGroup(getActivity());
        for (int i = 0; i < items.length; i++) {
            RadioButton button = new RadioButton(getActivity());
            button.setId(i);
            button.setText(items[i]);
            group.addView(button);
        }
        // A negative selected leaves every button unchecked, and getCheckedRadioButtonId then
        // returns -1.
        if (selected >= 0) {
            group.check(selected);
        }
        fields.addView(group);
        return group;
    }

    protected static String text(EditText field) {
        // Leading and trailing spaces are dropped, so a field holding only spaces counts as empty.
        return field.getText().toString().trim();
    }

    protected static int number(EditText field) {
        String text = text(field);
        // Empty text gives 0; Integer.parseInt throws NumberFormatException for any other text
        // that is not an int, e.g. "3000000000".
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    @Override
    public void onOkClick() {
        // Closes the dialog shown under the tag "dialog", if there is one.
        DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("dialog");
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegativeClick() {
    }
}
