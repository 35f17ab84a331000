package com.ibm.debug.pdt.codecoverage.internal.core.results;

import com.ibm.debug.pdt.codecoverage.core.results.CCAbstractTreeItem;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCPart;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCSource;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A class which represents a file
 */
public abstract class CCFile extends CCAbstractTreeItem implements ICCFile, ICCSource
{
	// prefix of the temporary directory used to unzip sources
	private static final String UNZIPTMPDIR = "cc_unzip";

	// item native language
	protected int fLanguage = 1;

	// the qualified name
	protected String fQualifiedName = null;

	// the base source file name
	protected String fBaseFileName = null;

	// the basename
	protected String fBaseName = null;

	// the executable lines
	private static final Integer[] EMPTYLINES = {};
	/**
	 * TreeSets keep lines ascending and free of duplicates. An empty set yields the shared
	 * zero-length EMPTYLINES.
	 */
	protected Collection<Integer> fExecutableLines = new TreeSet<Integer>();

	// the hit lines
	protected Collection<Integer> fHitLines = new TreeSet<Integer>();

	// the hit lines per testcase
	protected HashMap<Integer, Collection<Integer>> fTestcaseHits = new HashMap<Integer, Collection<Integer>>();

	// the flow points of the file
	private final HashMap<String, ICCFlowPoint> fFlowPoints = new HashMap<String, ICCFlowPoint>();

	// the parts of the file
	protected final HashMap<String, ICCPart> fParts = new HashMap<String, ICCPart>();

	// the source zip path where the source may be extracted from
	protected String fSourceZipPath = null;
	private boolean fSourceZipChecked = false;
	private boolean fSourceInZip = false;

	// the source directory within the source zip file where the source may be extracted from
	protected String fSourceDirectory = null;

	// the source full path if the source file exists on the local file system
	protected String fSourceFullPath = null;

	// see getSignature()
	protected boolean fSignatureRetrieved = false;
	/**
	 * Stays null if the source could not be read. Callers only ever receive a copy.
	 */
	protected byte[] fSignature = null;

	// the file
	private File fLocalFile = null;

	// set when the source is available
	private boolean fSourceAvailable = false;

	// external source was provided
	protected boolean fSourceExternal = false;

	// a dedicated comparator used to sort non-nested flow points
	private static final Comparator<ICCFlowPoint> fNonNestedFlowPointComparator = new Comparator<ICCFlowPoint>()
	{
		public int compare(ICCFlowPoint f1, ICCFlowPoint f2)
		{
			// Compares f1's first line with f2's last line, not first with first. It is used only
			// for language 6.
			return f1.getLine() - f2.getLastLine();
		}
	};

	// a dedicated comparator used to sort nested flow points
	private static final Comparator<ICCFlowPoint> fNestedFlowPointComparator = new Comparator<ICCFlowPoint>()
	{
		public int compare(ICCFlowPoint f1, ICCFlowPoint f2)
		{
			return (Integer.compare(f1.getLine(), f2.getLine()));
		}
	};

	/**
	 * The constructor
	 *
	 * @param name
	 * The file name
	 * @param result
	 * The result which this item belongs to
	 */
	protected CCFile(String name, ICCResult result)
	{
		super(name, result);
	}

	public String getQualifiedName()
	{
		return fQualifiedName;
	}

	/**
	 * Get the base source file name (supplied on generate).
	 *
	 * @return The base source file name
	 */
	public String getBaseFileName()
	{
		return fBaseFileName;
	}

	/**
	 * Gets the full path to the actual file.
	 * Tries to unzip source to temp space if needed.
	 *
	 * @return The File
	 */
	public File getFile()
	{
		// Unzipping is requested only when the result already holds an unzip directory, so this
		// overload never creates a temp directory.
		return getFile(!getUnZipDir(false).isEmpty());
	}

