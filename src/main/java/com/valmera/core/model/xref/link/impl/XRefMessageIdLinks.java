package com.valmera.core.model.xref.link.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of XRefMessageIdLink.
 */
public class XRefMessageIdLinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
