// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemFilterPoolReference {
	ISystemFilterReference[] getSystemFilterReferences(ISubSystem subSystem);
}
