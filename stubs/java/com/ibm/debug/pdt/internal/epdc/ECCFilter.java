// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A filter of a code coverage capture; its fields belong to the engine.
 */
public class ECCFilter extends EPDC_Structures
{
	public ECCFilter(EPDC_EngineSession session)
	{
		super(session);
	}

	ECCFilter(byte[] buffer, DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);
	}
}
