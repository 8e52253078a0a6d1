/*
 * Lists errand types from the errand provider and drives the errand sync around them. A cursor
 * loader fills an adapter that shows each type's label and an alert icon, and tapping a row opens
 * ErrandsListActivity at that row's position. Sync callbacks move the empty-view text and the
 * refresh menu item between a downloading state and an idle state. A sync error shows a dialog
 * that onOkClick later dismisses.
 */
package se.solvetec.android.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import se.solvetec.android.Projections.ErrandProjection;
import se.solvetec.android.R;
import se.solvetec.android.provider.ErrandProviderContract.ErrandContract;
import se.solvetec.android.service.PrivateSyncService.SyncType;
import se.solvetec.android.ui.dialog.DialogCallback;
import se.solvetec.android.widget.ActionDialogFragment;

public class ErrandsTypeListFragment extends SyncListFragment implements LoaderManager.LoaderCallbacks<Cursor>, ViewSwitcher.ViewFactory, DialogCallback {
	private static final String logTag = ErrandsTypeListFragment.class.getSimpleName();

	private CursorAdapter adapter;
	private MenuItem refreshMenuItem;
	private TextSwitcher emptyViewSwitcher;
	private String emptyText;
	private String downloadingText;
	/**
	 * Separate from the inflater parameter of onCreateView; makeView uses this one to build the
	 * empty-view text views.
	 */
	private LayoutInflater inflater;

	private void showRefreshing() {
		// The text is only set when it differs, since each setText on a TextSwitcher flips to its
		// other view.
		if (!((TextView) emptyViewSwitcher.getCurrentView()).getText().equals(downloadingText)) {
			emptyViewSwitcher.setText(downloadingText);
		}

		// The menu item is null until onCreateOptionsMenu runs, so sync callbacks before then only
		// change the empty text.
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(R.layout.iv_refresh);
		}
	}

	private void hideRefreshing() {
		if (!((TextView) emptyViewSwitcher.getCurrentView()).getText().equals(emptyText)) {
			emptyViewSwitcher.setText(emptyText);
		}
		if (refreshMenuItem != null) {
			refreshMenuItem.setActionView(null);
		}
	}

	private void showErrorDialog(String message) {
		ActionDialogFragment newFragment =
			ActionDialogFragment.newInstance(R.string.something_went_wrong, message, 0, true, this);
		// Tagged "dialog" so onOkClick can find and dismiss it.
		newFragment.show(getFragmentManager(), "dialog");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Only loader id 12312 is served; any other id gets null.
		return id == 12312 ? new CursorLoader(getActivity(), ErrandContract.contentUri(), ErrandProjection.COLUMNS, null, null, "benefit_type ASC") : null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Must be set before setFactory, because setFactory calls makeView right away to create
		// the switcher's views.
		this.inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.fragment_errand_types_list, container, false);
		emptyViewSwitcher = (TextSwitcher) view.findViewById(android.R.id.empty);
		emptyViewSwitcher.setFactory(this);
		emptyText = getString(R.string.empty_errands);
		downloadingText = getString(R.string.downloading, getString(R.string.errands));
		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		adapter.swapCursor(null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.i(logTag , "Cursor has " + data.getCount() + " rows");

		if (12312 == loader.getId()) {
			// The adapter is created on the first load and reused after that, swapping in each new
			// cursor.
			if (adapter == null) {
				adapter = new ErrandTypeAdapter(getActivity(), data);
				setListAdapter(adapter);
			}
			else {
				adapter.swapCursor(data);
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.refresh_menu_items, menu);
		refreshMenuItem = menu.findItem(R.id.menu_refresh);
		// Sets the refresh indicator from the current sync state, so a sync that started before
		// the menu existed still shows.
		if (isSyncing()) {
			showRefreshing();
		}
		else {
			hideRefreshing();
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(getActivity(), ErrandsListActivity.class);
		// Same URI, projection and benefit_type sort as the loader in ErrandsListActivity, so this
		// position picks the same type there.
		intent.putExtra("se.solvetec.android.EXTRA_SELECTED_TYPE_POSITION", position);
		startActivity(intent);
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void onSyncStarted(SyncType syncType) {
		if (syncType == SyncType.ERRANDS) {
			showRefreshing();
		}
	}

	@Override
	public void onSyncError(SyncType syncType, String message) {
		// getSyncType() returns ERRANDS, so this check matches the ones in the other sync
		// callbacks.
		if (syncType == getSyncType()) {
			hideRefreshing();
			showErrorDialog(message);
		}
	}

	@Override
	public void onSyncFinished(SyncType syncType, String message, boolean hadResult) {
		if (syncType == SyncType.ERRANDS) {
			hideRefreshing();
		}
	}

	@Override
	public void onSyncFatalError(SyncType syncType, String message) {
		// Reacts to any sync type: the indicator is cleared and the hosting activity is closed.
		hideRefreshing();
		getActivity().finish();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Clears the refreshing state so it is not left showing while the fragment is stopped.
		hideRefreshing();
	}

	@Override
	protected SyncType getSyncType() {
		return SyncType.ERRANDS;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started here, once the activity exists, because the CursorLoader takes its context from
		// getActivity().
		getLoaderManager().initLoader(12312, null, this);
		getListView().setEmptyView(emptyViewSwitcher);
	}

	public void refresh(boolean immediate) {
		startSync(immediate, SyncType.ERRANDS);
	}

	@Override
	public View makeView() {
		TextView view = (TextView) inflater.inflate(R.layout.empty_view, null);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	@Override
	public void onPositiveClick() {
	}

	@Override
	public void onOkClick() {
		DialogFragment dialog = (DialogFragment) getFragmentManager().findFragmentByTag("dialog");
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onNegativeClick() {
	}

	public class ErrandTypeAdapter extends CursorAdapter {

		private final LayoutInflater inflater;

		public ErrandTypeAdapter(Context context, Cursor c) {
			super(context, c, 0);
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			return inflater.inflate(R.layout.list_row_errand_type, parent, false);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			Log.d(logTag, "ErrandsTypeListFragment.ErrandTypeAdapter.bindView(view, context, cursor) count: " + cursor.getCount());

			String typeLabel = cursor.getString(2);
			((TextView)view.findViewById(android.R.id.text1)).setText(typeLabel);

			// Reads through getCursor(), which for a CursorAdapter is the same cursor passed in
			// and already moved to this row; column 4 above 0 shows the icon.
			view.findViewById(R.id.alert).setVisibility(getCursor().getInt(4) > 0 ? View.VISIBLE : View.GONE);
		}
	}
}
