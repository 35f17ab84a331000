/*
 * Represents one source file of a part in the coverage results. It records which line numbers are
 * executable, together with their statement text when statement breakpoints are supported, and
 * which line numbers have been hit. It groups the lines into FunctionCCItem children keyed by
 * start line. The order of construction matters: initFile loads the source lines and, when source
 * is saved, the parser's entry points. Previous results are loaded next, and loadEntryPoints then
 * builds the function items, which relies on fExecutableLines already being filled. getElement
 * writes the file as a lineLevelCoverageClass XML element, joining the per-function data into
 * delimited attributes.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.item;

import com.ibm.debug.pdt.codecoverage.internal.core.CCData;
import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.Messages;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.parsers.ICCLanguageParser;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCExporterUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CLParseException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.JNIMethodSignatureEncoder;
import com.ibm.debug.pdt.internal.core.AbstractEditorFile;
import com.ibm.debug.pdt.internal.core.NullEditorFile;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.Language;
import com.ibm.debug.pdt.internal.core.model.Line;
import com.ibm.debug.pdt.internal.core.model.ViewFile;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FileCCItem extends AbstractCCItem implements ICCCoreConstants
{
	/**
	 * A TreeMap, so getFunctions returns the functions in ascending start line. Functions that
	 * start on the same line share one item.
	 */
	protected Map<Integer, FunctionCCItem> fFunctions = new TreeMap<Integer, FunctionCCItem>(); // functions keyed by line
	protected IPath fFilePath;
	protected boolean fSourceFound = false;
	private int fLanguage = 0;

	/**
	 * Maps an executable line number to its statement text, or to null when statements are not
	 * supported. Because the map is sorted, firstKey is the earliest executable line.
	 */
	protected SortedMap<Integer, String> fExecutableLines = new TreeMap<Integer, String>();
	/**
	 * addExecutableHit only records lines that are executable, while addHit records any line
	 * number.
	 */
	private final Set<Integer> fHitLines = new HashSet<Integer>();

	// The array list for entry points.
	protected ArrayList<CCLanguageEntryPoint> fParsedEntryPoints = new ArrayList<CCLanguageEntryPoint>();

	/**
	 * For a dynamic view, or a file without a name when the part language id is 7, only a warning
	 * is set on the part. No lines, functions or previous results are loaded in that case.
	 */
	public FileCCItem(ViewFile viewFile, PartCCItem partItem, CCData data) throws EngineConnectionException
	{
		super(viewFile.getId(), viewFile.getFileName(), partItem, data);
		fLanguage = partItem.fLanguage;
		if (viewFile.isDynamic() || (fName == null && fLanguage == 7))
		{
			partItem.setError(ICCResultConstants.MSGLEVEL.WARNING, Messages.CRRDG7124, false, null);
		}
		else
		{
			// Must run before loadEntryPoints, which checks fExecutableLines to find executable
			// lines that come before the first function.
			initFile(viewFile);

			// load from previous runs
			if (data.isPreviousResults())
			{
				data.getPreviousResults().loadFileResults(partItem.getName(), getName());
			}

			loadEntryPoints(viewFile, partItem, data);
		}
	}

	/**
	 * Builds a bare item without a view file. The language stays 0 and the line, hit and entry
	 * point collections stay empty.
	 */
	public FileCCItem(String name, AbstractCCItem parentItem, CCData data)
	{
		super(name, parentItem, data);
	}

	void loadEntryPoints(ViewFile viewFile, PartCCItem partItem, CCData data) throws EngineConnectionException
	{
		// firstLine takes the line of the first function, in the order the view returns them, that
		// has a non-zero line. If there are no functions it stays 0, so the check below fails for
		// positive line numbers and no pseudo function is made.
		int firstLine = 0;
		Function[] functions = viewFile.getFunctions();
		for (Function function : functions)
		{
			if (firstLine == 0)
			{
				firstLine = function.getLineNumber();
			}
			addFunctionCCItem(function, partItem, data);
		}

		if (fExecutableLines.size() > 0 && fExecutableLines.firstKey() < firstLine)
		{
			// create a pseudo function holding the executable lines before the first function
			FunctionCCItem funcItem = data.getItemFactory().createFunction(fExecutableLines.firstKey(), firstLine - 1, viewFile, this, data);
			fFunctions.put(funcItem.getLineNumber(), funcItem);
			fData.add(funcItem.getId(), funcItem);
		}
	}

	public void initFile(ViewFile viewFile) throws EngineConnectionException
	{
		// verify decides the path taken. With source found, the lines are read, either from a real
		// engine file or through a NullEditorFile. Without source, only a warning and the file
		// extension are set.
		fSourceFound = viewFile.verify();
		fName = viewFile.getBaseFileName();
		if (fName != null)
		{
			fFilePath = new Path(fName);
		}
		if (fSourceFound)
		{
			if (fData.isSaveSource())
			{
				getFileContent(viewFile, fData);
			}
			else
			{ // this is a way to keep track of the lines without getting or setting file content
				try
				{
					NullEditorFile noFile = new NullEditorFile(viewFile);
					viewFile.setEditorFile(noFile);
				}
				catch (Exception e)
				{
					CCUtilities.log(e);
				}
				setFileExtension(viewFile);
			}

			try
			{
				if (fData.isLineLevel())
				{
					loadLines(viewFile);
				}
				// Runs only when loadLines completes without throwing.
				viewFile.clearEditorFile();
			}
			catch (Exception e)
			{
				CCUtilities.log(e);
			}
		}
		else
		{
			// No lines are loaded on this path, so function items built later have no executable
			// lines.
			String message = NLS.bind(Messages.CRRDG7117, fName);
			setError(ICCResultConstants.MSGLEVEL.WARNING, message, false, null);
			setFileExtension(viewFile);
		}
	}

	/**
	 * Appends the first extension of the part's language when the current extension is missing, or
	 * when its lower-cased form maps to another language id. Example: "abc.txt" becomes "abc.txt"
	 * followed by that extension; nothing is replaced.
	 */
	private void setFileExtension(ViewFile viewFile)
	{
		if (fName != null)
		{
			// if our file extension does not match the part's language, use the language's first extension
			int langID = viewFile.getPart().getLanguage().getId();
			String origFileExt = fFilePath.getFileExtension();
			if (origFileExt == null || origFileExt.isEmpty() || Language.getLangID(origFileExt.toLowerCase()) != langID)
			{
				String[] extensions = Language.getExtensions(langID);
				if (extensions.length > 0)
				{
					fFilePath = new Path(fName + extensions[0]);
				}
			}
		}
	}

	/**
	 * Creates the engine file and points fFilePath at that file's location. It then passes the
	 * file contents to the language parser. Any exception is logged, and entry points already
	 * collected are kept. Timings are recorded only when CCUtilities.fTiming is set.
	 */
	void getFileContent(final ViewFile viewFile, final CCData data)
	{
		long start = 0;
		if (CCUtilities.fTiming)
		{
			start = System.currentTimeMillis();
		}
		AbstractEditorFile editorFile = AbstractEditorFile.createEngineFile(viewFile, viewFile, true);
		try
		{
			viewFile.setEditorFile(editorFile);
			IFile iFile = editorFile.getFile();
			fFilePath = iFile.getLocation();
			editorFile.setTempCopy(false);
			if (CCUtilities.fTiming)
			{
				fData.getTimingLog().addTime((byte) 3, System.currentTimeMillis() - start);
			}
			if (CCUtilities.fTiming)
			{
				start = System.currentTimeMillis();
			}
			InputStream isInput = iFile.getContents();
			loadParsedEntryPoints(isInput, getLangID());
			isInput.close();
			if (CCUtilities.fTiming)
			{
				fData.getTimingLog().addTime((byte) 4, System.currentTimeMillis() - start);
			}
		}
		catch (Exception e)
		{
			CCUtilities.log(e);
		}
	}

	private void loadLines(ViewFile viewFile)
	{
		int start = viewFile.getFirstLineNumber();
		int end = viewFile.getLastLineNumber();
		int prefixLen = viewFile.getPrefixLength();

		boolean statements = fData.supportsStatementBreakpoints();
		Line[] lines = viewFile.getLines(start, end - start + 1);
		for (Line line : lines)
		{
			if (line.isExecutable())
			{
				if (statements)
				{
					// The statement text is the line's prefix of getPrefixLength characters,
					// trimmed.
					String statement = line.getPrefix(prefixLen);
					if (statement != null)
					{
						statement = statement.trim();
					}
					fExecutableLines.put(line.getLineNumber(), statement);
				}
				else
					fExecutableLines.put(line.getLineNumber(), null);
			}
		}
	}

	void loadLines(String attrLines)
	{
	}

	/**
	 * Load all valid entry points found by the parser for the supplied langID.
	 * 
	 * @param isInput
	 *            InputStream - the source input to be parsed
	 * @param langID
	 *            int - The language id used to select the parser
	 */
	protected void loadParsedEntryPoints(InputStream isInput, int langID)
	{
		// With no parser for the language, fParsedEntryPoints stays empty and no entry points are
		// matched to functions.
		ICCLanguageParser parser = fData.getParser(langID);
		if (parser == null)
		{
			return;
		}
		try
		{
			parser.setInput(isInput);
			// Get all entry points of supported langIDs.
			for (CCLanguageEntryPoint entry : parser.getEntryPoints())
			{
				if (validateEntryPoint(entry))
				{
					fParsedEntryPoints.add(entry);
				}
			}
		}
		catch (Exception e)
		{
			// log the exception but do not fail the whole process
			String[] nameMatch = Language.getExtensions(langID);
			String name = "*unknown*"; //$NON-NLS-1$
			if (nameMatch.length > 0)
			{
				name = nameMatch[0];
			}
			CCUtilities.log(2, NLS.bind(Messages.CRRDG7041, (name)), e);
		}
	}

	/**
	 * Check if the entry point returned from the parser is usable.
	 * 
	 * @param entry
	 *            CCLanguageEntryPoint that was returned from the parser
	 * @return boolean True if the entry point is not null, has a non-empty name and a non-zero line.
	 */
	private boolean validateEntryPoint(CCLanguageEntryPoint entry)
	{
		if (entry == null || entry.getEntryPoint().isEmpty())
			return false;
		if (entry.getLine() == 0)
			return false;
		return true;
	}

	/**
	 * When a second function starts on an existing line, its validated name is added to the
	 * existing item. Both function ids then map to the same item in fData.
	 */
	protected void addFunctionCCItem(Function function, PartCCItem partItem, CCData data) throws EngineConnectionException
	{
		FunctionCCItem funcItem;
		int line = function.getLineNumber();
		if (fFunctions.containsKey(line))
		{
			funcItem = fFunctions.get(line);
			funcItem.updateAdditionalName(FunctionCCItem.validateFunctionName(function.getName(), getLangID()));
		}
		else
		{
			funcItem = data.getItemFactory().createFunction(function, this, data);
			fFunctions.put(funcItem.getLineNumber(), funcItem);
		}
		fData.add(function.getId(), funcItem);
	}

	public FunctionCCItem[] getFunctions()
	{
		return fFunctions.values().toArray(new FunctionCCItem[fFunctions.size()]);
	}

	public IPath getFilePath()
	{
		return fFilePath;
	}

	public boolean isSourceFound()
	{
		return fSourceFound;
	}

	public Element getElement(Document doc, AbstractCCItem parent, boolean allFiles)
	{
		Element xmlFile = doc.createElement("lineLevelCoverageClass"); //$NON-NLS-1$
		xmlFile.setAttribute("mode", "Pass"); //$NON-NLS-1$ //$NON-NLS-2$

		IPath path = getFilePath();
		String className;
		String sourceFile;

		String parentName = parent.getName();
		// These defaults stay when there is no path, or when making the path relative throws.
		sourceFile = "NO_LOCAL_FILE"; //$NON-NLS-1$
		className = parentName + "/" + "NO_LOCAL_FILE"; //$NON-NLS-1$ //$NON-NLS-2$
		if (path != null)
		{
			// if source was found and is saved
			if (fData.isSaveSource() && isSourceFound())
			{
				try
				{
					IPath srcPath = fData.getSourcePath();
					IPath classPath = path.makeRelativeTo(srcPath);
					sourceFile = classPath.toString();
					className = parentName + "/" + classPath.lastSegment(); //$NON-NLS-1$
				}
				catch (CoreException e)
				{
					CCUtilities.log(e);
				}
			}
			else
			{
				// Without saved source, only the file's last path segment is exported.
				sourceFile = path.lastSegment();
				className = parentName + "/" + sourceFile; //$NON-NLS-1$
			}
		}
		xmlFile.setAttribute("className", className); //$NON-NLS-1$
		xmlFile.setAttribute("sourceFile", sourceFile); //$NON-NLS-1$
		xmlFile.setAttribute("pgmLang", String.valueOf(getLangID())); //$NON-NLS-1$

		FunctionCCItem[] functions = getFunctions();
		if (functions.length != 0)
		{
			StringBuilder sbSignatures = new StringBuilder();
			StringBuilder sbLines = new StringBuilder();
			StringBuilder sbHits = new StringBuilder();
			StringBuilder sbCounts = new StringBuilder();
			StringBuilder sbErrorMsgs = new StringBuilder();
			boolean hasError = false;
			boolean hasCount = false;
			for (FunctionCCItem function : functions)
			{
				// skip functions that don't have lines for reporting
				if (function.getExecutableLines().length == 0)
				{
					continue;
				}
				// On an encoding failure, sigStart lets the partial signature text be cut away and
				// replaced with "*error*+".
				int sigStart = sbSignatures.length();
				try
				{
					String key = function.getName();
					key = JNIMethodSignatureEncoder.encodeFunction(key);
					sbSignatures.append(key).append("+"); //$NON-NLS-1$
					String[] entries = function.getParsedEntryPoints();
					for (String entryPoint : entries)
					{
						entryPoint = FunctionCCItem.validateFunctionName(entryPoint, getLangID());
						entryPoint = JNIMethodSignatureEncoder.encodeFunction(entryPoint);
						sbSignatures.append(entryPoint).append("+"); //$NON-NLS-1$
					}
				}
				catch (CLParseException e)
				{
					sbSignatures.setLength(sigStart);
					sbSignatures.append("*error*+"); //$NON-NLS-1$
					function.setError(ICCResultConstants.MSGLEVEL.WARNING, NLS.bind(Messages.CRRDG7120, function.getName()), true, e); 
				}
				// info[0] holds the function's lines and info[1] its hits. Lines are
				// comma-separated, while hits are concatenated without separators.
				String[] info = function.getMethodAttributes(allFiles);
				sbLines.append(info[0]);
				sbLines.append(","); //$NON-NLS-1$
				sbHits.append(info[1]);
				sbCounts.append(function.getCount());
				sbCounts.append(","); //$NON-NLS-1$
				// fnCount is written only if at least one function has a count above -1.
				hasCount |= function.getCount() > -1;
				if (function.isErrorSet())
				{
					hasError = true;
					sbErrorMsgs.append(function.getErrorMessage());
				}
				// A semicolon is added for every function, even without an error, so the groups in
				// fnErrorMessages line up with the functions.
				sbErrorMsgs.append(";");
			}
			// remove the last comma if it's there...
			if (sbLines.lastIndexOf(",") > 0) //$NON-NLS-1$
			{
				sbLines.deleteCharAt(sbLines.length() - 1);
			}
			// The counts are trimmed only when they will actually be written.
			if (hasCount && sbCounts.lastIndexOf(",") > 0) //$NON-NLS-1$
			{
				sbCounts.deleteCharAt(sbCounts.length() - 1);
			}
			// remove the last + if it's there...
			if (sbSignatures.lastIndexOf("+") > 0)
			{
				sbSignatures.deleteCharAt(sbSignatures.length() - 1);
			}
			xmlFile.setAttribute("signatures", sbSignatures.toString()); //$NON-NLS-1$
			xmlFile.setAttribute("lines", sbLines.toString()); //$NON-NLS-1$
			if (hasError)
			{
				xmlFile.setAttribute("fnErrorMessages", sbErrorMsgs.toString()); //$NON-NLS-1$
			}
			if (hasCount)
			{
				xmlFile.setAttribute("fnCount", sbCounts.toString()); //$NON-NLS-1$
			}
			// With allFiles, the literal BASELINE is written instead of the encoded hits.
			if (allFiles)
			{
				xmlFile.setAttribute("hits", "BASELINE"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				xmlFile.setAttribute("hits", CCExporterUtilities.encodeHits(sbHits.toString())); //$NON-NLS-1$
			}
			if (!validLines(sbLines.toString())) // warn when no real lines remain
			{
				setError(ICCResultConstants.MSGLEVEL.WARNING, Messages.CRRDG7119, false, null);
			}
		}
		else
		{
			// With no functions, a warning is set only for a named file. The attributes get fixed
			// values: an empty signature list and lines "#0".
			if (fName != null)
			{
				setError(ICCResultConstants.MSGLEVEL.WARNING, Messages.CRRDG7118, false, null);
			}

			{
				xmlFile.setAttribute("hits", allFiles ? "BASELINE" : "A"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				xmlFile.setAttribute("lines", "#0"); //$NON-NLS-1$ //$NON-NLS-2$
				xmlFile.setAttribute("signatures", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		// Runs last, so any warnings set earlier in this method are in place before it.
		setErrorAttribute(xmlFile);
		return xmlFile;
	}

	// Checks that the lines attribute holds more than empty entries
	private boolean validLines(String lineAttribute)
	{
		String toExport = lineAttribute.replace(",", ""); //$NON-NLS-1$ //$NON-NLS-2$
		toExport = toExport.replace("+0", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (toExport.length() != 0)
		{
			return true;
		}
		return false;
	}

	public CCLanguageEntryPoint[] getParsedEntryPoint(int startLine, int endLine)
	{
		ArrayList<CCLanguageEntryPoint> candidates = new ArrayList<CCLanguageEntryPoint>();
		for (CCLanguageEntryPoint candidate : fParsedEntryPoints)
		{
			int line = candidate.getLine();
			if (line >= startLine && line <= endLine)
			{
				candidates.add(candidate);
			}
		}
		return candidates.toArray(new CCLanguageEntryPoint[candidates.size()]);
	}

	public boolean hasParsedEntryPoints()
	{
		return !fParsedEntryPoints.isEmpty();
	}

	public int getLangID()
	{
		return fLanguage;
	}

	protected String getStatementNumber(int lineNumber)
	{
		return fExecutableLines.get(lineNumber);
	}

	protected void removeExecutable(int lineNumber)
	{
		fExecutableLines.remove(lineNumber);
	}

	/**
	 * The first statement stored for a line is kept, and later calls for that line change nothing.
	 */
	protected void addExecutable(int lineNumber, String statement)
	{
		if (!fExecutableLines.containsKey(lineNumber)) // if no entry exists
		{
			fExecutableLines.put(lineNumber, statement);
		}
	}

	protected boolean isExecutable(int lineNumber)
	{
		return fExecutableLines.containsKey(lineNumber);
	}

	protected boolean isHit(int lineNumber)
	{
		return fHitLines.contains(lineNumber);
	}

	/**
	 * Returns true only when the line is executable and has been recorded as hit.
	 */
	protected boolean addExecutableHit(int lineNumber)
	{
		if (fExecutableLines.containsKey(lineNumber)) // only executable lines can be hit
		{
			addHit(lineNumber);
			return true;
		}
		return false;
	}

	protected void addHit(int lineNumber)
	{
		fHitLines.add(lineNumber);
	}

	/**
	 * Returns a FunctionCCPlaceHolder tied to this file. parentName is not used.
	 */
	@Override
	AbstractCCItem createPlaceHolder(String parentName, CCData data)
	{
		return new FunctionCCPlaceHolder(this, data);
	}
}
