package com.valmera.core.model;

import com.valmera.core.collections.CoreCollection;

/**
 * The levels of a functional tree.
 */
public class FunctionalItems extends CoreCollection {

	private static final long serialVersionUID = 1L;
}
