/*
 * Hosts the person edit fragment, which is declared in the layout, and hands it the person id and
 * type from the launching intent. It also passes every activity result on to that fragment. A
 * missing PERSON_ID extra gives -1, which the fragment treats as a new person.
 */
package se.solvetec.android.ui.vab.managepersons;

import android.content.Intent;
import android.os.Bundle;

import java.util.Objects;

import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.ui.BaseActivity2;

/**
 * Activity for creating and editing a Person (registered in "My Favorites").
 */
public class EditPersonActivity extends BaseActivity2 {

    // The person edit fragment
    private EditPersonFragment personFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (personFragment != null) {
            personFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_person);

        getSupportActionBar().setLogo(R.drawable.ic_favorites);

        Intent intent = getIntent();
        Person.PersonType personType = (Person.PersonType) intent.getSerializableExtra("se.solvetec.android.PERSON_TYPE");
        // Launching without a PERSON_TYPE extra fails here with this message.
        Objects.requireNonNull(personType, "Person.Type is required as extra!");
        int id = intent.getIntExtra("se.solvetec.android.PERSON_ID", -1);
        Person person = (Person) intent.getSerializableExtra("se.solvetec.android.EXTRA_PERSON");

        // The fragment exists right after setContentView because the layout declares it.
        // initPerson runs here, before the fragment loads its row or builds its hints. A passed
        // Person only pre-fills the personal number field.
        personFragment = (EditPersonFragment) getSupportFragmentManager().findFragmentById(R.id.personFragment);
        personFragment.initPerson(id, personType);
        if (person != null) {
            personFragment.setPersonName(person.getPersonalNumber());
        }
    }
}
