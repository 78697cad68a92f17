/*
 * Drives a list-based editor for the configuration of one keyboard key. updatePropertyFields reads
 * the key's config into an ordered list of property kinds plus a value map, and the key type
 * decides which rows appear; getCount and getView render those rows as heading texts. edit routes
 * a tapped row to a chain of EasyAndroidGUIUtil dialogs. An accepted value is written to the key,
 * then saveAndUpdate saves through the listener, rebuilds the rows and notifies the list. The key,
 * keyboard, listener and activity fields are shared by all steps, and every cancel handler does
 * nothing, so the key stays as it was.
 */
package de.renlezo.brightkeyboard.editor;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.renlezo.brightkeyboard.BrightKeyboardKey;
import de.renlezo.brightkeyboard.BrightKeyboardKey.KeyType;
import de.renlezo.brightkeyboard.BrightKeyboardKey.SplitMode;
import de.renlezo.brightkeyboard.BrightKeyboardKeyboard;
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.BrightKeyboardView.KeyCode;
import de.renlezo.brightkeyboard.CustomKeyCode;
import de.renlezo.brightkeyboard.DiacriticUtil;
import de.renlezo.brightkeyboard.DiacriticUtil.Diacritic;
import de.renlezo.brightkeyboard.EmojiUtil;
import de.renlezo.brightkeyboard.EmojiUtil.Category;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Extends ArrayAdapter only for its view plumbing: the list passed to super is empty and never
 * filled here, and getCount and getView read the adapter's own property list instead.
 */
public class KeyPropertiesListViewAdapter extends ArrayAdapter<String> {
	/**
	 * Appended to the prompt of the letter input in showLetterOrDiacriticChoiceDialog;
	 * cutOffOldChar and getCharOrEmojiHandleUnicode turn the U+ notation it mentions into a stored
	 * char.
	 */
	private static final String CHAR_EXAMPLE_TEXT = "  (e.g. 'a' or 'U+263A' for Unicode)";
	private BrightKeyboardKey key;
	/**
	 * View id of the TextView in each row layout that getView fills with the heading text.
	 */
	private int HEADING_LABEL_VIEW_ID = R.id.list_view_row_key_properties_heading_text_textView;
	/**
	 * Row order of the list: one entry per shown property, in the order updatePropertyFields calls
	 * set, not in enum order.
	 */
	private List<Property> propertiesKeys = new ArrayList<Property>();
	/**
	 * Value for each property in propertiesKeys. Both collections are cleared and refilled
	 * together, so every listed property has a map entry, which may hold null.
	 */
	private EnumMap<Property, Object> propertiesMap = new EnumMap<Property, Object>(Property.class);
	/**
	 * Receives a saveKeyboard call after every accepted edit; its failures are wrapped by
	 * saveKeyboard and reported by saveAndUpdate.
	 */
	private KeyPropertiesListViewAdapterListener listener;
	/**
	 * Supplies the sub layout names offered in the layout dialogs, the grid sizes used for range
	 * limits and the default key sizes shown for an unset width or height.
	 */
	private BrightKeyboardKeyboard keyboard;
	/**
	 * Used for the inflater, string resources and error reporting; it is assigned only after the
	 * constructor's first updatePropertyFields call.
	 */
	private Activity activity;

	/**
	 * One constant per row kind. createHeadingText and edit both dispatch on it, so a new constant
	 * needs a branch in each, or its row shows as unknown and editing it throws into the error
	 * handler.
	 */
	private enum Property {
		LEFT, TOP, WIDTH, HEIGHT, SPLIT_MODE, PLAIN_CHAR_STRING, SHIFT_CHAR_STRING, ALT_CHAR_STRING, KEY_CODE, KEY_TYPE, TARGET_LAYOUT_NAME_PLAIN, TARGET_LAYOUT_NAME_SHIFT, TARGET_LAYOUT_NAME_ALT, EXPLICIT_LABEL, LABEL_IMAGE_NAME, NEXT_LAYOUT_NAME,
		CUSTOM_KEY_CODE_VALUE,
		CUSTOM_KEY_CODE_ALT,
		CUSTOM_KEY_CODE_SHIFT,
		CUSTOM_KEY_CODE_CONTROL,
	};

	/**
	 * context serves both as the ArrayAdapter context and as the activity field.
	 */
	public KeyPropertiesListViewAdapter(Activity context, BrightKeyboardKey key, BrightKeyboardKeyboard keyboard, KeyPropertiesListViewAdapterListener listener) {
		super(context, R.layout.list_view_row_key_properties, new ArrayList<String>());

		this.key = key;
		this.listener = listener;
		this.keyboard = keyboard;
		// Runs before activity is assigned, so the first fill formats diacritic labels without the
		// localized prefix; the refresh after each edit uses the prefix.
		updatePropertyFields(key);
		this.activity = context;
	}

