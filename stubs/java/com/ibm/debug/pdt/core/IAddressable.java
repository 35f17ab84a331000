// Stand-in for the debug core plug-in of the host IDE (not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.core;

/**
 * A debug element that has a memory address.
 */
public interface IAddressable
{
	long getMemoryStartAddress();

	String getMemoryAddressLabel();
}
