package com.valmera.iunit.base.core.commons.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Implemented alongside IXMLContentProvider by AbstractXMLContentProvider, whose default update
 * does nothing.
 */
public interface IXMLContentUpdater {	
	/**
	 *replace one XML content by a more recent one (an other format)
	 */
	public void update(Document aDocument, Element aParent);
}
