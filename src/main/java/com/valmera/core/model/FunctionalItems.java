package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

import java.util.List;

/**
 * The levels of a functional tree.
 */
public class FunctionalItems extends CoreCollection {

	private List list;

	public List getList() {
		return list;
	}
}
