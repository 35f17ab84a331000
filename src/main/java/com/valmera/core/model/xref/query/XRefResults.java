package com.valmera.core.model.xref.query;

import com.valmera.core.collections.CoreCollection;

/**
 * The results of an xref query for one source node.
 */
public class XRefResults extends CoreCollection {

	private static final long serialVersionUID = 1L;
}
