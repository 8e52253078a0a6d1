/*
 * Lays out a month as a fixed grid of 42 square day cells, six weeks of seven days starting from
 * the Monday on or before the first of the month. The views for each day come from a
 * CalendarAdapter, so setDayAdapter must be called before setMonthAndYear, which rebuilds the
 * children and requests layout. The constructor only reads the month and year, so there are no day
 * views until setMonthAndYear runs. Cell size is the width divided by seven and rounded down, and
 * computeGridHeight gives the matching height to onMeasure and to CalendarViewPager.
 */
package se.solvetec.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import se.solvetec.android.R;
import se.solvetec.android.StyleableAttributes;
import se.solvetec.android.util.CalendarUtils;

public class CalendarGrid extends ViewGroup {

    /** Aspect ratio between width and height. */
    private static final float ASPECT = 1.0f;

    private int month;
    private int year;
    private CalendarAdapter dayAdapter;
    /**
     * Holds the same day views as the children, in child order; getDayList creates it on first
     * use.
     */
    private LinkedList<View> dayViews;

    public CalendarGrid(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarGrid(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Calendar calendar = CalendarUtils.getCalendar();

        TypedArray a = this.getContext().obtainStyledAttributes(attrs, StyleableAttributes.CALENDAR_GRID);
        // Both default to the current date, and the month is zero-based as in Calendar.
        year = a.getInteger(R.styleable.CalendarGrid_calendarYear, calendar.get(Calendar.YEAR));
        month = a.getInteger(R.styleable.CalendarGrid_calendarMonth, calendar.get(Calendar.MONTH));
        a.recycle();

        // Padding is zeroed because onLayout places cells from the view's origin and never adds
        // padding.
        setPadding(0, 0, 0, 0);
    }

    public static int computeGridHeight(int width) {
        // Rounds the cell size down the same way onLayout does, so the measured height matches the
        // laid-out rows. For example, width 700 gives cell 100 and height 600.
        return (int) computeCellSize(width) * 6;
    }

    private static float computeCellSize(float availableWidth) {
        return availableWidth / 7 * ASPECT;
    }

    private void populateDays() {
        removeAllViews();
        getDayList().clear();

        GregorianCalendar calendar = new GregorianCalendar(year, month, 1);
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        // Progress backwards until we reach a Monday.
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from SUNDAY as 1 to SATURDAY as 7, so day becomes the number of days
        // since Monday: a month starting on a Wednesday (4) gives 2 and steps back two days, while
        // one starting on a Sunday gives 6.
        if (day == Calendar.SUNDAY) {
            day = 6;
        } else {
            day -= 2;
        }

        calendar.add(Calendar.DAY_OF_MONTH, -day);
        // Always produces 42 views, so leading days of the previous month and trailing days of the
        // next fill the grid; each view receives that day's time in milliseconds and the displayed
        // month.
        for (int w = 0; w < 6; w++) {
            for (int d = 0; d < 7; d++) {
                View dayView = dayAdapter.getView(calendar.getTimeInMillis(), month);
                addView(dayView);
                getDayList().add(dayView);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
    }

    private void refreshGrid() {
        populateDays();
        requestLayout();
    }

    private LinkedList<View> getDayList() {
        if (dayViews == null) {
            dayViews = new LinkedList<View>();
        }
        return dayViews;
    }

    /**
     * Replaces every day view, so views returned earlier by getDays are no longer children.
     */
    public void setMonthAndYear(int month, int year) {
        this.month = month;
        this.year = year;

        refreshGrid();
    }

    /**
     * Returns the live list rather than a copy, and null until the grid has been populated once.
     */
    public List<View> getDays() {
        return dayViews;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        final int availableSize = right - left;

        final float cellSize = computeCellSize(availableSize);
        // Uses the same rounding as computeGridHeight, down, so the seven cells stay within the
        // width: 7 × 100 = 700 for a width of 700.
        final int roundedCellSize = (int) cellSize;

        for (int idx = 0; idx < getChildCount(); idx++) {
            View child = getChildAt(idx);
            // Each child must carry MarginLayoutParams, and its margins are taken from inside the
            // cell rather than added to it.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            // Children are placed in the order they were added, so index 9 lands in row 1, column
            // 2.
            int col = (idx % 7);
            int row = (idx / 7);

            int horzStart = col * roundedCellSize;
            int vertStart = row * roundedCellSize;

            child.measure(-1, -1);

            child.layout(
                    horzStart + lp.leftMargin,
                    vertStart + lp.topMargin,
                    horzStart + roundedCellSize - lp.rightMargin,
                    vertStart + roundedCellSize - lp.bottomMargin);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width is taken from the spec; the height is always derived from it.
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, computeGridHeight(width));
    }

    public void setDayAdapter(CalendarAdapter dayAdapter) {
        this.dayAdapter = dayAdapter;
    }
}
