// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.iseries;

import com.ibm.debug.pdt.codecoverage.internal.core.item.CCItemFactory;

/**
 * The item factory of IBM i engines. No creation that differs for IBM i is shown by the callers,
 * so it creates the items as the default factory does.
 */
public class CCItemFactoryiSeries extends CCItemFactory
{
}
