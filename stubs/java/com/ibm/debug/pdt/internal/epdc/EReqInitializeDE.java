// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * The request that starts a session with the engine. Its fields and request code belong to the
 * engine and are not sent by this stand-in.
 */
public class EReqInitializeDE extends EPDC_Request
{
	public EReqInitializeDE(byte dominantLanguage, String productPrefix, String arguments, String remoteSearchPath,
			EPDC_EngineSession session)
	{
		super(0, session);
	}
}
