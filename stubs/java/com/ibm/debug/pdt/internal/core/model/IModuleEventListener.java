// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * Listens to the events of a module; the events are the engine's.
 */
public interface IModuleEventListener
{
}
