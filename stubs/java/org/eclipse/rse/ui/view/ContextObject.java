// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class ContextObject {
	public ContextObject(IAdaptable modelObject, ISubSystem subSystem, ISystemFilterReference filterReference) {
	}
}
