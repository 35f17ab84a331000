package com.valmera.core.model.xref.link.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of XRefCompositeFieldLink.
 */
public class XRefCompositeFieldLinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
