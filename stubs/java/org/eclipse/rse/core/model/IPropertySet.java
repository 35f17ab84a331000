// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

public interface IPropertySet {
	IProperty getProperty(String key);

	IProperty addProperty(String key, String value);

	IProperty addProperty(String key, String value, PropertyType type);

	boolean removeProperty(String key);
}
