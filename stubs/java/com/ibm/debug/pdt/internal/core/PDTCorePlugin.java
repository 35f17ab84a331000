// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.core.IPDTDebuggerEngine;
import com.ibm.debug.pdt.core.IPDTzPICLDebuggerEngine;

/**
 * The debug core plug-in: its debug targets and shared engines, none here.
 */
public class PDTCorePlugin
{
	/**
	 * Whether the debug model logs its work.
	 */
	public static boolean fModel = false;

	private static final PDTCorePlugin INSTANCE = new PDTCorePlugin();

	public static PDTCorePlugin getInstance()
	{
		return INSTANCE;
	}

	/**
	 * @return Null: the selection is the debug UI's.
	 */
	public Object getCurrentSelection()
	{
		return null;
	}

	public static IPDTDebugTarget[] getDebugTargets()
	{
		return new IPDTDebugTarget[0];
	}

	public static IPDTDebuggerEngine getLocalPICLEngine()
	{
		return null;
	}

	public static IPDTzPICLDebuggerEngine getLocalZPICLEngine()
	{
		return null;
	}
}
