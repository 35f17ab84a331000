// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * Constants of the engine protocol.
 */
public interface IEPDCConstants
{
	/**
	 * The letter that begins an engine key, by platform. The engine's letters are not known here,
	 * so none matches a key.
	 */
	public static final char[] PLATFORM_OS_CHAR = new char[5];
}
