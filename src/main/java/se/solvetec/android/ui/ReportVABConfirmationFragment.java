/*
 * Shows the confirmation step of a VAB report for a caregiver and a child, and lets the user save
 * either person or contact the employer or daycare. onCreateView reads both persons from the host
 * activity's intent, binds the views and calls updateViews. updateViews renders each person
 * differently depending on whether its id is -1 (not saved yet). Save clicks go through editPerson
 * to EditPersonActivity, and onActivityResult takes the returned Person back and re-renders.
 * Contact clicks pick a person from the view's tag and pass its phone number or email, plus a
 * prepared message, to BankIdUtil.
 */
package se.solvetec.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import se.solvetec.android.BankIdUtil;
import se.solvetec.android.R;
import se.solvetec.android.util.ImageLoader;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.Person.PersonType;
import se.solvetec.android.ui.vab.managepersons.EditPersonActivity;

public class ReportVABConfirmationFragment extends Fragment {

    /**
     * Both persons are set in onCreateView and may later be replaced by an edited copy in
     * onActivityResult; an id of -1 marks a person that is not saved yet.
     */
    private Person caregiver;
    private Person childPerson;
    private TextView caregiverName;
    private TextView contactEmployerText;
    private TextView contactDaycareText;
    private TextView caregiverSaveInfo;
    private TextView childSaveInfo;
    private TextView childName;
    private TextView caregiverPnr;
    private TextView childPnr;
    private ImageView caregiverImage;
    private ImageView childImage;
    private Button saveCaregiverButton;
    private Button saveChildButton;

