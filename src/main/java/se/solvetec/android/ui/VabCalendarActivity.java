/*
 * Configures a shared web activity base for the vab calendar page, supplying calendar support,
 * error text, icon, title and a URL built from the configured domain.
 */
package se.solvetec.android.ui;

import android.os.Bundle;

import se.solvetec.android.R;
import se.solvetec.android.util.AppUtils;
import se.solvetec.android.ui.web.BaseWebActivity;

public class VabCalendarActivity extends BaseWebActivity {

    private static final String TAG = VabCalendarActivity.class.getSimpleName();

    @Override
    protected boolean isCalendarEnabled() {
        return true;
    }

    @Override
    protected String getErrorMessage() {
        return getString(R.string.vab_calendar_error_message);
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_vab_ab;
    }

    @Override
    protected int getTitleResId() {
        return R.string.vabCalendar;
    }

    @Override
    protected String getUrl() {
        // Built from AppUtils.getDomain on every call; the path keeps its trailing slash.
        String url = "https://" + AppUtils.getDomain(this) + "/wps/myportal/privatpers/tjanster/mobweb_vabkalender/";
        return url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
