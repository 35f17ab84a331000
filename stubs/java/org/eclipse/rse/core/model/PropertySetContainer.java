// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

import java.util.HashMap;
import java.util.Map;

public abstract class PropertySetContainer {
	private final Map<String, IPropertySet> propertySets = new HashMap<String, IPropertySet>();

	public IPropertySet getPropertySet(String name) {
		return propertySets.get(name);
	}

	public IPropertySet createPropertySet(String name) {
		IPropertySet propertySet = new PropertySet();
		propertySets.put(name, propertySet);
		return propertySet;
	}
}
