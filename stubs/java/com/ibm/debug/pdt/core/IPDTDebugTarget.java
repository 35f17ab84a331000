// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.core;

import com.ibm.debug.pdt.internal.core.model.DebugEngine;

import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A debug target run by a debug engine.
 */
public interface IPDTDebugTarget extends IDebugTarget
{
	DebugEngine getDebugEngine();
}
