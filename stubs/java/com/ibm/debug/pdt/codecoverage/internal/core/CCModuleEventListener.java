// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.internal.core.model.IModuleEventListener;

/**
 * Listens to the events of the modules of a collection. The module events are the engine's, and
 * none is handled here.
 */
public class CCModuleEventListener implements IModuleEventListener
{
	public CCModuleEventListener(CCData data)
	{
	}
}
