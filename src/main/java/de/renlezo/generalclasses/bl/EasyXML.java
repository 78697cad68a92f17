package de.renlezo.generalclasses.bl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Static helpers on top of the platform DOM (org.w3c.dom, javax.xml). Documents are read without
 * namespace handling, so node names are compared as written, prefix included.
 */
public class EasyXML {

	public static Document createNewXMLDocument() throws Exception {
		return createDocumentBuilder().newDocument();
	}

	public static Document getXMLDocument(File file) throws Exception {
		return prepareReadDocument(createDocumentBuilder().parse(file));
	}

	/**
	 * @param xml the XML text itself (not a file name)
	 */
	public static Document getXMLDocument(String xml) throws Exception {
		return prepareReadDocument(createDocumentBuilder().parse(new InputSource(new StringReader(xml))));
	}

	/**
	 * The stream is read to the end of the document. Closing it is left to the caller.
	 */
	public static Document getXMLDocument(InputStream inputStream) throws Exception {
		return prepareReadDocument(createDocumentBuilder().parse(inputStream));
	}

	/**
	 * Creates or overwrites the file with the pretty printed document in UTF-8.
	 */
	public static void writeToFile(Document document, File file) throws Exception {
		OutputStream outputStream = new FileOutputStream(file);
		try {
			writeToOutputStream(document, outputStream, true);
			outputStream.flush();
		} finally {
			outputStream.close();
		}
	}

	/**
	 * Writes the document in UTF-8. The stream stays open, so a ZipOutputStream can go on with the
	 * next entry.
	 */
	public static void writeToOutputStream(Document document, OutputStream outputStream, boolean prettyPrint) throws Exception {
		transform(document, new StreamResult(outputStream), prettyPrint);
	}

	/**
	 * The whole document in one line, as getXMLDocument(String) reads it back.
	 */
	public static String toString(Document document) throws Exception {
		StringWriter writer = new StringWriter();
		transform(document, new StreamResult(writer), false);
		return writer.toString();
	}

	/**
	 * @return <code>null</code> if the node has no such attribute (or is no element), "" if the attribute is empty, else its value
	 */
	public static String getAttribute(Node node, String attributeName) {
		// Element.getAttribute would give "" for a missing attribute too, so the attribute node is
		// looked up instead.
		NamedNodeMap attributes = node.getAttributes();
		if (attributes == null) {
			return null;
		}
		Node attribute = attributes.getNamedItem(attributeName);
		if (attribute == null) {
			return null;
		}
		return attribute.getNodeValue();
	}

	/**
	 * The child elements of the node in document order. Text, comments and other node types are skipped.
	 */
	public static List<Node> getAllNodes(Node node) {
		List<Node> result = new ArrayList<Node>();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				result.add(child);
			}
		}
		return result;
	}

	/**
	 * The nodes the XPath expression selects relative to the node, in document order. A plain
	 * element name (the usual case, e.g. "key") selects the child elements with that name
	 * without starting the XPath engine, which keeps reading a layout fast.
	 */
	public static List<Node> getAllNodes(Node node, String xPathExpression) throws Exception {
		List<Node> result = new ArrayList<Node>();
		if (xPathExpression.matches("[\\w.-]+")) {
			for (Node child : getAllNodes(node)) {
				if (xPathExpression.equals(child.getNodeName())) {
					result.add(child);
				}
			}
			return result;
		}
		NodeList nodeList = (NodeList) XPathFactory.newInstance().newXPath().evaluate(xPathExpression, node, XPathConstants.NODESET);
		for (int i = 0; i < nodeList.getLength(); i++) {
			result.add(nodeList.item(i));
		}
		return result;
	}

	/**
	 * The first child element with the given name. Throws if there is none.
	 */
	public static Node getFirstNode(Node node, String tagName) throws Exception {
		Node result = getFirstNodeOrNull(node, tagName);
		if (result == null) {
			throw new Exception("No child node '" + tagName + "' found in node '" + node.getNodeName() + "'");
		}
		return result;
	}

	/**
	 * The first child element with the given name, or <code>null</code> if there is none.
	 */
	public static Node getFirstNodeOrNull(Node node, String tagName) throws Exception {
		for (Node child : getAllNodes(node)) {
			if (tagName.equals(child.getNodeName())) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The only child element with the given name (on a document: the root element if it has that
	 * name). Throws if there is none or more than one.
	 */
	public static Node getSingleNode(Node node, String tagName) throws Exception {
		List<Node> result = getAllNodes(node, tagName);
		if (result.size() != 1) {
			throw new Exception("Expected exactly one node '" + tagName + "' in node '" + node.getNodeName() + "', found: " + result.size());
		}
		return result.get(0);
	}

	private static DocumentBuilder createDocumentBuilder() throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	/**
	 * Comments, processing instructions and a doctype around the root element are removed, so the
	 * root element is the document's first child (EasyXMLNode takes item(0) as root). The
	 * indentation between elements is removed as well, so a read document is pretty printed like a
	 * new one instead of gaining blank lines each time it is written.
	 */
	private static Document prepareReadDocument(Document document) {
		Node child = document.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if (child.getNodeType() != Node.ELEMENT_NODE) {
				document.removeChild(child);
			}
			child = next;
		}
		removeIndentation(document.getDocumentElement());
		return document;
	}

	/**
	 * Only whitespace text beside child elements is removed. The text of an element without child
	 * elements stays as it is, even if it is blank.
	 */
	private static void removeIndentation(Node node) {
		List<Node> childElements = getAllNodes(node);
		if (childElements.isEmpty()) {
			return;
		}
		Node child = node.getFirstChild();
		while (child != null) {
			Node next = child.getNextSibling();
			if ((child.getNodeType() == Node.TEXT_NODE) && (child.getNodeValue().trim().length() == 0)) {
				node.removeChild(child);
			}
			child = next;
		}
		for (Node childElement : childElements) {
			removeIndentation(childElement);
		}
	}

	private static void transform(Document document, Result result, boolean prettyPrint) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		if (prettyPrint) {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		}
		transformer.transform(new DOMSource(document), result);
	}
}
