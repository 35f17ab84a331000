/*
 * Builds the EPDC request (code 15) for the stack information of one thread and frame, and parses
 * it back for dumping. The body is two 4-byte ints: the thread id and a frame identifier taken
 * from the stack entry.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqStackBuildView extends EPDC_Request
{
  private int     _threadID;
  private ERepGetNextStackEntry _stackEntry = null;

  private int     _stackFrameID;

  private static final int FIXED_LENGTH = 8;

  public EReqStackBuildView(int threadID,
                            ERepGetNextStackEntry stackEntry,
                            EPDC_EngineSession engineSession)
  {
    super(15, engineSession);

    _threadID = threadID;
    _stackEntry = stackEntry;
  }

  void output(DataOutputStream dataOutputStream) throws IOException
  {
    super.output(dataOutputStream);

    dataOutputStream.writeInt(_threadID);
    // A stack entry is required, so only requests built by the public constructor can be written;
    // when the entry's session uses indexes, the index replaces the id.
    int id = _stackEntry.getId();
    if(_stackEntry.getEPDCEngineSession().useStackEntryIndex()) {
    	id = _stackEntry.getIndex();
    }
    dataOutputStream.writeInt(id);
  }

  EReqStackBuildView(byte[] byteBuffer, DataInputStream dataInputStream, EPDC_EngineSession engineSession) throws IOException
  {
    super(byteBuffer, dataInputStream, engineSession);

    _threadID = dataInputStream.readInt();
    _stackFrameID = dataInputStream.readInt();
  }

  private int getStackFrameID() {
	  // Parsed requests have no stack entry, so the id read from the buffer is used.
	  if(_stackEntry == null) {
		  return _stackFrameID;
	  }  else {
		  return _stackEntry.getId();
	  }
  }

  int getFixedLen()
  {
    return FIXED_LENGTH + super.getFixedLen();
  }

  public void writeEPDC(DataOutputStream dataOutputStream) throws IOException
  {
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Thread ID",        _threadID);
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Stack_Frame_ID",   getStackFrameID());
  }

  public String getDescription()
  {
    return "Get stack information";
  }
}
