// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * Stands for the functions of a file that has none: a function with no lines.
 */
public class FunctionCCPlaceHolder extends FunctionCCItem
{
	public FunctionCCPlaceHolder(FileCCItem fileItem, CCData data)
	{
		super(fileItem.getName(), 0, -1, fileItem, data);
	}
}
