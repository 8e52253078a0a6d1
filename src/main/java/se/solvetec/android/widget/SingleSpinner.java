/*
 * A button that works as a single-choice spinner. setItems stores the items, prompt text, listener
 * and starting index and sets the button text. A click opens a dialog listing the items, and
 * picking one updates the text and stored index, notifies the listener and closes the dialog. An
 * index of AdapterView.INVALID_POSITION means nothing is selected and the prompt is shown.
 */
package se.solvetec.android.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import se.solvetec.android.R;

public class SingleSpinner extends Button implements DialogInterface.OnCancelListener {

    private final Context context;
    private String[] items;
    private ItemSelectionListener listener;
    private int selectedIndex;

    private String prompt;

    public SingleSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Starts with no selection until setItems supplies an index.
        selectedIndex = AdapterView.INVALID_POSITION;
    }

    private String getPrompt() {
        return prompt;
    }

    /**
     * Has to be called before the first click, since performClick reads items and the listener.
     * Any index other than INVALID_POSITION has to be valid in items, because the button text is
     * read from it.
     */
    public void setItems(final String[] items, final String allText, final ItemSelectionListener listener, final int selectedIndex) {

        this.items = items;
        this.prompt = allText;
        this.listener = listener;
        this.selectedIndex = selectedIndex;

        // With a valid index the button shows the selected item.
        if (selectedIndex == AdapterView.INVALID_POSITION) {
            setText(allText);
        } else {
            setText(items[selectedIndex]);
        }
    }

    public Object getSelectedItem() {
        return items[selectedIndex];
    }

    public int getSelectedPosition() {
        return selectedIndex;
    }

    /**
     * Builds a new dialog on every click from the single_spinner layout and returns true without
     * calling super.performClick, so an OnClickListener set on this button is not called.
     */
    @Override
    public boolean performClick() {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = layoutInflater.inflate(R.layout.single_spinner, (ViewGroup) findViewById(R.id.layout_root));
        ListView list = (ListView) root.findViewById(android.R.id.list);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(root);
        final AlertDialog dialog = builder.create();
        dialog.setOnCancelListener(this);
        dialog.setCancelable(true);
        // Selecting a row updates text, index and listener, then cancel closes the dialog and
        // calls onCancel.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SingleSpinner.this.setText(items[position]);
                selectedIndex = position;
                listener.onItemSelected(position);
                dialog.cancel();
            }
        });

        ItemAdapter itemAdapter = new ItemAdapter(getContext(), R.layout.spinner_item, android.R.id.text1, items);
        list.setAdapter(itemAdapter);
        // The prompt passed to setItems is shown as the dialog's title in the customTitle view.
        View title = root.findViewById(R.id.title);
        TextView titleText = (TextView) title.findViewById(R.id.customTitle);
        titleText.setText(getPrompt());

        dialog.show();
        return true;
    }

    /**
     * Required by the listener; cancelling with Back leaves the selection and button text
     * unchanged.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // nothing to do
    }

    /**
     * Callback when an Item has been selected.
     */
    public interface ItemSelectionListener {

        void onItemSelected(int selected);
    }

    /**
     * Row adapter that reuses rows through a ViewHolder and reads labels from the outer items
     * array.
     */
    private class ItemAdapter extends ArrayAdapter<String> implements ListAdapter {

        public ItemAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated and given a holder; a recycled row reuses its holder and skips
            // the findViewById lookup.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.spinner_item, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(android.R.id.text1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = items[position];
            holder.label.setText(item);
            return convertView;
        }

        private class ViewHolder {
            TextView label;
        }
    }
}
