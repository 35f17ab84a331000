package com.valmera.core.model.xmlengines;

import com.valmera.core.model.CoreEntity;

/**
 * A pattern of a reference-access rule with the value it stands for.
 */
public class SpecificPattern extends CoreEntity {

	private final String pattern;
	private final String value;

	public SpecificPattern(String pattern, String value) {
		super();
		this.pattern = pattern;
		this.value = value;
	}

	public String getPattern() {
		return pattern;
	}

	public String getValue() {
		return value;
	}
}
