/*
 * Decodes one flow point record from the engine's reply. It reads a type byte, three filler bytes,
 * the id and the first and last lines in order, then two offsets into the whole reply buffer for
 * the signature string and an optional message. The offsets are read through separate streams on
 * byteBuffer, so dis moves only through the fixed fields. Accessors expose the decoded values, and
 * writeEPDC dumps them in readable form.
 */
package com.ibm.debug.pdt.internal.epdc;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class EStdFlowPoint extends EPDC_Structures
{
  public enum TYPE
  {
	  UNKNOWN, ENTRY, PARAGRAPH
  }
	
  private TYPE fType;
  private int fId;
  private int fFirstLine;
  private int fLastLine;
  private EStdString fSignature;
  private EStdMessage fMessage;
  
  private final static byte ENTRY = 1;
  private final static byte PARAGRAPH = 2;
  
  public EStdFlowPoint(byte[] byteBuffer, DataInputStream dis, EPDC_EngineSession parm) throws IOException
  {
	super(parm);
	
    // Any byte other than ENTRY (1) or PARAGRAPH (2) maps to UNKNOWN rather than failing the read.
    int flowField = dis.readByte();
    switch(flowField)
    {
	case ENTRY:
		fType = TYPE.ENTRY;
		break;

	case PARAGRAPH:
		fType = TYPE.PARAGRAPH;
		break;

	default:
		fType = TYPE.UNKNOWN;
		break;
    }
    
    // skip 3 flow filler bytes
    dis.skipBytes(3);
    
    fId = dis.readInt();
    fFirstLine = dis.readInt();
    fLastLine = dis.readInt();
    
    int offset = dis.readInt();
    fSignature = new EStdString( new OffsetDataInputStream( byteBuffer, offset ), parm );
    
    offset = dis.readInt();
    // A zero offset means the record has no message, so fMessage stays null; getMessage then
    // returns null and writeEPDC skips it.
    if (offset != 0)
    {
      fMessage = new EStdMessage( byteBuffer, new OffsetDataInputStream( byteBuffer, offset ), parm ); 
    }

  }
  
  public int    getId()        	  { return fId; }

  public String getSignature() 
  {
    String signature = fSignature.toString();
       // A signature such as "main" is returned as "main()", while "main(int)" already ends in ")"
       // and is left unchanged.
       if (signature.endsWith( ")" ) == false) {
         signature = signature + "()";
       }
    return signature;
  }
  public int    getFirstLine()     { return fFirstLine; }
  public int    getLastLine()      { return fLastLine; }
  public EStdMessage getMessage()  { return fMessage; }
  public TYPE getType()  			{ return fType; }
  
  public boolean isEntry() {
	if (fType == TYPE.ENTRY)
	{
		return true;
	}
	
	return false;
  }
  
  @Override
  public void writeEPDC(DataOutputStream dataOutputStream) throws IOException
  {	 
	  EPDC_DumpUtils.writeVariable(dataOutputStream, String.format("%s ID=%d First/Last=%d/%d",fType.toString(), fId, fFirstLine, fLastLine), fSignature);
	  if ( fMessage != null )
		  fMessage.writeEPDC(dataOutputStream);
  }
  
  @Override
  public String getDescription() 
  {
	  return "Flow Point";
  }
}
