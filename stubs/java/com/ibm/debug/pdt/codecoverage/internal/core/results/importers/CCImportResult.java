// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCImportInfo;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResultModifier;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A result while importers fill it. Files are known by name, testcases by name and platform,
 * modules and parts by name.
 */
public class CCImportResult extends CCResult implements ICCImportResult
{
	private final Map<String, ICCImportTestcase> fTestcasesByName = new HashMap<String, ICCImportTestcase>();

	private final Map<String, ICCImportModule> fModules = new HashMap<String, ICCImportModule>();

	private final Map<String, ICCImportPart> fParts = new HashMap<String, ICCImportPart>();

	private final List<ICCImportInfo> fImports = new ArrayList<ICCImportInfo>();

	private long fElapsedTime = 0;

	private boolean fMerged = false;

	private boolean fIncomplete = false;

	/**
	 * @param name
	 *            Name of the result.
	 * @param modifier
	 *            The modifier that will be applied to the result, or null. The modifier returns
	 *            the result that importers fill, so this one does not consult it.
	 */
	public CCImportResult(String name, ICCResultModifier modifier)
	{
		super(name);
	}

	public ICCImportFile createFile(String name) throws CCImportException
	{
		ICCImportFile file = new CCImportFile(name, this);
		ICCImportFile existing = (ICCImportFile) fFiles.get(name);
		if (existing != null)
		{
			throw new CCFileExistsException(existing, file);
		}
		fFiles.put(name, file);
		return file;
	}

	public ICCImportTestcase getTestcase(String name, String platformID)
	{
		return fTestcasesByName.get(name + '\n' + platformID);
	}

	public ICCImportTestcase createTestcase(String name, String platformID) throws CCImportException
	{
		ICCImportTestcase existing = getTestcase(name, platformID);
		if (existing != null)
		{
			throw new CCDuplicateTestcaseException(existing);
		}
		ICCImportTestcase testcase = new CCImportTestcase(name);
		fTestcasesByName.put(name + '\n' + platformID, testcase);
		fTestcases.put(testcase.getID(), testcase);
		return testcase;
	}

	public ICCImportModule createModule(String name) throws CCImportException
	{
		ICCImportModule existing = fModules.get(name);
		if (existing != null)
		{
			throw new CCDuplicateModuleException(existing);
		}
		ICCImportModule module = new Module(name, this);
		fModules.put(name, module);
		return module;
	}

	public ICCImportPart createPart(String name, ICCImportModule module) throws CCImportException
	{
		ICCImportPart existing = fParts.get(name);
		if (existing != null)
		{
			throw new CCDuplicatePartException(existing);
		}
		ICCImportPart part = new Part(name, this, module);
		fParts.put(name, part);
		return part;
	}

	@Override
	public void removeTestcase(int id)
	{
		ICCTestcase testcase = getTestcase(id);
		fTestcasesByName.values().remove(testcase);
		super.removeTestcase(id);
	}

	public void addElapsedTime(long elapsedTime)
	{
		fElapsedTime += elapsedTime;
	}

	public void setLevel(ICCConstants.COVERAGE_LEVEL level)
	{
		fLevel = level;
	}

	public void setMerged()
	{
		fMerged = true;
	}

	public void setIncomplete()
	{
		fIncomplete = true;
	}

	/**
	 * @param importInfo
	 *            Record of one input read into the result.
	 */
	public void addImport(ICCImportInfo importInfo)
	{
		fImports.add(importInfo);
	}

	@Override
	public String toString()
	{
		return String.format("%s: %d files, %d testcases, %d ms%s%s %s", getName(), fFiles.size(), fTestcases.size(), //$NON-NLS-1$
				fElapsedTime, fMerged ? ", merged" : "", fIncomplete ? ", incomplete" : "", fImports); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	/**
	 * A module (program) of a compiled result.
	 */
	private static class Module extends CCAbstractTreeItem implements ICCImportModule
	{
		private boolean fHit = false;

		private boolean fDebuggable = false;

		Module(String name, ICCResult result)
		{
			super(name, result);
		}

		public void setHit()
		{
			fHit = true;
		}

		public void setDebuggable()
		{
			fDebuggable = true;
		}

		@Override
		public String toString()
		{
			return getName() + (fHit ? " hit" : "") + (fDebuggable ? " debuggable" : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
	}

	/**
	 * A part of a module and the files that belong to it.
	 */
	private static class Part extends CCAbstractTreeItem implements ICCImportPart
	{
		private final ICCImportModule fModule;

		private final List<ICCImportFile> fChildren = new ArrayList<ICCImportFile>();

		private boolean fDebuggable = false;

		private int fLanguage = CCImportUtilities.LANG_UNKNOWN;

		Part(String name, ICCResult result, ICCImportModule module)
		{
			super(name, result);
			fModule = module;
		}

		public void addChild(ICCImportFile file)
		{
			fChildren.add(file);
		}

		public void setDebuggable()
		{
			fDebuggable = true;
		}

		public void setLanguage(int language)
		{
			fLanguage = language;
		}

		@Override
		public String toString()
		{
			return String.format("%s of %s, language %d, %d files%s", getName(), fModule, fLanguage, fChildren.size(), //$NON-NLS-1$
					fDebuggable ? ", debuggable" : ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}
}
