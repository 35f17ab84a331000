package com.valmera.core.model.xref.entity.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Nodes of the kind of XRefILEProcedure, found by an xref query.
 */
public class XRefILEProcedures extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
