/*
 * Decodes a line attribute record: part, view and view-file ids read in order, then offsets into
 * byteBuffer for the lines attribute string and an optional message. getLinesAttribute rewrites
 * the string for iSeries engine sessions before returning it, and writeEPDC dumps the ids together
 * with the string.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdNumberList extends EPDC_Structures
{
  private int fPartId;
  private int fViewId;
  private int fViewFileId;
  private EExtString fLinesAttribute;
  private EStdMessage fMessage;
  
  public EStdNumberList(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession parm) throws IOException
  {
	super(parm);
	
    fPartId = dis.readInt();
    fViewId = dis.readInt();
    fViewFileId = dis.readInt();
    int offset = dis.readInt();
    fLinesAttribute = new EExtString( new OffsetDataInputStream( byteBuffer, offset ), parm );
    
    offset = dis.readInt();
    // A zero offset means no message was sent, leaving fMessage null.
    if (offset != 0)
    {
      fMessage = new EStdMessage( byteBuffer, new OffsetDataInputStream( byteBuffer, offset ), parm );
    }
  }
  
  public int    getPartId()             { return fPartId; }
  public int    getViewId()             { return fViewId; }
  public int    getViewFileId()         { return fViewFileId; }
  public String getLinesAttribute()     
  {
	boolean temp = getEPDCEngineSession().isiSeriesEngine();
	
	// This is for ILE only
	if ( temp )	
	{
		// The rewrite replaces fLinesAttribute itself, so later calls and writeEPDC see the new
		// value; once it starts with '#', further calls leave it alone.
		String tempLines = fLinesAttribute.toString();

		// Add # if not already present
		if ( !tempLines.isEmpty() && !tempLines.startsWith("#") )
		{	
			// For example "xaxb" becomes "#a#b", since matching characters further in are swapped
			// as well.
			char sourceChar = fLinesAttribute.toString().charAt(0);
			char targetChar = '#';
			
			// replace every occurrence of the leading character
			String newLines = tempLines.replace(sourceChar, targetChar);
			fLinesAttribute = new EExtString(newLines, getEPDCEngineSession());
		}
	}
	  
	return fLinesAttribute == null ?  "!NULL!" : fLinesAttribute.toString(); 
  }
  public EStdMessage getMessage() { return fMessage; }
  
  @Override
  public void writeEPDC(DataOutputStream dos) throws IOException 
  {
	   EPDC_DumpUtils.writeVariable(dos, String.format("P:%d V:%d VF:%d", fPartId, fViewId, fViewFileId), fLinesAttribute.toString());
	   
	   if ( fMessage != null )
		   fMessage.writeEPDC(dos);
  }

  @Override
  public String getDescription() 
  {
	   return "Line attribute";
  }
}
