/*
 * Builds and parses a version request that adds a user ID and password to the EReqVersion fields,
 * each sent as a string located by an offset. The fixed part holds the two offsets, and either is
 * zero when its string is absent. output writes both offsets first and then the strings in the
 * same order, so a reader can find them.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Version request to the EPDC engine that also carries a user ID and password.
 */
public class EReqVersionSecure extends EReqVersion
{

	private EStdString fUserId;
	private EStdString fPassword;

	/**
	 * Constructor
	 * @param uiVersion EPDC version number
	 */
	public EReqVersionSecure(int uiVersion, String userId, String password, EPDC_EngineSession session)
	{
		super(uiVersion, session);
		// Overwrites the request code that the superclass constructor set, so this assignment must
		// follow the super call.
		_request_code = 79;
		assert userId != null && password != null;
		fUserId = new EStdString(userId, session);
		fPassword = new EStdString(password, session);
	}

	public EReqVersionSecure(byte buffer[], DataInputStream input, EPDC_EngineSession session)
			throws IOException
	{
		super(buffer, input, session);

		int off;
		// A zero offset means the string was not sent, so the field stays null; the user ID offset
		// is read before the password offset.
		if ((off = input.readInt()) != 0)
		{
			fUserId = new EStdString(new OffsetDataInputStream(buffer, off), session);
		}
		if ((off = input.readInt()) != 0)
		{
			fPassword = new EStdString(new OffsetDataInputStream(buffer, off), session);
		}
	}

	String getUserId()
	{
		return fUserId.toString();
	}

	String getPassword()
	{
		return fPassword.toString();
	}

	void output(DataOutputStream output) throws IOException
	{
		super.output(output);
		// The user ID string begins after the fixed part and the parent's variable data. Adding
		// the amount returned for it gives the password's start, so the strings below must be
		// written in this same order.
		int varLenOff = getFixedLen() + super.getVarLen();
		varLenOff += writeOffsetOrZero(output, varLenOff, fUserId);
		writeOffsetOrZero(output, varLenOff, fPassword);
		if (fUserId != null)
			fUserId.output(output);
		if (fPassword != null)
			fPassword.output(output);
	}

	int getFixedLen()
	{
		return 20;
	}

	int getVarLen()
	{
		return super.getVarLen() + getTotalBytes(fUserId) + getTotalBytes(fPassword);
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDCLogger#writeEPDC(java.io.DataOutputStream)
	 */
	public void writeEPDC(DataOutputStream output) throws IOException
	{
		super.writeEPDC(output);
		EPDC_DumpUtils.writeVariable(output, "User ID", fUserId); // $NON-NLS-1$
		// the password is masked so it never appears in the dump
		EPDC_DumpUtils.writeVariable(output, "Password", "********"); // $NON-NLS-1$ //$NON-NLS-2$
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.pdt.internal.epdc.EPDC#getDescription()
	 */
	public String getDescription()
	{
		return "EPDC secure version"; //$NON-NLS-1$
	}
}
