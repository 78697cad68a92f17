/*
 * Models one keyboard key: parsed from an XML key node, placed as pixel rectangles, painted on a
 * Canvas for the current modifier states, and written back to XML by the layout editor. read calls
 * readConfig to build config-only keys (a space key may add a switch-keyboard key), then
 * readKeyInstance turns grid units into btnShape and drawShape and resolves looks, labels,
 * diacritics and label images; draw and getLabel need that second step. Every instance shares the
 * lastID counter, whose values drive equals and the last tie-break of compareTo, and
 * scaledImagesCache, which shares scaled bitmaps between keys.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.Pair;

import de.renlezo.brightkeyboard.BrightKeyboardView.KeyCode;
import de.renlezo.brightkeyboard.BrightKeyboardView.ModifierMode;
import de.renlezo.brightkeyboard.DiacriticUtil.Diacritic;
import de.renlezo.brightkeyboard.editor.EditKeyboardUtil;
import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyCacheMap;
import de.renlezo.generalclasses.bl.EasyDurationNode;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Keys order by configTop, then configLeft, then the remaining config fields and finally id, so a
 * sorted list reads row by row from the top left. Two keys are equal only when they share an id,
 * and ids come from one counter, so a copy made by copyValues never equals its source.
 */
public class BrightKeyboardKey implements Comparable<BrightKeyboardKey>{
    /**
     * The constructor hands out the current value and then increments it, so keys get ids 0, 1, 2
     * and so on in creation order; the counter is static and shared by every key.
     */
    private static long lastID = 0;
    private long id;
    /**
     * State of a modifier such as shift or alt; getLook maps DOWN to lookDown and LOCK to lookLock
     * for the matching modifier key, and draw and getLabel treat anything but UP as active.
     */
    public static enum KeyState{UP, DOWN, LOCK};
    
    /**
     * Accepted values of the keyType attribute; parseConfigType reads them, toXMLValue(KeyType)
     * writes them and KEY_TYPE_NAMES lists them for validation, so a new type needs an entry in
     * all three places.
     */
    private static final String KEY_TYPE_NAME_PLAIN_LETTER = "plainLetter";
    private static final String KEY_TYPE_NAME_PLAIN = "plain";
    private static final String KEY_TYPE_NAME_TEXT = "text";
    private static final String KEY_TYPE_NAME_CUSTOM_CODE = "customCode";
    private static final String KEY_TYPE_NAME_OPTION = "option";
    private static final String KEY_TYPE_NAME_FUNCTION = "function";
    private static final String KEY_TYPE_NAME_SHIFT = "shift";
    private static final String KEY_TYPE_NAME_CAPS_LOCK = "capsLock";
    private static final String KEY_TYPE_NAME_ALT = "alt";
    private static final String KEY_TYPE_NAME_CONTROL = "control";
    private static final String KEY_TYPE_NAME_SYSTEM_SYMBOL = "systemSymbol";
    private static final String KEY_TYPE_NAME_LABEL = "label";

    
    /**
     * The key type decides which Looks readKeyInstance assigns, how draw lays out the labels and
     * which attributes addKeyXMLNode writes; PLAIN_LETTER keys show one upper-case label that draw
     * turns lower case while shift is UP and caps lock is off.
     */
    public static enum KeyType{
        PLAIN_LETTER,
        PLAIN,
        TEXT,
        CUSTOM_CODE,
        OPTION,
        SHIFT,
        CAPS_LOCK,
        ALT,
        CONTROL,
        FUNCTION,
        SYSTEM_SYMBOL,
        LABEL,
    }

    /**
     * Reference size for calculateFactorByKeySizeInCM: a key whose shorter side is 0.25 cm yields
     * factor 1 at scale 1.
     */
    private static final double NORMAL_KEY_HEIGHT_IN_CM = 0.25;
    
    /**
     * readKeyInstance places keys by split mode: LEFT keeps the position, RIGHT shifts right by
     * splitMargin, STRETCH widens the key by splitMargin, and ONLY_IN_GAP starts at half the
     * screen width and is kept only while a gap exists and the key fits inside it. The
     * SPLIT_MODE_NAME strings are the XML values for these modes.
     */
    public static enum SplitMode{LEFT, RIGHT, STRETCH, ONLY_IN_GAP};
    private static final String SPLIT_MODE_NAME_LEFT = "left";
    private static final String SPLIT_MODE_NAME_RIGHT = "right";
    private static final String SPLIT_MODE_NAME_STRETCH = "stretch";
    private static final String SPLIT_MODE_NAME_ONLY_IN_GAP = "onlyInGap";
    
    /**
     * readConfig checks keyType against this set before parsing so the error message can list
     * every allowed name; being a TreeSet, the names appear in alphabetical order.
     */
    private static final SortedSet<String> KEY_TYPE_NAMES = new TreeSet<>(Arrays.asList(KEY_TYPE_NAME_PLAIN, KEY_TYPE_NAME_PLAIN_LETTER, KEY_TYPE_NAME_TEXT, KEY_TYPE_NAME_CUSTOM_CODE, KEY_TYPE_NAME_FUNCTION, KEY_TYPE_NAME_OPTION, KEY_TYPE_NAME_SHIFT, KEY_TYPE_NAME_CAPS_LOCK, KEY_TYPE_NAME_ALT, KEY_TYPE_NAME_CONTROL, KEY_TYPE_NAME_SYSTEM_SYMBOL, KEY_TYPE_NAME_LABEL));
    /**
     * Attribute names of a key node, read by readConfig and written by addKeyXMLNode; changing one
     * changes the file format, and layouts saved with the old name would no longer supply that
     * attribute.
     */
    private static final String SPLIT_MODE_ATTRIBUTE_NAME = "splitMode";
    private static final String PLAIN_CHAR_ATTRIBUTE_NAME = "plain";
    private static final String SHIFT_CHAR_ATTRIBUTE_NAME = "shift";
    private static final String ALT_CHAR_ATTRIBUTE_NAME = "alt";
    private static final String TOP_ATTRIBUTE_NAME = "top";
    private static final String WIDTH_ATTRIBUTE_NAME = "width";
    private static final String HEIGHT_ATTRIBUTE_NAME = "height";
    private static final String KEY_TYPE_ATTRIBUTE_NAME = "keyType";
    private static final String KEY_CODE_ATTRIBUTE_NAME = "keyCode";
    private static final String LABEL_IMAGE_ATTRIBUTE_NAME = "labelImage";
    private static final String EXPLICIT_LABEL_ATTRIBUTE_NAME = "label";
    private static final String TARGET_LAYOUT_PLAIN_ATTRIBUTE_NAME = "targetLayout";
    private static final String TARGET_LAYOUT_SHIFT_ATTRIBUTE_NAME = "targetLayoutShift";
    private static final String TARGET_LAYOUT_ALT_ATTRIBUTE_NAME = "targetLayoutAlt";
    private static final String NEXT_LAYOUT_ATTRIBUTE_NAME = "nextLayout";
    private static final String LEFT_ATTRIBUTE_NAME = "left";
    private static final String CUSTOM_CODE_VALUE_ATTRIBUTE_NAME = "customCodeValue";
    private static final String CUSTOM_CODE_ALT_ATTRIBUTE_NAME = "customCodeAlt";
    private static final String CUSTOM_CODE_SHIFT_ATTRIBUTE_NAME = "customCodeShift";
    private static final String CUSTOM_CODE_CONTROL_ATTRIBUTE_NAME = "customCodeControl";
    
    /**
     * Accepted values of the keyCode attribute; parseKeyCode maps each to a KeyCode and
     * toXMLValue(KeyCode) maps back, so both chains must list the same pairs.
     */
    private static final String KEY_CODE_NAME_BACKSPACE = "backspace";
    private static final String KEY_CODE_NAME_SHIFT = "shift";
    private static final String KEY_CODE_NAME_ALT = "alt";
    private static final String KEY_CODE_NAME_CONTROL = "control";
    private static final String KEY_CODE_NAME_SYSTEM_SYMBOL = "systemSymbol";
    private static final String KEY_CODE_NAME_LABEL = "label";
    private static final String KEY_CODE_CLIPBOARD_HISTORY_SCROLL_UP = "clipboardHistoryScrollUp";
    private static final String KEY_CODE_CLIPBOARD_HISTORY_SCROLL_DOWN = "clipboardHistoryScrollDown";
    private static final String KEY_CODE_CLIPBOARD_HISTORY_ENTRY_1 = "clipboardHistoryEntry1";
    private static final String KEY_CODE_CLIPBOARD_HISTORY_ENTRY_2 = "clipboardHistoryEntry2";
    private static final String KEY_CODE_CLIPBOARD_HISTORY_ENTRY_3 = "clipboardHistoryEntry3";
    private static final String KEY_CODE_CLIPBOARD_HISTORY_ENTRY_4 = "clipboardHistoryEntry4";
    private static final String KEY_CODE_CLIPBOARD_HISTORY_ENTRY_5 = "clipboardHistoryEntry5";
    private static final String KEY_CODE_CLEAR_CLIPBOARD_HISTORY = "clearClipboardHistory";
    private static final String KEY_CODE_USER_DEFINED_KEY_1 = "userDefinedKey1";
    private static final String KEY_CODE_USER_DEFINED_KEY_2 = "userDefinedKey2";
    private static final String KEY_CODE_USER_DEFINED_KEY_3 = "userDefinedKey3";
    private static final String KEY_CODE_USER_DEFINED_KEY_4 = "userDefinedKey4";
    private static final String KEY_CODE_USER_DEFINED_KEY_5 = "userDefinedKey5";
    private static final String KEY_CODE_USER_DEFINED_KEY_6 = "userDefinedKey6";
    private static final String KEY_CODE_USER_DEFINED_KEY_7 = "userDefinedKey7";
    private static final String KEY_CODE_USER_DEFINED_KEY_8 = "userDefinedKey8";
    private static final String KEY_CODE_USER_DEFINED_KEY_9 = "userDefinedKey9";
    private static final String KEY_CODE_USER_DEFINED_KEY_10 = "userDefinedKey10";
    private static final String KEY_CODE_USER_DEFINED_KEY_11 = "userDefinedKey11";
    private static final String KEY_CODE_USER_DEFINED_KEY_12 = "userDefinedKey12";
    private static final String KEY_CODE_USER_DEFINED_KEY_13= "userDefinedKey13";
    private static final String KEY_CODE_USER_DEFINED_KEY_14 = "userDefinedKey14";
    private static final String KEY_CODE_USER_DEFINED_KEY_15 = "userDefinedKey15";
    private static final String KEY_CODE_USER_DEFINED_KEY_16 = "userDefinedKey16";
    private static final String KEY_CODE_NAME_CHANGE_LAYOUT = "changeLayout";
    private static final String KEY_CODE_NAME_HIDE = "hide";
    private static final String KEY_CODE_NAME_DELETE = "delete";
    private static final String KEY_CODE_NAME_ENTER = "enter";
    private static final String KEY_CODE_NAME_ESCAPE = "escape";
    private static final String KEY_CODE_NAME_F1 = "F1";
    private static final String KEY_CODE_NAME_F2 = "F2";
    private static final String KEY_CODE_NAME_F3 = "F3";
    private static final String KEY_CODE_NAME_F4 = "F4";
    private static final String KEY_CODE_NAME_F5 = "F5";
    private static final String KEY_CODE_NAME_F6 = "F6";
    private static final String KEY_CODE_NAME_F7 = "F7";
    private static final String KEY_CODE_NAME_F8 = "F8";
    private static final String KEY_CODE_NAME_F9 = "F9";
    private static final String KEY_CODE_NAME_F10 = "F10";
    private static final String KEY_CODE_NAME_F11 = "F11";
    private static final String KEY_CODE_NAME_F12 = "F12"; 
    private static final String KEY_CODE_NAME_TAB = "tab";
    private static final String KEY_CODE_NAME_CUT = "cut";
    private static final String KEY_CODE_NAME_COPY = "copy";
    private static final String KEY_CODE_NAME_PASTE = "paste";
    private static final String KEY_CODE_NAME_SELECT_ALL = "selectAll";
    private static final String KEY_CODE_NAME_PAGE_UP = "pageUp";
    private static final String KEY_CODE_NAME_PAGE_DOWN = "pageDown";
    private static final String KEY_CODE_NAME_HOME = "home";
    private static final String KEY_CODE_NAME_END = "end";
    private static final String KEY_CODE_NAME_CURSOR_UP = "cursorUp";
    private static final String KEY_CODE_NAME_CURSOR_DOWN = "cursorDown";
    private static final String KEY_CODE_NAME_CURSOR_LEFT = "cursorLeft";
    private static final String KEY_CODE_NAME_CURSOR_RIGHT = "cursorRight";
    private static final String KEY_CODE_NAME_PAUSE = "pause";
    private static final String KEY_CODE_NAME_PRINT = "print";
    private static final String KEY_CODE_NAME_INSERT = "insert";
    private static final String KEY_CODE_NAME_OPTIONS = "options";
    private static final String KEY_CODE_NAME_TIMESTAMP = "timeStamp";
    private static final String KEY_CODE_NAME_SPEECH_INPUT = "speechInput";
    private static final String KEY_CODE_NAME_SWITCH_KEYBOARD = "switchKeyboard";
    private static final String KEY_CODE_NAME_SWITCH_KEYBOARD_OR_SPEECH_INPUT = "switchKeyboardOrSpeechInput";
    private static final String KEY_CODE_NAME_SPACE_AND_OPTIONAL_SWITCH_KEYBOARD= "spaceAndOptionalSwitchKeyboard";
    private static final String KEY_CODE_NAME_UNDO = "undo";
    private static final String KEY_CODE_NAME_REDO = "redo";
    private static final String KEY_CODE_NAME_CAPS_LOCK = "capsLock";
    private static final String KEY_CODE_NAME_DEV_TOOLS = "devTools";

    
    /**
     * Plain letters get text size fontSizeFactor × keyHeightScaleFactor × drawShape height × 0.7;
     * for a 100-pixel drawShape with both factors 1 the letter is 70 pixels.
     */
    private static final double FONT_SIZE_CONVERSION_FACTOR = 0.7;
    /**
     * Text sizes of keys whose explicit label holds only emojis are multiplied by this in draw; a
     * plainTextSize of 20 becomes 30.
     */
    private static final double EMOJI_FONT_SIZE_INCREASE_FACTOR = 1.5;
    
    /**
     * Needed for string resources in draw and handed on to keys made by copyValues.
     */
    private final Context context;
    /**
     * Position and size in layout grid units; readKeyInstance multiplies them by widthFactor or
     * heightFactor and the screen size. A null width or height means defaultWidth or defaultHeight
     * is used, and readConfig stores a 0 as null.
     */
    private double configLeft;
    private double configTop;
    private Double configWidth;
    private Double configHeight;
    private SplitMode configSplitMode;
    private String configPlainCharString;
    private String configShiftCharString;
    private String configAltCharString;
    private KeyType configKeyType;
    private KeyCode configKeyCode;
    /**
     * btnShape is the full pixel area used for hit tests in contains; drawShape is btnShape inset
     * by the image margins and is where the key is painted. Both stay null until readKeyInstance
     * runs.
     */
    private Rect btnShape;
    private Rect drawShape;
    
