/*
 * Builds and parses the EPDC request (code 40) that asks the engine for one thread's local
 * variables in a stack frame. The request carries a thread id and a frame id. When the session
 * supports local filters, it also carries a list of active filter ints, reached by an offset. One
 * constructor decodes a received buffer and the other takes its values from a stack entry.
 * getFixedLen, getVarLen and output must agree on the same layout, and writeEPDC dumps the fields
 * as text.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EReqLocalVariable extends EPDC_Request
{
  private int     _threadID;
  /**
   * Chooses both the wire layout and the dump format, and is set from the session in each
   * constructor.
   */
  private boolean _activeFiltersEnabled = false;
  private int[]   _activeLocalFilters;
  private int     _stackFrameID;
  
  /**
   * Only the public constructor sets this; while it is null, output sends frame id 0.
   */
  private ERepGetNextStackEntry _stackEntry = null;
  
  EReqLocalVariable(byte[] byteBuffer, DataInputStream dataInputStream, EPDC_EngineSession engineSession) throws IOException
  {
    super(byteBuffer, dataInputStream, engineSession);
    
    _threadID = dataInputStream.readInt();
    _stackFrameID =  dataInputStream.readUnsignedShort();
    // The assignment inside the condition records filter support, so later length and output calls
    // use the layout that was parsed.
    if(_activeFiltersEnabled = getEPDCEngineSession().supportsLocalFilters())
    {
      // Includes the appropriate active/inactive filter variables
      int numFilters  = dataInputStream.readUnsignedShort();
      int filterOffset = dataInputStream.readInt(); 
      
      _activeLocalFilters = new int[numFilters];
      
      // A zero offset means no list was sent, and the array then keeps numFilters zeros.
      if(filterOffset != 0)
      {
        DataInputStream stream = new OffsetDataInputStream(byteBuffer, filterOffset);
        
        for(int i=0; i<numFilters; i++)
        {
          _activeLocalFilters[i] = stream.readInt();
        }
        stream.close();
      }
    }
  }
  
  public EReqLocalVariable(int     threadID,
                           ERepGetNextStackEntry stackEntry, 
                           int []  activeLocalFilters,
                           EPDC_EngineSession engineSession)
  {
    super(40, engineSession);
    
    _threadID       = threadID;
    _stackEntry = stackEntry;
    
    _activeFiltersEnabled = getEPDCEngineSession().supportsLocalFilters();
    _activeLocalFilters = activeLocalFilters;
  }

  int getFixedLen()
  {
    if(_activeFiltersEnabled)
    {
      // 4 bytes of thread id, 2 of frame id, 2 of filter count and 4 of filter offset give 12, and
      // without filters only the first 6 remain.
      return 12 + super.getFixedLen();
    }
    else
    {
      return 6 + super.getFixedLen();
    }
  }

  int getVarLen()
  {
    if(_activeFiltersEnabled)
    {
      // Each filter is one 4-byte int, so 3 filters add 12 bytes.
      return super.getVarLen() + 4 * _activeLocalFilters.length;
    }
    else
    {
      return super.getVarLen();
    }
  }

  void output(DataOutputStream dataOutputStream) throws IOException
  {
    super.output(dataOutputStream);
    dataOutputStream.writeInt(_threadID);
    if(_stackEntry == null) {
    	dataOutputStream.writeShort(0);
    } else {
    	//  stack entry id
    	if(getEPDCVersion() > 308) {
    		dataOutputStream.writeShort(_stackEntry.getId());
    	} else {
    		//   older versions may use the index value
    		if(getEPDCEngineSession().useStackEntryIndex()) {
    			dataOutputStream.writeShort(_stackEntry.getIndex());
    		} else {
    			dataOutputStream.writeShort(_stackEntry.getId());
    		}
    	}
    }
    
    if(_activeFiltersEnabled)
    {
      dataOutputStream.writeShort(_activeLocalFilters.length);

      // An empty list sends offset 0, which the parser treats as no list and reads no ints.
      if(_activeLocalFilters.length == 0)
      {
        dataOutputStream.writeInt(0);
      }
      else
      {
        int offset = getFixedLen();
      
        dataOutputStream.writeInt(offset);
      
        for(int i=0; i<_activeLocalFilters.length; i++)
        {
          dataOutputStream.writeInt(_activeLocalFilters[i]);
        }
      }
    }
  }

  public void writeEPDC(DataOutputStream dataOutputStream) throws IOException
  {
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Thread ID", _threadID);
    EPDC_DumpUtils.writeVariable(dataOutputStream,"Stackframe ID", _stackFrameID);
    
    if (_activeFiltersEnabled)
    {
      EPDC_DumpUtils.beginStructure(dataOutputStream,"Filter_List");
      
      for(int i=0; i<_activeLocalFilters.length; i++)
      {
        EPDC_DumpUtils.writeVariable(dataOutputStream,"Index["+i+"]", _activeLocalFilters[i]);
      }
      
      EPDC_DumpUtils.endStructure(dataOutputStream);
    }
    else
    {
      EPDC_DumpUtils.writeVariable(dataOutputStream,"Filter_List", "NULL");
    }
  }

  public String getDescription()
  {
    return "Monitor local variables";
  }
}
