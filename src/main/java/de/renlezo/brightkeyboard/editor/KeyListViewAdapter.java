/*
 * Shows the keys of a layout as list rows. Each row has a heading that sums up the key's position,
 * its type and its characters or custom code, and a detail line that lists only the optional
 * properties that are set. Each row's edit and menu buttons report the row position to the
 * listener given at construction. One row, selectedPos, gets EditKeyboardUtil.KEY_HIGHLIGHT_COLOR,
 * and getKeyPos and getKey convert between keys and positions in the same list that is handed to
 * the superclass.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BrightKeyboardKey;
import de.renlezo.brightkeyboard.CustomKeyCode;
import de.renlezo.brightkeyboard.DiacriticUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.List;

/**
 * A list view adapter for keys
 */
public class KeyListViewAdapter extends ArrayAdapter<BrightKeyboardKey> {

    /**
     * Both callbacks receive the row position, not the key; getKey turns a position back into the
     * key.
     */
    public interface KeyListViewAdapterListener {
        void keyListEditActionPerformed(int pos);
        void keyListMenuActionPerformed(int pos);
    }

    private List<BrightKeyboardKey> items;
    private Activity activity;
    private int HEADING_LABEL_VIEW_ID = R.id.list_view_row_key_heading_text_textView;
    private int DETAIL_LABEL_VIEW_ID = R.id.list_view_row_key_detail_text_textView;
    private int EDIT_BUTTON_VIEW_ID = R.id.list_view_row_key_edit_button;
    private int MENU_BUTTON_VIEW_ID = R.id.list_view_row_key_menu_button;
    private KeyListViewAdapterListener listener;
    /**
     * Defaults to 0, so the first row is highlighted until setSelectedPos is called. Passing -1,
     * as getKeyPos returns for an unknown key, highlights no row.
     */
    private int selectedPos;

