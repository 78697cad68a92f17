package de.renlezo.brightkeyboard;

import android.content.Context;

import java.util.Collections;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public class EmojiUtil {
	public enum Category{
		PEOPLE, NATURE, OBJECTS, PLACES, SYMBOLS;
	}

	public static Map<String, String> EMOJI_TO_ENCODED_EMOJI_MAP = createEmojiToEncodedEmojiMap();
	/**
	 * Must stay after the line above, since static fields initialize in textual order and invert
	 * would otherwise get null.
	 */
	public static Map<String, String> ENCODED_EMOJI_TO_EMOJI_MAP = invert(EMOJI_TO_ENCODED_EMOJI_MAP);
	/**
	 * Shortest text that can hold an encoded emoji: 7 chars for "$emoji{", 1 for "}" and at least
	 * 1 between them, so 9.
	 */
	private static final int ENCODED_EMOJI_MINIMUM_LENGTH = "$emoji{".length() + "}".length() + 1;
	
	/**
	 * If two keys share a value, only one survives, the later in iteration order.
	 */
	private static Map<String, String> invert(Map<String, String> map) {
		Map<String, String> ret = new TreeMap<String, String>();
		for (Entry<String, String> entry: map.entrySet()){
			ret.put(entry.getValue(), entry.getKey());
		}
		return Collections.unmodifiableMap(ret);
	}
	
	public static String toChar(String hexCode) {
		return BrightKeyboardUtil.getCharHandleUnicode(hexCode);
	}

	public static String encodeEmojis(String text) {
		if (text == null){
			return null;
		}
		for (Entry<String, String> entry: EMOJI_TO_ENCODED_EMOJI_MAP.entrySet()){
			text = text.replace(entry.getKey(), entry.getValue());
		}
		return text;
	}
	
	/**
	 * Throws on null text. Empty or all-whitespace text returns true. Only encoded forms are
	 * removed, so raw emoji characters make it false.
	 */
	public static boolean determineContainsOnlyEmojisOrWhiteSpace(Context androidContext, String text) {
		String trimmedText = text.trim();
		// Fast path when the whole trimmed text is a single encoded emoji.
		String value = ENCODED_EMOJI_TO_EMOJI_MAP.get(trimmedText);
		if (value != null) {
			return true;
		}
		String emoji = text;
		for (Entry<String, String> entry: EMOJI_TO_ENCODED_EMOJI_MAP.entrySet()){
			emoji = emoji.replace(entry.getValue(), "");
		}
		
		emoji = emoji.replace("\t", "");
		emoji = emoji.replace(" ", "");
		emoji = emoji.replace("\n", "");
		emoji = emoji.replace("\r", "");
		boolean isEmpty = emoji.isEmpty();
		return isEmpty;
	}

	/**
	 * Throws on null text.
	 */
	public static String decodeEmojis(String text) {
		if ((text.length() < ENCODED_EMOJI_MINIMUM_LENGTH) || (!text.contains("$emoji{") )){
			return text;
		}
		String ret = ENCODED_EMOJI_TO_EMOJI_MAP.get(text);
		if (ret != null){
			return ret;
		}

		for (Entry<String, String> entry: EMOJI_TO_ENCODED_EMOJI_MAP.entrySet()){
			text = text.replace(entry.getValue(), entry.getKey());
		}
		return text;
	}

	public static String getLabel(Context androidContext, Category category) {
		if (category == Category.NATURE){
			return androidContext.getString(R.string.CATEGORY_NATURE);
		} else if (category == Category.OBJECTS){
			return androidContext.getString(R.string.CATEGORY_OBJECTS);
		} else if (category == Category.PEOPLE){
			return androidContext.getString(R.string.CATEGORY_PEOPLE);
		} else if (category == Category.PLACES){
			return androidContext.getString(R.string.CATEGORY_PLACES);
		} else if (category == Category.SYMBOLS){
			return androidContext.getString(R.string.CATEGORY_SYMBOLS);
		} else {
			// A null category gives "?null?".
			return "?" + category + "?";
		}
	}


}
