// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui.model;

import org.eclipse.jface.operation.IRunnableContext;

public interface ISystemRegistryUI {
	IRunnableContext getRunnableContext();
}
