/*
 * Lists errands of one benefit type through a CursorLoader and a SimpleCursorAdapter, and opens
 * ErrandDetailActivity for a tapped row. The type is kept in a plain field set by newInstance or
 * setBenefitType, not in the arguments, and it is read both for the query and for the click
 * extras.
 */
package se.solvetec.android.ui;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;

import se.solvetec.android.R;
import se.solvetec.android.provider.ErrandProviderContract.ErrandContract;

/**
 * The errands of one benefit type, newest first, one row each; a tapped errand opens the detail
 * pages of the type at its position.
 */
public class ErrandsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * The type goes to the provider as the only selection argument, with no selection string,
     * under this "id" path.
     */
    private static final Uri ERRANDS_OF_TYPE = Uri.withAppendedPath(ErrandContract.CONTENT_URI, "id");

    private String benefitType;
    private SimpleCursorAdapter adapter;

    public static ErrandsListFragment newInstance(String benefitType) {
        ErrandsListFragment fragment = new ErrandsListFragment();
        fragment.setBenefitType(benefitType);
        return fragment;
    }

    public void setBenefitType(String benefitType) {
        this.benefitType = benefitType;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setEmptyText(getString(R.string.empty_errands));
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.list_row_errand_inner, null,
                new String[]{"report_date", "errand_id"}, new int[]{R.id.textRow1, R.id.textRow2}, 0);
        setListAdapter(adapter);
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Restarting loader 0 drops the old cursor and queries again, for example after errands of
     * this type have changed.
     */
    public void reload() {
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), ERRANDS_OF_TYPE, null, null, new String[]{benefitType}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The list position, not a row id, is passed together with the type.
        startActivity(new Intent(getActivity(), ErrandDetailActivity.class)
                .putExtra("se.solvetec.android.SELECTED_ITEM_POSITION", position)
                .putExtra("se.solvetec.android.ERRAND_TYPE", benefitType));
    }
}
