package se.solvetec.android.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import se.solvetec.android.BrowserUtils;
import se.solvetec.android.R;
import se.solvetec.android.util.AppUtils;
import se.solvetec.android.ui.vab.VABActivity;

public class ServicesFragment extends Fragment implements
        View.OnClickListener {

    /**
     * The base URL is built for every id, including the two cases that never use it.
     */
    private void handleMenuClick(int itemId) {
        String url = "https://" + AppUtils.getDomain(this.getActivity());
        switch (itemId) {
            case R.id.getNewApp:
                // Opens the store listing for this package ID; without a store app a message shows.
                BrowserUtils.openStore("se.solvetec.app", getActivity());
                break;
            // Shares the open-link title with the FAQ button and shows no extra text.
            case R.id.push_area_text:
                url += "/minasidor";
                showOpenLinkDialog(url, getString(R.string.open_link_title), "", R.id.buttonFAQ);
                break;
            // Navigation stays in the app; the built URL is not used here.
            case R.id.buttonVAB:
                Intent intent = new Intent(getActivity(), VABActivity.class);
                startActivity(intent);
                break;
            // title and infotext are declared in this case, but a switch body is one scope, so the
            // Aktivitetsstöd case below reuses the names by assigning them.
            case R.id.buttonMinaSidor:
                url += "/wps/myportal/privatpers/minasidor";
                String infotext = getString(R.string.open_link_misi_text);
                String title = getString(R.string.open_link_misi_title);
                showOpenLinkDialog(url, title, infotext, R.id.buttonMinaSidor);
                break;
            case R.id.buttonAktivitetsstod:
                // Uses its own title and info text for this button.
                url += "/wps/portal/privatpers/arbetssokande";
                title = getString(R.string.as_has_moved);
                infotext = getString(R.string.as_has_moved_info);
                showOpenLinkDialog(url, title, infotext, R.id.buttonAktivitetsstod);
                break;
            // No info text, so the dialog shows only a title and the two buttons.
            case R.id.buttonFAQ:
                url += "/privatpers/fragor_och_svar";
                showOpenLinkDialog(url, getString(R.string.open_link_title), "", R.id.buttonFAQ);
                break;
            case R.id.buttonSick:
                url += "/wps/portal/privatpers/tjanster/anmalsjp";
                showOpenLinkDialog(url, getString(R.string.open_link_title), "", R.id.buttonSick);
                break;
        }
    }

    /**
     * The URL is final because the anonymous click listener captures it; the browser opens only if
     * the user confirms.
     */
    private void showOpenLinkDialog(final String url, String title, String text, int viewId) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setPositiveButton(
                R.string.open_link,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the fragment's activity at the moment of the click, not when the
                        // dialog was built.
                        BrowserUtils.openUrl(url, ServicesFragment.this.getActivity());
                    }
                }
        );

        // An empty listener is enough: AlertDialog dismisses itself after any button click.
        builder.setNegativeButton(
                R.string.cancel_open_link,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }
        );

        // An empty string leaves the dialog with no message body.
        builder.setMessage(text);
        builder.setTitle(title);

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_services, container, false);

        // Every id registered here needs a matching case in handleMenuClick, or its click does
        // nothing.
        view.findViewById(R.id.getNewApp).setOnClickListener(this);
        view.findViewById(R.id.push_area_text).setOnClickListener(this);
        view.findViewById(R.id.buttonVAB).setOnClickListener(this);
        view.findViewById(R.id.buttonMinaSidor).setOnClickListener(this);
        view.findViewById(R.id.buttonAktivitetsstod).setOnClickListener(this);
        view.findViewById(R.id.buttonFAQ).setOnClickListener(this);
        view.findViewById(R.id.buttonSick).setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        // All clicks go through one listener and are told apart only by view id.
        int id = v.getId();
        handleMenuClick(id);
    }
}
