/*
 * Builds an on-screen keyboard from a parsed look XML tree and a parsed layout XML tree, then
 * holds its runtime state and lets an editor change it. The main constructor checks both root
 * names and can build a base keyboard from an inherited layout resource, whose values fill in
 * missing root attributes. It then reads the grid, margin and colour settings, loads exactly the
 * required set of looks, and reads each sub layout's keys into a map from name to key list. At
 * runtime, draw and getKeyAtPos work on the current sub layout, while the shift, alt, control and
 * system-symbol states are cycled by the press methods and handed to every key for labelling and
 * drawing. Static helpers find layouts among raw resources by field-name prefix, in a single-file
 * internal cache, and in an external custom folder; editor methods add, paste, remove and rename
 * keys and sub layouts in grid units and write the layout back through save.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Pair;

import de.renlezo.brightkeyboard.BrightKeyboardKey.KeyState;
import de.renlezo.brightkeyboard.BrightKeyboardView.KeyCode;
import de.renlezo.brightkeyboard.DiacriticUtil.Diacritic;
import de.renlezo.brightkeyboard.util.KeyboardNameSorter;
import de.renlezo.generalclasses.android.bl.EasyAndroidLogger;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyDurationNode;
import de.renlezo.generalclasses.bl.EasyFile;
import de.renlezo.generalclasses.bl.EasySortedMapXToListOfY;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class BrightKeyboardKeyboard {

    private static final boolean CUSTOM_KEYBOARD_LOGGING_ENABLED = false;
    /**
     * Subtracted from the minimum required space only in enoughSpaceToRight and enoughSpaceBelow,
     * where the available space is computed as 1 minus a product of grid values.
     */
    private static final double ROUNDING_TOLERANCE = 1e-9;
    
    /**
     * Names of the looks a look file must define; keys pick their appearance from the looks map by
     * these names.
     */
    public static final String LOOK_NAME_PLAIN_UP = "plainUp";
    public static final String LOOK_NAME_PLAIN_DOWN = "plainDown";
    public static final String LOOK_NAME_FUNCTION = "function";
    public static final String LOOK_NAME_OPTION = "option";
    public static final String LOOK_NAME_SHIFT_UP = "shiftUp";
    public static final String LOOK_NAME_ALT_UP = "altUp";
    public static final String LOOK_NAME_CONTROL_UP = "controlUp";
    public static final String LOOK_NAME_SHIFT_DOWN = "shiftDown";
    public static final String LOOK_NAME_ALT_DOWN = "altDown";
    public static final String LOOK_NAME_CONTROL_DOWN = "controlDown";
    public static final String LOOK_NAME_SHIFT_LOCK = "shiftLock";
    public static final String LOOK_NAME_ALT_LOCK = "altLock";
    public static final String LOOK_NAME_CONTROL_LOCK = "controlLock";
    public static final String LOOK_NAME_SYSTEM_SYMBOL_UP = "systemSymbolUp";
    public static final String LOOK_NAME_SYSTEM_SYMBOL_DOWN = "systemSymbolDown";
    public static final String LOOK_NAME_SYSTEM_SYMBOL_LOCK = "systemSymbolLock";
    public static final String LOOK_NAME_LABEL = "label";
    
    /**
     * Child element names inside the layout tree: sub layouts are "layout" children of the root,
     * and keys are "key" children of a sub layout.
     */
    public static final String KEY_NODE_NAME = "key";
    public static final String SUB_LAYOUT_NODE_NAME = "layout";
    
    /**
     * Prefixes of field names in R.raw; a layout called "foo" is looked up as field "layout_foo",
     * and a look called "foo" as field "look_foo".
     */
    private static final String LOOK_NAME_PREFIX = "look_";
    private static final String LAYOUT_NAME_PREFIX = "layout_";
    private static final String LAYOUT_ROOT_NODE_NAME = "BrightKeyboardLayout";
    private static final String LOOK_ROOT_NODE_NAME = "BrightKeyboardLook";
    private static final String LOOK_NODE_NAME = "look";
    /**
     * Upper end of the HSV hue range used by Color.HSVToColor; updateHue wraps the running hue
     * back below this value.
     */
    private static final double MAXIMUM_HUE = 360.0;

    /**
     * Attribute names: most are read from the layout root, the colour, hue and background image
     * ones from the look root, and the last five from each sub layout node.
     */
    private static final String ALT_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME = "altTextSizeFactor";
    private static final String BACKGROUND_COLOR_ATTRIBUTE_NAME = "backgroundColor";
    private static final String BACKGROUND_GRADIENT_COLOR1_ATTRIBUTE_NAME = "backgroundGradientColor1";
    private static final String BACKGROUND_GRADIENT_COLOR2_ATTRIBUTE_NAME = "backgroundGradientColor2";
    private static final String CHANGE_HUE_BRIGHTNESS_ATTRIBUTE_NAME = "changeHueBrightness";
    private static final String CHANGE_HUE_SATURATION_ATTRIBUTE_NAME = "changeHueSaturation";
    private static final String CHANGE_HUE_SPEED_ATTRIBUTE_NAME = "changeHueSpeed";
    private static final String DEFAULT_KEY_HEIGHT_ATTRIBUTE_NAME = "defaultKeyHeight";
    private static final String DEFAULT_KEY_WIDTH_ATTRIBUTE_NAME = "defaultKeyWidth";
    private static final String DEFAULT_SUB_LAYOUT_LANGUAGE_ATTRIBUTE_NAME = "defaultSubLayoutLanguage";
    private static final String GRID_SIZE_X_ATTRIBUTE_NAME = "gridSizeX";
    private static final String GRID_SIZE_Y_ATTRIBUTE_NAME = "gridSizeY";
    private static final String IMAGE_LABEL_MARGIN_X_ATTRIBUTE_NAME = "imageLabelMarginX";
    private static final String IMAGE_LABEL_MARGIN_Y_ATTRIBUTE_NAME = "imageLabelMarginY";
    private static final String INHERIT_ATTRIBUTE_NAME = "inherit";
    private static final String KEYBOARD_BACKGROUND_IMAGE_ATTRIBUTE_NAME = "keyboardBackgroundImage";
    private static final String KEYBOARD_BACKGROUND_IMAGE_TRANSPARENCY_ATTRIBUTE_NAME = "keyboardBackgroundImageTransparency";
    private static final String KEY_EDGE_RADIUS_ATTRIBUTE_NAME = "keyEdgeRadius";
    private static final String KEY_MARGIN_ATTRIBUTE_NAME = "keyMargin";
    private static final String KEY_MARGIN_X_ATTRIBUTE_NAME = "keyMarginX";
    private static final String KEY_MARGIN_Y_ATTRIBUTE_NAME = "keyMarginY";
    private static final String LAYOUT_CLEAR_MODIFIER_KEYS_ON_OPEN_ATTRIBUTE = "clearModifierKeysOnOpen";
    private static final String PLAIN_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME = "plainTextSizeFactor";
    private static final String SHIFT_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME = "shiftTextSizeFactor";
    private static final String SHINE_AREA_HEIGHT_ATTRIBUTE_NAME = "shineAreaHeight";
    private static final String SUB_LAYOUT_FOR_INPUT_TYPE_NUMBER_ATTRIBUTE_NAME = "subLayoutForInputTypeNumber";
    private static final String SUB_LAYOUT_ISO639_PART_1_ATTRIBUTE_NAME = "languageISO639Part1";
    private static final String SUB_LAYOUT_LANGUAGE_ATTRIBUTE_NAME = "language";
    private static final String SUB_LAYOUT_NAME_ATTRIBUTE = "name";
    private static final String SUB_LAYOUT_NEXT_SUB_LAYOUT_ATTRIBUTE = "nextLayout";

    /**
     * The constructor rejects any look whose name is not in this set and throws if any of these
     * seventeen names has no definition.
     */
    public static final SortedSet<String> LOOK_NAMES = new TreeSet<>(Arrays.asList(new String[] {
            LOOK_NAME_PLAIN_UP, LOOK_NAME_PLAIN_DOWN, LOOK_NAME_FUNCTION, LOOK_NAME_OPTION, LOOK_NAME_SHIFT_UP, LOOK_NAME_ALT_UP, 
            LOOK_NAME_CONTROL_UP, LOOK_NAME_SHIFT_DOWN, LOOK_NAME_ALT_DOWN, LOOK_NAME_CONTROL_DOWN, LOOK_NAME_SHIFT_LOCK, 
            LOOK_NAME_ALT_LOCK, LOOK_NAME_CONTROL_LOCK, LOOK_NAME_SYSTEM_SYMBOL_UP,
            LOOK_NAME_SYSTEM_SYMBOL_DOWN, LOOK_NAME_SYSTEM_SYMBOL_LOCK,
            LOOK_NAME_LABEL
            
    }));
    
    /**
     * The eight looks for a modifier key that is held down or locked, queried through
     * isModifierKeyLookForDownOrLock.
     */
    private static final SortedSet<String> LOOK_NAMES_OF_MODIFIERT_KEYS_DOWN_OR_LOCK = new TreeSet<>(Arrays.asList(new String[] {
            LOOK_NAME_SHIFT_DOWN, LOOK_NAME_ALT_DOWN, 
            LOOK_NAME_CONTROL_DOWN, LOOK_NAME_SHIFT_LOCK, 
            LOOK_NAME_ALT_LOCK, LOOK_NAME_CONTROL_LOCK,
            LOOK_NAME_SYSTEM_SYMBOL_DOWN, LOOK_NAME_SYSTEM_SYMBOL_LOCK
            
    }));
    

    
    /**
     * Key marked as selected by the editor; draw compares every key against it with equals to
     * decide whether to draw it highlighted.
     */
    private BrightKeyboardKey editorSelectedKey;
    
    
    
    /**
     * Looks by name, filled in file order while reading; the partly filled map is passed to
     * Look.read and the full map to BrightKeyboardKey.read.
     */
    private SortedMap<String, Look> looks = new TreeMap<>();
    /**
     * Key list of each sub layout; the lists are mutable and editor methods change them in place,
     * so returned references see the changes.
     */
    private SortedMap<String, List<BrightKeyboardKey>> subLayouts = new TreeMap<>();
    /**
     * Sub layout names in the order they were read or added; index 0 is the first sub layout, and
     * writeToXMLNode writes sub layouts in this order.
     */
    private List<String> subLayoutNamesOrdered = new ArrayList<>();
    /**
     * Names referred to by keys, by nextLayout attributes and by the number input setting;
     * compared with the defined names to produce warnings.
     */
    private SortedSet<String> referredSubLayouts = new TreeSet<>();
    /**
     * For each sub layout, the sub layout to switch to after a key press when the key names no
     * next layout of its own.
     */
    private SortedMap<String, String> nextSubLayouts = new TreeMap<>();
    /**
     * Both language maps hold entries only for sub layouts whose node carries the attribute.
     */
    private SortedMap<String, String> iso639Part1Languages = new TreeMap<>();
    private SortedMap<String, String> subLayoutLanguages = new TreeMap<>();
    /**
     * Set in the constructor to the first sub layout read; draw and getKeyAtPos look up their key
     * list by this name.
     */
    private String currentSubLayout = null;
    /**
     * Null keeps the hue cycling off: updateHue returns at once and, because currentHue also stays
     * null, draw adds no hue overlay.
     */
    private Double changeHueSpeed = null;
    private double changeHueBrightness = 1.0;
    private double changeHueSaturation = 1.0;
    /**
     * Hue in degrees, from 0 up to MAXIMUM_HUE; it starts at a random value once a changeHueSpeed
     * attribute is present.
     */
    private Double currentHue = null;
    /**
     * Modifier states: shift, alt and control cycle UP, DOWN, LOCK through nextState, while the
     * system symbol key only toggles between UP and DOWN.
     */
    private KeyState shiftState = KeyState.UP;
    private KeyState altState = KeyState.UP;
    private KeyState controlState = KeyState.UP;
    private KeyState systemSymbolState = KeyState.UP;
    private Diacritic diacriticState = null;
    /**
     * Share of the full font size handed to every key's draw call; setFontSizeShare keeps it
     * between 0.4 and 1.0.
     */
    private double fontSizeShare = 1.0;
    /**
     * Key currently held down, passed to every key's draw so the held one can use its pressed
     * appearance; keysReleased sets it back to null.
     */
    private BrightKeyboardKey pressedKey = null;
    /**
     * Background image already scaled to the keyboard's width and height; null means no image is
     * drawn.
     */
    private Bitmap keyboardBackgroundImage = null;
    /**
     * Share of transparency for the background image: 0.0 draws it fully opaque and 1.0 gives
     * alpha 0.
     */
    private double keyboardBackgroundImageTransparency = 0.0;
    private Integer customAltTextColor = null;
    private Integer customMainTextColor = null;
    /**
     * When true, shift acts as active for the next character without shiftState changing;
     * shiftPressed clears it instead of cycling the state.
     */
    private boolean nextCharAutoCapitalize = false;
    /**
     * Sub layouts whose setSubLayout result tells the caller to reset the modifier keys.
     */
    private Set<String> subLayoutsWhereModifierKeysShouldBeClearedOnOpen = new HashSet<>();
    
    /**
     * Custom layout files are named "<name>.xml" in the custom folder; files starting with the
     * example prefix are never listed as custom layouts.
     */
    public static final String CUSTOM_KEYBOARD_NAME_SUFFIX = ".xml";
    public static final String EXAMPLE_CUSTOM_KEYBOARD_NAME_PREFIX = "example_";
    
    
    //config values with default
    private String keyboardBackgroundImageName = null;
    
    
    private final Context context;
    private int keyboardWidth;
    private int keyboardHeight;
    private UserDefinedKeysCollection userDefinedKeys;
    private boolean switchingKeyboardPossible;
    /**
     * Display label built from the keyboard name and passed to every key's draw call.
     */
    private String keyboardLabel;

    
    /**
     * Grid size in the horizontal direction as a share of the keyboard width; key positions and
     * sizes are counted in these steps. Boxed so that the null keyboard can leave it unset, which
     * makes a missing attribute an error.
     */
    private Double configGridSizeX;

    private Double configGridSizeY;

    /**
     * Default key size in grid steps, used for keys without their own width or height and for all
     * pasted keys.
     */
    private Double configDefaultKeyWidth;
    private Double configDefaultKeyHeight;

    private Integer configKeyEdgeRadius;
    
    private Double configShineAreaHeight;
    private Double configImageLabelMarginX;
    private Double configImageLabelMarginY;
    /**
     * The three text size factors are never inherited from a base layout; each defaults to 1.0
     * when its attribute is absent.
     */
    private double configPlainTextSizeFactor;
    private double configAltTextSizeFactor;
    private double configShiftTextSizeFactor;
    /**
     * Sub layout meant for number input; the constructor counts it as referenced so that it is not
     * reported as unused.
     */
    private String configSubLayoutForInputTypeNumber;
    private String configDefaultSubLayoutLanguage;

    //left+right
    private double configKeyMarginX;

    //top+bottom
    private double configKeyMarginY;

    /**
     * Plain background colour; draw unboxes it whenever no gradient colour is set, so it must then
     * be non-null.
     */
    private Integer backgroundColor;
    
    /**
     * When the first gradient colour is set, draw paints a top-left to bottom-right gradient and
     * unboxes the second colour too, so both must be set together.
     */
    private Integer backgroundGradientColor1;
    private Integer backgroundGradientColor2;
    
    /**
     * User colour choice; when non-null the constructor also loads the custom background and text
     * colours, and draw fills the canvas with the custom background colour.
     */
    private Integer customColor;
    private Integer customBackgroundColor;

    /**
     * Layout tree this keyboard was built from; a keyboard that inherits reads its sub layouts
     * from the base keyboard's copy of this field.
     */
    private EasyXMLNode layoutXMLNode = null;

    //only used to create the null keyboard
    private BrightKeyboardKeyboard(Context context){
        // Every other field keeps its Java default until createNullKeyboard sets the config
        // values.
        this.context = context;
    }
    
    
    /**
     * Builds the keyboard from parsed trees. Root attributes missing from the layout fall back to
     * the base keyboard, and with no inherit attribute that is the null keyboard, whose null
     * values make readDouble and readInt throw. It throws on wrong root names, unknown, duplicate
     * or missing looks, unreadable numbers and failed key entries. Warnings about missing or
     * unused sub layouts are appended to outWarnings, and sub layouts are read only when
     * allowToLoadSubLayouts is true.
     */
    public BrightKeyboardKeyboard(Context context, Resources resources, EasyXMLNode lookRootXMLNode, EasyXMLNode layoutRootXMLNode, DisplayMetrics metrics, int keyboardWidth, int gapWidth, int keyboardHeight
            , double scaleFactor, String keyboardBackgroundImageUri, double keyboardBackgroundImageTransparency, Integer customColor, EasyDurationNode durationNodeParent, boolean allowToLoadSubLayouts
            , UserDefinedKeysCollection userDefinedKeys, boolean switchingKeyboardPossible, String keyboardName, boolean developerModeActive
            , List<String> outWarnings) throws Exception{
        this.context = context;
        
        // Both roots are checked before any attribute is read, so a look file passed as a layout
        // fails at once with the wrong name shown.
        if (!LAYOUT_ROOT_NODE_NAME.equals(layoutRootXMLNode.getName())){
            throw new Exception("Wrong layout root node name: '" + layoutRootXMLNode.getName() + "'");
        }
        if (!LOOK_ROOT_NODE_NAME.equals(lookRootXMLNode.getName())){
            throw new Exception("Wrong look root node name: '" + lookRootXMLNode.getName() + "'");
        }
        
        this.keyboardWidth = keyboardWidth;
        this.keyboardHeight = keyboardHeight;
        this.userDefinedKeys = userDefinedKeys;
        this.switchingKeyboardPossible = switchingKeyboardPossible;
        this.keyboardLabel = BrightKeyboardUtil.createDisplayLabelFromKeyboardName(keyboardName);
        
        String inheritLayoutName = layoutRootXMLNode.getAttribute(INHERIT_ATTRIBUTE_NAME, null, null);
        
        // The null keyboard has null grid, size, radius, shine and image margin values, so these
        // attributes become required unless an inherited layout provides them.
        BrightKeyboardKeyboard base = createNullKeyboard();
        if (inheritLayoutName != null){
            BrightKeyboardUtil.writeToLogIfEnabled(context, "BrightKeyboardKeyboard.<init>: inheritLayoutName = '" + inheritLayoutName + "'");
            // The base is built by the same constructor with allowToLoadSubLayouts false, so it
            // carries only root settings and its layout tree; a base that itself has an inherit
            // attribute builds its own base the same way, forming a chain.
            int inheritLayoutResourceID = BrightKeyboardKeyboard.getLayoutResourceID(context, inheritLayoutName);
            EasyXMLNode inheritLayoutXMLRoot = getXMLRootNode(resources, inheritLayoutResourceID);
            base = new BrightKeyboardKeyboard(context, resources, lookRootXMLNode, inheritLayoutXMLRoot, metrics, keyboardWidth, gapWidth, keyboardHeight
                    , scaleFactor, keyboardBackgroundImageUri, keyboardBackgroundImageTransparency, customColor, null, false, userDefinedKeys
                    , switchingKeyboardPossible, keyboardName, developerModeActive, outWarnings);
        }
        
        // readDouble returns a primitive that is boxed into the field, so after this line every
        // one of these config values is non-null.
        this.configGridSizeX = readDouble(layoutRootXMLNode, GRID_SIZE_X_ATTRIBUTE_NAME, base.getConfigGridSizeX());
        this.configGridSizeY = readDouble(layoutRootXMLNode, GRID_SIZE_Y_ATTRIBUTE_NAME, base.getConfigGridSizeY());
        this.configDefaultKeyWidth = readDouble(layoutRootXMLNode, DEFAULT_KEY_WIDTH_ATTRIBUTE_NAME, base.getConfigDefaultKeyWidth());
        this.configDefaultKeyHeight = readDouble(layoutRootXMLNode, DEFAULT_KEY_HEIGHT_ATTRIBUTE_NAME, base.getConfigDefaultKeyHeight());
        this.configKeyEdgeRadius = readInt(layoutRootXMLNode, KEY_EDGE_RADIUS_ATTRIBUTE_NAME, base.getConfigKeyEdgeRadius());
        this.configShineAreaHeight = readDouble(layoutRootXMLNode, SHINE_AREA_HEIGHT_ATTRIBUTE_NAME, base.getConfigShineAreaHeight());
        this.configImageLabelMarginX = readDouble(layoutRootXMLNode, IMAGE_LABEL_MARGIN_X_ATTRIBUTE_NAME, base.getConfigImageLabelMarginX());
        this.configImageLabelMarginY = readDouble(layoutRootXMLNode, IMAGE_LABEL_MARGIN_Y_ATTRIBUTE_NAME, base.getConfigImageLabelMarginY());
        // For example, a layout without plainTextSizeFactor gets 1.0 here even when the inherited
        // layout sets 1.2.
        this.configPlainTextSizeFactor = readDouble(layoutRootXMLNode, PLAIN_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME, 1.0);
        this.configAltTextSizeFactor = readDouble(layoutRootXMLNode, ALT_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME, 1.0);
        this.configShiftTextSizeFactor = readDouble(layoutRootXMLNode, SHIFT_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME, 1.0);
        this.configSubLayoutForInputTypeNumber = layoutRootXMLNode.getAttribute(SUB_LAYOUT_FOR_INPUT_TYPE_NUMBER_ATTRIBUTE_NAME, base.getConfigSubLayoutForInputTypeNumber());
        this.configDefaultSubLayoutLanguage = layoutRootXMLNode.getAttribute(DEFAULT_SUB_LAYOUT_LANGUAGE_ATTRIBUTE_NAME, base.getConfigDefaultSubLayoutLanguage());
        Double configKeyMargin = null;
        // keyMargin counts only when present; for example keyMargin="0.1" sets both margins to 0.1
        // even if keyMarginX="0.3" is also given.
        if (layoutRootXMLNode.getAttribute(KEY_MARGIN_ATTRIBUTE_NAME, null) != null) {
            // has precedent over keyMarginX and keyMarginY
            configKeyMargin = readDouble(layoutRootXMLNode, KEY_MARGIN_ATTRIBUTE_NAME, null); 
        }
        if (configKeyMargin != null){
            this.configKeyMarginX = configKeyMargin.doubleValue();
            this.configKeyMarginY = configKeyMargin.doubleValue();
        } else {
            // The null keyboard's margins are 0, so when neither this layout nor an inherited one
            // names a margin, 0 is used instead of an exception.
            this.configKeyMarginX = EasyUtil.nullValue((Double) readDouble(layoutRootXMLNode, KEY_MARGIN_X_ATTRIBUTE_NAME, base.getConfigKeyMarginX()), 0.0);
            this.configKeyMarginY = EasyUtil.nullValue((Double) readDouble(layoutRootXMLNode, KEY_MARGIN_Y_ATTRIBUTE_NAME, base.getConfigKeyMarginY()), 0.0);
        }
        
        // Colours come from the look root, with the base keyboard as fallback; the base was built
        // from the same look tree.
        this.backgroundColor = readColor(lookRootXMLNode, BACKGROUND_COLOR_ATTRIBUTE_NAME, base.backgroundColor);
        
        this.backgroundGradientColor1 = readColor(lookRootXMLNode, BACKGROUND_GRADIENT_COLOR1_ATTRIBUTE_NAME, base.backgroundGradientColor1);
        this.backgroundGradientColor2 = readColor(lookRootXMLNode, BACKGROUND_GRADIENT_COLOR2_ATTRIBUTE_NAME, base.backgroundGradientColor2);
        
        this.changeHueSpeed = null;

        // Hue cycling turns on only when the speed attribute exists; saturation and brightness are
        // read only then and otherwise keep 1.0.
        if (lookRootXMLNode.getAttribute(CHANGE_HUE_SPEED_ATTRIBUTE_NAME, null) != null) {
            this.changeHueSpeed = lookRootXMLNode.getAttributeAsDouble(CHANGE_HUE_SPEED_ATTRIBUTE_NAME, 0.0);
            this.currentHue = Math.random() * MAXIMUM_HUE;

            this.changeHueSaturation = lookRootXMLNode.getAttributeAsDouble(CHANGE_HUE_SATURATION_ATTRIBUTE_NAME, 1.0);
            this.changeHueBrightness = lookRootXMLNode.getAttributeAsDouble(CHANGE_HUE_BRIGHTNESS_ATTRIBUTE_NAME, 1.0);
        }
        
        // The resource image is loaded first; a user URI then replaces both the image and its
        // transparency, and because a failed URI load returns null, the keyboard then has no
        // background image.
        this.keyboardBackgroundImageName = lookRootXMLNode.getAttribute(KEYBOARD_BACKGROUND_IMAGE_ATTRIBUTE_NAME, base.keyboardBackgroundImageName);
        this.keyboardBackgroundImageTransparency = lookRootXMLNode.getAttributeAsDouble(KEYBOARD_BACKGROUND_IMAGE_TRANSPARENCY_ATTRIBUTE_NAME, base.keyboardBackgroundImageTransparency);
        if (this.keyboardBackgroundImageName != null){
            this.keyboardBackgroundImage = loadImageFromResourceName(context, this.keyboardBackgroundImageName, keyboardWidth, keyboardHeight);
        }
        if (keyboardBackgroundImageUri != null){
            this.keyboardBackgroundImage = tryToLoadCustomImage(context, keyboardBackgroundImageUri, keyboardWidth, keyboardHeight);
            this.keyboardBackgroundImageTransparency = keyboardBackgroundImageTransparency;
        }
        
        this.customColor = customColor;
        if (customColor != null) {
            this.customBackgroundColor = BrightKeyboardUtil.getCustomKeyboardBackgroundColorOrDefault(context);
            this.customAltTextColor = BrightKeyboardUtil.getCustomKeyAltTextColorOrDefault(context);
            this.customMainTextColor = BrightKeyboardUtil.getCustomKeyMainTextColorOrDefault(context);
        }
        
        
        // Look.read receives the map of looks read so far; each result must carry an allowed name
        // not yet defined.
        for (EasyXMLNode lookNode : lookRootXMLNode.getChildren(LOOK_NODE_NAME)){
            Look look = Look.read(context, resources, lookNode, this.looks, scaleFactor, this.customColor != null, customColor, this.customMainTextColor, this.customAltTextColor, this.configPlainTextSizeFactor, this.configShiftTextSizeFactor, this.configAltTextSizeFactor);
            if (!LOOK_NAMES.contains(look.getName())){
                throw new Exception("Wrong look name '" + look.getName() + "' allowed names: " + LOOK_NAMES);
            }
            if (this.looks.containsKey(look.getName())){
                throw new Exception("Look name '" + look.getName() + "' has multiple definitions");
            }
            this.looks.put(look.getName(), look);
        }
        
        // After all look nodes are read, every name in LOOK_NAMES must be present, otherwise key
        // reading would later meet an undefined look.
        SortedSet<String> missingLookNames = new TreeSet<>(LOOK_NAMES);
        missingLookNames.removeAll(looks.keySet());
        if (!missingLookNames.isEmpty()){
            throw new Exception("Missing defintions for look(s): " + missingLookNames);
        }
        
        EasyXMLNode fullLayoutXML = layoutRootXMLNode;
        this.layoutXMLNode = fullLayoutXML;
        if (allowToLoadSubLayouts){
            // When inheriting, sub layouts come from the base layout tree and this file's own
            // "layout" children are not read, so such a file overrides only root attributes.
            for (EasyXMLNode subLayoutXMLNode : (inheritLayoutName != null?base.layoutXMLNode:fullLayoutXML).getChildren(SUB_LAYOUT_NODE_NAME)){
                String subLayoutName = subLayoutXMLNode.getAttributeAsStringOrException(SUB_LAYOUT_NAME_ATTRIBUTE);
                String nextSubLayout = subLayoutXMLNode.getAttribute(SUB_LAYOUT_NEXT_SUB_LAYOUT_ATTRIBUTE, null);
                String iso639Part1 = subLayoutXMLNode.getAttribute(SUB_LAYOUT_ISO639_PART_1_ATTRIBUTE_NAME, null);
                String language = subLayoutXMLNode.getAttribute(SUB_LAYOUT_LANGUAGE_ATTRIBUTE_NAME, null);
                boolean clearModifierKeysOnOpen = subLayoutXMLNode.getAttributeAsBoolean(LAYOUT_CLEAR_MODIFIER_KEYS_ON_OPEN_ATTRIBUTE, false);
                
                // The first sub layout in document order becomes the current one.
                if (currentSubLayout == null){
                    currentSubLayout = subLayoutName;
                }
                
                List<BrightKeyboardKey> keys = new ArrayList<>();
                
                // Counts produced keys, not XML nodes: one key node can yield several keys, so the
                // number in the error message is one more than the number of keys already read in
                // this sub layout.
                int keyIndex = 1;
                try{
                    for (EasyXMLNode keyNode : subLayoutXMLNode.getChildren(KEY_NODE_NAME)){
                        for (BrightKeyboardKey subKey : BrightKeyboardKey.read(context, resources, keyNode, looks, metrics, getConfigGridSizeX(), getConfigGridSizeY(), getConfigDefaultKeyWidth(), 
                                getConfigDefaultKeyHeight(), keyboardWidth, gapWidth, keyboardHeight, getConfigKeyEdgeRadius(), getConfigShineAreaHeight(),
                                this.configImageLabelMarginX, this.configImageLabelMarginY, this.configKeyMarginX, this.configKeyMarginY, 
                                switchingKeyboardPossible, developerModeActive, null, outWarnings)){

                            // Sub layout names a key refers to are collected before the developer
                            // filter, so references from dropped developer keys still count.
                            this.referredSubLayouts.addAll(subKey.getAllReferredSubLayouts());

                            keyIndex++;

                            if (subKey != null){
                                // Keys with the developer tools code are kept only while
                                // developing features are enabled; others are always kept.
                                if ((subKey.getKeyCode() != KeyCode.DEV_TOOLS) 
                                        || BrightKeyboardUtil.isDevelopingFeaturesEnabled()){
                                    keys.add(subKey);
                                }
                            }
                        }
                    }
                } catch (Exception ex){
                    // The cause is kept as the wrapped exception so the original parse error stays
                    // visible.
                    throw new Exception("Error while reading key entry #" + keyIndex + " in sub layout '" + subLayoutName + "'", ex);
                }
                
                // Metadata is stored only after all keys of the sub layout were read, so a failing
                // sub layout leaves no partial entries.
                subLayouts.put(subLayoutName, keys);
                subLayoutNamesOrdered.add(subLayoutName);
                // A nextLayout value counts as a reference, so a missing target produces a
                // "missing sub layout" warning.
                if (nextSubLayout != null){
                    nextSubLayouts.put(subLayoutName, nextSubLayout);
                    this.referredSubLayouts.add(nextSubLayout);
                }
                if (iso639Part1 != null){
                    iso639Part1Languages.put(subLayoutName, iso639Part1);
                }
                if (language != null){
                    subLayoutLanguages.put(subLayoutName, language);
                }
                if (clearModifierKeysOnOpen){
                    subLayoutsWhereModifierKeysShouldBeClearedOnOpen.add(subLayoutName);
                }
                
            }
            
            if (this.configSubLayoutForInputTypeNumber  != null){
                this.referredSubLayouts.add(this.configSubLayoutForInputTypeNumber);
            }
            // Warnings only; a reference to a missing sub layout does not stop construction.
            addWarningsForUnusedAndMissingSubLayouts(outWarnings, this.subLayoutNamesOrdered, this.referredSubLayouts);
        }
    }

    /**
     * Advances the hue by changeHueSpeed on each call; for example 355 plus a speed of 10 gives
     * 365, which wraps to 5.
     */
    public void updateHue() {
        if (changeHueSpeed == null){
            return;
        }
        currentHue += changeHueSpeed;
        while (currentHue > MAXIMUM_HUE){
            currentHue -= MAXIMUM_HUE;
        }
    }
    
    
    /**
     * Missing names are referenced but not defined, unused names are defined but never referenced;
     * both sets are sorted, so warnings come out in alphabetical order.
     */
    private void addWarningsForUnusedAndMissingSubLayouts(List<String> outWarnings, List<String> orderedNames, SortedSet<String> allNames) {
        
        SortedSet<String> missingSubLayouts = new TreeSet<>(allNames);
        missingSubLayouts.removeAll(orderedNames);
        for (String missingSubLayout : missingSubLayouts){
            outWarnings.add("missing sub layout '" + missingSubLayout + "'");
        }
        
        SortedSet<String> unusedSubLayouts = new TreeSet<>(orderedNames);
        unusedSubLayouts.removeAll(allNames);
        for (String unusedSubLayout : unusedSubLayouts){
            outWarnings.add("unused sub layout '" + unusedSubLayout + "'");
        }
        
    }

    /**
     * Looks up the drawable by name, decodes it and returns a copy scaled to the keyboard's width
     * and height; the unscaled bitmap is recycled in the finally block whether scaling worked or
     * threw.
     */
    private Bitmap loadImageFromResourceName(Context context, String keyboardBackgroundImageName, int keyboardWidth, int keyboardHeight) throws Exception {
        int resID = BrightKeyboardUtil.findImageResourceID(keyboardBackgroundImageName);
        Bitmap bitmap = EasyAndroidGUIUtil.loadImage(context.getResources(), resID);
        try {
            Bitmap scaledBitmap = EasyAndroidGUIUtil.scale(bitmap, keyboardWidth, keyboardHeight, false);
            return scaledBitmap;
        } catch (Exception ex) {
            throw ex;
        } finally {
            bitmap.recycle();
        }
    }
    
    /**
     * Opens the URI through the content resolver, decodes and scales the image; any failure is
     * logged and gives null rather than an exception, and the stream is closed in every case with
     * close errors ignored.
     */
    private Bitmap tryToLoadCustomImage(Context context, String uriPath, int keyboardWidth, int keyboardHeight) {
        InputStream is = null;
        try {
            Uri imageUri = Uri.parse(uriPath);
            if (imageUri == null){
                throw new Exception("could not convert >>" + uriPath + "<< to Uri");
            }
            is = context.getContentResolver().openInputStream(imageUri);
            if (is == null){
                throw new Exception("Could not get image stream from path '" + uriPath + "'");
            }
            
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            Bitmap scaledBitmap = EasyAndroidGUIUtil.scale(bitmap, keyboardWidth, keyboardHeight, false);
            return scaledBitmap;
        } catch (Exception ex) {
            EasyAndroidLogger.error(ex);
            return null;
        } finally {
            if (is != null){
                try { is.close(); } catch (Exception ex) {}
            }
        }
    }
    
    /**
     * Builds the fallback base for keyboards that inherit nothing: null sizes, radius, shine
     * height and image margins, zero key margins, text factors of 1.0 and no number-input sub
     * layout or default language.
     */
    private BrightKeyboardKeyboard createNullKeyboard() {
        BrightKeyboardKeyboard nullKeyboard = new BrightKeyboardKeyboard(context);
        nullKeyboard.setConfigGridSizeX(null);
        nullKeyboard.setConfigGridSizeY(null);
        nullKeyboard.setConfigDefaultKeyWidth(null);
        nullKeyboard.setConfigDefaultKeyHeight(null);
        
        nullKeyboard.backgroundColor = null;
        
        nullKeyboard.setConfigKeyEdgeRadius(null);
        nullKeyboard.setConfigShineAreaHeight(null);
        nullKeyboard.setConfigKeyMarginX(0);
        nullKeyboard.setConfigKeyMarginY(0);
        nullKeyboard.setConfigImageLabelMarginX(null);
        nullKeyboard.setConfigImageLabelMarginY(null);
        nullKeyboard.setConfigPlainTextSizeFactor(1.0);
        nullKeyboard.setConfigShiftTextSizeFactor(1.0);
        nullKeyboard.setConfigAltTextSizeFactor(1.0);
        nullKeyboard.setConfigSubLayoutForInputTypeNumber(null);
        nullKeyboard.setConfigDefaultSubLayoutLanguage(null);
        return nullKeyboard;
    }

    /**
     * Scans the fields of R.raw by reflection for "layout_" plus the name and returns that field's
     * resource ID, or null when no field matches.
     */
    public static Integer getLayoutResourceIDIfItExists(Context context, String resName) throws Exception {
        Field[] fList = EasyUtil.nullValue(R.raw.class.getDeclaredFields(), new Field[0]);
        for (Field f : fList){
            if (f.getName().equals(LAYOUT_NAME_PREFIX + resName)){
                return f.getInt(R.raw.class);
            }
        }
        return null;
    }

    /**
     * Same lookup as getLayoutResourceIDIfItExists, but an unknown name throws with every known
     * layout name in the message.
     */
    public static int getLayoutResourceID(Context context, String resName) throws Exception {
        Field[] fList = EasyUtil.nullValue(R.raw.class.getDeclaredFields(), new Field[0]);
        for (Field f : fList){
            if (f.getName().equals(LAYOUT_NAME_PREFIX + resName)){
                return f.getInt(R.raw.class);
            }
        }
        throw new Exception("Unknown layout name: '" + resName + "' (known names: " + EasyUtil.toString(getAllLayoutNames(context), "'", "'", ", "));
    }
    
    /**
     * Finds "look_" plus the name among the fields of R.raw; an unknown name throws.
     */
    public static int getLookResourceID(String resName) throws Exception {
        Field[] fList = EasyUtil.nullValue(R.raw.class.getDeclaredFields(), new Field[0]);
        for (Field f : fList){
            if (f.getName().equals(LOOK_NAME_PREFIX + resName)){
                return f.getInt(R.raw.class);
            }
        }
        throw new Exception("Unknown look name: " + resName);
    }
    
    /**
     * Union of resource, custom and cached layout names; the sorted set keeps one entry when the
     * same name occurs in more than one source.
     */
    public static SortedSet<String> getAllLayoutNames(Context context){
        SortedSet<String> result = new TreeSet<>();
        result.addAll(getInternalLayoutNames());
        result.addAll(getCustomLayoutNames(context, true));
        result.addAll(getCachedLayoutNames(context));
        return result;
    }
    
    //returns a language to names map so that you can filter by language and still see the resources
    public static EasySortedMapXToListOfY<String, String> getLanguageToLayoutNamesMap(Context context, String otherLanguage){
        // For resource layouts, the language is the text before the first underscore, lower-cased:
        // "DE_qwertz" files under "de", while a name without an underscore or starting with one
        // files under "".
        EasySortedMapXToListOfY<String, String> result = new EasySortedMapXToListOfY<>();
        for (String internalKeyboard : getInternalLayoutNames()){
            int indexOfUnder = internalKeyboard.indexOf("_");
            String lang = "";
            if (indexOfUnder > 0){
                lang = internalKeyboard.substring(0, indexOfUnder).toLowerCase(Locale.US);
            }
            result.add(lang, internalKeyboard);
        }
        
        // Custom layouts are all filed under the caller's otherLanguage, and the cached one under
        // "".
        for (String customKeyboard : getCustomLayoutNames(context, true)){
            result.add(otherLanguage, customKeyboard);
        }
        
        for (String cachedKeyboard : getCachedLayoutNames(context)){
            result.add("", cachedKeyboard);
        }
        
        result = KeyboardNameSorter.sortByKeyboardForm(result);
        
        return result; 
    }
    
    
    /**
     * Holds at most one name, because getInternalStorageCachedCustomLayoutFile returns a single
     * file; the name is the cache file's name, which carries no ".xml" suffix.
     */
    private static SortedSet<String> getCachedLayoutNames(Context context) {
        SortedSet<String> result = new TreeSet<>();
        File cachedFile = getInternalStorageCachedCustomLayoutFile(context);
        if (cachedFile != null){
            result.add(cachedFile.getName());
        }
        return result;
    }
    
    /**
     * Keeps the internal cache holding a copy of the named custom layout and returns whether it
     * does afterwards. When the external file is gone, the result is true only if the cache
     * already holds that name. The cache counts as up to date when its single file has the same
     * name and is not older than the external file; for example a cache file changed at time 100
     * and an external one at 200 is recopied.
     */
    public static boolean updateCustomKeyboardCache(Context context, String keyboardName, boolean writeToLogcat, EasyDurationNode durationNodeParent) throws Exception {
        File cachedFile = getInternalStorageCachedCustomLayoutFile(context);
        File externalFile = getExternalStorageCustomLayoutFile(context, keyboardName, true);
        
        
        if (externalFile == null){
            return cachedFile != null && cachedFile.getName().equals(keyboardName);
        }
        
        boolean cachedFileIsValid = true;
        if (cachedFile == null){
            cachedFileIsValid = false;
        } else if (!cachedFile.getName().equals(keyboardName)){
            cachedFileIsValid = false;
        } else if (cachedFile.lastModified() < externalFile.lastModified()){
            cachedFileIsValid = false;
        }
        
        if (cachedFileIsValid){
            BrightKeyboardUtil.writeToLogIfEnabled(context, "updateCustomKeyboardCache: cached file is up to date");
            return true;
        } 
        BrightKeyboardUtil.writeToLogIfEnabled(context, "updateCustomKeyboardCache: cached file needs to be updated");
        // Every file in the cache folder is deleted before copying, so the cache never holds more
        // than the one current layout.
        File cachedFilesFolder = BrightKeyboardUtil.getInternalStorageCachedKeyboardsDir(context);
        File[] toBeDeletedFiles = EasyUtil.nullValue(cachedFilesFolder.listFiles(), new File[0]);
        for (File toBeDeletedFile : toBeDeletedFiles){
            toBeDeletedFile.delete();
            BrightKeyboardUtil.writeToLogIfEnabled(context, "updateCustomKeyboardCache: deleting old cached custom keyboard '" + toBeDeletedFile.getAbsolutePath() + "'");
        }
        // The copy is named after the keyboard without the ".xml" suffix, which is the name
        // getXMLRootNodeForCustomKeyboard looks for.
        File newCacheFile = new File(cachedFilesFolder, keyboardName);
        EasyFile.copy(externalFile, newCacheFile);
        BrightKeyboardUtil.writeToLogIfEnabled(context, "updateCustomKeyboardCache: copied custom layout from file '" + externalFile.getAbsolutePath() + "' to '" + newCacheFile.getAbsolutePath() + "'");
        return true;
    }
    
    public static boolean doesCustomLayoutNameExist(Context context, String customLayoutName, boolean silent){
        // The cached name is checked first, so a layout still counts as existing when only the
        // cached copy is left.
        Pair<String, Long> cachedLayoutNameAndTime = getInternalStorageCachedCustomLayoutNameAndTime(context);
        if (cachedLayoutNameAndTime != null && cachedLayoutNameAndTime.first.equals(customLayoutName)){
            return true;
        }
        return getCustomLayoutNames(context, silent).contains(customLayoutName);
    }
    
    /**
     * Returns the name and last modified time of the first file listed in the cache folder, or
     * null when it is empty or cannot be read; errors are reported through handleError rather than
     * thrown.
     */
    public static Pair<String, Long> getInternalStorageCachedCustomLayoutNameAndTime(Context context) {
        try {
            File cachedFilesFolder = BrightKeyboardUtil.getInternalStorageCachedKeyboardsDir(context);
            File[] cachedFiles = cachedFilesFolder.listFiles();
            if ((cachedFiles == null) || (cachedFiles.length == 0)){
                return null;
            }
            return new Pair<>(cachedFiles[0].getName(), cachedFiles[0].lastModified());
        } catch (Exception ex){
            BrightKeyboardUtil.handleError(context, ex, false);
            return null;
        }
    }

    /**
     * Same first-file lookup as getInternalStorageCachedCustomLayoutNameAndTime, returning the
     * file itself; the cache is meant to hold one file, as updateCustomKeyboardCache deletes the
     * others.
     */
    public static File getInternalStorageCachedCustomLayoutFile(Context context) {
        try {
            File cachedFilesFolder = BrightKeyboardUtil.getInternalStorageCachedKeyboardsDir(context);
            File[] cachedFiles = cachedFilesFolder.listFiles();
            if ((cachedFiles == null) || (cachedFiles.length == 0)){
                return null;
            }
            return cachedFiles[0];
        } catch (Exception ex){
            BrightKeyboardUtil.handleError(context, ex, false);
            return null;
        }
    }

    /**
     * Lists regular files in the custom folder that end in ".xml" and do not start with
     * "example_", with the suffix removed: "mine.xml" gives "mine", "example_de.xml" is skipped.
     * On error the names found so far are returned, and silent suppresses the error report.
     */
    private static Collection<String> getCustomLayoutNames(Context context, boolean silent) {
        SortedSet<String> result = new TreeSet<>();
        try {
            
            File keyboardsFolder = BrightKeyboardUtil.getCustomKeyboardsDir();
            File[] files = EasyUtil.nullValue(keyboardsFolder.listFiles(), new File[0]);
            for (File file : files){
                if (file.isFile()){
                    String fileName = file.getName();
                    if (!fileName.startsWith(EXAMPLE_CUSTOM_KEYBOARD_NAME_PREFIX)){
                        if (fileName.endsWith(CUSTOM_KEYBOARD_NAME_SUFFIX)){
                            result.add(fileName.substring(0, fileName.length() - CUSTOM_KEYBOARD_NAME_SUFFIX.length()));
                        }
                    }
                }
            }
        } catch (Exception ex){
            if (!silent){
                BrightKeyboardUtil.handleError(context, ex, false);
            }
        }
        return result;
    }

    /**
     * Returns the regular file named exactly customLayoutName plus ".xml", or null when there is
     * none or listing fails.
     */
    public static File getExternalStorageCustomLayoutFile(Context context, String customLayoutName,  boolean silent) {
        try {
            File keyboardsFolder = BrightKeyboardUtil.getCustomKeyboardsDir();
            File[] files = EasyUtil.nullValue(keyboardsFolder.listFiles(), new File[0]);
            String expectedFileName = customLayoutName + CUSTOM_KEYBOARD_NAME_SUFFIX;
            for (File file : files){
                if (file.isFile()){
                    String fileName = file.getName();
                    if (expectedFileName.equals(fileName)){
                        return file;
                    }
                }
            }
        } catch (Exception ex){
            if (!silent){
                BrightKeyboardUtil.handleError(context, ex, false);
            }
        }
        return null;
    }

    /**
     * All R.raw field names starting with "layout_", with the prefix removed.
     */
    public static SortedSet<String> getInternalLayoutNames(){
        SortedSet<String> result = new TreeSet<>();
        Field[] fList = EasyUtil.nullValue(R.raw.class.getDeclaredFields(), new Field[0]);
        for (Field f : fList){
            if (f.getName().startsWith(LAYOUT_NAME_PREFIX)){
                result.add(f.getName().substring(LAYOUT_NAME_PREFIX.length()));
            }
        }
        return result;
    }

    /**
     * All R.raw field names starting with "look_", with the prefix removed.
     */
    public static SortedSet<String> getAllLookNames(){
        SortedSet<String> result = new TreeSet<>();
        Field[] fList = EasyUtil.nullValue(R.raw.class.getDeclaredFields(), new Field[0]);
        for (Field f : fList){
            if (f.getName().startsWith(LOOK_NAME_PREFIX)){
                result.add(f.getName().substring(LOOK_NAME_PREFIX.length()));
            }
        }
        return result;
    }

    /**
     * An absent attribute gives the fallback, which may be null; a present one is parsed by
     * ColorFormat.parseColor and a bad value throws.
     */
    public static Integer readColor(EasyXMLNode xmlNode, String attributeName, Integer fallback) throws Exception {
        String colorStr = xmlNode.getAttribute(attributeName, null, null);
        if (colorStr == null){
            return fallback;
        } 
        return ColorFormat.parseColor(colorStr);
    }
    
    /**
     * An absent attribute gives the fallback, or an exception when there is none; a present value
     * that is not a number makes Double.parseDouble throw NumberFormatException.
     */
    private double readDouble(EasyXMLNode xmlNode, String attributeName, Double fallback) throws Exception {
        String valStr = xmlNode.getAttribute(attributeName, null, null);
        if (valStr == null){
            if (fallback == null){
                throw new Exception("Could not read attribute '" + attributeName + "' and no default value was specified");
            }
            return fallback;
        } 
        double configValue = Double.parseDouble(valStr);
        return configValue;
    }
    /**
     * Same rules as readDouble, parsed with Integer.parseInt.
     */
    private int readInt(EasyXMLNode xmlNode, String attributeName, Integer fallback) throws Exception {
        String valStr = xmlNode.getAttribute(attributeName, null, null);
        if (valStr == null){
            if (fallback == null){
                throw new Exception("Could not read attribute '" + attributeName + "' and no default value was specified");
            }
            return fallback.intValue();
        } 
        int configValue = Integer.parseInt(valStr);
        return configValue;
    }
    
    /**
     * Loads the look from a raw resource and picks the layout source through getLayoutXMLRoot,
     * then runs the main constructor with sub layout loading on; layoutResID is used only when
     * neither editor preview nor a custom keyboard name applies.
     */
    public BrightKeyboardKeyboard(Context context, Resources resources, int lookResID, Integer layoutResID, String customKeyboardName, DisplayMetrics metrics, 
            boolean isEditorPreview, int keyboardWidth, int gapWidth, int keyboardHeight, double scaleFactor, String keyboardBackgroundImageUri, 
            double keyboardBackgroundImageTransparency, Integer customColor, UserDefinedKeysCollection userDefinedKeys, boolean switchingKeyboardPossible, String keyboardName, 
            boolean developerModeActive, EasyDurationNode rootDurationNodeParent, List<String> outWarnings) throws Exception{
        this(context, resources, getXMLRootNode(resources, lookResID), getLayoutXMLRoot(context, resources, layoutResID, customKeyboardName, isEditorPreview), 
                metrics, keyboardWidth, gapWidth, keyboardHeight, scaleFactor, keyboardBackgroundImageUri, keyboardBackgroundImageTransparency, 
                customColor, rootDurationNodeParent, true, userDefinedKeys, switchingKeyboardPossible, keyboardName, developerModeActive, outWarnings);
    }

    /**
     * @param context
     * @param resources
     * @param layoutResID
     * @param customKeyboardName
     * @param isEditorPreview
     * @return An Xml Node the tree root of the keyboard file
     * @throws Exception On error
     */
    private static EasyXMLNode getLayoutXMLRoot(Context context, Resources resources, Integer layoutResID, String customKeyboardName, boolean isEditorPreview) throws Exception {
        BrightKeyboardUtil.writeToLogIfEnabled(context, "getLayoutXMLRoot: resourceID = " + layoutResID + ", customLayoutName = '" + customKeyboardName + "'");
        // Order of precedence: the edited keyboard file for editor previews, then a custom
        // keyboard by name, then the raw resource.
        if (isEditorPreview) {
            return getXMLRootNodeForEditedKeyboard(context);
        } 
        if (customKeyboardName != null) {
            return getXMLRootNodeForCustomKeyboard(context, customKeyboardName);
        }
        return getXMLRootNode(resources, layoutResID.intValue());
    }

    /**
     * Reads the keyboard being edited from internal storage; a missing file throws with its path.
     */
    private static EasyXMLNode getXMLRootNodeForEditedKeyboard(Context context) throws Exception {
        File editFile = BrightKeyboardUtil.getInternalStorageEditedKeyboardFile(context);
        if (!editFile.exists()){
            throw new Exception("There is not file with path '" + editFile.getAbsolutePath() + "'");
        }
        EasyXMLNode xmlRoot = EasyXMLNode.read(editFile);
        return xmlRoot;
    }

    /**
     * Reads the cached copy named exactly customKeyboardName; when it is absent the external
     * "<name>.xml" is read directly, and when both are missing the exception lists both paths.
     */
    public static EasyXMLNode getXMLRootNodeForCustomKeyboard(Context context, String customKeyboardName) throws Exception {
        BrightKeyboardUtil.writeToLogIfEnabled(context, "getXMLRootNodeForCustomKeyboard: customLayoutName = '" + customKeyboardName + "'");
        File cacheFile = new File(BrightKeyboardUtil.getInternalStorageCachedKeyboardsDir(context), customKeyboardName);
        if (cacheFile != null){
            BrightKeyboardUtil.writeToLogIfEnabled(context, "getXMLRootNodeForCustomKeyboard: file = '" + cacheFile.getAbsolutePath() + "'");
        }
        if (!cacheFile.exists()){
            //try if the cache was just not rebuild yet
            File externalStorageFile = getExternalStorageCustomLayoutFile(context, customKeyboardName, true);
            if ((externalStorageFile == null) || (!externalStorageFile.exists())){
                throw new Exception("Keyboard layout '" + customKeyboardName 
                        + "' not found.\n1. no cached file at '" + cacheFile.getAbsolutePath() 
                        + "'\n2. no external file found at '" + (externalStorageFile == null ? null : externalStorageFile.getAbsolutePath()) + "'");
            } 
            EasyXMLNode xmlRoot = EasyXMLNode.read(externalStorageFile);
            return xmlRoot;
        } 
        EasyXMLNode xmlRoot = EasyXMLNode.read(cacheFile);
        return xmlRoot;
    }

    /**
     * Opens the raw resource, parses it and closes the stream in the finally block; a failure is
     * rethrown with the resource ID and the original cause.
     */
    public static EasyXMLNode getXMLRootNode(Resources resources, int resourceID) throws Exception {
        InputStream is = null;
        
        try{
            try{
                is = resources.openRawResource(resourceID);
                EasyXMLNode root = EasyXMLNode.read(is);
                return root;
            } catch (Exception ex){
                throw new Exception("Could not open ressorce with id " + resourceID, ex);
            }
        } finally {
            if (is != null){
                is.close();
            }
        }
    }

    /**
     * Asks the key for its label under the current modifier, diacritic and auto-capitalization
     * state.
     */
    public String getKeyLabel(BrightKeyboardKey key, List<String> clipboardHistoryEntries, int clipboardHistoryFirstEntryIndex, boolean clipboardHistoryEnabled){
        return key.getLabel(shiftState, altState, controlState, systemSymbolState, diacriticState, nextCharAutoCapitalize, clipboardHistoryEntries, clipboardHistoryFirstEntryIndex, clipboardHistoryEnabled, userDefinedKeys);
    }
    
    /**
     * Paints in layers: gradient or plain background, then for an image a black fill with the
     * image on top, then the custom background colour, then the hue colour, and last every key of
     * the current sub layout in list order, so later keys cover earlier ones.
     */
    public void draw(Canvas canvas, Paint paint, List<String> clipboardHistoryEntries, int clipboardHistoryFirstEntryIndex, boolean clipboardHistoryEnabled) throws Exception{
        if (backgroundGradientColor1 != null){
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{backgroundGradientColor1.intValue(), backgroundGradientColor2.intValue()});
            gradient.setBounds(0, 0, keyboardWidth, keyboardHeight);
            gradient.draw(canvas);
        } else {
            canvas.drawColor(backgroundColor.intValue());
        }
        if (keyboardBackgroundImage != null){
            canvas.drawColor(Color.BLACK);
            int oldAlpha = paint.getAlpha();
            // Alpha is (1 - transparency) × 255 cut to an int: a transparency of 0.25 gives 191.
            // The old alpha is restored after drawing so the keys use the caller's paint alpha.
            paint.setAlpha((int) ((1.0 - keyboardBackgroundImageTransparency) * 255));
            canvas.drawBitmap(keyboardBackgroundImage, 0.0f, 0.0f, paint);
            paint.setAlpha(oldAlpha);
        }
        if (customColor != null) {
            canvas.drawColor(customBackgroundColor);
        }
        if (currentHue  != null){
            // Saturation and brightness come from the look root; Color.HSVToColor expects hue in
            // 0..360 and the other two in 0..1.
            int targetColor = Color.HSVToColor(new float[]{currentHue.floatValue(), (float)changeHueSaturation, (float)changeHueBrightness});
            canvas.drawColor(targetColor);
        }
        for (BrightKeyboardKey key : subLayouts.get(currentSubLayout)){
            boolean isSelected = key.equals(editorSelectedKey);
            key.draw(canvas, paint, shiftState, altState, controlState, systemSymbolState, diacriticState, nextCharAutoCapitalize, pressedKey, clipboardHistoryEntries, clipboardHistoryFirstEntryIndex, clipboardHistoryEnabled, userDefinedKeys, fontSizeShare, isSelected, switchingKeyboardPossible, keyboardLabel);
        }
    }
 
    public List<BrightKeyboardKey> getKeysOfCurrentSubLayout(){
        // Returns a copy, so callers can change the list without changing the sub layout.
        return new ArrayList<>(subLayouts.get(currentSubLayout));
    }
    
    /**
     * Returns the first key in list order whose area contains the point, so where keys overlap the
     * earlier one wins; null when no key contains it.
     */
    public BrightKeyboardKey getKeyAtPos(int x, int y){
        for (BrightKeyboardKey k : subLayouts.get(currentSubLayout)){
            if (k.contains(x, y)){
                return k;
            }
        }
        return null;
    }
    
    /**
     * With auto-capitalization pending, a press only cancels it and leaves shiftState unchanged;
     * otherwise shift cycles UP, DOWN, LOCK, UP.
     */
    public void shiftPressed() {
        if (nextCharAutoCapitalize) {
            nextCharAutoCapitalize = false; //disable auto capitalization
            return;
        }
        shiftState = nextState(shiftState);
    }
    
    /**
     * Toggles between LOCK and UP; from DOWN the press goes straight to LOCK.
     */
    public void capsLockPressed() {
        if (shiftState == KeyState.LOCK){
            shiftState = KeyState.UP;
        } else {
            shiftState = KeyState.LOCK;
        }
    }
    
    public void altPressed() {
        altState = nextState(altState);
    }
    
    public void controlPressed() {
        controlState = nextState(controlState);
    }
    
    /**
     * Two-state toggle; returns true when the press switched the key back to UP, which also
     * happens from LOCK.
     */
    public boolean systemSymbolPressed() {
        if (systemSymbolState == KeyState.UP){
            systemSymbolState = KeyState.DOWN;
            return false;
        } else {
            systemSymbolState = KeyState.UP;
            return true;
        }
    }
    
    /**
     * Gives null for any state other than the three handled, for example a null input.
     */
    private KeyState nextState(KeyState keyState) {
        if (keyState == KeyState.UP){
            return KeyState.DOWN;
        } else if (keyState == KeyState.DOWN){
            return KeyState.LOCK;
        } else if (keyState == KeyState.LOCK){
            return KeyState.UP;
        } else {
            return null;
        }
    }

    public Diacritic getDiacriticState() {
        return diacriticState;
    }
    
    /**
     * Control active, or shift and alt active together, gives null; otherwise shift gives SHIFT,
     * alt gives ALT and none gives NONE. The system symbol state plays no part.
     */
    public BrightKeyboardView.ModifierMode getModifierMode(){
        boolean isShift = this.isActive(this.shiftState);
        boolean isAlt = this.isActive(this.altState);
        boolean isControl = this.isActive(this.controlState);
        
        if (isControl){
            return null;
        }
        
        
        if (isShift){
            if (isAlt){
                return null;
            }
            
            return BrightKeyboardView.ModifierMode.SHIFT;
        } else if (isAlt){
            return BrightKeyboardView.ModifierMode.ALT;
        } else {
            return BrightKeyboardView.ModifierMode.NONE;
        }
    }

    private boolean isActive(KeyState keyState) {
        return ((keyState == KeyState.DOWN) || (keyState == KeyState.LOCK));
    }

    /**
     * Releases every modifier that is not locked; the system symbol key is always released.
     * Passing true leaves shift as it is, whatever its state.
     */
    public void setModifiersUpIfNotLocked(boolean doNotChangeShiftState) {
        if (!doNotChangeShiftState){
            if (shiftState != KeyState.LOCK){
                shiftState = KeyState.UP;
            }
        }
        if (altState != KeyState.LOCK){
            altState = KeyState.UP;
        }
        if (controlState != KeyState.LOCK){
            controlState = KeyState.UP;
        }
        systemSymbolState = KeyState.UP;
    }

    /**
     * @param b
     * @return true if the parameter has changed
     */
    public boolean setNextCharAutoCapitalize(boolean b) {
        boolean result = (b != this.nextCharAutoCapitalize);
        this.nextCharAutoCapitalize = b;
        return result;
    }

    public boolean isNextCharAutoCapitalize() {
        return nextCharAutoCapitalize;
    }

    public boolean doesSubLayoutExist(String subLayoutName) {
        if (subLayoutName == null) {
            return false;
        }
        return subLayouts.containsKey(subLayoutName);
    }

    /**
     * @param name
     * @return true if modifier keys should be reset
     */
    public boolean setSubLayout(Context context, String name) {
        // The name is stored in the options before the field changes, and it is not checked
        // against subLayouts; draw and getKeyAtPos look it up later. Returns whether the new sub
        // layout asks for modifiers to be cleared, and false for null.
        BrightKeyboardOptions.setCurrentSubLayout(context, name);
        currentSubLayout = name;
        if (currentSubLayout == null){
            return false;
        }
        return this.subLayoutsWhereModifierKeysShouldBeClearedOnOpen.contains(currentSubLayout);
    }

    public boolean isShiftActive() {
        return isActive(shiftState);
    }

    public boolean isAltActive() {
        return isActive(altState);
    }
    
    public boolean isShiftLocked() {
        return shiftState == KeyState.LOCK;
    }

    public boolean isControlLocked() {
        return controlState == KeyState.LOCK;
    }

    
    
    public boolean isAltLocked() {
        return altState == KeyState.LOCK;
    }

    public void setShiftStateToDown() {
        shiftState = KeyState.DOWN;
    }

    public boolean isControlActive() {
        return isActive(controlState);
    }

    public boolean isSystemSymbolActive() {
        return isActive(systemSymbolState);
    }

    public void keyDown(BrightKeyboardKey key) {
        pressedKey = key;
    }

    public void keysReleased() {
        pressedKey = null;
    }

    /**
     * A key's own next layout takes priority over the sub layout's nextLayout; an empty string
     * means no switch, so a key whose next layout is "" stops the sub layout default. Returns
     * false when nothing switches, otherwise setSubLayout's answer.
     */
    public boolean switchToNextSubLayoutIfRequired(Context context, BrightKeyboardKey key) {
        String next = key.getNextLayoutName();
        if (next == null){
            next = nextSubLayouts.get(currentSubLayout);
        }
        if ((next == null) || (next.equals(""))){
            return false;
        }
        return setSubLayout(context, next);
    }

    public String getFirstSubLayoutName() {
        // First entry of the ordered names; an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        return subLayoutNamesOrdered.get(0);
    }

    public List<BrightKeyboardKey> getSubLayout(String name) {
        // Returns the live key list, or null for an unknown name.
        return subLayouts.get(name);
    }

    public List<String> getSubLayoutNames() {
        // Names in alphabetical order from the sorted map, unlike getOrderedSubLayoutNames, which
        // keeps file order.
        return new ArrayList<>(subLayouts.keySet());
    }

    public void setEditorSelectedKey(BrightKeyboardKey key){
        editorSelectedKey = key;
    }

    /**
     * Null for an unknown sub layout or an index outside 0 to size minus 1.
     */
    public BrightKeyboardKey getKeyByIndex(String subLayoutName, int keyIndex) {
        List<BrightKeyboardKey> subLayout = subLayouts.get(subLayoutName);
        if (subLayout == null){
            return null;
        }
        if ((keyIndex < 0) || (keyIndex >= subLayout.size())){
            return null;
        }
        return subLayout.get(keyIndex);
    }

    /**
     * @param file The layout file you want to save
     * @throws Exception
     */
    public void save(File file) throws Exception {
        // Writes only the layout tree; looks, hue, gradient and background image settings are not
        // part of it.
        EasyXMLNode layoutRootXMLNode = writeToXMLNode();
        
        layoutRootXMLNode.write(file);
    }
    
    private EasyXMLNode writeToXMLNode() throws Exception {
        // No inherit attribute is written, so values taken from an inherited layout are stored
        // directly. The boxed values are unboxed and must be non-null, which the constructor
        // ensures.
        EasyXMLNode root = new EasyXMLNode(LAYOUT_ROOT_NODE_NAME);
        root.setAttribute(GRID_SIZE_X_ATTRIBUTE_NAME, getConfigGridSizeX().doubleValue());
        root.setAttribute(GRID_SIZE_Y_ATTRIBUTE_NAME, getConfigGridSizeY().doubleValue());
        root.setAttribute(DEFAULT_KEY_WIDTH_ATTRIBUTE_NAME, getConfigDefaultKeyWidth().doubleValue());
        root.setAttribute(DEFAULT_KEY_HEIGHT_ATTRIBUTE_NAME, getConfigDefaultKeyHeight().doubleValue());
        root.setAttribute(KEY_EDGE_RADIUS_ATTRIBUTE_NAME, getConfigKeyEdgeRadius().intValue());
        // Margins are always written as separate X and Y values, never as keyMargin.
        root.setAttribute(KEY_MARGIN_X_ATTRIBUTE_NAME, configKeyMarginX);
        root.setAttribute(KEY_MARGIN_Y_ATTRIBUTE_NAME, configKeyMarginY);
        root.setAttribute(SHINE_AREA_HEIGHT_ATTRIBUTE_NAME, getConfigShineAreaHeight().doubleValue());
        root.setAttribute(IMAGE_LABEL_MARGIN_X_ATTRIBUTE_NAME, getConfigImageLabelMarginX().doubleValue());
        root.setAttribute(IMAGE_LABEL_MARGIN_Y_ATTRIBUTE_NAME, getConfigImageLabelMarginY().doubleValue());
        
        root.setAttribute(BACKGROUND_COLOR_ATTRIBUTE_NAME, this.backgroundColor.intValue());
        root.setAttribute(PLAIN_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME, getConfigPlainTextSizeFactor());
        root.setAttribute(ALT_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME, getConfigAltTextSizeFactor());
        root.setAttribute(SHIFT_TEXT_SIZE_FACTOR_ATTRIBUTE_NAME, getConfigShiftTextSizeFactor());
        // A keyboard without a default language is saved with "en-US".
        root.setAttribute(DEFAULT_SUB_LAYOUT_LANGUAGE_ATTRIBUTE_NAME, EasyUtil.nullValue(getConfigDefaultSubLayoutLanguage(), "en-US"));
        
        if (configSubLayoutForInputTypeNumber != null){
            root.setAttribute(SUB_LAYOUT_FOR_INPUT_TYPE_NUMBER_ATTRIBUTE_NAME, this.configSubLayoutForInputTypeNumber);
        }
        
        for (String subLayoutName : subLayoutNamesOrdered){
            List<BrightKeyboardKey> keys = subLayouts.get(subLayoutName);
            addSubLayoutXMLNode(root, subLayoutName, keys);
        }
        
        return root;
    }
    
    public void addSubLayoutXMLNode(EasyXMLNode parentXMLNode, String subLayoutName, List<BrightKeyboardKey> subLayoutKeys) throws Exception {
        // Attributes are written only when set, matching how the constructor reads them with null
        // or false defaults.
        EasyXMLNode subLayoutNode = parentXMLNode.addNode(SUB_LAYOUT_NODE_NAME);
        subLayoutNode.setAttribute(SUB_LAYOUT_NAME_ATTRIBUTE, subLayoutName);
        String nextSubLayout = nextSubLayouts.get(subLayoutName);
        if (nextSubLayout != null){
            subLayoutNode.setAttribute(SUB_LAYOUT_NEXT_SUB_LAYOUT_ATTRIBUTE, nextSubLayout);
        }
        boolean clearModifierKeysOnOpen = this.subLayoutsWhereModifierKeysShouldBeClearedOnOpen.contains(subLayoutName);
        if (clearModifierKeysOnOpen){
            subLayoutNode.setAttribute(LAYOUT_CLEAR_MODIFIER_KEYS_ON_OPEN_ATTRIBUTE, clearModifierKeysOnOpen);
        }
        String iso639Part1 = iso639Part1Languages.get(subLayoutName);
        if (iso639Part1 != null){
            subLayoutNode.setAttribute(SUB_LAYOUT_ISO639_PART_1_ATTRIBUTE_NAME, iso639Part1);
        }
        String language = subLayoutLanguages.get(subLayoutName);
        if (language != null){
            subLayoutNode.setAttribute(SUB_LAYOUT_LANGUAGE_ATTRIBUTE_NAME, language);
        }
        
        // Keys are written in the order given by BrightKeyboardKey.sort, which can differ from the
        // list order used for drawing and hit testing.
        for (BrightKeyboardKey key : BrightKeyboardKey.sort(subLayoutKeys)){
            key.addKeyXMLNode(subLayoutNode, KEY_NODE_NAME);
        }
    }

    /**
     * Removes every element equal to key; the index is not advanced after a removal, so
     * neighbouring equal entries are caught too. The sub layout must exist.
     */
    public void removeKey(String subLayoutName, BrightKeyboardKey key) {
        List<BrightKeyboardKey> keys = subLayouts.get(subLayoutName);
        int i = 0;
        while (i < keys.size()) {
            if (keys.get(i).equals(key)){
                keys.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Space left of the key as a share of the keyboard width: with grid size 0.1 and left 3, the
     * result is 0.3.
     */
    public double getSpaceToLeft(BrightKeyboardKey key) {
        return key.getConfigLeft() * getConfigGridSizeX();
    }
    
    public double getSpaceAbove(BrightKeyboardKey key) {
        return key.getConfigTop() * getConfigGridSizeY();
    }

    /**
     * Share of the width right of the key, where a key without its own width uses the default:
     * left 7, width 2, grid 0.1 gives 1 - 0.9 = 0.1.
     */
    public double getSpaceToRight(BrightKeyboardKey key) {
        Double keyWidth = EasyUtil.nullValue(key.getConfigWidth(), getConfigDefaultKeyWidth());
        return 1.0 - (key.getConfigLeft() + keyWidth) * getConfigGridSizeX();
    }

    /**
     * Same as getSpaceToRight in the vertical direction, with height and top.
     */
    public double getSpaceBelow(BrightKeyboardKey key) {
        Double keyHeight = EasyUtil.nullValue(key.getConfigHeight(), getConfigDefaultKeyHeight());
        return 1.0 - (key.getConfigTop() + keyHeight) * getConfigGridSizeY();
    }

    /**
     * The area is in grid steps; each key tests it with its edge-ignoring overlap check, using the
     * default size for keys without their own size.
     */
    private boolean overlapsWithAnyKey(RectF keyAreaNew, String subLayoutName) {
        for (BrightKeyboardKey targetKey : subLayouts.get(subLayoutName)){
            if (targetKey.overlapsWithIgnoreEdges(keyAreaNew, getConfigDefaultKeyWidth(), getConfigDefaultKeyHeight())){
                return true;
            }
        }
        
        return false;
    }

    /**
     * Two checks: room for one default-width key before the left edge, then no key in the
     * default-sized area just left of it. For example left 2, default width 1, grid 0.1: space 0.2
     * is at least 0.1, and the area runs from 1 to 2.
     */
    public boolean enoughSpaceToLeft(BrightKeyboardKey key, String subLayoutName) {
        if (getSpaceToLeft(key) < getConfigDefaultKeyWidth() * getConfigGridSizeX()){
            return false;
        }
        RectF targetsArea = new RectF((float)(key.getConfigLeft() - getConfigDefaultKeyWidth()), (float)key.getConfigTop(), (float)(key.getConfigLeft()), (float)(key.getConfigTop() + getConfigDefaultKeyHeight()));
        return (!overlapsWithAnyKey(targetsArea, subLayoutName));
    }

    public boolean enoughSpaceToRight(BrightKeyboardKey key, String subLayoutName) {
        // The space is 1 less a sum of grid steps, so an exact fit may come out a rounding error
        // short (1 - 9 * 0.1 < 0.1).
        if (getSpaceToRight(key) < getConfigDefaultKeyWidth() * getConfigGridSizeX() - ROUNDING_TOLERANCE){
            return false;
        }
        // The candidate area starts at the key's right edge, taking the default width for keys
        // without their own.
        double keyWidth = EasyUtil.nullValue(key.getConfigWidth(), getConfigDefaultKeyWidth());
        double left = key.getConfigLeft() + keyWidth;
        RectF targetsArea = new RectF((float)left, (float)key.getConfigTop(), (float)(left + getConfigDefaultKeyWidth()), (float)(key.getConfigTop() + getConfigDefaultKeyHeight()));
        return (!overlapsWithAnyKey(targetsArea, subLayoutName));
    }

    /**
     * The candidate area spans the key's own width and one default key height directly above it.
     */
    public boolean enoughSpaceAbove(BrightKeyboardKey key, String subLayoutName) {
        if (getSpaceAbove(key) < getConfigDefaultKeyHeight() * getConfigGridSizeY()){
            return false;
        }
        double keyWidth = EasyUtil.nullValue(key.getConfigWidth(), getConfigDefaultKeyWidth());
        RectF targetsArea = new RectF((float)key.getConfigLeft(), (float)(key.getConfigTop() - getConfigDefaultKeyHeight()), (float)(key.getConfigLeft() + keyWidth), (float)(key.getConfigTop()));
        return (!overlapsWithAnyKey(targetsArea, subLayoutName));
    }

    public boolean enoughSpaceBelow(BrightKeyboardKey key, String subLayoutName) {
        // Tolerance as in enoughSpaceToRight, since this space is also 1 minus a sum of grid
        // steps.
        if (getSpaceBelow(key) < getConfigDefaultKeyHeight() * getConfigGridSizeY() - ROUNDING_TOLERANCE){
            return false;
        }
        double keyWidth = EasyUtil.nullValue(key.getConfigWidth(), getConfigDefaultKeyWidth());
        double top = key.getConfigTop() + EasyUtil.nullValue(key.getConfigHeight(), getConfigDefaultKeyHeight());
        RectF targetsArea = new RectF((float)key.getConfigLeft(), (float)(top), (float)(key.getConfigLeft() + keyWidth), (float)(top + getConfigDefaultKeyHeight()));
        return (!overlapsWithAnyKey(targetsArea, subLayoutName));
    }

    /**
     * Pasted keys get the default size, so a key pasted to the left ends exactly where the target
     * starts. No overlap check happens here; enoughSpaceToLeft is the matching test.
     */
    public void pasteKeyToLeft(String subLayoutName, BrightKeyboardKey target, BrightKeyboardKey newKey) {
        newKey.setConfigWidth(null); //reset custom width
        newKey.setConfigHeight(null); //reset custom height
        newKey.setConfigLeft(target.getConfigLeft() - getConfigDefaultKeyWidth());
        newKey.setConfigTop(target.getConfigTop());
        addKey(subLayoutName, newKey);
    }

    public void pasteKeyAbove(String subLayoutName, BrightKeyboardKey target, BrightKeyboardKey newKey) {
        newKey.setConfigWidth(null); //reset custom width
        newKey.setConfigHeight(null); //reset custom height
        newKey.setConfigLeft(target.getConfigLeft());
        newKey.setConfigTop(target.getConfigTop() - getConfigDefaultKeyHeight());
        addKey(subLayoutName, newKey);
    }

    public void pasteKeyToRight(String subLayoutName, BrightKeyboardKey target, BrightKeyboardKey newKey) {
        newKey.setConfigWidth(null); //reset custom width
        newKey.setConfigHeight(null); //reset custom height
        // Starts at the target's right edge: target left 4 with width 2 puts the new key at 6.
        newKey.setConfigLeft(target.getConfigLeft() + EasyUtil.nullValue(target.getConfigWidth(), getConfigDefaultKeyWidth()));
        newKey.setConfigTop(target.getConfigTop());
        addKey(subLayoutName, newKey);
    }

    public void pasteKeyBelow(String subLayoutName, BrightKeyboardKey target, BrightKeyboardKey newKey) {
        newKey.setConfigWidth(null); //reset custom width
        newKey.setConfigHeight(null); //reset custom height
        newKey.setConfigLeft(target.getConfigLeft());
        newKey.setConfigTop(target.getConfigTop() + EasyUtil.nullValue(target.getConfigHeight(), getConfigDefaultKeyHeight()));
        addKey(subLayoutName, newKey);
    }

    /**
     * Appends to the live list, so the new key is drawn after all others; the sub layout must
     * exist.
     */
    private void addKey(String subLayoutName, BrightKeyboardKey newKey) {
        List<BrightKeyboardKey> keyList = subLayouts.get(subLayoutName);
        keyList.add(newKey);
    }
    
    /**
     * The four addNewKey methods paste a fresh key from createNewKeyConfig with the same placement
     * rules as the paste methods.
     */
    public void addNewKeyOnLeft(String subLayoutName, BrightKeyboardKey target) {
        pasteKeyToLeft(subLayoutName, target, BrightKeyboardKey.createNewKeyConfig(context));
    }
    
    public void addNewKeyOnRight(String subLayoutName, BrightKeyboardKey target) {
        pasteKeyToRight(subLayoutName, target, BrightKeyboardKey.createNewKeyConfig(context));
    }
    
    public void addNewKeyAbove(String subLayoutName, BrightKeyboardKey target) {
        pasteKeyAbove(subLayoutName, target, BrightKeyboardKey.createNewKeyConfig(context));
    }
    
    public void addNewKeyBelow(String subLayoutName, BrightKeyboardKey target) {
        pasteKeyBelow(subLayoutName, target, BrightKeyboardKey.createNewKeyConfig(context));
    }
    
    

    public int getNumberOfKeys(String subLayoutName) {
        return subLayouts.get(subLayoutName).size();
    }

    public List<String> getOrderedSubLayoutNames() {
        // Returns the live list, so changes made by the caller change the keyboard's order.
        return subLayoutNamesOrdered;
    }

    /**
     * The new sub layout holds one fresh key and goes to the end of the order; put replaces any
     * key list already stored under that name.
     */
    public void addNewSubLayoutWithSingleKey(String subLayoutName) {
        List<BrightKeyboardKey> selectedKeys = new ArrayList<>();
        selectedKeys.add(BrightKeyboardKey.createNewKeyConfig(context));
        subLayouts.put(subLayoutName, selectedKeys);
        subLayoutNamesOrdered.add(subLayoutName);
    }

    /**
     * Turns keys given at grid size 1, as produced by copySubLayoutWithGridSize1, back into this
     * keyboard's grid and appends the result as a new sub layout.
     */
    public void addSubLayoutWithGridSize1(String sourceSubLayoutName, List<BrightKeyboardKey> keys, String newSubLayoutName) {
        List<BrightKeyboardKey> newKeyList = new ArrayList<BrightKeyboardKey>();
        for (BrightKeyboardKey key : keys){
            BrightKeyboardKey newKey = key.deriveConfigFromGridSize1(getConfigGridSizeX(), getConfigGridSizeY());
            newKeyList.add(newKey);
        }
        subLayouts.put(newSubLayoutName, newKeyList);
        
        subLayoutNamesOrdered.add(newSubLayoutName);
    }

    /**
     * Searches sub layouts in file order. A nextLayout reference is reported with a null index
     * before that sub layout's keys are checked; a key reference is reported with the key's
     * position in the list. Null when nothing refers to the name.
     */
    public de.renlezo.generalclasses.bl.Pair<String, Integer> getFirstKeyWhereSubLayoutIsReferenced(String referredSubLayoutName) {
        for (String subLayoutName : subLayoutNamesOrdered){
            List<BrightKeyboardKey> keyList = subLayouts.get(subLayoutName);
            String nextSubLayoutName = nextSubLayouts.get(subLayoutName);
            if (referredSubLayoutName.equals(nextSubLayoutName)){
                return new de.renlezo.generalclasses.bl.Pair<>(subLayoutName, null);
            }
            
            int index = 0;
            for (BrightKeyboardKey key : keyList){
                if (key.referencesSubLayout(referredSubLayoutName)){
                    return new de.renlezo.generalclasses.bl.Pair<>(subLayoutName, index);
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Removes only the key list and the name in the order; entries for this name in the
     * next-layout, language and clear maps remain, and references from keys are left as they are.
     */
    public void deleteSubLayout(String subLayoutName) {
        subLayouts.remove(subLayoutName);
        subLayoutNamesOrdered.remove(subLayoutName);
    }

    /**
     * Builds derived keys for every key, so the sub layout itself is not changed.
     */
    public List<BrightKeyboardKey> copySubLayoutWithGridSize1(String subLayoutName) {
        List<BrightKeyboardKey> result = new ArrayList<>();
        for (BrightKeyboardKey key : subLayouts.get(subLayoutName)){
            BrightKeyboardKey derivedKey = key.deriveConfigWithGridSize1(getConfigGridSizeX(), getConfigGridSizeY());
            result.add(derivedKey);
        }
        return result;
    }

    /**
     * Moves the next layout, languages and clear flag to the new name, and keeps the sub layout's
     * position in the order. References in every key's configuration and in the other sub layouts'
     * next layout are renamed too.
     */
    public void renameSubLayout(String oldName, String newName) {
        // Each map entry is moved only when one exists, so no null values are added under the new
        // name.
        String nextSubLayout = nextSubLayouts.get(oldName);
        if (nextSubLayout != null){
            nextSubLayouts.remove(oldName);
            nextSubLayouts.put(newName, nextSubLayout);
        }
        
        String iso639KeyboardLanguage = iso639Part1Languages.get(oldName);
        if (iso639KeyboardLanguage != null){
            iso639Part1Languages.remove(oldName);
            iso639Part1Languages.put(newName, iso639KeyboardLanguage);
        }
        
        String language = subLayoutLanguages.get(oldName);
        if (language != null){
            subLayoutLanguages.remove(oldName);
            subLayoutLanguages.put(newName, language);
        }
        
        if (subLayoutsWhereModifierKeysShouldBeClearedOnOpen.contains(oldName)) {
            subLayoutsWhereModifierKeysShouldBeClearedOnOpen.remove(oldName);
            subLayoutsWhereModifierKeysShouldBeClearedOnOpen.add(newName);
        }
        
        //change name in ordered list
        List<String> newOrderedSubLayoutNames = new ArrayList<String>();
        // A new list is built so that the renamed sub layout keeps its position.
        for (String curName : subLayoutNamesOrdered){
            if (curName.equals(oldName)){
                newOrderedSubLayoutNames.add(newName);
            } else {
                newOrderedSubLayoutNames.add(curName);
            }
        }
        subLayoutNamesOrdered = newOrderedSubLayoutNames;
        
        //change name in map
        List<BrightKeyboardKey> subLayout = subLayouts.remove(oldName);
        // Putting under the new name replaces any list already stored there.
        subLayouts.put(newName, subLayout);
        
        //change sub layout name in keys
        for (String curName : subLayouts.keySet()){
            for (BrightKeyboardKey key : subLayouts.get(curName)){
                key.renameSubLayout(oldName, newName);
            }
        }
        
        //change sub layout name where other sub layouts name it as their next layout
        for (String curName : nextSubLayouts.keySet()){
            // put on an existing key only replaces its value, so iterating the key set at the same
            // time is allowed for TreeMap.
            if (oldName.equals(nextSubLayouts.get(curName))){
                nextSubLayouts.put(curName, newName);
            }
        }
    }

    public String getNextSubLayoutName(String subLayoutName) {
        return nextSubLayouts.get(subLayoutName);
    }
    
    public String getISO639Part1Language(String subLayoutName) {
        return iso639Part1Languages.get(subLayoutName);
    }
    public String getSubLayoutLangauge(String subLayoutName) {
        return subLayoutLanguages.get(subLayoutName);
    }

    /**
     * Null removes the entry, so no next layout is written on save.
     */
    public void setNextSubLayout(String name, String nextName) {
        if (nextName == null){
            this.nextSubLayouts.remove(name);
        } else {
            this.nextSubLayouts.put(name, nextName);
        }
    }
    

    /**
     * Null removes the entry, so the sub layout is no longer found by
     * getSublayoutNameByLanguageISO639Part1.
     */
    public void setISO639Part1Languages(String name, String newLanguage) {
        if (newLanguage == null){
            this.iso639Part1Languages.remove(name);
        } else {
            this.iso639Part1Languages.put(name, newLanguage);
        }
    }
    
    public void setSubLayoutLanguage(String name, String newLanguage) {
        if (newLanguage == null){
            this.subLayoutLanguages.remove(name);
        } else {
            this.subLayoutLanguages.put(name, newLanguage);
        }
    }
    

    public boolean getClearModifierKeysOnOpen(String subLayoutName) {
        return this.subLayoutsWhereModifierKeysShouldBeClearedOnOpen.contains(subLayoutName);
    }

    /**
     * False removes the name and true adds it; the set ignores duplicates.
     */
    public void setClearModifierKeysOnOpen(String subLayoutName, boolean b) {
        if (!b){
            this.subLayoutsWhereModifierKeysShouldBeClearedOnOpen.remove(subLayoutName);
        } else {
            this.subLayoutsWhereModifierKeysShouldBeClearedOnOpen.add(subLayoutName);
        }
    }

    public Double getConfigGridSizeX() {
        return configGridSizeX;
    }

    public void setConfigGridSizeX(Double configGridSizeX) {
        this.configGridSizeX = configGridSizeX;
    }

    public Double getConfigGridSizeY() {
        return configGridSizeY;
    }

    public void setConfigGridSizeY(Double configGridSizeY) {
        this.configGridSizeY = configGridSizeY;
    }

    public Double getConfigDefaultKeyWidth() {
        return configDefaultKeyWidth;
    }

    public void setConfigDefaultKeyWidth(Double configDefaultKeyWidth) {
        this.configDefaultKeyWidth = configDefaultKeyWidth;
    }

    public Double getConfigDefaultKeyHeight() {
        return configDefaultKeyHeight;
    }

    public void setConfigDefaultKeyHeight(Double configDefaultKeyHeight) {
        this.configDefaultKeyHeight = configDefaultKeyHeight;
    }

    public Integer getConfigKeyEdgeRadius() {
        return configKeyEdgeRadius;
    }

    public void setConfigKeyEdgeRadius(Integer configKeyEdgeRadius) {
        this.configKeyEdgeRadius = configKeyEdgeRadius;
    }

    public double getConfigKeyMarginX() {
        return configKeyMarginX;
    }

    public void setConfigKeyMarginX(double configKeyMarginX) {
        this.configKeyMarginX = configKeyMarginX;
    }

    public double getConfigKeyMarginY() {
        return configKeyMarginY;
    }

    public void setConfigKeyMarginY(double configKeyMarginY) {
        this.configKeyMarginY = configKeyMarginY;
    }
    
    public Double getConfigShineAreaHeight() {
        return configShineAreaHeight;
    }

    public void setConfigShineAreaHeight(Double configShineAreaHeight) {
        this.configShineAreaHeight = configShineAreaHeight;
    }

    public Double getConfigImageLabelMarginX() {
        return configImageLabelMarginX;
    }

    public void setConfigImageLabelMarginX(Double configImageLabelMarginX) {
        this.configImageLabelMarginX = configImageLabelMarginX;
    }

    public Double getConfigImageLabelMarginY() {
        return configImageLabelMarginY;
    }

    public void setConfigImageLabelMarginY(Double configImageLabelMarginY) {
        this.configImageLabelMarginY = configImageLabelMarginY;
    }
    

    public double getConfigPlainTextSizeFactor() {
        return configPlainTextSizeFactor;
    }

    public void setConfigPlainTextSizeFactor(double configPlainTextSizeFactor) {
        this.configPlainTextSizeFactor = configPlainTextSizeFactor;
    }

    public double getConfigAltTextSizeFactor() {
        return configAltTextSizeFactor;
    }

    public void setConfigAltTextSizeFactor(double configAltTextSizeFactor) {
        this.configAltTextSizeFactor = configAltTextSizeFactor;
    }

    public double getConfigShiftTextSizeFactor() {
        return configShiftTextSizeFactor;
    }

    public void setConfigShiftTextSizeFactor(double configShiftTextSizeFactor) {
        this.configShiftTextSizeFactor = configShiftTextSizeFactor;
    }

    /**
     * Rescales every value kept in grid steps so that positions as a share of the width stay the
     * same: changing the grid from 0.1 to 0.05 gives a factor of 2, and a key at left 3 (0.3)
     * moves to left 6 (still 0.3).
     */
    public void adjustGridSizeX(double newGridSizeX) {
        double adjustFactor = configGridSizeX / newGridSizeX;
        
        configGridSizeX = newGridSizeX;
        this.configKeyMarginX *= adjustFactor;
        this.configDefaultKeyWidth *= adjustFactor;
        // The X margin and the image label margin are in grid steps too, so they scale along with
        // the keys.
        this.configImageLabelMarginX *= adjustFactor;
        
        for (String subLayoutName : this.subLayouts.keySet()){
            for (BrightKeyboardKey key : this.subLayouts.get(subLayoutName)){
                key.adjustGridSizeByFactor(adjustFactor, 1.0);
            }
        }
    }

    /**
     * Vertical counterpart of adjustGridSizeX; the shine area height is also counted in vertical
     * grid steps and is scaled as well.
     */
    public void adjustGridSizeY(double newGridSizeY) {
        double adjustFactor = configGridSizeY/ newGridSizeY;
        
        configGridSizeY = newGridSizeY;
        this.configKeyMarginY *= adjustFactor;
        this.configDefaultKeyHeight *= adjustFactor;
        
        this.configImageLabelMarginY *= adjustFactor;
        this.configShineAreaHeight *= adjustFactor;
        
        for (String subLayoutName : this.subLayouts.keySet()){
            for (BrightKeyboardKey key : this.subLayouts.get(subLayoutName)){
                key.adjustGridSizeByFactor(1.0, adjustFactor);
            }
        }
    }

    /**
     * Moves the name to the front of the order; the first sub layout is the one the constructor
     * makes current when reading the saved file.
     */
    public void setFirstSubLayout(String subLayoutNameToBeFirst) {
        if (this.subLayoutNamesOrdered.get(0).equals(subLayoutNameToBeFirst)){
            return;
        }
        this.subLayoutNamesOrdered.remove(subLayoutNameToBeFirst);
        this.subLayoutNamesOrdered.add(0, subLayoutNameToBeFirst);
    }
    
    public String getConfigSubLayoutForInputTypeNumber() {
        return configSubLayoutForInputTypeNumber;
    }
    
    public String getConfigDefaultSubLayoutLanguage() {
        return configDefaultSubLayoutLanguage;
    }
    
    public void setConfigDefaultSubLayoutLanguage(String newValue) {
        this.configDefaultSubLayoutLanguage = newValue;
    }

    public void setConfigSubLayoutForInputTypeNumber(String newSubLayout) {
        this.configSubLayoutForInputTypeNumber = newSubLayout;
    }

    /**
     * True only for the eight modifier looks in down or lock state.
     */
    public static boolean isModifierKeyLookForDownOrLock(String name) {
        boolean result = LOOK_NAMES_OF_MODIFIERT_KEYS_DOWN_OR_LOCK.contains(name);
        return result;
    }

    public void setFontSizeShare(double fontSizeShare) {
        // Clamps the share into 0.4 to 1.0: 0.2 becomes 0.4 and 1.3 becomes 1.0.
        this.fontSizeShare = EasyUtil.putInRange(fontSizeShare, 0.4, 1.0);
    }

    /**
     * Returns the first sub layout in file order whose ISO 639-1 code matches, or null for a null
     * code or no match.
     */
    public String getSublayoutNameByLanguageISO639Part1(String iso639Part1) {
        if (iso639Part1 == null){
            return null;
        }
        for (String subLayout : this.subLayoutNamesOrdered){
            String curISO639Part1 = this.iso639Part1Languages.get(subLayout);
            if (iso639Part1.equals(curISO639Part1)){
                return subLayout;
            }
        }
        return null;
    }

    public String getCurrentSubLayout() {
        return currentSubLayout;
    }

    public void setDiacriticState(Diacritic diacritic) {
        this.diacriticState = diacritic;
    }
}
