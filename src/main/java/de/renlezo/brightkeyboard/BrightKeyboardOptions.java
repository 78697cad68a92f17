/*
 * Keeps the keyboard's settings in one private SharedPreferences file, fronted by static maps, one
 * per value type. Public getters and setters wrap four typed helpers: a get reads storage only
 * when its map lacks the name, and a set updates the map and commits at once. Each getter supplies
 * its own default, some chosen by device language or BrightKeyboardUtil version checks, and layout
 * and look names are checked against those that exist. exportToXMLFile gathers resolved values,
 * templates and user-defined keys into one XML node; importFromXMLFile feeds the same attributes
 * back through the setters. Lists are stored as newline-joined strings, and the dev log bypasses
 * the maps.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;

/**
 * All state lives in static fields and every member is static, so callers pass a Context to each
 * call and no instance is needed.
 */
public class BrightKeyboardOptions {
	/**
	 * Joins list items into one stored string and splits them apart again, both in preferences and
	 * in the exported XML; KEYBOARD_NAME_SEPARATOR is the same character.
	 */
	private static final char DEFAULT_LIST_ITEM_SEPARATOR = '\n';
	public static final float DEFAULT_LOG_FILE_MONITOR_SCALE = 5f;
	/**
	 * Default for the gap width share, used by getGapWidthShare and as the import default when the
	 * attribute is missing.
	 */
	public static final float DEFAULT_GAP_WIDTH_SHARE = 0.33f;
	public static final float DEFAULT_CUSTOM_IMAGE_TRANSPARANCY = 0.5f;
	/**
	 * Fallback layout when the device language matches none of the language-specific names below;
	 * getCurrentLayoutName picks among these.
	 */
	public static final String DEFAULT_LAYOUT_NAME = "us_margin";
	public static final String DEFAULT_LAYOUT_NAME_DE = "de_margin";
	public static final String DEFAULT_LAYOUT_NAME_PT = "pt_margin";
	public static final String DEFAULT_LAYOUT_NAME_ES = "es_margin";
	public static final String DEFAULT_LAYOUT_NAME_FR = "fr_margin";
	/**
	 * Chosen when the device language code is "cs".
	 */
	public static final String DEFAULT_LAYOUT_NAME_CZ = "cz_no_margin";
	public static final String DEFAULT_LAYOUT_NAME_KO = "ko_margin";
	public static final String DEFAULT_LAYOUT_NAME_RU = "ru_margin";
	public static final String DEFAULT_LOOK_NAME = "black";
	/**
	 * Replaces DEFAULT_LOOK_NAME as the default look when BrightKeyboardUtil reports the hacking
	 * and developing version.
	 */
	public static final String DEFAULT_HACKING_AND_DEVELOPING_LOOK_NAME = "black_green";
	public static final String DEFAULT_LOOK_NAME_CUSTOM_COLOR = "black_no_shine";
	/**
	 * Default main text color of a custom color skin; used both by the export and as the import
	 * default when the attribute is missing or empty.
	 */
	public static final int DEFAULT_CUSTOM_COLOR_KEY_MAIN_TEXT = Color.WHITE;
	/**
	 * Background and alt text defaults are used only by the export; import instead derives its
	 * defaults from the custom RGB color.
	 */
	private static final int DEFAULT_CUSTOM_COLOR_BACKGROUND = Color.BLACK;
	private static final int DEFAULT_CUSTOM_COLOR_KEY_ALT_TEXT = Color.BLUE;
	/**
	 * Upper bound in characters on the stored dev log; addToDevLog drops the oldest text beyond
	 * it.
	 */
	private static final int MAX_DEV_LOG_LENGTH = 10000;
	
	/**
	 * Stored and exported by constant name ("" + value), and read back with valueOf, so renaming a
	 * constant makes earlier stored or exported values no longer match.
	 */
	public static enum SkinType {
		LOOK,
		CUSTOM_IMAGE,
		CUSTOM_COLOR
	}
	
	/**
	 * Persisted by constant name like SkinType; the getter falls back to DOUBLE_TAB when nothing
	 * is stored, while the importer uses LIFT for a missing attribute.
	 */
	public static enum AccessibilityTabMode {
		DOUBLE_TAB,
		LIFT
	}

	/**
	 * Name of the preference file behind every setting; changing it leaves all existing stored
	 * values behind and every getter falls back to its default.
	 */
	private static final String PREFERENCES_NAME = "BrightKeyboard";
	/**
	 * A name present with a null value means storage was checked and held nothing, so the caller's
	 * default applies. The maps are only filled by the typed helpers and are never emptied here,
	 * so after the first get a value comes from memory.
	 */
	private static Map<String, Boolean> cachedSettingsBoolean = new TreeMap<String, Boolean>();
	private static Map<String, Integer> cachedSettingsInt = new TreeMap<String, Integer>();
	private static Map<String, Float> cachedSettingsFloat = new TreeMap<String, Float>();
	private static Map<String, String> cachedSettingsString = new TreeMap<String, String>();

	/**
	 * Reads storage with a null default so that "not set" can be cached as null and each caller
	 * can still apply its own default. Because setString stores "" for null, a string set to null
	 * reads back as "" rather than the default: after setSimpleModeLayoutName(null),
	 * getSimpleModeLayoutName returns "".
	 */
	private static String getString(Context context, String name, String defaultValue){
		if (!cachedSettingsString.containsKey(name)){
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			cachedSettingsString.put(name, preferences.getString(name, null));
		}
		String result = cachedSettingsString.get(name);
		if (result == null){
			result = defaultValue;
		}
		return result;
	}
	
	/**
	 * The cache is updated first with the same null-to-empty substitution as the stored value, so
	 * memory and storage agree. commit writes synchronously on the calling thread and its boolean
	 * result is not checked, so the cache holds the new value even if the write fails.
	 */
	private static void setString(Context context, String name, String value){
		cachedSettingsString.put(name, EasyUtil.nullValue(value, ""));
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(name, EasyUtil.nullValue(value, ""));
		editor.commit();
	}
	
	/**
	 * The contains check is what separates "unset" from a stored value equal to the default;
	 * without it a stored value would be cached even when absent, and later calls with a different
	 * default would get the first caller's default.
	 */
	private static int getInt(Context context, String name, int defaultValue){
		if (!cachedSettingsInt.containsKey(name)){
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			// null is cached for unset preferences so that the caller's default is used
			Integer value = null;
			if (preferences.contains(name)){
				value = preferences.getInt(name, defaultValue);
			}
			cachedSettingsInt.put(name, value);
		}
		Integer result = cachedSettingsInt.get(name);
		if (result == null){
			result = defaultValue;
		}
		return result;
	}
	
	/**
	 * Writes through the cache and commits synchronously, the same pattern every typed setter
	 * follows.
	 */
	private static void setInt(Context context, String name, int value){
		cachedSettingsInt.put(name, value);
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putInt(name, value);
		editor.commit();
	}


	/**
	 * Same caching scheme as getInt. Values are kept as float, so getters that return double widen
	 * a float: 0.33f comes back as 0.33000001311302185.
	 */
	private static float getFloat(Context context, String name, float defaultValue){
		if (!cachedSettingsFloat.containsKey(name)){
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			Float value = null;
			if (preferences.contains(name)){
				value = preferences.getFloat(name, defaultValue);
			}
			cachedSettingsFloat.put(name, value);
		}
		Float result = cachedSettingsFloat.get(name);
		if (result == null){
			result = defaultValue;
		}
		return result;
	}
	
	private static void setFloat(Context context, String name, float value){
		cachedSettingsFloat.put(name, value);
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putFloat(name, value);
		editor.commit();
	}
	
	/**
	 * Same caching scheme as getInt: only a name actually present in storage gets a non-null cache
	 * entry.
	 */
	private static boolean getBoolean(Context context, String name, boolean defaultValue){
		if (!cachedSettingsBoolean.containsKey(name)){
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			Boolean value = null;
			if (preferences.contains(name)){
				value = preferences.getBoolean(name, defaultValue);
			}
			cachedSettingsBoolean.put(name, value);
		}
		Boolean result = cachedSettingsBoolean.get(name);
		if (result == null){
			result = defaultValue;
		}
		return result;
	}
	
	private static void setBoolean(Context context, String name, boolean value){
		cachedSettingsBoolean.put(name, value);
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putBoolean(name, value);
		editor.commit();
	}
	
	
	/**
	 * The simple flag getters below each pass a fixed default to getBoolean; the value seen is the
	 * stored one once any setter or import has written it.
	 */
	public static boolean getUseGap(Context context){
		return getBoolean(context, PREF_NAME_USE_GAP, false);
	}
	
	public static boolean getVibrateOnKeyPress(Context context){
		return getBoolean(context, PREF_NAME_VIBRATE_ON_KEY_PRESS, false);
	}
	
	public static boolean getClickSoundOnKeyPressEnabled(Context context){
		// With nothing stored, the default follows the build: on for a blind accessibility
		// version, off otherwise. The same holds for the auto replace sound.
		return getBoolean(context, PREF_NAME_CLICK_SOUND_ON_KEY_PRESS_ENABLED, BrightKeyboardUtil.isABlindAccessibilityVersion());
	}
	
