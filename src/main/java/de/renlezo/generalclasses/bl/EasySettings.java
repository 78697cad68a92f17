package de.renlezo.generalclasses.bl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Manages settings.
 */
public class EasySettings {

    /**
     * Keyed by name, so adding a setting with an existing name replaces it. load, save and
     * toString walk the settings in name order.
     */
    private SortedMap<String, EasySettingsItem> items = new TreeMap<String, EasySettingsItem>();

    public EasySettings() {
        super();
    }

    /**
     * Adds the given information as a setting.
     *
     * @param name the name of the setting
     * @param value the current value of the setting
     * @param defaultValue the value used when the setting is not found in a loaded file
     * @param label the display name of this setting
     * @param orderPosition the number used to sort the settings visible in the settings dialog
     * @param visibleInDialog whether the setting is visible in the settings dialog
     */
    public void addInputFileSetting(String name, File value, File defaultValue, String label, int orderPosition, boolean visibleInDialog) { 
        addSetting(SettingType.INPUT_FILE, name, value, defaultValue, label, orderPosition, visibleInDialog);
    }
    /**
     * Without an explicit default, the given value also serves as the default restored by load.
     */
    public void addInputFileSetting(String name, File value, String label, int orderPosition, boolean visibleInDialog) { 
        addSetting(SettingType.INPUT_FILE, name, value, value, label, orderPosition, visibleInDialog);
    }

    /**
     * Adds the given information as a setting.
     *
     */
    public void addOutputFileSetting(String name, File value, File defaultValue, String label, int orderPosition, boolean visibleInDialog) {
        this.addSetting(SettingType.OUTPUT_FILE, name, value, defaultValue, label, orderPosition, visibleInDialog);
    }
    public void addOutputFileSetting(String name, File value, String label, int orderPosition, boolean visibleInDialog) {
        this.addSetting(SettingType.OUTPUT_FILE, name, value, value, label, orderPosition, visibleInDialog);
    }

    /**
     * Adds the given information as a setting.
     *
     */
    public void addStringSetting(String name, String value, String defaultValue, String label, int orderPosition, boolean visibleInDialog) { 
        this.addSetting(SettingType.STRING, name, value, defaultValue, label, orderPosition, visibleInDialog);
    }
    public void addStringSetting(String name, String value, String label, int orderPosition, boolean visibleInDialog) { 
        this.addSetting(SettingType.STRING, name, value, value, label, orderPosition, visibleInDialog);
    }

    /**
     * Adds the given information as a setting.
     *
     */
    public void addDirSetting(String name, File value, File defaultValue, String label, int orderPosition, boolean visibleInDialog) { 
        this.addSetting(SettingType.DIR, name, value, defaultValue, label, orderPosition, visibleInDialog);
    }
    public void addDirSetting(String name, File value, String label, int orderPosition, boolean visibleInDialog) { 
        this.addSetting(SettingType.DIR, name, value, value, label, orderPosition, visibleInDialog);
    }

    public void addLongSetting(String name, Long value, Long defaultValue, String label, int orderPosition, boolean visibleInDialog) { 
        this.addSetting(SettingType.LONG, name, value, defaultValue, label, orderPosition, visibleInDialog);
    }
    public void addLongSetting(String name, Long value, String label, int orderPosition, boolean visibleInDialog) { 
        this.addSetting(SettingType.LONG, name, value, value, label, orderPosition, visibleInDialog);
    }

    /**
     * DOUBLE settings only have this form, so their default always equals the initial value.
     */
    public void addDoubleSetting(String name, Double value, String label, int orderPosition, boolean visibleInDialog) { 
        this.addSetting(SettingType.DOUBLE, name, value, value, label, orderPosition, visibleInDialog);
    }


    /**
     * A setting with the same name is replaced.
     */
    private void addSetting(SettingType type, String name, Object value, Object defaultValue, String label, int orderPosition, boolean visibleInDialog) {
        EasySettingsItem newItem = new EasySettingsItem(type, name, label, value, defaultValue, orderPosition, visibleInDialog);
        this.items.put(name, newItem);
    }

