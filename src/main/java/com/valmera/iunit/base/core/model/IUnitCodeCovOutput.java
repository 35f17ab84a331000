/*
 * Holds fileMap, a two-level map from a string key to an inner string-to-string map, which is set
 * and read whole and is null until setFileMap is called.
 */
package com.valmera.iunit.base.core.model;

import java.util.Map;

public class IUnitCodeCovOutput {

	private  Map<String, Map<String, String>> fileMap;

	public Map<String, Map<String, String>> getFileMap() {
		return fileMap;
	}

	public void setFileMap(Map<String, Map<String, String>> fileMap) {
		this.fileMap = fileMap;
	}
}
