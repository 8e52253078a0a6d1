/*
 * Shows the payments page inside the shared web activity by supplying its title, action-bar icon,
 * address and error text. The address is https plus the domain returned by AppUtils.getDomain plus
 * a fixed portal path. It is logged at debug level before being returned.
 */
package se.solvetec.android.ui;

import android.util.Log;

import se.solvetec.android.R;
import se.solvetec.android.ui.web.BaseWebActivity;
import se.solvetec.android.util.AppUtils;

public class PaymentsListActivity extends BaseWebActivity {
	private static final String TAG = PaymentsListActivity.class.getSimpleName();

    @Override
    protected int getTitleResId() {
        return R.string.payments;
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_payments_ab;
    }

    @Override
    protected String getUrl() {
		String host = AppUtils.getDomain(this);
		String url= "https://"+host+"/wps/myportal/privatpers/tjanster/mobweb_utbetalning/!ut/p/a1/04_Sj9CPykssy0xPLMnMz0vMAfGjzOJNPFycDd2dDbz9_UxMDBxDndy9gw2cjIMNDfX9DY3MLPX9AnISM_P0Q6LMcaq1NNQP14_Er6Ag26USAO9oDXU!/";
		Log.d(TAG, "Url: " + url);
		return url;
    }

    @Override
    protected String getErrorMessage() {
        // The base activity shows this text when the page fails.
        return getString(R.string.payment_list_error_message);
    }
}
