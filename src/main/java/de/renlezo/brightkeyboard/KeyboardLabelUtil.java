/*
 * Swaps localized keyboard-label text for locale-neutral "$text{name}" tokens and back, so labels
 * can be stored encoded and shown in the current language. encodeLabels and decodeLabels share one
 * static token-to-label map built from a Context's string resources. Both first call
 * isLabelLocaleChanged, which records the configuration locale, and rebuild the map when that
 * locale differs from the last one seen or when no map exists yet. Decoding therefore uses
 * whatever language the map was last built for.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class KeyboardLabelUtil {
    /**
     * A token is this prefix, a placeholder name and ENCODING_SUFFIX; for example "main" becomes
     * "$text{main}".
     */
    private static final String ENCODING_PREFIX = "$text{";
    private static final String ENCODING_SUFFIX = "}";
    /**
     * Holds the placeholder names in insertion order. The label map is built from the same
     * constants rather than from this set.
     */
    private static LinkedHashSet<String> ALL_PLACEHOLDERS = createAllPlaceholdersSet();
    private static final String PLACEHOLDER_MAIN = "main";
    private static final String PLACEHOLDER_WINDOWS = "windows";
    private static final String PLACEHOLDER_SPECIAL = "special";
    private static final String PLACEHOLDER_CLIPBOARD_HISTORY = "clipboardHistory";
    private static final String PLACEHOLDER_NUMERIC_KEYPAD = "numericKeypad";
    private static final String PLACEHOLDER_DIACRITICS = "diacritics";
    private static final String PLACEHOLDER_AND = "and";
    private static final String PLACEHOLDER_TEMPLATES = "templates";
    private static final String PLACEHOLDER_HISTORY = "history";
    private static final String PLACEHOLDER_KEYS = "keys";
    private static final String PLACEHOLDER_USER_DEFINED_KEYS = "userDefinedKeys";
    private static final String PLACEHOLDER_EMOJIS = "emojis";
    private static final String PLACEHOLDER_SMILIES = "smilies";
    private static final String PLACEHOLDER_PEOPLE = "people";
    private static final String PLACEHOLDER_NATURE = "nature";
    private static final String PLACEHOLDER_OBJECTS = "objects";
    private static final String PLACEHOLDER_PLACES = "places";
    private static final String PLACEHOLDER_SYMBOLS = "symbols";
    
    /**
     * Keyed by the full token, not the bare name, and replaced as a whole on a locale change. Both
     * public methods read it.
     */
    private static Map<String, String> placeholderToLabelMap;
    private static Map<String, String> labelToPlaceholderMap;
    /**
     * The locale the label map was last built for, updated inside isLabelLocaleChanged.
     */
    private static Locale labelLocale;
	/**
	 * 6 + 1 + 1 = 8 is the shortest string that could hold a token with a one-char name.
	 * decodeLabels returns shorter input unchanged.
	 */
	private static final int ENCODED_PLACEHOLDER_MINIMUM_LENGTH = ENCODING_PREFIX.length() + ENCODING_SUFFIX.length() + 1;

    private static LinkedHashSet<String> createAllPlaceholdersSet() {
        LinkedHashSet<String> result = new LinkedHashSet<>();
        result.add(PLACEHOLDER_MAIN);
        result.add(PLACEHOLDER_WINDOWS);
        result.add(PLACEHOLDER_SPECIAL);
        result.add(PLACEHOLDER_CLIPBOARD_HISTORY);
        result.add(PLACEHOLDER_NUMERIC_KEYPAD);
        result.add(PLACEHOLDER_DIACRITICS);
        result.add(PLACEHOLDER_AND);
        result.add(PLACEHOLDER_TEMPLATES);
        result.add(PLACEHOLDER_HISTORY);
        result.add(PLACEHOLDER_KEYS);
        result.add(PLACEHOLDER_USER_DEFINED_KEYS);
        result.add(PLACEHOLDER_EMOJIS);
        result.add(PLACEHOLDER_SMILIES);
        result.add(PLACEHOLDER_PEOPLE);
        result.add(PLACEHOLDER_NATURE);
        result.add(PLACEHOLDER_OBJECTS);
        result.add(PLACEHOLDER_PLACES);
        result.add(PLACEHOLDER_SYMBOLS);
        return result;
    }

    private static Map<String, String> createPlaceholderToLabelMap(Context context) {
        BrightKeyboardUtil.requireNonNull(context);
        // A TreeMap, so the replace loops walk tokens in sorted key order, for example
        // "$text{and}" before "$text{clipboardHistory}".
        SortedMap<String, String> result = new TreeMap<>();
        result.put(addPrefixAndSuffix(PLACEHOLDER_MAIN), context.getString(R.string.keyboard_label_main));
        result.put(addPrefixAndSuffix(PLACEHOLDER_WINDOWS), context.getString(R.string.keyboard_label_windows));
        result.put(addPrefixAndSuffix(PLACEHOLDER_SPECIAL), context.getString(R.string.keyboard_label_special));
        result.put(addPrefixAndSuffix(PLACEHOLDER_CLIPBOARD_HISTORY), context.getString(R.string.keyboard_label_clipboard_history));
        result.put(addPrefixAndSuffix(PLACEHOLDER_NUMERIC_KEYPAD), context.getString(R.string.keyboard_label_numeric_keypad));
        result.put(addPrefixAndSuffix(PLACEHOLDER_DIACRITICS), context.getString(R.string.keyboard_label_diacritics));
        result.put(addPrefixAndSuffix(PLACEHOLDER_AND), context.getString(R.string.keyboard_label_and));
        result.put(addPrefixAndSuffix(PLACEHOLDER_TEMPLATES), context.getString(R.string.keyboard_label_templates));
        result.put(addPrefixAndSuffix(PLACEHOLDER_HISTORY), context.getString(R.string.keyboard_label_history));
        result.put(addPrefixAndSuffix(PLACEHOLDER_KEYS), context.getString(R.string.keyboard_label_keys));
        result.put(addPrefixAndSuffix(PLACEHOLDER_USER_DEFINED_KEYS), context.getString(R.string.keyboard_label_user_defined_keys));
        result.put(addPrefixAndSuffix(PLACEHOLDER_EMOJIS), context.getString(R.string.keyboard_label_emojis));
        result.put(addPrefixAndSuffix(PLACEHOLDER_SMILIES), context.getString(R.string.keyboard_label_smilies));
        result.put(addPrefixAndSuffix(PLACEHOLDER_PEOPLE), context.getString(R.string.keyboard_label_people));
        result.put(addPrefixAndSuffix(PLACEHOLDER_NATURE), context.getString(R.string.keyboard_label_nature));
        result.put(addPrefixAndSuffix(PLACEHOLDER_OBJECTS), context.getString(R.string.keyboard_label_objects));
        result.put(addPrefixAndSuffix(PLACEHOLDER_PLACES), context.getString(R.string.keyboard_label_places));
        result.put(addPrefixAndSuffix(PLACEHOLDER_SYMBOLS), context.getString(R.string.keyboard_label_symbols));
        return result;
    }
    
    /**
     * Has a side effect: when it returns true it has already stored the new locale, so a second
     * call with the same context returns false. A null context or a null locale counts as
     * unchanged.
     */
    private static boolean isLabelLocaleChanged(Context context) {
        if (context == null)
            return false;
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null || locale.equals(labelLocale))
            return false;
        labelLocale = locale;
        return true;
    }

    private static String addPrefixAndSuffix(String placeholderName){
    	return ENCODING_PREFIX + placeholderName + ENCODING_SUFFIX;
    }

    public static String encodeLabels(Context context, String string) {
    	if (string == null){
    		return null;
    	}
    	// Built from the context passed and rebuilt when that context's language changes.
    	if (isLabelLocaleChanged(context) || placeholderToLabelMap == null)
    		placeholderToLabelMap = createPlaceholderToLabelMap(context);
    	for (Map.Entry<String, String> entry : placeholderToLabelMap.entrySet()){
    		// String.replace matches literally, so the "$" and braces in tokens need no escaping.
    		// Each label is replaced wherever it occurs, including inside longer text.
    		string = string.replace(entry.getValue(), entry.getKey());
    	}
    	return string;
    }
    
    public static String decodeLabels(Context context, String string){
    	// Exits early, before any map building, for strings too short to hold a token or lacking
    	// either the prefix or the suffix.
    	if ((string.length() < ENCODED_PLACEHOLDER_MINIMUM_LENGTH) ||
    			!(string.contains(ENCODING_PREFIX) && string.contains(ENCODING_SUFFIX)))
    		return string;
    	
    	if (isLabelLocaleChanged(context) || placeholderToLabelMap == null)
    		placeholderToLabelMap = createPlaceholderToLabelMap(context);
    	
    	// Checks for a whole-string match first, so a label that is exactly one token is looked up
    	// directly instead of scanned.
    	String value = placeholderToLabelMap.get(string);
    	if (value != null)
    		return value;
    	// Otherwise each token embedded in longer text is expanded in turn; for example
    	// "$text{emojis} $text{and} $text{smilies}" becomes the three labels joined by spaces.
    	for (Map.Entry<String, String> entry : placeholderToLabelMap.entrySet()){
    		string = string.replace(entry.getKey(), entry.getValue());
    	}
    	return string;
    }
}
