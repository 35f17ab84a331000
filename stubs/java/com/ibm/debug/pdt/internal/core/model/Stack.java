// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * The call stack of a thread; its frames come from the engine.
 */
public class Stack
{
	public StackFrame getTopStackFrame()
	{
		return null;
	}
}
