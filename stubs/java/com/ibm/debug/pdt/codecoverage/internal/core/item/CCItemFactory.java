// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Module;
import com.ibm.debug.pdt.internal.core.model.Part;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

/**
 * Creates the items of a live collection.
 */
public class CCItemFactory
{
	public ModuleCCItem createModule(Module module, CCData data)
	{
		return new ModuleCCItem(module, data);
	}

	public PartCCItem createPart(Part part, ModuleCCItem moduleItem, CCData data) throws EngineConnectionException
	{
		return new PartCCItem(part, moduleItem, data);
	}

	/**
	 * @return A file whose coverage the engine collects itself when it supports enhanced code
	 *         coverage, else a file covered through breakpoints.
	 */
	public FileCCItem createFile(ViewFile viewFile, PartCCItem partItem, CCData data) throws EngineConnectionException
	{
		if (data.supportsEnhancedCC())
		{
			return new FileECCItem(viewFile, partItem, data);
		}
		return new FileCCItem(viewFile, partItem, data);
	}

	public FunctionCCItem createFunction(Function function, FileCCItem fileItem, CCData data) throws EngineConnectionException
	{
		return new FunctionCCItem(function, fileItem, data);
	}

	public FunctionCCItem createFunction(int id, CCLanguageEntryPoint entryPoint, FileCCItem fileItem, CCData data)
	{
		return new FunctionCCItem(id, entryPoint, fileItem, data);
	}

	/**
	 * @return A function, named after its file, over lines that belong to no function.
	 */
	public FunctionCCItem createFunction(int firstLine, int lastLine, ViewFile viewFile, FileCCItem fileItem, CCData data)
	{
		return new FunctionCCItem(fileItem.getName(), firstLine, lastLine, fileItem, data);
	}
}
