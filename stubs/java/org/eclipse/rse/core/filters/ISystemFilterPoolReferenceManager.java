// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterPoolReferenceManager {
	ISystemFilterPoolReference[] getSystemFilterPoolReferences();

	ISystemFilterPoolReference getReferenceToSystemFilterPool(ISystemFilterPool pool);

	ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem);
}
