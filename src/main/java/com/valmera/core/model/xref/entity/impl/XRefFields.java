package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Collection of XRefField (target list of an xref query).
 */
public class XRefFields extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
