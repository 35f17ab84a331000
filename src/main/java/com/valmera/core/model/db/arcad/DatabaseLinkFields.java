package com.valmera.core.model.db.arcad;

import com.valmera.core.collections.CoreCollection;

/**
 * The field pairs of a database link.
 */
public class DatabaseLinkFields extends CoreCollection {

	private static final long serialVersionUID = 1L;
}