    public KeyListViewAdapter(Activity activity, List<BrightKeyboardKey> items, KeyListViewAdapterListener listener) {
        super(activity, R.layout.list_view_row_key, items);
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The convertView argument is not reused, so each row starts with its default background
        // and unselected rows need no reset.
        final View rowView = inflater.inflate(R.layout.list_view_row_key, parent, false);
        TextView headingView = (TextView) rowView.findViewById(HEADING_LABEL_VIEW_ID);
        TextView detailView = (TextView) rowView.findViewById(DETAIL_LABEL_VIEW_ID);
        ImageView editButton = (ImageView) rowView.findViewById(EDIT_BUTTON_VIEW_ID);
        ImageView menuButton = (ImageView) rowView.findViewById(MENU_BUTTON_VIEW_ID);
        if(position == selectedPos){
            rowView.setBackgroundColor(EditKeyboardUtil.KEY_HIGHLIGHT_COLOR);
        }

        BrightKeyboardKey item = getItem(position);
        headingView.setText(createHeadingText(item));
        detailView.setText(createDetailText(item));

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so the constructor must be given a
                // non-null one.
                listener.keyListEditActionPerformed(position);
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.keyListMenuActionPerformed(position);
            }
        });

        return rowView;
    }

    /**
     * For a custom-code key at left 0.5 and top 2 with Ctrl and Shift set, this gives "Pos: 0.5,
     * 2, Type: CUSTOM_CODE: Ctrl+Shift+" followed by the code value. Modifiers always appear in
     * the order Ctrl, Alt, Shift.
     */
    private CharSequence createHeadingText(BrightKeyboardKey item) {
        StringBuilder sb = new StringBuilder();
        sb.append("Pos: " + format(item.getConfigLeft()) + ", " + format(item.getConfigTop()));
        sb.append(", Type: " + item.getConfigKeyType());
        if(item.getConfigKeyType() == BrightKeyboardKey.KeyType.CUSTOM_CODE){
            CustomKeyCode customKeyCode = item.getCustomKeyCode();
            sb.append(": ");
            if(customKeyCode == null){
                sb.append("Code: ???");
            } else {
                if(customKeyCode.isControl()){
                    sb.append("Ctrl+");
                }
                if(customKeyCode.isAlt()){
                    sb.append("Alt+");
                }
                if(customKeyCode.isShift()){
                    sb.append("Shift+");
                }
                sb.append("" + customKeyCode.getValue());
            }
        } else {
            // Keys of other types list only the character strings and key code that are not null.
            if(item.getConfigPlainCharString() != null) sb.append(", Plain: " + handleDiacriticLabel(item.getConfigPlainCharString()));
            if(item.getConfigShiftCharString() != null) sb.append(", Shift: " + handleDiacriticLabel(item.getConfigShiftCharString()));
            if(item.getConfigAltCharString() != null) sb.append(", Alt: " + handleDiacriticLabel(item.getConfigAltCharString()));
            if(item.getConfigKeyCode() != null) sb.append(", Code: " + item.getConfigKeyCode());
        }
        return sb.toString();
    }

    /**
     * A string that is not a diacritic tag is wrapped in single quotes, so a becomes 'a'. A
     * diacritic is shown as the localized editor_label_diacritic prefix followed by the
     * diacritic's string form, or without the prefix if there is no activity.
     */
    private String handleDiacriticLabel(String configPlainCharString) {
        if(configPlainCharString == null) return null;
        DiacriticUtil.Diacritic diacritic = DiacriticUtil.readDiacriticFromTag(configPlainCharString);
        if(diacritic == null){
            return "'" + configPlainCharString + "'";
        }
        if(activity != null) {
            return activity.getString(R.string.editor_label_diacritic) + diacritic;
        }
        return "" + diacritic;
    }

    private String format(double number) {
        // Whole numbers lose their decimal part, so 3.0 becomes "3". Other values go through
        // EasyUtil.round with 2 places.
        if(number == Math.floor(number)) {
            return "" + (int)number;
        } else {
            return "" + EasyUtil.round(number, 2);
        }
    }

    private CharSequence createDetailText(BrightKeyboardKey item) {
        StringBuilder sb = new StringBuilder();
        // Every part starts with two spaces as a separator. A key with none of these properties
        // set gets an empty detail line.
        if(item.getConfigWidth() != null) sb.append("  Width: " + item.getConfigWidth());
        if(item.getConfigHeight() != null) sb.append("  Height: " + item.getConfigHeight());
        if(item.getConfigSplitMode() != null) sb.append("  Split Mode: " + item.getConfigSplitMode());
        if(item.getConfigExplicitLabel() != null) sb.append("  Explicit Label: " + item.getConfigExplicitLabel());
        if(item.getConfigLabelImageName() != null) sb.append("  Label Image: " + item.getConfigLabelImageName());
        if(item.getConfigTargetLayoutNamePlain() != null) sb.append("  Target Layout Plain: '" + item.getConfigTargetLayoutNamePlain() + "'");
        if(item.getConfigTargetLayoutNameShift() != null) sb.append("  Target Layout Shift: '" + item.getConfigTargetLayoutNameShift() + "'");
        if(item.getConfigTargetLayoutNameAlt() != null) sb.append("  Target Layout Alt: '" + item.getConfigTargetLayoutNameAlt() + "'");
        if(item.getConfigNextLayoutName() != null) sb.append("  Next Layout: '" + item.getConfigNextLayoutName() + "'");
        return sb.toString();
    }

    /**
     * Does a linear search using equals and returns the first match, or -1 if the key is not in
     * the list.
     */
    public int getKeyPos(BrightKeyboardKey key) {
        int pos = 0;
        for(BrightKeyboardKey item: items){
            if(item.equals(key)) return pos;
            pos++;
        }
        return -1;
    }

    public void setSelectedPos(int keyPos) {
        this.selectedPos = keyPos;
        // Rebuilds the visible rows so the highlight moves to the new position.
        notifyDataSetChanged();
    }

    public BrightKeyboardKey getKey(int pos) {
        // Returns null instead of throwing when the position is outside the list.
        if(pos < 0 || pos >= items.size()){
            return null;
        } else {
            return items.get(pos);
        }
    }
}