	/**
	 * Rebuilds the rows from the key's current config. Any non-null key lists position, size,
	 * split mode and key type, then rows for its type, then next layout, label and image. TEXT
	 * keys and the modifier, system symbol and label types add no rows of their own. A null key
	 * yields zero rows.
	 */
	private void updatePropertyFields(BrightKeyboardKey key) {
		propertiesKeys.clear();
		propertiesMap.clear();
		if (key == null) {
			return;
		}
		set(propertiesKeys, propertiesMap, Property.LEFT, key.getConfigLeft());
		set(propertiesKeys, propertiesMap, Property.TOP, key.getConfigTop());
		set(propertiesKeys, propertiesMap, Property.WIDTH, key.getConfigWidth());
		set(propertiesKeys, propertiesMap, Property.HEIGHT, key.getConfigHeight());
		set(propertiesKeys, propertiesMap, Property.SPLIT_MODE, key.getConfigSplitMode());
		// Example: a PLAIN_LETTER key gets left, top, width, height, split mode, key type, plain,
		// shift and alt char, next layout, label and image, twelve rows in all.
		KeyType keyType = key.getConfigKeyType();
		set(propertiesKeys, propertiesMap, Property.KEY_TYPE, keyType);
		// Only letter keys route their char strings through handleDiacriticLabel, so a stored
		// diacritic tag shows as readable text in the row while the key keeps the tag.
		if (EasyUtil.in(keyType, KeyType.PLAIN, KeyType.PLAIN_LETTER)) {
			String charString = key.getConfigPlainCharString();
			set(propertiesKeys, propertiesMap, Property.PLAIN_CHAR_STRING, handleDiacriticLabel(charString));
			set(propertiesKeys, propertiesMap, Property.SHIFT_CHAR_STRING, handleDiacriticLabel(key.getConfigShiftCharString()));
			set(propertiesKeys, propertiesMap, Property.ALT_CHAR_STRING, handleDiacriticLabel(key.getConfigAltCharString()));
		} else if (keyType == KeyType.FUNCTION) {
			set(propertiesKeys, propertiesMap, Property.KEY_CODE, key.getConfigKeyCode());
		} else if (keyType == KeyType.OPTION) {
			set(propertiesKeys, propertiesMap, Property.KEY_CODE, key.getConfigKeyCode());
			// Tests getKeyCode, not the config key code just listed. Only a CHANGE_LAYOUT option
			// key shows the three char strings, without diacritic formatting, and the three target
			// layout rows.
			if (key.getKeyCode() == KeyCode.CHANGE_LAYOUT) {
				set(propertiesKeys, propertiesMap, Property.PLAIN_CHAR_STRING, key.getConfigPlainCharString());
				set(propertiesKeys, propertiesMap, Property.SHIFT_CHAR_STRING, key.getConfigShiftCharString());
				set(propertiesKeys, propertiesMap, Property.ALT_CHAR_STRING, key.getConfigAltCharString());

				set(propertiesKeys, propertiesMap, Property.TARGET_LAYOUT_NAME_PLAIN, key.getConfigTargetLayoutNamePlain());
				set(propertiesKeys, propertiesMap, Property.TARGET_LAYOUT_NAME_SHIFT, key.getConfigTargetLayoutNameShift());
				set(propertiesKeys, propertiesMap, Property.TARGET_LAYOUT_NAME_ALT, key.getConfigTargetLayoutNameAlt());
			}
		} else if (keyType == KeyType.TEXT) {
		} else if (keyType == KeyType.CUSTOM_CODE) {
			CustomKeyCode customCode = key.getCustomKeyCode();
			// Without a custom code only the value row is listed, holding null; the alt, shift and
			// control rows appear once a code exists.
			if (customCode == null) {
				set(propertiesKeys, propertiesMap, Property.CUSTOM_KEY_CODE_VALUE, null);
			} else {
				set(propertiesKeys, propertiesMap, Property.CUSTOM_KEY_CODE_VALUE, customCode.getValue());
				set(propertiesKeys, propertiesMap, Property.CUSTOM_KEY_CODE_ALT, customCode.isAlt());
				set(propertiesKeys, propertiesMap, Property.CUSTOM_KEY_CODE_SHIFT, customCode.isShift());
				set(propertiesKeys, propertiesMap, Property.CUSTOM_KEY_CODE_CONTROL, customCode.isControl());
			}
		} else if (EasyUtil.in(keyType, KeyType.ALT, KeyType.CONTROL, KeyType.SHIFT, KeyType.CAPS_LOCK, KeyType.SYSTEM_SYMBOL, KeyType.LABEL)) {
		}
		set(propertiesKeys, propertiesMap, Property.NEXT_LAYOUT_NAME, key.getConfigNextLayoutName());
		set(propertiesKeys, propertiesMap, Property.EXPLICIT_LABEL, key.getConfigExplicitLabel());
		set(propertiesKeys, propertiesMap, Property.LABEL_IMAGE_NAME, key.getConfigLabelImageName());
	}

	/**
	 * Turns a stored diacritic tag into display text. Null stays null, and text that DiacriticUtil
	 * does not read as a tag is returned unchanged.
	 */
	private String handleDiacriticLabel(String label) {
		if (label == null) {
			return null;
		}
		Diacritic diacritic = DiacriticUtil.readDiacriticFromTag(label);
		if (diacritic == null) {
			return label;
		}

		// With an activity, the localized diacritic label is put in front; without one, as in the
		// constructor's first fill, only the diacritic's string form is shown.
		if (activity != null) {
			return activity.getString(R.string.editor_label_diacritic) + diacritic;
		} else {
			return "" + diacritic;
		}
	}