	public static boolean getSoundOnAutoReplaceEnabled(Context context){
		return getBoolean(context, PREF_NAME_SOUND_ON_AUTO_REPLACE_ENABLED, BrightKeyboardUtil.isABlindAccessibilityVersion());
	}
	
	/**
	 * Volumes default to 1 when unset; the setter stores whatever float it is given without range
	 * checks.
	 */
	public static float getClickSoundOnKeyPressVolume(Context context){
		return getFloat(context, PREF_NAME_CLICK_SOUND_ON_KEY_PRESS_VOLUME, 1);
	}
	
	public static float getSoundOnAutoReplaceVolume(Context context){
		return getFloat(context, PREF_NAME_SOUND_ON_AUTO_REPLACE_PRESS_VOLUME, 1);
	}
	
	public static boolean getHighlightPressedKeys(Context context){
		return getBoolean(context, PREF_NAME_HIGHLIGHT_PRESSED_KEYS, true);
	}

	public static boolean getEnableOpenKeyboardNotification(Context context){
		return getBoolean(context, PREF_NAME_ENABLE_OPEN_KEYBOARD_NOTIFICATION, false);
	}

	
	public static boolean getAutoCapitalize(Context context){
		return getBoolean(context, PREF_NAME_AUTO_CAPITALIZE, true);
	}
	
	public static boolean getAutoCorrect(Context context){
		return getBoolean(context, PREF_NAME_AUTO_CORRECT, true);
	}
	
	/**
	 * Parses the stored constant name; with nothing stored the default text "DOUBLE_TAB" parses to
	 * DOUBLE_TAB. Enum.valueOf throws for text that names no constant.
	 */
	public static AccessibilityTabMode getAcessibilityTabMode(Context context){
		return EasyUtil.nullValue(AccessibilityTabMode.valueOf(getString(context, PREF_NAME_ACCESSIBILITY_TAB_MODE, "" + AccessibilityTabMode.DOUBLE_TAB)), AccessibilityTabMode.DOUBLE_TAB);
	}
	
	/**
	 * Parses the stored constant name with LOOK as the unset default, in the same way as the tab
	 * mode.
	 */
	public static SkinType getSkinType(Context context){
		return EasyUtil.nullValue(SkinType.valueOf(getString(context, PREF_NAME_SKIN_TYPE, "" + SkinType.LOOK)), SkinType.LOOK);
	}
	
	/**
	 * Stored as float and widened to double; the default 0.5f widens exactly to 0.5.
	 */
	public static double getCustomImageTransparency(Context context){
		return getFloat(context, PREF_NAME_CUSTOM_IMAGE_TRANSPARENCY, DEFAULT_CUSTOM_IMAGE_TRANSPARANCY);
	}
	
	/**
	 * Kept as double so the importer can pass it to getAttributeAsDouble; the getter casts it to
	 * float for storage.
	 */
	private final static double DEFAULT_TEXT_SIZE = 0.5;
	public static double getTextSize(Context context){
		return getFloat(context, PREF_NAME_TEXT_SIZE, (float)DEFAULT_TEXT_SIZE);
	}

	/**
	 * Default speech rate when nothing is stored; also the import default for a missing attribute.
	 */
	private final static float DEFAULT_SPEECH_RATE = 2f;
	public static double getSpeechRate(Context context){
		return getFloat(context, PREF_NAME_SPEECH_RATE, DEFAULT_SPEECH_RATE);
	}

	public static boolean getDifferentVoiceForUpperAndLowerCase(Context context){
		return getBoolean(context, PREF_NAME_DIFFERENT_VOICE_FOR_UPPER_AND_LOWER_CASE, true);
	}
	
	public static boolean getPhoneticFeedback(Context context){
		return getBoolean(context, PREF_NAME_PHONETIC_FEEDBACK, false);
	}

	public static boolean getAccessibilityEnableSpeech(Context context){
		return getBoolean(context, PREF_NAME_ACCESSIBILITY_ENABLE_SPEECH, true);
	}
	
	public static boolean getAccessibilityVibrateOnSwipe(Context context){
		return getBoolean(context, PREF_NAME_ACCESSIBILITY_VIBRATE_ON_SWIPE, false);
	}
	
	public static boolean getAccessibilitySayTextOnAutoReplace(Context context){
		return getBoolean(context, PREF_NAME_ACCESSIBILITY_SAY_TEXT_ON_AUTO_REPLACE, false);
	}

	public static void setAccessibilitySayTextOnAutoReplace(Context context, boolean value){
		setBoolean(context, PREF_NAME_ACCESSIBILITY_SAY_TEXT_ON_AUTO_REPLACE, value);
	}
	
	public static boolean getAdvancedUserTesting(Context context){
		return getBoolean(context, PREF_NAME_ADVANCED_USER_TESTING, false);
	}
	
	public static void setAdvancedUserTesting(Context context, boolean value){
		setBoolean(context, PREF_NAME_ADVANCED_USER_TESTING, value);
	}
	
	public static boolean getUserTestingLogActivated(Context context){
		return getBoolean(context, PREF_NAME_USER_TESTING_LOG_ACTIVATED, false);
	}
	
	public static void setUserTestingLogActivated(Context context, boolean value){
		setBoolean(context, PREF_NAME_USER_TESTING_LOG_ACTIVATED, value);
	}
	
	public static boolean getExperimentalSettingsActivated(Context context) {
		return getBoolean(context, PREF_NAME_EXPERIMENTAL_SETTINGS_ACTIVATED, false);
	}

	/**
	 * Reads the flag stored under devSetting1; exported and imported as devSetting1 as well.
	 */
	public static boolean getDevelopmentSetting1(Context context) {
		return getBoolean(context, PREF_NAME_DEV_SETTING_1, false);
	}

	public static void setExperimentalSettingsActivated(Context context, boolean value) {
		setBoolean(context, PREF_NAME_EXPERIMENTAL_SETTINGS_ACTIVATED, value);
	}

	public static void setDevelopmentSettings1(Context context, boolean value) {
		setBoolean(context, PREF_NAME_DEV_SETTING_1, value);
	}

	/**
	 * Default speech pitch when unset; also the import default.
	 */
	private static final float DEFAULT_SPEECH_PITCH = 1;
	public static double getSpeechPitch(Context context){
		return getFloat(context, PREF_NAME_SPEECH_PITCH, DEFAULT_SPEECH_PITCH);
	}

	/**
	 * Default when unset and import default; stored as float like every fractional setting here.
	 */
	private static final double DEFAULT_KEY_REPEATS_PER_MINUTE = 1000d;
	public static double getKeyRepeatsPerMinute(Context context){
		return getFloat(context, PREF_KEY_REPEATS_PER_MINUTE, (float)DEFAULT_KEY_REPEATS_PER_MINUTE);
	}

	/**
	 * The default comes from the caller, not from this class, so different callers can see
	 * different colors while the setting is unset; export passes the DEFAULT_CUSTOM_COLOR_
	 * constants.
	 */
	public static int getCustomKeyboardBackgroundColor(Context context, int defaultValue){
		return getInt(context, PREF_NAME_CUSTOM_COLOR_KEYBOARD_BACKGROUND, defaultValue);
	}

	public static int getCustomKeyMainTextColor(Context context, int defaultValue){
		return getInt(context, PREF_NAME_CUSTOM_COLOR_KEY_MAIN_TEXT, defaultValue);
	}
	
	public static int getCustomKeyAltTextColor(Context context, int defaultValue){
		return getInt(context, PREF_NAME_CUSTOM_COLOR_KEY_ALT_TEXT, defaultValue);
	}
	
	/**
	 * Red, green and blue default to 0 and are combined by getCustomColor.
	 */
	public static int getCustomColorRed(Context context){
		return getInt(context, PREF_NAME_CUSTOM_COLOR_RED, 0);
	}

	public static int getCustomColorGreen(Context context){
		return getInt(context, PREF_NAME_CUSTOM_COLOR_GREEN, 0);
	}
	
	public static int getCustomColorBlue(Context context){
		return getInt(context, PREF_NAME_CUSTOM_COLOR_BLUE, 0);
	}
	
	/**
	 * Both an unset path and an empty stored path come back as null, so setCustomImagePath(null),
	 * which stores "", also reads back as null.
	 */
	public static String getCustomImagePath(Context context){
		String result = getString(context, PREF_NAME_CUSTOM_IMAGE_PATH, null);
		if ((result == null) || (result.length()==0)){
			return null;
		}
		return result;
	}

	/**
	 * Reads and writes storage directly without the string cache, so getDevLog always sees the
	 * latest text. When the appended log grows past the cap only the newest characters stay: 9,990
	 * stored plus 30 new gives 10,020, startIndex 20, and the last 10,000 are kept.
	 */
	public static void addToDevLog(Context context, String text){
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			String devLog = preferences.getString(PREF_NAME_DEV_LOG, "");
			devLog += text;
			// Every call commits the whole log string again, so each append costs time in
			// proportion to the log's length.
			if (devLog.length() > MAX_DEV_LOG_LENGTH){
				int startIndex = devLog.length() - MAX_DEV_LOG_LENGTH;
				devLog = devLog.substring(startIndex);
			}
			
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(PREF_NAME_DEV_LOG, devLog);
			editor.commit();
	}	
	
