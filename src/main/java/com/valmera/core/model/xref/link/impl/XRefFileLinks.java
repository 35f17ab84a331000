package com.valmera.core.model.xref.link.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of XRefFileLink.
 */
public class XRefFileLinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
