/*
 * Shows the editable properties of one sub layout of a BrightKeyboardKeyboard as a list of
 * one-line headings and lets the user change each through a dialog. Current values are read from
 * the keyboard into an ordered key list plus an EnumMap, and getCount and getView render from
 * those instead of the ArrayAdapter's own backing list. edit routes a tapped position to a
 * per-property editor, and each confirmed change writes to the keyboard and then goes through
 * saveAndUpdate, which saves through the listener, rebuilds the key list and map, and refreshes
 * the list view.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardOptions;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.LanguageUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * listView adapter for list keyboard properties. The properties are:
 * - Name of the subLayout
 * - name of the next subLayout
 * - language
 * - language (ISO 639-1) for auto-switch
 * - clear modifier keys on open
 *
 */
public class SubLayoutPropertiesListViewAdapter extends ArrayAdapter<String> {
	/**
	 * Sentinel entry placed first in the selection dialogs; choosing it stores null for that
	 * property instead of a value.
	 */
	private static final String NONE_TEXT = "<none>";
	private Activity activity;
	private int HEADING_LABEL_VIEW_ID = R.id.list_view_row_sublayout_properties_heading_text_textView;
	private SubLayoutPropertiesListViewAdapterListener listener;
	/**
	 * propertiesKeys maps a row position to its Property and propertiesMap holds that property's
	 * value; both are filled together by set, so every key in the list has a map entry and the row
	 * order is the order of the calls in updatePropertyFields.
	 */
	private List<Property> propertiesKeys = new ArrayList<Property>();
	private EnumMap<Property, Object> propertiesMap = new EnumMap<Property, Object>(Property.class);
	private BrightKeyboardKeyboard keyboard;
	/**
	 * Identifies the sub layout being edited; it is replaced after a rename so later reads and
	 * writes use the new name.
	 */
	private String subLayoutName;


	public SubLayoutPropertiesListViewAdapter(Activity activity, String subLayoutName, BrightKeyboardKeyboard keyboard, SubLayoutPropertiesListViewAdapterListener listener) {
		// The superclass receives an empty list; rows come only from propertiesKeys through the
		// overridden getCount and getView.
		super(activity, R.layout.list_view_row_sublayout_properties, new ArrayList<String>());
		this.subLayoutName = subLayoutName;
		this.listener = listener;
		this.keyboard = keyboard;
		this.activity = activity;
		updatePropertyFields();
	}

	/**
	 * Both collections are cleared first so a refresh does not append duplicate rows; with a null
	 * sub layout name the list stays empty and getCount returns 0.
	 */
	private void updatePropertyFields() {
		propertiesKeys.clear();
		propertiesMap.clear();
		if (subLayoutName == null) return;
		
		set(propertiesKeys, propertiesMap, Property.SUB_LAYOUT_NAME, subLayoutName);
		set(propertiesKeys, propertiesMap, Property.NEXT_SUB_LAYOUT_NAME, keyboard.getNextSubLayoutName(subLayoutName));
		set(propertiesKeys, propertiesMap, Property.SUB_LAYOUT_LANGUAGE, keyboard.getSubLayoutLangauge(subLayoutName));
		set(propertiesKeys, propertiesMap, Property.ISO639_PART_1_LANGUAGE, keyboard.getISO639Part1Language(subLayoutName));
		set(propertiesKeys, propertiesMap, Property.CLEAR_MODIFIER_KEYS_ON_OPEN, keyboard.getClearModifierKeysOnOpen(subLayoutName)?"yes":"no");
	}

	/**
	 * Adds to the list and the map in one step so positions and values stay in step.
	 */
	private void set(List<Property> list, EnumMap<Property, Object> map, Property key, Object value) {
		list.add(key);
		map.put(key, value);
	}

	@Override
	public int getCount() {
		return propertiesKeys.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, and only its heading text view is filled.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.list_view_row_sublayout_properties, parent, false);

		TextView textView = (TextView) rowView.findViewById(HEADING_LABEL_VIEW_ID);
		Property key = propertiesKeys.get(position);
		textView.setText(createHeadingText(key, propertiesMap.get(key)));

