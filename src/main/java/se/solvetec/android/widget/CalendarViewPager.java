/*
 * Makes the month pager exactly as tall as one six-row calendar grid plus the weekday header, so
 * its height follows the available width.
 */
package se.solvetec.android.widget;


import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import se.solvetec.android.R;

public class CalendarViewPager extends ViewPager {
    public CalendarViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        // For a width of 700 the grid height is 600, and the header dimension in pixels is added
        // before the sum is truncated to an int.
        int gridheight = CalendarGrid.computeGridHeight(width);
        float weekdayHeaderHeight = getResources().getDimension(R.dimen.calendar_header_height);

        // The pager and its pages are measured to that height, whatever the parent's spec.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec((int) (gridheight + weekdayHeaderHeight), View.MeasureSpec.EXACTLY));
    }
}