	/**
	 * Gets the full path to the actual file.
	 * Tries to unzip source if needed.
	 *
	 * @param unzip
	 * Decide if a source should be unzipped
	 * @return The File
	 */
	public File getFile(boolean unzip)
	{
		// Once resolved, the local file wins over the full path and the zip, including a file
		// supplied through updateFile.
		if (fLocalFile != null)
		{
			return fLocalFile;
		}

		// A full path is used as given, without checking that it exists.
		if (fSourceFullPath != null)
		{
			fLocalFile = new File(fSourceFullPath);
			return fLocalFile;
		}

		// The zip entry name is fSourceDirectory followed by the qualified name, e.g. "src/" and
		// "a/b.c" give "src/a/b.c".
		if (unzip && (fSourceZipPath != null)) // don't unzip if not asked to ..
		{
			String unzipDir = getUnZipDir(true);
			// The target mirrors the qualified name under the unzip directory, so a qualified name
			// containing ".." could resolve outside it. The check below refuses that.
			File file = new File(unzipDir + File.separator + getQualifiedName());

			// the extracted file must stay within the unzip directory
			if (!isWithinDirectory(new File(unzipDir + File.separator), file))
			{
				return null;
			}

			// make sure the temp directory exists
			if (!file.getParentFile().exists())
			{
				if (!file.getParentFile().mkdirs())
				{
					// directory does not exist and cannot be created
					return null;
				}
			}

			// may get deleted on VM exit because it is in temp dir
			file.deleteOnExit();

			ZipFile zFile = null;
			try
			{
				zFile = new ZipFile(fSourceZipPath);
				ZipEntry entry = zFile.getEntry(fSourceDirectory + getQualifiedName());

				if (entry != null)
				{
					// Extract the file to the temp directory.
					try (BufferedInputStream bis = new BufferedInputStream(zFile.getInputStream(entry));
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file)))
					{
						int i;
						// One byte at a time. The buffered streams keep this from reaching the disk
						// per byte.
						while ((i = bis.read()) != -1)
						{
							bos.write(i);
						}
					}

					// so we don't have to do this again
					fLocalFile = file;

					return file;
				}
			}
			catch (IOException e)
			{
				// The partial file is removed and fLocalFile stays unset, so a later call tries
				// the extraction again instead of reading a truncated copy.
				addMessage(e);

				// something went wrong delete the file if there
				if (file.exists())
				{
					if (!file.delete())
					{
						addEncodedMessage("Delete of " + file.getName() + " failed"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
			finally
			{
				// The zip is closed on every path. A close failure is ignored because the outcome
				// is already decided.
				if (zFile != null)
				{
					try
					{
						zFile.close();
					}
					catch (IOException e)
					{
						// ignore
					}
				}
			}
		}

		return null; // not found or can't unzip
	}

	/**
	 * Determines whether a file lies below a directory.
	 *
	 * @param directory
	 * The directory
	 * @param file
	 * The file
	 * @return True if the file lies below the directory
	 */
	private static boolean isWithinDirectory(File directory, File file)
	{
		try
		{
			Path dirPath = directory.getCanonicalFile().toPath();
			Path filePath = file.getCanonicalFile().toPath();
			// Canonical paths resolve ".." and symbolic links before the prefix check.
			// Path.startsWith compares whole name elements, so "/tmp/cc_unzip1" is not within
			// "/tmp/cc_unzip". A name that resolves to the directory itself is rejected.
			return filePath.startsWith(dirPath) && !filePath.equals(dirPath);
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/**
	 * Retrieves the unzip directory where the source of the file is to be unzipped.
	 *
	 * @param force
	 * Retrieve the folder. Will create one if not there.
	 * @return The UnZipDir, or an empty string if none
	 */
	private String getUnZipDir(boolean force)
	{
		String unzipDir = getResult().getUnZipDir();
		// An empty string means no directory has been chosen yet. Without force, it is returned
		// unchanged.
		if ((unzipDir.isEmpty()) && force)
		{
			try
			{
				// The system temp directory gets a new directory named with this prefix plus a
				// generated suffix.
				Path tempDirPath = Files.createTempDirectory(UNZIPTMPDIR);
				// Files registered later are deleted first on exit, so the directory can only go
				// once it is empty.
				tempDirPath.toFile().deleteOnExit(); // may get deleted on VM exit because it is in temp dir

				unzipDir = tempDirPath.toString();
			}
			catch (IOException e)
			{
				addMessage(e);
				return "";
			}

			// store them for future reference
			getResult().setUnZipOptions(unzipDir);
		}
		return unzipDir;
	}

	/**
	 * Gets the stream for the actual file.
	 *
	 * @return The InputStream
	 * @throws IOException An I/O error has occurred.
	 */
	public InputStream getStream() throws IOException
	{
		// getFile() may extract the source from the zip as a side effect.
		File file = getFile();
		if (file != null)
		{
			return new FileInputStream(file);
		}
		else if (fSourceZipPath != null) // it's in a source zip ..
		{
			// The zip is opened only to look up the entry and is closed before CCZipFileStream is
			// built from the path and entry.
			ZipFile zFile = new ZipFile(fSourceZipPath);
			ZipEntry entry = zFile.getEntry(fSourceDirectory + getQualifiedName());
			zFile.close();

			if (entry != null)
			{
				return new CCZipFileStream(fSourceZipPath, entry);
			}
		}

		// Null means no source was found anywhere, and getSignature passes this on to
		// generateSignature.
		return null;
	}

	/**
	* Gets the native language of the file.
	*
	* @return The language constant
	*/
	public int getLanguage()
	{
		return fLanguage;
	}

	/**
	 * Get a list of the flow points in the file. For non-nested flow points,
	 * the flow points are sorted according to their first line, for nested flow points
	 * they are sorted according to their first line.
	 *
	 * @return An array of the flow points
	 */
	public ICCFlowPoint[] getFlowPoints()
	{
		List<ICCFlowPoint> fp = new ArrayList<ICCFlowPoint>(fFlowPoints.values());
		return sortFlowPoints(fp);
	}

	private ICCFlowPoint[] sortFlowPoints(List<ICCFlowPoint> flowPoints)
	{
		// Language 6 uses the non-nested comparator, and every other language sorts by first line.
		if (getLanguage() == 6)
		{
			Collections.sort(flowPoints, fNonNestedFlowPointComparator);
		}
		else
		{
			Collections.sort(flowPoints, fNestedFlowPointComparator);
		}
		// Sorts the given list in place. Both callers pass fresh copies, so the flow point map is
		// untouched.
		return flowPoints.toArray(new ICCFlowPoint[flowPoints.size()]);
	}

	/**
	 * Gets the executable lines from the file.
	 *
	 * @param hit
	 * Return lines that were "hit".
	 * @return Executable or hit lines
	 */
	public Integer[] getLines(boolean hit)
	{
		if (hit)
		{
			if (fHitLines.isEmpty())
			{
				return EMPTYLINES;
			}
			else
			{
				return fHitLines.toArray(new Integer[fHitLines.size()]);
			}
		}
		else
		{
			if (fExecutableLines.isEmpty())
			{
				return EMPTYLINES;
			}
			else
			{
				return fExecutableLines.toArray(new Integer[fExecutableLines.size()]);
			}
		}
	}

	/**
	 * Gets the hit lines per testcase.
	 *
	 * @param testcase
	 * The testcase we are looking for
	 * @return Hit lines
	 */
	public Integer[] getHitLines(ICCTestcase testcase)
	{
		int id = testcase.getID();

		Collection<Integer> testcaseHitLines = fTestcaseHits.get(id);
		if (testcaseHitLines == null)
		{
			return EMPTYLINES;
		}
		return testcaseHitLines.toArray(new Integer[testcaseHitLines.size()]);
	}

	/**
	 * Determine the testcase that a line runs in
	 *
	 * @param lineNumber
	 * The line number we are looking for
	 * @return ICCTestcase[] - the list of testcases
	 */
	public ICCTestcase[] getTestcases(int lineNumber)
	{
		ArrayList<ICCTestcase> testcases = new ArrayList<ICCTestcase>();

		if (getResult() != null)
		{
			for (Map.Entry<Integer, Collection<Integer>> entry : fTestcaseHits.entrySet())
			{
				if (entry.getValue().contains(lineNumber))
				{
					// Order follows the HashMap, not the testcase ID.
					testcases.add(getResult().getTestcase(entry.getKey()));
				}
			}
		}

		return testcases.toArray(new ICCTestcase[testcases.size()]);
	}

	/**
	 * Determine the testcases that hit this file
	 *
	 * @return ICCTestcase[] - the list of testcases
	 */
	public ICCTestcase[] getTestcases()
	{
		ArrayList<ICCTestcase> testcases = new ArrayList<ICCTestcase>();

		if (getResult() != null)
		{
			for (Integer testcaseID : fTestcaseHits.keySet())
			{
				ICCTestcase test = getResult().getTestcase(testcaseID);
				// Skips IDs the result no longer resolves to a testcase.
				if (test != null)
				{
					testcases.add(test);
				}
			}
		}

		return testcases.toArray(new ICCTestcase[testcases.size()]);
	}

	/**
	 * Return whether the line is hit or not
	 *
	 * @param lineNumber
	 * The line number we are looking for
	 * @return True if the line is hit
	 */
	public boolean isHit(int lineNumber)
	{
		return fHitLines.contains(lineNumber);
	}

	/**
	 * Retrieve a flow point
	 *
	 * @param name
	 * The flow point name
	 * @return The flow point
	 */
	public ICCFlowPoint getFlowPoint(String name)
	{
		return fFlowPoints.get(name);
	}

	/**
	 * Remove a testcase from this file, recalculate hit lines
	 *
	 * @param id
	 * The testcase id
	 */
	@Override
	public void removeTestcase(int id)
	{
		// Rebuilding from the remaining testcases drops lines hit only by the removed one, while
		// lines hit by any other testcase stay hit. If testcase 1 hits {3,5} and testcase 2 hits
		// {5}, removing 1 leaves {5}.
		fTestcaseHits.remove(Integer.valueOf(id));
		fHitLines.clear();
		for (Collection<Integer> lines : fTestcaseHits.values())
		{
			fHitLines.addAll(lines);
		}
	}

	/**
	 * Return the basename
	 *
	 * @return The basename
	 */
	public String getBaseName()
	{
		return fBaseName;
	}

	/**
	 * Return the percent coverage of the file
	 *
	 * @return The percent coverage
	 */
	public int getPercentCoverage()
	{
		// Hit lines over executable lines, e.g. 3 of 4 lines hit.
		return CCPercentUtilities.calculatePercentageCovered(getLines(true).length, getLines(false).length);
	}

	/**
	 * Return whether this file name matches this file
	 *
	 * @param fileName
	 * The file name we are looking for
	 * @return whether this file name matches this file
	 */
	@Override
	public boolean isNameMatch(String fileName)
	{
		return getBaseName().equalsIgnoreCase(fileName);
	}

	/**
	 * Return signature if available
	 *
	 * @return A copy of the signature, or null
	 */
	@Override
	public byte[] getSignature()
	{
		// got a signature ?
		if (!fSignatureRetrieved)
		{
			// only needed once
			fSignatureRetrieved = true;

			// Any exception, including one from opening the zip, becomes a warning.
			// fSignatureRetrieved is already set, so the attempt is not repeated and null is
			// returned from then on.
			try
			{
				InputStream is = getStream();

				fSignature = CCCommonUtilities.generateSignature(is);
			}
			catch (Exception e)
			{
				addMessage("ACRRDG7214W", getName(), e.getMessage());
			}
		}

		// The copy keeps callers from altering the cached signature.
		return fSignature == null ? null : Arrays.copyOf(fSignature, fSignature.length);
	}

	/**
	 * Get root flow points, these have no parents
	 *
	 * @return An array of the flow points
	 */
	public ICCFlowPoint[] getRootFlowPoints()
	{
		// Clone flow points into a list
		List<ICCFlowPoint> fps = new ArrayList<ICCFlowPoint>(fFlowPoints.values());

		// Remove all the flow points with parents
		for (int i = 0; i < fps.size(); i++)
		{
			// Stepping i back after a removal keeps the shifted next element from being skipped.
			if (fps.get(i).getParentFlowPoint() != null) fps.remove(i--);
		}

		return sortFlowPoints(fps);
	}

	/**
	 * Add flow point to list
	 *
	 * @param flowPoint The flow point
	 */
	protected void addFlowpoint(ICCFlowPoint flowPoint)
	{
		// Keyed by name, so a later flow point with the same name replaces the earlier one.
		fFlowPoints.put(flowPoint.getName(), flowPoint);
	}

	/**
	 * Retrieves the source zip file path.
	 *
	 * @return The SourceZipPath
	 */
	public String getSourceZipPath()
	{
		return fSourceZipPath;
	}

	/**
	 * Retrieves the source directory within the source zip file.
	 *
	 * @return The SourceDirectory
	 */
	public String getSourceDirectory()
	{
		return fSourceDirectory;
	}

	/**
	 * Determines if the source is available.
	 *
	 * @return True if source code is available.
	 */
	public boolean isSourceAvailable()
	{
		// if not available or using the file system or
		// checked if source is in zip file...
		if (!fSourceAvailable && fLocalFile == null && fSourceFullPath == null)
		{
			if (fSourceZipPath != null) // it's in a source zip ..
			{
				// The zip is probed only once, and later calls return the cached answer. An I/O
				// failure leaves fSourceInZip false.
				if (!fSourceZipChecked)
				{
					fSourceZipChecked = true;
					ZipFile zFile = null;
					try
					{
						zFile = new ZipFile(fSourceZipPath);
						fSourceInZip = zFile.getEntry(fSourceDirectory + getQualifiedName()) != null;
					}
					catch (IOException e)
					{
						// not in zip file
					}
					finally
					{
						if (zFile != null)
						{
							try
							{
								zFile.close();
							}
							catch (IOException e)
							{
								// not in zip file
							}
						}
					}
				}

				return fSourceInZip;
			}

			return false;
		}

		// Reached when the flag is set, a local file is known or a full path is given. None of
		// these touches the disk.
		return true;
	}

	/**
	 * Gets the line number for the item. (Always 1 for files)
	 *
	 * @return The Line
	 */
	public int getLine()
	{
		return 1;
	}

	/**
	 * Gets the name of the file.
	 *
	 * @return The FileName
	 */
	public String getFileName()
	{
		return getName();
	}

	/**
	 * Updates file.
	 *
	 * @param file
	 * The file
	 */
	public void updateFile(File file)
	{
		// update file, if needed ...
		if (fLocalFile == null)
		{
			// An outside file applies only if none was resolved yet. It then takes precedence over
			// the zip and marks the source as external.
			fLocalFile = file;
			fSourceExternal = true;
		}
	}

	/**
	 * Gets whether source was provided for the file.
	 *
	 * @return True if source is external
	 */
	public boolean isExternal()
	{
		return fSourceExternal;
	}

	/**
	 * Sets whether the source is available.
	 *
	 * @param available
	 * The available
	 */
	public void setSourceAvailable(boolean available)
	{
		fSourceAvailable = available;
	}

	/**
	 * The number of executable lines in this file
	 *
	 * @return The number of executable
	 */
	public int getNumExecutableLines()
	{
		return fExecutableLines.size();
	}

	/**
	 * The number of hit lines in this file
	 *
	 * @return The number of hits
	 */
	public int getNumHitLines()
	{
		return fHitLines.size();
	}

	/**
	 * Is this item or, for files, are there any lines hit?
	 *
	 * @return Is this item hit?
	 */
	public boolean isHit()
	{
		return !fHitLines.isEmpty();
	}

	/**
	 * Get the parts of the file
	 *
	 * @return An array of the parts
	 */
	public ICCPart[] getParts()
	{
		// Order follows the HashMap.
		return fParts.values().toArray(new ICCPart[fParts.size()]);
	}

	@Override
	public ICCResult getResult()
	{
		return super.getResult();
	}
}