		return rowView;
	}


	/**
	 * Builds the row text from the property and its stored value; for example a sub layout named
	 * abc gives "sub layout name: 'abc'", and the clear flag shows the stored "yes" or "no".
	 */
	private CharSequence createHeadingText(Property key, Object value) {
		if (key==null) return "(key is null)";
		if (key==Property.SUB_LAYOUT_NAME) {
			return "sub layout name: '"+value+"'";
		}
		if (key==Property.NEXT_SUB_LAYOUT_NAME) {
			return "next sub layout name:  "+EasyUtil.nullValue(value, "'"+value+"'", "(none)");
		}
		
		if (key==Property.SUB_LAYOUT_LANGUAGE) {
			return "language: "+EasyUtil.nullValue(value, "'"+value+"'", "(none)");
		}
		
		if (key==Property.ISO639_PART_1_LANGUAGE) {
			return "language (ISO 639-1) for auto-switch:  "+EasyUtil.nullValue(value, "'"+value+"'", "(none)");
		}
		
		if (key==Property.CLEAR_MODIFIER_KEYS_ON_OPEN) {
			return "clear modifier keys on open: "+value;
		}
		
		return "(Unknown key: "+key+", value = "+value+")";
	}

	
	/**
	 * The position must lie within getCount; any exception from the chosen editor, including the
	 * one for an unhandled key, is reported through handleError instead of being thrown to the
	 * list view.
	 */
	public void edit(final Activity activity, int position) {
		Property key = propertiesKeys.get(position);
		try {
			if (key == Property.SUB_LAYOUT_NAME) {
				editPropertySubLayoutName(activity);
			} else if (key == Property.NEXT_SUB_LAYOUT_NAME) {
				editPropertyNextSubLayoutName(activity);
			} else if (key == Property.ISO639_PART_1_LANGUAGE) {
				editPropertyISO639Part1Languages(activity);
			} else if (key == Property.SUB_LAYOUT_LANGUAGE) {
				editPropertySubLayoutLanguage(activity);
			} else if (key == Property.CLEAR_MODIFIER_KEYS_ON_OPEN) {
				editPropertyClearModifierKeysOnOpen(activity);
			} else {
				throw new Exception("Unknown key: "+key);
			}
		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(activity, ex, true);
		}
	}


	/**
	 * Wraps a listener failure with a message; saveAndUpdate catches and reports it.
	 */
	private void saveKeyboard() throws Exception {
		try {
			listener.saveKeyboard();
		} catch (Exception ex) {
			throw new Exception("Could not save keyboard", ex);
		}
	}

	/**
	 * First step of a two-step choice: a language name is picked here, then a country in the
	 * second overload, and only then is the value stored; picking the sentinel clears the language
	 * at once without the country step.
	 */
	private void editPropertySubLayoutLanguage(final Activity activity) {
		List<String> list = new ArrayList<String>();
		final Map<String, String> languageNameToISO639Part1LanguageCodes = LanguageUtil.getLanguageNameToISO639Part1LanguageCodes();
		list.add(NONE_TEXT);
		list.addAll(languageNameToISO639Part1LanguageCodes.keySet());
		
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Language", list, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			
			@Override
			public void okActionPerformed(String resultItem) {
				if (NONE_TEXT.equals(resultItem)) {
					keyboard.setSubLayoutLanguage(subLayoutName, null);
					saveAndUpdate();
				} else {
					// The displayed language name is turned back into its ISO 639-1 code before
					// the country dialog opens.
					editPropertySubLayoutLanguage(activity, languageNameToISO639Part1LanguageCodes.get(resultItem));
				}
				
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		});
	}
	                                 

	private void editPropertySubLayoutLanguage(final Activity activity, final String iso639Part1LanguageCode) {
		List<String> list = new ArrayList<String>();
		final Map<String, String> countryNameToISO3166Part1Alpha2CountryCodes = LanguageUtil.getCountryNameToISO3166Part1Alpha2CountryCodes();
		list.addAll(countryNameToISO3166Part1Alpha2CountryCodes.keySet());

		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Country", list, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			
			@Override
			public void okActionPerformed(String resultItem) {
					// The chosen country name is mapped to its ISO 3166 alpha-2 code and combined
					// with the language code by LanguageUtil.encode.
					keyboard.setSubLayoutLanguage(subLayoutName, LanguageUtil.encode(iso639Part1LanguageCode, countryNameToISO3166Part1Alpha2CountryCodes.get(resultItem)));
					saveAndUpdate();
				
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		});
		
	}


	private void editPropertySubLayoutName(final Activity activity) {
		// The set includes the current name, so confirming the unchanged name is treated as a
		// duplicate.
		final Set<String> existingNames = new HashSet<String>(keyboard.getSubLayoutNames());
		EasyAndroidGUIUtil.showInputDialog(activity, "Sub Layout Name", "Name", subLayoutName, new EasyAndroidGUIUtil.InputDialogListener() {
			
			@Override
			public void okActionPerformed(String resultString) {
				if (resultString==null) return;
				if (resultString.length()==0) return;
				
				// On a duplicate a toast is shown and the dialog reopens, repeating until a new
				// name is entered or the dialog is cancelled.
				if (existingNames.contains(resultString)) {
					BrightKeyboardUtil.toast(activity, "There already is a sub layout with name '"+resultString+"'.", 2000);
					editPropertySubLayoutName(activity);
					return;
				}

				// The field must be updated before saveAndUpdate so the refresh reads the
				// properties under the new name; the editor's current sub layout option is moved
				// along with it.
				keyboard.renameSubLayout(subLayoutName, resultString);
				BrightKeyboardOptions.setEditorCurrentSubLayoutName(activity, resultString);
				subLayoutName = resultString;
				saveAndUpdate();
				
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		});
	}
	

	private void editPropertyNextSubLayoutName(final Activity activity) {
		// Every sub layout name is offered, including the one being edited.
		final List<String> list = new ArrayList<String>(keyboard.getSubLayoutNames());
		list.add(0, NONE_TEXT);
		
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Next Sub Layout", list, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			
			@Override
			public void okActionPerformed(String resultItem) {
				if (resultItem== null) return;
				if (NONE_TEXT.equals(resultItem)) {
					keyboard.setNextSubLayout(subLayoutName, null);
				} else {
					keyboard.setNextSubLayout(subLayoutName, resultItem);
				}
				
				saveAndUpdate();
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		});
		
	}

	private void editPropertyISO639Part1Languages(final Activity activity) {
		final List<String> list = new ArrayList<String>(getISO639Part1Languages());
		
		list.add(0, NONE_TEXT);
		
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Language (ISO 639-1)", list, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			
			@Override
			public void okActionPerformed(String resultItem) {
				if (resultItem== null) return;
				if (NONE_TEXT.equals(resultItem)) {
					keyboard.setISO639Part1Languages(subLayoutName, null);
				} else {
					keyboard.setISO639Part1Languages(subLayoutName, resultItem);
				}

				saveAndUpdate();
			}
			
			@Override
			public void cancelActionPerformed() {
			}
		});
	}
	
	private List<String> getISO639Part1Languages() {
		//I use a TreeSet here to get rid of duplicates
		return new ArrayList<String>(new TreeSet<String>(Arrays.asList(Locale.getISOLanguages())));
	}

	private void editPropertyClearModifierKeysOnOpen(final Activity activity) {
		// Toggles the flag directly from its current value, without a dialog.
		keyboard.setClearModifierKeysOnOpen(subLayoutName, !keyboard.getClearModifierKeysOnOpen(subLayoutName));
		saveAndUpdate();
	}
	
	
	/**
	 * Saving comes first; if it fails, the fields are not rebuilt and the view is not notified,
	 * although the keyboard object already holds the change.
	 */
	private void saveAndUpdate() {
		try {
			saveKeyboard();
			updatePropertyFields();
			notifyDataSetChanged();
		} catch (Exception ex) {
			BrightKeyboardUtil.handleError(activity, ex, true);
		}
		
	}

	
	/**
	 * Declaration order differs from the row order, which follows updatePropertyFields.
	 */
	private static enum Property {SUB_LAYOUT_NAME, NEXT_SUB_LAYOUT_NAME, CLEAR_MODIFIER_KEYS_ON_OPEN, SUB_LAYOUT_LANGUAGE, ISO639_PART_1_LANGUAGE}
}
