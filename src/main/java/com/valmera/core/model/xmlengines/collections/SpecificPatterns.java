package com.valmera.core.model.xmlengines.collections;

import com.valmera.core.model.xmlengines.SpecificPattern;

/**
 * The specific patterns of a reference-access rule.
 */
public class SpecificPatterns extends CursorCollection<SpecificPattern> {

	private static final long serialVersionUID = 1L;
}
