/*
 * Builds the named visual styles used to draw keyboard keys from XML look nodes: colors, an
 * optional background image, three text sizes, and a font with its size factor and top margin.
 * `read` starts from a new Look, or from a copy of an earlier look named by the `inherit`
 * attribute. It then overlays only the attributes the node sets, so anything the node leaves out
 * keeps the inherited value. Caller-supplied foreground and background colors take precedence over
 * the node in fixed ways, and each text size is scaled by a base size and a per-kind factor. A
 * parent look must already be in the map passed to `read`, so parents have to be read before their
 * children.
 */
package de.renlezo.brightkeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;

import de.renlezo.generalclasses.android.bl.EasyAndroidUtil;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;
import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.util.Arrays;
import java.util.SortedMap;

/**
 * It is used to render a {@link BrightKeyboardKey} in a defined style. This way themes are realized.<br>
 * {@link Look}s can be defined in config files and have a name so that they can be referenced by it.
 */
public class Look {
    /**
     * XML attribute names read from a look node; each one pairs with one field below, except
     * `name` and `inherit`, which control identity and inheritance.
     */
    private static final String FONT_ATTRIBUTE_NAME = "font";
    private static final String NAME_ATTRIBUTE_NAME = "name";
    private static final String KEY_OUTLINE_COLOR_ATTRIBUTE_NAME = "keyOutlineColor";
    private static final String TEXT_OUTLINE_COLOR_ATTRIBUTE_NAME = "textOutlineColor";
    private static final String FOREGROUND_NORMAL_COLOR_ATTRIBUTE_NAME = "foregroundNormalColor";
    private static final String FOREGROUND_SHIFT_COLOR_ATTRIBUTE_NAME = "foregroundShiftColor";
    private static final String FOREGROUND_ALT_COLOR_ATTRIBUTE_NAME = "foregroundAltColor";
    private static final String BACKGROUND_COLOR_ATTRIBUTE_NAME = "backgroundColor";
    private static final String SHINE_BACKGROUND_COLOR_ATTRIBUTE_NAME = "shineBackgroundColor";
    private static final String PLAIN_TEXT_SIZE_ATTRIBUTE_NAME = "plainTextSize";
    private static final String SHIFT_TEXT_SIZE_ATTRIBUTE_NAME = "shiftTextSize";
    private static final String ALT_TEXT_SIZE_ATTRIBUTE_NAME = "altTextSize";
    private static final String BACKGROUND_IMAGE_ATTRIBUTE_NAME = "backgroundImage";
    private static final String BACKGROUND_IMAGE_HUE_ATTRIBUTE_NAME = "backgroundImageHue";
    private static final String BACKGROUND_IMAGE_SATURATION_ATTRIBUTE_NAME = "backgroundImageSaturation";
    private static final String BACKGROUND_IMAGE_LIGHTNESS_ATTRIBUTE_NAME = "backgroundImageLightness";
    private static final String INHERIT_ATTRIBUTE_NAME = "inherit";

    private String name;
    /**
     * Colors are boxed so that null can mean "not set by this look or any parent".
     */
    private Integer keyOutlineColor;
    private Integer textOutlineColor;
    private Integer foregroundPlainColor;
    private Integer foregroundShiftColor;
    private Integer foregroundAltColor;
    private Integer backgroundColor;
    /**
     * Null until a look node or a parent sets it; `read` reads it whatever background override is
     * in force.
     */
    private Integer shineBackgroundColor = null;
    private Bitmap backgroundImage;
    /**
     * Already scaled and truncated to a whole number by `readTextSize`; null while no look in the
     * inheritance chain sets it.
     */
    private Double plainTextSize;
    private Double shiftTextSize;
    private Double altTextSize;
    /**
     * Null means no custom font; an empty `font` attribute resets this to null, `fontSizeFactor`
     * to 1 and `fontTopMargin` to 0.
     */
    private Typeface font;
    private double fontSizeFactor = 1d;
    private double fontTopMargin = 0;

    /**
     * Private, so instances come only from `read` and `cloneIt`.
     */
    private Look(){}

    public String getName() {
        return name;
    }

