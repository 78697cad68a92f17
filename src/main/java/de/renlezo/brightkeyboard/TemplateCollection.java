/*
 * Holds text templates, each reached by a short key, and converts them to and from XML. Entries
 * are kept twice: grouped by key length in templates, where get returns the map for one length,
 * and in one flat map for lookup by key. put and remove update both. Serialising writes one
 * template element per entry, with the key as attribute and the text as content, in ascending key
 * length and then key order. Reading checks the root name and rebuilds the collection through put,
 * so the key length limits also apply to loaded data.
 */
package de.renlezo.brightkeyboard;

import de.renlezo.generalclasses.bl.EasyXMLNode;

import java.util.Collection;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class TemplateCollection {
    private static final String TEMPLATE_NODE_NAME = "template";
    private static final String KEY_ATTRIBUTE_NAME = "key";
    /**
     * Outer key is the key length, inner map is key to template text; a length with no keys has no
     * entry.
     */
    private SortedMap<Integer, SortedMap<String, String>> templates = new TreeMap<Integer, SortedMap<String,String>>();
    private static final String XML_NODE_NAME = "TemplateCollection";
    /**
     * Flat key-to-text view of every entry put into this instance.
     */
    private SortedMap<String, String> allKeyValuePairs = new TreeMap<String, String>();

    public static TemplateCollection createDummyInstance(){
        TemplateCollection result = new TemplateCollection();
        result.templates = readDummyValues();
        return result;
        
    }
    
    /**
     * Fixed sample entries, grouped by key length the same way put groups them.
     */
    private static SortedMap<Integer, SortedMap<String, String>> readDummyValues() {
        SortedMap<Integer, SortedMap<String, String>> result = new TreeMap<Integer, SortedMap<String,String>>();
        
        SortedMap<String, String> list3 = new TreeMap<String, String>();
        list3.put("hbk", "Hello from BrightKeyboard!");
        list3.put("vgp", "Viele Gr\u00fc\u00dfe!\n    Alex");
        result.put(3, list3);

        SortedMap<String, String> list4 = new TreeMap<String, String>();
        list4.put("d\u00fcdo", "D\u00fcsseldorf");
        result.put(4, list4);
        
        return result;
    }

    /**
     * Returns null when no key of that length exists.
     */
    public SortedMap<String, String> get(int sequenceLength){
        return templates.get(sequenceLength);
    }

    
    public String toXMLString() throws Exception {
        EasyXMLNode xml = toXMLNode();
        return xml.toString();
    }

    private EasyXMLNode toXMLNode() throws Exception {
        EasyXMLNode result = new EasyXMLNode(XML_NODE_NAME);
        addToXMLNode(result);
        return result;
    }

    /**
     * Writes the entries under a new child of the parent, so they can be embedded in a larger
     * document and read back with readAsSubNode.
     */
    public void addAsSubNode(EasyXMLNode parent) throws Exception {
        EasyXMLNode node = parent.addNode(XML_NODE_NAME);
        addToXMLNode(node);
    }

    private void addToXMLNode(EasyXMLNode result) throws Exception {
        Collection<SortedMap<String, String>> allMaps = templates.values();
        for(SortedMap<String, String> oneMap : allMaps) {
            for(Map.Entry<String, String> oneEntry : oneMap.entrySet()) {
                result.addNode(TEMPLATE_NODE_NAME, oneEntry.getValue(), KEY_ATTRIBUTE_NAME, oneEntry.getKey());
            }
        }
    }
    
    public static TemplateCollection readAsSubNode(EasyXMLNode parent) throws Exception {
        // Only the first child with the collection's node name is read; if there is none, an
        // exception is raised.
        return readFromXMLNode(parent.getFirstChildOrThrowException(XML_NODE_NAME));
    }

    public static TemplateCollection readFromXMLString(String xmlString) throws Exception {
        EasyXMLNode xml = EasyXMLNode.read(xmlString);
        return readFromXMLNode(xml);
    }

    private static TemplateCollection readFromXMLNode(EasyXMLNode rootNode) throws Exception {
        TemplateCollection result = new TemplateCollection();
        // Rejects a document whose root is not a TemplateCollection element before any entry is
        // read.
        if(!XML_NODE_NAME.equals(rootNode.getName())) {
            throw new Exception("Wrong root name: '" + rootNode.getName() + "'");
        }
        for(EasyXMLNode template : rootNode.getChildren(TEMPLATE_NODE_NAME)) {
            result.put(template.getAttributeAsStringOrException(KEY_ATTRIBUTE_NAME), template.getContent());
        }
        return result;
    }

    public SortedMap<String, String> getAllKeyValuePairs(){
        return allKeyValuePairs;
    }

    public void put(String key, String value) throws Exception{
        // Keys shorter than TEMPLATE_KEY_LENGTH_MIN or longer than TEMPLATE_KEY_LENGTH_MAX are
        // rejected before anything is stored.
        if(key.length() < BrightKeyboardView.TEMPLATE_KEY_LENGTH_MIN) {
            throw new Exception("key length must be at least 3 characters");
        }
        if(key.length() > BrightKeyboardView.TEMPLATE_KEY_LENGTH_MAX) {
            throw new Exception("key length must be less than 10 characters");
        }
        // A repeated key replaces its text; for example "hbk" is stored in the map for length 3,
        // which is created on first use.
        SortedMap<String, String> templatesForLength = templates.get(key.length());
        if(templatesForLength == null) {
            templatesForLength = new TreeMap<String, String>();
        }
        templatesForLength.put(key, value);
        allKeyValuePairs.put(key, value);
        templates.put(key.length(), templatesForLength);
    }

    public void remove(String key){
        // An unknown length yields a temporary empty map, so removing a missing key changes
        // nothing.
        SortedMap<String, String> templatesForLength = templates.get(key.length());
        if(templatesForLength == null) {
            templatesForLength = new TreeMap<String, String>();
        }
        templatesForLength.remove(key);
        allKeyValuePairs.remove(key);
        // The length group is dropped once it holds no keys, so get keeps returning null for
        // unused lengths.
        if(templatesForLength.isEmpty()){
            templates.remove(key.length());
        } else {
            templates.put(key.length(), templatesForLength);
        }
    }
    
    public String getValue(String key){
        return allKeyValuePairs.get(key);
    }
    
    
    
    
}
