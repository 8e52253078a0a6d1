/*
 * Shows the list of errand types through the list fragment in its layout, under an action bar
 * titled for errands. Home closes the activity, and the refresh menu item asks that fragment for
 * an immediate sync.
 */
package se.solvetec.android.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import se.solvetec.android.R;

public class ErrandTypesListActivity extends BaseActivity {
	private ErrandsTypeListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_errand_types);
		ActionBar ab = getSupportActionBar();
		assert (ab) != null;
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(R.string.errands);
		ab.setIcon(R.drawable.ic_errands_ab);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View progressView = getLayoutInflater().inflate(R.layout.progress, null);
		ab.setCustomView(progressView, params);
		// The fragment comes from activity_errand_types, so it is looked up rather than created
		// here; the refresh case in onOptionsItemSelected depends on this reference.
		listFragment = ((ErrandsTypeListFragment) getSupportFragmentManager().findFragmentById(R.id.errandTypesListFragment));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		// Home and refresh are consumed with true; any other item goes to the base class.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			case R.id.menu_refresh:
				listFragment.refresh(true);
				break;
			default:
				consume = super.onOptionsItemSelected(item);
		}
		return consume;
	}
}
