package com.valmera.iunit.base.core.utils;

/**
 * One value read from the JSON of a test case: the path of the variable it
 * belongs to and its value as text.
 */
public class MappingTestCaseValues {

	private final String key;
	private final String value;

	public MappingTestCaseValues(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
