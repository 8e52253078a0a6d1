/*
 * Loads all persons from the person content provider through a loader and flattens them into one
 * list of rows: a children header, the children, a caregiver header, then the caregivers, with a
 * placeholder row for a group that has none. The rows live in items, which the adapter shows, so
 * every load clears and refills that same list and then notifies the adapter. Tapping a person or
 * an add view opens EditPersonActivity for a result, and an OK result restarts the loader so the
 * list is rebuilt.
 */
package se.solvetec.android.ui.vab.managepersons;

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
import java.util.List;

import se.solvetec.android.EmptyItem;
import se.solvetec.android.HeaderItem;
import se.solvetec.android.ListItem;
import se.solvetec.android.PersonAdapter;
import se.solvetec.android.PersonContract;
import se.solvetec.android.PersonItem;
import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.Person.PersonType;
import se.solvetec.android.provider.PersonProvider;

/**
 * Fragment for displaying list of CHILD and CAREGIVER persons.
 */
public class ManagePersonsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The adapter and items share one list instance, created together in onActivityCreated; later
     * loads change that list in place and never replace it.
     */
    private PersonAdapter adapter;
    private ArrayList<ListItem> items;

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Sorts by type value descending, then by name. onLoadFinished does not rely on this for grouping,
        // because it inserts children before the caregiver header itself.
        return new CursorLoader(getActivity(),
                PersonProvider.PersonsTable.CONTENT_URI, PersonContract.PROJECTION, null, null, "type DESC, name ASC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter stays for the next load; only the rows of the old data go.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        items.clear();
        // For an empty cursor isAfterLast is true at once, so the loop is skipped and both groups
        // get their empty rows.
        data.moveToFirst();

        HeaderItem childrenHeaderItem = new HeaderItem(PersonType.CHILD, getString(R.string.children));
        items.add(childrenHeaderItem);
        HeaderItem caregiverHeaderItem = new HeaderItem(PersonType.CAREGIVER, getString(R.string.caregiver));
        items.add(caregiverHeaderItem);

        int children = 0;
        int caregivers = 0;

        List<String> personNumberList = new ArrayList<>();

        while (!data.isAfterLast()) {
            // Column 2 holds the PersonType ordinal; columns 0, 1 and 3 are read as id, name and
            // person number.
            PersonType type = PersonType.values()[data.getInt(2)];
            int id = data.getInt(0);
            String name = data.getString(1);
            String personNumber = data.getString(3);

            personNumberList.add(personNumber);

            // Each child is inserted at the caregiver header's current index, which keeps children
            // in cursor order: from [children, caregivers], child A goes to index 1 and child B to
            // index 2, giving [children, A, B, caregivers].
            if (type == PersonType.CHILD) {
                children++;
                ListItem personItem = new PersonItem(new Person(id, type, name, personNumber));

                /* Add children before caregivers */
                items.add(items.indexOf(caregiverHeaderItem), personItem);
            } else {
                caregivers++;
                // Caregivers are appended, so they follow the caregiver header in cursor order.
                items.add(new PersonItem(new Person(id, type, name, personNumber)));
            }

            data.moveToNext();
        }

        if (children == 0) {
            ListItem emptyItem = new EmptyItem(PersonType.CHILD, getString(R.string.no_children));
            // Placed just before the caregiver header, the same slot children would take.
            items.add(items.indexOf(caregiverHeaderItem), emptyItem);
        }

        if (caregivers == 0) {
            items.add(new EmptyItem(PersonType.CAREGIVER, getString(R.string.no_caregivers)));
        }

        // Receives the person number of every row read in this load, children and caregivers
        // alike.
        PhotoFiles.retainPhotos(getContext(), personNumberList);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getLoaderManager().initLoader(0, null, this);
        // onLoadFinished uses items and adapter, so both must be assigned before a load result is delivered.
        items = new ArrayList<>();
        adapter = new PersonAdapter(getActivity(), items);
        setListAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled edit, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadPersons();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void addClick(View view) {
        // The clicked view's tag must hold a PersonType; types other than CHILD and CAREGIVER open
        // nothing.
        PersonType type = (PersonType) view.getTag();
        switch (type) {
            case CHILD:
            case CAREGIVER:
                // An id of -1 tells openEditPerson that a new person is being added.
                openEditPerson(type, -1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_personslist, container, false);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes the same items list, so the row is cast to PersonItem to get the
        // person's type and id for editing.
        PersonItem item = (PersonItem)adapter.getItem(position);

        openEditPerson(item.getPerson().getType(), item.getPerson().getId());

        super.onListItemClick(l, v, position, id);
    }

    private void loadPersons() {
        // Restarting rather than calling initLoader discards the old loader's data, so a fresh
        // query runs and onLoadFinished rebuilds items.
        getLoaderManager().restartLoader(0, null, this);
    }

    private void openEditPerson(PersonType type, int id) {
        // The id and type travel as extras, and the result comes back to this fragment's
        // onActivityResult.
        Intent i = new Intent(getActivity(), EditPersonActivity.class);
        i.putExtra("se.solvetec.android.PERSON_ID", id);
        i.putExtra("se.solvetec.android.PERSON_TYPE", type);
        // 101 adds a new person, 100 updates an existing one
        startActivityForResult(i, id == -1 ? 101 : 100);
    }
}
