// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.cache;

import org.eclipse.rse.core.model.IHost;

public class CacheManagerFactory {
	public static IQSYSCacheManager getCacheManager(IHost host) {
		return new CacheManager();
	}
}
