/*
 * Holds an ordered list of label/text pairs and converts it to and from an XML element named
 * UserDefinedKeysCollection, with one userDefinedKey child per pair. Each child carries the text
 * as its content and the label in a label attribute. Writing goes through addToXMLNode, either
 * into a fresh root (toXMLString) or into a new child of a caller's node (addAsSubNode). Reading
 * goes through readFromXMLNode, reached from a string or from a parent node. Pair order is kept in
 * both directions, and index-based accessors let callers edit, reorder and remove entries in
 * place.
 */
package de.renlezo.brightkeyboard;

import de.renlezo.generalclasses.bl.EasyXMLNode;
import de.renlezo.generalclasses.bl.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class UserDefinedKeysCollection {
    private static final String XML_NODE_NAME = "UserDefinedKeysCollection";
    private static final String USER_DEFINED_KEY_NODE_NAME = "userDefinedKey";
    private static final String LABEL_ATTRIBUTE_NAME = "label";


    /**
     * Each pair is (label, text). List order is the order written to and read from XML, and
     * duplicate pairs are allowed.
     */
    private List<Pair<String, String>> userDefinedKeys = new ArrayList<>();

    public UserDefinedKeysCollection(){
    }

    public String toXMLString() throws Exception {
        EasyXMLNode node = toXMLNode();
        return node.toString();
    }

    private EasyXMLNode toXMLNode() throws Exception {
        EasyXMLNode result = new EasyXMLNode(XML_NODE_NAME);
        addToXMLNode(result);
        return result;
    }

    public void addAsSubNode(EasyXMLNode parentNode) throws Exception{
        EasyXMLNode superNode = parentNode.addNode(XML_NODE_NAME);
        addToXMLNode(superNode);
    }

    private void addToXMLNode(EasyXMLNode parentNode) throws Exception{
        for (Pair<String, String> item : this.userDefinedKeys){
            // The pair order is reversed in this call: the text becomes the node content and the
            // label goes into the attribute.
            parentNode.addNode(USER_DEFINED_KEY_NODE_NAME, item.getSecond(), LABEL_ATTRIBUTE_NAME, item.getFirst());
        }
    }


    public static UserDefinedKeysCollection readAsSubNode(EasyXMLNode parentNode) throws Exception{
        // A parent without this element yields an empty collection instead of an error.
        EasyXMLNode thisNode = parentNode.getFirstChildOrNull(XML_NODE_NAME);
        if (thisNode == null){
            return new UserDefinedKeysCollection();
        }else{
            return readFromXMLNode(thisNode);
        }
    }

    public static UserDefinedKeysCollection readFromXMLString(String xmlString) throws Exception {
        EasyXMLNode node = EasyXMLNode.read(xmlString);
        return readFromXMLNode(node);
    }

    private static UserDefinedKeysCollection readFromXMLNode(EasyXMLNode node) throws Exception {
        UserDefinedKeysCollection result = new UserDefinedKeysCollection();
        // Fails at once on a different root element; readAsSubNode only reaches here with a node
        // it found by this name.
        if (!XML_NODE_NAME.equals(node.getName())) throw new Exception("Wrong root name: '"+node.getName()+"'");

        for (EasyXMLNode child : node.getChildren(USER_DEFINED_KEY_NODE_NAME)){
            // A child without a label attribute gets the label "-".
            result.add(child.getAttribute(LABEL_ATTRIBUTE_NAME, "-"), child.getContent());
        }
        return result;
    }




    /**
     * Returns the backing list itself, so changes made through it alter this collection.
     */
    public List<Pair<String, String>> getAll() {
        return this.userDefinedKeys;
    }

    public void add(String label, String text) throws Exception {
        this.userDefinedKeys.add(new Pair<String, String>(label, text));
    }

    public void set(int index, String label, String text) throws Exception {
        // Replaces an existing entry; as with ArrayList.set, an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        this.userDefinedKeys.set(index, new Pair<String, String>(label, text));
    }

    public boolean isEmpty() {
        return this.userDefinedKeys.isEmpty();
    }

    /**
     * Returns null both for an index outside the list and for a null entry, so it never throws for
     * a bad index.
     */
    public String getLabel(int index) {
        if ((index >= 0) && (index < this.userDefinedKeys.size())) {
            Pair<String, String> item = this.userDefinedKeys.get(index);
            if (item == null) {
                return null;
            } else {
                return item.getFirst();
            }
        } else {
            return null;
        }
    }

    public SortedSet<String> getAllLabels() {
        // TreeSet sorts the labels in natural String order and merges duplicates, so two keys
        // labelled "A" give one entry.
        SortedSet<String> result = new TreeSet<>();

        for (Pair<String, String> item : this.userDefinedKeys){
            result.add(item.getFirst());
        }
        return result;
    }

    /**
     * Same bounds handling as getLabel, but returns the text half of the pair.
     */
    public String getText(int index) {
        if ((index >= 0) && (index < this.userDefinedKeys.size())) {
            Pair<String, String> item = this.userDefinedKeys.get(index);
            if (item == null) {
                return null;
            } else {
                return item.getSecond();
            }
        } else {
            return null;
        }
    }

    public void remove(int index){
        // Later entries shift down by one; ArrayList throws for an invalid index.
        this.userDefinedKeys.remove(index);
    }

    public void swap(int index1, int index2){
        // Collections.swap throws IndexOutOfBoundsException if either index is out of range.
        Collections.swap(this.userDefinedKeys, index1, index2);
    }

}
