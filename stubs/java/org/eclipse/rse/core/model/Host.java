// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

/**
 * A connection as the host IDE defines it: profile, system type, connection name and host name.
 */
public class Host extends PropertySetContainer implements IHost {
	private final ISystemProfile profile;
	private final IRSESystemType systemType;
	private final String aliasName;
	private final String hostName;
	private boolean offline;

	public Host(String profileName, IRSESystemType systemType, String aliasName, String hostName) {
		this.profile = () -> profileName;
		this.systemType = systemType;
		this.aliasName = aliasName;
		this.hostName = hostName;
	}

	public String getName() {
		return aliasName;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getHostName() {
		return hostName;
	}

	public ISystemProfile getSystemProfile() {
		return profile;
	}

	public String getSystemProfileName() {
		return profile.getName();
	}

	public IRSESystemType getSystemType() {
		return systemType;
	}

	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean offline) {
		this.offline = offline;
	}

	/**
	 * The host IDE saves its connections to the workspace; here they live in memory only.
	 */
	public void commit() {
	}
}
