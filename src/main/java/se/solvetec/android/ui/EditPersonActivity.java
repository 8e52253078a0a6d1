package se.solvetec.android.ui;

import android.content.Intent;
import android.os.Bundle;

import se.solvetec.android.R;
import se.solvetec.android.model.Person;

public class EditPersonActivity extends BaseActivity {

	
	private EditPersonFragment fragment;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Stays null until onCreate has run; results arriving before that only reach super.
		if (fragment != null) {
			fragment.a(requestCode, resultCode, data);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_edit_person);

		android.support.v7.a.a_2 actionBar = h();

		assert h() != null;

		actionBar.b(R.drawable.ic_favorites);

		Intent intent = getIntent();

		// Let's try to fetch the intent params.
		Person.Type type = (Person.Type) intent.getSerializableExtra("se.solvetec.android.PERSON_TYPE");
		// The type is required; a missing extra fails at once instead of in the fragment.
		if (type == null) {
			throw new NullPointerException("Person.Type is required as extra!");
		}

		// Falls back to -1 when no id is given and is passed on as is.
		int personId = intent.getIntExtra("se.solvetec.android.PERSON_ID", -1);

		Person person = (Person) intent.getSerializableExtra("se.solvetec.android.EXTRA_PERSON");

		fragment = (EditPersonFragment) f().a(R.id.personFragment);

		fragment.setPerson(personId, type);

		// The person extra is optional; without it no personal number is set.
		if (person != null) {
			fragment.setPersonalNumber(person.getPersonalNumber());
		}
	}
}
