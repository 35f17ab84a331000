// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

public interface IHost {
	String getName();

	String getAliasName();

	String getHostName();

	ISystemProfile getSystemProfile();

	String getSystemProfileName();

	IRSESystemType getSystemType();

	boolean isOffline();

	IPropertySet getPropertySet(String name);

	IPropertySet createPropertySet(String name);

	void commit();
}