	/**
	 * Returns "" when no log has been written; like addToDevLog it goes straight to storage.
	 */
	public static String getDevLog(Context context){
			SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			String devLog = preferences.getString(PREF_NAME_DEV_LOG, "");
			return devLog;
	}	

	/**
	 * Null only while never set; after setCode(null) the stored "" is returned.
	 */
	public static String getCode(Context context){
		return getString(context, PREF_NAME_CODE, null);
	}

	/**
	 * Height scales default to 1 and are stored as float; the double setters cast before storing.
	 */
	public static double getLandscapeKeyboardHeightScale(Context context){
		return getFloat(context, PREF_NAME_LANDSCAPE_KEYBOARD_HEIGHT_SCALE, 1f);
	}
	
	public static double getPortraitKeyboardHeightScale(Context context){
		return getFloat(context, PREF_NAME_PORTRAIT_KEYBOARD_HEIGHT_SCALE, 1f);
	}

	public static void setPortraitKeyboardHeightScale(Context context, double value){
		setFloat(context, PREF_NAME_PORTRAIT_KEYBOARD_HEIGHT_SCALE, (float)value);
	}
	
	public static void setLandscapeKeyboardHeightScale(Context context, double value){
		setFloat(context, PREF_NAME_LANDSCAPE_KEYBOARD_HEIGHT_SCALE, (float)value);
	}
	

	public static double getGapWidthShare(Context context){
		return getFloat(context, PREF_NAME_GAP_WIDTH_SHARE, DEFAULT_GAP_WIDTH_SHARE);
	}
	
	/**
	 * Null while unset; after a set with null, or an import without the attribute, it returns "".
	 */
	public static String getSimpleModeLayoutName(Context context){
		return getString(context, PREF_NAME_SIMPLE_MODE_LAYOUT_NAME, null);
	}
	
	public static void setSimpleModeLayoutName(Context context, String value){
		setString(context, PREF_NAME_SIMPLE_MODE_LAYOUT_NAME, value);
	}
	
	/**
	 * Picks a language default first, then validates the stored name against the layouts that
	 * exist. Fallback order: stored name, language default, first name in sorted order. A device
	 * in "cs" with stored name "xx" that no layout has gets "cz_no_margin" if that layout exists.
	 * An invalid stored name is not overwritten, only bypassed.
	 */
	public static String getCurrentLayoutName(Context context){
		String defaultLayoutName = DEFAULT_LAYOUT_NAME;
		// Lower-cased so the comparisons below match regardless of the case the locale reports; at
		// most one of the checks can match.
		String lang = EasyUtil.nullValue(Locale.getDefault().getLanguage(), "").toLowerCase();
		if ("de".equals(lang)){
			defaultLayoutName = DEFAULT_LAYOUT_NAME_DE;
		}
		if ("pt".equals(lang)){
			defaultLayoutName = DEFAULT_LAYOUT_NAME_PT;
		}
		if ("es".equals(lang)){
			defaultLayoutName = DEFAULT_LAYOUT_NAME_ES;
		}
		if ("fr".equals(lang)){
			defaultLayoutName = DEFAULT_LAYOUT_NAME_FR;
		}
		if ("cs".equals(lang)){
			defaultLayoutName = DEFAULT_LAYOUT_NAME_CZ;
		}
		if ("ko".equals(lang)){
			defaultLayoutName = DEFAULT_LAYOUT_NAME_KO;
		}
		if ("ru".equals(lang)){
			defaultLayoutName = DEFAULT_LAYOUT_NAME_RU;
		}
		// The language default is passed as getString's default, so an unset name resolves to it
		// directly.
		String result = getString(context, PREF_NAME_LAYOUT_NAME, defaultLayoutName);
		SortedSet<String> allLayoutNames = BrightKeyboardKeyboard.getAllLayoutNames(context);
		if (allLayoutNames.contains(result)) {
			return result;
		} else {
			if (allLayoutNames.contains(defaultLayoutName)) {
				return defaultLayoutName;
			} else {
				// SortedSet.first() throws NoSuchElementException when no layout names exist at
				// all.
				return allLayoutNames.first();
			}
		}
	}

	/**
	 * Unlike layouts, an unavailable stored look skips the version-dependent default and goes
	 * straight to the first look name in sorted order.
	 */
	public static String getCurrentLookName(Context context){
		String defaultLookName = DEFAULT_LOOK_NAME;
		if (BrightKeyboardUtil.isHackingAndDevelopingVersion()) {
			defaultLookName = DEFAULT_HACKING_AND_DEVELOPING_LOOK_NAME;
		}
		String result = getString(context, PREF_NAME_LOOK_NAME, defaultLookName);
		
		SortedSet<String> allLookNames = BrightKeyboardKeyboard.getAllLookNames();
		if (allLookNames.contains(result)) {
			return result;
		} else {
			return allLookNames.first(); 
		}
	}
	
	/**
	 * Null while unset; setCurrentSubLayout stores "" for null, so it then reads back as "".
	 */
	public static String getCurrentSubLayoutName(Context context){
		return getString(context, PREF_NAME_SUB_LAYOUT_NAME, null);
	}

	public static String getCurrentLandscapeLayout(Context context){
		return getString(context, PREF_NAME_LANDSCAPE_LAYOUT_NAME, "");
	}

	/**
	 * callingMethodInfo only feeds the log line written before the store; the value is stored
	 * unchecked and getCurrentLayoutName filters it on read.
	 */
	public static void setCurrentLayout(Context context, String value, String callingMethodInfo){
		BrightKeyboardUtil.writeToLogIfEnabled(context, "BrightKeyboardOptions: setCurrentLayout = '" + value + "'. callingMethodInfo = " + callingMethodInfo);
		setString(context, PREF_NAME_LAYOUT_NAME, value);
	}
	
	public static void setCurrentLandscapeLayout(Context context, String value){
		setString(context, PREF_NAME_LANDSCAPE_LAYOUT_NAME, value);
	}

	public static void setTextSize(Context context, double value){
		setFloat(context, PREF_NAME_TEXT_SIZE, (float)value);
	}
	
	public static void setDifferentVoiceForUpperAndLowerCase(Context context, boolean value){
		setBoolean(context, PREF_NAME_DIFFERENT_VOICE_FOR_UPPER_AND_LOWER_CASE, value);
	}
	
	public static void setPhoneticFeedback(Context context, boolean value){
		setBoolean(context, PREF_NAME_PHONETIC_FEEDBACK, value);
	}
	
	public static void setAccessibilityEnableSpeech(Context context, boolean value){
		setBoolean(context, PREF_NAME_ACCESSIBILITY_ENABLE_SPEECH, value);
	}
			
	public static void setAccessibilityVibrateOnSwipe(Context context, boolean value){
		setBoolean(context, PREF_NAME_ACCESSIBILITY_VIBRATE_ON_SWIPE, value);
	}
			
	public static void setSpeechRate(Context context, double value){
		setFloat(context, PREF_NAME_SPEECH_RATE, (float)value);
	}
			
	public static void setSpeechPitch(Context context, double value){
		setFloat(context, PREF_NAME_SPEECH_PITCH, (float)value);
	}
			
	public static void setKeyRepeatsPerMinute(Context context, double value){
		setFloat(context, PREF_KEY_REPEATS_PER_MINUTE, (float)value);
	}
			
	public static void setCurrentSubLayout(Context context, String value){
		setString(context, PREF_NAME_SUB_LAYOUT_NAME, EasyUtil.nullValue(value, ""));
	}
	
	public static void setCustomImagePath(Context context, String value){
		setString(context, PREF_NAME_CUSTOM_IMAGE_PATH, value);
	}
	
	public static void setCode(Context context, String value){
		setString(context, PREF_NAME_CODE, value);
	}
	
	/**
	 * Stores the constant name; getSkinType parses it back with valueOf.
	 */
	public static void setSkinType(Context context, SkinType value){
		setString(context, PREF_NAME_SKIN_TYPE, "" + value);
	}
	public static void setAccessibilityTabMode(Context context, AccessibilityTabMode value){
		setString(context, PREF_NAME_ACCESSIBILITY_TAB_MODE, "" + value);
	}
			
	public static void setUseGap(Context context, boolean value){
		setBoolean(context, PREF_NAME_USE_GAP, value);
	}
			
	public static void setVibrateOnKeyPress(Context context, boolean value){
		setBoolean(context, PREF_NAME_VIBRATE_ON_KEY_PRESS, value);
	}
			
	public static void setClickSoundOnKeyPressEnabled(Context context, boolean value){
		setBoolean(context, PREF_NAME_CLICK_SOUND_ON_KEY_PRESS_ENABLED, value);
	}
	
	public static void setSoundOnAutoReplaceEnabled(Context context, boolean value){
		setBoolean(context, PREF_NAME_SOUND_ON_AUTO_REPLACE_ENABLED, value);
	}
	
	public static void setClickSoundOnKeyPressVolume(Context context, float value){
		setFloat(context, PREF_NAME_CLICK_SOUND_ON_KEY_PRESS_VOLUME, value);
	}
	
