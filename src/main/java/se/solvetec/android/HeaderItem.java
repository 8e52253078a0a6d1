/*
 * A group's heading row for the favourites list. The title goes into its text view, and the
 * group's PersonType is stored as the add button's tag, so a listener on that button can read
 * which group it belongs to.
 */
package se.solvetec.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.solvetec.android.model.Person.PersonType;

/**
 * The heading of a group, with its add button tagged with the group's person type.
 */
public class HeaderItem extends ListItem {

    private final PersonType type;
    private final String title;

    public HeaderItem(PersonType type, String title) {
        this.type = type;
        this.title = title;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_header_person, parent, false);
        ((TextView) view.findViewById(R.id.textViewTitle)).setText(title);
        // The tag is set again on every inflated view, so each new header's button carries its own
        // group's type.
        view.findViewById(R.id.buttonAdd).setTag(type);
        return view;
    }
}