    /**
     * Ordered by EasySettingsItem.compareTo, with orderPosition first and then name. Names are
     * unique keys in items, so no two items tie and none is dropped from the set.
     */
    public SortedSet<EasySettingsItem> getAllSettingsVisibleInDialog() {
    	SortedSet<EasySettingsItem> returnValue = new TreeSet<EasySettingsItem>();
        for (EasySettingsItem actItem : this.items.values()){
            if (actItem.isVisibleInSettingsDialog()){
                returnValue.add(actItem);
            }
        }
        return returnValue;
    }


    /**
     * Searches for the value of an INPUT_FILE or OUTPUT_FILE setting. If it is found, the value is returned otherwise null is returned.
     * @param name the setting to search
     * @return the value or null
     */
    public File getFileSetting(String name) {
        EasySettingsItem item = this.items.get(name);
        if (item == null){
            return null;
        }
        // Both INPUT_FILE and OUTPUT_FILE are accepted. A setting of any other type yields null
        // even though the name exists.
        if (item.getType() != SettingType.INPUT_FILE){
            if (item.getType() != SettingType.OUTPUT_FILE){
                return null;
            }
        }
        if (item.getValue() == null){
            return null;
        }
        return (File) item.getValue();
    }
    
    /**
     * Searches for the value of a DIR setting. If it is found, the value is returned otherwise null is returned.
     * @param name the setting to search
     * @return the value or null
     */
    public File getDirSetting(String name) {
        EasySettingsItem item = this.items.get(name);
        if (item == null){
            return null;
        }
        // A type mismatch yields null instead of throwing, the same as an unknown name.
        if (item.getType() != SettingType.DIR){
            return null;
        }
        if (item.getValue() == null){
            return null;
        }
        return (File) item.getValue();
    }
    
    /**
     * Searches for the value of a DOUBLE setting. If it is found, the value is returned otherwise null is returned.
     * @param name the setting to search
     * @return the value or null
     */
    public Double getDoubleSetting(String name) {
        EasySettingsItem item = this.items.get(name);
        if (item == null){
            return null;
        }
        if (item.getType() != SettingType.DOUBLE){
            return null;
        }
        if (item.getValue() == null){
            return null;
        }
        return (Double) item.getValue();
        
    }

    /**
     * Searches for the value of a LONG setting. If it is found, the value is returned otherwise null is returned.
     * @param name the setting to search
     * @return the value or null
     */
    public Long getLongSetting(String name) {
        EasySettingsItem item = this.items.get(name);
        if (item == null){
            return null;
        }
        if (item.getType() != SettingType.LONG){
            return null;
        }
        if (item.getValue() == null){
            return null;
        }
        return (Long) item.getValue();
    }
    
    /**
     * Searches for the value of a STRING setting. If it is found, the value is returned otherwise null is returned.
     * @param name the setting to search
     * @return the value or null
     */
    public String getStringSetting(String name) {
        EasySettingsItem item = this.items.get(name);
        if (item == null){
            return null;
        }
        if (item.getType() != SettingType.STRING){
            return null;
        }
        if (item.getValue() == null){
            return null;
        }
        return (String) item.getValue();
    }