    public Integer getShineBackgroundColor(){
        return shineBackgroundColor;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getKeyOutlineColor() {
        return keyOutlineColor;
    }

    public Integer getTextOutlineColor() {
        return textOutlineColor;
    }

    public Integer getForegroundPlainColor() {
        return foregroundPlainColor;
    }

    public Integer getForegroundShiftColor() {
        return foregroundShiftColor;
    }

    public Integer getForegroundAltColor() {
        return foregroundAltColor;
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    /**
     * Reads one look node into a Look, resolving `inherit` against `lookNamesToLookUsed`, which
     * must already hold the parent; the caller is expected to add the result to that map so that
     * later looks can inherit from it. A non-null `overrideForegroundNormalColor` or
     * `overrideForegroundAltColor` replaces the node's foreground colors. When
     * `overrideBackground` is true, node background settings are ignored except in the modifier
     * case below. Text sizes use `baseTextSize` times the matching factor.
     */
    public static Look read(Context context, Resources resources, EasyXMLNode lookNode, SortedMap<String, Look> lookNamesToLookUsed,
                            double baseTextSize, boolean overrideBackground, Integer backgroundColorToUse,
                            Integer overrideForegroundNormalColor,
                            Integer overrideForegroundAltColor,
                            double plainTextSizeFactor,
                            double shiftTextSizeFactor,
                            double altTextSizeFactor) throws Exception {
        // Read before the try block, because the wrapping message at the catch needs the name; a
        // missing name therefore fails without that wrapper.
        String name = lookNode.getAttributeAsStringOrException(NAME_ATTRIBUTE_NAME);
        try{
            Look result;
            String inherit = lookNode.getAttribute(INHERIT_ATTRIBUTE_NAME, null, null);
            if (inherit == null){
                result = new Look();
            }else{
                Look parentLook = lookNamesToLookUsed.get(inherit);
                if (parentLook == null){
                    throw new Exception("Unknown look to inherit: '" + inherit + "'");
                }
                // Works on a copy so the parent stays unchanged; the Bitmap and Typeface
                // references are shared between parent and copy, and the copied name is
                // overwritten next.
                result = parentLook.cloneIt();
            }

            result.name = name;
            // The current font values act as defaults, so a node without a `font` attribute keeps
            // the parent's font, size factor and margin.
            readFont(result, context, lookNode, FONT_ATTRIBUTE_NAME, result.font, result.fontSizeFactor, result.fontTopMargin);

            result.keyOutlineColor = readColor(lookNode, KEY_OUTLINE_COLOR_ATTRIBUTE_NAME, result.keyOutlineColor);
            result.textOutlineColor = readColor(lookNode, TEXT_OUTLINE_COLOR_ATTRIBUTE_NAME, result.textOutlineColor);
            // An override of the normal foreground color replaces both plain and shift colors, and
            // the node's attributes for them are not read.
            if (overrideForegroundNormalColor == null){
                result.foregroundPlainColor = readColor(lookNode, FOREGROUND_NORMAL_COLOR_ATTRIBUTE_NAME, result.foregroundPlainColor);
                result.foregroundShiftColor = readColor(lookNode, FOREGROUND_SHIFT_COLOR_ATTRIBUTE_NAME, result.foregroundShiftColor);
            }else{
                result.foregroundPlainColor = overrideForegroundNormalColor;
                result.foregroundShiftColor = overrideForegroundNormalColor;
            }
            if (overrideForegroundAltColor == null){
                result.foregroundAltColor = readColor(lookNode, FOREGROUND_ALT_COLOR_ATTRIBUTE_NAME, result.foregroundAltColor);
            }else{
                result.foregroundAltColor = overrideForegroundAltColor;
                // Runs after the normal-color block so that, for the altUp, altDown and altLock
                // looks, the alt override also wins for plain and shift, and all three labels use
                // one color.
                if (isAltKeyLook(result.name)){
                    result.foregroundPlainColor = overrideForegroundAltColor;
                    result.foregroundShiftColor = overrideForegroundAltColor;
                }
            }
            // Three cases: no override reads color and image from the node; an override with a
            // color derives the color from the name; an override without a color leaves the
            // inherited color except on modifier down/lock looks.
            if (!overrideBackground){
                result.backgroundColor = readColor(lookNode, BACKGROUND_COLOR_ATTRIBUTE_NAME, result.backgroundColor);
                // The image is read only in this branch; under a background override the inherited
                // image stays as it is.
                result.backgroundImage = readImage(resources, lookNode, BACKGROUND_IMAGE_ATTRIBUTE_NAME,
                        BACKGROUND_IMAGE_HUE_ATTRIBUTE_NAME,
                        BACKGROUND_IMAGE_SATURATION_ATTRIBUTE_NAME,
                        BACKGROUND_IMAGE_LIGHTNESS_ATTRIBUTE_NAME,
                        result.backgroundImage);
            }else if (backgroundColorToUse != null){
                // Example: with `backgroundColorToUse` set, "shiftDown" gets the derived key-down
                // color, "altLock" gets the derived lock color, and "plainUp" gets the color
                // unchanged.
                if (isDownLook(name)){
                    result.backgroundColor = BrightKeyboardUtil.deriveKeyDownColor(backgroundColorToUse);
                }else if(isLockLook(name)){
                    result.backgroundColor = BrightKeyboardUtil.deriveKeyLockColor(backgroundColorToUse);
                }else{
                    result.backgroundColor = backgroundColorToUse;
                }
            }else if (BrightKeyboardKeyboard.isModifierKeyLookForDownOrLock(result.name)){
                result.backgroundColor = readColor(lookNode, BACKGROUND_COLOR_ATTRIBUTE_NAME, result.backgroundColor);
            }
            result.shineBackgroundColor = readColor(lookNode, SHINE_BACKGROUND_COLOR_ATTRIBUTE_NAME, result.shineBackgroundColor);
            // Each size is scaled by the base size times its own factor, so for one node the three
            // sizes can differ even when the raw values are equal.
            result.plainTextSize = readTextSize(lookNode, PLAIN_TEXT_SIZE_ATTRIBUTE_NAME, result.plainTextSize, baseTextSize * plainTextSizeFactor);
            result.shiftTextSize = readTextSize(lookNode, SHIFT_TEXT_SIZE_ATTRIBUTE_NAME, result.shiftTextSize, baseTextSize * shiftTextSizeFactor);
            result.altTextSize = readTextSize(lookNode, ALT_TEXT_SIZE_ATTRIBUTE_NAME, result.altTextSize, baseTextSize * altTextSizeFactor);
            return result;
        }catch (Exception ex){
            // Adds the look name to any failure, including failures from the parent lookup,
            // colors, fonts, images and sizes.
            throw new Exception("Could not read look node with name '" + name + "'", ex);
        }
    }

    /**
     * True only for the three alt key look names; `read` uses it to extend the alt foreground
     * override to plain and shift colors.
     */
    public static boolean isAltKeyLook(String lookName){
        return "altUp".equals(lookName) || "altDown".equals(lookName) || "altLock".equals(lookName);
    }

    /**
     * Down looks get a derived key-down background under a background override.
     */
    private static boolean isDownLook(String lookName){
        return "shiftDown".equals(lookName) || "altDown".equals(lookName) || "controlDown".equals(lookName) || "systemSymbolDown".equals(lookName) || "plainDown".equals(lookName);
    }

    /**
     * Lock looks get a derived lock background under a background override; no "plainLock" name is
     * checked.
     */
    private static boolean isLockLook(String lookName){
        return "shiftLock".equals(lookName) || "altLock".equals(lookName) || "controlLock".equals(lookName) || "systemSymbolLock".equals(lookName);
    }

    /**
     * Sets the font fields on `look` directly rather than returning a value, because three fields
     * change together. An absent attribute keeps the defaults passed in, an empty one clears to no
     * font, and any other value must be a `FontUtil.Font` constant name, from which the typeface,
     * size factor and top margin are fetched.
     */
    private static void readFont(Look look, Context context, EasyXMLNode lookNode, String attributeName, Typeface defaultFont, double defaultFontSizeFactor, double defaultFontTopMargin) throws Exception {
        String fontValueStr = lookNode.getAttribute(attributeName, null, "");
        if (fontValueStr == null){
            look.font = defaultFont;
            look.fontSizeFactor = defaultFontSizeFactor;
            look.fontTopMargin = defaultFontTopMargin;
        }else if(fontValueStr.equals("")){
            look.font = null;
            look.fontSizeFactor = 1d;
            look.fontTopMargin = 0;
        }else{
            FontUtil.Font fontValue = FontUtil.Font.valueOf(fontValueStr);
            if (fontValue == null) {
                throw new Exception("Unknown font: '" + fontValueStr + "'. Available fonts: " + EasyUtil.toString(Arrays.asList(FontUtil.Font.values()), ", "));
            }
            look.font = FontUtil.getTypeface(context, fontValue);
            look.fontSizeFactor = FontUtil.getTypefaceSizeFactor(context, fontValue);
            look.fontTopMargin = FontUtil.getTypefaceTopMargin(context, fontValue);
        }
    }

    /**
     * Returns `defaultValue` when the attribute is absent, null when it is empty (this removes an
     * inherited image), and otherwise loads the image resource found by name. The image is then
     * optionally adjusted by hue, saturation and lightness.
     */
    private static Bitmap readImage(Resources resources, EasyXMLNode lookNode, String attributeName,
                                  String hueAttributeName,
                                  String saturationAttributeName,
                                  String lightnessAttributeName,
                                    Bitmap defaultValue) throws Exception {
        String str = lookNode.getAttribute(attributeName, null, "");
        if (str == null){
            return defaultValue;
        }else if(str.length() == 0){
            return null;
        }else{
            // The fallbacks 0, 1 and 0 are the values that leave the image unchanged, so missing
            // attributes skip the adjustment below.
            float hue = Float.parseFloat(lookNode.getAttribute(hueAttributeName, "0", "0"));
            float saturation = Float.parseFloat(lookNode.getAttribute(saturationAttributeName, "1", "1"));
            float lightness = Float.parseFloat(lookNode.getAttribute(lightnessAttributeName, "0", "0"));
            Bitmap result = EasyAndroidGUIUtil.loadImage(resources, BrightKeyboardKey.getImageID(str));
            // A name that maps to no loadable image fails here instead of leaving a null
            // background.
            if (result == null){
                throw new Exception("Could not load image '" + str + "'");
            }
            // The adjustment runs only when hue differs from 0, saturation differs from 1 or
            // lightness differs from 0. Otherwise the loaded bitmap is returned as it is.
            if ((hue != 0) || (saturation != 1) || (lightness != 0)){
                result = EasyAndroidGUIUtil.adjustHueSaturationLightness(result, hue, saturation, lightness);
            }
            return result;

        }
    }

    /**
     * Unlike fonts and images, an empty color attribute counts as absent and keeps the inherited
     * value; any other text is parsed by `ColorFormat.parseColor`.
     */
    private static Integer readColor(EasyXMLNode lookNode, String attributeName, Integer defaultValue) throws Exception {
        String str = lookNode.getAttribute(attributeName, null, null);
        if ((str == null) || (str.length() == 0)){
            return defaultValue;
        }else{
            return ColorFormat.parseColor(str);
        }
    }

    /**
     * Computes value times `sizeFactor` divided by
     * `BrightKeyboardView.FONT_SIZE_FACTOR_NORMALIZATION_SCALE`, then truncates toward zero.
     * Example: if that quotient is 17.8, the stored size is 17.0. An absent attribute keeps the
     * default, while an empty one reaches `parseDouble` and throws, which `read` wraps.
     */
    private static Double readTextSize(EasyXMLNode lookNode, String attributeName, Double defaultValue, double sizeFactor) {
        String str = lookNode.getAttribute(attributeName, null, null);
        if (str == null){
            return defaultValue;
        }else{
            double value = Double.parseDouble(str);
            double resultD = value * sizeFactor / BrightKeyboardView.FONT_SIZE_FACTOR_NORMALIZATION_SCALE;
            int result = (int)resultD;
            return (double)result;
        }
    }

    /**
     * Field-by-field copy used for inheritance; any new field must be added here too, or
     * inheriting looks will silently lose it.
     */
    private Look cloneIt(){
        Look clone = new Look();
        clone.name = name;
        clone.keyOutlineColor = keyOutlineColor;
        clone.textOutlineColor = textOutlineColor;
        clone.foregroundPlainColor = foregroundPlainColor;
        clone.foregroundShiftColor = foregroundShiftColor;
        clone.foregroundAltColor = foregroundAltColor;
        clone.backgroundColor = backgroundColor;
        clone.shineBackgroundColor = shineBackgroundColor;
        clone.plainTextSize = plainTextSize;
        clone.shiftTextSize = shiftTextSize;
        clone.altTextSize = altTextSize;
        clone.backgroundImage = backgroundImage;
        clone.font = font;
        clone.fontSizeFactor = fontSizeFactor;
        clone.fontTopMargin = fontTopMargin;
        return clone;
    }

    public Double getPlainTextSize() {
        return plainTextSize;
    }

    public Double getShiftTextSize() {
        return shiftTextSize;
    }

    public Double getAltTextSize() {
        return altTextSize;
    }

    public Typeface getFont() {
        return font;
    }

    public double getFontSizeFactor() {
        return fontSizeFactor;
    }

    public double getFontTopMargin() {
        return fontTopMargin;
    }

    /**
     * Formats colors through `colorToString`; the font, font size factor and top margin are not
     * included.
     */
    @Override
    public String toString() {
        return "Look{" +
                "name=" + name +
                ", keyOutlineColor=" + EasyAndroidUtil.colorToString(keyOutlineColor) +
                ", textOutlineColor=" + EasyAndroidUtil.colorToString(textOutlineColor) +
                ", foregroundPlainColor=" + EasyAndroidUtil.colorToString(foregroundPlainColor) +
                ", foregroundShiftColor=" + EasyAndroidUtil.colorToString(foregroundShiftColor) +
                ", foregroundAltColor=" + EasyAndroidUtil.colorToString(foregroundAltColor) +
                ", backgroundColor=" + EasyAndroidUtil.colorToString(backgroundColor) +
                ", plainTextSize=" + plainTextSize +
                ", shiftTextSize=" + shiftTextSize +
                ", altTextSize=" + altTextSize +
                ", shineBackgroundColor=" + EasyAndroidUtil.colorToString(shineBackgroundColor) +
                ", backgroundImage=" + backgroundImage +
                '}';
    }
}
