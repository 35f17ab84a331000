// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.core;

/**
 * Receives the debugger's messages for the user.
 */
public interface IMessageListener
{
	void messageEventFired(IMessageEvent event);
}
