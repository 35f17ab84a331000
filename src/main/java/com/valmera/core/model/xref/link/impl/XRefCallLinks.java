package com.valmera.core.model.xref.link.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of XRefCallLink.
 */
public class XRefCallLinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
