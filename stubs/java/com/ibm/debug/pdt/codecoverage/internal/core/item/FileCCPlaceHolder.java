// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;

/**
 * Stands for the files of a part that has none; it is written as a file with no local source.
 */
public class FileCCPlaceHolder extends FileCCItem
{
	public FileCCPlaceHolder(String name, PartCCItem partItem, CCData data)
	{
		super(name, partItem, data);
	}
}
