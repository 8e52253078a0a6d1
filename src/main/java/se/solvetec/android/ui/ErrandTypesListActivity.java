package se.solvetec.android.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import se.solvetec.android.R;

/**
 * Lists errand types. Refresh is handled here, and the action bar gets a progress view at its
 * right edge.
 */
public class ErrandTypesListActivity extends BaseActivity {
	private ErrandsTypeListFragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_errand_types);
		android.support.v7.a.a_2 ab = h();
		assert (ab) != null;
		// show home, home as up and title
		ab.e(14);
		ab.d(R.string.errands);
		ab.a(R.drawable.ic_errands_ab);
		android.support.v7.a.a_2.a_3 params = new android.support.v7.a.a_2.a_3(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View progressView = getLayoutInflater().inflate(R.layout.progress, null);
		ab.a(progressView, params);
		// The refresh item calls listFragment without a null check, so this lookup has to find the
		// fragment.
		listFragment = ((ErrandsTypeListFragment) f().a(R.id.errandTypesListFragment));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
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