    /**
     * Character emitted per modifier mode; a mode has an entry only when its config string is not
     * null, so getChar returns null for the rest.
     */
    private EnumMap<ModifierMode, ExtendedCharacter> chars = new EnumMap<>(ModifierMode.class);
    /**
     * Filled by readLabelsAndDiacritics for every config character string that is a diacritic tag;
     * getDiacritic reads it.
     */
    private EnumMap<ModifierMode, Diacritic> diacritics = new EnumMap<>(ModifierMode.class); 
    /**
     * Displayed labels: they start as the config strings and are then changed by key type
     * (PLAIN_LETTER upper-cases the plain label and drops the shift label), by diacritic tags and
     * finally by an explicit label, which clears shift and alt.
     */
    private String plainLabel;
    private String shiftLabel;
    private String altLabel;
    /**
     * Set in readConfig only when decoding changed the explicit label; draw then enlarges the
     * label by EMOJI_FONT_SIZE_INCREASE_FACTOR.
     */
    private boolean containsOnlyEmojis = false;
    
    /**
     * Looks chosen by key type in readKeyInstance; lookDown and lookLock stay null for types that
     * define none, and draw falls back to lookUp whenever getLook returns null.
     */
    private Look lookUp;
    private Look lookDown;
    private Look lookLock;
    /**
     * Layout names a key switches to, chosen per modifier by getTargetLayoutName; the sub-layout
     * helpers near the end search and rename them.
     */
    private String configTargetLayoutNamePlain = null;
    private String configTargetLayoutNameShift = null;
    private String configTargetLayoutNameAlt = null;
    private String configNextLayoutName = null;
    private String configExplicitLabel;
    private String configLabelImageName;
    /**
     * Recolored, scaled icon and its outline version; when labelImage is set draw paints it
     * instead of any text and getLabel returns null.
     */
    private Bitmap labelImage = null;
    private Bitmap labelImageOutline = null;
    /**
     * Pixel values set by readKeyInstance: corner radius of the rounded key, height of the shine
     * band at the top and the inset of the label image inside btnShape.
     */
    private int keyEdgeRadius;
    private int shineAreaHeight;
    private int imageLabelMarginX;
    private int imageLabelMarginY;
    /**
     * Zero-based slot numbers derived from the key code: 0 to 4 for clipboard entry keys and 0 to
     * 15 for user-defined keys, null for other keys; they route getLabel and draw to the clipboard
     * or user-defined label branches.
     */
    private Integer clipboardHistoryEntryIndex = null;
    private Integer userDefinedKeyEntryIndex = null;
    /**
     * Shorter key side in centimetres, computed by readKeyInstance; 1.0 until then.
     */
    private double keyHeightInCM = 1.0;
    /**
     * Custom code and its modifier flags, read only for CUSTOM_CODE keys; getCustomKeyCode returns
     * null while the value is null.
     */
    private Integer configCustomCodeValue = null;
    private boolean configCustomCodeShift = false;
    private boolean configCustomCodeAlt = false;
    private boolean configCustomCodeControl = false;
    
    /**
     * Shared by every key: the cache key joins image name, target size and both colors, so keys
     * with the same icon, size and look reuse the same bitmap pair. The map is constructed with a
     * size argument of 100.
     */
    private static EasyCacheMap<String, Pair<Bitmap, Bitmap>> scaledImagesCache = new EasyCacheMap<String, Pair<Bitmap, Bitmap>>(100); 
    
    /**
     * Keys are created only through readConfig, createNewKeyConfig and copyValues; every
     * construction takes a fresh id.
     */
    private BrightKeyboardKey(Context context){
        this.context = context;
        this.id = lastID++;
    }
    
    /**
     * Returns the key's current text label, checking in this order: an image label yields null; an
     * alt label wins for PLAIN, PLAIN_LETTER and OPTION keys while alt is not UP; then clipboard
     * and user-defined keys; then a PLAIN_LETTER label in the right case with the active
     * diacritic; otherwise the shift or plain label. Example: a PLAIN_LETTER key with plainLabel
     * "A", shift UP and caps lock off returns "a".
     */
    public String getLabel(KeyState shiftState, KeyState altState, KeyState controlState, KeyState systemSymbolState, Diacritic activeDiacritic, boolean capsLockOn, List<String> clipboardHistoryEntries, int clipboardHistoryFirstEntryIndex, boolean clipboardHistoryEnabled, UserDefinedKeysCollection userDefinedKeys){
        if (labelImage != null) {
            return null;
        }
        if (((configKeyType == KeyType.PLAIN) || (configKeyType == KeyType.PLAIN_LETTER) || (configKeyType == KeyType.OPTION)) && (altLabel != null) && (altLabel.length() > 0) && (altState != KeyState.UP)) {
            return altLabel;
        }
        
        if (clipboardHistoryEntryIndex != null) {
            // The slot number is offset by the first visible entry, so scrolling moves every
            // clipboard key along the list. Example: the second key (slot 1) with first index 3
            // reads entry 4 and is labelled "5) " followed by that entry.
            int idx = clipboardHistoryEntryIndex + clipboardHistoryFirstEntryIndex; 
            String label = null;
            if (!clipboardHistoryEnabled) {
                label = "(You\'ve disabled the clipboard history)";
            }
            else {
                if (clipboardHistoryEntries.size() == 0) {
                    label = "(No entries)";
                }
                else {
                    if (idx < clipboardHistoryEntries.size()) {
                        label = (idx + 1) + ") " + clipboardHistoryEntries.get(idx);
                        // The cut counts the number prefix too, so a long entry yields exactly 100
                        // characters including its "5) " prefix.
                        if (label.length() > 100) {
                            label = label.substring(0, 100);
                        }
                    }
                }
            }
            // A slot beyond the end of the list leaves label null and the method ends with null at
            // the bottom.
            if (label != null) {
                return label;
            }
        }
        else if (userDefinedKeyEntryIndex != null) {
            String label = null;
            // With no user-defined keys configured, the first two slots show a two-part hint and
            // the others have no label.
            if (userDefinedKeys.isEmpty()) {
                if (userDefinedKeyEntryIndex == 0) {
                    label = "(User defined key)";
                }
                if (userDefinedKeyEntryIndex == 1) {
                    label = "(Configure in options)";
                }
            }
            else {
                label = userDefinedKeys.getLabel(userDefinedKeyEntryIndex);
            }
            if (label != null) {
                return label;
            }
        }
        else if (configKeyType == KeyType.PLAIN_LETTER) {
            String label = plainLabel;
            // Letter keys store an upper-case label, so lower case is derived here: it stays upper
            // while shift is DOWN or LOCK or while caps lock is on.
            if ((shiftState == KeyState.UP) && !capsLockOn) {
                label = label.toLowerCase();
            }
            label = DiacriticUtil.applyDiacritic(label, activeDiacritic); 
            
            return label;
        }
        else {
            // Shift DOWN and LOCK both select the shift label; caps lock is not consulted for
            // these keys.
            if ((shiftState != KeyState.UP) && (shiftLabel != null) && (shiftLabel.length() > 0)) {
                return shiftLabel;
            }

            if ((configKeyType != KeyType.PLAIN) && ((shiftLabel == null) || (shiftLabel.length() <= 0)) && ((altLabel == null) || (altLabel.length() <= 0))) {
                if (configKeyType == KeyType.TEXT) {
                    return plainLabel;
                }
                else {
                    return plainLabel;
                }
            }
            else {
                return plainLabel;
            }
        }
        
        // Reached only by clipboard or user-defined keys that produced no label.
        return null;
    }
    
