/*
 * Shows a calendar day as its inflated number label on a background colour chosen from the state
 * set on it. Each setter stores its value and calls refresh, which works out the colour and the
 * label's weight again from all stored state, so those setters can come in any order. The "+"
 * after the number is the exception: it depends on the order of calls.
 */
package se.solvetec.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import se.solvetec.android.R;

/**
 * One day of the application calendar: its number, the part of it applied for (filled from the
 * bottom) and its state in the VAB history, each state a colour of its own.
 */
public class CalendarDayView extends FrameLayout {

    private long dateTime;
    private float amount;
    /**
     * 0 means no history state; setHistory stores a resolved colour value, not a resource id.
     */
    private int historyColor;
    private boolean moreActivitiesPerDay;
    private boolean otherMonth;
    private boolean today;

    public CalendarDayView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.calendar_day_view, this);
        setLayoutParams(new ViewGroup.MarginLayoutParams(0, 0));
        // FrameLayout skips its own drawing by default; this turns drawing on for the day view.
        setWillNotDraw(false);
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    /**
     * Days after the server's today cannot be applied for.
     */
    public boolean allowsFuture() {
        return false;
    }

    /**
     * The part of the day applied for, 0 to 1.
     */
    public void setAmount(float amount) {
        this.amount = amount;
        refresh();
    }

    public float getAmount() {
        return amount;
    }

    public boolean hasAmount() {
        return amount > 0;
    }

    /**
     * The day that the VAB report was made.
     */
    public void markAsReportDate() {
        setHistory(R.color.day_report_date);
    }

    /**
     * Only setDayNumber reads this, so it must be set before the number for the "+" to appear;
     * refresh does not change the label text.
     */
    public void setmMoreActivitiesPerDay(boolean moreActivitiesPerDay) {
        this.moreActivitiesPerDay = moreActivitiesPerDay;
        refresh();
    }

    private void setHistory(int colorRes) {
        historyColor = ContextCompat.getColor(getContext(), colorRes);
        refresh();
    }

    public void setHandlaggsFull() {
        setHistory(R.color.day_handlaggs_full);
    }

    public void setHandlaggsPartial() {
        setHistory(R.color.day_handlaggs_partial);
    }

    public void setUtbetaldFull() {
        setHistory(R.color.day_utbetald_full);
    }

    public void setUtbetaldPartial() {
        setHistory(R.color.day_utbetald_partial);
    }

    public void setBeslutadFull() {
        setHistory(R.color.day_beslutad_full);
    }

    public void setBeslutadPartial() {
        setHistory(R.color.day_beslutad_partial);
    }

    public void setDayIsInOhterMonth(boolean otherMonth) {
        this.otherMonth = otherMonth;
        refresh();
    }

    public void setIsToday(boolean today) {
        this.today = today;
        refresh();
    }

    public void setDayNumber(String number) {
        ((TextView) findViewById(R.id.day)).setText(moreActivitiesPerDay ? number + "+" : number);
    }

    private void refresh() {
        // An applied amount wins over any history colour; without either, days of another month
        // are transparent and days of this month white. For example, a paid-in-full day with
        // amount 0.5 shows the applied colour.
        int color = historyColor != 0 ? historyColor : otherMonth ? Color.TRANSPARENT : Color.WHITE;
        if (amount > 0) {
            color = ContextCompat.getColor(getContext(), R.color.day_applied);
        }
        // Today is marked by a bold number, not by a colour.
        setBackgroundColor(color);
        ((TextView) findViewById(R.id.day)).setTypeface(null, today ? android.graphics.Typeface.BOLD
                : android.graphics.Typeface.NORMAL);
    }
}
