/*
 * Shows the errands of one benefit type in a ViewPager, one page per cursor row, starting at the
 * position passed in the intent. The activity's loader fills the static sCursor and sCount;
 * ErrandPagerAdapter uses sCount for its page count and each ErrandDetailFragment reads its row
 * from sCursor. These statics are shared by every instance and are cleared when the loader resets.
 * Each page moves sCursor to its own position before reading it and starting its own loader. That
 * loader fetches the row alone or, for grouped benefit types, every row with the same errand id,
 * and the rows fill the page's inner list.
 */
package se.solvetec.android.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import se.solvetec.android.R;
import se.solvetec.android.db.ErrandProjection;
import se.solvetec.android.provider.ErrandProviderContract.ErrandContract;
import se.solvetec.android.util.DateFormatter;
import se.solvetec.android.util.StringUtils;

/**
 * Pages through the errands of one benefit type, one page per errand.
 */
public class ErrandDetailActivity extends BaseActivity implements
    LoaderManager.LoaderCallbacks<Cursor> {
    private static final String TAG = ErrandDetailActivity.class.getSimpleName();
    /**
     * Static so the nested static adapter and fragments can reach them. sCursor is the loader's
     * cursor, so its row position is shared by all pages.
     */
    private static Cursor sCursor;
    private static int sCount;
    /**
     * The benefit type from the intent. It filters the activity's query and decides grouping in
     * the pages.
     */
    private static String sErrandType;
    /**
     * A 0-based page index. It is -1 when the intent has no position extra.
     */
    private int selectedPosition;
    private ViewPager viewPager;
    private ErrandPagerAdapter pagerAdapter;

    /**
     * Expects a 1-based position; for example, page index 2 of 5 pages gives a title ending "3/5".
     */
    private void updateTitle(int currentPosition) {

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(
            getString(R.string.errand_details) + " " + currentPosition + "/"
                + pagerAdapter.getCount());
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        Log.i(TAG, "ErrandDetailFragment.onCreateLoader() id: " + id);
        // Filters by benefit type and sorts newest first. A reception date that is 0 or null is
        // replaced by the current date before sorting.
        return new CursorLoader(this,
            ErrandContract.CONTENT_URI,
            ErrandProjection.COLUMNS,
            "benefit_type= ?",
            new String[] {sErrandType},
            "ifnull( nullif(reception_date,0), date('now')) DESC");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

        // The statics are cleared so no page reads a cursor the loader has given up, and the
        // screen closes.
        Log.i(TAG, "ErrandDetailActivity.onLoaderReset()");

        // clean up cache
        sCursor = null;
        sCount = 0;

        viewPager.setCurrentItem(-1);
        finish();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        Log.i(TAG, "ErrandDetailActivity.onLoadFinished(loader, data)");

        sCursor = data;
        sCount = sCursor.getCount();
        // Puts the shared cursor on the selected row before the pager builds any pages.
        sCursor.moveToPosition(selectedPosition);
        // The pager must be notified first so getCount returns the new sCount; otherwise there is
        // no page to move to.
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(selectedPosition, false);
        updateTitle(selectedPosition + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // After the process was ended the pages come back before the shared cursor, which is
        // gone; the screen closes, as when the cursor goes.
        if (savedInstanceState != null && sCursor == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_errand_detail);

        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setIcon(R.drawable.ic_errands_ab);

        selectedPosition =
            getIntent().getIntExtra("se.solvetec.android.SELECTED_ITEM_POSITION", -1);
        sErrandType =
            getIntent().getStringExtra("se.solvetec.android.ERRAND_TYPE");
        getSupportLoaderManager().initLoader(0, null, this);

        pagerAdapter = new ErrandPagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Keeping this up to date means a reload returns to the page currently shown, not
                // the one from the intent.
                selectedPosition = position;
                updateTitle(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        boolean result;

        switch (menuItem.getItemId()) {

            // The home button only closes this screen.
            case android.R.id.home:
                finish();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }

        return result;
    }

    /**
     * Builds a fresh ErrandDetailFragment for each position. The page count comes from the static
     * sCount.
     */
    public static class ErrandPagerAdapter extends FragmentStatePagerAdapter {

        public ErrandPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        public ListFragment createFragment(int position) {

            return ErrandDetailFragment.newInstance(position);
        }

        @Override
        public int getCount() {

            // Returns 0 until the first load has finished, so the pager starts with no pages.
            return sCount;
        }

        @Override
        public Fragment getItem(int position) {

            return createFragment(position);
        }
    }

    public static class ErrandDetailFragment extends ListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
        /**
         * The 0-based cursor row that this page shows.
         */
        int position;

        static ErrandDetailFragment newInstance(int position) {

            ErrandDetailFragment fragment = new ErrandDetailFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {

            // Reads the row that sCursor is currently on. This relies on onCreateView moving the
            // cursor to this page's position just before it calls initLoader. Column 7 holds the
            // errand id used for grouping.
            String errandId = ErrandDetailActivity.sCursor.getString(7);

            Log.i(TAG, "ErrandDetailFragment.onCreateLoader() errandId: " + errandId);
            Log.i(TAG, "ErrandDetailFragment.onCreateLoader() errandID is null, will not group errands.");

            Loader<Cursor> loader;
            // A grouped benefit type with an errand id loads every row sharing that errand_id.
            // Otherwise only this row is loaded, by its _id from column 0.
            if (StringUtils.isGroupedErrandType(ErrandDetailActivity.sErrandType) && errandId != null) {
                loader = new CursorLoader(getActivity(),
                    ErrandContract.CONTENT_URI,
                    ErrandProjection.COLUMNS, "errand_id= ?", new String[] {errandId},
                    "ifnull( nullif(reception_date,0), date('now')) DESC");
            } else {
                loader = new CursorLoader(getActivity(),
                    ErrandContract.CONTENT_URI, ErrandProjection.COLUMNS,
                    "_id= ?", new String[] {ErrandDetailActivity.sCursor.getString(0)},
                    "ifnull( nullif(reception_date,0), date('now')) DESC");
            }

            return loader;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            // Other pages move the same cursor, so this page must move it back to its own row
            // before reading.
            ErrandDetailActivity.sCursor.moveToPosition(position);

            View view = inflater.inflate(R.layout.fragment_errand_details, container, false);

            TextView topText = (TextView) view.findViewById(R.id.textRow1);
            TextView bottomText = (TextView) view.findViewById(R.id.textRow2);

            topText.setText(ErrandDetailActivity.sCursor.getString(12));

            // Column 4 holds the provider. A null value shows as empty text rather than keeping
            // the layout's text.
            String serviceProvider = sCursor.getString(4);
            if (serviceProvider != null) {
                bottomText.setText(serviceProvider);
            } else {
                bottomText.setText("");
            }

            // Alert container
            View alertContainer = view.findViewById(R.id.alertContainer);
            // The alert is shown when column 8 is greater than 0, and its text comes from column
            // 11.
            boolean newDecisionIsFound;
            if (StringUtils.isGroupedErrandType(sErrandType)) {
                newDecisionIsFound = (ErrandDetailActivity.sCursor.getInt(8) > 0);
            } else {
                newDecisionIsFound = ErrandDetailActivity.sCursor.getInt(8) > 0;
            }

            if (newDecisionIsFound) {
                alertContainer.setVisibility(View.VISIBLE);

                TextView alertText = (TextView) view.findViewById(R.id.alertText);
                alertText.setText(ErrandDetailActivity.sCursor.getString(11));
            } else {
                alertContainer.setVisibility(View.GONE);
            }

            // Called after the cursor has been positioned, because onCreateLoader reads the
            // current row.
            getLoaderManager().initLoader(0, null, this);

            return view;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);
            // Used only if the arguments are missing; newInstance always sets them.
            position = 1;
            if (getArguments() != null) {
                position = getArguments().getInt("position");
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

            Log.d(TAG, "ErrandDetailActivity.ErrandDetailFragment.onLoadFinished()");
            // The from and to arrays are given to SimpleCursorAdapter, but bindView is overridden
            // and reads columns by index.
            ErrandRowAdapter errandAdapter =
                new ErrandRowAdapter(getActivity(),
                    R.layout.list_row_errand_inner, data,
                    new String[] {
                        "report_date",
                        "benefit_event_type"
                    },
                    new int[] {R.id.textRow1, R.id.textRow2},
                    0);

            setListAdapter(errandAdapter);
        }

        private class ErrandRowAdapter extends SimpleCursorAdapter {

            public ErrandRowAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {

                super(context, layout, c, from, to, flags);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {

                TextView topText = (TextView) view.findViewById(R.id.textRow1);
                TextView bottomText = (TextView) view.findViewById(R.id.textRow2);

                // Column 2 is read as milliseconds. A value of 0 or less hides the top line.
                long receptionTime = cursor.getLong(2);

                String upperText = "";
                if (receptionTime > 0) {
                    upperText = DateFormatter.formatDate(new Date(receptionTime));
                    topText.setVisibility(View.VISIBLE);
                } else {
                    topText.setVisibility(View.GONE);
                }

                topText.setText(upperText);

                String reportDate = cursor.getString(5);
                String errandEventTypeName = cursor.getString(10);

                // Grouped types show only the event type name, without any sent date.
                if (StringUtils.isGroupedErrandType(sErrandType)) {
                    bottomText.setText(errandEventTypeName);
                    return;
                } else {

                    /* Get report sent ,if any , date to display */
                    long reportSent = cursor.getLong(3);
                    String reportSentString = "";

                    /* if we have a report sent time, fill  reportSentTime */
                    if (reportSent > 0)
                        reportSentString = " " + (DateFormatter.formatSentDate(new Date(reportSent)));

                    /* Append the report sent text when there is a sent time and the check on reportDate fails */
                    if (reportSentString.length() > 0 && !StringUtils.isBlank(reportDate))
                        errandEventTypeName +=
                            context.getString(R.string._n_report_sent) + reportSentString;

                    bottomText.setText(errandEventTypeName);
                }
            }
        }
    }
}