	/**
	 * Appends the property and stores its value. Setting the same property twice would list it
	 * twice while the map keeps only the last value; each refresh sets each property at most once.
	 */
	private void set(List<Property> propertiesKeys2, EnumMap<Property, Object> propertiesMap2, Property key2, Object value) {
		propertiesKeys2.add(key2);
		propertiesMap2.put(key2, value);
	}

	@Override
	public int getCount() {
		// The row count comes from propertiesKeys rather than the adapter's own list, so the empty
		// list passed to super hides nothing.
		return propertiesKeys.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.list_view_row_key_properties, parent, false);
		TextView headingText = (TextView) rowView.findViewById(HEADING_LABEL_VIEW_ID);
		// position indexes propertiesKeys. updatePropertyFields is always followed by
		// notifyDataSetChanged in saveAndUpdate, so the list view is told when the number of rows
		// changes.
		Property key = propertiesKeys.get(position);
		headingText.setText(createHeadingText(key, propertiesMap.get(key)));
		return rowView;
	}

	/**
	 * Builds the one-line heading for a row from its kind and value. Width and height name the
	 * keyboard's default size as their fallback, layout, label and image names are quoted, and the
	 * custom modifier flags go through booleanToYesNo.
	 */
	private CharSequence createHeadingText(Property property, Object object) {
		if (property == null) {
			return "(key is null)";
		}

		if (property == Property.LEFT) {
			// Left and top are appended directly, with no fallback text.
			return "left =" + object;
		} else if (property == Property.TOP) {
			return "top =" + object;
		} else if (property == Property.WIDTH) {
			// The fallback text for an unset width quotes the keyboard's default key width, so the
			// row tells which size applies.
			return "width = " + EasyUtil.nullValue(object, "" + object, "(default, " + keyboard.getConfigDefaultKeyWidth() + ")");
		} else if (property == Property.HEIGHT) {
			return "height = " + EasyUtil.nullValue(object, "" + object, "(default, " + keyboard.getConfigDefaultKeyHeight() + ")");
		} else if (property == Property.SPLIT_MODE) {
			return "split mode = " + EasyUtil.nullValue(object, "" + object, "(default)");
		} else if (property == Property.PLAIN_CHAR_STRING) {
			// The fallback here is empty text, so an unset char leaves only the two quotes.
			return "plain char = '" + EasyUtil.nullValue(object, "" + object, "") + "'";
		} else if (property == Property.SHIFT_CHAR_STRING) {
			return "shift char = '" + EasyUtil.nullValue(object, "" + object, "") + "'";
		} else if (property == Property.ALT_CHAR_STRING) {
			return "alt char = '" + EasyUtil.nullValue(object, "" + object, "") + "'";
		} else if (property == Property.KEY_CODE) {
			return "key code = " + EasyUtil.nullValue(object, "" + object, "(none)");
		} else if (property == Property.KEY_TYPE) {
			return "key type = " + EasyUtil.nullValue(object, "" + object, "?");
		} else if (property == Property.TARGET_LAYOUT_NAME_PLAIN) {
			// Quotes go only around a real name; the "(none)" fallback is not quoted.
			return "target layout name plain = " + EasyUtil.nullValue(object, "'" + object + "'", "(none)");
		} else if (property == Property.TARGET_LAYOUT_NAME_SHIFT) {
			return "target layout name shift = " + EasyUtil.nullValue(object, "'" + object + "'", "(none)");
		} else if (property == Property.TARGET_LAYOUT_NAME_ALT) {
			return "target layout name alt = " + EasyUtil.nullValue(object, "'" + object + "'", "(none)");
		} else if (property == Property.EXPLICIT_LABEL) {
			return "label = " + EasyUtil.nullValue(object, "'" + object + "'", "(none)");
		} else if (property == Property.LABEL_IMAGE_NAME) {
			return "image = " + EasyUtil.nullValue(object, "'" + object + "'", "(none)");
		} else if (property == Property.NEXT_LAYOUT_NAME) {
			return "next sub layout = " + EasyUtil.nullValue(object, "'" + object + "'", "(none)");
		} else if (property == Property.CUSTOM_KEY_CODE_VALUE) {
			return "custom key code = " + EasyUtil.nullValue(object, "" + object, "(none)");
		} else if (property == Property.CUSTOM_KEY_CODE_ALT) {
			// activity is passed, but booleanToYesNo does not use its Context argument.
			return "custom key code alt: " + booleanToYesNo(activity, object);
		} else if (property == Property.CUSTOM_KEY_CODE_SHIFT) {
			return "custom key code shift: " + booleanToYesNo(activity, object);
		} else if (property == Property.CUSTOM_KEY_CODE_CONTROL) {
			return "custom key code control: " + booleanToYesNo(activity, object);
		} else {
			// Reached only by an enum constant that has no branch above.
			return "(Unknown key: " + property + ", value = " + object + ")";
		}
	}

	/**
	 * Maps a Boolean to "yes" or "no". Anything else, null included, fails the instanceof test and
	 * gets a marker text holding the value, so the row still renders.
	 */
	private String booleanToYesNo(Context activity2, Object object) {
		if (object instanceof Boolean) {
			Boolean booleanValue = (Boolean) object;
			return booleanValue ? "yes" : "no";
		} else {
			return "?cannot convert to yes/no: " + object;
		}
	}

	/**
	 * Handles a tapped row: looks up its property and opens the matching dialog or toggles the
	 * matching flag. Exceptions raised while opening, including the unknown-property one, go to
	 * handleError with the given activity. OK handlers run later and report their own errors.
	 */
	public void edit(final Activity activity, int position) {
		// position must be below getCount; an out-of-range index throws here, before the try
		// block, so handleError never sees it.
		Property key = propertiesKeys.get(position);

		try {
			if (key == Property.LEFT) {
				editPropertyLeft(activity);
			} else if (key == Property.TOP) {
				editPropertyTop(activity);
			} else if (key == Property.WIDTH) {
				editPropertyWidth(activity);
			} else if (key == Property.HEIGHT) {
				editPropertyHeight(activity);
			} else if (key == Property.SPLIT_MODE) {
				editPropertySplitMode(activity);
			} else if (key == Property.PLAIN_CHAR_STRING) {
				editPropertyPlainCharString(activity);
			} else if (key == Property.SHIFT_CHAR_STRING) {
				editPropertyShiftCharString(activity);
			} else if (key == Property.ALT_CHAR_STRING) {
				editPropertyAltCharString(activity);
			} else if (key == Property.KEY_CODE) {
				editPropertyKeyCode(activity);
			} else if (key == Property.KEY_TYPE) {
				editPropertyKeyType(activity);
			} else if (key == Property.TARGET_LAYOUT_NAME_PLAIN) {
				editPropertyTargetLayoutNamePlain(activity);
			} else if (key == Property.TARGET_LAYOUT_NAME_SHIFT) {
				editPropertyTargetLayoutNameShift(activity);
			} else if (key == Property.TARGET_LAYOUT_NAME_ALT) {
				editPropertyTargetLayoutNameAlt(activity);
			} else if (key == Property.EXPLICIT_LABEL) {
				editPropertyExplicitLabel(activity);
			} else if (key == Property.LABEL_IMAGE_NAME) {
				editPropertyLabelImage(activity);
			} else if (key == Property.NEXT_LAYOUT_NAME) {
				editPropertyNextLayoutName(activity);
			} else if (key == Property.CUSTOM_KEY_CODE_VALUE) {
				editPropertyCustomKeyCodeValue(activity);
			} else if (key == Property.CUSTOM_KEY_CODE_ALT) {
				togglePropertyCustomKeyCodeAlt(activity);
			} else if (key == Property.CUSTOM_KEY_CODE_SHIFT) {
				togglePropertyCustomKeyCodeShift(activity);
			} else if (key == Property.CUSTOM_KEY_CODE_CONTROL) {
				togglePropertyCustomKeyCodeControl(activity);
			} else {
				throw new Exception("Unknown key: " + key);
			}
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(activity, e, true);
		}
	}

	/**
	 * Flips the flag on the key and saves at once, with no dialog; the activity argument is
	 * unused. The shift and control toggles below follow the same pattern.
	 */
	private void togglePropertyCustomKeyCodeAlt(Activity activity) {
		boolean oldCode = key.isConfigCustomCodeAlt();
		key.setConfigCustomCodeAlt(!oldCode);
		saveAndUpdate();
	}

	private void togglePropertyCustomKeyCodeShift(Activity activity) {
		boolean oldCode = key.isConfigCustomCodeShift();
		key.setConfigCustomCodeShift(!oldCode);
		saveAndUpdate();
	}

	private void togglePropertyCustomKeyCodeControl(Activity activity) {
		boolean oldCode = key.isConfigCustomCodeControl();
		key.setConfigCustomCodeControl(!oldCode);
		saveAndUpdate();
	}

	/**
	 * Wraps any listener failure in a new exception with a message, keeping the original as its
	 * cause.
	 */
	private void saveKeyboard() throws Exception {
		try {
			listener.saveKeyboard();
		} catch (Exception e) {
			throw new Exception("Could not save keyboard", e);
		}
	}

	private void editPropertyNextLayoutName(final Activity activity) {
		// The dialog receives a new list copied from getSubLayoutNames rather than that collection
		// itself.
		ArrayList<String> valuesList = new ArrayList<String>(keyboard.getSubLayoutNames());
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Next Layout", valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				// Only existing sub layout names are offered, so this dialog can change the next
				// layout but cannot clear it.
				key.setConfigNextLayoutName(newValue);
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Image names offered by editPropertyLabelImage; the chosen string is stored exactly as
	 * listed.
	 */
	private String[] labeledIcons = new String[] {
	"clear", "copy", "copy_template", "cursor_down", "cursor_left", "cursor_right", "cursor_up", "cut", "delete", "details", "edit", "end", "enter",
			"full_screen", "hand", "hide", "hide_black_and_white", "history", "home", "icon", "options",
			"page_down", "page_up", "paste", "pause", "play", "select_all",
			"ic_action_mic", "system_symbol", "shift",
			"time", "user", "backspace", "caps_lock", "undo", "redo", "keyboard",
	};

	private void editPropertyLabelImage(final Activity activity) {
		List<String> valuesList = EasyUtil.createList(labeledIcons);
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Label Image", valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			@Override
			public void okActionPerformed(String newValue) {
				key.setConfigLabelImageName(newValue);
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Opens the text-or-emoji chooser, with the current label as the initial text.
	 */
	private void editPropertyExplicitLabel(final Activity activity) {
		String title = "Label";
		String message = "Value";
		String oldValue = key.getConfigExplicitLabel();
		showStringOrEmojiInputDialog(activity, title, message, oldValue, new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				// An empty entry stores null, which clears the explicit label; the heading then
				// uses its "(none)" fallback.
				if (newValue.length() >= 1) {
					key.setConfigExplicitLabel(newValue);
				} else {
					key.setConfigExplicitLabel(null);
				}
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});

	}

	/**
	 * Two-step chooser for a char value: first letter or diacritic, then a text input or the
	 * diacritic list. Either path ends in the caller's listener, with the raw input or with a
	 * diacritic tag. Cancelling at any step calls nothing.
	 */
	private void showLetterOrDiacriticChoiceDialog(final Activity activity, final String title, final String initialValue, final EasyAndroidGUIUtil.InputDialogListener listener) {
		List<String> items = new ArrayList<String>();
		// The localized labels are read once and captured, and the selected entry is compared with
		// these same strings, so the match works in any language.
		final String LETTER_LABEL = activity.getString(R.string.editor_key_properties_letter);
		final String DIACRITIC_LABEL = activity.getString(R.string.editor_key_properties_diacritic);
		items.add(LETTER_LABEL);
		items.add(DIACRITIC_LABEL);
		EasyAndroidGUIUtil.showSelectStringDialog(activity, title + ":" + activity.getString(R.string.editor_key_properties_letter_or_diacritic_dialog_title), items,
				new EasyAndroidGUIUtil.SelectStringDialogListener() {
					@Override
					public void okActionPerformed(String selectedEntry) {
						if (LETTER_LABEL.equals(selectedEntry)) {
							EasyAndroidGUIUtil.showInputDialog(activity, LETTER_LABEL, "Value" + CHAR_EXAMPLE_TEXT, initialValue, new EasyAndroidGUIUtil.InputDialogListener() {
								@Override
								public void okActionPerformed(String newValue) {
									// Empty input is dropped here, so the letter path only ever
									// hands non-empty text to the caller.
									if (newValue.length() >= 1) {
										listener.okActionPerformed(newValue);
									}

								}

								@Override
								public void cancelActionPerformed() {
								}
							});
						} else if (DIACRITIC_LABEL.equals(selectedEntry)) {
							performDiacriticSelection(activity, DIACRITIC_LABEL, listener);
						}
					}

					@Override
					public void cancelActionPerformed() {
					}
				});
	}

	/**
	 * Lists every Diacritic by its enum name. The chosen name is turned back into the enum with
	 * valueOf and into a tag with DiacriticUtil.createTag before it reaches the listener.
	 */
	private void performDiacriticSelection(Activity activity, String title, final EasyAndroidGUIUtil.InputDialogListener listener) {
		List<String> diacriticTags = new ArrayList<String>();
		Diacritic[] diacritics = Diacritic.values();
		for (Diacritic diacritic : diacritics) {
			diacriticTags.add(diacritic.toString());
		}
		EasyAndroidGUIUtil.showSelectStringDialog(activity, title, diacriticTags, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			@Override
			public void okActionPerformed(String selectedEntry) {
				String diacriticTag = DiacriticUtil.createTag(Diacritic.valueOf(selectedEntry));
				listener.okActionPerformed(diacriticTag);
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Offers a plain text input or an emoji browser. The text path passes the input on unchanged,
	 * empty text included; the emoji path goes through a category and then an emoji.
	 */
	private void showStringOrEmojiInputDialog(final Activity activity, final String title, final String message, final String oldValue, final EasyAndroidGUIUtil.InputDialogListener listener) {
		List<String> valuesList = new ArrayList<String>();
		valuesList.add("Text");
		valuesList.add("Emoji (e.g. Smileys)");
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Character or Emoji", valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			@Override
			public void okActionPerformed(String selectedEntry) {
				// These literals must match the entries added above; if only one side were
				// renamed, that choice would do nothing.
				if ("Text".equals(selectedEntry)) {
					EasyAndroidGUIUtil.showInputDialog(activity, title, message, oldValue, new EasyAndroidGUIUtil.InputDialogListener() {
						@Override
						public void okActionPerformed(String newValue) {
							listener.okActionPerformed(newValue);
						}

						@Override
						public void cancelActionPerformed() {
						}
					});
				} else if ("Emoji (e.g. Smileys)".equals(selectedEntry)) {
					performEmojiCategorySelection(activity, title, message, listener);
				}
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Shows categories by their localized labels. The LinkedHashMap keeps them in enum order and
	 * maps the chosen label back to its category; two categories with the same label would
	 * collapse into the later one.
	 */
	private void performEmojiCategorySelection(Activity activity, String title, String message, final EasyAndroidGUIUtil.InputDialogListener listener) {
		List<String> valuesList = new ArrayList<String>();
		final Map<String, Category> labeledValuesMap = new LinkedHashMap<String, EmojiUtil.Category>();
		Category[] categories = EmojiUtil.Category.values();
		for (Category category : categories) {
			String categoryLabel = EmojiUtil.getLabel(activity, category);
			valuesList.add(categoryLabel);
			labeledValuesMap.put(categoryLabel, category);
		}
		EasyAndroidGUIUtil.showSelectStringDialog(activity, title, valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			@Override
			public void okActionPerformed(String newValue) {
				Category category = labeledValuesMap.get(newValue);
				performEmojiSelection(activity, title, message, category, listener);
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Lists the category's emojis, each as the emoji, two spaces and its name, in category order,
	 * and hands only the bare emoji of the chosen row to the listener.
	 */
	private void performEmojiSelection(final Activity activity, String title, String message, Category emojiCategory, final EasyAndroidGUIUtil.InputDialogListener listener) {
		final List<String> valuesList = new ArrayList<String>();
		// Label-to-emoji lookup only; the order shown in the dialog comes from valuesList.
		final Map<String, String> labeledValuesMap = new TreeMap<String, String>();
		Map<String, String> emojiToLabelMap = EmojiUtil.getEmojiToLabelMap(activity);
		List<String> emojiStrings = EmojiUtil.CATEGORY_TO_EMOJI_MAP.get(emojiCategory);
		for (String emojiString : emojiStrings) {
			// The converted value, not the raw list entry, is the key for the name lookup and is
			// the value that reaches the listener.
			String emojiValue = EmojiUtil.toChar(emojiString);
			// An emoji without an entry in the name map still gets a row, with the text null after
			// the spaces.
			String label = emojiValue + "  " + emojiToLabelMap.get(emojiValue);
			valuesList.add(label);
			labeledValuesMap.put(label, emojiValue);
		}

		EasyAndroidGUIUtil.showSelectStringDialog(activity, title, valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {
			@Override
			public void okActionPerformed(String selectedLabel) {
				String emoji = labeledValuesMap.get(selectedLabel);
				listener.okActionPerformed(emoji);
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Reads an integer key code for CUSTOM_CODE keys, prefilled with the current value.
	 */
	private void editPropertyCustomKeyCodeValue(final Activity activity) {
		String title = "Custom Key Code";
		String message = "Code (e.g. 29 for 'A', see KeyEvent in Android API Doc)";
		EasyAndroidGUIUtil.showIntegerNumberInputDialog(activity, title, message, key.getConfigCustomKeyCodeValue(), new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				// A null result changes and saves nothing.
				if (newValue == null) {
					return;
				}
				int value;
				try {
					// Whitespace is trimmed before parsing, so " 29 " is stored as 29. A parse
					// failure shows a message and leaves the code unchanged. No range is checked.
					value = Integer.parseInt(newValue.trim());
				} catch (Exception e) {
					EasyAndroidGUIUtil.showMessageDialog(activity, "Wrong value", "Could not read as integer: '" + newValue + "'");
					return;
				}
				key.setConfigCustomCodeValue(value);
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Edits the plain char through the letter or diacritic chooser. Unlike shift and alt, an empty
	 * result keeps the old plain char, though the keyboard is still saved and the rows refreshed.
	 */
	private void editPropertyPlainCharString(final Activity activity) {
		String title = "Plain Character";
		String value = key.getConfigPlainCharString();
		showLetterOrDiacriticChoiceDialog(activity, title, value, new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				if (newValue.length() >= 1) {
					// The input is normalized first, then resolved: "aU+263A" is cut to "U+263A"
					// and then converted by BrightKeyboardUtil.getCharHandleUnicode, and " b"
					// becomes "b".
					newValue = cutOffOldChar(newValue);
					String storedValue = getCharOrEmojiHandleUnicode(newValue);
					key.setConfigPlainCharString(storedValue);
				}
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	private void editPropertyShiftCharString(final Activity activity) {
		String title = "Shift Character";
		String oldValue = key.getConfigShiftCharString();
		showLetterOrDiacriticChoiceDialog(activity, title, oldValue, new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				if (newValue.length() >= 1) {
					newValue = cutOffOldChar(newValue);
					String storedValue = getCharOrEmojiHandleUnicode(newValue);
					key.setConfigShiftCharString(storedValue);
				} else {
					// Empty input clears the shift char to an empty string, not to null.
					key.setConfigShiftCharString("");
				}
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	private void editPropertyAltCharString(final Activity activity) {
		String title = "Alt Character";
		String oldValue = key.getConfigAltCharString();
		showLetterOrDiacriticChoiceDialog(activity, title, oldValue, new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				if (newValue.length() >= 1) {
					newValue = cutOffOldChar(newValue);
					String storedValue = getCharOrEmojiHandleUnicode(newValue);
					key.setConfigAltCharString(storedValue);
				} else {
					// As for shift, empty input stores "" rather than keeping the old value.
					key.setConfigAltCharString("");
				}
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Keeps diacritic tags as they are. Otherwise cuts off everything before a Unicode notation like 'U+263A',
	 * or removes a leading space from a two-character input.
	 */
	private String cutOffOldChar(String s) {
		// A diacritic tag passes through before any cutting, so none of its text is removed.
		Diacritic diacritic = DiacriticUtil.readDiacriticFromTag(s);
		if (diacritic != null) {
			return s;
		}

		// Upper-case U+ is searched first; the lower-case form is tried only when it is absent.
		// Example: "xU+263A" returns "U+263A".
		int startIndexUnicode = s.indexOf("U+");
		if (startIndexUnicode < 0) {
			startIndexUnicode = s.indexOf("u+");
		}

		if (startIndexUnicode >= 0) {
			return s.substring(startIndexUnicode);
		} else {
			// Example: " a" becomes "a", while "ab" and "  a" are returned unchanged.
			if (s.length() == 2 && s.charAt(0) == ' ') {
				return s.substring(1);
			} else {
				return s;
			}
		}
	}

	/**
	 * Decides what is stored for a char entry, testing in this order: diacritic tag, Unicode
	 * notation, known emoji, single char. Example: "ab" is stored as "a", while a string found in
	 * EmojiUtil.EMOJIS_SET is kept whole even when longer than one char.
	 */
	private String getCharOrEmojiHandleUnicode(String input) {
		Diacritic diacritic = DiacriticUtil.readDiacriticFromTag(input);
		if (diacritic != null) {
			return input;
		}

		// Only a leading U+ or u+ is converted, which is why cutOffOldChar moves the notation to
		// the front first.
		if (input.startsWith("U+") || input.startsWith("u+")) {
			return BrightKeyboardUtil.getCharHandleUnicode(input);
		} else {
			if (EmojiUtil.EMOJIS_SET.contains(input)) {
				return input;
			} else {
				if ((input.length() == 1)) {
					return input;
				} else {
					// 2 or more chars: only the first char is kept
					return "" + input.charAt(0);
				}
			}
		}
	}

	/**
	 * Offers the four split modes by enum name and maps the choice back with valueOf; no entry
	 * resets the split mode to its default.
	 */
	private void editPropertySplitMode(final Activity activity) {
		List<String> options = new ArrayList<String>();
		options.add("" + SplitMode.LEFT);
		options.add("" + SplitMode.RIGHT);
		options.add("" + SplitMode.STRETCH);
		options.add("" + SplitMode.ONLY_IN_GAP);
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Split mode", options, new EasyAndroidGUIUtil.SelectStringDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				key.setConfigSplitMode(SplitMode.valueOf(newValue));
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	private void editPropertyTargetLayoutNamePlain(final Activity activity) {
		// Each target layout dialog offers only existing sub layout names and stores the choice
		// for its own modifier state.
		ArrayList<String> valuesList = new ArrayList<String>(keyboard.getSubLayoutNames());
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Target Layout Name Plain", valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				key.setConfigTargetLayoutNamePlain(newValue);
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	private void editPropertyTargetLayoutNameShift(final Activity activity) {
		ArrayList<String> valuesList = new ArrayList<String>(keyboard.getSubLayoutNames());
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Target Layout Name Shift", valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				key.setConfigTargetLayoutNameShift(newValue);
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	private void editPropertyTargetLayoutNameAlt(final Activity activity) {
		ArrayList<String> valuesList = new ArrayList<String>(keyboard.getSubLayoutNames());
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Target Layout Name Alt", valuesList, new EasyAndroidGUIUtil.SelectStringDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				key.setConfigTargetLayoutNameAlt(newValue);
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Lists every KeyCode by name and maps the chosen name back with valueOf.
	 */
	private void editPropertyKeyCode(final Activity activity) {
		List<String> options = new ArrayList<String>();
		KeyCode[] values = KeyCode.values();
		for (KeyCode keyCode : values) {
			options.add("" + keyCode);
		}
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Key Code", options, new EasyAndroidGUIUtil.SelectStringDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				key.setConfigKeyCode(KeyCode.valueOf(newValue));
				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Lists every KeyType. After the type is stored, some types also get their matching key code,
	 * and the refresh lists the rows for the new type.
	 */
	private void editPropertyKeyType(final Activity activity) {
		List<String> options = new ArrayList<String>();
		KeyType[] values = KeyType.values();
		for (KeyType keyType : values) {
			options.add("" + keyType);
		}
		EasyAndroidGUIUtil.showSelectStringDialog(activity, "Key Type", options, new EasyAndroidGUIUtil.SelectStringDialogListener() {

			@Override
			public void okActionPerformed(String newValue) {
				KeyType keyType = KeyType.valueOf(newValue);
				key.setConfigKeyType(keyType);
				// Six types (ALT, SHIFT, CAPS_LOCK, CONTROL, SYSTEM_SYMBOL, LABEL) overwrite the
				// key code; every other type keeps its previous code.
				if (keyType == KeyType.ALT) {
					key.setConfigKeyCode(KeyCode.ALT);
				}
				if (keyType == KeyType.SHIFT) {
					key.setConfigKeyCode(KeyCode.SHIFT);
				}
				if (keyType == KeyType.CAPS_LOCK) {
					key.setConfigKeyCode(KeyCode.CAPS_LOCK);
				}
				if (keyType == KeyType.CONTROL) {
					key.setConfigKeyCode(KeyCode.CONTROL);
				}
				if (keyType == KeyType.SYSTEM_SYMBOL) {
					key.setConfigKeyCode(KeyCode.SYSTEM_SYMBOL);
				}
				if (keyType == KeyType.LABEL) {
					key.setConfigKeyCode(KeyCode.LABEL);
				}
				if (keyType == KeyType.CUSTOM_CODE && key.getCustomKeyCode() == null) {
					// KEYCODE_A is the same example as in the custom key code dialog. An existing
					// custom code is kept.
					key.setConfigCustomCodeValue(KeyEvent.KEYCODE_A);
				}

				saveAndUpdate();
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Bounds are inclusive: min and max themselves pass. A value outside them shows a message
	 * naming the range and returns false, so the caller stops before writing.
	 */
	private boolean assertValueInRange(Activity activity, double value, double min, double max) {
		if (value < min) {
			EasyAndroidGUIUtil.showMessageDialog(activity, "Wrong value", "Wrong value: " + value + ". Value must be between " + min + " and " + max);
			return false;
		}

		if (value > max) {
			EasyAndroidGUIUtil.showMessageDialog(activity, "Wrong value", "Wrong value: " + value + ". Value must be between " + min + " and " + max);
			return false;
		}

		return true;
	}

	/**
	 * The keyboard is saved before the rows are rebuilt and the list notified. If saving fails,
	 * the error is reported and the rows keep their previous text, although the key object already
	 * holds the new value.
	 */
	private void saveAndUpdate() {
		try {
			saveKeyboard();
			updatePropertyFields(key);
			// Makes the list view call getCount and getView again, which is needed because a type
			// change can change the number of rows.
			notifyDataSetChanged();
		} catch (Exception e) {
			BrightKeyboardUtil.handleError(activity, e, true);
		}
	}

	/**
	 * Left is limited so the key still fits: max is 1/gridSizeX minus the key's computed width.
	 * Example: gridSizeX 1 and a width of 0.25 give 0 to 0.75. The limits are fixed when the
	 * dialog opens.
	 */
	private void editPropertyLeft(final Activity activity) {
		String title = "Left";
		double min = 0;
		double max = (1 / (double) keyboard.getConfigGridSizeX()) - BrightKeyboardUtil.calculateKeyWidth(key, keyboard);
		String message = "Enter value (" + min + " to " + max + ")";
		EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, title, message, key.getConfigLeft(), new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String valueString) {
				try {
					// Parse errors, empty input included, go to handleError; left has no default
					// value, unlike width.
					double d = Double.parseDouble(valueString);
					if (!assertValueInRange(activity, d, min, max)) {
						return;
					}
					key.setConfigLeft(d);
					saveAndUpdate();
				} catch (Exception e) {
					BrightKeyboardUtil.handleError(activity, e, true);
				}
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Top follows the left pattern on the vertical axis: with gridSizeY 2 and a computed height of
	 * 0.1, the range is 0 to 0.4.
	 */
	private void editPropertyTop(final Activity activity) {
		String title = "Top";
		double min = 0;
		double max = (1 / (double) keyboard.getConfigGridSizeY()) - BrightKeyboardUtil.calculateKeyHeight(key, keyboard);
		String message = "Enter value (" + min + " to " + max + ")";
		EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, title, message, key.getConfigTop(), new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String valueString) {
				try {
					double d = Double.parseDouble(valueString);
					if (!assertValueInRange(activity, d, min, max)) {
						return;
					}
					key.setConfigTop(d);
					saveAndUpdate();
				} catch (Exception e) {
					BrightKeyboardUtil.handleError(activity, e, true);
				}
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Width is limited by the room beside the key: max is 1/gridSizeX minus the current left.
	 * Example: gridSizeX 2 and left 0.2 give 0 to 0.3.
	 */
	private void editPropertyWidth(final Activity activity) {
		String title = "Width";
		double min = 0;
		double max = (1 / (double) keyboard.getConfigGridSizeX()) - key.getConfigLeft();
		String message = "Enter value (" + min + " to " + max + ", '' for default)";
		EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, title, message, key.getConfigWidth(), new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String valueString) {
				try {
					// Empty text stores null, which restores the default width and skips the range
					// check.
					if (valueString.length() == 0) {
						key.setConfigWidth(null);
					} else {
						double d = Double.parseDouble(valueString);
						if (!assertValueInRange(activity, d, min, max)) {
							return;
						}
						key.setConfigWidth(d);
					}
					saveAndUpdate();
				} catch (Exception e) {
					BrightKeyboardUtil.handleError(activity, e, true);
				}
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

	/**
	 * Height mirrors width on the vertical axis: max is 1/gridSizeY minus the current top, and
	 * empty input restores the default.
	 */
	private void editPropertyHeight(final Activity activity) {
		String title = "Height";
		double min = 0;
		double max = (1 / (double) keyboard.getConfigGridSizeY()) - key.getConfigTop();
		String message = "Enter value (" + min + " to " + max + ", '' for default)";
		EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, title, message, key.getConfigHeight(), new EasyAndroidGUIUtil.InputDialogListener() {

			@Override
			public void okActionPerformed(String valueString) {
				try {
					if (valueString.length() == 0) {
						key.setConfigHeight(null);
					} else {
						double d = Double.parseDouble(valueString);
						if (!assertValueInRange(activity, d, min, max)) {
							return;
						}
						key.setConfigHeight(d);
					}
					saveAndUpdate();
				} catch (Exception e) {
					BrightKeyboardUtil.handleError(activity, e, true);
				}
			}

			@Override
			public void cancelActionPerformed() {
			}
		});
	}

}
