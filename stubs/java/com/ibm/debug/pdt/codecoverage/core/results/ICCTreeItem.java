// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.core.results;

/**
 * An element of a result: a file or a flow point.
 */
public interface ICCTreeItem extends ICCBase
{
	/**
	 * @return The result this item belongs to.
	 */
	public ICCResult getResult();

	/**
	 * Remove the hits of a testcase from this item.
	 *
	 * @param id
	 *            Id of the testcase.
	 */
	public void removeTestcase(int id);
}
