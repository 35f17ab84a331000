// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Reads a reply buffer from an offset on.
 */
public class OffsetDataInputStream extends DataInputStream
{
	public OffsetDataInputStream(byte[] buffer, int offset)
	{
		super(new ByteArrayInputStream(buffer, offset, buffer.length - offset));
	}
}
