package se.solvetec.android.ui.web;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import se.solvetec.android.R;
import se.solvetec.android.ui.BaseActivity2;

/**
 * A web page of the service in the app, with its title and icon; a page that fails shows the
 * screen's error text instead.
 */
public abstract class BaseWebActivity extends BaseActivity2 {

    protected abstract int getTitleResId();

    protected abstract int getIconResId();

    protected abstract String getUrl();

    protected abstract String getErrorMessage();

    /**
     * The calendar page needs scripts and storage.
     */
    protected boolean isCalendarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle(getTitleResId());
        getSupportActionBar().setIcon(getIconResId());
        final WebView webView = (WebView) findViewById(R.id.webView);
        final TextView errorView = (TextView) findViewById(R.id.textViewWebError);
        webView.getSettings().setJavaScriptEnabled(isCalendarEnabled());
        webView.getSettings().setDomStorageEnabled(isCalendarEnabled());
        webView.setWebViewClient(new WebViewClient() {
            /**
             * The page failed; called for the main frame only, on every API level.
             */
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                view.setVisibility(View.GONE);
                errorView.setText(getErrorMessage());
                errorView.setVisibility(View.VISIBLE);
            }
        });
        webView.loadUrl(getUrl());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
