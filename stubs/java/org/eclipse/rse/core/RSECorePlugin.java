// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core;

import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.internal.core.model.SystemRegistry;

public class RSECorePlugin {
	private static final RSECorePlugin plugin = new RSECorePlugin();
	private final ISystemRegistry registry = new SystemRegistry();

	public static RSECorePlugin getDefault() {
		return plugin;
	}

	public ISystemRegistry getSystemRegistry() {
		return registry;
	}

	public static ISystemRegistry getTheSystemRegistry() {
		return plugin.getSystemRegistry();
	}

	/**
	 * System types are known here by their id alone: a lookup gives a type carrying that id.
	 */
	public static IRSECoreRegistry getTheCoreRegistry() {
		return id -> () -> id;
	}
}
