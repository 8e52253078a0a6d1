/*
 * Lets the user type a personal number for a person of a given type and hands it back as the
 * current selection. newInstance puts the type in the fragment's arguments, and onCreateView
 * attaches a PersonalNumberWatcher to the number field. onSaveClick validates the trimmed text,
 * stores a new Person in the shared PersonSelection and finishes the hosting activity;
 * onCancelClick finishes it without touching the selection.
 */
package se.solvetec.android.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import se.solvetec.android.PersonalNumberWatcher;
import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.Person.PersonType;
import se.solvetec.android.model.PersonSelection;
import se.solvetec.android.util.FieldValidator;

/**
 * Picks a person who is not stored, by a typed personal number.
 */
public class PickPersonFragment extends Fragment {

    /**
     * Set in onCreateView, so both click handlers need the view to exist first.
     */
    private EditText personalNumberField;

    public static PickPersonFragment newInstance(ReportVabPickPersonActivity activity, PersonType personType) {
        PickPersonFragment fragment = new PickPersonFragment();
        Bundle args = new Bundle();
        // Read back under the same key in onSaveClick; arguments outlive the fragment's
        // recreation.
        args.putSerializable("person_type", personType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pick_person, container, false);
        personalNumberField = (EditText) view.findViewById(R.id.editTextPersonalNumber);
        personalNumberField.addTextChangedListener(new PersonalNumberWatcher(personalNumberField));
        return view;
    }

    public void onCancelClick() {
        // Closes the screen without setting a person, so the selection keeps whatever it held
        // before.
        getActivity().finish();
    }

    /**
     * A valid personal number is picked; an invalid one shows its error.
     */
    public void onSaveClick() {
        String personalNumber = personalNumberField.getText().toString().trim();
        if (!FieldValidator.isValidPersonalNumber(personalNumber, getActivity())) {
            personalNumberField.setError(getString(R.string.invalid_personalnumber));
            return;
        }
        PersonType type = (PersonType) getArguments().getSerializable("person_type");
        PersonSelection.getCurrent().setPerson(new Person(type, personalNumber));
        getActivity().finish();
    }
}
