// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

import java.util.HashMap;
import java.util.Map;

public class PropertySet implements IPropertySet {
	private final Map<String, IProperty> properties = new HashMap<String, IProperty>();

	public IProperty getProperty(String key) {
		return properties.get(key);
	}

	public IProperty addProperty(String key, String value) {
		return addProperty(key, value, PropertyType.getStringPropertyType());
	}

	public IProperty addProperty(String key, String value, PropertyType type) {
		IProperty property = () -> value;
		properties.put(key, property);
		return property;
	}

	public boolean removeProperty(String key) {
		return properties.remove(key) != null;
	}
}
