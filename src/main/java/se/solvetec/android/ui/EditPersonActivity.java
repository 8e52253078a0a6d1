/*
 * Hosts an EditPersonFragment declared in the layout, passing it the person id, the required
 * person type and, when present, the person's personal number from the intent, and forwards
 * activity results to it.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.ui.vab.managepersons.EditPersonFragment;

public class EditPersonActivity extends BaseActivity {

	
	private EditPersonFragment fragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (fragment != null) {
			// Results go to the fragment before the activity's own handling.
			fragment.onActivityResult(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_person);

		ActionBar actionBar = getSupportActionBar();

		assert getSupportActionBar() != null;

		actionBar.setLogo(R.drawable.ic_favorites);

		Intent intent = getIntent();

		// Let's try to fetch the intent params.
		Person.PersonType type = (Person.PersonType) intent.getSerializableExtra("se.solvetec.android.PERSON_TYPE");
		// Starting without a person type fails here with a NullPointerException.
		if (type == null) {
			throw new NullPointerException("Person.Type is required as extra!");
		}

		// The id is -1 when the extra is absent.
		int personId = intent.getIntExtra("se.solvetec.android.PERSON_ID", -1);

		Person person = (Person) intent.getSerializableExtra("se.solvetec.android.EXTRA_PERSON");

		// The fragment comes from the layout, so it exists only after setContentView.
		fragment = (EditPersonFragment) getSupportFragmentManager().findFragmentById(R.id.personFragment);

		fragment.initPerson(personId, type);

		if (person != null) {
			fragment.setPersonName(person.getPersonalNumber());
		}
	}
}
