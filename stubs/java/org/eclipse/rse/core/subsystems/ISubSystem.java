// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.model.IHost;

public interface ISubSystem {
	IHost getHost();

	ISubSystemConfiguration getSubSystemConfiguration();

	ISystemFilterPoolReferenceManager getSystemFilterPoolReferenceManager();
}
