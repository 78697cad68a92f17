/*
 * Supplies spinner rows that show a code string next to an icon, and the closed spinner and its
 * drop-down use the same row. getView inflates a fresh row on every call, puts the code at the
 * position into the text field and picks a drawable for it. The user-defined keyboard label gets
 * the user icon, each listed two-letter code gets a flag or language icon, and any other value
 * gets the history icon.
 */
package de.renlezo.brightkeyboard.menu;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.renlezo.brightkeyboard.R;

import java.util.List;

public class LanguageSpinnerAdapter extends ArrayAdapter<String> {
	private List<String> countryCodes;

	private Activity activity;

	private String keyboardTypeUserDefinedLabel;

	public LanguageSpinnerAdapter(Activity activity, List<String> countryCodes, String keyboardTypeUserDefinedLabel) {
		// The same row layout and text id are given to ArrayAdapter, while the count and rows come
		// from the overrides below.
		super(activity, R.layout.spinner_item_icon_and_text, R.id.text, countryCodes);
		this.countryCodes = countryCodes;
		this.activity = activity;
		this.keyboardTypeUserDefinedLabel = keyboardTypeUserDefinedLabel;
	}

	@Override
	public int getCount() {
		// The count comes from the list held in this field.
		return countryCodes.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Delegating makes drop-down entries look exactly like the selected item.
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;
		String countryCode = null;
		// convertView is not reused, so a new row is inflated each time. attachToRoot is false
		// because the spinner adds the returned row to parent itself.
		row = activity.getLayoutInflater().inflate(R.layout.spinner_item_icon_and_text, parent, false);

		TextView label = (TextView) row.findViewById(R.id.text);
		ImageView icon = (ImageView) row.findViewById(R.id.image);

		countryCode = countryCodes.get(position);

		label.setText(countryCode);
		// The history icon is the fallback for any code not matched below.
		int imageResource = R.drawable.history;
		// Checked before the country codes, so if the user-defined label equals a code such as
		// "de", that row shows the user icon instead of a flag.
		if (keyboardTypeUserDefinedLabel.equals(countryCode)){
			imageResource = R.drawable.user;
		}else if ("us".equals(countryCode)) {
			imageResource = R.drawable.country_flag_us;
		} else if ("uk".equals(countryCode)) {
			imageResource = R.drawable.country_flag_uk;
		} else if ("ch".equals(countryCode)) {
			imageResource = R.drawable.country_flag_ch;
		} else if ("de".equals(countryCode)) {
			imageResource = R.drawable.country_flag_de;
		} else if ("es".equals(countryCode)) {
			imageResource = R.drawable.country_flag_es;
		} else if ("fr".equals(countryCode)) {
			imageResource = R.drawable.country_flag_fr;
		} else if ("ru".equals(countryCode)) {
			imageResource = R.drawable.country_flag_ru;
		} else if ("pt".equals(countryCode)) {
			imageResource = R.drawable.country_flag_pt;
		} else if ("cz".equals(countryCode)) {
			imageResource = R.drawable.country_flag_cz;
		} else if ("ko".equals(countryCode)) {
			imageResource = R.drawable.country_flag_ko;
		} else if ("pl".equals(countryCode)) {
			imageResource = R.drawable.country_flag_pl;
		} else if ("it".equals(countryCode)) {
			imageResource = R.drawable.country_flag_it;
		} else if ("gr".equals(countryCode)) {
			imageResource = R.drawable.country_flag_gr;
		} else if ("tr".equals(countryCode)) {
			imageResource = R.drawable.country_flag_tr;
		} else if ("dk".equals(countryCode)){
            imageResource = R.drawable.country_flag_dk;
        } else if("ar".equals(countryCode)){
            // "ar" and "fa" map to language icons rather than country flags.
            imageResource = R.drawable.language_icon_ar;
        } else if("fa".equals(countryCode)){
            imageResource = R.drawable.language_icon_fa;
        } else if("ro".equals(countryCode)){
            imageResource = R.drawable.country_flag_ro;
        } else if("il".equals(countryCode)){
			imageResource = R.drawable.country_flag_il;
		} else if("hr".equals(countryCode)){
			imageResource = R.drawable.country_flag_hr;
		} else if("bg".equals(countryCode)){
			imageResource = R.drawable.country_flag_bg;
		} else if("in".equals(countryCode)){
			imageResource = R.drawable.country_flag_in;
		} else if("se".equals(countryCode)){
			imageResource = R.drawable.country_flag_se;
		} else if("no".equals(countryCode)){
			imageResource = R.drawable.country_flag_no;
		} else if("ua".equals(countryCode)){
			imageResource = R.drawable.country_flag_ua;
		}

		// The drawable is set as the ImageView's background, not its image source.
		icon.setBackgroundResource(imageResource);

		return row;
	}
}
