/*
 * Holds one playback option: an integer id, an on/off flag sent as the int 1 or 0, and an optional
 * string reached by offset. Instances are read from an EReqPlayback's offset stream or built from
 * values. When built from a string list, the items are joined with commas before the string is
 * stored. output writes the fixed part and writeEPDC dumps the fields.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Options for PLAYBACK structure. ID represents 4 byte integer 
 * from Playback options where set or not is represented by boolean value.
 *
 */
public class EReqPlaybackOptions extends EPDC_Structures {

	/**
	 * 4 bytes of id, 4 of flag, 4 of string offset and 32 reserved.
	 */
	private static final int FIXED_LENGTH = 44;

	private int fId;
	private int fBoolValue;
	private EStdString fStringValue;

	public static final char LIST_ITEM_SEPERATOR = ',';

	/**
	 * Puts the separator between items but not after the last, so {"a","b"} gives "a,b", an empty
	 * array gives "" and null stays null.
	 */
	private static String getStringFromList(String[] list) {
		if(list != null) {
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < list.length; i++) {
				if(i > 0)
					sb.append(LIST_ITEM_SEPERATOR);
				sb.append(list[i]);
			}
			return sb.toString();
		}
		return null;
	}
	
	public EReqPlaybackOptions(byte[] byteBuffer,
			 DataInputStream dataInputStream,
			 EPDC_EngineSession engineSession
			 ) throws IOException
	{
		super(byteBuffer, dataInputStream, engineSession);
		fId = dataInputStream.readInt();
		fBoolValue = dataInputStream.readInt();
		int offset = dataInputStream.readInt();
		// Only a positive offset is followed, so zero or a negative value leaves the string null.
		if(offset > 0)
			fStringValue = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession);
		dataInputStream.read(new byte[32]); //read reserved
	}

	public EReqPlaybackOptions(
			EPDC_EngineSession engineSession,
			int setting,
			boolean boolValue)
	{
		this(engineSession, setting, boolValue, (String) null);
	}

	public EReqPlaybackOptions(
			EPDC_EngineSession engineSession,
			int setting,
			boolean boolValue,
			String string)
	{
		super(engineSession);
		fId = setting;
		fBoolValue = boolValue ? 1 : 0;
		fStringValue = new EStdString(string, engineSession);
	}
	
	public EReqPlaybackOptions(
			EPDC_EngineSession engineSession,
			int setting,
			boolean boolValue,
			String[] list)
	{
		this(engineSession, setting, boolValue, getStringFromList(list));
	}

	int getFixedLen()
	{
		return super.getFixedLen() + FIXED_LENGTH;
	}

	private String getString() {
		return (fStringValue != null) ? fStringValue.toString() : null;
		
	}

	int getVarLen()
	{
		int result = super.getVarLen();
		result += getTotalBytes(fStringValue);
		return result;
	}

	/**
	 * Only the exact value 1 counts as set, and any other int read from the wire reports false.
	 */
	public boolean isSet() {
		if (fBoolValue == 1) return true;
		return false;
	}
	
	void output(DataOutputStream dataOutputStream) throws IOException
	{
		dataOutputStream.writeInt(fId);
		dataOutputStream.writeInt(fBoolValue);
		// The offset passed in is this option's own fixed length.
		writeOffsetOrZero(dataOutputStream, getFixedLen(),fStringValue);
		dataOutputStream.write(new byte[32]); //reserved
	}

	public void writeEPDC(DataOutputStream dataOutputStream) throws IOException
	{
		EPDC_DumpUtils.writeVariable(dataOutputStream, "Playback_Option_Id", fId);
		EPDC_DumpUtils.writeVariable(dataOutputStream, "Playback_Option_boolean", isSet());
		if(fStringValue != null) {
			EPDC_DumpUtils.writeVariable(dataOutputStream, "Playback_Option_string", getString());
		}
	}

	public String getDescription()
	{
		return "Playback options";
	}
}
