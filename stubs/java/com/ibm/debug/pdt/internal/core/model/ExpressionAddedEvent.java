// Stand-in for the debug engine model (a host program, not rebuilt): a plain stand-in with the members the first-commit files call.
package com.ibm.debug.pdt.internal.core.model;

/**
 * An expression was added to a monitor; its fields are the engine's.
 */
public class ExpressionAddedEvent
{
}
