// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * A thread of the debugged process ended; its fields are the engine's.
 */
public class ThreadEndedEvent
{
}
