/*
 * Loads per-app keyboard settings from the raw XML resource app_settings into a map keyed by each
 * entry's package attribute. The root element must be named AppSettings, and each app child
 * becomes one AppSettings object. An attribute left out falls back to the same constant used to
 * build DEFAULT_APP_SETTINGS, so the parsed entries and the shared default agree. The default
 * object is built once, in the static initializer, before any instance exists.
 */
package de.renlezo.brightkeyboard.util;

import android.content.res.Resources;

import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.util.Map;
import java.util.TreeMap;

public class AppSettingsLogic {
    private static final String XML_ROOT_NODE_NAME = "AppSettings";
    private static final String XML_ITEM_NODE_NAME = "app";

    private static final String XML_NAME_ATTRIBUTE_NAME = "package";
    private static final String XML_ATTRIBUTE_NAME_AUTO_CAPITALIZATION_POSSIBLE = "autoCapitalizationPossible";
    private static final String XML_ATTRIBUTE_NAME_LINE_BREAK_AS_KEY_CODE = "lineBreakAsKeyCode";
    private static final String XML_ATTRIBUTE_NAME_KEY_CODE_RECEIVER = "keyCodeReceiver";
    private static final String XML_ATTRIBUTE_NAME_TYPE_TEXT_DELAY_PER_CHAR = "typeTextDelayPerChar";

    private static final boolean DEFAULT_VALUE_AUTO_CAPITALIZATION_POSSIBLE = true;
    private static final boolean DEFAULT_VALUE_LINE_BREAK_AS_KEY_CODE = false;
    private static final boolean DEFAULT_VALUE_KEY_CODE_RECEIVER = false;
    private static final int DEFAULT_VALUE_TYPE_TEXT_DELAY_PER_CHAR = 20;


    /**
     * One shared mutable instance, not a copy. Calling a setter on it changes the defaults seen by
     * every caller that holds it.
     */
    public static final AppSettings DEFAULT_APP_SETTINGS;
    static {
        DEFAULT_APP_SETTINGS = createDefaultSettings();
    }

    /**
     * Uses the same four DEFAULT_VALUE constants that readAppSettings passes as attribute
     * fallbacks, so an XML entry with no attributes equals this object field for field.
     */
    private static AppSettings createDefaultSettings(){
        AppSettings result = new AppSettings();
        result.setAutoCapitalizationPossible(DEFAULT_VALUE_AUTO_CAPITALIZATION_POSSIBLE);
        result.setLineBreakAsKeyCode(DEFAULT_VALUE_LINE_BREAK_AS_KEY_CODE);
        result.setKeyCodeReceiver(DEFAULT_VALUE_KEY_CODE_RECEIVER);
        result.setTypeTextDelayPerChar(DEFAULT_VALUE_TYPE_TEXT_DELAY_PER_CHAR);
        return result;
    }

    private final Resources resources;

    public AppSettingsLogic(Resources resources) {
        this.resources = resources;
    }

    /**
     * Parses the resource again on every call and returns a new TreeMap, so the package names come
     * back in sorted order. If a package name appears twice, put keeps only the later entry.
     * Errors from parsing, from assertName and from the package lookup are not caught here and
     * propagate to the caller.
     */
    public Map<String, AppSettings> readAppSettings() throws Exception{
        Map<String, AppSettings> result = new TreeMap<>();
        EasyXMLNode rootNode = BrightKeyboardUtil.getXMLRootNode(resources, R.raw.app_settings);
        rootNode.assertName(XML_ROOT_NODE_NAME);
        for(EasyXMLNode itemNode : rootNode.getChildren(XML_ITEM_NODE_NAME)){
            AppSettings setting = new AppSettings();
            setting.setAutoCapitalizationPossible(itemNode.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_AUTO_CAPITALIZATION_POSSIBLE, DEFAULT_VALUE_AUTO_CAPITALIZATION_POSSIBLE));
            setting.setLineBreakAsKeyCode(itemNode.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_LINE_BREAK_AS_KEY_CODE, DEFAULT_VALUE_LINE_BREAK_AS_KEY_CODE));
            setting.setKeyCodeReceiver(itemNode.getAttributeAsBoolean(XML_ATTRIBUTE_NAME_KEY_CODE_RECEIVER, DEFAULT_VALUE_KEY_CODE_RECEIVER));
            // Read as an int. With the attribute absent, an entry gets a delay of 20.
            setting.setTypeTextDelayPerChar(itemNode.getAttributeAsInt(XML_ATTRIBUTE_NAME_TYPE_TEXT_DELAY_PER_CHAR, DEFAULT_VALUE_TYPE_TEXT_DELAY_PER_CHAR));
            result.put(itemNode.getAttributeAsStringOrException(XML_NAME_ATTRIBUTE_NAME), setting);
        }
        return result;
    }

}
