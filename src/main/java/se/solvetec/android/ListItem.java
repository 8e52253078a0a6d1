package se.solvetec.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row of the favourites list.
 */
public abstract class ListItem {

    public abstract View getView(LayoutInflater inflater, ViewGroup parent);

    /**
     * Only rows that can be tapped are enabled.
     */
    public boolean isEnabled() {
        return false;
    }
}
