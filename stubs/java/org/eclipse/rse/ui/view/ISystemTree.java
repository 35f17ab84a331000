// Plain stand-in for the host IDE's remote-system framework (not rebuilt): only what the QSYS classes call.
package org.eclipse.rse.ui.view;

import java.util.Vector;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public interface ISystemTree {
	Tree getTree();

	boolean areAnySelectedItemsExpanded();

	void createTreeItems(TreeItem item, Object[] children);

	void findAllRemoteItemReferences(Object element, Object elementObject, Vector<Object> matches);

	void revealAndExpand(ISubSystem subSystem, ISystemFilter filter);
}
