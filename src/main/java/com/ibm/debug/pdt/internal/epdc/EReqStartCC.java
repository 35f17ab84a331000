package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The start CC capture options
 */
public class EReqStartCC extends EPDC_Request
{

	/**
	 * Sets CC capture on per line basis.
	 */
	public static final byte LINE = 1;

	/**
	 * Sets CC capture on per flow basis.
	 */
	public static final byte FLOW = 2;

	/**
	 * Sets CC capture on per module basis.
	 */
	public static final byte MODULE = 3;

	/**
	 * Sets CC capture on per trace basis.
	 */
	public static final byte TRACE = 4;

	/*
	* For use in setting the fView
	*/

	/**
	 * Default view order
	 */
	public static final int DEFAULT = 1;

	/*
	 * Order by listing lines only
	 */

	public static final int LISTING_ONLY = 2;

	/**
	 * Order by source lines only
	 */
	public static final int SOURCE_ONLY = 3;

	/**
	 * Order by source and listing lines
	 */
	public static final int SOURCE_LISTING = 4;

	/**
	 * Shared zero-length default, so fFilters is never null and a count of 0 means no filters.
	 */
	public static final ECCFilter[] EMPTYFILTERS = new ECCFilter[0];

	/**
	 * CC capture granularity options
	 */
	private byte fLevel;

	/**
	 * Specify the order of the view
	 */
	private int fView;

	private ECCFilter[] fFilters = EMPTYFILTERS;

	/**
	 * Constructor
	 * @param level begin CC capture with specified resolution
	 * @param view order of the view
	 * @param filters the filters for the level of capture
	 */
	public EReqStartCC(byte level, int view, ECCFilter[] filters, EPDC_EngineSession session)
	{
		super(237, session);
		fLevel = level;
		// Only MODULE and TRACE are affected; LINE and FLOW pass through, and the view argument is
		// kept even when the level falls back.
		if (fLevel > FLOW && !session.isViewOrderSupported())
		{
			// if the session doesn't support
			// view ordering, then the
			// level falls back to LINE
			fLevel = LINE;
		}

		fView = view;
		// A null argument leaves EMPTYFILTERS in place, so callers may pass null for "no filters".
		if (filters != null)
		{
			fFilters = filters;
		}
	}

	EReqStartCC(byte buffer[], DataInputStream input, EPDC_EngineSession session) throws IOException
	{
		super(buffer, input, session);

		fLevel = input.readByte();
		// Three padding bytes after the level byte, matching the three zero bytes that output
		// writes.
		input.read(new byte[3]);

		fView = input.readInt();
		int numFilters = input.readInt();
		// Rejects a negative count, or one larger than the whole buffer, before it is used as an
		// array size.
		if (numFilters < 0 || numFilters > buffer.length)
		{
			throw new IOException("Invalid number of filters: " + numFilters); //$NON-NLS-1$
		}
		int offset = input.readInt();
		input.skipBytes(8); // terminating pointer
		// A zero offset means no filters were sent, so EMPTYFILTERS stays.
		if (offset != 0)
		{
			fFilters = new ECCFilter[numFilters];
			DataInputStream filters = new OffsetDataInputStream(buffer, offset);
			for (int i = 0; i < numFilters; i++)
			{
				fFilters[i] = new ECCFilter(buffer, filters, session);
			}
		}
	}

	/**
	 * Field order must match the reading constructor: level, 3 pad bytes, view, count, then the
	 * offset or 0.
	 */
	void output(DataOutputStream output) throws IOException
	{
		super.output(output);
		output.writeByte(fLevel);
		output.write(new byte[3]);
		output.writeInt(fView);
		output.writeInt(fFilters.length);
		if (fFilters.length > 0)
		{
			// output terminated pointer to array of filters
			int offset = getFixedLen() + super.getVarLen();
			output.writeInt(offset);
		}
		else
		{
			// empty filters
			output.writeInt(0);
		}
		output.write(new byte[8]); // terminating pointer
		for (ECCFilter filter : fFilters)
		{
			filter.output(output);
		}
	}

	int getFixedLen()
	{
		// 8 + 4 + 4 + 8 = 24 bytes on top of the base; output's filter offset depends on this sum.
		return super.getFixedLen() + 8 + 4 + 4 + 8;
	}

	int getVarLen()
	{
		int len = super.getVarLen();
		// Each filter adds its own total size; an empty array adds nothing.
		for (ECCFilter filter : fFilters)
		{
			len += filter.getTotalBytes();
		}
		return len;
	}

	public void writeEPDC(DataOutputStream output) throws IOException
	{
		EPDC_DumpUtils.writeVariable(output, "CC Level", fLevel); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "View number", fView); // $NON-NLS-1$
		EPDC_DumpUtils.writeVariable(output, "Number of Filters", fFilters.length); //$NON-NLS-1$
		if (fFilters.length > 0)
		{
			EPDC_DumpUtils.beginStructure(output, "Filters"); // $NON-NLS-1$
			EPDC_DumpUtils.endStructure(output);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC#getDescription()
	 */
	public String getDescription()
	{
		return "Start CC capture"; //$NON-NLS-1$ 
	}
}