	public static void setSoundOnAutoReplaceVolume(Context context, float value){
		setFloat(context, PREF_NAME_SOUND_ON_AUTO_REPLACE_PRESS_VOLUME, value);
	}
	
	public static void setHighlightPressedKeys(Context context, boolean value){
		setBoolean(context, PREF_NAME_HIGHLIGHT_PRESSED_KEYS, value);
	}			

	public static void setEnableOpenKeyboardNotification(Context context, boolean value){
		setBoolean(context, PREF_NAME_ENABLE_OPEN_KEYBOARD_NOTIFICATION, value);
	}			
	
	public static boolean getClipboardHistoryEnabled(Context context){
		return getBoolean(context, PREF_NAME_CLIPBOARD_HISTORY_ENABLED, true);
	}
	
	public static void setClipboardHistoryEnabled(Context context, boolean value){
		setBoolean(context, PREF_NAME_CLIPBOARD_HISTORY_ENABLED, value);
	}
			
	public static void setAutoCapitalize(Context context, boolean value){
		setBoolean(context, PREF_NAME_AUTO_CAPITALIZE, value);
	}
			
	public static void setAutoCorrect(Context context, boolean value){
		setBoolean(context, PREF_NAME_AUTO_CORRECT, value);
	}
			
	/**
	 * Casts to float; the same key is read by getCustomImageTransparency.
	 */
	public static void setCustomImageTransparancy(Context context, double value){
		setFloat(context, PREF_NAME_CUSTOM_IMAGE_TRANSPARENCY, (float)value);
	}
			
	public static void setCustomKeyboardBackgroundColor(Context context, int value){
		setInt(context, PREF_NAME_CUSTOM_COLOR_KEYBOARD_BACKGROUND, value);
	}
			
	public static void setCustomKeyMainTextColor(Context context, int value){
		setInt(context, PREF_NAME_CUSTOM_COLOR_KEY_MAIN_TEXT, value);
	}
			
	public static void setCustomKeyAltTextColor(Context context, int value){
		setInt(context, PREF_NAME_CUSTOM_COLOR_KEY_ALT_TEXT, value);
	}
			
	public static void setCustomColorRed(Context context, int value){
		setInt(context, PREF_NAME_CUSTOM_COLOR_RED, value);
	}
			
	public static void setCustomColorGreen(Context context, int value){
		setInt(context, PREF_NAME_CUSTOM_COLOR_GREEN, value);
	}
			
	public static void setCustomColorBlue(Context context, int value){
		setInt(context, PREF_NAME_CUSTOM_COLOR_BLUE, value);
	}
			
	public static void setGapWidthShare(Context context, double value){
		setFloat(context, PREF_NAME_GAP_WIDTH_SHARE, (float)value);
	}
	
	public static void setCurrentLook(Context context, String value) {
		setString(context, PREF_NAME_LOOK_NAME, value);
	}

	/**
	 * Null is stored as "", which getMonitoredLogFile turns back into null; a file is stored by
	 * its absolute path.
	 */
	public static void setMonitoredLogFile(Context context, File value) {
		String sValue = "";
		if (value != null) {
			sValue = value.getAbsolutePath();
		}
		setString(context, PREF_NAME_MONITORED_LOG_FILE, sValue);
	}

	public static void setLogFileMonitorScale(Context context, float value){
		setFloat(context, PREF_NAME_LOG_FILE_MONITOR_SCALE_FACTOR, value);
	}
	
	public static void setVersionCode(Context context, int value){
		setInt(context, PREF_NAME_VERSION_CODE, value);
	}

	/**
	 * Alpha is fixed at 255 and the three stored components are packed as they are: red 255, green
	 * 128, blue 0 give 0xFFFF8000.
	 */
	public static int getCustomColor(Context context) {
        int alpha = 255;
        int red = BrightKeyboardOptions.getCustomColorRed(context);
        int green = BrightKeyboardOptions.getCustomColorGreen(context);
        int blue = BrightKeyboardOptions.getCustomColorBlue(context);
        int result = Color.argb(alpha, red, green, blue);
        return result;
	}
	
	
    /**
     * The whole collection is kept as one XML string under a single key; errors from serializing
     * propagate before anything is stored.
     */
    public static void setUserDefinedKeys(Context context, UserDefinedKeysCollection collection) throws Exception {
        String xml = collection.toXMLString();
        setString(context, PREF_NAME_USER_DEFINED_KEYS, xml);
    }
    
    public static void setTemplates(Context context, TemplateCollection collection) throws Exception {
        String xml = collection.toXMLString();
        setString(context, PREF_NAME_TEMPLATES, xml);
    }

    /**
     * Unset and empty both yield a new empty collection instead of parsing; otherwise parse errors
     * propagate to the caller.
     */
    public static TemplateCollection getTemplates(Context context) throws Exception {
        String xml = getString(context, PREF_NAME_TEMPLATES, "");
        TemplateCollection result;
        if (xml.length() == 0){
        	result = new TemplateCollection();
        } else {
        	result = TemplateCollection.readFromXMLString(xml);
        }
        return result;
    }

	/**
	 * Empty text means no monitored file, giving null rather than a File for an empty path.
	 */
	public static File getMonitoredLogFile(Context context) {
		String logFile = getString(context, PREF_NAME_MONITORED_LOG_FILE, "");
		if ((logFile == null) || (logFile.length()==0)){
			return null;
		}
		return new File(logFile);
	}

	public static float getLogFileMonitorScale(Context context) {
		return getFloat(context, PREF_NAME_LOG_FILE_MONITOR_SCALE_FACTOR, DEFAULT_LOG_FILE_MONITOR_SCALE);
	}

	/**
	 * Defaults to 0 when no version code has been stored yet.
	 */
	public static int getVersionCode(Context context) {
		return getInt(context, PREF_NAME_VERSION_CODE, 0);
	}
	
    /**
     * Same empty-means-new-collection rule as getTemplates.
     */
    public static UserDefinedKeysCollection getUserDefinedKeys(Context context) throws Exception {
        String xml = getString(context, PREF_NAME_USER_DEFINED_KEYS, "");
        UserDefinedKeysCollection result;
        if (xml.length() == 0){
        	result = new UserDefinedKeysCollection();
        } else {
        	result = UserDefinedKeysCollection.readFromXMLString(xml);
        }
        return result;
    }
	
    
	
	/**
	 * importFromXMLFile rejects any file whose root element has a different name.
	 */
	private static final String XML_ROOT_NODE_NAME = "BrightKeyboardOptions";
	
	/**
	 * These attribute names make up the export file format; renaming one makes older exported
	 * files fall back to the import default for that setting.
	 */
	private static final String XML_ATTRIBUTE_NAME_USE_GAP = "useGAP";
	private static final String XML_ATTRIBUTE_NAME_GAP_WIDTH_SHARE = "gapWidthShare";
	private static final String XML_ATTRIBUTE_NAME_VIBRATE_ON_KEY_PRESS = "vibrateOnKeyPress";
	private static final String XML_ATTRIBUTE_NAME_CLICK_SOUND_ON_KEY_PRESS_ENABLED = "clickSoundOnKeyPressEnabled";
	private static final String XML_ATTRIBUTE_NAME_SOUND_ON_AUTO_REPLACE_ENABLED = "soundOnAutoReplaceEnabled";
	private static final String XML_ATTRIBUTE_NAME_CLICK_SOUND_ON_KEY_PRESS_VOLUME = "clickSoundOnKeyPressVolume";
	private static final String XML_ATTRIBUTE_NAME_SOUND_ON_AUTO_REPLACE_PRESS_VOLUME = "clickSoundOnAutoReplaceVolume";
	private static final String XML_ATTRIBUTE_NAME_AUTO_CAPITALIZE = "autoCapitalize";
	private static final String XML_ATTRIBUTE_NAME_AUTO_CORRECT = "autoCorrect";
	private static final String XML_ATTRIBUTE_NAME_HIGHLIGHT_PRESSED_KEYS = "highlightPressedKeys"; 
	private static final String XML_ATTRIBUTE_NAME_ENABLE_OPEN_KEYBOARD_NOTIFICATION = "enableOpenKeyboardNotification";

	private static final String XML_ATTRIBUTE_NAME_LOOK_NAME = "lookName";
	private static final String XML_ATTRIBUTE_NAME_LAYOUT_NAME = "layoutName";
	private static final String XML_ATTRIBUTE_NAME_LANDSCAPE_LAYOUT_NAME = "landscapeLayoutName";
	private static final String XML_ATTRIBUTE_NAME_LAYOUT_NAME_SIMPLE_MODE = "simpleModeLayoutName";
	private static final String XML_ATTRIBUTE_NAME_USER_TESTING_LOG_ACTIVATED = "userTestingLogActivated";
	private static final String XML_ATTRIBUTE_NAME_EXPERIMENTAL_SETTINGS_ACTIVATED = "experimentalSettingsActivated";
	private static final String XML_ATTRIBUTE_NAME_DEV_SETTING_1 = "devSetting1";
	private static final String XML_ATTRIBUTE_NAME_DIFFERENT_VOICE_FOR_UPPER_AND_LOWER_CASE = "differentVoiceForUpperAndLowerCase";
	private static final String XML_ATTRIBUTE_NAME_PHONETIC_FEEDBACK = "phoneticFeedback";
	private static final String XML_ATTRIBUTE_NAME_ACCESSIBILITY_ENABLE_SPEECH = "accessibilityEnableSpeech";
	private static final String XML_ATTRIBUTE_NAME_ACCESSIBILITY_SAY_TEXT_ON_AUTO_REPLACE = "accessibilitySayTextOnAutoReplace";
	private static final String XML_ATTRIBUTE_NAME_ACCESSIBILITY_VIBRATE_ON_SWIPE = "accessibilityVibrateOnSwipe";