    /**
     * Loads all settings from the given file if the file exists. Otherwise nothing is changed. 
     * @param settingsFile file containing the saved settings
     * @throws Exception
     */
    public void loadIfExists(File settingsFile) throws Exception{
        // If the file is missing, every value stays as it is and no defaults are applied.
        if (settingsFile.exists()) {
            this.load(settingsFile);
        }
    }

    
    
    
    /**
     * Loads all settings from the given file. 
     * @param settingsFile file containing the saved settings
     * @throws Exception
     */
    public void load(File settingsFile) throws Exception{
        Properties loadedConf = new Properties();
        try {
            // This expects the XML properties format that save writes with storeToXML.
            FileInputStream inputStream = new FileInputStream(settingsFile);
            try {
                loadedConf.loadFromXML(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (Exception e) {
            throw new Exception("Could not read settings from file '"  + settingsFile.getAbsolutePath() + "'", e);
        }
        // Only names registered here are read, and other properties in the file are ignored. A
        // registered setting missing from the file is reset to its default value.
        for (String actSettingName : this.items.keySet()) {
            EasySettingsItem actSettingItem = this.items.get(actSettingName);
            String propertyValue = loadedConf.getProperty(actSettingName, null);
            try {
	            if (propertyValue != null) {
	                // STRING settings keep the raw text, and the other types are converted from
	                // it.
	                Object value = propertyValue;
	                if (actSettingItem.getType() == SettingType.DIR){
	                    value = new File(propertyValue);
	                }else if ((actSettingItem.getType() == SettingType.INPUT_FILE) || (actSettingItem.getType() == SettingType.OUTPUT_FILE)){
	                    value = new File(propertyValue);
	                }else if (actSettingItem.getType() == SettingType.LONG){
	                    // Text that is not a number throws NumberFormatException, which is
	                    // rethrown with the setting name. Settings earlier in name order keep the
	                    // values already loaded.
	                    value = new Long(propertyValue);
	                }else if (actSettingItem.getType() == SettingType.DOUBLE){
	                	value = new Double(propertyValue);
	                }
	                actSettingItem.setValue(value);
	            }else {
	                // Items created by the setXxxValue methods have a null default, so they become
	                // null when the file lacks them.
	                actSettingItem.setValue(actSettingItem.getDefaultValue());
	            }
            }catch (Exception e){
                throw new Exception("Could not read value for setting '" + actSettingName + "'", e);
            }
            // This replaces the value under an existing key, which does not disturb the keySet
            // iteration.
            this.items.put(actSettingName, actSettingItem);
        }
    }

    
    /**
     * Saves all settings to the given file. 
     * @param settingsFile file where to save the settings
     * @throws Exception
     */
    public void save(File settingsFile) throws Exception{
        Properties saveConf = new Properties();
        for (String actSettingName : this.items.keySet()) {
            // Properties can't hold a null value, so a setting without value is left out. load then
            // gives it its default value.
            String value = this.items.get(actSettingName).getStringValue();
            if (value != null) {
                saveConf.put(actSettingName, value);
            }
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(settingsFile);
            try {
                saveConf.storeToXML(outputStream, "");
            } finally {
                outputStream.close();
            }
        } catch (Exception e) {
            throw new Exception("Could not write settings to file '"  + settingsFile.getAbsolutePath() + "'", e);
        }
    }


    /**
     * set the value of a setting with the given name and type DIR
     */
    public void setDirValue(String name, File value){
        // An existing item keeps its type, label, order and default, and only the value changes.
        EasySettingsItem settingsItem = this.items.get(name);
        if (settingsItem == null){
            // An unknown name becomes a dialog-visible item with the name as its label, order 0
            // and a null default.
            settingsItem = new EasySettingsItem(SettingType.DIR, name, name, value, null, 0, true);
        }
        settingsItem.setValue(value);
        this.items.put(name, settingsItem);
    }
    public void setInputFileValue(String name, File value){
        EasySettingsItem settingsItem = this.items.get(name);
        if (settingsItem == null){
            settingsItem = new EasySettingsItem(SettingType.INPUT_FILE, name, name, value, null, 0, true);
        }
        settingsItem.setValue(value);
        this.items.put(name, settingsItem);
    }
    public void setOutputFileValue(String name, File value){
        EasySettingsItem settingsItem = this.items.get(name);
        if (settingsItem == null){
            settingsItem = new EasySettingsItem(SettingType.OUTPUT_FILE, name, name, value, null, 0, true);
        }
        settingsItem.setValue(value);
        this.items.put(name, settingsItem);
    }
    public void setLongValue(String name, Long value){
        EasySettingsItem settingsItem = this.items.get(name);
        if (settingsItem == null){
            settingsItem = new EasySettingsItem(SettingType.LONG, name, name, value, null, 0, true);
        }
        settingsItem.setValue(value);
        this.items.put(name, settingsItem);
    }
    public void setDoubleValue(String name, Double value){
        EasySettingsItem settingsItem = this.items.get(name);
        if (settingsItem == null){
            settingsItem = new EasySettingsItem(SettingType.DOUBLE, name, name, value, null, 0, true);
        }
        settingsItem.setValue(value);
        this.items.put(name, settingsItem);
    }
    public void setStringValue(String name, String value){
        EasySettingsItem settingsItem = this.items.get(name);
        if (settingsItem == null){
            settingsItem = new EasySettingsItem(SettingType.STRING, name, name, value, null, 0, true);
        }
        settingsItem.setValue(value);
        this.items.put(name, settingsItem);
    }

    
    
    /**
     * For each setting in name order this appends prefix, name, infix, value and postfix. For
     * example, ("", "=", "\n") gives one "name=value" line per setting, and a null value appears
     * as "null".
     */
    public String toString(String prefix, String infix, String postfix){
    	StringBuffer stringBuffer = new StringBuffer();
        for (String actSettingName : this.items.keySet()) {
        	stringBuffer.append(prefix);
        	stringBuffer.append(actSettingName);
        	stringBuffer.append(infix);
        	stringBuffer.append(this.items.get(actSettingName).getStringValue());
        	stringBuffer.append(postfix);
        }
        return stringBuffer.toString();
    }
    
    
    public enum SettingType {
        STRING,
        DIR,
        INPUT_FILE,
        OUTPUT_FILE,
        LONG,
        DOUBLE
    }

    public class EasySettingsItem implements Comparable<EasySettingsItem>
    {
        private SettingType type;
        private String label;
        private Object value;
        private Object defaultValue;
        private String name;
        private int orderPosition;
        private boolean visibleInSettingsDialog;

        protected EasySettingsItem(SettingType type, String name, String label, Object value, Object defaultValue, int orderPosition, boolean visibleInSettingsDialog) {
            super();
            this.type = type;
            this.label = label;
            this.value = value;
            this.defaultValue = defaultValue;
            this.name = name;
            this.orderPosition = orderPosition;
            this.visibleInSettingsDialog = visibleInSettingsDialog;
        }

        public boolean isVisibleInSettingsDialog() {
            return this.visibleInSettingsDialog;
        }
        
        public void setValue(Object value){
            this.value = value;
        }
        public String getLabel(){
            return this.label;
        }

        public SettingType getType(){
            return this.type;
        }
        public Object getValue(){
            return this.value;
        }
        public Object getDefaultValue(){
            return this.defaultValue;
        }
        
        /**
         * File values are saved as absolute paths, so a relative path is resolved against the
         * working directory at that moment. A null value gives null.
         */
        public String getStringValue(){
        	if (this.value == null){
        		return null;
        	}else if (this.type == SettingType.DIR) {
	            return ((File)this.value).getAbsolutePath();
	        } else if ((this.type == SettingType.INPUT_FILE) || (this.type == SettingType.OUTPUT_FILE)) {
	            return ((File)this.value).getAbsolutePath();
	        } else {
	            return this.value.toString();
	        }
        }

        @Override
        public int compareTo(EasySettingsItem o) {
            // Items sort by orderPosition, then name, type, label and finally value.
            int comparison = new Integer(this.orderPosition).compareTo(o.orderPosition);
            if (comparison != 0){
                return comparison;
            }
            comparison = this.name.compareTo(o.name);
            if (comparison != 0){
                return comparison;
            }            
            comparison = this.type.compareTo(o.type);
            if (comparison != 0){
                return comparison;
            }            
            comparison = this.label.compareTo(o.label);
            if (comparison != 0){
                return comparison;
            }
            comparison = 0;
            // When only this item's value is null, this item sorts after the other.
            if (this.value == null){
                if (o.value == null){
                    // equal
                }else{
                    comparison = 1;
                }
            }else{
                if (this.value instanceof Comparable<?>){
                    comparison = ((Comparable) this.value).compareTo(o.value); 
                }else{
                    // A value that is not Comparable counts as equal only to the identical object,
                    // and otherwise gives 1.
                    if (this.value == o.value){
                        // equal
                    }else{
                        comparison = 1;
                    }
                }
            }
            if (comparison != 0){
                return comparison;
            }            
            return 0;
        }

        public String getName() {
            return this.name;
        }
        
        @Override
        public String toString() {
            StringBuffer returnBuffer = new StringBuffer();
            returnBuffer.append(", name = '" + this.name + "'");
            returnBuffer.append(", type = " + this.type);
            returnBuffer.append(", label = '" + this.label + "'");
            returnBuffer.append(", value = '" + this.value + "'");
            returnBuffer.append(", defaultValue = '" + this.defaultValue + "'");
            returnBuffer.append(", orderPosition = " + this.orderPosition);
            returnBuffer.append(", visibleInSettingsDialog = " + this.visibleInSettingsDialog);
            return returnBuffer.toString();
        }
    }

}
