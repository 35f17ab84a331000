package com.valmera.core.model.xref.link.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of XRefUseLink.
 */
public class XRefUseLinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
