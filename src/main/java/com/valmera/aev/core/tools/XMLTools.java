package com.valmera.aev.core.tools;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers: create, load and write documents, and read their elements and
 * attributes. Every reader accepts a null node and answers null or an empty
 * list.
 */
public final class XMLTools {

	private XMLTools() {
	}

	/**
	 * @return a document builder factory that resolves no external entity or
	 *         DTD.
	 * @throws ParserConfigurationException if the parser rejects a feature.
	 */
	public static DocumentBuilderFactory newDocumentBuilderFactory() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * @return a new, empty document.
	 * @throws ParserConfigurationException if no parser can be made.
	 */
	public static Document createNewXMLDocument() throws ParserConfigurationException {
		return newDocumentBuilderFactory().newDocumentBuilder().newDocument();
	}

	/**
	 * @param file an XML file.
	 * @return its document.
	 * @throws ParserConfigurationException if no parser can be made.
	 * @throws SAXException                 if the file is not well-formed.
	 * @throws IOException                  if the file cannot be read.
	 */
	public static Document loadXMLFromFile(File file) throws ParserConfigurationException, SAXException, IOException {
		return newDocumentBuilderFactory().newDocumentBuilder().parse(file);
	}

	/**
	 * @param xml an XML text.
	 * @return its document.
	 * @throws ParserConfigurationException if no parser can be made.
	 * @throws SAXException                 if the text is not well-formed.
	 * @throws IOException                  if the text cannot be read.
	 */
	public static Document loadXMLFromString(String xml) throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilder builder = newDocumentBuilderFactory().newDocumentBuilder();
		return builder.parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * Writes a document to a file, indented, in an encoding.
	 * 
	 * @param document the document.
	 * @param file     the file, created with its folders when missing.
	 * @param encoding the encoding, UTF-8 when null or empty.
	 * @throws TransformerException if the document cannot be written.
	 * @throws IOException          if the folders cannot be created.
	 */
	public static void writeXMLDocumentToFile(Document document, File file, String encoding)
			throws TransformerException, IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create the folder " + parent); //$NON-NLS-1$
		}
		newTransformer(encoding).transform(new DOMSource(document), new StreamResult(file));
	}

	/**
	 * @param encoding the encoding, UTF-8 when null or empty.
	 * @return a transformer that writes indented XML in this encoding.
	 * @throws TransformerException if no transformer can be made.
	 */
	public static Transformer newTransformer(String encoding) throws TransformerException {
		TransformerFactory factory = TransformerFactory.newInstance();
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, ""); //$NON-NLS-1$
		factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, ""); //$NON-NLS-1$
		Transformer transformer = factory.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING,
				StringTools.isEmpty(encoding) ? "UTF-8" : encoding); //$NON-NLS-1$
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2"); //$NON-NLS-1$ //$NON-NLS-2$
		return transformer;
	}

	/**
	 * @param document a document.
	 * @return its root element, or null.
	 */
	public static Element getRoot(Document document) {
		return document == null ? null : document.getDocumentElement();
	}

	/**
	 * @param parent an element.
	 * @param name   a child name.
	 * @return the first child element with this name, or null.
	 */
	public static Element getElement(Element parent, String name) {
		List<Element> elements = getNodes(parent, name, Element.class);
		return elements.isEmpty() ? null : elements.get(0);
	}

	/**
	 * @param parent an element.
	 * @param name   a child name.
	 * @return the child elements with this name, in order (never null).
	 */
	public static List<Element> getElements(Element parent, String name) {
		return getNodes(parent, name, Element.class);
	}

	/**
	 * Creates an element and appends it to a parent.
	 * 
	 * @param parent the parent element.
	 * @param name   the name of the new element.
	 * @return the new element.
	 */
	public static Element addElement(Element parent, String name) {
		Element element = parent.getOwnerDocument().createElement(name);
		parent.appendChild(element);
		return element;
	}

	/**
	 * @param parent an element.
	 * @return all its child nodes, text nodes included (never null).
	 */
	public static List<Node> getChildNodes(Element parent) {
		List<Node> result = new ArrayList<Node>();
		if (parent != null) {
			NodeList children = parent.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				result.add(children.item(i));
			}
		}
		return result;
	}

	/**
	 * @param parent a node.
	 * @param name   a child name.
	 * @param type   the node type wanted.
	 * @return the child nodes of this type with this name, in order (never null).
	 */
	public static <T extends Node> List<T> getNodes(Node parent, String name, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Node node : getNodesNamed(parent, name)) {
			if (type.isInstance(node)) {
				result.add(type.cast(node));
			}
		}
		return result;
	}

	/**
	 * @param parent a node.
	 * @param name   a child name.
	 * @return the child nodes with this name, in order (never null).
	 */
	public static List<Node> getNodesNamed(Node parent, String name) {
		List<Node> result = new ArrayList<Node>();
		if (parent != null) {
			NodeList children = parent.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeName().equals(name)) {
					result.add(children.item(i));
				}
			}
		}
		return result;
	}

	/**
	 * @param attributes the attributes of a node, may be null (text nodes).
	 * @param name       an attribute name.
	 * @return the attribute value, or null when absent.
	 */
	public static String getStringAttribute(NamedNodeMap attributes, String name) {
		if (attributes == null) {
			return null;
		}
		Node attribute = attributes.getNamedItem(name);
		return attribute == null ? null : attribute.getNodeValue();
	}

	/**
	 * @param attributes the attributes of a node, may be null.
	 * @param name       an attribute name.
	 * @return the attribute value as an integer, 0 when absent or not a whole
	 *         number.
	 */
	public static int getIntegerAttribute(NamedNodeMap attributes, String name) {
		String value = getStringAttribute(attributes, name);
		try {
			return value == null ? 0 : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
