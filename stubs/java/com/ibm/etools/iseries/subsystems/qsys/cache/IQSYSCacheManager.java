// Plain stand-in for the host IDE's IBM i plug-ins (not rebuilt): only what the QSYS classes call.
package com.ibm.etools.iseries.subsystems.qsys.cache;

import org.eclipse.rse.core.subsystems.ICacheManager;

public interface IQSYSCacheManager extends ICacheManager {
	boolean isCheckCacheFirst();

	boolean isRestoreFromMemento();
}
