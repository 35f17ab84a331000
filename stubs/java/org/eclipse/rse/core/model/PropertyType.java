// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

public class PropertyType {
	private static final PropertyType STRING = new PropertyType();

	public static PropertyType getStringPropertyType() {
		return STRING;
	}
}
