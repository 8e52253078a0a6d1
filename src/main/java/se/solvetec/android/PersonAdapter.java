/*
 * Adapts a list of ListItem rows to a list widget. Each row draws its own view and says whether it
 * can be tapped, and the adapter only passes each position on to the row there.
 */
package se.solvetec.android;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * The favourites list: headers, persons and empty rows; only person rows can be tapped.
 */
public class PersonAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * The caller's list is kept as given, not copied, so the caller's later changes to it show up
     * here.
     */
    private final ArrayList<ListItem> items;

    public PersonAdapter(FragmentActivity activity, ArrayList<ListItem> items) {
        this.inflater = activity.getLayoutInflater();
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to a row only while the list's order
        // stays the same.
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each position, which keeps headers and empty rows
        // from taking taps.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position).isEnabled();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates the item's own layout, so a row's view
        // always matches its kind.
        return items.get(position).getView(inflater, parent);
    }
}
