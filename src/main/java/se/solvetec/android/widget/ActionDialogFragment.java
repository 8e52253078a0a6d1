/*
 * Builds an AlertDialog whose title resource, message and button mode travel in the fragment's
 * arguments, while the button texts and the callback are kept in fields. The text setters must be
 * called before the dialog is created, since onCreateDialog reads them then. Each button's
 * listener passes its press on to the callback when there is one, and the dialog closes after any
 * press.
 */
package se.solvetec.android.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import se.solvetec.android.ui.dialog.DialogCallback;

/**
 * A message dialog with one button, or a question with a positive and a negative one, that tells
 * its callback which was pressed.
 */
public class ActionDialogFragment extends DialogFragment {

    /**
     * Only this value of buttons gives two buttons; 0 and any other value give the single OK
     * button.
     */
    private static final int TWO_BUTTONS = 1;

    private DialogCallback callback;
    private String positiveButtonText;
    private String negativeButtonText;

    /**
     * @param buttons    0 for a single OK button, 1 for positive and negative buttons
     * @param cancelable whether back or a touch outside closes the dialog
     * @param callback   told of the button pressed; may be null
     */
    public static ActionDialogFragment newInstance(int titleRes, String message, int buttons, boolean cancelable,
                                                   DialogCallback callback) {
        ActionDialogFragment fragment = new ActionDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putString("message", message);
        args.putInt("buttons", buttons);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        // The callback is not put in the arguments bundle, so it lives only in this fragment
        // object.
        fragment.callback = callback;
        return fragment;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(args.getInt("title"))
                .setMessage(args.getString("message"));
        if (args.getInt("buttons") == TWO_BUTTONS) {
            // A null text, the default, falls back to the platform's Yes label; the negative
            // button likewise falls back to No.
            builder.setPositiveButton(positiveButtonText != null ? positiveButtonText : getString(android.R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onPositiveClick();
                    }
                }
            });
            builder.setNegativeButton(negativeButtonText != null ? negativeButtonText : getString(android.R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onNegativeClick();
                    }
                }
            });
        } else {
            // The single button always reads OK; the custom button texts are used only in
            // two-button mode.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onOkClick();
                    }
                }
            });
        }
        return builder.create();
    }
}
