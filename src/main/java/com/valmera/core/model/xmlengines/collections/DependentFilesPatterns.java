/*
 * Gives DependentFilesPattern items a cursor-read collection, adding no behaviour to
 * CursorCollection.
 */
package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.model.xmlengines.DependentFilesPattern;

/**
 * The patterns of dependent files.
 */
public class DependentFilesPatterns extends CursorCollection<DependentFilesPattern> {

	private static final long serialVersionUID = 1L;
}
