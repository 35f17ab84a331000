/*
 * Builds and parses the EPDC request (code 46) to attach to a process. The layout depends on the
 * EPDC version and the session. Before 308 the process id is a plain int in the fixed part, and
 * from 308 it is a string reached by offset. A dominant-language byte appears above 305, and a
 * view-order string is included only when the session supports view order. The parsing
 * constructor, getFixedLen and output check these conditions in the same order, and the strings
 * follow the fixed part as process id, path, view order.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqProcessAttach extends EPDC_Request
{
  private EStdString _processId = null;
  private EStdString _processPath;
  private int        _eventHandlerId;
  private byte       _dominantLanguage; 
  private EStdString fViewOrder; 

  /**
   * Process id or its offset, path offset, 4 reserved bytes and the event handler id, 4 bytes
   * each.
   */
  private static final int FIXED_LENGTH = 16;

  EReqProcessAttach(byte[] byteBuffer, DataInputStream dataInputStream, EPDC_EngineSession engineSession) throws IOException
  {
    super(byteBuffer, dataInputStream, engineSession);

	int offset;
	if(getEPDCVersion() < 308) { 
		// The old int form is kept as decimal text, so 1234 becomes "1234".
		_processId = new EStdString(Integer.toString(dataInputStream.readInt()), engineSession);
	} else {
		if((offset = dataInputStream.readInt()) != 0)
		{
			_processId = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession);
		}
	}
      
    if((offset = dataInputStream.readInt()) != 0)
    {
      _processPath = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession);
    }
      
    dataInputStream.skipBytes(4);
    
    _eventHandlerId = dataInputStream.readInt();
    
    if(getEPDCVersion() > 305)
    {
      _dominantLanguage = dataInputStream.readByte();
    }
    
    if(getEPDCEngineSession().isViewOrderSupported()) {
      // Three reserved bytes follow the language byte, before the view order offset.
      dataInputStream.skipBytes(3);
      if((offset = dataInputStream.readInt()) != 0) {
    	  fViewOrder = new EStdString(new OffsetDataInputStream(byteBuffer, offset), engineSession);
      }
    }

  }

  public EReqProcessAttach(String       processId,
                           String       processPath,
                           int          eventHandlerID,
                           byte         dominantLanguage,
                           EPDC_EngineSession engineSession,
                           int          []viewOrder)
  {
    super(46, engineSession);

    if(processId != null)
    {
      _processId = new EStdString(processId, engineSession);
    }
   
    if (processPath != null)
    {
      _processPath = new EStdString(processPath, engineSession);
    }
    _eventHandlerId  = eventHandlerID;
    _dominantLanguage= dominantLanguage;
    fViewOrder = initViewOrderRequest(viewOrder, engineSession);
  }

  int getFixedLen()
  {
    if(getEPDCVersion() > 305)
    {
      // Above 305 the language byte adds 1, and view order adds 3 reserved bytes plus a 4-byte
      // offset, so 16 grows to 17 or 24.
      return FIXED_LENGTH + super.getFixedLen() + 1 + (getEPDCEngineSession().isViewOrderSupported() ? 7 : 0);
    }
    else
    {
      return FIXED_LENGTH + super.getFixedLen();
    }
  }

  int getVarLen()
  {
	  int total = 0;
      total += super.getVarLen() + getTotalBytes(_processPath);

      if(getEPDCVersion() > 307)
      {
    	  total += getTotalBytes(_processId) + getTotalBytes(fViewOrder);
      }

      return total;
  }

  void output(DataOutputStream dataOutputStream) throws IOException
  {
    super.output(dataOutputStream);

    // Strings start after the fixed part and the inherited variable data; each writeOffsetOrZero
    // result is added so the next string's offset lands after the previous one.
    int offset = (getFixedLen() + super.getVarLen());

    if(getEPDCVersion() < 308) 
    { 
      int pid = 0;
      if(_processId != null) {
        String tempPid = _processId.toString();
        try {
          pid = Integer.parseInt(tempPid);
        } catch (NumberFormatException exception) {
          //Ignore failure to convert pid, 0 is sent instead
          pid = 0;
        }
      }
      dataOutputStream.writeInt(pid);
    }
    else 
    { 
      offset += writeOffsetOrZero(dataOutputStream,offset,_processId);
    }
    
    offset += writeOffsetOrZero(dataOutputStream, offset,_processPath);

    dataOutputStream.writeInt(0);
    dataOutputStream.writeInt(_eventHandlerId);
    
    if(getEPDCVersion() > 305)
    {
      dataOutputStream.writeByte(_dominantLanguage);
    }

    if(getEPDCEngineSession().isViewOrderSupported()) {
    	dataOutputStream.write(new byte[3]); //reserved
    	if(fViewOrder != null) {
    		offset += writeOffsetOrZero(dataOutputStream, offset, fViewOrder);
    	} else {
    		dataOutputStream.writeInt(0);
    	}
    }
    
    // The string process id is written only from version 308, matching the offset written above.
    if(getEPDCVersion() > 307)
    {
      if(_processId != null) {
    	  _processId.output(dataOutputStream);
      }
    }
    
    if(_processPath != null) {
    	_processPath.output(dataOutputStream);
    }
    
    if(fViewOrder != null) {
    	fViewOrder.output(dataOutputStream);
    }
  }

  public void writeEPDC(DataOutputStream dataOutputStream) throws IOException
  {
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Process_ID", _processId);
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Process_Path", _processPath);
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Event_Handler_ID", _eventHandlerId);
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Dominant_Language", _dominantLanguage);
    EPDC_DumpUtils.writeVariable(dataOutputStream, "Updated view order", fViewOrder);
  }

  public String getDescription()
  {
    return "Attach to a process (305)";
  }
}
