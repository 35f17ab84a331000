// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemRegistry {
	IHost[] getHostsBySystemType(IRSESystemType systemType);

	IHost getHost(ISystemProfile profile, String name);

	ISubSystem[] getSubSystems(IHost host);

	ISubSystem getSubSystem(String absoluteSubSystemName);

	String getAbsoluteNameForSubSystem(ISubSystem subSystem);

	void fireEvent(SystemResourceChangeEvent event);

	void fireEvent(ISystemResourceChangeListener listener, SystemResourceChangeEvent event);

	void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subSystem,
			String[] oldNames, Object originatingViewer);
}
