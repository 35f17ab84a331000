package com.valmera.ae.core.utils;

import org.w3c.dom.Element;

/**
 * Reads the content of an XML document from its root element.
 */
public interface IXMLContentParser {

	/**
	 * @return the name of the root element this parser reads.
	 */
	String getRootName();

	/**
	 * Reads the document.
	 * 
	 * @param root the root element.
	 * @return true if the content was read.
	 */
	boolean parse(Element root);
}
