/*
 * A list row for one Person, showing its name and personal number in the person-row layout. Unlike
 * headers and empty rows it is enabled, so the list lets it be tapped, and getPerson hands back
 * the tapped row's person.
 */
package se.solvetec.android;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.solvetec.android.model.Person;

/**
 * A stored person: name and personal number.
 */
public class PersonItem extends ListItem {

    private final Person person;

    public PersonItem(Person person) {
        this.person = person;
    }

    public Person getPerson() {
        return person;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_person, parent, false);
        ((TextView) view.findViewById(R.id.textViewName)).setText(person.getName());
        ((TextView) view.findViewById(R.id.textViewPersonalNumber)).setText(person.getPersonalNumber());
        return view;
    }

    /**
     * Overrides the ListItem default of false; PersonAdapter.isEnabled passes this on for each
     * position.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
