/*
 * Backs a settings list for one keyboard by reading sixteen config values from a
 * BrightKeyboardKeyboard into a parallel key list and value map, and rendering one text row per
 * entry. Tapping a row goes through edit, which opens a selection or number dialog for that row's
 * property. The dialog callbacks check the input, write the value back into the keyboard and call
 * saveAndUpdate. That asks the listener to persist the keyboard, re-reads every value and redraws
 * the list. getView and edit both index the same propertiesKeys list, so row order is the order
 * updatePropertyFields adds entries, not the enum order.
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
import de.renlezo.brightkeyboard.BrightKeyboardUtil;
import de.renlezo.brightkeyboard.LanguageUtil;
import de.renlezo.brightkeyboard.R;
import de.renlezo.generalclasses.android.gui.EasyAndroidGUIUtil;
import de.renlezo.generalclasses.bl.EasyUtil;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class KeyboardPropertiesListViewAdapter extends ArrayAdapter<String> {
    /**
     * Each constant identifies one editable row, and both createHeadingText and edit branch on it.
     * A new constant needs a set call in updatePropertyFields and a branch in each of those
     * methods; otherwise its row shows the unknown-key text and editing it reports an error.
     */
    private enum Property{
        FIRST_SUB_LAYOUT,
        SUB_LAYOUT_FOR_INPUT_TYPE_NUMBER,
        DEFAULT_SUB_LAYOUT_LANGUAGE,
        GRID_SIZE_X,
        GRID_SIZE_Y,
        DEFAULT_KEY_WIDTH,
        DEFAULT_KEY_HEIGHT,
        KEY_EDGE_RADIUS,
        KEY_MARGIN_X,
        KEY_MARGIN_Y,
        SHINE_AREA_HEIGHT,
        IMAGE_LABEL_MARGIN_X,
        IMAGE_LABEL_MARGIN_Y,
        PLAIN_TEXT_SIZE_FACTOR,
        SHIFT_TEXT_SIZE_FACTOR,
        ALT_TEXT_SIZE_FACTOR,

    }

    /**
     * Used to get the layout inflater in getView and as the error context in saveAndUpdate; the
     * edit methods receive their own Activity argument instead.
     */
    private Activity activity;
    /**
     * Source of every displayed value and target of every edit; the adapter keeps this reference,
     * so the listener's save acts on the same object the dialogs changed.
     */
    private BrightKeyboardKeyboard keyboard;
    /**
     * Looked up in every freshly inflated row to find the single TextView that carries the label.
     */
    private int HEADING_LABEL_VIEW_ID = R.id.list_view_row_keyboard_properties_heading_text_textView;
    /**
     * Row order: position i in getView and edit always means propertiesKeys.get(i).
     */
    private List<Property> propertiesKeys = new ArrayList<Property>();
    /**
     * Snapshot of values from the last updatePropertyFields call; rows show these, so a keyboard
     * change appears only after the next refresh.
     */
    private EnumMap<Property, Object> propertiesMap = new EnumMap<Property, Object>(Property.class);
    /**
     * Only used by saveKeyboard to persist the keyboard after an edit.
     */
    private KeyboardPropertiesListViewAdapterListener listener;


    /**
     * The ArrayAdapter gets an empty String list that is never filled, so the row count comes
     * entirely from the getCount override below.
     */
    public KeyboardPropertiesListViewAdapter(Activity activity, BrightKeyboardKeyboard keyboard, KeyboardPropertiesListViewAdapterListener listener) {
        super(activity, R.layout.list_view_row_keyboard_properties, new ArrayList<String>());
        this.listener = listener;

        this.keyboard = keyboard;
        this.activity = activity;

        // Filled before the constructor returns so the first getView call already finds all
        // sixteen entries.
        updatePropertyFields();
    }

    /**
     * Rebuilds both collections from the keyboard's current getters; used at construction and
     * after every successful save.
     */
    private void updatePropertyFields(){
        // Clearing first matters because set appends: without it, each saveAndUpdate would add
        // another sixteen rows.
        propertiesKeys.clear();
        propertiesMap.clear();
        set(propertiesKeys, propertiesMap, Property.FIRST_SUB_LAYOUT, keyboard.getFirstSubLayoutName());
        set(propertiesKeys, propertiesMap, Property.SUB_LAYOUT_FOR_INPUT_TYPE_NUMBER, keyboard.getConfigSubLayoutForInputTypeNumber());
        set(propertiesKeys, propertiesMap, Property.DEFAULT_SUB_LAYOUT_LANGUAGE, keyboard.getConfigDefaultSubLayoutLanguage());
        set(propertiesKeys, propertiesMap, Property.GRID_SIZE_X, keyboard.getConfigGridSizeX());
        set(propertiesKeys, propertiesMap, Property.GRID_SIZE_Y, keyboard.getConfigGridSizeY());
        set(propertiesKeys, propertiesMap, Property.DEFAULT_KEY_WIDTH, keyboard.getConfigDefaultKeyWidth());
        set(propertiesKeys, propertiesMap, Property.DEFAULT_KEY_HEIGHT, keyboard.getConfigDefaultKeyHeight());
        set(propertiesKeys, propertiesMap, Property.KEY_EDGE_RADIUS, keyboard.getConfigKeyEdgeRadius());
        set(propertiesKeys, propertiesMap, Property.KEY_MARGIN_X, keyboard.getConfigKeyMarginX());
        set(propertiesKeys, propertiesMap, Property.KEY_MARGIN_Y, keyboard.getConfigKeyMarginY());
        set(propertiesKeys, propertiesMap, Property.SHINE_AREA_HEIGHT, keyboard.getConfigShineAreaHeight());
        set(propertiesKeys, propertiesMap, Property.IMAGE_LABEL_MARGIN_X, keyboard.getConfigImageLabelMarginX());
        set(propertiesKeys, propertiesMap, Property.IMAGE_LABEL_MARGIN_Y, keyboard.getConfigImageLabelMarginY());
        set(propertiesKeys, propertiesMap, Property.PLAIN_TEXT_SIZE_FACTOR, keyboard.getConfigPlainTextSizeFactor());
        set(propertiesKeys, propertiesMap, Property.SHIFT_TEXT_SIZE_FACTOR, keyboard.getConfigShiftTextSizeFactor());
        set(propertiesKeys, propertiesMap, Property.ALT_TEXT_SIZE_FACTOR, keyboard.getConfigAltTextSizeFactor());
    }
    /**
     * Keeps list and map in lockstep, with the list giving the position and the map the value.
     * Adding one property twice would give two rows that both show the last value put in the map.
     */
    private void set(List<Property> properties, EnumMap<Property, Object> propertiesMap, Property property, Object propertyValue){
        properties.add(property);
        propertiesMap.put(property, propertyValue);
    }

    /**
     * Overridden because the list handed to the superclass stays empty; after updatePropertyFields
     * this returns 16.
     */
    @Override
    public int getCount(){
        //number of rows
        return propertiesKeys.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater comes from the stored activity, not from the parent's context.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false so the ListView attaches the row itself.
        View rowView = inflater.inflate(R.layout.list_view_row_keyboard_properties, parent, false);
        TextView headingTextView = (TextView) rowView.findViewById(HEADING_LABEL_VIEW_ID);

        // Maps the list position to its property, then takes the value from the snapshot map, not
        // from the keyboard directly.
        Property key = propertiesKeys.get(position);
        headingTextView.setText(createHeadingText(key, propertiesMap.get(key)));

        return rowView;
    }

    /**
     * Builds the label from a fixed prefix plus the value via string concatenation, so a null
     * value prints as "null". Example: GRID_SIZE_X with value 12 gives "grid size x: 12".
     */
    private CharSequence createHeadingText(Property key, Object value){
        // Guard for a null key, which propertiesKeys never holds when filled only through
        // updatePropertyFields.
        if (key == null) return "(key is null)";

        if (key == Property.FIRST_SUB_LAYOUT){
            // The single quotes make an empty name visible, e.g. "first sub layout: ''".
            return "first sub layout: '" + value + "'";
        } else if (key == Property.SUB_LAYOUT_FOR_INPUT_TYPE_NUMBER){
            return "sub layout for input type number: " + EasyUtil.nullValue(value, "(none)");
        }  else if (key == Property.GRID_SIZE_X){
            return "grid size x: " + value;
        } else if (key == Property.GRID_SIZE_Y){
            return "grid size y: " + value;
        } else if (key == Property.DEFAULT_KEY_WIDTH){
            return "default key width: " + value;
        } else if (key == Property.DEFAULT_KEY_HEIGHT){
            return "default key height: " + value;
        } else if (key == Property.KEY_EDGE_RADIUS){
            return "key edge radius: " + value;
        } else if (key == Property.KEY_MARGIN_X){
            return "key margin X: " + value;
        } else if (key == Property.KEY_MARGIN_Y){
            return "key margin Y: " + value;
        } else if (key == Property.SHINE_AREA_HEIGHT){
            return "shine area height: " + value;
        } else if (key == Property.IMAGE_LABEL_MARGIN_X){
            return "image label margin x: " + value;
        }   else if (key == Property.IMAGE_LABEL_MARGIN_Y){
            return "image label margin y: " + value;
        }  else if (key == Property.PLAIN_TEXT_SIZE_FACTOR){
            return "plain text size factor: " + value;
        } else if (key == Property.SHIFT_TEXT_SIZE_FACTOR){
            return "shift text size factor: " + value;
        } else if (key == Property.ALT_TEXT_SIZE_FACTOR){
            return "alt text size factor: " + value;
        } else if (key == Property.DEFAULT_SUB_LAYOUT_LANGUAGE){
            return "default sub layout language: " + value;
        }

        // Reached only for a constant that has no branch above.
        return "(Unknown key: " + key + ", value = " + value + ")";
    }

    /**
     * Dispatches a tapped row to its dialog. Each editProperty method only shows a dialog and
     * returns; the keyboard changes later in the dialog callback. propertiesKeys.get runs before
     * the try, so an out-of-range position throws IndexOutOfBoundsException to the caller instead
     * of reaching handleError.
     */
    public void edit(Activity activity, int position){
        Property key = propertiesKeys.get(position);
        try {
            if (key == Property.FIRST_SUB_LAYOUT) {
                editPropertyFirstSubLayout(activity);
            } else if (key == Property.SUB_LAYOUT_FOR_INPUT_TYPE_NUMBER) {
                editPropertySubLayoutForInputTypeNumber(activity);
            } else if (key == Property.GRID_SIZE_X) {
                editPropertyGridSizeX(activity);
            } else if (key == Property.GRID_SIZE_Y) {
                editPropertyGridSizeY(activity);
            }  else if (key == Property.DEFAULT_KEY_WIDTH) {
                editPropertyDefaultKeyWidth(activity);
            } else if (key == Property.DEFAULT_KEY_HEIGHT) {
                editPropertyDefaultKeyHeight(activity);
            } else if (key == Property.KEY_EDGE_RADIUS) {
                editPropertyKeyEdgeRadius(activity);
            } else if (key == Property.KEY_MARGIN_X) {
                editPropertyKeyMarginX(activity);
            } else if (key == Property.KEY_MARGIN_Y) {
                editPropertyKeyMarginY(activity);
            } else if (key == Property.SHINE_AREA_HEIGHT) {
                editPropertyShineAreaHeight(activity);
            } else if (key == Property.IMAGE_LABEL_MARGIN_X) {
                editPropertyImageLabelMarginX(activity);
            }   else if (key == Property.IMAGE_LABEL_MARGIN_Y) {
                editPropertyImageLabelMarginY(activity);
            } else if (key == Property.PLAIN_TEXT_SIZE_FACTOR) {
                editPropertyPlainTextSizeFactor(activity);
            } else if (key == Property.SHIFT_TEXT_SIZE_FACTOR) {
                editPropertyShiftTextSizeFactor(activity);
            } else if (key == Property.ALT_TEXT_SIZE_FACTOR) {
                editPropertyAltTextSizeFactor(activity);
            } else if (key == Property.DEFAULT_SUB_LAYOUT_LANGUAGE) {
                editPropertyDefaultSubLayoutLangauge(activity);
            } else {
                // Thrown for a key with no branch so it reaches the same handleError path as other
                // failures.
                throw new Exception("Unknown key: " + key);
            }

        } catch (Exception e) {
            BrightKeyboardUtil.handleError(activity, e, true);
        }
    }

    /**
     * Wraps any listener failure in an exception with a fixed message and the original as cause,
     * so handleError receives both.
     */
    private void saveKeyboard() throws Exception {
        try {
            listener.saveKeyboard();
        }catch (Exception e){
            throw new Exception("Could not save keyboard", e);
        }
    }

    /**
     * Offers the keyboard's sub layout names, copied into a new list for the dialog. OK stores the
     * chosen name and saves; cancel leaves the keyboard as it was.
     */
    private void editPropertyFirstSubLayout(final Activity activity){
        EasyAndroidGUIUtil.showSelectStringDialog(activity,
                "First Sub Layout",
                new ArrayList<String>(keyboard.getSubLayoutNames()),
                new EasyAndroidGUIUtil.SelectStringDialogListener() {
                    public void okActionPerformed(String value) {
                        keyboard.setFirstSubLayout(value);
                        saveAndUpdate();
                    }

                    public void cancelActionPerformed(){

                    }

                });
    }
    private void editPropertySubLayoutForInputTypeNumber(final Activity activity){
        List<String> listOfValues = new ArrayList<String>();
        // The sentinel is placed at index 0, ahead of the real names, so the user can clear the
        // setting.
        listOfValues.add("<none>");
        listOfValues.addAll(keyboard.getSubLayoutNames());

        EasyAndroidGUIUtil.showSelectStringDialog(activity,
                "Sub Layout For Input Type Number",
                listOfValues,
                new EasyAndroidGUIUtil.SelectStringDialogListener() {
                    public void okActionPerformed(String value) {

                        // Turns the sentinel back into null before storing; the row label then
                        // shows the fallback from createHeadingText.
                        if ("<none>".equals(value)){
                            keyboard.setConfigSubLayoutForInputTypeNumber(null);
                        } else {
                            keyboard.setConfigSubLayoutForInputTypeNumber(value);
                        }

                        saveAndUpdate();
                    }

                    public void cancelActionPerformed(){

                    }

                });
    }

    /**
     * The first of two chained dialogs. It lists the keys of the language-name map, in that map's
     * iteration order, and resolves the pick to a language code.
     */
    private void editPropertyDefaultSubLayoutLangauge(final Activity activity){
        List<String> languageNames = new ArrayList<String>();
        final Map<String, String> languageNameToISO639Part1LanguageCodes = LanguageUtil.getLanguageNameToISO639Part1LanguageCodes();
        languageNames.addAll(languageNameToISO639Part1LanguageCodes.keySet());

        EasyAndroidGUIUtil.showSelectStringDialog(activity,
                "Language",
                languageNames,
                new EasyAndroidGUIUtil.SelectStringDialogListener() {
                    public void okActionPerformed(String value) {
                        // A standard Map.get, which yields null for a name not in the map.
                        String languageCode = languageNameToISO639Part1LanguageCodes.get(value);

                        // Nothing is stored yet; this opens the country dialog. Cancelling at
                        // either step leaves the keyboard unchanged.
                        editPropertyDefaultSubLayoutLangauge(activity, languageCode);
                    }

                    public void cancelActionPerformed(){

                    }

                });


    }

    /**
     * The language code arrives from the first dialog, and the keyboard is only changed after the
     * country is picked. The map used here is keyed by country names.
     */
    private void editPropertyDefaultSubLayoutLangauge(final Activity activity, final String iso639Part1LanguageCode){
        // The dialog lists the map's keys, in the map's iteration order.
        List<String> countryNames = new ArrayList<String>();
        final Map<String, String> countryNameToISO3166Part1Alpha2CountryCodes = LanguageUtil.getCountryNameToISO3166Part1Alpha2CountryCodes();
        countryNames.addAll(countryNameToISO3166Part1Alpha2CountryCodes.keySet());

        EasyAndroidGUIUtil.showSelectStringDialog(activity,
                "Country",
                countryNames,
                new EasyAndroidGUIUtil.SelectStringDialogListener() {
                    public void okActionPerformed(String value) {
                        // Map.get again, so an unmatched name would give a null country code.
                        String countryCode = countryNameToISO3166Part1Alpha2CountryCodes.get(value);


                        // encode receives the language code first and the country code second; its
                        // result is the single stored value that the row later prints.
                        keyboard.setConfigDefaultSubLayoutLanguage(LanguageUtil.encode(iso639Part1LanguageCode, countryCode));
                        saveAndUpdate();


                    }

                    public void cancelActionPerformed(){

                    }

                });


    }

    /**
     * Pattern shared by the numeric editors below. The dialog is prefilled with the current value,
     * the text is parsed, zero and negatives get a toast and return without saving, and parse
     * failures go to handleError. Example: "12.5" is applied, "0" or "-3" shows the toast, and
     * "abc" throws NumberFormatException into the catch.
     */
    private void editPropertyGridSizeX(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Grid Size X", "Enter value", keyboard.getConfigGridSizeX(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    // Goes through adjustGridSizeX rather than a setConfig setter, unlike most
                    // other properties here.
                    keyboard.adjustGridSizeX(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Same flow as grid size X, applied to the Y dimension via adjustGridSizeY.
     */
    private void editPropertyGridSizeY(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Grid Size Y", "Enter value", keyboard.getConfigGridSizeY(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.adjustGridSizeY(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Stores the parsed value directly with setConfigDefaultKeyWidth once it passes the positive
     * check.
     */
    private void editPropertyDefaultKeyWidth(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Default Key Width", "Enter value", keyboard.getConfigDefaultKeyWidth(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0) {
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigDefaultKeyWidth(newValue);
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
     * Same validate-then-store flow for the default key height.
     */
    private void editPropertyDefaultKeyHeight(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Default Key Height", "Enter value", keyboard.getConfigDefaultKeyHeight(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigDefaultKeyHeight(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * The radius is an int in the keyboard, so the editor converts in both directions.
     */
    private void editPropertyKeyEdgeRadius(final Activity activity) {
        // Widened to double only to prefill the decimal input dialog.
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Key Edge Radius", "Enter value", (double) keyboard.getConfigKeyEdgeRadius(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValueDouble = Double.parseDouble(text);
                    if (newValueDouble <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }
                    // The cast truncates toward zero after the positive check, e.g. 3.7 becomes 3.
                    int newValue = (int) newValueDouble;

                    keyboard.setConfigKeyEdgeRadius(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Edits the horizontal margin via setConfigKeyMarginX, with the same positive-value rule.
     */
    private void editPropertyKeyMarginX(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Key Margin", "Enter value", keyboard.getConfigKeyMarginX(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigKeyMarginX(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Edits the vertical margin via setConfigKeyMarginY, with the same positive-value rule.
     */
    private void editPropertyKeyMarginY(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Key Margin", "Enter value", keyboard.getConfigKeyMarginY(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigKeyMarginY(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }


    /**
     * Same positive-only rule for the shine area height, stored with setConfigShineAreaHeight.
     */
    private void editPropertyShineAreaHeight(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Shine Area Height", "Enter value", keyboard.getConfigShineAreaHeight(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigShineAreaHeight(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Horizontal image label margin. A value of exactly zero is refused like a negative one.
     */
    private void editPropertyImageLabelMarginX(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Image Label Margin X", "Enter value", keyboard.getConfigImageLabelMarginX(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigImageLabelMarginX(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Vertical image label margin, under the same positive-only rule and save path.
     */
    private void editPropertyImageLabelMarginY(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Image Label Margin Y", "Enter value", keyboard.getConfigImageLabelMarginY(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigImageLabelMarginY(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }


    /**
     * Size factor for plain text; any positive decimal is accepted, e.g. 0.8 or 1.5.
     */
    private void editPropertyPlainTextSizeFactor(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Plain Text Size Factor", "Enter value", keyboard.getConfigPlainTextSizeFactor(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigPlainTextSizeFactor(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Size factor for shift text, validated and saved like the plain factor.
     */
    private void editPropertyShiftTextSizeFactor(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Shift Text Size Factor", "Enter value", keyboard.getConfigShiftTextSizeFactor(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigShiftTextSizeFactor(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }

    /**
     * Size factor for alt text, the last of the sixteen editors, with the same validation.
     */
    private void editPropertyAltTextSizeFactor(final Activity activity) {
        EasyAndroidGUIUtil.showDecimalNumberInputDialog(activity, "Alt Text Size Factor", "Enter value", keyboard.getConfigAltTextSizeFactor(), new EasyAndroidGUIUtil.InputDialogListener() {
            @Override
            public void okActionPerformed(String text) {
                try {
                    double newValue = Double.parseDouble(text);
                    if (newValue <= 0){
                        BrightKeyboardUtil.toast(activity, "Wrong value", 2000);
                        return;
                    }

                    keyboard.setConfigAltTextSizeFactor(newValue);
                    saveAndUpdate();
                } catch (Exception e){
                    BrightKeyboardUtil.handleError(activity, e, true);
                }
            }

            @Override
            public void cancelActionPerformed() {

            }
        });
    }




    /**
     * Common tail of every OK callback. Saving comes first, so the rows are refreshed only after
     * the listener has persisted the keyboard. If saving fails, the keyboard object keeps the new
     * value but the rows still show the old snapshot.
     */
    private void saveAndUpdate(){
        try {
            saveKeyboard();
            // Re-reading must come before the notify, because getView reads the snapshot map and
            // not the keyboard.
            updatePropertyFields();
            // Tells the ListView to call getCount and getView again with the refreshed fields.
            notifyDataSetChanged();
        } catch (Exception e) {
            BrightKeyboardUtil.handleError(activity, e, true);
        }
    }

}
