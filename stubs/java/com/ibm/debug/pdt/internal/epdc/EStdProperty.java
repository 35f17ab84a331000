// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A property of an expression node. Its layout belongs to the engine: nothing of it is read here.
 */
public class EStdProperty extends EPDC_Structures
{
	public EStdProperty(byte[] buffer, DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);
	}
}
