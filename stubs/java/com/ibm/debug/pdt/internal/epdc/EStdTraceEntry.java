// Stand-in for the debug engine's EPDC session and codec (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.epdc;

/**
 * An entry of a trace capture; its fields belong to the engine.
 */
public class EStdTraceEntry
{
}