    /**
     * Paints one key onto the shared Paint and Canvas in layers: background image, background
     * color, edit highlight, shine band, then the text or icon clipped to the rounded key shape,
     * and finally the outline stroke. keyHeightScaleFactor scales the plain-letter text size and
     * picks its placement. The Paint is left changed (style, color, typeface, text size), so
     * callers must not rely on its earlier state. readKeyInstance must have run, because drawShape
     * and the looks are read here.
     */
    public void draw(
            Canvas canvas, 
            Paint paint, 
            KeyState shiftState, 
            KeyState altState, 
            KeyState controlState, 
            KeyState systemSymbolState, 
            Diacritic activeDiacritic, 
            boolean capsLockOn, 
            BrightKeyboardKey pressedKey, 
            List<String> clipboardHistoryEntries, 
            int clipboardHistoryFirstEntryIndex, 
            boolean clipboardHistoryEnabled, 
            UserDefinedKeysCollection userDefinedKeys,
            double keyHeightScaleFactor,
            boolean editMode,
            boolean showSpaceText,
            String spaceLabel) throws Exception {
        // getLook returns null when the chosen look was not defined for this type, so lookUp
        // serves as fallback; lookUp itself has to be non-null because the code below dereferences
        // it.
        Look currentLook = getLook(shiftState, altState, controlState, systemSymbolState, configKeyCode, pressedKey);
        currentLook = EasyUtil.nullValue(currentLook, lookUp);

        paint.setColor(Color.BLACK);
        
        // With the history disabled only the first clipboard key is painted, so the disabled
        // message appears once.
        if ((clipboardHistoryEntryIndex != null) && (!clipboardHistoryEnabled) && (clipboardHistoryEntryIndex > 0)) {
            return;
        }
        // Clipboard keys past the end of the list are not painted at all, not even their
        // background; the first key is exempt so it can show "(No entries)". Example: with 2
        // entries and first index 0, slots 0 and 1 are painted and slots 2 to 4 are skipped.
        if ((clipboardHistoryEntryIndex != null) && (clipboardHistoryEntryIndex > 0) && (clipboardHistoryEntryIndex + clipboardHistoryFirstEntryIndex >= clipboardHistoryEntries.size())) {
            return;
        }

        // Example: a font size factor of 1.2, scale 0.5 and a 100-pixel drawShape give 1.2 × 0.5 ×
        // 100 × 0.7 = 42 pixels.
        float plainVerticalCenterTextSize = (float)(currentLook.getFontSizeFactor()*keyHeightScaleFactor*drawShape.height()*FONT_SIZE_CONVERSION_FACTOR);
        currentLook.getFontSizeFactor();
        calculateFactorByKeySizeInCM(keyHeightInCM, keyHeightScaleFactor);
        // Both factors scale the look's own plainTextSize, shiftTextSize and altTextSize below.
        double plainFontSizeFactor = currentLook.getFontSizeFactor();
        double altFontSizeFactor = currentLook.getFontSizeFactor();
        // Downward offsets passed to the text helpers, each the look's fontTopMargin times a size
        // and truncated to an int; a 42-pixel letter with a margin of 0.1 gives 4.
        int plainVerticalCenterTextSkip = (int) (plainVerticalCenterTextSize*currentLook.getFontTopMargin() );
        int rowPlainBaseLabelTextSkip = (int) (plainFontSizeFactor*currentLook.getFontTopMargin());
        int altLabelTextSkip = (int) (altFontSizeFactor*currentLook.getFontTopMargin());
        
        // The Paint is shared across keys, so the default typeface is set explicitly when the look
        // has none instead of keeping the previous key's font.
        Typeface fontFamilyTypeface = currentLook.getFont();
        if (fontFamilyTypeface != null) {
            paint.setTypeface(fontFamilyTypeface);
        }
        else {
            paint.setTypeface(Typeface.DEFAULT);
        }

        // The image is stretched to drawShape and clipped to the rounded shape; save and restore
        // confine the clip to this step.
        if (currentLook.getBackgroundImage() != null) {
            canvas.save();
            Path path = new Path();
            path.addRoundRect(new RectF(drawShape), keyEdgeRadius, keyEdgeRadius, Direction.CW);
            canvas.clipPath(path); 

            canvas.drawBitmap(currentLook.getBackgroundImage(), null, drawShape, paint);
            canvas.restore();
        }
        // Backgrounds and text are filled; the outline at the end switches to STROKE, so FILL has
        // to be set again on every call.
        paint.setStyle(Style.FILL);
        
        // Painted over the background image when both are set, so a translucent color tints the
        // image.
        if (currentLook.getBackgroundColor() != null) {
            paint.setColor(currentLook.getBackgroundColor());
            canvas.drawRoundRect(new RectF(drawShape), keyEdgeRadius, keyEdgeRadius, paint);
        }

        // In the editor every key gets a highlight layer over its background.
        if (editMode) {
            paint.setColor(EditKeyboardUtil.KEY_HIGHLIGHT_COLOR);
            canvas.drawRoundRect(new RectF(drawShape), keyEdgeRadius, keyEdgeRadius, paint);
        }
        
        // The shine band covers the top shineAreaHeight pixels and is skipped when that height is
        // 0 or the color is missing or fully transparent. Clipping to the rounded key shape keeps
        // the band inside the key; if the canvas rejects clipPath the band is left out and a
        // warning is logged.
        if ((shineAreaHeight > 0) && (currentLook.getShineBackgroundColor() != null) && (Color.alpha(currentLook.getShineBackgroundColor()) > 0)) {
            paint.setColor(currentLook.getShineBackgroundColor());
            canvas.save();
            Path path = new Path();
            RectF clipRect = new RectF(drawShape);
            path.addRoundRect(clipRect, keyEdgeRadius, keyEdgeRadius, Direction.CW);
            boolean success = true;
            try {
                canvas.clipPath(path);
            }
            catch(UnsupportedOperationException e) {
                success = false;
                EasyAndroidLogger.warn("unsupported operation: clip rect = " + EasyAndroidUtil.toString(clipRect) + "\n" + EasyAndroidUtil.toStringAndroidBugfix(e));
            }
            if (success) {
                canvas.drawRoundRect(new RectF(drawShape.left, drawShape.top, drawShape.right, drawShape.top + shineAreaHeight), keyEdgeRadius, keyEdgeRadius, paint); 
            }
            canvas.restore();
        }
        // Labels and icons are clipped to the rounded key so long text is cut at the key edge; if
        // the canvas rejects clipPath the warning is logged and drawing continues without the
        // clip. The matching restore follows the label branch.
        canvas.save();
        Path path = new Path();
        path.addRoundRect(new RectF(drawShape), keyEdgeRadius, keyEdgeRadius, Direction.CW);
        try {
            canvas.clipPath(path);
        }
        catch (UnsupportedOperationException e) {
            EasyAndroidLogger.warn("could not set clip path" + EasyAndroidUtil.toStringAndroidBugfix(e));
        }
        if (labelImage == null) {
            // When set, each text helper first draws the label in this color at the nine one-pixel
            // offsets around its position and then the label itself on top.
            Integer textOutlineColor = currentLook.getTextOutlineColor(); 
            paint.setColor(currentLook.getForegroundPlainColor());
            
            // Clipboard entries are left aligned via drawLeading; the label is built the same way
            // as in getLabel.
            if (clipboardHistoryEntryIndex != null) {
                int idx = clipboardHistoryEntryIndex + clipboardHistoryFirstEntryIndex; 
                String label = null;
                paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getPlainTextSize(), 0.0)*plainFontSizeFactor));
                if (!clipboardHistoryEnabled) {
                    label = "(You\'ve disabled the clipboard history)";
                }
                else {
                    if (clipboardHistoryEntries.size() == 0) {
                        label = "(No entries)";
                    }
                    else {
                        if (idx < clipboardHistoryEntries.size()) {
                            label = (idx + 1) + ") " + clipboardHistoryEntries.get(idx);
                            if (label.length() > 100) {
                                label = label.substring(0, 100);
                            }
                        }
                    }
                }
                if (label != null) {
                    drawLeading(canvas, paint, drawShape, label, 0, rowPlainBaseLabelTextSkip, currentLook.getForegroundPlainColor(), textOutlineColor);
                }
            }
            else if (userDefinedKeyEntryIndex != null) {
                paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getPlainTextSize(), 0.0)*plainFontSizeFactor));
                String label = null;
                if (userDefinedKeys.isEmpty()) {
                    if (userDefinedKeyEntryIndex == 0) {
                        label = "(" + context.getString(R.string.key_label_user_defined_key_part_1) + ")";
                    }
                    if (userDefinedKeyEntryIndex == 1) {
                        label = "(" + context.getString(R.string.key_label_user_defined_key_part_2) + ")";
                    }
                }
                else {
                    label = userDefinedKeys.getLabel(userDefinedKeyEntryIndex);
                }
                if (label != null) {
                    drawCentered(canvas, paint, drawShape, label, 0, rowPlainBaseLabelTextSkip, null, null, currentLook.getForegroundPlainColor(), textOutlineColor);
                }

            }
            else if (configKeyType == KeyType.PLAIN_LETTER) {
                // Letter size follows the key height (plainVerticalCenterTextSize) rather than the
                // look's plainTextSize.
                paint.setTextSize(plainVerticalCenterTextSize);
                String label = plainLabel;
                if ((shiftState == KeyState.UP) && !capsLockOn) {
                    label = label.toLowerCase();
                }
                label = DiacriticUtil.applyDiacritic(label, activeDiacritic); 

                // Below a scale factor of 0.8 the letter sits at the top, indented by 13% of the
                // width; otherwise it is centred horizontally. Example: 0.7 selects top, 1.0
                // selects centre.
                boolean top = false;
                if (keyHeightScaleFactor < 0.8) {
                    top = true;
                }
                boolean center = !top; 
                
                drawPlainLetter(canvas, paint, drawShape, label, 0, top, center, plainVerticalCenterTextSkip, currentLook.getForegroundPlainColor(), textOutlineColor);
            }
            else {
                // Keys here other than PLAIN that have neither shift nor alt label show their
                // plain label centred in the whole key, enlarged when it holds only emojis.
                if ((configKeyType != KeyType.PLAIN) && ((shiftLabel == null) || (shiftLabel.length() <= 0)) && ((altLabel == null) || (altLabel.length() <= 0))) {
                    if (configKeyType == KeyType.TEXT) {
                        double plainTextSizeModifier = 1.0;
                        if (containsOnlyEmojis) {
                            plainTextSizeModifier = EMOJI_FONT_SIZE_INCREASE_FACTOR;
                        }
                        paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getPlainTextSize(), 0.0)*plainFontSizeFactor*plainTextSizeModifier));
                        drawCentered(canvas, paint, drawShape, plainLabel, 0, rowPlainBaseLabelTextSkip, null, null, currentLook.getForegroundPlainColor(), textOutlineColor);
                    }
                    else {
                        double plainTextSizeModifier = 1.0;
                        if (containsOnlyEmojis) {
                            plainTextSizeModifier = EMOJI_FONT_SIZE_INCREASE_FACTOR;
                        }
                        paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getPlainTextSize(), 0.0)*plainFontSizeFactor*plainTextSizeModifier));
                        drawCentered(canvas, paint, drawShape, plainLabel, 0, rowPlainBaseLabelTextSkip, null, null, currentLook.getForegroundPlainColor(), textOutlineColor);
                    }
                }
                else {
                    // Otherwise the plain label goes to the bottom-left quarter (left=true,
                    // top=false), leaving room for the shift label above it and the alt label to
                    // its right.
                    paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getPlainTextSize(), 0.0)*plainFontSizeFactor));
                    drawCentered(canvas, paint, drawShape, plainLabel, 0, rowPlainBaseLabelTextSkip, true, false, currentLook.getForegroundPlainColor(), textOutlineColor);
                }
                
                // The shift label takes the top-left quarter with its own color and size.
                if ((shiftLabel != null) && (shiftLabel.length() > 0)) {
                    paint.setColor(currentLook.getForegroundShiftColor());
                    paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getShiftTextSize(), 0.0)*plainFontSizeFactor));
                    drawCentered(canvas, paint, drawShape, shiftLabel, 0, rowPlainBaseLabelTextSkip, true, true, currentLook.getForegroundShiftColor(), textOutlineColor);
                }
            }
            
            // The space label is centred across the whole width in the lower half; readIsSpaceKey
            // decides which key is the space key.
            if (showSpaceText && readIsSpaceKey()) {
                double spaceTextSizeModifier = 1.0; 
                paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getPlainTextSize(), 0.0)*plainFontSizeFactor*spaceTextSizeModifier));
                drawCentered(canvas, paint, drawShape, spaceLabel, 0, rowPlainBaseLabelTextSkip, null, false, currentLook.getForegroundPlainColor(), textOutlineColor);
            }
            
            // The alt label fills the bottom-right quarter whenever one exists, regardless of the
            // alt state.
            if (((configKeyType == KeyType.PLAIN) || (configKeyType == KeyType.PLAIN_LETTER) || (configKeyType == KeyType.OPTION)) && (altLabel != null) && (altLabel.length() > 0)) {
                paint.setColor(currentLook.getForegroundAltColor());
                paint.setTextSize((float)(EasyUtil.nullValue(currentLook.getAltTextSize(), 0.0)*altFontSizeFactor));
                drawCentered(canvas, paint, drawShape, altLabel, 0, altLabelTextSkip, false, false, currentLook.getForegroundAltColor(), textOutlineColor);
            }
        }
        else {
            // Alpha is reset because the colors set above may have carried a lower alpha and
            // drawBitmap uses the paint's alpha.
            paint.setAlpha(255);
            // The outline bitmap is drawn first at the eight neighbouring offsets, then the icon
            // on top, both centred in drawShape. Example: a 100-pixel-wide drawShape starting at
            // 10 and an 80-pixel icon give x = 10 + 10 = 20.
            if (labelImageOutline != null) {
                drawOutlineImage(canvas, labelImageOutline, drawShape.left + (drawShape.width() - labelImage.getWidth())/2, drawShape.top + (drawShape.height() - labelImage.getHeight())/2, paint);
            }
            if (labelImage != null) {
                canvas.drawBitmap(labelImage, drawShape.left + (drawShape.width() - labelImage.getWidth())/2, drawShape.top + (drawShape.height() - labelImage.getHeight())/2, paint);
            }

        }
        // Removes the label clip, so the outline stroke below is not clipped.
        canvas.restore();
        // The paint stays in STROKE style after return; the outline is drawn only when the look
        // defines a color.
        paint.setStyle(Style.STROKE);
        Integer outlineColor = currentLook.getKeyOutlineColor();
        if (outlineColor != null) {
            paint.setColor(outlineColor);
            canvas.drawRoundRect(new RectF(drawShape), keyEdgeRadius, keyEdgeRadius, paint);
        }
    }
    
    /**
     * The space key is recognised by content: a PLAIN_LETTER whose plain string is a single space,
     * which is also what readConfig turns a space-and-switch key into.
     */
    private boolean readIsSpaceKey() {
        if (" ".equals(configPlainCharString) && (configKeyType == KeyType.PLAIN_LETTER)) {
            return true;
        }
        
        return false;
    }

    /**
     * Draws a single letter label with its glyph top at the key's top edge plus shift; null or
     * blank strings are skipped. top indents the letter by 13% of the width, and center overrides
     * dx to centre the text's measured width.
     */
    private void drawPlainLetter(Canvas canvas, Paint paint, Rect destShape, String s, int shift, boolean top, boolean center, int topSkipFractionOfRowHeight, int color, Integer outlineColor) {
        if (s == null) {
            return;
        }
        if (s.trim().length() == 0) {
            return;
        }

        Rect r = new Rect(); 
        r.left = destShape.left + shift;
        r.right = destShape.right - shift;

        Rect boundsAq = new Rect();
        paint.getTextBounds("ÄAÊqpg!", 0, 6, boundsAq);
        
        int accentShift = 0;
        if (s.equals("Ä") || s.equals("Ö") || s.equals("Ü") || s.equals("Ё") || s.equals("Â") || s.equals("Ê") || s.equals("Ô") || s.equals("Û") || s.equals("Î") || s.equals("Á") || s.equals("É") || s.equals("Ó") || s.equals("Ú") || s.equals("Í") || s.equals("À") || s.equals("È") || s.equals("Ò") || s.equals("Ù") || s.equals("Ì")) {
            accentShift = -Math.abs(paint.getFontMetricsInt().top) / 4;
        }
        
        // The label's measured width is what center uses below.
        Rect boundsA = new Rect();
        paint.getTextBounds(s, 0, s.length(), boundsA);
        
        int dx = destShape.left + shift; 
        if (top) {
            dx += (int) (destShape.width()*0.13);
        }
        // Example: a drawShape from 0 to 100 and a text 30 pixels wide give dx = 50 − 15 = 35.
        if (center) {
            dx = destShape.left + ((destShape.width() /2) - (boundsA.width()/2));
        }
        
        // fontMetrics.top is negative, so subtracting it puts the baseline below the top edge by
        // the font's top extent; with a top of −40 the baseline lies 40 pixels under
        // destShape.top.
        int dy = destShape.top + shift - paint.getFontMetricsInt().top; 
        // The nine offsets include (0,0); the final draw in the real color covers the centre so
        // only a one-pixel rim of the outline color remains.
        if (outlineColor != null) {
            paint.setColor(outlineColor);
            for (int dxShift = -1; dxShift <= 1; dxShift++) {
                for (int dyShift = -1; dyShift <= 1; dyShift++) {
                    canvas.drawText(s, dx + dxShift, dy + dyShift, paint);
                }
            }
        }
        paint.setColor(color);
        canvas.drawText(s, dx, dy, paint);
    }

    /**
     * Paints the outline bitmap at the eight positions one pixel around (dx, dy), skipping the
     * centre, which the caller covers with the icon.
     */
    private void drawOutlineImage(Canvas canvas, Bitmap bitmap, int dx, int dy, Paint paint) {
        for (int dxShift = -1; dxShift <= 1; dxShift++) {
            for (int dyShift = -1; dyShift <= 1; dyShift++) {
                if ((dxShift != 0) || (dyShift != 0)) {
                    canvas.drawBitmap(bitmap, dx + dxShift, dy + dyShift, paint);
                }
            }
        }
    }
    
    /**
     * Centres a label inside a box of destShape chosen by two tri-state flags: null uses the full
     * extent, true the first half (left or top) and false the second half (right or bottom). Null
     * or blank labels are skipped. Example: destShape (0,0,100,80) with left=true and top=false
     * gives the box x 0 to 50, y 40 to 80.
     */
    private void drawCentered(Canvas canvas, Paint paint, Rect destShape, String s, int shift, int topSkipFractionOfRowHeight, Boolean left, Boolean top, int color, Integer outlineColor) {
        if (s == null) {
            return;
        }
        if (s.trim().length() == 0) {
            return;
        }

        Rect boundsAll = new Rect(); 
        if (left == null) {
            boundsAll.left = destShape.left + shift;
            boundsAll.right = destShape.right - shift;
        }
        else if (left) {
            boundsAll.left = destShape.left + shift;
            boundsAll.right = destShape.left + (destShape.width() / 2);
        }
        else {
            boundsAll.left = destShape.left + (destShape.width() / 2);
            boundsAll.right = destShape.right - shift;
        }
        
        if (top == null) {
            boundsAll.top = destShape.top + shift;
            boundsAll.bottom = destShape.bottom - shift;
        }
        else if (top) {
            boundsAll.top = destShape.top + shift;
            boundsAll.bottom = destShape.top + (destShape.height() / 2);
        }
        else {
            boundsAll.top = destShape.top + (destShape.height() / 2);
            boundsAll.bottom = destShape.bottom - shift;
        }
        
        // The label's own width centres it horizontally, while the height for vertical centring
        // comes from a fixed sample string, so labels with and without descenders in the same box
        // share one baseline.
        Rect boundsActual = new Rect();
        paint.getTextBounds(s, 0, s.length(), boundsActual);
        
        Rect boundsA = new Rect();
        paint.getTextBounds("ÄAÊqpg!", 0, 6, boundsA);
        
        
        // For the listed accented capitals accentShift is minus a quarter of |fontMetrics.top|,
        // and subtracting it below lowers the baseline; with top = −40 the letter moves 10 pixels
        // down.
        int accentShift = 0;
        if (s.equals("Ä") || s.equals("Ö") || s.equals("Ü") || s.equals("Ё") || s.equals("Â") || s.equals("Ê") || s.equals("Ô") || s.equals("Û") || s.equals("Î") || s.equals("Á") || s.equals("É") || s.equals("Ó") || s.equals("Ú") || s.equals("Í") || s.equals("À") || s.equals("È") || s.equals("Ò") || s.equals("Ù") || s.equals("Ì")) {
            accentShift = -Math.abs(paint.getFontMetricsInt().top) / 4;
        }
        int dx = boundsAll.left + (boundsAll.width() - boundsActual.width())/2;
        // Example: box top 40, box height 40, sample height 30, top −40, descent 10, no accent and
        // skip 0 give dy = 40 + 5 + (40 − 10) = 75.
        int dy = boundsAll.top + (boundsAll.height() - boundsA.height())/2 + (-paint.getFontMetricsInt().top - paint.getFontMetricsInt().descent - accentShift + topSkipFractionOfRowHeight);
        
        if (outlineColor != null) {
            paint.setColor(outlineColor);
            for (int dxShift = -1; dxShift <= 1; dxShift++) {
                for (int dyShift = -1; dyShift <= 1; dyShift++) {
                    canvas.drawText(s, dx + dxShift, dy + dyShift, paint);
                }
            }
        }
        paint.setColor(color);
        canvas.drawText(s, dx, dy, paint);
    }

    /**
     * Draws a label flush with the left edge of destShape plus shift and centres it vertically by
     * the label's own measured height, then lowers both the outline copies and the label by the
     * skip. Null or blank labels are skipped.
     */
    private void drawLeading(Canvas canvas, Paint paint, Rect destShape, String s, int shift, int topSkipFractionOfRowHeight, int color, Integer outlineColor) {
        if (s == null) {
            return;
        }
        if (s.trim().length() == 0) {
            return;
        }

        Rect boundsAll = new Rect(); 
        boundsAll.left = destShape.left + shift;
        boundsAll.right = destShape.right - shift;
        boundsAll.top = destShape.top + shift;
        boundsAll.bottom = destShape.bottom - shift;
        
        Rect boundsActual = new Rect();
        paint.getTextBounds(s, 0, s.length(), boundsActual);
        
        int dx = boundsAll.left;
        // Example: destShape top 0 and height 80, label height 20, top −40 and descent 10 give dy
        // = 30 + 30 = 60 before the skip is added.
        int dy = boundsAll.top + (boundsAll.height() - boundsActual.height())/2 + (-paint.getFontMetricsInt().top - paint.getFontMetricsInt().descent + 0 );
        
        if (outlineColor != null) {
            paint.setColor(outlineColor);
            for (int dxShift = -1; dxShift <= 1; dxShift++) {
                for (int dyShift = -1; dyShift <= 1; dyShift++) {
                    canvas.drawText(s, dx + dxShift, dy + dyShift + topSkipFractionOfRowHeight, paint);
                }
            }
        }
        paint.setColor(color);
        canvas.drawText(s, dx, dy + topSkipFractionOfRowHeight, paint);
    }
    
    /**
     * Picks the look by the key code, not the key type: shift, alt, control and system-symbol keys
     * follow their own modifier state; caps lock shows lookLock only while shift is LOCK; LABEL
     * keys stay up; any other key looks pressed when it equals pressedKey by id. The result may be
     * null when the type defines no such look, which draw handles.
     */
    private Look getLook(KeyState shiftState, KeyState altState, KeyState controlState, KeyState systemSymbolState, KeyCode keyCode, BrightKeyboardKey pressedKey) {
        Look result = lookUp;
        
        if (keyCode == KeyCode.SHIFT) {
            if (shiftState == KeyState.DOWN) {
                result = lookDown;
            }
            else if (shiftState == KeyState.LOCK) {
                result = lookLock;
            }
        }
        else if (keyCode == KeyCode.CAPS_LOCK) {
            if (shiftState == KeyState.LOCK) {
                result = lookLock;
            }
        }
        else if (keyCode == KeyCode.ALT) {
            if (altState == KeyState.DOWN) {
                result = lookDown;
            }
            else if (altState == KeyState.LOCK) {
                result = lookLock;
            }
        }
        else if (keyCode == KeyCode.CONTROL) {
            if (controlState == KeyState.DOWN) {
                result = lookDown;
            }
            else if (controlState == KeyState.LOCK) {
                result = lookLock;
            }
        }
        else if (keyCode == KeyCode.SYSTEM_SYMBOL) {
            if (systemSymbolState == KeyState.DOWN) {
                result = lookDown;
            }
            else if (systemSymbolState == KeyState.LOCK) {
                result = lookLock;
            }
        }
        else if (keyCode == KeyCode.LABEL) {
            result = lookUp;
        }
        else {
            if (this.equals(pressedKey)) {
                result = lookDown;
            }
        }

        return result;
    }

    /**
     * Hit test against btnShape, so the image margins count as part of the key; Android
     * Rect.contains includes left and top but excludes right and bottom, so adjacent keys do not
     * both claim a point on a shared edge. btnShape is set only by readKeyInstance.
     */
    public boolean contains(int x, int y){
        return btnShape.contains(x, y);
    }

    /**
     * A null mode or a mode without a diacritic gives null.
     */
    public Diacritic getDiacritic(ModifierMode modifierMode) { 
        if (modifierMode == null) {
            return null;
        }
        return diacritics.get(modifierMode); 
    }
    
    /**
     * For single characters the active diacritic is applied and a new ExtendedCharacter is
     * returned, leaving the stored one untouched; multi-character text comes back as stored. A
     * null mode or a mode without entry gives null.
     */
    public ExtendedCharacter getChar(ModifierMode modifierMode, Diacritic activeDiacritic){
        if (modifierMode == null) {
            return null;
        }
        ExtendedCharacter result = chars.get(modifierMode);
        if ((result != null) && (result.getSingleCharacter() != null)) {
            result = new ExtendedCharacter("" + DiacriticUtil.applyDiacritic("" + result.getSingleCharacter(), activeDiacritic));
        }
        return result;
    }
    
    public KeyCode getKeyCode(){
        return configKeyCode;
    }
    
    /**
     * A fresh CustomKeyCode on each call, built from the value and the three modifier flags.
     */
    public CustomKeyCode getCustomKeyCode(){
        if (configCustomCodeValue == null) {
            return null;
        }
        return new CustomKeyCode(configCustomCodeValue, configCustomCodeAlt, configCustomCodeShift, configCustomCodeControl);
    }

    /**
     * Builds config-only keys from a key node, with no pixel geometry, looks or labels yet.
     * splitMode and keyType are required, and unknown split modes, key types or key codes throw.
     * The list holds the key itself and, for a space-and-switch key with quick switching, a second
     * switch-keyboard key.
     */
    public static List<BrightKeyboardKey> readConfig(
            Context context,
            EasyXMLNode keyNode,
            boolean quickSwitchKeyboardKeyEnabled,
            boolean readSpaceAndOptionalSwitchKeyboardKeyAllowed,
            double defaultWidth,
            EasyDurationNode debugInfoDurationNode
            ) throws Exception {
        List<BrightKeyboardKey> result = new ArrayList<>();
        BrightKeyboardKey key = new BrightKeyboardKey(context);
        result.add(key);
        String splitModeString = keyNode.getAttributeAsStringOrException(SPLIT_MODE_ATTRIBUTE_NAME);
        key.configSplitMode = readSplitMode(splitModeString);
        key.configLeft = keyNode.getAttributeAsDouble(LEFT_ATTRIBUTE_NAME);
        key.configTop = keyNode.getAttributeAsDouble(TOP_ATTRIBUTE_NAME);
        // A width or height of 0 is stored as null, which later means defaultWidth or
        // defaultHeight; addKeyXMLNode then omits the attribute.
        key.configWidth = keyNode.getAttributeAsDouble(WIDTH_ATTRIBUTE_NAME, 0.0, 0.0);
        if (key.configWidth == 0.0) {
            key.configWidth = null;
        }
        key.configHeight = keyNode.getAttributeAsDouble(HEIGHT_ATTRIBUTE_NAME, 0.0, 0.0);
        if (key.configHeight == 0.0) {
            key.configHeight = null;
        }
        key.configPlainCharString = keyNode.getAttribute(PLAIN_CHAR_ATTRIBUTE_NAME, null, null); 
        key.configShiftCharString = keyNode.getAttribute(SHIFT_CHAR_ATTRIBUTE_NAME, null, null); 
        key.configAltCharString = keyNode.getAttribute(ALT_CHAR_ATTRIBUTE_NAME, null, null); 
        String keyTypeName = keyNode.getAttributeAsStringOrException(KEY_TYPE_ATTRIBUTE_NAME);
        // parseConfigType would throw too, but this check gives the message with the allowed
        // names.
        if (!KEY_TYPE_NAMES.contains(keyTypeName)) {
            throw new Exception("Unknown key type: '" + keyTypeName + "' allowed types: " + KEY_TYPE_NAMES);
        }
        key.configKeyType = parseConfigType(keyTypeName);

        // A CUSTOM_CODE key without customCodeValue is rejected; the modifier flags default to
        // false, matching addKeyXMLNode, which writes them only when true.
        if (key.configKeyType == KeyType.CUSTOM_CODE) {
            key.configCustomCodeValue = keyNode.getAttributeAsInteger(CUSTOM_CODE_VALUE_ATTRIBUTE_NAME, null);
            if (key.configCustomCodeValue == null) {
                throw new Exception("Key type is custom code but no custom code was specified");
            }
            key.configCustomCodeAlt = keyNode.getAttributeAsBoolean(CUSTOM_CODE_ALT_ATTRIBUTE_NAME, false);
            key.configCustomCodeShift = keyNode.getAttributeAsBoolean(CUSTOM_CODE_SHIFT_ATTRIBUTE_NAME, false);
            key.configCustomCodeControl = keyNode.getAttributeAsBoolean(CUSTOM_CODE_CONTROL_ATTRIBUTE_NAME, false);
        }
        key.configTargetLayoutNamePlain = keyNode.getAttribute(TARGET_LAYOUT_PLAIN_ATTRIBUTE_NAME, null, null);
        key.configTargetLayoutNameShift = keyNode.getAttribute(TARGET_LAYOUT_SHIFT_ATTRIBUTE_NAME, null, null);
        key.configTargetLayoutNameAlt = keyNode.getAttribute(TARGET_LAYOUT_ALT_ATTRIBUTE_NAME, null, null);
        key.configNextLayoutName = keyNode.getAttribute(NEXT_LAYOUT_ATTRIBUTE_NAME, null, "");
        key.configExplicitLabel = keyNode.getAttribute(EXPLICIT_LABEL_ATTRIBUTE_NAME, null, null);
        // The raw text is kept so the emoji check runs on the encoded form; a label that decoding
        // left unchanged keeps containsOnlyEmojis false.
        if (key.configExplicitLabel != null) {
            String configExtendedText = key.configExplicitLabel;
            key.configExplicitLabel = BrightKeyboardUtil.decodeEmojisAndLabels(context, key.configExplicitLabel);
            if (!configExtendedText.equals(key.configExplicitLabel)) {
                key.containsOnlyEmojis = EmojiUtil.determineContainsOnlyEmojisOrWhiteSpace(context, configExtendedText);
            }
        }
        key.configLabelImageName = keyNode.getAttribute(LABEL_IMAGE_ATTRIBUTE_NAME, null, null);

        String keyCodeString = keyNode.getAttribute(KEY_CODE_ATTRIBUTE_NAME, null, null);

        if (keyCodeString != null) {
            key.configKeyCode = parseKeyCode(keyCodeString);
            // When the combined keys are not allowed each is replaced here; when they are allowed
            // the key code is kept as parsed. A switch-or-speech key becomes one of the two, with
            // the matching icon, depending on quickSwitchKeyboardKeyEnabled.
            if (!readSpaceAndOptionalSwitchKeyboardKeyAllowed) {
                if (key.configKeyCode == KeyCode.SWITCH_KEYBOARD_OR_SPEECH_INPUT) {
                    if (quickSwitchKeyboardKeyEnabled) {
                        key.configKeyCode = KeyCode.SWITCH_KEYBOARD;
                        key.configLabelImageName = "switch_keyboard";
                    }
                    else {
                        key.configKeyCode = KeyCode.SPEECH_INPUT;
                        key.configLabelImageName = "ic_action_mic";
                    }
                }
                else if (key.configKeyCode == KeyCode.SPACE_AND_OPTIONAL_SWITCH_KEYBOARD) {
                    // The space-and-switch key becomes a plain letter key that types a space in
                    // both plain and shift mode, with key code and icon cleared.
                    key.configKeyCode = null;
                    key.configLabelImageName = null;
                    key.configPlainCharString = " ";
                    key.configShiftCharString = " ";
                    key.configKeyType = KeyType.PLAIN_LETTER;
                    // Example with defaultWidth 1: a space at left 2 with width 5 shrinks to width
                    // 4 and the switch key lands at left 6 with width 1, so both fill the original
                    // span. The switch key is set to SplitMode.RIGHT whatever the space key's
                    // mode.
                    if (quickSwitchKeyboardKeyEnabled) {
                        if (key.configWidth != null) {
                            key.configWidth -= defaultWidth; 
                        }
                        BrightKeyboardKey switchKeyboardKey = new BrightKeyboardKey(context);
                        switchKeyboardKey.configKeyCode = KeyCode.SWITCH_KEYBOARD;
                        switchKeyboardKey.configLabelImageName = "switch_keyboard";
                        switchKeyboardKey.configWidth = defaultWidth;
                        switchKeyboardKey.configHeight = key.configHeight;
                        switchKeyboardKey.configKeyType = KeyType.FUNCTION;
                        switchKeyboardKey.configTop = key.configTop;
                        // This is read after the space width was reduced, so the switch key starts
                        // exactly where the shortened space key ends. A space without width keeps
                        // the default width.
                        switchKeyboardKey.configLeft = key.configLeft + EasyUtil.nullValue(key.configWidth, defaultWidth);
                        switchKeyboardKey.configSplitMode = SplitMode.RIGHT;
                        
                        result.add(switchKeyboardKey);
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Loads one key node into ready-to-draw keys: readConfig first, then readKeyInstance for each
     * config key. Keys that readKeyInstance drops (off screen or outside the gap) are left out, so
     * the result may be empty. Non-fatal layout problems are appended to errors; config errors are
     * rethrown after development builds pass the node to
     * writeKeyboardWithErrorsNodeToMainApplicationDir.
     */
    public static List<BrightKeyboardKey> read(
            Context context,
            Resources resources,
            EasyXMLNode keyNode,
            SortedMap<String, Look> lookMap,
            DisplayMetrics displayMetrics,
            double widthFactor,
            double heightFactor,
            double defaultWidth,
            double defaultHeight,
            int wholeScreenFactorX,
            int splitMargin,
            int wholeScreenFactorY,
            int keyEdgeRadius,
            double imageShineHeightFactorY,
            double imageLabelMarginFactorX,
            double imageLabelMarginFactorY,
            double imageMarginFactorX,
            double imageMarginFactorY,
            boolean quickSwitchKeyboardKeyEnabled,
            boolean readSpaceAndOptionalSwitchKeyboardKeyAllowed,
            EasyDurationNode debugInfoDurationNode,
            List<String> errors) throws Exception {
        
        List<BrightKeyboardKey> baseConfigKeys;
        try {
            baseConfigKeys = BrightKeyboardKey.readConfig(context, keyNode, quickSwitchKeyboardKeyEnabled, readSpaceAndOptionalSwitchKeyboardKeyAllowed, defaultWidth, null);
        }
        catch(Exception e) {
            if (BrightKeyboardUtil.isDevVersion()) {
                BrightKeyboardUtil.writeKeyboardWithErrorsNodeToMainApplicationDir(keyNode);
            }
            throw e;
        }
        List<BrightKeyboardKey> result = new ArrayList<>();
        for(BrightKeyboardKey baseKey: baseConfigKeys) {
            BrightKeyboardKey subResult = readKeyInstance(
                    resources,
                    lookMap,
                    displayMetrics,
                    widthFactor,
                    heightFactor,
                    defaultWidth,
                    defaultHeight,
                    wholeScreenFactorX,
                    splitMargin,
                    wholeScreenFactorY,
                    keyEdgeRadius,
                    imageShineHeightFactorY,
                    imageLabelMarginFactorX,
                    imageLabelMarginFactorY,
                    imageMarginFactorX,
                    imageMarginFactorY,
                    errors,
                    null,
                    baseKey);
            
            if (subResult != null) {
                result.add(subResult);
            }
        }

        return result;
    }
        
    /**
     * Completes a config key in place and returns that same object, or null when the key lies
     * fully off screen or is an ONLY_IN_GAP key with no gap or outside the gap. Horizontal values
     * use usableScreenWidth, which excludes the split gap, while vertical values use
     * wholeScreenFactorY. Geometry comes first, then chars and labels, looks, diacritics, the
     * explicit label and finally the icon, which needs lookUp's colors.
     */
    private static BrightKeyboardKey readKeyInstance(
            Resources resources,
            SortedMap<String, Look> lookMap,
            DisplayMetrics displayMetrics,
            double widthFactor,
            double heightFactor,
            double defaultWidth,
            double defaultHeight,
            int wholeScreenFactorX,
            int splitMargin,
            double wholeScreenFactorY,
            int keyEdgeRadius,
            double imageShineHeightFactorY,
            double imageLabelMarginFactorX,
            double imageLabelMarginFactorY,
            double imageMarginFactorX,
            double imageMarginFactorY,
            List<String> errors,
            EasyDurationNode debugInfoDurationNode,
            BrightKeyboardKey baseKey) throws Exception {
        
        // the split gap is not available for the keys themselves
        int usableScreenWidth = wholeScreenFactorX - splitMargin;
        // Example: imageMarginFactorX 0.01, widthFactor 0.1 and 1000 usable pixels give (int) 1.0
        // = 1 pixel on each side.
        int imageMarginX = (int) (imageMarginFactorX*widthFactor*usableScreenWidth);
        int imageMarginY = (int) (imageMarginFactorY*heightFactor*wholeScreenFactorY);
        double configLeft;
        double configTop;
        double configWidth;
        double configHeight;
        BrightKeyboardKey result = baseKey; 
        if (result == null) {
            throw new Exception("result is null");
        }
        if (result.configSplitMode == null) {
           throw new Exception("configSplitMode is null");
        }

        // configSplitShiftX moves the whole key right and configSplitSizeX widens it; LEFT leaves
        // both at 0.
        int configSplitShiftX = 0;
        int configSplitSizeX = 0;
        boolean onlyInGap = false;
        if (result.configSplitMode == SplitMode.RIGHT) {
            configSplitShiftX = splitMargin;
        }
        else if (result.configSplitMode == SplitMode.STRETCH) {
            configSplitSizeX = splitMargin;
        }
        else if (result.configSplitMode == SplitMode.ONLY_IN_GAP) {
            if (splitMargin == 0) {
                return null;
            }
            onlyInGap = true;
            // Gap keys start at the middle of the whole screen width. Example: whole 1100 and
            // splitMargin 100 give a shift of 550.
            configSplitShiftX = wholeScreenFactorX/2;
        }

        // The shine band and label margins scale with the same factors as the key grid, so they
        // grow with the screen.
        result.keyEdgeRadius = keyEdgeRadius;
        result.shineAreaHeight = (int) (imageShineHeightFactorY*heightFactor*wholeScreenFactorY);
        result.imageLabelMarginX = (int) (imageLabelMarginFactorX*widthFactor*usableScreenWidth);
        result.imageLabelMarginY = (int) (imageLabelMarginFactorY*heightFactor*wholeScreenFactorY);

        
        // Example: configLeft 2, widthFactor 0.1 and 1000 usable pixels give 200 pixels; a RIGHT
        // key with splitMargin 100 then starts at 300.
        configLeft = result.configLeft*widthFactor*usableScreenWidth;
        configTop = result.configTop*heightFactor*wholeScreenFactorY;
        configWidth = defaultWidth*widthFactor*usableScreenWidth;
        if (result.configWidth != null) {
            configWidth = result.configWidth*widthFactor*usableScreenWidth;
        }
        configHeight = defaultHeight*heightFactor*wholeScreenFactorY;
        if (result.configHeight != null) {
            configHeight = result.configHeight*heightFactor*wholeScreenFactorY;
        }
        
        // Margins larger than the key are reported in errors but the key is still built.
        if (result.imageLabelMarginX > configWidth) {
            errors.add("imageLabelMarginX must be smaller than button width");
        }
        if (result.imageLabelMarginY > configHeight) {
            errors.add("imageLabelMarginY must be smaller than button height");
        }
        // The left edge is truncated before the split shift is added, while the right edge sums
        // shift, position, width and stretch before truncating; only the right edge gets the
        // stretch amount.
        result.btnShape = new Rect(
                ((int) configLeft + configSplitShiftX),
                ((int) configTop), 
                ((int) (configSplitShiftX + configLeft + configWidth + configSplitSizeX)),
                ((int) (configTop + configHeight)));
        
        result.drawShape = new Rect(result.btnShape.left + imageMarginX, result.btnShape.top + imageMarginY, result.btnShape.right - imageMarginX, result.btnShape.bottom - imageMarginY);
        // Example: a key 160 pixels high at 160 dpi and wider than tall measures one inch, so 2.54
        // cm.
        result.keyHeightInCM = calculateMinKeySideLengthInCM(result.btnShape.width(), result.btnShape.height(), displayMetrics);
        // Keys entirely right of the screen or entirely left of 0 are dropped.
        if ((result.btnShape.right < 0) || (result.btnShape.left > wholeScreenFactorX)) {
            return null;
        }
        // Example: whole 1100 and splitMargin 100 give a usable width of 1000, so the key must lie
        // between 500 and 600.
        if (onlyInGap) {
            if ((result.btnShape.left < usableScreenWidth/2) || (result.btnShape.right > (wholeScreenFactorX + splitMargin)/2)) {
                return null;
            }
        }
        // An empty config string still produces an entry, unlike a missing one.
        if (result.configPlainCharString != null) {
            result.chars.put(ModifierMode.NONE, new ExtendedCharacter(result.configPlainCharString));
        }
        
        if (result.configShiftCharString != null) {
            result.chars.put(ModifierMode.SHIFT, new ExtendedCharacter(result.configShiftCharString));
        }    

        if (result.configAltCharString != null) {
            result.chars.put(ModifierMode.ALT, new ExtendedCharacter(result.configAltCharString));
        }
        

        // Labels start as the raw config strings; the type branches, readLabelsAndDiacritics and
        // the explicit label adjust them in that order.
        result.plainLabel = result.configPlainCharString;
        result.shiftLabel = result.configShiftCharString;
        result.altLabel = result.configAltCharString;
        // Letter keys show one upper-case label and derive case at draw time, so the shift label
        // is dropped; configPlainCharString must be set for PLAIN_LETTER keys or toUpperCase
        // fails.
        if (result.configKeyType == KeyType.PLAIN_LETTER) {
            result.plainLabel = result.configPlainCharString.toUpperCase();
            result.shiftLabel = null;
            result.altLabel = result.configAltCharString;

            // Looks are looked up by fixed names, and a missing name leaves the field null;
            // FUNCTION, OPTION and LABEL keys get only lookUp.
            result.lookUp = lookMap.get("plainUp");
            result.lookDown = lookMap.get("plainDown");
            
            "@".equals(result.altLabel);
        }
        else if (result.configKeyType == KeyType.PLAIN) {
            result.lookUp = lookMap.get("plainUp");
            result.lookDown = lookMap.get("plainDown");
        }
        else if (result.configKeyType == KeyType.TEXT) {
            result.lookUp = lookMap.get("plainUp");
            result.lookDown = lookMap.get("plainDown");
        }
        else if (result.configKeyType == KeyType.CUSTOM_CODE) {
            result.lookUp = lookMap.get("plainUp");
            result.lookDown = lookMap.get("plainDown");
        }
        else if (result.configKeyType == KeyType.FUNCTION) {
            result.lookUp = lookMap.get("function");
        }
        else if (result.configKeyType == KeyType.OPTION) {
            result.lookUp = lookMap.get("option");
        }
        else if (result.configKeyType == KeyType.SHIFT) {
            result.lookUp = lookMap.get("shiftUp");
            result.lookDown = lookMap.get("shiftDown");
            result.lookLock = lookMap.get("shiftLock");
        }
        else if (result.configKeyType == KeyType.CAPS_LOCK) {
            result.lookUp = lookMap.get("shiftUp");
            result.lookDown = lookMap.get("shiftDown");
            result.lookLock = lookMap.get("shiftLock");
        }
        else if (result.configKeyType == KeyType.ALT) {
            result.lookUp = lookMap.get("altUp");
            result.lookDown = lookMap.get("altDown");
            result.lookLock = lookMap.get("altLock");
        }
        else if (result.configKeyType == KeyType.CONTROL) {
            result.lookUp = lookMap.get("controlUp");
            result.lookDown = lookMap.get("controlDown");
            result.lookLock = lookMap.get("controlLock");
        }
        else if (result.configKeyType == KeyType.SYSTEM_SYMBOL) {
            result.lookUp = lookMap.get("systemSymbolUp");
            result.lookDown = lookMap.get("systemSymbolDown");
            result.lookLock = lookMap.get("systemSymbolLock");
        }
        else if (result.configKeyType == KeyType.LABEL) {
            result.lookUp = lookMap.get("label");
        }
        else {
            // Reached only for a type that has no branch above.
            throw new Exception("Unknown key type: " + result.configKeyType);
        }
        
        // Runs after the type defaults so a diacritic tag's key label replaces the tag text, and
        // before the explicit label, which overrides everything and clears the shift and alt
        // labels.
        readLabelsAndDiacritics(result);
        
        if (result.configExplicitLabel != null) {
            result.plainLabel = result.configExplicitLabel;
            result.shiftLabel = null;
            result.altLabel = null;
        }
        if (result.configLabelImageName != null) {
            // The icon fills btnShape minus imageLabelMargin on each side; loadAndScaleImage
            // raises a size of 0 or less to 1.
            int labelImageWidth = result.btnShape.width() - (result.imageLabelMarginX*2);
            int labelImageHeight = result.btnShape.height() - (result.imageLabelMarginY*2);

            // lookUp must exist here. A missing color becomes 0, which makes loadAndScaleImage
            // skip that bitmap; with no foreground bitmap labelImage stays null and draw shows
            // text instead.
            Pair<Bitmap, Bitmap> resizedImages = loadAndScaleImage(resources, result.configLabelImageName, labelImageWidth, labelImageHeight, EasyUtil.nullValue(result.lookUp.getForegroundPlainColor(), 0), EasyUtil.nullValue(result.lookUp.getTextOutlineColor(), 0), null);
            result.labelImage = resizedImages.first;
            result.labelImageOutline = resizedImages.second;
        }

        // Derived from the final key code, after any rewrite in readConfig.
        if (result.configKeyCode != null) {
            result.clipboardHistoryEntryIndex = getClipboardHistoryEntryIndex(result.configKeyCode);  
            result.userDefinedKeyEntryIndex = getUserDefinedKeyEntryIndex(result.configKeyCode);  
        }
        
        return result;
    }
    
    
    /**
     * For each of plain, shift and alt, a config string that is a diacritic tag stores the
     * diacritic for that modifier mode and replaces the label with the diacritic's key label;
     * other strings leave both untouched.
     */
    private static void readLabelsAndDiacritics(BrightKeyboardKey result) {
        Diacritic diacritic = DiacriticUtil.readDiacriticFromTag(result.configPlainCharString); 
        if (diacritic != null) {
            result.diacritics.put(ModifierMode.NONE, diacritic);
            result.plainLabel = DiacriticUtil.getKeyLabel(diacritic);
        }
        diacritic = DiacriticUtil.readDiacriticFromTag(result.configShiftCharString); 
        if (diacritic != null) {
            result.diacritics.put(ModifierMode.SHIFT, diacritic);
            result.shiftLabel = DiacriticUtil.getKeyLabel(diacritic);
        }
        diacritic = DiacriticUtil.readDiacriticFromTag(result.configAltCharString); 
        if (diacritic != null) {
            result.diacritics.put(ModifierMode.ALT, diacritic);
            result.altLabel = DiacriticUtil.getKeyLabel(diacritic);
        }
    }

    /**
     * xdpi and ydpi are physical pixels per inch and 2.54 converts inches to centimetres; the
     * shorter side is returned so narrow keys count as small.
     */
    private static double calculateMinKeySideLengthInCM(int keyWidthInPX, int keyHeightInPX,
            DisplayMetrics displayMetrics) {
        return Math.min(((keyWidthInPX / displayMetrics.xdpi)) * 2.54f, ((keyHeightInPX / displayMetrics.ydpi)) * 2.54f);
    }

    /**
     * Maps a keyType value to its enum and throws for an unknown value; it must stay in step with
     * the KEY_TYPE_NAME constants and toXMLValue(KeyType).
     */
    private static KeyType parseConfigType(String configValue) throws Exception {
        KeyType result;
        if (KEY_TYPE_NAME_PLAIN_LETTER.equals(configValue)) {
            result = KeyType.PLAIN_LETTER;
        }
        else if (KEY_TYPE_NAME_PLAIN.equals(configValue)) {
            result = KeyType.PLAIN;
        }
        else if (KEY_TYPE_NAME_TEXT.equals(configValue)) {
            result = KeyType.TEXT;
        }
        else if (KEY_TYPE_NAME_CUSTOM_CODE.equals(configValue)) {
            result = KeyType.CUSTOM_CODE;
        }
        else if (KEY_TYPE_NAME_FUNCTION.equals(configValue)) {
            result = KeyType.FUNCTION;
        }
        else if (KEY_TYPE_NAME_OPTION.equals(configValue)) {
            result = KeyType.OPTION;
        }
        else if (KEY_TYPE_NAME_SHIFT.equals(configValue)) {
            result = KeyType.SHIFT;
        }
        else if (KEY_TYPE_NAME_CAPS_LOCK.equals(configValue)) {
            result = KeyType.CAPS_LOCK;
        }
        else if (KEY_TYPE_NAME_ALT.equals(configValue)) {
            result = KeyType.ALT;
        }
        else if (KEY_TYPE_NAME_CONTROL.equals(configValue)) {
            result = KeyType.CONTROL;
        }
        else if (KEY_TYPE_NAME_SYSTEM_SYMBOL.equals(configValue)) {
            result = KeyType.SYSTEM_SYMBOL;
        }
        else if (KEY_TYPE_NAME_LABEL.equals(configValue)) {
            result = KeyType.LABEL;
        }
        else {
            throw new Exception("Unknown key type: " + configValue);
        }
        return result;
    }
    
    /**
     * Slot numbers 0 to 4 for the five clipboard entry codes; any other code gives null.
     */
    private static Integer getClipboardHistoryEntryIndex(KeyCode keyCode) {
        if (keyCode == KeyCode.CLIPBOARD_HISTORY_ENTRY_1) {
            return 0;
        }
        if (keyCode == KeyCode.CLIPBOARD_HISTORY_ENTRY_2) {
            return 1;
        }
        if (keyCode == KeyCode.CLIPBOARD_HISTORY_ENTRY_3) {
            return 2;
        }
        if (keyCode == KeyCode.CLIPBOARD_HISTORY_ENTRY_4) {
            return 3;
        }
        if (keyCode == KeyCode.CLIPBOARD_HISTORY_ENTRY_5) {
            return 4;
        }
        return null;
    }
    
    /**
     * Slot numbers 0 to 15 for the sixteen user-defined codes; any other code gives null.
     */
    private static Integer getUserDefinedKeyEntryIndex(KeyCode keyCode) {
        if (keyCode == KeyCode.USER_DEFINED_KEY_1) {
            return 0;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_2) {
            return 1;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_3) {
            return 2;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_4) {
            return 3;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_5) {
            return 4;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_6) {
            return 5;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_7) {
            return 6;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_8) {
            return 7;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_9) {
            return 8;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_10) {
            return 9;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_11) {
            return 10;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_12) {
            return 11;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_13) {
            return 12;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_14) {
            return 13;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_15) {
            return 14;
        }
        if (keyCode == KeyCode.USER_DEFINED_KEY_16) {
            return 15;
        }
        return null;
    }


    
    /**
     * Exact, case-sensitive match; any other value throws, and the attribute must be non-null
     * because equals is called on it.
     */
    private static SplitMode readSplitMode(String attribute) throws Exception {
        SplitMode result; 
        if (attribute.equals(SPLIT_MODE_NAME_LEFT)) {
            result = SplitMode.LEFT;
        }
        else if (attribute.equals(SPLIT_MODE_NAME_RIGHT)) {
            result = SplitMode.RIGHT;
        }
        else if (attribute.equals(SPLIT_MODE_NAME_STRETCH)) {
            result = SplitMode.STRETCH;
        }
        else if (attribute.equals(SPLIT_MODE_NAME_ONLY_IN_GAP)) {
            result = SplitMode.ONLY_IN_GAP;
        }
        else {
            throw new Exception("Unknown split mode: '" + attribute + "'");
        }
        return result;
    }
    
    /**
     * Inverse of readSplitMode; a null mode throws.
     */
    private static String toXMLValue(SplitMode attribute) throws Exception {
        String result;
        if (attribute == SplitMode.LEFT) {
            result = SPLIT_MODE_NAME_LEFT;
        }
        else if (attribute == SplitMode.RIGHT) {
            result = SPLIT_MODE_NAME_RIGHT;
        }
        else if (attribute == SplitMode.STRETCH) {
            result = SPLIT_MODE_NAME_STRETCH;
        }
        else if (attribute == SplitMode.ONLY_IN_GAP) {
            result = SPLIT_MODE_NAME_ONLY_IN_GAP;
        }
        else {
            throw new Exception("Unknown split mode: '" + attribute + "'");
        }
        return result;
    }
    
    /**
     * Returns the foreground and contour bitmaps for an icon, cached under name, size and both
     * colors joined by tabs; a cache hit returns the same bitmap objects shared with other keys.
     * The image is loaded by resource name, recolored with replaceNonAlphaColor and scaled to at
     * least 1×1, and a color of 0 leaves its slot null. If scaling the foreground fails the stack
     * trace is printed and the recolored, unscaled bitmap is kept; contour scaling errors
     * propagate.
     */
    private static Pair<Bitmap, Bitmap> loadAndScaleImage(Resources resources, String imageName, int desiredWidth, int desiredHeight, int colorForground, int colorContour, EasyDurationNode debugInfoDurationNode) throws Exception {
        String key = imageName + "\t" + desiredWidth + "\t" + desiredHeight + "\t" + colorForground + "\t" + colorContour; 
        Pair<Bitmap, Bitmap> result = scaledImagesCache.get(key);
        if (result != null) {
            return result;
        }
        Bitmap image = EasyAndroidGUIUtil.loadImage(resources, getImageID(imageName));
        if (image == null) {
            throw new Exception("Could not load image '" + imageName + "'");
        }
        Bitmap resizedForground = null;
        if (colorForground != 0) {
            resizedForground = EasyAndroidGUIUtil.replaceNonAlphaColor(image, colorForground);
        }
        Bitmap resizedContour = null;
        if (colorContour != 0) {
            resizedContour = EasyAndroidGUIUtil.replaceNonAlphaColor(image, colorContour);
        }

        // Example: a key narrower than twice its label margin gives a negative width, which
        // becomes 1.
        int resizeWidth = desiredWidth;
        if (resizeWidth <= 0) {
            resizeWidth = 1;
        }
        int resizeHeight = desiredHeight;
        if (resizeHeight <= 0) {
            resizeHeight = 1;
        }
        
        if (resizedForground != null) {
            try {
                resizedForground = EasyAndroidGUIUtil.scale(resizedForground, resizeWidth, resizeHeight, true);
            }
            catch (Exception e) {
                e.printStackTrace();
                String msg = "Could not scale image '" + imageName + "' to width " + resizeWidth + " and height " + resizeHeight + ", image width = " + resizedForground.getWidth() + " image height = " + resizedForground.getHeight() ;
            }
        }
        
        if (resizedContour != null) {
            resizedContour = EasyAndroidGUIUtil.scale(resizedContour, resizeWidth, resizeHeight, true);
        }
        result = new Pair<>(resizedForground, resizedContour);
        scaledImagesCache.put(key, result);
        return result;
    }
    
    /**
     * Finds the drawable resource id by matching the field name in R.drawable through reflection;
     * an unknown name throws.
     */
    public static int getImageID(String imageName) throws Exception {
        Field[] fields = R.drawable.class.getDeclaredFields();
        for (Field field : EasyUtil.nullValue(fields, new Field[0])) {
            if (field.getName().equals(imageName)) {
                return field.getInt(R.drawable.class);
            }
        }
        throw new Exception("Unknown image name: " + imageName);
    }

    /**
     * Maps a keyCode attribute value to its enum; names are case-sensitive and an unknown value
     * throws.
     */
    private static KeyCode parseKeyCode(String value) throws Exception {
        KeyCode result;
        if (KEY_CODE_NAME_BACKSPACE.equals(value)) {
            result = KeyCode.BACKSPACE;
        }
        else if (KEY_CODE_NAME_SHIFT.equals(value)) {
            result = KeyCode.SHIFT;
        }
        else if (KEY_CODE_NAME_ALT.equals(value)) {
            result = KeyCode.ALT;
        }
        else if (KEY_CODE_NAME_CONTROL.equals(value)) {
            result = KeyCode.CONTROL;
        }
        else if (KEY_CODE_NAME_SYSTEM_SYMBOL.equals(value)) {
            result = KeyCode.SYSTEM_SYMBOL;
        }
        else if (KEY_CODE_NAME_LABEL.equals(value)) {
            result = KeyCode.LABEL;
        }
        else if (KEY_CODE_NAME_CHANGE_LAYOUT.equals(value)) {
            result = KeyCode.CHANGE_LAYOUT;
        }
        else if (KEY_CODE_NAME_HIDE.equals(value)) {
            result = KeyCode.HIDE;
        }
        else if (KEY_CODE_NAME_DELETE.equals(value)) {
            result = KeyCode.DELETE;
        }
        else if (KEY_CODE_NAME_ENTER.equals(value)) {
            result = KeyCode.ENTER;
        }
        else if (KEY_CODE_NAME_ESCAPE.equals(value)) {
            result = KeyCode.ESCAPE;
        }
        else if (KEY_CODE_NAME_F1.equals(value)) {
            result = KeyCode.F1;
        }
        else if (KEY_CODE_NAME_F2.equals(value)) {
            result = KeyCode.F2;
        }
        else if (KEY_CODE_NAME_F3.equals(value)) {
            result = KeyCode.F3;
        }
        else if (KEY_CODE_NAME_F4.equals(value)) {
            result = KeyCode.F4;
        }
        else if (KEY_CODE_NAME_F5.equals(value)) {
            result = KeyCode.F5;
        }
        else if (KEY_CODE_NAME_F6.equals(value)) {
            result = KeyCode.F6;
        }
        else if (KEY_CODE_NAME_F7.equals(value)) {
            result = KeyCode.F7;
        }
        else if (KEY_CODE_NAME_F8.equals(value)) {
            result = KeyCode.F8;
        }
        else if (KEY_CODE_NAME_F9.equals(value)) {
            result = KeyCode.F9;
        }
        else if (KEY_CODE_NAME_F10.equals(value)) {
            result = KeyCode.F10;
        }
        else if (KEY_CODE_NAME_F11.equals(value)) {
            result = KeyCode.F11;
        }
        else if (KEY_CODE_NAME_F12.equals(value)) {
            result = KeyCode.F12;
        }
        else if (KEY_CODE_NAME_TAB.equals(value)) {
            result = KeyCode.TAB;
        }
        else if (KEY_CODE_NAME_CUT.equals(value)) {
            result = KeyCode.CUT;
        }
        else if (KEY_CODE_NAME_COPY.equals(value)) {
            result = KeyCode.COPY;
        }
        else if (KEY_CODE_NAME_PASTE.equals(value)) {
            result = KeyCode.PASTE;
        }
        else if (KEY_CODE_NAME_SELECT_ALL.equals(value)) {
            result = KeyCode.SELECT_ALL;
        }
        else if (KEY_CODE_NAME_PAGE_UP.equals(value)) {
            result = KeyCode.PAGE_UP;
        }
        else if (KEY_CODE_NAME_PAGE_DOWN.equals(value)) {
            result = KeyCode.PAGE_DOWN;
        }
        else if (KEY_CODE_NAME_HOME.equals(value)) {
            result = KeyCode.HOME;
        }
        else if (KEY_CODE_NAME_END.equals(value)) {
            result = KeyCode.END;
        }
        else if (KEY_CODE_NAME_CURSOR_UP.equals(value)) {
            result = KeyCode.CURSOR_UP;
        }
        else if (KEY_CODE_NAME_CURSOR_DOWN.equals(value)) {
            result = KeyCode.CURSOR_DOWN;
        }
        else if (KEY_CODE_NAME_CURSOR_LEFT.equals(value)) {
            result = KeyCode.CURSOR_LEFT;
        }
        else if (KEY_CODE_NAME_CURSOR_RIGHT.equals(value)) {
            result = KeyCode.CURSOR_RIGHT;
        }
        else if (KEY_CODE_NAME_PAUSE.equals(value)) {
            result = KeyCode.PAUSE;
        }
        else if (KEY_CODE_NAME_PRINT.equals(value)) {
            result = KeyCode.PRINT;
        }
        else if (KEY_CODE_NAME_INSERT.equals(value)) {
            result = KeyCode.INSERT;
        }
        else if (KEY_CODE_NAME_OPTIONS.equals(value)) {
            result = KeyCode.OPTIONS;
        }
        else if (KEY_CODE_NAME_TIMESTAMP.equals(value)) {
            result = KeyCode.TIMESTAMP;
        }
        else if (KEY_CODE_NAME_SPEECH_INPUT.equals(value)) {
            result = KeyCode.SPEECH_INPUT;
        }
        else if (KEY_CODE_NAME_SWITCH_KEYBOARD.equals(value)) {
            result = KeyCode.SWITCH_KEYBOARD;
        }
        else if (KEY_CODE_NAME_SWITCH_KEYBOARD_OR_SPEECH_INPUT.equals(value)) {
            result = KeyCode.SWITCH_KEYBOARD_OR_SPEECH_INPUT;
        }
        else if (KEY_CODE_NAME_SPACE_AND_OPTIONAL_SWITCH_KEYBOARD.equals(value)) {
            result = KeyCode.SPACE_AND_OPTIONAL_SWITCH_KEYBOARD;
        }
        else if (KEY_CODE_NAME_UNDO.equals(value)) {
            result = KeyCode.UNDO;
        }
        else if (KEY_CODE_NAME_REDO.equals(value)) {
            result = KeyCode.REDO;
        }
        else if (KEY_CODE_NAME_CAPS_LOCK.equals(value)) {
            result = KeyCode.CAPS_LOCK;
        }
        else if (KEY_CODE_NAME_DEV_TOOLS.equals(value)) {
            result = KeyCode.DEV_TOOLS;
        }
        else if (KEY_CODE_CLIPBOARD_HISTORY_SCROLL_UP.equals(value)) {
            result = KeyCode.CLIPBOARD_HISTORY_SCROLL_UP;
        }
        else if (KEY_CODE_CLIPBOARD_HISTORY_SCROLL_DOWN.equals(value)) {
            result = KeyCode.CLIPBOARD_HISTORY_SCROLL_DOWN;
        }
        else if (KEY_CODE_CLIPBOARD_HISTORY_ENTRY_1.equals(value)) {
            result = KeyCode.CLIPBOARD_HISTORY_ENTRY_1;
        }
        else if (KEY_CODE_CLIPBOARD_HISTORY_ENTRY_2.equals(value)) {
            result = KeyCode.CLIPBOARD_HISTORY_ENTRY_2;
        }
        else if (KEY_CODE_CLIPBOARD_HISTORY_ENTRY_3.equals(value)) {
            result = KeyCode.CLIPBOARD_HISTORY_ENTRY_3;
        }
        else if (KEY_CODE_CLIPBOARD_HISTORY_ENTRY_4.equals(value)) {
            result = KeyCode.CLIPBOARD_HISTORY_ENTRY_4;
        }
        else if (KEY_CODE_CLIPBOARD_HISTORY_ENTRY_5.equals(value)) {
            result = KeyCode.CLIPBOARD_HISTORY_ENTRY_5;
        }
        else if (KEY_CODE_CLEAR_CLIPBOARD_HISTORY.equals(value)) {
            result = KeyCode.CLEAR_CLIPBOARD_HISTORY;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_1.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_1;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_2.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_2;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_3.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_3;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_4.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_4;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_5.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_5;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_6.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_6;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_7.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_7;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_8.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_8;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_9.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_9;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_10.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_10;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_11.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_11;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_12.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_12;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_13.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_13;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_14.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_14;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_15.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_15;
        }
        else if (KEY_CODE_USER_DEFINED_KEY_16.equals(value)) {
            result = KeyCode.USER_DEFINED_KEY_16;
        }
        else {
            throw new Exception("Unknown key code: '" + value + "'");
        }
        return result;
    }

    /**
     * Alt target first, then shift target, then plain target, each tried only while no earlier one
     * was found. Example: alt mode with shift set and no alt target returns the shift target, or
     * the plain target if that is null too.
     */
    public String getTargetLayoutName(boolean shiftState, boolean isAltMode) {
        String result = null;
        if (isAltMode) {
            result = configTargetLayoutNameAlt;
        }
        if (shiftState && (result == null)) {
            result = configTargetLayoutNameShift; 
        }
        if (result == null) {
            result = configTargetLayoutNamePlain; 
        }
        
        return result;
    }

    /**
     * Equality is by id only, so two keys with identical config are different and a copy never
     * equals its source.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof BrightKeyboardKey)) {
            return false;
        }
        if (((BrightKeyboardKey)obj).id == this.id) {
            result = true;
        }
        
        return result;
    }

    public String getNextLayoutName() {
        return configNextLayoutName;
    }

    /**
     * Only TEXT keys carry text to insert; it is plainLabel, which the explicit label may have
     * replaced.
     */
    public String getText() {
        if (configKeyType == KeyType.TEXT) {
            return plainLabel;
        }
        return null;
    }
    
    /**
     * The setters change config values only; btnShape, drawShape, labels and looks are derived
     * once in readKeyInstance and do not follow.
     */
    public double getConfigLeft() {
        return configLeft;
    }

    public void setConfigLeft(double configLeft) {
        this.configLeft = configLeft;
    }

    public double getConfigTop() {
        return configTop;
    }

    public void setConfigTop(double configTop) {
        this.configTop = configTop;
    }

    public Double getConfigWidth() {
        return configWidth;
    }

    public void setConfigWidth(Double configWidth) {
        this.configWidth = configWidth;
    }

    public Double getConfigHeight() {
        return configHeight;
    }

    public void setConfigHeight(Double configHeight) {
        this.configHeight = configHeight;
    }

    public SplitMode getConfigSplitMode() {
        return configSplitMode;
    }

    public void setConfigSplitMode(SplitMode configSplitMode) {
        this.configSplitMode = configSplitMode;
    }

    public String getConfigPlainCharString() {
        return configPlainCharString;
    }

    public void setConfigPlainCharString(String configPlainCharString) {
        this.configPlainCharString = configPlainCharString;
    }

    public String getConfigShiftCharString() {
        return configShiftCharString;
    }

    public void setConfigShiftCharString(String configShiftCharString) {
        this.configShiftCharString = configShiftCharString;
    }

    public String getConfigAltCharString() {
        return configAltCharString;
    }

    public void setConfigAltCharString(String configAltCharString) {
        this.configAltCharString = configAltCharString;
    }

    public KeyCode getConfigKeyCode() {
        return configKeyCode;
    }

    public void setConfigKeyCode(KeyCode configKeyCode) {
        this.configKeyCode = configKeyCode;
    }

    public void setConfigCustomCodeValue(Integer configCustomCodeValue) {
        this.configCustomCodeValue = configCustomCodeValue;
    }
    
    public boolean isConfigCustomCodeAlt() {
        return configCustomCodeAlt;
    }

    public boolean isConfigCustomCodeControl() {
        return configCustomCodeControl;
    }

    public boolean isConfigCustomCodeShift() {
        return configCustomCodeShift;
    }

    public Integer getConfigCustomKeyCodeValue() {
        return configCustomCodeValue;
    }

    public void setConfigCustomCodeAlt(boolean b) {
        this.configCustomCodeAlt = b; 
    }

    public void setConfigCustomCodeShift(boolean b) {
        this.configCustomCodeShift = b; 
    }

    public void setConfigCustomCodeControl(boolean b) {
        this.configCustomCodeControl = b; 
    }

    public KeyType getConfigKeyType() {
        return configKeyType;
    }

    public void setConfigKeyType(KeyType configKeyType) {
        this.configKeyType = configKeyType;
    }

    public String getConfigTargetLayoutNamePlain() {
        return configTargetLayoutNamePlain;
    }

    public void setConfigTargetLayoutNamePlain(String configTargetLayoutNamePlain) {
        this.configTargetLayoutNamePlain = configTargetLayoutNamePlain;
    }

    public String getConfigTargetLayoutNameShift() {
        return configTargetLayoutNameShift;
    }

    public void setConfigTargetLayoutNameShift(String configTargetLayoutNameShift) {
        this.configTargetLayoutNameShift = configTargetLayoutNameShift;
    }

    public String getConfigTargetLayoutNameAlt() {
        return configTargetLayoutNameAlt;
    }

    public void setConfigTargetLayoutNameAlt(String configTargetLayoutNameAlt) {
        this.configTargetLayoutNameAlt = configTargetLayoutNameAlt;
    }


    
    public String getConfigNextLayoutName() {
        return configNextLayoutName;
    }

    public void setConfigNextLayoutName(String configNextLayoutName) {
        this.configNextLayoutName = configNextLayoutName;
    }

    public String getConfigExplicitLabel() {
        return configExplicitLabel;
    }

    public void setConfigExplicitLabel(String configExplicitLabel) {
        this.configExplicitLabel = configExplicitLabel;
    }

    public String getConfigLabelImageName() {
        return configLabelImageName;
    }

    public void setConfigLabelImageName(String configLabelImageName) {
        this.configLabelImageName = configLabelImageName;
    }

    /**
     * Debug text of the config fields; optional fields appear only when set.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder("BrightKeyboardKey{");
        result.append("left = " + configLeft);
        result.append(", top = " + configTop);
        if (configWidth != null) {
            result.append(", width = " + configWidth);
        }
        if (configHeight != null) {
            result.append(", height = " + configHeight);
        }
        result.append(", splitMode = " + configSplitMode);
        result.append(", plainChar = '" + configPlainCharString + "'");
        result.append(", shiftChar = '" + configShiftCharString + "'");
        result.append(", altChar = '" + configAltCharString + "'");
        result.append(", keyCode = " + configKeyCode);
        result.append(", keyType = " + configKeyType);
        if (configTargetLayoutNamePlain != null) {
            result.append(", configTargetLayoutNamePlain = " + configTargetLayoutNamePlain);
        }
        if (configTargetLayoutNameShift != null) {
            result.append(", configTargetLayoutNameShift = " + configTargetLayoutNameShift);
        }
        if (configTargetLayoutNameAlt != null) {
            result.append(", configTargetLayoutNameAlt = " + configTargetLayoutNameAlt);
        }
        if (configNextLayoutName != null) {
            result.append(", configNextLayoutName = " + configNextLayoutName);
        }
        if (configExplicitLabel != null) {
            result.append(", configExplicitLabel = '" + configExplicitLabel + "'");
        }
        if (configLabelImageName != null) {
            result.append(", configLabelImageName = '" + configLabelImageName + "'");
        }
        return result.toString() + "}";
    }
    
    /**
     * Inverse of parseConfigType; a value without a branch throws.
     */
    private String toXMLValue(KeyType attribute) throws Exception {
        String result;
        if (attribute == KeyType.PLAIN) {
            result = KEY_TYPE_NAME_PLAIN;
        }
        else if (attribute == KeyType.PLAIN_LETTER) {
            result = KEY_TYPE_NAME_PLAIN_LETTER;
        }
        else if (attribute == KeyType.TEXT) {
            result = KEY_TYPE_NAME_TEXT;
        }
        else if (attribute == KeyType.CUSTOM_CODE) {
            result = KEY_TYPE_NAME_CUSTOM_CODE;
        }
        else if (attribute == KeyType.FUNCTION) {
            result = KEY_TYPE_NAME_FUNCTION;
        }
        else if (attribute == KeyType.OPTION) {
            result = KEY_TYPE_NAME_OPTION;
        }
        else if (attribute == KeyType.SHIFT) {
            result = KEY_TYPE_NAME_SHIFT;
        }
        else if (attribute == KeyType.CAPS_LOCK) {
            result = KEY_TYPE_NAME_CAPS_LOCK;
        }
        else if (attribute == KeyType.ALT) {
            result = KEY_TYPE_NAME_ALT;
        }
        else if (attribute == KeyType.CONTROL) {
            result = KEY_TYPE_NAME_CONTROL;
        }
        else if (attribute == KeyType.SYSTEM_SYMBOL) {
            result = KEY_TYPE_NAME_SYSTEM_SYMBOL;
        }
        else if (attribute == KeyType.LABEL) {
            result = KEY_TYPE_NAME_LABEL;
        }
        else {
            throw new Exception("Unknown value: " + attribute);
        }
        return result;
    }

    /**
     * Inverse of parseKeyCode; a value without a branch throws.
     */
    private String toXMLValue(KeyCode attribute) throws Exception {
        String result;
        if (attribute == KeyCode.BACKSPACE) {
            result = KEY_CODE_NAME_BACKSPACE;
        }
        else if (attribute == KeyCode.SHIFT) {
            result = KEY_CODE_NAME_SHIFT;
        }
        else if (attribute == KeyCode.ALT) {
            result = KEY_CODE_NAME_ALT;
        }
        else if (attribute == KeyCode.CONTROL) {
            result = KEY_CODE_NAME_CONTROL;
        }
        else if (attribute == KeyCode.SYSTEM_SYMBOL) {
            result = KEY_CODE_NAME_SYSTEM_SYMBOL;
        }
        else if (attribute == KeyCode.LABEL) {
            result = KEY_CODE_NAME_LABEL;
        }
        else if (attribute == KeyCode.CHANGE_LAYOUT) {
            result = KEY_CODE_NAME_CHANGE_LAYOUT;
        }
        else if (attribute == KeyCode.HIDE) {
            result = KEY_CODE_NAME_HIDE;
        }
        else if (attribute == KeyCode.DELETE) {
            result = KEY_CODE_NAME_DELETE;
        }
        else if (attribute == KeyCode.ENTER) {
            result = KEY_CODE_NAME_ENTER;
        }
        else if (attribute == KeyCode.ESCAPE) {
            result = KEY_CODE_NAME_ESCAPE;
        }
        else if (attribute == KeyCode.F1) {
            result = KEY_CODE_NAME_F1;
        }
        else if (attribute == KeyCode.F2) {
            result = KEY_CODE_NAME_F2;
        }
        else if (attribute == KeyCode.F3) {
            result = KEY_CODE_NAME_F3;
        }
        else if (attribute == KeyCode.F4) {
            result = KEY_CODE_NAME_F4;
        }
        else if (attribute == KeyCode.F5) {
            result = KEY_CODE_NAME_F5;
        }
        else if (attribute == KeyCode.F6) {
            result = KEY_CODE_NAME_F6;
        }
        else if (attribute == KeyCode.F7) {
            result = KEY_CODE_NAME_F7;
        }
        else if (attribute == KeyCode.F8) {
            result = KEY_CODE_NAME_F8;
        }
        else if (attribute == KeyCode.F9) {
            result = KEY_CODE_NAME_F9;
        }
        else if (attribute == KeyCode.F10) {
            result = KEY_CODE_NAME_F10;
        }
        else if (attribute == KeyCode.F11) {
            result = KEY_CODE_NAME_F11;
        }
        else if (attribute == KeyCode.F12) {
            result = KEY_CODE_NAME_F12;
        }
        else if (attribute == KeyCode.TAB) {
            result = KEY_CODE_NAME_TAB;
        }
        else if (attribute == KeyCode.CUT) {
            result = KEY_CODE_NAME_CUT;
        }
        else if (attribute == KeyCode.COPY) {
            result = KEY_CODE_NAME_COPY;
        }
        else if (attribute == KeyCode.PASTE) {
            result = KEY_CODE_NAME_PASTE;
        }
        else if (attribute == KeyCode.SELECT_ALL) {
            result = KEY_CODE_NAME_SELECT_ALL;
        }
        else if (attribute == KeyCode.PAGE_UP) {
            result = KEY_CODE_NAME_PAGE_UP;
        }
        else if (attribute == KeyCode.PAGE_DOWN) {
            result = KEY_CODE_NAME_PAGE_DOWN;
        }
        else if (attribute == KeyCode.HOME) {
            result = KEY_CODE_NAME_HOME;
        }
        else if (attribute == KeyCode.END) {
            result = KEY_CODE_NAME_END;
        }
        else if (attribute == KeyCode.CURSOR_UP) {
            result = KEY_CODE_NAME_CURSOR_UP;
        }
        else if (attribute == KeyCode.CURSOR_DOWN) {
            result = KEY_CODE_NAME_CURSOR_DOWN;
        }
        else if (attribute == KeyCode.CURSOR_LEFT) {
            result = KEY_CODE_NAME_CURSOR_LEFT;
        }
        else if (attribute == KeyCode.CURSOR_RIGHT) {
            result = KEY_CODE_NAME_CURSOR_RIGHT;
        }
        else if (attribute == KeyCode.PAUSE) {
            result = KEY_CODE_NAME_PAUSE;
        }
        else if (attribute == KeyCode.PRINT) {
            result = KEY_CODE_NAME_PRINT;
        }
        else if (attribute == KeyCode.INSERT) {
            result = KEY_CODE_NAME_INSERT;
        }
        else if (attribute == KeyCode.OPTIONS) {
            result = KEY_CODE_NAME_OPTIONS;
        }
        else if (attribute == KeyCode.TIMESTAMP) {
            result = KEY_CODE_NAME_TIMESTAMP;
        }
        else if (attribute == KeyCode.SPEECH_INPUT) {
            result = KEY_CODE_NAME_SPEECH_INPUT;
        }
        else if (attribute == KeyCode.SWITCH_KEYBOARD) {
            result = KEY_CODE_NAME_SWITCH_KEYBOARD;
        }
        else if (attribute == KeyCode.SWITCH_KEYBOARD_OR_SPEECH_INPUT) {
            result = KEY_CODE_NAME_SWITCH_KEYBOARD_OR_SPEECH_INPUT;
        }
        else if (attribute == KeyCode.SPACE_AND_OPTIONAL_SWITCH_KEYBOARD) {
            result = KEY_CODE_NAME_SPACE_AND_OPTIONAL_SWITCH_KEYBOARD;
        }
        else if (attribute == KeyCode.UNDO) {
            result = KEY_CODE_NAME_UNDO;
        }
        else if (attribute == KeyCode.REDO) {
            result = KEY_CODE_NAME_REDO;
        }
        else if (attribute == KeyCode.CAPS_LOCK) {
            result = KEY_CODE_NAME_CAPS_LOCK;
        }
        else if (attribute == KeyCode.DEV_TOOLS) {
            result = KEY_CODE_NAME_DEV_TOOLS;
        }
        else if (attribute == KeyCode.CLIPBOARD_HISTORY_SCROLL_UP) {
            result = KEY_CODE_CLIPBOARD_HISTORY_SCROLL_UP;
        }
        else if (attribute == KeyCode.CLIPBOARD_HISTORY_SCROLL_DOWN) {
            result = KEY_CODE_CLIPBOARD_HISTORY_SCROLL_DOWN;
        }
        else if (attribute == KeyCode.CLIPBOARD_HISTORY_ENTRY_1) {
            result = KEY_CODE_CLIPBOARD_HISTORY_ENTRY_1;
        }
        else if (attribute == KeyCode.CLIPBOARD_HISTORY_ENTRY_2) {
            result = KEY_CODE_CLIPBOARD_HISTORY_ENTRY_2;
        }
        else if (attribute == KeyCode.CLIPBOARD_HISTORY_ENTRY_3) {
            result = KEY_CODE_CLIPBOARD_HISTORY_ENTRY_3;
        }
        else if (attribute == KeyCode.CLIPBOARD_HISTORY_ENTRY_4) {
            result = KEY_CODE_CLIPBOARD_HISTORY_ENTRY_4;
        }
        else if (attribute == KeyCode.CLIPBOARD_HISTORY_ENTRY_5) {
            result = KEY_CODE_CLIPBOARD_HISTORY_ENTRY_5;
        }
        else if (attribute == KeyCode.CLEAR_CLIPBOARD_HISTORY) {
            result = KEY_CODE_CLEAR_CLIPBOARD_HISTORY;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_1) {
            result = KEY_CODE_USER_DEFINED_KEY_1;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_2) {
            result = KEY_CODE_USER_DEFINED_KEY_2;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_3) {
            result = KEY_CODE_USER_DEFINED_KEY_3;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_4) {
            result = KEY_CODE_USER_DEFINED_KEY_4;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_5) {
            result = KEY_CODE_USER_DEFINED_KEY_5;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_6) {
            result = KEY_CODE_USER_DEFINED_KEY_6;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_7) {
            result = KEY_CODE_USER_DEFINED_KEY_7;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_8) {
            result = KEY_CODE_USER_DEFINED_KEY_8;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_9) {
            result = KEY_CODE_USER_DEFINED_KEY_9;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_10) {
            result = KEY_CODE_USER_DEFINED_KEY_10;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_11) {
            result = KEY_CODE_USER_DEFINED_KEY_11;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_12) {
            result = KEY_CODE_USER_DEFINED_KEY_12;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_13) {
            result = KEY_CODE_USER_DEFINED_KEY_13;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_14) {
            result = KEY_CODE_USER_DEFINED_KEY_14;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_15) {
            result = KEY_CODE_USER_DEFINED_KEY_15;
        }
        else if (attribute == KeyCode.USER_DEFINED_KEY_16) {
            result = KEY_CODE_USER_DEFINED_KEY_16;
        }
        else {
            throw new Exception("Unknown value: " + attribute);
        }
        return result;
    }

    /**
     * Writes this key as a child node of parentNode, including only the attributes that matter for
     * its type: characters for PLAIN and PLAIN_LETTER keys; the key code for FUNCTION, OPTION,
     * TEXT and the modifier types; characters and target layouts for OPTION keys whose code is
     * CHANGE_LAYOUT. Position, split mode and key type are always written, width and height only
     * when set.
     */
    public void addKeyXMLNode(EasyXMLNode parentNode, String name) throws Exception {
        boolean writePlain = false;
        boolean writeShift = false;
        boolean writeAlt = false;
        
        boolean writeKeyCode = false;
        boolean writeTargetLayoutNamePlain = false;
        boolean writeTargetLayoutNameShift = false;
        boolean writeTargetLayoutNameAlt = false;
        
        if (EasyUtil.in(configKeyType, KeyType.PLAIN, KeyType.PLAIN_LETTER)) {
            writePlain = true;
            writeShift = true;
            writeAlt = true;
        }
        if (configKeyType == KeyType.FUNCTION) {
            writeKeyCode = true;
        }
        else if (configKeyType == KeyType.OPTION) {
            writeKeyCode = true;
            if (configKeyCode == KeyCode.CHANGE_LAYOUT) {
                writePlain = true;
                writeShift = true;
                writeAlt = true;
                writeTargetLayoutNamePlain = true;
                writeTargetLayoutNameShift = true;
                writeTargetLayoutNameAlt = true;
            }
        }
        else if (EasyUtil.in(configKeyType, KeyType.TEXT, KeyType.ALT, KeyType.CONTROL, KeyType.SHIFT, KeyType.CAPS_LOCK, KeyType.SYSTEM_SYMBOL)) {
            writeKeyCode = true;
        }

        EasyXMLNode keyNode = parentNode.addNode(name);
        keyNode.setAttribute(LEFT_ATTRIBUTE_NAME, toStringRemoveDotZeroIfNotNeeded(configLeft));
        keyNode.setAttribute(TOP_ATTRIBUTE_NAME, toStringRemoveDotZeroIfNotNeeded(configTop));
        if (configWidth != null) {
            keyNode.setAttribute(WIDTH_ATTRIBUTE_NAME, toStringRemoveDotZeroIfNotNeeded(configWidth));
        }
        if (configHeight != null) {
            keyNode.setAttribute(HEIGHT_ATTRIBUTE_NAME, toStringRemoveDotZeroIfNotNeeded(configHeight));
        }
        // Split mode and key type are required when reading, so they are always written.
        keyNode.setAttribute(SPLIT_MODE_ATTRIBUTE_NAME, toXMLValue(configSplitMode));
        if ((configPlainCharString != null) && writePlain) {
            keyNode.setAttribute(PLAIN_CHAR_ATTRIBUTE_NAME, configPlainCharString);
        }
        if ((configShiftCharString != null) && writeShift) {
            keyNode.setAttribute(SHIFT_CHAR_ATTRIBUTE_NAME, configShiftCharString);
        }
        if ((configAltCharString != null) && writeAlt) {
            keyNode.setAttribute(ALT_CHAR_ATTRIBUTE_NAME, configAltCharString);
        }
        keyNode.setAttribute(KEY_TYPE_ATTRIBUTE_NAME, toXMLValue(configKeyType));
        // PLAIN, PLAIN_LETTER and CUSTOM_CODE keys keep no key code in the saved node even when
        // one is set.
        if ((configKeyCode != null) && writeKeyCode) {
            keyNode.setAttribute(KEY_CODE_ATTRIBUTE_NAME, toXMLValue(configKeyCode));
        }
        if ((configTargetLayoutNamePlain != null) && writeTargetLayoutNamePlain) {
            keyNode.setAttribute(TARGET_LAYOUT_PLAIN_ATTRIBUTE_NAME, configTargetLayoutNamePlain);
        }
        if ((configTargetLayoutNameShift != null) && writeTargetLayoutNameShift) {
            keyNode.setAttribute(TARGET_LAYOUT_SHIFT_ATTRIBUTE_NAME, configTargetLayoutNameShift);
        }
        if ((configTargetLayoutNameAlt != null) && writeTargetLayoutNameAlt) {
            keyNode.setAttribute(TARGET_LAYOUT_ALT_ATTRIBUTE_NAME, configTargetLayoutNameAlt);
        }
        if (configNextLayoutName != null) {
            keyNode.setAttribute(NEXT_LAYOUT_ATTRIBUTE_NAME, configNextLayoutName);
        }
        // The label is passed through EmojiUtil.encodeEmojis before writing; readConfig decodes
        // the attribute with decodeEmojisAndLabels.
        if (configExplicitLabel != null) {
            keyNode.setAttribute(EXPLICIT_LABEL_ATTRIBUTE_NAME, EmojiUtil.encodeEmojis(configExplicitLabel));
        }
        if (configLabelImageName != null) {
            keyNode.setAttribute(LABEL_IMAGE_ATTRIBUTE_NAME, configLabelImageName);
        }

        // configCustomCodeValue has to be set for CUSTOM_CODE keys; flags are written only when
        // true because readConfig defaults them to false.
        if (configKeyType == KeyType.CUSTOM_CODE) {
            keyNode.setAttribute(CUSTOM_CODE_VALUE_ATTRIBUTE_NAME, configCustomCodeValue.intValue());
            if (configCustomCodeAlt) {
                keyNode.setAttribute(CUSTOM_CODE_ALT_ATTRIBUTE_NAME, configCustomCodeAlt);
            }

            if (configCustomCodeShift) {
                keyNode.setAttribute(CUSTOM_CODE_SHIFT_ATTRIBUTE_NAME, configCustomCodeShift);
            }

            if (configCustomCodeControl) {
                keyNode.setAttribute(CUSTOM_CODE_CONTROL_ATTRIBUTE_NAME, configCustomCodeControl);
            }
        }

    }

    /**
     * Whole numbers lose their fraction, so 3.0 is written as "3" while 2.5 stays "2.5".
     */
    private String toStringRemoveDotZeroIfNotNeeded(double number) {
        if (Math.floor(number) == number) {
            return ("" + (int)(number));
        }
        else {
            return ("" + (number));
        }
    }

    /**
     * Works in grid units, with a null width or height replaced by the given default. It reports
     * overlap when either rectangle contains the other or when a corner of this key lies strictly
     * inside rect; the strict comparisons let keys that only touch pass. Example: this key from 0
     * to 1 and rect from 1 to 2 at the same height share only an edge and give false.
     */
    public boolean overlapsWithIgnoreEdges(RectF rect, double defaultWidth, double defaultHeight) {
        RectF myRect = new RectF((float)configLeft, (float)configTop, (float)(configLeft + EasyUtil.nullValue(configWidth, defaultWidth)), (float)(configTop + EasyUtil.nullValue(configHeight, defaultHeight)));
        if (myRect.contains(rect) || rect.contains(myRect)) {
            return true;
        }
        if ((myRect.left > rect.left) && (myRect.left < rect.right)) {
            if ((myRect.top > rect.top) && (myRect.top < rect.bottom)) {
                return true;
            }
            if ((myRect.bottom > rect.top) && (myRect.bottom < rect.bottom)) {
                return true;
            }
        }
        if ((myRect.right > rect.left) && (myRect.right < rect.right)) {
            if ((myRect.top > rect.top) && (myRect.top < rect.bottom)) {
                return true;
            }
            if ((myRect.bottom > rect.top) && (myRect.bottom < rect.bottom)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * A default key for the editor: PLAIN at the origin with default size, plain "1", shift "!"
     * and an empty alt string; it has no pixel geometry or looks.
     */
    public static BrightKeyboardKey createNewKeyConfig(Context context) {
        BrightKeyboardKey result = new BrightKeyboardKey(context); 
        result.configSplitMode = SplitMode.LEFT;
        result.configLeft = 0;
        result.configTop = 0;
        result.configWidth = null;
        result.configHeight = null;
        result.configKeyType = KeyType.PLAIN;
        result.configPlainCharString = "1";
        result.configShiftCharString = "!";
        result.configAltCharString = "";

        return result;
    }

    /**
     * subLayoutName must be non-null; unset references simply do not match.
     */
    public boolean referencesSubLayout(String subLayoutName) {
        return ((subLayoutName.equals(configTargetLayoutNamePlain)) || (subLayoutName.equals(configTargetLayoutNameShift)) || (subLayoutName.equals(configTargetLayoutNameAlt)) || (subLayoutName.equals(configNextLayoutName))); 
    }

    /**
     * Copies the config fields only; derived state such as shapes, looks, labels, icons, chars and
     * diacritics stays empty, and the copy gets a new id, so it does not equal the source.
     */
    public BrightKeyboardKey copyValues(){
        BrightKeyboardKey result = new BrightKeyboardKey(context);
        result.configLeft = this.configLeft;
        result.configTop = this.configTop;
        result.configWidth = null;
        if (configWidth != null) {
            result.configWidth = this.configWidth;
        }
        result.configHeight = null;
        if (configHeight != null) {
            result.configHeight = this.configHeight;
        }
        result.configSplitMode = this.configSplitMode;
        result.configPlainCharString = this.configPlainCharString;
        result.configShiftCharString = this.configShiftCharString;
        result.configAltCharString = this.configAltCharString;
        result.configKeyCode = this.configKeyCode;
        result.configKeyType = this.configKeyType;
        result.configTargetLayoutNamePlain = this.configTargetLayoutNamePlain;
        result.configTargetLayoutNameShift = this.configTargetLayoutNameShift;
        result.configTargetLayoutNameAlt = this.configTargetLayoutNameAlt;
        result.configNextLayoutName = this.configNextLayoutName;
        result.configExplicitLabel = this.configExplicitLabel;
        result.configLabelImageName = this.configLabelImageName;
        result.configCustomCodeValue = this.configCustomCodeValue;
        result.configCustomCodeAlt = this.configCustomCodeAlt;
        result.configCustomCodeShift = this.configCustomCodeShift;
        result.configCustomCodeControl = this.configCustomCodeControl;
        return result;
    }
    
    /**
     * Multiplies position and any set size by the grid size; null sizes stay null. Example: left 3
     * with grid width 0.1 becomes 0.3, and deriveConfigFromGridSize1 divides it back.
     */
    public BrightKeyboardKey deriveConfigWithGridSize1(double gridWidth, double gridHeight) {
        BrightKeyboardKey result = copyValues();
        
        result.configLeft = this.configLeft*gridWidth;
        result.configTop = this.configTop*gridHeight;
        
        if (configWidth != null) {
            result.configWidth = this.configWidth*gridWidth;
        }
        if (configHeight != null) {
            result.configHeight = this.configHeight*gridHeight;
        }
        
        return result;
    }

    /**
     * Divides by the grid size, the inverse of deriveConfigWithGridSize1; 0.3 with grid width 0.1
     * gives about 3 within floating-point error, and a grid size of 0 gives infinite or NaN
     * values.
     */
    public BrightKeyboardKey deriveConfigFromGridSize1(double gridWidth, double gridHeight) {
        BrightKeyboardKey result = copyValues();
        
        result.configLeft = this.configLeft/gridWidth;
        result.configTop = this.configTop/gridHeight;
        
        if (configWidth != null) {
            result.configWidth = this.configWidth/gridWidth;
        }
        if (configHeight != null) {
            result.configHeight = this.configHeight/gridHeight;
        }
        
        return result;
    }

    /**
     * Replaces every reference equal to oldSubLayoutName, which must be non-null; other references
     * stay.
     */
    public void renameSubLayout(String oldSubLayoutName, String newSubLayoutName) {
        if (oldSubLayoutName.equals(this.configTargetLayoutNamePlain)) {
            this.configTargetLayoutNamePlain = newSubLayoutName;
        }
        if (oldSubLayoutName.equals(this.configTargetLayoutNameShift)) {
            this.configTargetLayoutNameShift = newSubLayoutName;
        }
        if (oldSubLayoutName.equals(this.configTargetLayoutNameAlt)) {
            this.configTargetLayoutNameAlt = newSubLayoutName;
        }
        if (oldSubLayoutName.equals(this.configNextLayoutName)) {
            this.configNextLayoutName = newSubLayoutName;
        }
    }

    /**
     * Scales this key in place, unlike the derive methods, which return copies; null sizes stay
     * null and keep following the default size.
     */
    public void adjustGridSizeByFactor(double widthFactor, double heightFactor) {
        this.configLeft *= widthFactor;
        this.configTop *= heightFactor;
        
        if (configWidth != null) {
            this.configWidth *= widthFactor;
        }
        if (configHeight != null) {
            this.configHeight *= heightFactor;
        }
    }

    /**
     * Null until readKeyInstance has run.
     */
    public Rect getDrawRect() {
        return drawShape;
    }

    private void addIfNotNull(SortedSet<String> set, String subLayoutName) {
        if (subLayoutName == null) {
            return;
        }
        set.add(subLayoutName);
    }
    
    /**
     * Sorted and free of duplicates; unset references are skipped.
     */
    public SortedSet<String> getAllReferredSubLayouts() {
        SortedSet<String> result = new TreeSet<>();
        addIfNotNull(result, configTargetLayoutNamePlain);
        addIfNotNull(result, configTargetLayoutNameShift);
        addIfNotNull(result, configTargetLayoutNameAlt);
        addIfNotNull(result, configNextLayoutName);
        return result;
    }

    /**
     * Returns a sorted copy; the given list is not changed.
     */
    public static List<BrightKeyboardKey> sort(List<BrightKeyboardKey> list) {
        List<BrightKeyboardKey> result = new ArrayList<>(list);
        Collections.sort(result);
        return result;
    }

    /**
     * A null argument sorts before any key.
     */
    @Override
    public int compareTo(BrightKeyboardKey other) {
        int result;
        if (other == null) {
            return 1;
        }
        
        // Top first and left second give row-major order.
        result = EasyUtil.compareDouble(configTop, other.configTop);
        if (result != 0) {
            return result;
        }

        
        result = EasyUtil.compareDouble(configLeft, other.configLeft);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareDouble(configWidth, other.configWidth);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareDouble(configWidth, other.configWidth);
        if (result != 0) {
            return result;
        }

        // Enums are compared by name; "" + null turns a null into the text "null", which then
        // sorts like a name.
        result = EasyUtil.compareString("" + configSplitMode, "" + other.configSplitMode);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configPlainCharString, other.configPlainCharString);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configShiftCharString, other.configShiftCharString);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configAltCharString, other.configAltCharString);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString("" + configKeyCode, "" + other.configKeyCode);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString("" + configKeyType, "" + other.configKeyType);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString("" + configCustomCodeValue, "" + other.configCustomCodeValue);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareBoolean(configCustomCodeAlt, other.configCustomCodeAlt);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareBoolean(configCustomCodeShift, other.configCustomCodeShift);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareBoolean(configCustomCodeControl, other.configCustomCodeControl);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configTargetLayoutNamePlain, other.configTargetLayoutNamePlain);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configTargetLayoutNameShift, other.configTargetLayoutNameShift);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configTargetLayoutNameAlt, other.configTargetLayoutNameAlt);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configNextLayoutName, other.configNextLayoutName);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configExplicitLabel, other.configExplicitLabel);
        if (result != 0) {
            return result;
        }

        result = EasyUtil.compareString(configLabelImageName, other.configLabelImageName);
        if (result != 0) {
            return result;
        }

        // Distinct instances have distinct ids, so compareTo returns 0 only for the same id, which
        // agrees with equals.
        result = EasyUtil.compareLong(id, other.id);
        if (result != 0) {
            return result;
        }

        
        return 0;
    }

    /**
     * @return a factor for the font increase. For a key which is at NORMAL_KEY_HEIGHT_IN_CM
     * and a scale factor of 1 the factor is 1.
     */
    private double calculateFactorByKeySizeInCM(double keyHeightInCM, double keyHeightScaleFactor) {
        // Example: a key 0.5 cm tall at scale 1 gives 0.5 × 1 / 0.25 = 2.0.
        return keyHeightInCM*keyHeightScaleFactor/NORMAL_KEY_HEIGHT_IN_CM;
    }
}
