package com.valmera.core.model.xref.query;

import com.valmera.core.model.CoreEntity;

/**
 * Optional xref API parameter (name, value for API).
 */
public class XRefParameter extends CoreEntity {

	private String name;
	private String valueForAPI;

	public String getName() {
		return name;
	}

	public String getValueForAPI() {
		return valueForAPI;
	}
}
