package com.valmera.iunit.base.core.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What boundObjectDetails.xml holds: the objects, each as "name/type/library",
 * and for each of them the keys of its bound modules.
 */
public class IUnitBoundModuleDetails {

	private List<String> boundModuleInfo = new ArrayList<String>();
	private Map<String, List<String>> objectMap = new HashMap<String, List<String>>();

	public List<String> getBoundModuleInfo() {
		return boundModuleInfo;
	}

	public void setBoundModuleInfo(List<String> boundModuleInfo) {
		this.boundModuleInfo = boundModuleInfo;
	}

	public void setObjectMap(Map<String, List<String>> objectMap) {
		this.objectMap = objectMap;
	}
}
