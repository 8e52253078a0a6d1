/*
 * Shows a label with an icon on its right that marks one of four states, EMPTY, INFO, WARNING or
 * ERROR, and keeps a message text for each. The show methods and setErrorResource and
 * setWarningResource change icon, clickability and state together, while the set*Id methods only
 * store text. showMessage and showMessageDialog open an InfoDialogFragment with the state's
 * message and title under the tag "dialog", which dismissDialog and the next dialog replace.
 * Dismissing an error or warning steps down the State order to the next level that has text.
 */
package se.solvetec.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.widget.TextView;

import se.solvetec.android.R;
import se.solvetec.android.StyleableAttributes;
import se.solvetec.android.ui.dialog.InfoDialogFragment;

public class InfoAndErrorTextView extends TextView {

    private String errorText;
    private String warningText;
    private String infoText;
    private boolean allCaps;

    private State state = State.EMPTY;

    public InfoAndErrorTextView(final Context context, final AttributeSet attrs) {
        // Passes InfoHeaderText as the default style resource, not as a theme attribute.
        this(context, attrs, R.style.InfoHeaderText);
    }

    public InfoAndErrorTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        // defStyleAttr is 0, so values come from the XML attributes and then from the defStyle
        // resource.
        super(context, attrs, 0, defStyle);
        if (attrs != null) {
            final TypedArray styledAttributes = context.obtainStyledAttributes(attrs, StyleableAttributes.INFO_AND_ERROR_TEXT_VIEW, 0, defStyle);
            errorText = styledAttributes.getString(R.styleable.InfoAndErrorTextView_errorText);
            infoText = styledAttributes.getString(R.styleable.InfoAndErrorTextView_infoText);
            warningText = styledAttributes.getString(R.styleable.InfoAndErrorTextView_warningText);
            allCaps = styledAttributes.getBoolean(R.styleable.InfoAndErrorTextView_allCaps, false);
            styledAttributes.recycle();
        }
        // Upper-cases only the text present now, in the default locale; text set later is left as
        // given.
        if (allCaps) {
            setText(getText().toString().toUpperCase());
        }
        updateIndicator();
    }
    
    /**
     * Dismisses whatever fragment holds the shared "dialog" tag; that fragment has to be a
     * DialogFragment for the cast.
     */
    public static void dismissDialog(final FragmentManager fragmentManager) {
        Fragment fragment;
        if ((fragment = fragmentManager.findFragmentByTag("dialog")) != null) {
            ((DialogFragment) fragment).dismiss();
        }
    }

    /**
     * Only infoText picks the starting state: INFO with the info icon when present, otherwise
     * EMPTY. Error and warning texts read from XML show no icon until setErrorResource or
     * setWarningResource is called.
     */
    private void updateIndicator() {
        if (infoText != null) {
            showInfo();
        } else {
            showEmpty();
        }
    }

    /**
     * Message for the current state; EMPTY gives null, as does a state whose text was never set.
     */
    private String getMessage() {
        switch (state) {
            case ERROR:
                return errorText;
            case WARNING:
                return warningText;
            case INFO:
                return infoText;
            case EMPTY:
            default:
                return null;
        }
    }

    private String getTitle() {
        return titleFor(state, getContext());
    }

    /**
     * Title from resources for the given state, or null for EMPTY; static so showMessageDialog can
     * use it without a view.
     */
    private static String titleFor(State state, Context context) {
        String title;
        switch (state) {
            case ERROR:
                title = context.getResources().getString(R.string.error_title);
                break;
            case WARNING:
                title = context.getResources().getString(R.string.warning_title);
                break;
            case INFO:
                title = context.getResources().getString(R.string.info_title);
                break;
            case EMPTY:
            default:
                title = null;
                break;
        }
        return title;
    }

    private void showError() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
        setClickable(true);
        state = State.ERROR;
    }

    private void showWarning() {
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0);
        setClickable(true);
        state = State.WARNING;
    }

    private void showInfo() {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0);
        this.setClickable(true);
        this.state = State.INFO;
    }

    public void showMessage(FragmentManager fragmentManager) {
        showDialogFragment(state, getMessage(), getTitle(), fragmentManager);
    }

    public void showEmpty() {
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_empty, 0);
        this.setClickable(false);
        this.state = State.EMPTY;
    }

    /**
     * Moves the state one place down the enum order, never below EMPTY. The cases fall through, so
     * a level with null or empty text passes on to the next lower one, ending at EMPTY. Example:
     * from ERROR with empty warningText and infoText set, the state becomes WARNING, falls through
     * to INFO and shows the info icon.
     */
    private void downgradeState() {
        state = State.values()[Math.max(0, state.ordinal() - 1)];
        switch (state) {
            case ERROR:
                if (errorText != null && !errorText.equals("")) {
                    showError();
                    break;
                }
            case WARNING:
                if (warningText != null && !warningText.equals("")) {
                    showWarning();
                    break;
                }
            case INFO:
                if (infoText != null && !infoText.equals("")) {
                    showInfo();
                    break;
                }
            case EMPTY:
                showEmpty();
                break;
            default:
                break;
        }
    }

    /**
     * @return The currently stored error message text.
     */
    @Override
    public String getError() {
        return errorText;
    }

    public String getInfo() {
        return infoText;
    }

    /**
     * Stores the text and switches to ERROR at once, whatever the previous state was.
     */
    public void setErrorResource(final int errorResId) {
        errorText = getContext().getString(errorResId);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_error, 0);
        setClickable(true);
        state = State.ERROR;
    }

    /**
     * Stores the text only; icon, clickability and state are unchanged.
     */
    public void setErrorId(final int errorId) {
        errorText = getContext().getString(errorId);
    }

    public void setWarningResource(final int warningResId) {
        warningText = getContext().getString(warningResId);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_warning, 0);
        setClickable(true);
        state = State.WARNING;
    }

    public void setWarningId(final int warningId) {
        warningText = getContext().getString(warningId);
    }

    public void setInfoId(final int info) {
        infoText = getContext().getString(info);
    }

    /**
     * Acts only while the error is the current state.
     */
    public void dismissError() {
        if (state == State.ERROR) {
            downgradeState();
        }
    }

    public void dismissWarning() {
        if (state == State.WARNING) {
            downgradeState();
        }
    }

    public State getState() {
        return state;
    }

    public static void showMessageDialog(State state, String message, FragmentManager fragmentManager, Context context) {
        String title = titleFor(state, context);
        showDialogFragment(state, message, title, fragmentManager);
    }

    private static void showDialogFragment(State state, String message, String title, FragmentManager fragmentManager) {
        // Any existing "dialog" fragment is removed in the same transaction. Adding the
        // transaction to the back stack lets Back undo it, and show commits it with the tag
        // "dialog".
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment previous = fragmentManager.findFragmentByTag("dialog");

        if (previous != null) {
            fragmentTransaction.remove(previous);
        }
        fragmentTransaction.addToBackStack(null);
        InfoDialogFragment fragment = InfoDialogFragment.newInstance(message, title, state);
        fragment.show(fragmentTransaction, "dialog");

    }

    /**
     * Order matters: downgradeState steps down by ordinal, from ERROR towards EMPTY.
     */
    public enum State {
        EMPTY,
        INFO,
        WARNING,
        ERROR
    }
}
