package com.valmera.core.model.xref.link.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * The links of an xref graph, of any kind.
 */
public class XRefGenericLinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
