/*
 * Default implementations for both XML interfaces: update and provide leave the document
 * untouched, and getRootName and getEncoding return null unless a subclass overrides them.
 */
package com.valmera.iunit.base.core.commons.xml;

import com.valmera.ae.core.utils.IXMLContentProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class AbstractXMLContentProvider implements IXMLContentProvider, IXMLContentUpdater {

	public void update(Document aDocument, Element aParent) {
		return;		
	}

	public void provide(Document aDocument, Element aParent) {
		return;		
	}

	public String getRootName() {
		return null;
	}
	
	public String getEncoding() {
		return null;
	}

}
