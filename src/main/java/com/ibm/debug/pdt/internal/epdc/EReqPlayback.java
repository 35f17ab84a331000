/*
 * Builds and parses the EPDC playback request (code 235), which starts, stops, updates or queries
 * playback. The fixed part holds a request type, an option count, a memory value and an offset to
 * EReqPlaybackOptions entries stored back to back. output writes the header and then each option
 * in order. getVarLen sums the sizes of the options. writeEPDC names the type and dumps memory and
 * options only for start and update.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Start, stop, update or query playback
 * 
 */
public class EReqPlayback extends EPDC_Request {

	private int fRequestType;
	private int fMemory;
	/**
	 * Starts empty so the length and output loops work when no options are given or parsed.
	 */
	private EReqPlaybackOptions[] fOptions = new EReqPlaybackOptions[0];
	/**
	 * 4 reserved, 4 type, 4 count, 4 memory, 4 offset and 32 reserved bytes make 52.
	 */
	private static final int FIXED_LENGTH = 52;

	EReqPlayback(byte[] byteBuffer,
			 DataInputStream dataInputStream,
			 EPDC_EngineSession engineSession
			 ) throws IOException
	{
		super(byteBuffer, dataInputStream, engineSession);

		dataInputStream.skipBytes(4); //reserved
		fRequestType = dataInputStream.readInt();
		int optionsLength = dataInputStream.readInt();
		fMemory = dataInputStream.readInt();
		int offset =  dataInputStream.readInt();
		if (offset != 0) {
			// A negative count gives an empty array, and the loop below then runs no times.
			fOptions = new EReqPlaybackOptions[Math.max(optionsLength, 0)];
			// All options share one stream, so each constructor continues where the previous one
			// stopped reading.
			DataInputStream dis = new OffsetDataInputStream(byteBuffer,offset);
			for(int i = 0; i < optionsLength; i++) {
				fOptions[i] = new EReqPlaybackOptions(byteBuffer, dis, engineSession);
			}
		}
		dataInputStream.skipBytes(32); //reserved
	}

	EReqPlayback(EPDC_EngineSession engineSession, int requestType) {
		this(engineSession, requestType, 0, null);
	}
	
	EReqPlayback(
				EPDC_EngineSession engineSession,
				int requestType,
				int memory,
				EReqPlaybackOptions[] options
				)
	{
		super(235, engineSession);
		fRequestType = requestType;
		fMemory = memory;
		if(options != null) {
			fOptions = options;
		}
	}
	
	int getFixedLen()
	{
		return super.getFixedLen()
			+ FIXED_LENGTH;
	}

	int getVarLen()
	{
		int result = super.getVarLen();
		for(EReqPlaybackOptions option : fOptions) {
			result += getTotalBytes(option);
		}
		return result;
	}

	void output(DataOutputStream dataOutputStream) throws IOException
	{
		super.output(dataOutputStream);

		// The options start right after the fixed part and the inherited variable data.
		int offset = (getFixedLen() + super.getVarLen());
		dataOutputStream.write(new byte[4]); //reserved
		dataOutputStream.writeInt(fRequestType);
		dataOutputStream.writeInt(fOptions.length);
		dataOutputStream.writeInt(fMemory);
		if (fOptions.length == 0) {
			dataOutputStream.writeInt(0x0);
		} else {
			dataOutputStream.writeInt(offset);
		}
		dataOutputStream.write(new byte[32]); //reserved
		for(EReqPlaybackOptions option : fOptions) {
			option.output(dataOutputStream);
		}
	}

	public void writeEPDC(DataOutputStream dataOutputStream) throws IOException
	{
		final EPDC_DumpUtils.NameVal[] PLAYBACK_REQUEST_TYPES = {
				new EPDC_DumpUtils.NameVal(1, "Start playback"),
				new EPDC_DumpUtils.NameVal(4, "Query playback"),
				new EPDC_DumpUtils.NameVal(3, "Update playback"),
				new EPDC_DumpUtils.NameVal(2, "Stop playback")
		};
		EPDC_DumpUtils.writeVariable(dataOutputStream, "RequestType", EPDC_DumpUtils.getAttrbuteName(PLAYBACK_REQUEST_TYPES,fRequestType));
		// Types 1 and 3 are start and update, the only ones whose memory and options are dumped.
		if(fRequestType == 1 || fRequestType == 3) {
			EPDC_DumpUtils.writeVariable(dataOutputStream, "Memory", fMemory);
			EPDC_DumpUtils.beginStructure(dataOutputStream,"Playback Options");
			for(int i = 0; i < fOptions.length; i++)
			{
				EPDC_DumpUtils.beginStructure(dataOutputStream,"Index["+i+"]");
				fOptions[i].writeEPDC(dataOutputStream);
				EPDC_DumpUtils.endStructure(dataOutputStream);
			}
			EPDC_DumpUtils.endStructure(dataOutputStream);
		} 
	}

	public String getDescription()
	{
		switch (fRequestType) {
		case 1:
			return "Start playback";
		case 2:
			return "Stop playback";
		case 4:
			return "Query playback";
		case 3:
			return "Update playback";
		default:
			return "**unknown playback type**";
		}
	}
}
