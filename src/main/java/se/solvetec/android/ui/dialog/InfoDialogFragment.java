/*
 * Builds an alert dialog from a message, title and InfoAndErrorTextView state passed in the
 * arguments, so a recreated dialog rebuilds the same content. The state picks the icon, and a
 * single OK button closes it.
 */
package se.solvetec.android.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import se.solvetec.android.R;
import se.solvetec.android.widget.InfoAndErrorTextView;

/**
 * The message of an InfoAndErrorTextView, with the icon of its state.
 */
public class InfoDialogFragment extends DialogFragment {

    public static InfoDialogFragment newInstance(String message, String title, InfoAndErrorTextView.State state) {
        InfoDialogFragment fragment = new InfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        args.putSerializable("state", state);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        InfoAndErrorTextView.State state = (InfoAndErrorTextView.State) getArguments().getSerializable("state");
        // Error and warning get their own icons; any other state, null included, gets the info
        // icon.
        int icon = state == InfoAndErrorTextView.State.ERROR ? R.drawable.ic_error
                : state == InfoAndErrorTextView.State.WARNING ? R.drawable.ic_warning : R.drawable.ic_info;
        // A null OK listener is enough because the dialog closes itself when its button is
        // pressed.
        return new AlertDialog.Builder(getActivity())
                .setIcon(icon)
                .setTitle(getArguments().getString("title"))
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
