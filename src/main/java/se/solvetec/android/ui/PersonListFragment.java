/*
 * Lists stored persons of one PersonType, loaded by a CursorLoader from the persons table,
 * filtered on the type's ordinal and sorted by name. Tapping a row builds a Person from the
 * cursor, makes it the current PersonSelection and finishes the activity. The other-person button
 * instead asks the host to show its entry fragment for the same type, so the host must be a
 * ReportVabPickPersonActivity.
 */
package se.solvetec.android.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import se.solvetec.android.PersonContract;
import se.solvetec.android.R;
import se.solvetec.android.model.Person;
import se.solvetec.android.model.Person.PersonType;
import se.solvetec.android.model.PersonSelection;
import se.solvetec.android.provider.PersonProvider;

/**
 * The stored persons of one type to pick from, and a button to type a personal number instead.
 */
public class PersonListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private SimpleCursorAdapter adapter;

    public static PersonListFragment newInstance(ReportVabPickPersonActivity activity, PersonType personType) {
        PersonListFragment fragment = new PersonListFragment();
        Bundle args = new Bundle();
        args.putSerializable("person_type", personType);
        fragment.setArguments(args);
        return fragment;
    }

    private PersonType getPersonType() {
        // The type travels in the arguments as a Serializable, so it is kept when the fragment is
        // recreated.
        return (PersonType) getArguments().getSerializable("person_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_list, container, false);
        view.findViewById(R.id.buttonOtherPerson).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReportVabPickPersonActivity) getActivity()).showPickFragment(getPersonType());
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.list_item_person, null,
                new String[]{"name", "personal_number"}, new int[]{R.id.textViewName, R.id.textViewPersonalNumber}, 0);
        setListAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The query matches the type column against the ordinal as a string, so reordering
        // PersonType would change which stored rows match.
        return new CursorLoader(getActivity(), PersonProvider.PersonsTable.CONTENT_URI, PersonContract.COLUMN_PROJECTION,
                "type=?", new String[]{String.valueOf(getPersonType().ordinal())}, "name ASC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * The tapped person is picked, with its stored details.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // For a CursorAdapter, getItem returns the cursor moved to that row.
        Cursor c = (Cursor) adapter.getItem(position);
        // The column indexes follow the order of PersonContract.COLUMN_PROJECTION, so changing
        // that projection means changing these indexes.
        PersonSelection.getCurrent().setPerson(new Person(c.getInt(0), getPersonType(), c.getString(1), c.getString(6),
                c.getString(4), c.getString(5), c.getString(3)));
        getActivity().finish();
    }
}
