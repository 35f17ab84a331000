// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.internal.core.model.ViewFile;

/**
 * A debug element that is at a place in a view file.
 */
public interface IDebugLocationProvider
{
	ViewFile getViewFile();
}