    /**
     * Must run only after onCreateView has bound every view field. A saved person shows its name,
     * picture and personal number, and its save button is hidden. An unsaved person shows its
     * personal number in the name slot, plus a save prompt.
     */
    private void updateViews() {
        ImageLoader imageLoader = new ImageLoader();

        if(caregiver.getId() == -1){
            //not saved caregiver yet
            caregiverName.setText(caregiver.getPersonalNumber());
            caregiverSaveInfo.setText(R.string.press_save_as_favorite_caregiver);
        }else{
            caregiverName.setText(caregiver.getName());
            imageLoader.load(caregiver.getPicture(), caregiverImage);
            saveCaregiverButton.setVisibility(View.GONE);
            caregiverPnr.setText(caregiver.getPersonalNumber());
        }

        if(childPerson.getId() == -1){
            //not saved child yet
            childName.setText(childPerson.getPersonalNumber());
            childSaveInfo.setText(R.string.press_save_as_favorite_child);
        }else{
            childName.setText(childPerson.getName());
            imageLoader.load(childPerson.getPicture(), childImage);
            saveChildButton.setVisibility(View.GONE);
            childPnr.setText(childPerson.getPersonalNumber());
        }

        contactDaycareText.setText(R.string.contact_childcare);
        contactEmployerText.setText(R.string.contact_employer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_reportvab_confirmation, container, false);

        // Both Person extras must be present in the host activity's intent, because updateViews
        // calls getId() on each one.
        Intent intent = getActivity().getIntent();

        caregiver = (Person) intent.getSerializableExtra("se.solvetec.android.EXTRA_PERSON_CAREGIVER");
        childPerson = (Person) intent.getSerializableExtra("se.solvetec.android.EXTRA_PERSON_CHILD");

        caregiverName = (TextView)v.findViewById(R.id.textViewCaregiver);
        caregiverPnr = (TextView)v.findViewById(R.id.textViewCaregiverPnr);
        childName = (TextView)v.findViewById(R.id.textViewChild);
        childPnr = (TextView)v.findViewById(R.id.textViewChildPnr);
        caregiverImage = (ImageView) v.findViewById(R.id.imageViewCaregiver);
        childImage = (ImageView) v.findViewById(R.id.imageViewChild);
        saveCaregiverButton = (Button) v.findViewById(R.id.buttonSaveCaregiver);
        saveChildButton = (Button)v.findViewById(R.id.buttonSaveChild);

        // The employer and daycare blocks reuse the same child ids, so each lookup is scoped to
        // its own ViewGroup. The tags set here tell onContactOptionClick which person a button
        // belongs to.
        ViewGroup vg = (ViewGroup) v.findViewById(R.id.layoutContactEmployer);
        contactEmployerText = (TextView)vg.findViewById(R.id.textViewContact);
        vg.findViewById(R.id.buttonCall).setTag(PersonType.CAREGIVER);
        vg.findViewById(R.id.buttonSMS).setTag(PersonType.CAREGIVER);
        vg.findViewById(R.id.buttonEmail).setTag(PersonType.CAREGIVER);

        vg = (ViewGroup) v.findViewById(R.id.layoutContactDaycare);
        contactDaycareText = (TextView)vg.findViewById(R.id.textViewContact);
        vg.findViewById(R.id.buttonCall).setTag(PersonType.CHILD);
        vg.findViewById(R.id.buttonSMS).setTag(PersonType.CHILD);
        vg.findViewById(R.id.buttonEmail).setTag(PersonType.CHILD);

        caregiverSaveInfo = (TextView) v.findViewById(R.id.textViewCaregiverSaveInfo);
        childSaveInfo = (TextView) v.findViewById(R.id.textViewChildSaveInfo);

        updateViews();

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Any OK result causes a re-render, but only request code 100, sent by editPerson, carries
        // a Person to take over.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == 100) {

                Person person = (Person) intent.getSerializableExtra("se.solvetec.android.EXTRA_PERSON");

                // The returned person's type decides which field it replaces. The prompt is hidden
                // here because the saved branch of updateViews only hides the button and never
                // touches the prompt text.
                if(person.getType() == PersonType.CHILD){
                    childPerson = person;
                    childSaveInfo.setVisibility(View.GONE);
                } else if (person.getType() == PersonType.CAREGIVER) {
                    caregiver = person;
                    caregiverSaveInfo.setVisibility(View.GONE);
                }
            }
            updateViews();
        }
        super.onActivityResult(requestCode, resultCode, intent);

    }

    /**
     * Start activity edit person
     * @param person
     */
    private void editPerson(Person person){
        Intent editIntent = new Intent(getActivity(), EditPersonActivity.class);
        editIntent.putExtra("se.solvetec.android.EXTRA_PERSON", person);
        editIntent.putExtra("se.solvetec.android.PERSON_TYPE", person.getType());

        // Request code 100 must match the check in onActivityResult, or the edited person is not
        // taken back.
        startActivityForResult(editIntent, 100);
    }

    /**
     * Dispatches on the clicked view's id; views other than the two save buttons are ignored.
     */
    public void onSaveClick(View view){
        switch (view.getId()){
            case R.id.buttonSaveCaregiver:
                editPerson(caregiver);
                break;
            case R.id.buttonSaveChild:
                editPerson(childPerson);
                break;

        }
    }

    /**
     * A CAREGIVER tag selects the caregiver and an absence message. Any other tag selects the
     * child. Each message is signed with the caregiver's name when that name is non-null. For a
     * child whose id is -1, the subject and text stay empty.
     */
    public void onContactOptionClick(View view){
        Person p = null;

        String subject = "";
        String text = "";

        if(view.getTag() == PersonType.CAREGIVER){
            p = caregiver;
            subject = "Vabbar";
            text = "Hej,\n" +
                    "Jag vabbar idag.\n" +
                    "Med vänlig hälsning" + (caregiver.getName() != null ? "\n" + caregiver.getName(): "");
        }else{
            p = childPerson;
            if(p.getId() != -1){
                subject = p.getName() + " kommer inte idag";
                text = p.getName() +  " är sjuk idag.\n" +
                        "Med vänlig hälsning" + (caregiver.getName() != null ? "\n" + caregiver.getName(): "");
            }
        }

        // Call uses only the phone number, SMS uses the number and text, and email uses the
        // address, subject and text; any other id does nothing.
        switch (view.getId()){
            case R.id.buttonCall:
                BankIdUtil.callNumber(getActivity(), p.getPhoneNumber());
                break;
            case R.id.buttonSMS:
                BankIdUtil.sendSms(getActivity(), p.getPhoneNumber(), text);
                break;
            case R.id.buttonEmail:
                BankIdUtil.sendEmail(getActivity(), p.getEmail(), subject, text);
                break;
        }
    }
}
