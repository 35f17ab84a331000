package com.valmera.ae.core.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the content of an XML document under its root element.
 */
public interface IXMLContentProvider {

	/**
	 * @return the name of the root element.
	 */
	String getRootName();

	/**
	 * @return the encoding the document is written in.
	 */
	String getEncoding();

	/**
	 * Fills the root element.
	 * 
	 * @param document the document the root belongs to.
	 * @param root     the root element, attached to the document afterwards.
	 */
	void provide(Document document, Element root);
}
