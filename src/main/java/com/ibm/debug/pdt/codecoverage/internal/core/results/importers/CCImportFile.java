/*
 * Import-side view of a covered file: setters fill the protected fields inherited from CCFile as
 * an importer reads its data. addLines records executable lines, and addHitLines records hit lines
 * both for the file as a whole and per test ID. createFlowPoint refuses a name that is already
 * present, and addPart keys parts by name.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateFlowPointException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class CCImportFile extends CCFile implements ICCImportFile
{
	protected CCImportFile(String name, ICCResult result)
	{
		super(name, result);
	}

	@Override
	public void setFile(File file)
	{
		if (file != null)
		{
			// The file's parent directory is only a default, so a directory already set, for
			// example by setSourceDirectory, is kept.
			if (fSourceDirectory == null)
			{
				fSourceDirectory = file.getParent();
			}
			
			fSourceFullPath = file.getAbsolutePath();
		}
	}

	@Override
	public void setFile(File file, boolean external)
	{
		if (file != null)
		{
			// A null file leaves the external flag as it was, since the flag is only stored inside
			// this check.
			fSourceExternal = external;
			setFile(file);
		}
	}


	@Override
	public void setSourceDirectory(String sourcePath)
	{
		fSourceDirectory = sourcePath;
	}

	@Override
	public void setLanguage(int language)
	{
		fLanguage = language;
	}

	@Override
	public void addLines(Integer[] lines) throws CCImportException
	{
		fExecutableLines.addAll(Arrays.asList(lines));
		fExecutableLines.remove(0);
	}

	@Override
	public void addHitLines(int testID, Integer[] lines)
	{
		// Returning early on an empty array keeps a test ID from getting an empty entry in
		// fTestcaseHits.
		if (lines.length == 0)
		{
			return;
		}
		
		// Add the hit lines
		List<Integer> hitLines = Arrays.asList(lines);
		fHitLines.addAll(hitLines);
		
		// add to testcase
		Collection<Integer> testLines = fTestcaseHits.get(testID);
		if (testLines == null)
		{
			// The first hits for a test ID create a sorted, duplicate-free set. Later calls for
			// the same ID add into that set, so a line reported twice is stored once.
			fTestcaseHits.put(testID, new TreeSet<Integer>(hitLines));
		}
		else
		{
			testLines.addAll(hitLines);
		}
	}

	@Override
	public ICCImportFlowPoint createFlowPoint(String name) throws CCDuplicateFlowPointException
	{
		// See if flow point already exists
		ICCFlowPoint existingFlowPoint = getFlowPoint(name);
		// A duplicate name throws with the existing flow point and adds nothing.
		if (existingFlowPoint != null)
		{
			throw new CCDuplicateFlowPointException(existingFlowPoint);
		}
		
		// Create and add flow point
		ICCImportFlowPoint flowPoint = new CCImportFlowPoint(name, this, getResult());
		addFlowpoint(flowPoint);
		return flowPoint;
	}

	@Override
	public void setQualifiedName(String qualifiedName)
	{
		fQualifiedName = qualifiedName;
	}

	@Override
	public void setBaseFileName(String baseFileName)
	{
		fBaseFileName = baseFileName;
	}

	@Override
	public void setBaseName(String commonName)
	{
		fBaseName = commonName;
	}

	@Override
	public void setSourceZipPath(String sourceZipPath)
	{
		fSourceZipPath = sourceZipPath;
	}

	@Override
	public void addPart(ICCImportPart part)
	{
		fParts.put(part.getName(), part);
	}

	@Override
	public void setSignature(byte[] signature)
	{
		fSignature = signature;
		// The retrieved flag is set even when the given signature is null.
		fSignatureRetrieved = true;
	}
}
