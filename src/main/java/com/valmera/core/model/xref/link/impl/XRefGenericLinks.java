package com.valmera.core.model.xref.link.impl;

import com.valmera.core.collections.CoreCollection;

/**
 * Generic collection of xref links (also used by existing AbstractXRefGraphQuery).
 */
public class XRefGenericLinks extends CoreCollection {

	private static final long serialVersionUID = 1L;

}
