/*
 * Shows a swipeable month calendar of 25 pages, where the last page is the month of a server
 * timestamp taken from the hosting activity's intent, or of the current time when that is absent.
 * Pages are MonthFragments built by the nested adapter, and positionToMonth turns a page number
 * into a month and year by counting months away from that last page. On each page selection the
 * adapter updates the header text and hides the back button on the first page and the forward
 * button on the last. The step buttons and setDate move the pager, and the view needs a
 * FragmentActivity context because the adapter uses its fragment manager.
 */
package se.solvetec.android.widget;


import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import se.solvetec.android.R;
import se.solvetec.android.util.CalendarUtils;
import se.solvetec.android.util.DateFormatter;

public class CalendarView extends LinearLayout implements View.OnClickListener {

    /**
     * Found in the inflated calendar_view layout, so initViews has to run before it is looked up.
     */
    private final CalendarViewPager pager;
    private TextView monthText;
    private long serverTimestamp;

    /**
     * Zero-based month and the year of the newest page, fixed at construction; positionToMonth
     * counts from these.
     */
    private int month;
    private int year;
    /**
     * The page that holds month and year; it is only set in the constructor, to the last page.
     */
    private int currentPosition;

    /**
     * Adapter for the pager.
     */
    public class CalendarPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

        public CalendarPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // 24 months before the reference month, plus the reference month itself.
            return 25;
        }

        @Override
        public Fragment getItem(int position) {
            // The position becomes a [month, year] pair, and both values are handed to the new
            // MonthFragment.
            int[] displayed = positionToMonth(position);
            return MonthFragment.newInstance(displayed[0], displayed[1]);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every existing page as gone when the
            // data set changes, so pages are rebuilt rather than reused.
            return POSITION_NONE;
        }

        @Override
        public void onPageSelected(int position) {
            int[] displayed = positionToMonth(position);
            setText(formatMonth(displayed[0]) + " " + displayed[1]);

            // The last-page branch hides only the forward button and then falls through to show
            // the back button; the first-page branch returns early so the back button stays
            // hidden.
            if (position == getCount() - 1) {
                findViewById(R.id.buttonStepForward).setVisibility(View.INVISIBLE);
            } else if (position == 0) {
                findViewById(R.id.buttonStepForward).setVisibility(View.VISIBLE);
                findViewById(R.id.buttonStepBack).setVisibility(View.INVISIBLE);
                return;
            } else {
                findViewById(R.id.buttonStepForward).setVisibility(View.VISIBLE);
            }
            findViewById(R.id.buttonStepBack).setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Checked first because the pager adapter needs the activity's support fragment manager.
        if (!(context instanceof FragmentActivity)) {
            throw new IllegalArgumentException("Context must be a FragmentActivity.");
        }

        FragmentActivity activity = (FragmentActivity) context;

        initViews();

        CalendarPagerAdapter adapter = new CalendarPagerAdapter(activity.getSupportFragmentManager());
        pager = (CalendarViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(adapter);

        serverTimestamp = activity.getIntent().getLongExtra(
                "se.solvetec.android.EXTRA_SERVER_TIMESTAMP", System.currentTimeMillis());

        // Set this view to reflect the server time.
        Calendar calendar = CalendarUtils.getCalendar();
        calendar.setTimeInMillis(serverTimestamp);

        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        // Position is now
        currentPosition = adapter.getCount() - 1;

        // Set pager position
        pager.setCurrentItem(this.currentPosition);
    }

    private String formatMonth(int month) {
        return DateFormatter.formatMonthName(month, true);
    }

    /**
     * Walks one month at a time from the reference month: with month 1 at position 24, position 22
     * steps back twice to month 11 of the year before. The number of steps equals the distance in
     * pages.
     */
    private int[] positionToMonth(int position) {
        int displayedMonth = month;
        int displayedYear = year;

        if (position > currentPosition) {
            //Progress forward
            for (int i = 0; i < position - currentPosition; i++) {
                int[] result = nextMonth(displayedMonth, displayedYear);
                displayedMonth = result[0];
                displayedYear = result[1];
            }
        } else if (position < currentPosition) {
            //Progress back
            for (int i = 0; i < currentPosition - position; i++) {
                int[] result = previousMonth(displayedMonth, displayedYear);
                displayedMonth = result[0];
                displayedYear = result[1];
            }
        }

        return new int[]{displayedMonth, displayedYear};
    }

    //Returns the month and year before the given one
    private int[] previousMonth(int month, int year) {
        // Month 0 wraps to 11 of the previous year; nextMonth does the reverse at DECEMBER, which
        // is 11.
        if (month == 0) {
            month = 11;
            year--;
        } else {
            month--;
        }
        return new int[]{month, year};
    }

    private int[] nextMonth(int month, int year) {
        if (month == Calendar.DECEMBER) {
            month = 0;
            year++;
        } else {
            month++;
        }
        return new int[]{month, year};
    }

    /**
     * Counts whole months from the page now shown: if that page shows month 1 at position 24,
     * month 10 of the year before gives 24 − 12 + 9 = 21. The result is not bounded here, and
     * ViewPager's setCurrentItem limits it to the valid page range.
     */
    private int monthToPosition(int month, int year) {
        //From current position, displayed month and year
        int currentPosition = pager.getCurrentItem();
        int[] displayed = positionToMonth(currentPosition);
        int newPosition = currentPosition;
        newPosition += (year - displayed[1]) * 12;
        newPosition += (month - displayed[0]);
        return newPosition;
    }

    private void initViews() {
        //Inflate and get references to the stepping buttons
        LayoutInflater.from(getContext()).inflate(R.layout.calendar_view, this);
        // Both step buttons report to this view's onClick, which tells them apart by id.
        findViewById(R.id.buttonStepBack).setOnClickListener(this);
        findViewById(R.id.buttonStepForward).setOnClickListener(this);
        monthText = (TextView) findViewById(R.id.textViewMonth);
    }

    private void setText(String text) {
        monthText.setText(text);
    }

    public List<View> getDayViews() {
        LinkedList<View> views = new LinkedList<View>();

        // Only pages currently attached as pager children are visited, and each must contain a
        // calendarGrid whose days have been populated.
        for (int idx = 0; idx < pager.getChildCount(); idx++) {
            CalendarGrid grid = (CalendarGrid)pager.getChildAt(idx).findViewById(R.id.calendarGrid);
            views.addAll(grid.getDays());
        }

        return views;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonStepBack:
                // Steps past either end are limited to the first or last page by the pager.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.buttonStepForward:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }

    /**
     * Only the month and year of the date are used; the day is ignored.
     */
    public void setDate(Date startDate) {
        Calendar calendar = CalendarUtils.getCalendar();
        calendar.setTime(startDate);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int pos = monthToPosition(month, year);
        pager.setCurrentItem(pos);
    }
}
