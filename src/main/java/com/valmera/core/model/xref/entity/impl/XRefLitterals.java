package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Nodes of the kind of XRefLitteral, found by an xref query.
 */
public class XRefLitterals extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
