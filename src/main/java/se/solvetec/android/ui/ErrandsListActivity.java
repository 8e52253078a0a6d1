/*
 * Shows errands filtered by benefit type, with the types offered as action-bar list navigation. A
 * cursor loader over the errand provider, sorted by benefit_type, fills a spinner adapter. Picking
 * a type stores its position and tells the list fragment to reload for that type. The starting
 * position comes from an intent extra, so it must match the row order of the type list that opened
 * this screen. While the cursor has no rows, the fragment gets a fixed fallback type and the
 * action bar keeps its plain title.
 */
package se.solvetec.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import se.solvetec.android.Projections.ErrandProjection;
import se.solvetec.android.R;
import se.solvetec.android.provider.ErrandProviderContract.ErrandContract;

public class ErrandsListActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, ActionBar.OnNavigationListener {

	private static final String logTag = ErrandsListActivity.class.getSimpleName();

	private ErrandSpinnerAdapter adapter;
	private ErrandsListFragment listFragment;
	private int selectedTypePosition;

	/**
	 * Uses loader id 0 for the type cursor; an existing loader is restarted so it queries again
	 * instead of handing back its cached cursor.
	 */
	private void initOrRestartLoader() {
		Log.d(logTag, "ErrandsListActivity.initOrRestartLoader()");

		LoaderManager loaderManager = getSupportLoaderManager();
		Loader<Cursor> loader = loaderManager.getLoader(0);
		if (loader == null)
		{
			loaderManager.initLoader(0, null, this);
		}
		else {
			loaderManager.restartLoader(0, null, this);
		}
	}

	/**
	 * Replaces any earlier list fragment with a new one for the current type in a single
	 * transaction. In onCreate the adapter has no cursor yet, so getCount() is 0 and the fragment
	 * starts with the fallback type.
	 */
	private void initListFragment() {
		Log.d(logTag, "ErrandsListActivity.initListFragment()");

		String selectedType = adapter.getCount() > 0 ? adapter.getBenefitType() : "TFP";
		ErrandsListFragment fragment = ErrandsListFragment.newInstance(selectedType);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (listFragment != null) {
			transaction.remove(listFragment);
		}

		transaction.add(R.id.errandsListFragmentWrapper, fragment, "list");
		transaction.commit();

		listFragment = fragment;
	}

	/**
	 * Unlike initListFragment, this keeps the same fragment and only changes its type before
	 * reloading, so listFragment must already be set.
	 */
	private void updateListFragment() {
		Log.d(logTag, "ErrandsListActivity.updateListFragment()");

		String selectedType = adapter.getCount() > 0 ? adapter.getBenefitType() : "TFP";
		listFragment.setBenefitType(selectedType);
		listFragment.reload();
	}

	@Override
	public Loader<Cursor> onCreateLoader(int idx, Bundle args) {
		return new CursorLoader(this, ErrandContract.contentUri(), ErrandProjection.COLUMNS, null, null, "benefit_type ASC");
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The adapter stays for the next load; only the old cursor goes.
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// With rows, the action bar switches to list navigation over the adapter and reselects the
		// stored position; with none, it returns to the standard title.
		if (cursor.getCount() > 0) {
			adapter.swapCursor(cursor);
			// list navigation
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setListNavigationCallbacks(adapter, this);
			getSupportActionBar().setSelectedNavigationItem(selectedTypePosition);
		}
		else {
			// standard navigation
			getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
		}
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		Log.d(logTag, "ErrandsListActivity.onNavigationItemSelected(" +
				"itemPosition = " + itemPosition + ", itemId = " + itemId + " )");

		// Stored before updateListFragment because getBenefitType reads the type at
		// selectedTypePosition.
		selectedTypePosition = itemPosition;
		updateListFragment();
        return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myerrands);
		ActionBar ab = getSupportActionBar();
		assert (ab) != null;
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(R.string.errands);
		ab.setIcon(R.drawable.ic_errands_ab);

		adapter = new ErrandSpinnerAdapter(this,
                R.layout.errands_spinner_item,
                null,
                new String[] {"benefit_type"},
                new int[] {android.R.id.text1},
                0);
		adapter.setDropDownViewResource(R.layout.errands_spinner_dropdown_item);

		// Defaults to 0, the first type, when the extra is missing.
		selectedTypePosition = getIntent().getIntExtra("se.solvetec.android.EXTRA_SELECTED_TYPE_POSITION", 0);

		// Init of list
		initOrRestartLoader();
		
		initListFragment();
	}

	private class ErrandSpinnerAdapter extends SimpleCursorAdapter {

		public ErrandSpinnerAdapter(Context context, int layout, Cursor c,
				String[] from, int[] to, int flags) {

			super(context, layout, c, from, to, flags);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView textview = (TextView) view.findViewById(android.R.id.text1);
			// Shows column 2 of the row rather than the benefit_type column named in the
			// constructor's mapping.
			textview.setText(getCursor().getString(2));
		}

		public String getBenefitType() {
			// Callers check getCount() first and use "TFP" when there are no rows. The type is read
			// at the position chosen in the spinner.
			return ((Cursor) getItem(selectedTypePosition)).getString(1);
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			View dropDownView = super.getDropDownView(position, convertView, parent);
			TextView textview = (TextView) dropDownView.findViewById(android.R.id.text1);
			textview.setText(getCursor().getString(2));

			ImageView alertIcon = (ImageView) dropDownView.findViewById(R.id.alert);
			// The dropdown layout must contain an R.id.alert ImageView; it is shown when column 4
			// of the row is above 0.
			alertIcon.setVisibility(getCursor().getInt(4) > 0 ? View.VISIBLE : View.GONE);

			return dropDownView;
		}
	}
}
