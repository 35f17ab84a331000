// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.core;

/**
 * A message for the user from the debugger.
 */
public interface IMessageEvent
{
	Object getSource();

	int getSeverity();

	String getMessage();
}
