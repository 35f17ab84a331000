package com.valmera.core.model.xref.query;

import com.valmera.core.model.CoreEntity;

/**
 * An optional parameter of an xref query: its name and the value its host API
 * program takes.
 */
public class XRefParameter extends CoreEntity {

	private String name;
	private String valueForAPI;

	public XRefParameter(String name, String valueForAPI) {
		super();
		this.name = name;
		this.valueForAPI = valueForAPI;
	}

	public String getName() {
		return name;
	}

	public String getValueForAPI() {
		return valueForAPI;
	}
}
