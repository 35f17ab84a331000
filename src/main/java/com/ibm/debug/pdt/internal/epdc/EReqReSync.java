/*
 * Sends the initialize request's body with request code 78, replacing the code set by the
 * inherited constructor, to ask the engine to resynchronize.
 */
package com.ibm.debug.pdt.internal.epdc;

public class EReqReSync extends EReqInitializeDE
{
  public EReqReSync(
                    byte   dominantLanguage,
                    String productPrefix,
                    String DEArguments,
                    String remoteSearchPath,
                    EPDC_EngineSession engineSession)
  {
    super(dominantLanguage, productPrefix, DEArguments, 
          remoteSearchPath, engineSession);
    _request_code = 78;
  }
   public String getDescription()
   {
      return "Resync with the debug engine"; 
   }
}
