// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A string of the extended kind (line lists, values); sent here as an {@link EStdString}.
 */
public class EExtString extends EStdString
{
	public EExtString(String string, EPDC_EngineSession session)
	{
		super(string, session);
	}

	public EExtString(DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(input, session);
	}
}
