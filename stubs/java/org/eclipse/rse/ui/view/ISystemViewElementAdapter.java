// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui.view;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.subsystems.ISubSystem;

public interface ISystemViewElementAdapter {
	String getAbsoluteName(Object element);

	ISubSystem getSubSystem(Object element);

	Object[] getChildren(IAdaptable element, IProgressMonitor monitor);

	Object[] getChildren(ContextObject context, IProgressMonitor monitor);
}
