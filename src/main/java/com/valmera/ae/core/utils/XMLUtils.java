package com.valmera.ae.core.utils;

import com.valmera.aev.core.tools.XMLTools;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Loads XML files through an {@link IXMLContentParser} and writes them from an
 * {@link IXMLContentProvider}.
 */
public final class XMLUtils {

	private XMLUtils() {
	}

	/**
	 * Loads an XML file and hands its root element to a parser.
	 * 
	 * @param path           the file path.
	 * @param parser         the parser.
	 * @param namespaceAware whether the document is read with its namespaces.
	 * @return what the parser returns.
	 * @throws IOException                  if the file cannot be read.
	 * @throws ParserConfigurationException if no parser can be made.
	 * @throws SAXException                 if the file is not well-formed.
	 */
	public static boolean loadXmlDocument(String path, IXMLContentParser parser, boolean namespaceAware)
			throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = XMLTools.newDocumentBuilderFactory();
		factory.setNamespaceAware(namespaceAware);
		Document document = factory.newDocumentBuilder().parse(new File(path));
		return parser.parse(XMLTools.getRoot(document));
	}

	/**
	 * Builds a document from a provider and writes it to a file in the
	 * provider's encoding.
	 * 
	 * @param path     the file path.
	 * @param provider the provider.
	 * @throws ParserConfigurationException if no document can be made.
	 * @throws TransformerException         if the file cannot be written.
	 */
	public static void createXmlDocument(String path, IXMLContentProvider provider)
			throws ParserConfigurationException, TransformerException {
		File file = new File(path);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		XMLTools.newTransformer(provider.getEncoding()).transform(new DOMSource(createDocument(provider)),
				new StreamResult(file));
	}

	/**
	 * Builds a document from a provider.
	 * 
	 * @param provider the provider.
	 * @return the document as text, in the provider's encoding.
	 * @throws ParserConfigurationException if no document can be made.
	 * @throws TransformerException         if the document cannot be written.
	 */
	public static String createXml(IXMLContentProvider provider)
			throws ParserConfigurationException, TransformerException {
		StringWriter writer = new StringWriter();
		XMLTools.newTransformer(provider.getEncoding()).transform(new DOMSource(createDocument(provider)),
				new StreamResult(writer));
		return writer.toString();
	}

	private static Document createDocument(IXMLContentProvider provider) throws ParserConfigurationException {
		Document document = XMLTools.createNewXMLDocument();
		Element root = document.createElement(provider.getRootName());
		provider.provide(document, root);
		document.appendChild(root);
		return document;
	}
}
