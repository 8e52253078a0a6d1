/*
 * A list row that shows only the given text in the empty-row layout; it keeps the ListItem
 * default, so it is not tappable.
 */
package se.solvetec.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.solvetec.android.model.Person.PersonType;

/**
 * Stands in a group that has no persons.
 */
public class EmptyItem extends ListItem {

    private final String text;

    public EmptyItem(PersonType type, String text) {
        this.text = text;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        // Passing false inflates without attaching, since the list itself adds the returned row to
        // its parent.
        TextView view = (TextView) inflater.inflate(R.layout.list_item_empty, parent, false);
        view.setText(text);
        return view;
    }
}
