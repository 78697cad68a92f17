/*
 * Shows each pair as one row, with the first value as the heading and the second as the detail,
 * each passed through EasyUtil.nullValue with "[ ]" as the fallback. Only the last row keeps its
 * icon. getItem is overridden to return null for a position outside the list.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.List;

/**
 * It shows 2 text labels per list entry
 */
public class KeyValueListViewAdapter extends ArrayAdapter<Pair<String, String>> {
    private List<Pair<String, String>> items;
    private Activity activity;
    private int HEADING_LABEL_VIEW_ID = R.id.list_view_row_key_value_heading_text_textView;
    private int DETAIL_LABEL_VIEW_ID = R.id.list_view_row_key_value_detail_text_textView;
    private int ICON_VIEW_ID = R.id.list_view_row_key_value_icon;


    public KeyValueListViewAdapter(Activity activity, List<Pair<String, String>> items) {
        super(activity, R.layout.list_view_row_key_value, items);
        this.items = items;
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View rowView = inflater.inflate(R.layout.list_view_row_key_value, parent, false);
        TextView headingView = (TextView) rowView.findViewById(HEADING_LABEL_VIEW_ID);
        TextView detailView = (TextView) rowView.findViewById(DETAIL_LABEL_VIEW_ID);
        ImageView iconView = (ImageView) rowView.findViewById(ICON_VIEW_ID);

        Pair<String, String> item = getItem(position);
        headingView.setText(EasyUtil.nullValue(item.first, "[ ]"));
        detailView.setText(EasyUtil.nullValue(item.second, "[ ]"));

        //show the icon only when being last
        if(position != items.size()-1){
            // Each call inflates a fresh row, so the icon only needs hiding here and never needs
            // restoring. With three items, only position 2 shows it.
            iconView.setVisibility(View.GONE);
        }

        return rowView;
    }

    @Override
    public Pair<String, String> getItem(int pos) {
        if(pos < 0 || pos >= items.size()){
            return null;
        } else {
            return items.get(pos);
        }
    }
}
