package se.solvetec.android.ui.dialog;

/**
 * Told which button of an ActionDialogFragment was pressed.
 */
public interface DialogCallback {

    /**
     * The only button of a message dialog.
     */
    void onOkClick();

    void onPositiveClick();

    void onNegativeClick();
}
