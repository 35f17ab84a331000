// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.internal.core.filters;

import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolReference;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;

/**
 * The filter pools are defined by the user in the host IDE; here a subsystem references none.
 */
public class SystemFilterPoolReferenceManager implements ISystemFilterPoolReferenceManager {
	public ISystemFilterPoolReference[] getSystemFilterPoolReferences() {
		return new ISystemFilterPoolReference[0];
	}

	public ISystemFilterPoolReference getReferenceToSystemFilterPool(ISystemFilterPool pool) {
		return null;
	}

	public ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem) {
		return new ISystemFilterReference[0];
	}
}
