// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.cache;

/**
 * The host IDE's cache settings: here the host is always asked first.
 */
public class CacheManager implements IQSYSCacheManager {
	public static void cacheNotAvailable() {
	}

	public boolean isCheckCacheFirst() {
		return false;
	}

	public boolean isRestoreFromMemento() {
		return false;
	}
}
