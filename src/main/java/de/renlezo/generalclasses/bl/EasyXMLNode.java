/*
 * Wraps one element of a DOM Document together with the document that owns it, so callers can
 * build, navigate, read and write XML through a compact API. Public constructors create a fresh
 * document whose root is the new element. The static read methods and readFromFirstZipEntry parse
 * existing XML and wrap its root. getChildren, getFirstChild* and addNode hand out further
 * wrappers that share the same document. Attribute getters fetch a raw string through
 * EasyXML.getAttribute, treat null as missing and an empty string as empty, then return a caller
 * default, throw, or parse, while writing and string conversion always serialise the whole shared
 * document.
 */
package de.renlezo.generalclasses.bl;

import android.annotation.TargetApi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

@TargetApi(8)
public class EasyXMLNode {
    /**
     * Entry name used by writeToZip(File); readFromFirstZipEntry ignores entry names and reads
     * whichever entry comes first.
     */
    private static final String DEFAULT_PATH_IN_ZIP_FILE = "data";
    /**
     * Owner of node: setAttribute and addNode create new DOM nodes through this document, so every
     * wrapper must carry the document its node belongs to.
     */
    private Document document;
    /**
     * The wrapped element: the root for top-level wrappers, a descendant for wrappers returned by
     * getChildren, getFirstChild* or addNode.
     */
    private Node node;

    public EasyXMLNode(String nodeName) throws Exception {
        this(nodeName, (String)null);
    }

    public EasyXMLNode(String nodeName, String textContent) throws Exception {
        // The element is appended as the document's root, so the new wrapper represents a
        // one-element document; a null textContent leaves the element without any text.
        document = EasyXML.createNewXMLDocument();
        node = document.createElement(nodeName);
        document.appendChild(node);
        if(textContent != null) {
            node.setTextContent(textContent);
        }
    }

    public EasyXMLNode(String nodeName, String textContent, String attr1, String value1) throws Exception {
        this(nodeName, textContent);
        // Attributes are applied in argument order, so if a name repeats, the later value replaces
        // the earlier one through setNamedItem.
        setAttribute(attr1, value1);
    }

    public EasyXMLNode(String nodeName, String textContent, String attr1, String value1, String attr2, String value2) throws Exception {
        this(nodeName, textContent);
        setAttribute(attr1, value1);
        setAttribute(attr2, value2);
    }

    public EasyXMLNode(String nodeName, String textContent, String attr1, String value1, String attr2, String value2, String attr3, String value3) throws Exception {
        this(nodeName, textContent);
        setAttribute(attr1, value1);
        setAttribute(attr2, value2);
        setAttribute(attr3, value3);
    }

    public EasyXMLNode(String nodeName, String textContent, String attr1, String value1, String attr2, String value2, String attr3, String value3, String attr4, String value4) throws Exception {
        this(nodeName, textContent);
        setAttribute(attr1, value1);
        setAttribute(attr2, value2);
        setAttribute(attr3, value3);
        setAttribute(attr4, value4);
    }

    /**
     * Only used to build wrappers. A non-null document's root element becomes the root node. With
     * null, both fields stay unset and the caller must assign document and node right after.
     */
    private EasyXMLNode(Document document) throws Exception {
        this.document = document;
        if(this.document != null) {
            node = document.getDocumentElement();
        }
    }

    public void write(File dataFile) throws Exception {
        EasyXML.writeToFile(document, dataFile);
    }
    
    public void writeToZip(File dataFile) throws Exception {
        writeToZip(dataFile, DEFAULT_PATH_IN_ZIP_FILE);
    }
    
