/*
 * Hosts person picking for one PersonType, first showing a PersonListFragment in contentPanel and,
 * after showPickFragment, a PickPersonFragment. The type is read from saved state or from the
 * intent's "person_type" ordinal, and it is stored again in onSaveInstanceState. Cancel and save
 * clicks arrive at the activity and are forwarded to the pick fragment when one is attached.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import se.solvetec.android.R;
import se.solvetec.android.util.ToolbarSetup;
import se.solvetec.android.model.Person.PersonType;

/**
 * Container for the pick person fragment
 */
public class ReportVabPickPersonActivity extends BaseActivity2 {

    /**
     * Set by showPickFragment or recovered in onCreate; it stays null while the list is shown,
     * which turns the click forwards into no-ops.
     */
    private PickPersonFragment pickFragment;
    private PersonType personType;

    /**
     * Fragment listing persons of particular type
     *
     * @param personType
     */
    private void showChildList(PersonType personType){
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The list is built for the personType field, which onCreate sets before calling this.
        PersonListFragment fragPersons = PersonListFragment.newInstance(this, this.personType);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contentPanel, fragPersons);
        fragmentTransaction.commit();
    }

    /**
     * Fragment for picking a person of personType
     * @param personType
     */
    public void showPickFragment(PersonType personType){
        FragmentManager fragmentManager = getSupportFragmentManager();

        pickFragment = PickPersonFragment.newInstance(this, personType);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.show_dialog_content, 0);
        fragmentTransaction.replace(R.id.contentPanel, pickFragment);
        // commitAllowingStateLoss lets this run even after state has been saved, but then the
        // change can be lost if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void onCancelClick(View view){
        if(pickFragment != null){
            pickFragment.onCancelClick();
        }
    }

    /**
     * Forwards save clicks to the pick person fragment.
     */
    public void onSaveClick(View view){
        if(pickFragment != null){
            pickFragment.onSaveClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_report_vab_pick_person, null);
        setContentView(root);

        Intent i = getIntent();
        // Saved state takes precedence over the intent, so the type survives recreation. The
        // stored int is an enum ordinal, so it depends on PersonType's declaration order.
        if(savedInstanceState != null && savedInstanceState.containsKey("person_type")){
            personType = PersonType.values()[savedInstanceState.getInt("person_type")];
        }else if(i.hasExtra("person_type")) {
            personType = PersonType.values()[i.getIntExtra("person_type", -1)];
        }
        ToolbarSetup.setup(this, root, getString(personType == PersonType.CAREGIVER ? R.string.pick_caregiver: R.string.pick_child));

        // After recreation, the fragment manager restores the content fragment, so a list is added
        // only on first creation. A restored pick fragment is re-linked so clicks still reach it.
        Fragment fragmentContent = getSupportFragmentManager().findFragmentById(R.id.contentPanel);

        if (fragmentContent == null) {
            // show person list
            showChildList(personType);
        } else if (fragmentContent instanceof PickPersonFragment) {
            pickFragment = (PickPersonFragment) fragmentContent;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if(outState == null){
            outState = new Bundle();
        }

        outState.putInt("person_type", personType.ordinal());
        super.onSaveInstanceState(outState);
    }
}
