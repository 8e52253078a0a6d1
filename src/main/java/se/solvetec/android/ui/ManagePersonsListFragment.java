/*
 * Lists saved persons in two sections, children then caregivers, each under a header and with a
 * placeholder row when the section is empty. A cursor loader reads the person provider, and
 * onLoadFinished rebuilds the persons list that the adapter shows. Tapping an entry or an add
 * button opens EditPersonActivity, and a RESULT_OK return restarts the loader so the list shows
 * the change.
 */
package se.solvetec.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import se.solvetec.android.PersonListAdapter;
import se.solvetec.android.PersonListEmptyItem;
import se.solvetec.android.PersonListEntry;
import se.solvetec.android.PersonListHeader;
import se.solvetec.android.PersonListItem;
import se.solvetec.android.Projections.PersonProjection;
import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.Person.PersonType;
import se.solvetec.android.provider.PersonTables.PersonContract;

public class ManagePersonsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String logTag = ManagePersonsListFragment.class.getSimpleName();

	/**
	 * The same list instance is handed to the adapter, so it is filled in place and
	 * notifyDataSetChanged is then called.
	 */
	private ArrayList<PersonListItem> persons;
	private PersonListAdapter adapter;

	private void openEditor(PersonType personType, int personId) {

		Intent intent = new Intent(getActivity(), EditPersonActivity.class);
		intent.putExtra("se.solvetec.android.PERSON_ID", personId);
		intent.putExtra("se.solvetec.android.PERSON_TYPE", personType);
		// 101 when creating a new person, 100 when editing an existing one
		startActivityForResult(intent, personId == -1 ? 101 : 100);
	}

	private void reloadPersons() {
		// restartLoader drops the old cursor and queries again, unlike initLoader, which would
		// reuse it.
		getLoaderManager().restartLoader(0, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(
				getActivity(),
				PersonContract.CONTENT_URI,
				PersonProjection.COLUMNS, null, null, "type DESC, name ASC");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_manage_personslist, container, false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any request code with RESULT_OK reloads, so both new and edited persons show.
		if (resultCode == Activity.RESULT_OK) {
			reloadPersons();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter stays for the next load; only the rows of the old data go.
		persons.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		persons.clear();

		// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
		// both placeholders are added.
		data.moveToFirst();

		PersonListHeader childrenHeader = new PersonListHeader(PersonType.CHILD, getString(R.string.children));
		persons.add(childrenHeader);
		PersonListHeader caregiversHeader = new PersonListHeader(PersonType.CAREGIVER, getString(R.string.caregiver));
		persons.add(caregiversHeader);
		int countChildren=0, countCaregivers=0;
		while (!data.isAfterLast()) {
			// Column 2 is taken as an ordinal of PersonType; a value outside its range throws.
			PersonType personType = PersonType.values()[data.getInt(2)];
			int id = data.getInt(0);
			String name = data.getString(1);
			String details = data.getString(3);

			if (personType == PersonType.CHILD) {
				countChildren++;
				// Children go just before the caregivers header, so they keep cursor order inside
				// the first section. If the cursor yields child A and then child C, the list reads
				// children header, A, C, caregivers header.
				persons.add(persons.indexOf(caregiversHeader), new PersonListEntry(new Person(id, personType, name, details)));
			}
			else {
				countCaregivers++;
				persons.add(new PersonListEntry(new Person(id, personType, name, details)));
			}
			data.moveToNext();
		}

		if (countChildren == 0) {
			// The placeholder takes the same slot that children would use.
			persons.add(persons.indexOf(caregiversHeader), new PersonListEmptyItem(PersonType.CHILD, getString(R.string.no_children)));
		}
		if (countCaregivers == 0) {
			persons.add(new PersonListEmptyItem(PersonType.CAREGIVER, getString(R.string.no_caregivers)));
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The cast requires the clicked row to be a PersonListEntry.
		PersonListEntry item = (PersonListEntry)adapter.getItem(position);
		openEditor(item.getPerson().getType(), item.getPerson().getId());
		super.onListItemClick(l, v, position, id);
	}

	public void addClick(View view) {
		PersonType addingType = (PersonType)view.getTag();
		// Both types open an empty editor with id -1; any other value is ignored.
		switch(addingType) {
			case CAREGIVER:
				openEditor(addingType, -1);
				break;
			case CHILD:
				openEditor(addingType, -1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getLoaderManager().initLoader(0, null, this);
		persons = new ArrayList<PersonListItem>();
		adapter = new PersonListAdapter(getActivity(), persons);
		setListAdapter(adapter);
	}
}
