// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.core;

/**
 * The local z/OS debug engine shared by the debug targets.
 */
public interface IPDTzPICLDebuggerEngine
{
}
