/*
 * Checks the bytes that a start-coverage request writes, and that a request read back from those
 * bytes writes them again unchanged. Each test builds a request, serializes it through write, and
 * reads the fields back in the order they were written. Two sessions are used: one that reports
 * view order support and the plain one. The tests compare the level that ends up in the bytes
 * under each session.
 */
package com.ibm.debug.pdt.internal.epdc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.Test;

/**
 * The request that starts a code coverage capture, as it is written to the engine.
 */
class EReqStartCCTest
{
	/**
	 * Serializes the request into memory and first checks that the size the request reports
	 * matches the bytes it actually wrote. A request whose fields disagree with its byte count
	 * fails here, before any field is read back.
	 */
	private static DataInputStream write(EPDC_Request request) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		request.output(new DataOutputStream(bytes));
		assertEquals(request.getTotalBytes(), bytes.size());
		return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
	}

	@Test
	void requestHoldsLevelViewAndNoFiltersInOrder() throws Exception
	{
		// Overriding isViewOrderSupported to true keeps the requested level as given. With the
		// plain session, levelFallsBackToLineWithoutViewOrder shows that the level is replaced.
		EPDC_EngineSession session = new EPDC_EngineSession()
		{
			@Override
			public boolean isViewOrderSupported()
			{
				return true;
			}
		};

		DataInputStream in = write(new EReqStartCC(EReqStartCC.MODULE, EReqStartCC.SOURCE_LISTING, null, session));

		assertEquals(237, in.readInt());
		// The 32 here equals the whole length this test reads: 4 + 4 + 1 + 3 + 4 + 4 + 4 + 8.
		assertEquals(32, in.readInt());
		assertEquals(EReqStartCC.MODULE, in.readByte());
		// The OR is zero only when all three bytes after the one-byte level are zero.
		assertEquals(0, in.readByte() | in.readByte() | in.readByte());
		assertEquals(EReqStartCC.SOURCE_LISTING, in.readInt());
		// With a null filter array, both the filter count and the int after it are zero.
		assertEquals(0, in.readInt());
		assertEquals(0, in.readInt());
		assertEquals(0L, in.readLong());
	}

	@Test
	void filtersFollowTheFixedPartAtTheirOffset() throws Exception
	{
		EPDC_EngineSession session = new EPDC_EngineSession();
		DataInputStream in = write(new EReqStartCC(EReqStartCC.LINE, EReqStartCC.DEFAULT, new ECCFilter[] { new ECCFilter(session) }, session));

		// Skips the two leading ints (8 bytes), then the level byte with its three zero bytes and
		// the view int (another 8).
		in.skipBytes(8 + 8);
		assertEquals(1, in.readInt());
		assertEquals(32, in.readInt());
		assertEquals(0L, in.readLong());
		// Nothing follows the last long, so this one filter adds no bytes past the 32 the stream
		// holds.
		assertEquals(0, in.available());
	}

	@Test
	void aRequestReadFromTheEngineIsWrittenBackWithItsFilters() throws Exception
	{
		EPDC_EngineSession session = new EPDC_EngineSession();
		byte[] sent = write(new EReqStartCC(EReqStartCC.LINE, EReqStartCC.DEFAULT, new ECCFilter[] { new ECCFilter(session) }, session)).readAllBytes();

		// Builds the request from the same bytes twice: once as an array and once as a stream over
		// them.
		EReqStartCC read = new EReqStartCC(sent, new DataInputStream(new ByteArrayInputStream(sent)), session);

		// An exact byte match means the count, offset and filter read in are all written back out.
		assertArrayEquals(sent, write(read).readAllBytes());
	}

	@Test
	void levelFallsBackToLineWithoutViewOrder() throws Exception
	{
		// The plain session does not claim view order support, so TRACE is expected to come out as
		// LINE while LISTING_ONLY is kept.
		DataInputStream in = write(new EReqStartCC(EReqStartCC.TRACE, EReqStartCC.LISTING_ONLY, null, new EPDC_EngineSession()));

		in.skipBytes(8);
		assertEquals(EReqStartCC.LINE, in.readByte());
		in.skipBytes(3);
		assertEquals(EReqStartCC.LISTING_ONLY, in.readInt());
	}
}
