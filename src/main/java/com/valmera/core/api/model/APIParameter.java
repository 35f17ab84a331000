package com.valmera.core.api.model;

/**
 * A parameter of a host API call: a name, which may carry a filter operator
 * (e.g. "cps.EQ", "typ.AND(EQ"), and a value.
 */
public class APIParameter {

	private final String name;
	private final String value;

	/**
	 * @param name  the parameter name, with its operator.
	 * @param value the value, null is sent as "".
	 */
	public APIParameter(String name, String value) {
		this.name = name;
		this.value = value == null ? "" : value; //$NON-NLS-1$
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	/**
	 * @return the form sent to the host: name:value.
	 */
	@Override
	public String toString() {
		return name + ':' + value;
	}
}
