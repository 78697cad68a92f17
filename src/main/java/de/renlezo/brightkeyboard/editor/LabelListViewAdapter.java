/*
 * Shows one text label per row, taken from the second value of each pair, in a freshly inflated
 * list_label row. getItem returns null for a position outside the list instead of throwing.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.List;

/**
 * A list view adapter showing one text label per entry
 */
public class LabelListViewAdapter extends ArrayAdapter<Pair<String, String>> {

    private List<Pair<String, String>> items;
    private Activity activity;
    private int HEADING_LABEL_VIEW_ID = R.id.list_view_row_key_value_heading_text_textView;
    private int DETAIL_LABEL_VIEW_ID = R.id.list_view_label;
    private int ICON_VIEW_ID = R.id.list_view_row_key_value_icon;


    public LabelListViewAdapter(Activity activity, List<Pair<String, String>> items) {
        super(activity, R.layout.list_label, items);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.list_label, parent, false);
        TextView detailView = (TextView) rowView.findViewById(DETAIL_LABEL_VIEW_ID);

        // Only second is shown. first does not appear in the row, and a null second is given to
        // EasyUtil.nullValue with "[ ]" as the fallback.
        detailView.setText(EasyUtil.nullValue(getItem(position).second, "[ ]"));

        return rowView;
    }

    @Override
    public Pair<String, String> getItem(int pos) {
        // Positions below 0 or at or past the list size give null.
        if(pos < 0 || pos >= items.size()){
            return null;
        } else {
            return items.get(pos);
        }
    }
}
