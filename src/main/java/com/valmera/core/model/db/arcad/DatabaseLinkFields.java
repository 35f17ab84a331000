package com.valmera.core.model.db.arcad;

import com.valmera.core.collections.CoreCollection;

import java.util.List;

/**
 * The field pairs of a database link.
 */
public class DatabaseLinkFields extends CoreCollection {

	private List list;

	public List getList() {
		return list;
	}
}
