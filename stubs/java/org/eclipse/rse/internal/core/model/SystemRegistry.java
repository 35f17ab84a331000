// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.internal.core.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * Holds the subsystems of the defined connections; their hosts are the known hosts. The host IDE
 * adds them from its connection definitions, and no view listens to the events.
 */
public class SystemRegistry implements ISystemRegistry {
	private final List<ISubSystem> subSystems = new ArrayList<ISubSystem>();

	public void addSubSystem(ISubSystem subSystem) {
		subSystems.add(subSystem);
	}

	public IHost[] getHostsBySystemType(IRSESystemType systemType) {
		List<IHost> hosts = new ArrayList<IHost>();
		for (ISubSystem subSystem : subSystems) {
			IHost host = subSystem.getHost();
			if (!hosts.contains(host) && host.getSystemType().getId().equals(systemType.getId())) {
				hosts.add(host);
			}
		}
		return hosts.toArray(new IHost[hosts.size()]);
	}

	public IHost getHost(ISystemProfile profile, String name) {
		for (ISubSystem subSystem : subSystems) {
			IHost host = subSystem.getHost();
			if (host.getSystemProfile() == profile && host.getName().equals(name)) {
				return host;
			}
		}
		return null;
	}

	public ISubSystem[] getSubSystems(IHost host) {
		List<ISubSystem> result = new ArrayList<ISubSystem>();
		for (ISubSystem subSystem : subSystems) {
			if (subSystem.getHost() == host) {
				result.add(subSystem);
			}
		}
		return result.toArray(new ISubSystem[result.size()]);
	}

	public ISubSystem getSubSystem(String absoluteSubSystemName) {
		for (ISubSystem subSystem : subSystems) {
			if (getAbsoluteNameForSubSystem(subSystem).equals(absoluteSubSystemName)) {
				return subSystem;
			}
		}
		return null;
	}

	/**
	 * The name has the form profile.connection:configurationId.
	 */
	public String getAbsoluteNameForSubSystem(ISubSystem subSystem) {
		IHost host = subSystem.getHost();
		return host.getSystemProfileName() + "." + host.getAliasName() + ":" + subSystem.getSubSystemConfiguration().getId(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public void fireEvent(SystemResourceChangeEvent event) {
	}

	public void fireEvent(ISystemResourceChangeListener listener, SystemResourceChangeEvent event) {
	}

	public void fireRemoteResourceChangeEvent(int eventType, Object resource, Object resourceParent, ISubSystem subSystem,
			String[] oldNames, Object originatingViewer) {
	}
}