	private static final String XML_ATTRIBUTE_NAME_SPEECH_PITCH = "speechPitch";
	private static final String XML_ATTRIBUTE_NAME_SPEECH_RATE = "speechRate";
	private static final String XML_ATTRIBUTE_NAME_ADVANCED_USER_TESTING = "advancedUserTesting";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEY_ALT_TEXT = "customColorKeyAltText";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEY_MAIN_TEXT = "customColorKeyMainText";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEYBOARD_BACKGROUND = "customColorKeyboardBackground";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_COLOR_BLUE = "customColorBlue";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_COLOR_GREEN = "customColorGreen";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_COLOR_RED = "customColorRed";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_IMAGE_PATH = "customImagePath";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_IMAGE_TRANSPARANCY = "customImageTransparancy";
	private static final String XML_ATTRIBUTE_NAME_SKIN_TYPE = "skinType";
	private static final String XML_ATTRIBUTE_NAME_ACCESSIBILITY_TAB_MODE = "accessibilityTabMode";
	private static final String XML_ATTRIBUTE_NAME_PORTRAIT_KEYBOARD_HEIGHT_SCALE = "portraitKeyboardHeightScale";
	private static final String XML_ATTRIBUTE_NAME_LANDSCAPE_KEYBOARD_HEIGHT_SCALE = "landscapeKeyboardHeightScale";
	/**
	 * The three setup flags travel with the export too, so importing restores how far setup had
	 * progressed.
	 */
	private static final String XML_ATTRIBUTE_NAME_SETUP_KEYBOARD_LAYOUT_FINISHED = "setupKeyboardLayoutFinished";
	private static final String XML_ATTRIBUTE_NAME_SETUP_LOOK_FINISHED = "setupLookFinished";
	private static final String XML_ATTRIBUTE_NAME_SETUP_FINISH_SCREEN_FINISHED = "setupFinishScreenFinished";
	private static final String XML_ATTRIBUTE_NAME_TEXT_SIZE = "textSize";
    private static final String XML_ATTRIBUTE_NAME_MONITORED_LOG_FILE = "monitoredLogFile";
    private static final String XML_ATTRIBUTE_NAME_LOG_FILE_MONITOR_SCALE_FACTOR = "logFileMonitorScale";
	private static final String XML_ATTRIBUTE_NAME_LANDSCAPEE_KEYBOARD_NAMES = "landscapeKeyboardNames";
	private static final String XML_ATTRIBUTE_NAME_CUSTOM_AUTO_CORRECT_LANGUAGES = "customAutoCorrectLanguages";
	private static final String XML_ATTRIBUTE_NAME_PORTRAIT_KEYBOARD_NAMES = "portraitKeyboardNames";
	private static final String XML_ATTRIBUTE_NAME_DIFFERENT_KEYBOARDS_FOR_DIFFERENT_SCREEN_ORIENTATIONS = "differentKeyboardsForDifferentScreenOrientations";
	private static final String XML_ATTRIBUTE_NAME_USE_MULTIPLE_KEYBOARDS = "useMultipleKeyboards";
	private static final String XML_KEY_REPEATS_PER_MINUTE = "keyRepeatsPerMinute";
	private static final String XML_LAST_LANGUAGE_ISO639_1 = "lastLanguageISO369_1";

