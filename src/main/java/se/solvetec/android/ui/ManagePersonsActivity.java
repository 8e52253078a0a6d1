/*
 * Shows the favorites screen of saved persons through the list fragment in its layout, with the
 * action bar set for up navigation. Add clicks go to that fragment, and home closes the activity.
 */
package se.solvetec.android.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.ui.vab.managepersons.ManagePersonsListFragment;

public class ManagePersonsActivity extends BaseActivity2 {

	private static final String logTag = ManagePersonsActivity.class.getSimpleName();

	private ManagePersonsListFragment listFragment;

	/**
	 * The tapped view's tag carries the person type to add; the fragment reads it from there.
	 */
	public void addClick(View view) {
		listFragment.addClick(view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_persons);
		ActionBar ab = getSupportActionBar();
		assert (ab) != null;
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
				| ActionBar.DISPLAY_SHOW_TITLE);
		ab.setTitle(R.string.favorites);
		ab.setIcon(R.drawable.ic_favorites);
		
		// Looked up from the layout, so addClick depends on that fragment being present there.
		listFragment = (ManagePersonsListFragment)getSupportFragmentManager().findFragmentById(R.id.listfragment);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
				consume = super.onOptionsItemSelected(item);
		}
		return consume;
	}
}