    /**
     * Creates or overwrites dataFile as a zip holding one entry named pathInZipFile with the
     * serialised document, not pretty printed. The finally block closes the stream even if writing
     * fails.
     */
    public void writeToZip(File dataFile, String pathInZipFile) throws Exception {
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(dataFile));
            zipOut.setLevel(ZipOutputStream.DEFLATED);
            zipOut.putNextEntry(new ZipEntry(pathInZipFile));
            // Writes into the open entry; flush and closeEntry run before close so the entry's
            // data is complete before the archive is finished.
            write(zipOut, false);
            zipOut.flush();
            zipOut.closeEntry();
        } finally {
            if(zipOut != null) {
                zipOut.close();
            }
        }
    }
    
    /**
     * Opens the archive, advances to its first entry and parses XML from that entry's bytes,
     * ignoring later entries. An archive with no entries raises an exception instead of parsing an
     * empty stream.
     */
    public static EasyXMLNode readFromFirstZipEntry(File dataFile) throws Exception {
        ZipInputStream st = null;
        try {
            st = new ZipInputStream(new BufferedInputStream(new FileInputStream(dataFile)));
            ZipEntry entry = st.getNextEntry();
            if(entry == null) {
                throw new Exception("Zip file contains not entries");
            }
            // The ZipInputStream itself is handed to read and supplies only the current entry's
            // data; the stream is closed in finally after parsing has returned.
            return EasyXMLNode.read(st);
        } finally {
            if(st != null) {
                st.close();
            }
        }
    }

    public void write(OutputStream outputStream, boolean prettyPrint) throws Exception {
        EasyXML.writeToOutputStream(document, outputStream, prettyPrint);
    }

    public static EasyXMLNode read(File dataFile) throws Exception {
        // Each read overload parses through EasyXML and wraps the resulting document's root
        // element via the private constructor.
        return new EasyXMLNode(EasyXML.getXMLDocument(dataFile));
    }

    public static EasyXMLNode read(String xml) throws Exception {
        return new EasyXMLNode(EasyXML.getXMLDocument(xml));
    }

    public static EasyXMLNode read(InputStream inputStream) throws Exception {
        return new EasyXMLNode(EasyXML.getXMLDocument(inputStream));
    }

    public String getName() {
        return node.getNodeName();
    }

    /**
     * 
     * @param attributeName
     * @param valueIfNotExisting The value to return if the attribute does not exist. If it is <code>null</code> then it can be determined that the attribute does not exist
     * @param valueIfEmpty The value to return if the attribute or element is empty (either because the attribute's value is "" or no attribute content is set)
     * @return <code>valueIfNotExisting</code> or <code>valueIfEmpty</code> if the value is not set (see descriptions of parameters)
     */
    public String getAttribute(String attributeName, String valueIfNotExisting, String valueIfEmpty) {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            return valueIfNotExisting;
        }
        if(isEmpty(result)) {
            return valueIfEmpty;
        } else {
            return result;
        }
    }

    /**
     * Defaults cover only null and empty; text such as "1.5" or "12 " makes Long.parseLong throw
     * NumberFormatException.
     */
    public long getAttributeAsLong(String attributeName, long valueIfNotExisting, long valueIfEmpty) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            return valueIfNotExisting;
        }
        if(isEmpty(result)) {
            return valueIfEmpty;
        } else {
            return Long.parseLong(result);
        }
    }

    /**
     * Boolean.parseBoolean never throws: "true" in any letter case gives true, and any other
     * non-empty text such as "yes" or "1" gives false.
     */
    public boolean getAttributeAsBoolean(String attributeName, boolean valueIfNotExisting, boolean valueIfEmpty) {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            return valueIfNotExisting;
        }
        if(isEmpty(result)) {
            return valueIfEmpty;
        } else {
            return Boolean.parseBoolean(result);
        }
    }

    /**
     * Integer.parseInt accepts an optional sign and decimal digits only; "3000000000" overflows
     * int and throws NumberFormatException, while getAttributeAsLong accepts it.
     */
    public int getAttributeAsInt(String attributeName, int valueIfNotExisting, int valueIfEmpty) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            return valueIfNotExisting;
        }
        if(isEmpty(result)) {
            return valueIfEmpty;
        } else {
            return Integer.parseInt(result);
        }
    }

    /**
     * Strict variant: missing and empty attributes raise Exceptions with different messages naming
     * the attribute, so the two cases stay distinguishable.
     */
    public int getAttributeAsInt(String attributeName) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            throw new Exception("Attribute '" + attributeName + "' is missing.");
        }
        if(isEmpty(result)) {
            throw new Exception("Attribute '" + attributeName + "' is an empty string ('') ");
        } else {
            return Integer.parseInt(result);
        }
    }

    /**
     * Boxed variant, so null may be passed as a default to signal absence; a parsed value is
     * autoboxed from parseInt.
     */
    public Integer getAttributeAsInteger(String attributeName, Integer valueIfNotExisting, Integer valueIfEmpty) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            return valueIfNotExisting;
        }
        if(isEmpty(result)) {
            return valueIfEmpty;
        } else {
            return Integer.parseInt(result);
        }
    }

    public long getAttributeAsLong(String attributeName) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            throw new Exception("Attribute '" + attributeName + "' is missing.");
        }
        if(isEmpty(result)) {
            throw new Exception("Attribute '" + attributeName + "' is an empty string ('') ");
        } else {
            return Long.parseLong(result);
        }
    }

    /**
     * The raw value is returned unchanged; a whitespace-only value like " " has nonzero length and
     * is returned, not rejected.
     */
    public String getAttributeAsStringOrException(String attributeName) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            throw new Exception("Attribute '" + attributeName + "' is missing.");
        }
        if(isEmpty(result)) {
            throw new Exception("Attribute '" + attributeName + "' is an empty string ('') ");
        } else {
            return result;
        }
    }

    /**
     * Missing or empty raises; any other text goes through Boolean.parseBoolean, so "yes" yields
     * false rather than an error.
     */
    public boolean getAttributeAsBoolean(String attributeName) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            throw new Exception("Attribute '" + attributeName + "' is missing.");
        }
        if(isEmpty(result)) {
            throw new Exception("Attribute '" + attributeName + "' is an empty string ('') ");
        } else {
            try {
                return Boolean.parseBoolean(result);
            } catch (Exception e) {
                throw new Exception("Could not convert '"+result+"' into boolean");
            }
        }
    }

    /**
     * A fresh Attr from the owning document is put into the element's attribute map; setNamedItem
     * replaces an attribute of the same name, so the last call wins.
     */
    public void setAttribute(String attributeName, String value) {
        NamedNodeMap attrs = node.getAttributes();
        Attr attribute = document.createAttribute(attributeName);
        attribute.setValue(value);
        attrs.setNamedItem(attribute);
    }

    public String getContent() {
        // getTextContent concatenates the text of all descendants, so for <a>x<b>y</b></a> it
        // returns "xy".
        return node.getTextContent();
    }

    public void setContent(String textContent) {
        // setTextContent removes all existing children of the element, child elements included,
        // before setting the new text.
        node.setTextContent(textContent);
    }

    /**
     * Each wrapper comes from the null-document constructor and is then given this wrapper's
     * document and the found node, so nodes created through it belong to the same document and
     * edits show up whichever wrapper writes.
     */
    public List<EasyXMLNode> getChildren() throws Exception {
        List<EasyXMLNode> result = new ArrayList<EasyXMLNode>();
        for(Node currNode : EasyXML.getAllNodes(node)) {
            EasyXMLNode newNode = new EasyXMLNode((Document)null);
            newNode.document = document;
            newNode.node = currNode;
            result.add(newNode);
        }
        return result;
    }

	/**
	 * Wraps whatever EasyXML.getFirstNode returns for tagName, sharing this wrapper's document.
	 */
	public EasyXMLNode getFirstChildOrThrowException(String tagName) throws Exception {
	    Node newNode = EasyXML.getFirstNode(node, tagName);
	    EasyXMLNode newEasyXMLNode = new EasyXMLNode((Document)null);
	    newEasyXMLNode.node = newNode;
	    newEasyXMLNode.document = document;
		return newEasyXMLNode;
	}

	public EasyXMLNode getFirstChildOrNull(String tagName) throws Exception {
		Node newNode = EasyXML.getFirstNodeOrNull(node, tagName);
		// A null lookup result is passed on as null instead of a wrapper, so callers must check
		// the return value.
		if(newNode == null) {
			return null;
		}
	    EasyXMLNode newEasyXMLNode = new EasyXMLNode((Document)null);
	    newEasyXMLNode.node = newNode;
	    newEasyXMLNode.document = document;
		return newEasyXMLNode;
	}
    
    /**
     * Same wrapping as getChildren(), but the nodes come from evaluating xPathExpression against
     * this node through EasyXML; readChildNodesAsList and readChildNodesAsMap select their nodes
     * this way.
     */
    public List<EasyXMLNode> getChildren(String xPathExpression) throws Exception {
        List<EasyXMLNode> result = new ArrayList<EasyXMLNode>();
        for(Node currNode : EasyXML.getAllNodes(node, xPathExpression)) {
            EasyXMLNode newNode = new EasyXMLNode((Document)null);
            newNode.document = document;
            newNode.node = currNode;
            result.add(newNode);
        }
        return result;
    }

    public EasyXMLNode addNode(String nodeName) throws Exception {
        return addNode(nodeName, (String)null);
    }

    /**
     * The element is created by the shared document and appended after this node's existing
     * children; the returned wrapper refers to the new child, so calls can be chained to build
     * nested structure.
     */
    public EasyXMLNode addNode(String nodeName, String textContent) throws Exception {
        EasyXMLNode result = new EasyXMLNode((Document)null);
        result.document = document;
        result.node = document.createElement(nodeName);
        node.appendChild(result.node);
        if(textContent != null) {
            result.setContent(textContent);
        }
        return result;
    }

    /**
     * Each attribute overload builds the child first and then sets attributes on the child, not on
     * this node.
     */
    public EasyXMLNode addNode(String nodeName, String textContent, String attr1, String value1) throws Exception {
        EasyXMLNode result = addNode(nodeName, textContent);
        result.setAttribute(attr1, value1);
        return result;
    }

    public EasyXMLNode addNode(String nodeName, String textContent, String attr1, String value1, String attr2, String value2) throws Exception {
        EasyXMLNode result = addNode(nodeName, textContent);
        result.setAttribute(attr1, value1);
        result.setAttribute(attr2, value2);
        return result;
    }

    public EasyXMLNode addNode(String nodeName, String textContent, String attr1, String value1, String attr2, String value2, String attr3, String value3) throws Exception {
        EasyXMLNode result = addNode(nodeName, textContent);
        result.setAttribute(attr1, value1);
        result.setAttribute(attr2, value2);
        result.setAttribute(attr3, value3);
        return result;
    }

    public EasyXMLNode addNode(String nodeName, String textContent, String attr1, String value1, String attr2, String value2, String attr3, String value3, String attr4, String value4) throws Exception {
        EasyXMLNode result = addNode(nodeName, textContent);
        result.setAttribute(attr1, value1);
        result.setAttribute(attr2, value2);
        result.setAttribute(attr3, value3);
        result.setAttribute(attr4, value4);
        return result;
    }

    /**
     * Serialises the whole document, so calling it on a child wrapper still yields the full tree.
     */
    public String createString() throws Exception {
        return EasyXML.toString(document);
    }

    @Override
    public String toString() {
        // toString cannot declare the checked Exception, so a failure is turned into text by
        // EasyUtil.toString instead of propagating, and the result then describes the error rather
        // than XML.
        try {
            return createString();
        } catch (Exception e) {
            return EasyUtil.toString(new Exception("Error: Could not create String", e));
        }
    }

    /**
     * String concatenation uses Java's default formatting: 5 gives "5", 1.0 gives "1.0", 0.1f
     * gives "0.1", 1e7 gives "1.0E7" and true gives "true", which the matching getters parse back.
     */
    public void setAttribute(String attributeName, int value) {
        setAttribute(attributeName, ""+value);
    }

    public void setAttribute(String attributeName, long value) {
        setAttribute(attributeName, ""+value);
    }

    public void setAttribute(String attributeName, double value) {
        setAttribute(attributeName, ""+value);
    }

    public void setAttribute(String attributeName, float value) {
        setAttribute(attributeName, ""+value);
    }

    public void setAttribute(String attributeName, boolean value) {
        setAttribute(attributeName, ""+value);
    }

    /**
     * Only length zero counts as empty; the argument must be non-null, which every caller ensures
     * by checking null first.
     */
    private boolean isEmpty(String valueFromXmlDocument) {
        return valueFromXmlDocument.length() == 0;
    }

    /**
     * Double.parseDouble trims surrounding whitespace and accepts forms such as "1e3" and "NaN",
     * unlike the integer parsers.
     */
    public double getAttributeAsDouble(String attributeName) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            throw new Exception("Attribute '" + attributeName + "' is missing.");
        }
        if(isEmpty(result)) {
            throw new Exception("Attribute '" + attributeName + "' is an empty string ('') ");
        } else {
            return Double.parseDouble(result);
        }
    }

    public float getAttributeAsFloat(String attributeName) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            throw new Exception("Attribute '" + attributeName + "' is missing.");
        }
        if(isEmpty(result)) {
            throw new Exception("Attribute '" + attributeName + "' is an empty string ('') ");
        } else {
            return Float.parseFloat(result);
        }
    }

    public double getAttributeAsDouble(String attributeName, double valueIfNotExisting, double valueIfEmpty) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            return valueIfNotExisting;
        }
        if(isEmpty(result)) {
            return valueIfEmpty;
        } else {
            return Double.parseDouble(result);
        }
    }

    public float getAttributeAsFloat(String attributeName, float valueIfNotExisting, float valueIfEmpty) throws Exception {
        String result = EasyXML.getAttribute(node, attributeName);
        if(result == null) {
            return valueIfNotExisting;
        }
        if(isEmpty(result)) {
            return valueIfEmpty;
        } else {
            return Float.parseFloat(result);
        }
    }

    /**
     * One default serves both missing and empty, delegating to the three-argument form; the
     * overloads below follow the same pattern.
     */
    public float getAttributeAsFloat(String attributeName, float valueIfNotExistingOrEmpty) throws Exception {
        return getAttributeAsFloat(attributeName, valueIfNotExistingOrEmpty, valueIfNotExistingOrEmpty);
    }
    
    public double getAttributeAsDouble(String attributeName, double valueIfNotExistingOrEmpty) throws Exception {
        return getAttributeAsDouble(attributeName, valueIfNotExistingOrEmpty, valueIfNotExistingOrEmpty);
    }
    
    public long getAttributeAsLong(String attributeName, long valueIfNotExistingOrEmpty) throws Exception {
        return getAttributeAsLong(attributeName, valueIfNotExistingOrEmpty, valueIfNotExistingOrEmpty);
    }
    
    public int getAttributeAsInt(String attributeName, int valueIfNotExistingOrEmpty) throws Exception {
        return getAttributeAsInt(attributeName, valueIfNotExistingOrEmpty, valueIfNotExistingOrEmpty);
    }
    
    public Integer getAttributeAsInteger(String attributeName, Integer valueIfNotExistingOrEmpty) throws Exception {
        return getAttributeAsInteger(attributeName, valueIfNotExistingOrEmpty, valueIfNotExistingOrEmpty);
    }
    
    public boolean getAttributeAsBoolean(String attributeName, boolean valueIfNotExistingOrEmpty) throws Exception {
        return getAttributeAsBoolean(attributeName, valueIfNotExistingOrEmpty, valueIfNotExistingOrEmpty);
    }
    
    /**
     * With null as the default, missing and empty both return null, which readChildNodesAsList and
     * readChildNodesAsMap rely on to fall back to their defaults.
     */
    public String getAttribute(String attributeName, String valueIfNotExistingOrEmpty) {
        return getAttribute(attributeName, valueIfNotExistingOrEmpty, valueIfNotExistingOrEmpty);
    }

    public void assertName(String expectedName) throws Exception {
        // Exact, case-sensitive comparison with the DOM node name.
        if(!getName().equals(expectedName)) {
            throw new Exception("Wrong name: '" + getName() + "', expected: '" + expectedName + "'");
        }
    }

    /**
     * 
     * @param str the string to convert
     * @param valueIfMissingOrEmpty an example object of the desired type
     */
    @SuppressWarnings("unchecked")
    private <K> K convertValue(String str, K valueIfMissingOrEmpty) throws Exception {
        if(valueIfMissingOrEmpty == null) {
            throw new Exception("valueIfMissingOrEmpty may not be null (it is needed to determine the return type)");
        }
        if(str == null) {
            return valueIfMissingOrEmpty;
        }
        if(valueIfMissingOrEmpty instanceof String) {
            return (K)str;
        } else if(valueIfMissingOrEmpty instanceof Boolean) {
            return (K)new Boolean(Boolean.parseBoolean(str));
        } else if(valueIfMissingOrEmpty instanceof Integer) {
            return (K)new Integer(Integer.parseInt(str));
        } else if(valueIfMissingOrEmpty instanceof Long) {
            return (K)new Long(Long.parseLong(str));
        } else if(valueIfMissingOrEmpty instanceof Float) {
            return (K)new Float(Float.parseFloat(str));
        } else if(valueIfMissingOrEmpty instanceof Double) {
            return (K)new Double(Double.parseDouble(str));
        } else {
            throw new Exception("Unknown type: " + valueIfMissingOrEmpty.getClass().getName());
        }
    }

    /**
     * For each node matched by selector, reads its text content when attributeName is null,
     * otherwise the named attribute, and converts it by the default's type in selection order.
     * Missing or empty attributes become the default, but empty text content is passed as "" and,
     * for numeric defaults, makes the parser throw NumberFormatException.
     */
    public <K> List<K> readChildNodesAsList(String selector, String attributeName, K valueIfAttributeDoesNotExist) throws Exception {
        List<K> resultList = new ArrayList<K>();
        for(EasyXMLNode currNode : getChildren(selector)) {
            String value;
            if(attributeName == null) {
                value = currNode.getContent();
            } else {
                value = currNode.getAttribute(attributeName, null);
            }
            resultList.add(convertValue(value, valueIfAttributeDoesNotExist));
        }
        return resultList;
    }

    /**
     * Key and value are read and converted independently, each from text content when its
     * attribute name is null. TreeMap orders entries by the keys' natural order, and an equal key
     * replaces the earlier value: keys "b","a","b" with values 1,2,3 give {a=2, b=3}. Non-null
     * defaults keep null keys out of the map.
     */
    public <K, V> SortedMap<K, V> readChildNodesAsMap(String selector, String keyAttributeName, K keyValueIfAttributeDoesNotExist, String valueAttributeName, V valueValueIfAttributeDoesNotExist) throws Exception {
        SortedMap<K, V> resultMap = new TreeMap<K, V>();
        for(EasyXMLNode currNode : getChildren(selector)) {
            String key;
            if(keyAttributeName == null) {
                key = currNode.getContent();
            } else {
                key = currNode.getAttribute(keyAttributeName, null);
            }
            String value;
            if(valueAttributeName == null) {
                value = currNode.getContent();
            } else {
                value = currNode.getAttribute(valueAttributeName, null);
            }
            resultMap.put(convertValue(key, keyValueIfAttributeDoesNotExist), convertValue(value, valueValueIfAttributeDoesNotExist));
        }
        return resultMap;
    }

}
