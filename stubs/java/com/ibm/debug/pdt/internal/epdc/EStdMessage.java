// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A message the engine attaches to a structure. Its layout belongs to the engine: nothing of it is read here.
 */
public class EStdMessage extends EPDC_Structures
{
	public EStdMessage(byte[] buffer, DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);
	}
}
