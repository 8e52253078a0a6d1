/*
 * Hosts the person list fragment under an action bar set to the favorites title and icon, with an
 * up arrow that simply closes the activity. Clicks on the add views in the layout are passed on to
 * the list fragment that onCreate looks up.
 */
package se.solvetec.android.ui.vab.managepersons;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import se.solvetec.android.R;
import se.solvetec.android.ui.BaseActivity2;

/**
 * Container for the ManagePerson fragment.
 */
public class ManagePersonsActivity extends BaseActivity2 {

    private ManagePersonsListFragment listFragment;

    /**
     * Forwards to the fragment, which reads the person type from the clicked view's tag;
     * listFragment is only set once onCreate has run.
     */
    public void addClick(View view) {
        listFragment.addClick(view);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_persons);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setTitle(R.string.favorites);
        actionBar.setIcon(R.drawable.ic_favorites);

        listFragment = (ManagePersonsListFragment) getSupportFragmentManager().findFragmentById(R.id.listfragment);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow ends the activity rather than navigating to a parent; every other item goes
        // to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
