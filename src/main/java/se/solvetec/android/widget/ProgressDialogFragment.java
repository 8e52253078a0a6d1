/*
 * Shows an indeterminate ProgressDialog whose title resource and message come from the fragment's
 * arguments, so a recreated fragment shows the same text.
 */
package se.solvetec.android.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with a spinner while the app waits for the server.
 */
public class ProgressDialogFragment extends DialogFragment {

    /**
     * Builds through the two-argument form, which makes the dialog non-cancelable, and then
     * overrides that with the given value.
     */
    public static ProgressDialogFragment newInstance(int titleRes, String message, boolean cancelable) {
        ProgressDialogFragment fragment = newInstance(titleRes, message);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public static ProgressDialogFragment newInstance(int titleRes, String message) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putString("message", message);
        fragment.setArguments(args);
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getArguments().getInt("title"));
        dialog.setMessage(getArguments().getString("message"));
        // Indeterminate, so the dialog shows a spinner and no percentage.
        dialog.setIndeterminate(true);
        return dialog;
    }
}
