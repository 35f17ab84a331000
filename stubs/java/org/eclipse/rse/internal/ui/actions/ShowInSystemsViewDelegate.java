// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.internal.ui.actions;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;

public class ShowInSystemsViewDelegate {
	public static ISystemViewElementAdapter getAdapter(IAdaptable element) {
		return element.getAdapter(ISystemViewElementAdapter.class);
	}
}