    /**
     * Every value is taken from the public getters, so the file holds resolved values: defaults
     * for unset settings and validated layout and look names rather than raw stored text. Floats
     * appear as widened double text, such as 0.33000001311302185 for the default gap width share.
     */
    public static void exportToXMLFile(Context context, File file) throws Exception{
    	EasyXMLNode node = new EasyXMLNode(XML_ROOT_NODE_NAME);
    	node.setAttribute(XML_ATTRIBUTE_NAME_LOOK_NAME, EasyUtil.nullValue(getCurrentLookName(context), ""));
    	node.setAttribute(XML_ATTRIBUTE_NAME_LAYOUT_NAME, EasyUtil.nullValue(getCurrentLayoutName(context), ""));
    	node.setAttribute(XML_ATTRIBUTE_NAME_LAYOUT_NAME_SIMPLE_MODE, EasyUtil.nullValue(getSimpleModeLayoutName(context), ""));
    	node.setAttribute(XML_ATTRIBUTE_NAME_LANDSCAPE_LAYOUT_NAME, EasyUtil.nullValue(getCurrentLandscapeLayout(context), ""));
    	node.setAttribute(XML_ATTRIBUTE_NAME_GAP_WIDTH_SHARE, "" + getGapWidthShare(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_USE_GAP, "" + getUseGap(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_VIBRATE_ON_KEY_PRESS, "" + getVibrateOnKeyPress(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CLICK_SOUND_ON_KEY_PRESS_ENABLED, "" + getClickSoundOnKeyPressEnabled(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CLICK_SOUND_ON_KEY_PRESS_VOLUME, "" + getClickSoundOnKeyPressVolume(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SOUND_ON_AUTO_REPLACE_ENABLED, "" + getSoundOnAutoReplaceEnabled(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SOUND_ON_AUTO_REPLACE_PRESS_VOLUME, "" + getSoundOnAutoReplaceVolume(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_HIGHLIGHT_PRESSED_KEYS, "" + getHighlightPressedKeys(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_ENABLE_OPEN_KEYBOARD_NOTIFICATION, "" + getEnableOpenKeyboardNotification(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_AUTO_CAPITALIZE, "" + getAutoCapitalize(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_AUTO_CORRECT, "" + getAutoCorrect(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_RED, "" + getCustomColorRed(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_GREEN, "" + getCustomColorGreen(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_BLUE, "" + getCustomColorBlue(context));
    	// Colors are written as RGB hex text through ColorFormat; readColor parses them back with
    	// ColorFormat.parseColor.
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEYBOARD_BACKGROUND, ColorFormat.formatAsRGBHexString(getCustomKeyboardBackgroundColor(context, DEFAULT_CUSTOM_COLOR_BACKGROUND)));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEY_MAIN_TEXT, ColorFormat.formatAsRGBHexString(getCustomKeyMainTextColor(context, DEFAULT_CUSTOM_COLOR_KEY_MAIN_TEXT)));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEY_ALT_TEXT, ColorFormat.formatAsRGBHexString(getCustomKeyAltTextColor(context, DEFAULT_CUSTOM_COLOR_KEY_ALT_TEXT)));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_IMAGE_TRANSPARANCY, "" + getCustomImageTransparency(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_IMAGE_PATH, EasyUtil.nullValue(getCustomImagePath(context), ""));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SKIN_TYPE, "" + getSkinType(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_ACCESSIBILITY_TAB_MODE, "" + getAcessibilityTabMode(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_PORTRAIT_KEYBOARD_HEIGHT_SCALE, "" + getPortraitKeyboardHeightScale(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_LANDSCAPE_KEYBOARD_HEIGHT_SCALE, "" + getLandscapeKeyboardHeightScale(context));
    	// String concatenation uses the File's path, which is the stored absolute path.
    	node.setAttribute(XML_ATTRIBUTE_NAME_MONITORED_LOG_FILE, "" + getMonitoredLogFile(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_LOG_FILE_MONITOR_SCALE_FACTOR, "" + getLogFileMonitorScale(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SETUP_KEYBOARD_LAYOUT_FINISHED, "" + getSetupKeyboardLayoutFinished(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SETUP_LOOK_FINISHED, "" + getSetupLookFinished(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SETUP_FINISH_SCREEN_FINISHED, "" + getSetupFinishScreenFinished(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_TEXT_SIZE, "" + getTextSize(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SPEECH_RATE, "" + getSpeechRate(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_DIFFERENT_VOICE_FOR_UPPER_AND_LOWER_CASE, "" + getDifferentVoiceForUpperAndLowerCase(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_SPEECH_PITCH, "" + getSpeechPitch(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_PHONETIC_FEEDBACK, "" + getPhoneticFeedback(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_ACCESSIBILITY_ENABLE_SPEECH, "" + getAccessibilityEnableSpeech(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_ACCESSIBILITY_VIBRATE_ON_SWIPE, "" + getAccessibilityVibrateOnSwipe(context));
    	// The getter reads the cached string each time, so calling it twice costs no extra storage
    	// access.
    	if (getLandscapeKeyboardLayoutNames(context) != null) {
        	node.setAttribute(XML_ATTRIBUTE_NAME_LANDSCAPEE_KEYBOARD_NAMES, EasyUtil.toString(getLandscapeKeyboardLayoutNames(context), "", "", "" + DEFAULT_LIST_ITEM_SEPARATOR));
    	}
    	// The getter returns null for an empty list, so an empty list is substituted before
    	// joining.
    	node.setAttribute(XML_ATTRIBUTE_NAME_CUSTOM_AUTO_CORRECT_LANGUAGES, EasyUtil.toString(EasyUtil.nullValue(getCustomAutoCorrectLanguages(context), new ArrayList<String>()), "", "", "" + DEFAULT_LIST_ITEM_SEPARATOR));
    	node.setAttribute(XML_ATTRIBUTE_NAME_PORTRAIT_KEYBOARD_NAMES, EasyUtil.toString(getPortraitKeyboardLayoutNames(context), "", "", "" + DEFAULT_LIST_ITEM_SEPARATOR));
    	node.setAttribute(XML_ATTRIBUTE_NAME_DIFFERENT_KEYBOARDS_FOR_DIFFERENT_SCREEN_ORIENTATIONS, "" + getDifferentKeyboardsForDifferentScreenOrientations(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_USE_MULTIPLE_KEYBOARDS, "" + getUseMultipleKeyboards(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_ACCESSIBILITY_SAY_TEXT_ON_AUTO_REPLACE, "" + getAccessibilitySayTextOnAutoReplace(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_ADVANCED_USER_TESTING, "" + getAdvancedUserTesting(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_USER_TESTING_LOG_ACTIVATED, "" + getUserTestingLogActivated(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_EXPERIMENTAL_SETTINGS_ACTIVATED, "" + getExperimentalSettingsActivated(context));
    	node.setAttribute(XML_ATTRIBUTE_NAME_DEV_SETTING_1, "" + getDevelopmentSetting1(context));
    	node.setAttribute(XML_KEY_REPEATS_PER_MINUTE, "" + getKeyRepeatsPerMinute(context));
    	// Written only when a language has been stored; the importer then leaves the current value
    	// alone if the attribute is absent.
    	if (getLastLanguageISO639_1(context) != null) {
        	node.setAttribute(XML_LAST_LANGUAGE_ISO639_1, "" + getLastLanguageISO639_1(context));
    	}
    	// Templates and user-defined keys go in as sub-nodes, and the node is written to the file
    	// only after all attributes and sub-nodes are in place.
    	getTemplates(context).addAsSubNode(node);
    	getUserDefinedKeys(context).addAsSubNode(node);
    	node.write(file);
    }
    
    /**
     * Each setter commits on its own, so an exception partway, such as an unknown skin type or
     * unparsable color, leaves earlier settings already stored and later ones unchanged. Missing
     * attributes take the import's defaults, some unlike the getters': useGap becomes true and the
     * tab mode LIFT, while getUseGap and getAcessibilityTabMode fall back to false and DOUBLE_TAB.
     */
    public static void importFromXMLFile(Context context, File file) throws Exception{
    	EasyXMLNode node = EasyXMLNode.read(file);
    	if (!XML_ROOT_NODE_NAME.equals(node.getName())){
    		throw new Exception("Wrong root node name: '" + node.getName() + "', expected: '" + XML_ROOT_NODE_NAME + "'");
    	}
    	// Look and layout names are stored as given, even when empty or unknown on this device;
    	// getCurrentLookName and getCurrentLayoutName fall back on read.
    	setCurrentLook(context, node.getAttribute(XML_ATTRIBUTE_NAME_LOOK_NAME, ""));
    	setCurrentLayout(context, node.getAttribute(XML_ATTRIBUTE_NAME_LAYOUT_NAME, ""), "import XML file: " + file);
    	// A missing attribute gives null, which setString stores as "".
    	setSimpleModeLayoutName(context, node.getAttribute(XML_ATTRIBUTE_NAME_LAYOUT_NAME_SIMPLE_MODE, null));
    	setCurrentLandscapeLayout(context, node.getAttribute(XML_ATTRIBUTE_NAME_LANDSCAPE_LAYOUT_NAME, ""));
    	setGapWidthShare(context, node.getAttributeAsDouble(XML_ATTRIBUTE_NAME_GAP_WIDTH_SHARE, DEFAULT_GAP_WIDTH_SHARE));
    	setUseGap(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_USE_GAP, true));
    	setVibrateOnKeyPress(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_VIBRATE_ON_KEY_PRESS, false));
    	setClickSoundOnKeyPressEnabled(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_CLICK_SOUND_ON_KEY_PRESS_ENABLED, false));
    	setClickSoundOnKeyPressVolume(context, node.getAttributeAsFloat(XML_ATTRIBUTE_NAME_CLICK_SOUND_ON_KEY_PRESS_VOLUME, 1));
    	setSoundOnAutoReplaceEnabled(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_SOUND_ON_AUTO_REPLACE_ENABLED, false));
    	setSoundOnAutoReplaceVolume(context, node.getAttributeAsFloat(XML_ATTRIBUTE_NAME_SOUND_ON_AUTO_REPLACE_PRESS_VOLUME, 1));
    	setHighlightPressedKeys(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_HIGHLIGHT_PRESSED_KEYS, true));
    	setEnableOpenKeyboardNotification(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_ENABLE_OPEN_KEYBOARD_NOTIFICATION, false));
    	setAutoCapitalize(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_AUTO_CAPITALIZE, true));
    	setAutoCorrect(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_AUTO_CORRECT, true));
    	setCustomColorRed(context, node.getAttributeAsInt(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_RED, 0));
    	setCustomColorGreen(context, node.getAttributeAsInt(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_GREEN, 0));
    	setCustomColorBlue(context, node.getAttributeAsInt(XML_ATTRIBUTE_NAME_CUSTOM_COLOR_BLUE, 0));
    	
    	// Must follow the three RGB setters: getCustomColor reads them back through the cache, and
    	// moving it earlier would derive the defaults below from the old color.
    	int customColor = getCustomColor(context);    	
    	// A missing or empty background or alt text color is derived from the imported custom
    	// color, while the main text color defaults to white.
    	setCustomKeyboardBackgroundColor(context, readColor(node, XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEYBOARD_BACKGROUND, BrightKeyboardUtil.generateKeyboardBackgroundColor(customColor)));
    	setCustomKeyMainTextColor(context, readColor(node, XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEY_MAIN_TEXT, DEFAULT_CUSTOM_COLOR_KEY_MAIN_TEXT));
    	setCustomKeyAltTextColor(context, readColor(node, XML_ATTRIBUTE_NAME_CUSTOM_COLOR_KEY_ALT_TEXT, BrightKeyboardUtil.generateAltColor(customColor)));
    	
    	setCustomImageTransparancy(context, node.getAttributeAsDouble(XML_ATTRIBUTE_NAME_CUSTOM_IMAGE_TRANSPARANCY, DEFAULT_CUSTOM_IMAGE_TRANSPARANCY));
    	setCustomImagePath(context, node.getAttribute(XML_ATTRIBUTE_NAME_CUSTOM_IMAGE_PATH, ""));
    	// parseSkinType ends the import with an exception for text that names no constant, which
    	// includes the empty default used when the attribute is missing.
    	setSkinType(context, parseSkinType(node.getAttribute(XML_ATTRIBUTE_NAME_SKIN_TYPE, "")));
    	setAccessibilityTabMode(context, parseAccessiblityTabMode(node.getAttribute(XML_ATTRIBUTE_NAME_ACCESSIBILITY_TAB_MODE, "" + AccessibilityTabMode.LIFT)));
    	setPortraitKeyboardHeightScale(context, node.getAttributeAsDouble(XML_ATTRIBUTE_NAME_PORTRAIT_KEYBOARD_HEIGHT_SCALE, 1));
    	setLandscapeKeyboardHeightScale(context, node.getAttributeAsDouble(XML_ATTRIBUTE_NAME_LANDSCAPE_KEYBOARD_HEIGHT_SCALE, 1));
    	setSetupKeyboardLayoutFinished(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_SETUP_KEYBOARD_LAYOUT_FINISHED, false));
    	setSetupLookFinished(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_SETUP_LOOK_FINISHED, false));
    	setSetupFinishScreenFinished(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_SETUP_FINISH_SCREEN_FINISHED, false));
    	setTextSize(context, node.getAttributeAsDouble(XML_ATTRIBUTE_NAME_TEXT_SIZE, DEFAULT_TEXT_SIZE));
    	setDifferentVoiceForUpperAndLowerCase(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_DIFFERENT_VOICE_FOR_UPPER_AND_LOWER_CASE, true));
    	setPhoneticFeedback(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_PHONETIC_FEEDBACK, false));
    	setAccessibilityEnableSpeech(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_ACCESSIBILITY_ENABLE_SPEECH, true));
    	setAccessibilityVibrateOnSwipe(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_ACCESSIBILITY_VIBRATE_ON_SWIPE, false));
    	setSpeechRate(context, node.getAttributeAsDouble(XML_ATTRIBUTE_NAME_SPEECH_RATE, DEFAULT_SPEECH_RATE));
    	setSpeechPitch(context, node.getAttributeAsDouble(XML_ATTRIBUTE_NAME_SPEECH_PITCH, DEFAULT_SPEECH_PITCH));
    	setKeyRepeatsPerMinute(context, node.getAttributeAsDouble(XML_KEY_REPEATS_PER_MINUTE, DEFAULT_KEY_REPEATS_PER_MINUTE));
    	// Each list attribute is split on newlines, the same separator the export used to join it.
    	setLandscapeKeyboardLayoutNames(context, EasyUtil.getAllTokens(node.getAttribute(XML_ATTRIBUTE_NAME_LANDSCAPEE_KEYBOARD_NAMES, ""), DEFAULT_LIST_ITEM_SEPARATOR));
    	setCustomAutoCorrectLanguages(context, EasyUtil.getAllTokens(node.getAttribute(XML_ATTRIBUTE_NAME_CUSTOM_AUTO_CORRECT_LANGUAGES, ""), DEFAULT_LIST_ITEM_SEPARATOR));
    	setPortraitKeyboardLayoutNames(context, EasyUtil.getAllTokens(node.getAttribute(XML_ATTRIBUTE_NAME_PORTRAIT_KEYBOARD_NAMES, ""), DEFAULT_LIST_ITEM_SEPARATOR));
    	setDifferentKeyboardsForDifferentScreenOrientations(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_DIFFERENT_KEYBOARDS_FOR_DIFFERENT_SCREEN_ORIENTATIONS, false));
    	setUseMultipleKeyboards(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_USE_MULTIPLE_KEYBOARDS, false));
    	setAccessibilitySayTextOnAutoReplace(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_ACCESSIBILITY_SAY_TEXT_ON_AUTO_REPLACE, false));
    	setAdvancedUserTesting(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_ADVANCED_USER_TESTING, false));
    	setUserTestingLogActivated(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_USER_TESTING_LOG_ACTIVATED, false));
    	setExperimentalSettingsActivated(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_EXPERIMENTAL_SETTINGS_ACTIVATED, false));
    	setDevelopmentSettings1(context, node.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_DEV_SETTING_1, false));
    	
    	
    	// A missing attribute, or the text "null" that exportToXMLFile writes when no file is set,
    	// clears the monitored file. Any other text becomes a File.
    	String test = node.getAttribute(XML_ATTRIBUTE_NAME_MONITORED_LOG_FILE, null);
    	if ((test == null) || "null".equals(test)){
    		setMonitoredLogFile(context, null);
    	} else {
    		setMonitoredLogFile(context, new File(test));
    	}
    	setLogFileMonitorScale(context, node.getAttributeAsFloat(XML_ATTRIBUTE_NAME_LOG_FILE_MONITOR_SCALE_FACTOR, DEFAULT_LOG_FILE_MONITOR_SCALE));
    	
    	// Unlike most settings, the last language is only overwritten when the file has the
    	// attribute; otherwise the current stored value stays.
    	test = node.getAttribute(XML_LAST_LANGUAGE_ISO639_1, null);
    	if (test != null) {
    		setLastLanguageISO639_1(context, test);
    	}

    	// Both collections are rebuilt from the node's sub-nodes and stored as XML strings through
    	// their setters.
    	setTemplates(context, TemplateCollection.readAsSubNode(node));
    	setUserDefinedKeys(context, UserDefinedKeysCollection.readAsSubNode(node));
    }

	/**
	 * Missing and empty attributes both yield the default; any other text goes to
	 * ColorFormat.parseColor, and any exception it throws ends the import.
	 */
	private static Integer readColor(EasyXMLNode node, String name, Integer defaultValue) throws Exception {
		String sValue = node.getAttribute(name, null, null);
	    Integer result;
	    if ((sValue == null) || (sValue.length()==0)){
	    	result = defaultValue;
	    } else {
	    	result = ColorFormat.parseColor(sValue);
	    }
	    return result;
	}

	/**
	 * Enum.valueOf throws IllegalArgumentException for text matching no constant and
	 * NullPointerException for null; either propagates out of importFromXMLFile.
	 */
	private static SkinType parseSkinType(String value) throws Exception {
		SkinType result = SkinType.valueOf(value);
	    if (result == null){
	    	throw new Exception("Could not read skin type from text '" + value + "'");
	    }
	    return result;
	}

	/**
	 * Parses the exported constant name back with Enum.valueOf; unknown text ends the import the
	 * same way as in parseSkinType.
	 */
	private static AccessibilityTabMode parseAccessiblityTabMode(String value) throws Exception {
		AccessibilityTabMode result = AccessibilityTabMode.valueOf(value);
	    if (result == null){
	    	throw new Exception("Could not read accessibility tab mode from text '" + value + "'");
	    }
	    return result;
	}


	/**
	 * Preference key for key repeats per minute; its text matches the XML attribute name.
	 */
	private static final String PREF_KEY_REPEATS_PER_MINUTE = "keyRepeatsPerMinute";

	
	/**
	 * Preference keys name the stored entries; renaming one orphans the value already stored under
	 * the old text and its getter falls back to the default.
	 */
	private static final String PREF_NAME_EDITOR_CURRENT_SUB_LAYOUT_NAME = "editorCurrentSubLayoutName";
	/**
	 * Both editor keys are kept apart from the keyboard's own sub-layout setting and are neither
	 * exported nor imported.
	 */
	private static final String PREF_NAME_EDITOR_CURRENT_EDITED_KEY_INDEX = "editorCurrentEditedKeyIndex";
	private static final String PREF_NAME_SUB_LAYOUT_NAME = "subLayoutName";
	private static final String PREF_NAME_CUSTOM_IMAGE_PATH = "customImagePath";
	private static final String PREF_NAME_CODE = "code";
	private static final String PREF_NAME_USE_GAP = "useGAP";
	private static final String PREF_NAME_GAP_WIDTH_SHARE = "gapWidthShare";
	private static final String PREF_NAME_VIBRATE_ON_KEY_PRESS = "vibrateOnKeyPress";
	private static final String PREF_NAME_CLICK_SOUND_ON_KEY_PRESS_ENABLED = "clickSoundOnKeyPressEnabled";
	private static final String PREF_NAME_SOUND_ON_AUTO_REPLACE_ENABLED = "soundOnAutoReplaceEnabled";
	private static final String PREF_NAME_CLICK_SOUND_ON_KEY_PRESS_VOLUME = "clickSoundOnKeyPressVolume";
	private static final String PREF_NAME_SOUND_ON_AUTO_REPLACE_PRESS_VOLUME = "clickSoundOnAutoReplaceVolume";
	private static final String PREF_NAME_AUTO_CAPITALIZE = "autoCapitalize";
	private static final String PREF_NAME_AUTO_CORRECT = "autoCorrect";
	private static final String PREF_NAME_HIGHLIGHT_PRESSED_KEYS = "highlightPressedKeys"; 
	private static final String PREF_NAME_ENABLE_OPEN_KEYBOARD_NOTIFICATION = "enableOpenKeyboardNotification";
	
	private static final String PREF_NAME_CLIPBOARD_HISTORY_ENABLED = "clipboardHistoryEnabled";
	
	private static final String PREF_NAME_SKIN_TYPE = "skinType";
	private static final String PREF_NAME_ACCESSIBILITY_TAB_MODE = "accessibilityTabMode";
	private static final String PREF_NAME_ACCESSIBILITY_ENABLE_SPEECH = "accessibilityEnableSpeech";
	private static final String PREF_NAME_ACCESSIBILITY_SAY_TEXT_ON_AUTO_REPLACE = "accessibilitySayTextOnAutoReplace";
	private static final String PREF_NAME_ACCESSIBILITY_VIBRATE_ON_SWIPE = "accessibilityVibrateOnSwipe";
	private static final String PREF_NAME_ADVANCED_USER_TESTING = "advancedUserTesting";
	private static final String PREF_NAME_CUSTOM_COLOR_RED = "customColorRed";
	private static final String PREF_NAME_CUSTOM_COLOR_GREEN = "customColorGreen";
	private static final String PREF_NAME_CUSTOM_COLOR_BLUE = "customColorBlue";
	private static final String PREF_NAME_PORTRAIT_KEYBOARD_HEIGHT_SCALE = "portraitKeyboardHeightScale";
	private static final String PREF_NAME_LANDSCAPE_KEYBOARD_HEIGHT_SCALE = "landscapeKeyboardHeightScale";
	
	
	private static final String PREF_NAME_SIMPLE_MODE_LAYOUT_NAME = "simpleModeLayoutName";

	private static final String PREF_NAME_LAYOUT_NAME = "layoutName";
	private static final String PREF_NAME_LOOK_NAME = "lookName";
	private static final String PREF_NAME_CUSTOM_COLOR_KEYBOARD_BACKGROUND = "customColorKeyboardBackground";
	private static final String PREF_NAME_CUSTOM_COLOR_KEY_MAIN_TEXT = "customColorKeyMainText";
	private static final String PREF_NAME_CUSTOM_COLOR_KEY_ALT_TEXT = "customColorKeyAltText";
	private static final String PREF_NAME_CUSTOM_IMAGE_TRANSPARENCY = "customImageTransparancy";
	private static final String PREF_NAME_USER_TESTING_LOG_ACTIVATED = "userTestingLogActivated";

	private static final String PREF_NAME_LANDSCAPE_LAYOUT_NAME = "landscapeLayoutName";

	private static final String PREF_NAME_EXPERIMENTAL_SETTINGS_ACTIVATED = "experimentalSettingsActivated";

	private static final String PREF_NAME_DEV_SETTING_1 = "devSetting1";
	
	private static final String PREF_NAME_SETUP_KEYBOARD_LAYOUT_FINISHED = "setupKeyboardLayoutFinished";
	private static final String PREF_NAME_SETUP_LOOK_FINISHED = "setupLookFinished";
	private static final String PREF_NAME_SETUP_FINISH_SCREEN_FINISHED = "setupFinishScreenFinished";
	private static final String PREF_NAME_TEXT_SIZE = "textSize";
	private static final String PREF_NAME_SPEECH_RATE = "speechRate";
	private static final String PREF_NAME_SPEECH_PITCH = "speechPitch";
	private static final String PREF_NAME_DIFFERENT_VOICE_FOR_UPPER_AND_LOWER_CASE = "differentVoiceForUpperAndLowerCase";
	private static final String PREF_NAME_PHONETIC_FEEDBACK = "phoneticFeedback";
	/**
	 * The dev log key is read and written only by addToDevLog and getDevLog, never through the
	 * caches.
	 */
	private static final String PREF_NAME_DEV_LOG = "devLog";
    private static final String PREF_NAME_USER_DEFINED_KEYS = "userDefinedKeys";
    private static final String PREF_NAME_TEMPLATES = "templates";
    private static final String PREF_NAME_MONITORED_LOG_FILE = "monitoredLogFile";

	// value = float
	private static final String PREF_NAME_LOG_FILE_MONITOR_SCALE_FACTOR = "logFileMonitorScale";
	private static final String PREF_NAME_VERSION_CODE = "versionCode";

	/**
	 * Holds the landscape layout names as one newline-joined string.
	 */
	private static final String PREF_NAME_LANDSCAPEE_KEYBOARD_NAMES = "landscapeKeyboardNames";

	public static void setEditorCurrentSubLayoutName(Context context, String value) {
		setString(context, PREF_NAME_EDITOR_CURRENT_SUB_LAYOUT_NAME, value);
	}


	public static void setEditorCurrentEditedKeyIndex(Context context, int value) {
		setInt(context, PREF_NAME_EDITOR_CURRENT_EDITED_KEY_INDEX, value);
	}


	public static String getEditorCurrentSubLayoutName(Context context) {
		return getString(context, PREF_NAME_EDITOR_CURRENT_SUB_LAYOUT_NAME, null);
	}


	/**
	 * Index 0 when the editor has stored nothing yet.
	 */
	public static int getEditorCurrentEditedKeyIndex(Context context) {
		return getInt(context, PREF_NAME_EDITOR_CURRENT_EDITED_KEY_INDEX, 0);
	}
	
	/**
	 * Not stored: both of these follow the build's accessibility check on every call and have no
	 * setters.
	 */
	public static boolean getAccessibilitySayKeyOnSwipe(Context context){
		return BrightKeyboardUtil.isABlindAccessibilityVersion();
	}
	
	public static boolean getAccessibilityDoubleTouchToType(Context context){
		return BrightKeyboardUtil.isABlindAccessibilityVersion();
	}


	/**
	 * Setup progress flags default to false, so a fresh install starts setup from the beginning.
	 */
	public static boolean getSetupKeyboardLayoutFinished(Context context) {
		return getBoolean(context, PREF_NAME_SETUP_KEYBOARD_LAYOUT_FINISHED, false);
	}
	
	public static boolean getSetupLookFinished(Context context) {
		return getBoolean(context, PREF_NAME_SETUP_LOOK_FINISHED, false);
	}


	public static void setSetupKeyboardLayoutFinished(Context context, boolean value) {
		setBoolean(context, PREF_NAME_SETUP_KEYBOARD_LAYOUT_FINISHED, value);
	}
	
	public static void setSetupLookFinished(Context context, boolean value) {
		setBoolean(context, PREF_NAME_SETUP_LOOK_FINISHED, value);
	}


	public static boolean getSetupFinishScreenFinished(Context context) {
		return getBoolean(context, PREF_NAME_SETUP_FINISH_SCREEN_FINISHED, false);
	}

	public static void setSetupFinishScreenFinished(Context context, boolean value) {
		setBoolean(context, PREF_NAME_SETUP_FINISH_SCREEN_FINISHED, value);
	}


	/**
	 * The key text matches the XML attribute name used by export and import.
	 */
	private static final String PREF_NAME_LAST_LANGUAGE_ISO639_1 = "lastLanguageISO369_1";

	public static String getLastLanguageISO639_1(Context context) {
		return getString(context, PREF_NAME_LAST_LANGUAGE_ISO639_1, null);
	}


	public static void setLastLanguageISO639_1(Context context, String value) {
		setString(context, PREF_NAME_LAST_LANGUAGE_ISO639_1, value);
	}
	
	/**
	 * Alias of the list separator so stored keyboard name lists and exported ones use the same
	 * character.
	 */
	private static final char KEYBOARD_NAME_SEPARATOR = DEFAULT_LIST_ITEM_SEPARATOR;

	/**
	 * Joins the names with newlines and stores them as a single string.
	 */
	public static void setLandscapeKeyboardLayoutNames(Context context, List<String> value) throws Exception {
		setString(context, PREF_NAME_LANDSCAPEE_KEYBOARD_NAMES, EasyUtil.toString(value, "", "", "" + KEYBOARD_NAME_SEPARATOR));
	}


	/**
	 * Splits the stored string on newlines; the unset default "" is split as well, so no null
	 * check is done here.
	 */
	public static List<String> getLandscapeKeyboardLayoutNames(Context context) throws Exception {
		return EasyUtil.getAllTokens(getString(context, PREF_NAME_LANDSCAPEE_KEYBOARD_NAMES, ""), KEYBOARD_NAME_SEPARATOR);
	}


	private static final String PREF_NAME_CUSTOM_AUTO_CORRECT_LANGUAGES = "customAutoCorrectLanguages";
	
	/**
	 * A null list is stored the same way as an empty one.
	 */
	public static void setCustomAutoCorrectLanguages(Context context, List<String> value) throws Exception {
		setString(context, PREF_NAME_CUSTOM_AUTO_CORRECT_LANGUAGES, EasyUtil.toString(EasyUtil.nullValue(value, new ArrayList<String>()), "", "", "" + KEYBOARD_NAME_SEPARATOR));
	}


	/**
	 * An empty result is turned into null, so after setting either null or an empty list this
	 * getter returns null; export swaps that null for an empty list before writing.
	 */
	public static List<String> getCustomAutoCorrectLanguages(Context context) throws Exception {
		List<String> result = EasyUtil.getAllTokens(getString(context, PREF_NAME_CUSTOM_AUTO_CORRECT_LANGUAGES, ""), KEYBOARD_NAME_SEPARATOR);
		if (result.isEmpty()) {
			return null;
		}
		return result;
	}


	private static final String PREF_NAME_PORTRAIT_KEYBOARD_NAMES = "portraitKeyboardNames";

	
	/**
	 * Stored in the same newline-joined form as the landscape names.
	 */
	public static void setPortraitKeyboardLayoutNames(Context context, List<String> value) throws Exception {
		setString(context, PREF_NAME_PORTRAIT_KEYBOARD_NAMES, EasyUtil.toString(value, "", "", "" + KEYBOARD_NAME_SEPARATOR));
	}


	public static List<String> getPortraitKeyboardLayoutNames(Context context) throws Exception {
		return EasyUtil.getAllTokens(getString(context, PREF_NAME_PORTRAIT_KEYBOARD_NAMES, ""), KEYBOARD_NAME_SEPARATOR);
	}
	
	
	private static final String PREF_NAME_DIFFERENT_KEYBOARDS_FOR_DIFFERENT_SCREEN_ORIENTATIONS = "differentKeyboardsForDifferentScreenOrientations";
	
	/**
	 * Defaults to false when unset; export and import carry it under the same name.
	 */
	public static boolean getDifferentKeyboardsForDifferentScreenOrientations(Context context) {
		return getBoolean(context, PREF_NAME_DIFFERENT_KEYBOARDS_FOR_DIFFERENT_SCREEN_ORIENTATIONS, false);
	}


	public static void setDifferentKeyboardsForDifferentScreenOrientations(Context context, boolean value) {
		setBoolean(context, PREF_NAME_DIFFERENT_KEYBOARDS_FOR_DIFFERENT_SCREEN_ORIENTATIONS, value);
	}
	


	private static final String PREF_NAME_USE_MULTIPLE_KEYBOARDS = "useMultipleKeyboards";
	
	/**
	 * Defaults to false when unset; the setter writes through the boolean cache like the other
	 * flags.
	 */
	public static boolean getUseMultipleKeyboards(Context context) {
		return getBoolean(context, PREF_NAME_USE_MULTIPLE_KEYBOARDS, false);
	}


	public static void setUseMultipleKeyboards(Context context, boolean value) {
		setBoolean(context, PREF_NAME_USE_MULTIPLE_KEYBOARDS, value);
	}
	

}
