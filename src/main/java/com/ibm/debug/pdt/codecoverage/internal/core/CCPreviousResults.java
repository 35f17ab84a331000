/*
 * Loads a prior code coverage result from disk so a new run can reuse which lines were already
 * hit. importResults finds the result files, rejects them when their coverage level differs from
 * the current session's, and keeps component elements by name, per-class coverage elements by
 * class name, and the previous tag and test case. Callers then call loadFileResults for a part and
 * file, which decodes that file's hit data into per-function line arrays and drops its XML
 * element. getFunctionHitLines and isFunctionAllHit only find data for a file after that call.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCInvalidResultDirectory;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CLParseException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.CompiledResultFiles;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.JNIMethodSignatureEncoder;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads and keeps the data of previous coverage results.
 */
@SuppressWarnings("restriction")
public class CCPreviousResults
{
	/**
	 * Accepts sibling entries whose name begins with the last path segment of the program name,
	 * except the current results directory itself; for program "a/PGM" with results directory
	 * PGM_2, PGM_1 is accepted and PGM_2 is not.
	 */
	private static class PrevFileFilter implements FileFilter
	{
		private final String fPgmName;
		private final String fResultsDir;
		
		PrevFileFilter(String pgmName, IPath currentResultPath) {
			String lastSegment = new Path(pgmName).lastSegment();
			fPgmName = (lastSegment != null ? lastSegment : pgmName);
			fResultsDir = currentResultPath.lastSegment();
		}

		
		public boolean accept(java.io.File pathname)
		{
			String fileName = pathname.getName();
			if(fileName.startsWith(fPgmName) && !fileName.equals(fResultsDir) ){			
				return true;
			}else return false;
		}
	}

	/**
	 * Used when the output directory is forced: compares whole path strings, rejecting anything
	 * under the current results path and anything ending in ".workspace", with no check on the
	 * program name.
	 */
	private static class PrevFileFilter2 implements FileFilter
	{
		private final String fResultsDir;


		PrevFileFilter2(IPath resultsPath) {
			fResultsDir = resultsPath.toString();
		}

		
		public boolean accept(java.io.File pathname)
		{
			String fileName = pathname.toString();
			if(!fileName.startsWith(fResultsDir) && !fileName.endsWith(".workspace") ){			
				return true;
			}else return false;
		}
	}

	/**
	 * Component map elements keyed by their name attribute.
	 */
	private final HashMap<String, Element> fModuleElements = new HashMap<>();
	/**
	 * Coverage elements keyed by className, looked up with the part/file key from getFileKey;
	 * loadFileResults removes an entry once it has decoded it.
	 */
	private final HashMap<String, Element> fFileElements = new HashMap<>();
	/**
	 * Hit line arrays keyed by part/file/signature; a bare part/file key mapped to EMPTYLINES
	 * marks a file whose data was already decoded.
	 */
	private final HashMap<String, int[]> fFunctionHitLines = new HashMap<>();
	/**
	 * Signature keys of functions in which every listed line was hit.
	 */
	private final HashSet<String> fFunctionAllHit = new HashSet<>();
	private String fPrevTestCase = "";
	private String fPrevTag = "";
	
	/**
	 * Shared zero-length array returned for every miss and used as the decoded-file marker.
	 */
	private static final int[] EMPTYLINES = new int[0];
		
	/**
	 * Returns false when no usable result files are found or the coverage level differs; an
	 * invalid result directory is handled the same way as none found.
	 */
	public boolean importResults(CCData data) throws ParserConfigurationException, SAXException, IOException
	{
		CompiledResultFiles resultFiles = null;
		
		String prevResultsPath = data.getPrevResultsPath();
		
		try
		{
			// if use previous results specified get previous results data file
			if (data.isUsePreviousResults())
			{
				// Picks the newest sibling result directory of the current run instead of using
				// prevResultsPath.
				resultFiles = processPREV(data);		
			}
			else
			{
				resultFiles = ImporterUtil.findResultFiles(prevResultsPath);
			}	
		} catch (CCInvalidResultDirectory e)
		{

		}

		if (resultFiles == null)
		{
			System.out.println(NLS.bind(Messages.CRRDG7008, prevResultsPath)); 	
			return false; 		
		} 
		else if (!resultFiles.isValidForImport())
		{
			System.out.println(NLS.bind(Messages.CRRDG7008, prevResultsPath)); 		
			return false;
		}
		
		try
		{
			Document coverageDataDoc = ImporterUtil.parseFile(resultFiles.getDataFile(), resultFiles.getDataFileZipEntry());

			// Results of a different coverage level are not imported, so the method stops before
			// anything is stored.
			if (!chkLevel(coverageDataDoc, data.getLevel()))
			{
				resultFiles.dispose();
				return false;
			}
			
			if (CCUtilities.fTiming)
			{
				CCUtilities.logTiming("Import started", data); //$NON-NLS-1$
			}
			
			Document componentDoc = ImporterUtil.parseFile(resultFiles.getComponentMapFile(), resultFiles.getComponentMapZipEntry());
			
			NodeList modules = componentDoc.getElementsByTagName("component");  //$NON-NLS-1$
			for (int i = 0; i < modules.getLength(); i++) 
			{
				addModule((Element) modules.item(i));
			}
			
			// If there is no LLC element, item(0) is null and the exception is swallowed, so tag
			// and test case keep their empty defaults; empty attribute values also keep the
			// defaults.
			try
			{
				// get the tag attribute of the "LLC" element
				NodeList llcList = coverageDataDoc.getElementsByTagName("LLC");	
				Node tagAttr = llcList.item(0).getAttributes().getNamedItem("tag");  //$NON-NLS-1$
				if(tagAttr != null) {
					String tag = tagAttr.getNodeValue();	
					if(tag.length()!=0)
						fPrevTag = tagAttr.getNodeValue();	
				}

				
				// get the testcase attribute of the "LLC" element
				Node testAttr = llcList.item(0).getAttributes().getNamedItem("testcase");  //$NON-NLS-1$
				if(testAttr != null) {
					String test = testAttr.getNodeValue();	
					if(test.length()!=0)
						fPrevTestCase = testAttr.getNodeValue();	
				}
			} 
			catch(Exception e )
			{
				
			}
			// Coverage elements are only stored here; turning them into hit lines waits until
			// loadFileResults is called for each file.
			NodeList files = coverageDataDoc.getElementsByTagName("lineLevelCoverageClass");  //$NON-NLS-1$
			for (int i = 0; i < files.getLength(); i++) 
			{
				addFile((Element) files.item(i));
			}
			
			if (CCUtilities.fTiming)
			{
				CCUtilities.logTiming("Import completed", data); //$NON-NLS-1$
			}
			System.out.println(NLS.bind(Messages.CRRDG7005, resultFiles.getDataFile().getAbsoluteFile()));
			return true;
			
		} 
		finally
		{
			// Disposes the result files on every exit path, including when parsing throws.
			if(resultFiles != null)
			{
				resultFiles.dispose();
			}
		}	
				
	}

	/**
	 * Reads the level recorded in the document, and when it differs from the session's level
	 * prints a message naming both and returns false.
	 */
	private static boolean chkLevel(Document doc, ICCConstants.COVERAGE_LEVEL currentLevel) {
		ICCConstants.COVERAGE_LEVEL level = CCImportUtilities.getLevel(doc);
		if (level.equals(currentLevel)) {
			return true;
		} else {
			System.out.println(
					NLS.bind(Messages.CRRDG7037, level, currentLevel));				
			return false;
		}
	}


	/**
	 * Returns null when the parent directory cannot be listed or nothing matches. Otherwise the
	 * files are sorted by path and the last one is used, so with PGM_1 and PGM_2 the result lookup
	 * runs on PGM_2.
	 */
	private CompiledResultFiles processPREV(CCData data) throws CCInvalidResultDirectory
	{
		File[] files = null;
	
		if (data.isForcedOutputDir())
		{
			IPath resultsPath = data.getResultsPath(false);
			File outputDir = (data.getOutputDir().removeLastSegments(1)).toFile();	
			files = outputDir.listFiles(new PrevFileFilter2(resultsPath));
		}
		else
		{
			IPath resultsPath = data.getResultsPath(false);
			File outputDir = (resultsPath.removeLastSegments(1)).toFile();		
			files = outputDir.listFiles(new PrevFileFilter(data.getPgmName(), resultsPath));
		}
		if (files == null)
		{
			return null;
		}

		if (files.length != 0)
		{
			Arrays.sort(files);
			return ImporterUtil.findResultFiles(files[files.length - 1].getPath());
		}
		return null;
	}
	
	private void addModule(Element element)
	{
		String name = element.getAttribute("name");
		fModuleElements.put(name, element);
	}
	
	public void removeModule(String name)
	{
		fModuleElements.remove(name);
	}
	
	private void addFile(Element element)
	{
		String name = element.getAttribute("className");
		fFileElements.put(name, element);
	}
	
	public void removeFile(String partName, String fileName)
	{
		String fileKey = getFileKey(partName, fileName);
		fFileElements.remove(fileKey);
	}
	
	public Element[] getModules()
	{
		return fModuleElements.values().toArray(new Element[fModuleElements.size()]);
	}
	
	public Element[] getFiles(boolean baseline)
	{
		Collection<Element> files = fFileElements.values();
		if (baseline)
		{
			ArrayList<Element> elements = new ArrayList<Element>();
			for (Element element : files) 
			{
				// Deep copies get hits="BASELINE", so the stored elements keep their real hits
				// value.
				Element copy = (Element) element.cloneNode(true);
				copy.setAttribute("hits", "BASELINE");
				elements.add(copy);
			}
			return elements.toArray(new Element[elements.size()]);
		}
		else
		{
			return files.toArray(new Element[fFileElements.size()]);
		}
	}
	
	/**
	 * Get the lines marked hit for this function from the previous results
	 * 
	 * @param partName Part Name
	 * @param fileName File Name
	 * @param functionName function name from the breakpoint
	 * @return lines
	 */
	public int[] getFunctionHitLines(String partName, String fileName, String functionName)
	{
		// The key is part/file/encoded signature, matching the keys processHitLines builds from
		// the signatures attribute; EMPTYLINES comes back if encoding fails, if the file was never
		// loaded, or if the function had no hit lines.
		String fileKey = getFileKey(partName, fileName);
		String signatureKey = getSignatureKey(fileKey, functionName);
		if (signatureKey == null) 
		{
			return EMPTYLINES;
		}

		if (fFunctionHitLines.containsKey(signatureKey))
		{
			return fFunctionHitLines.get(signatureKey);
		}
		
		return EMPTYLINES;
	}
	

	
	/**
	 * get file for given file key
	 * 
	 * @param fileKey hash key for file
	 * @return file element 
	 */
	private Element getFile(String fileKey)
	{
		return fFileElements.get(fileKey);
	}
	
	/**
* get key to get file element and for function hit lines
*	
	 * @param partName Part Name
	 * @param fileName File Name
	 * @return key
	 */
	private static String getFileKey(String partName, String fileName)
	{
		StringBuilder temp = new StringBuilder(partName).append('/').append(fileName);
		return temp.toString();
	}
	
	/**
	* get key for function hit lines (function signature)
	*
	 * @param fileKey hash key for file
	 * @param functionName function name
	 * @return key 
	 */
	private static String getSignatureKey(String fileKey, String functionName)
	{

		String signature = null;
		try
		{
			// An encoding failure is logged and yields null, which callers turn into an empty
			// array or false.
			signature = JNIMethodSignatureEncoder.encodeFunction(functionName);
		} catch (CLParseException e)
		{
			CCUtilities.log(e);
			return null;
		}
		return new StringBuilder(fileKey).append('/').append(signature).toString();
	}
	
	
	/**
	* get function all lines hit
	*
	 * @param partName Part Name
	 * @param fileName File Name
	 * @param functionName function name
	 * @return true or false  
	 */
	public boolean isFunctionAllHit(String partName, String fileName, String functionName)
	{

		String fileKey = getFileKey(partName, fileName);
		String signatureKey = getSignatureKey(fileKey, functionName);
		if (signatureKey == null) 
		{
			return false;
		}
		
		
		return fFunctionAllHit.contains(signatureKey);
	}
	
	/**
	 * load function hit lines for file
	 * 
	 * @param partName Part Name
	 * @param fileName File Name
	 */
	public void loadFileResults(String partName, String fileName)
	{
		String fileKey = getFileKey(partName, fileName);
		
		if (fFileElements.containsKey(fileKey))
		{
			// Stores EMPTYLINES under the bare file key before decoding so later calls for the
			// same file skip processHitLines.
			if (!fFunctionHitLines.containsKey(fileKey))
			{
				fFunctionHitLines.put(fileKey, EMPTYLINES);
				processHitLines(fileKey);
			}
			
			// free up xml data
			removeFile(partName, fileName);
		}
	}
	
	/**
	 * get hit lines from XML file element based on hit char data attribute
	 * 
	 * @param fileKey file key
	 */
	private void processHitLines(String fileKey)
	{
		
		Element element = getFile(fileKey);

		if (element == null) 
		{
			return;
		}
		
		// The signatures attribute holds one '+'-separated token per ','-terminated group in the
		// lines attribute, taken in order.
		String signaturesAttribute = element.getAttribute("signatures");		
		StringTokenizer signatureTokens = new StringTokenizer(signaturesAttribute,"+");

		String linesAttribute = element.getAttribute("lines");
		String hitsAttribute = element.getAttribute("hits");
		
		// All three attributes are needed; if any is empty the file yields no hit data at all.
		if (signaturesAttribute.isEmpty() || hitsAttribute.isEmpty() || linesAttribute.isEmpty()) 
		{
			return;
		}
		
		StringBuilder hitMask = new StringBuilder();
		
		// construct hit mask, four bits for each hit char
		int length = hitsAttribute.length();
		for (int i = 0; i < length; i++) 
		{
			// Each char minus 'A' becomes four bits, most significant first: 'F' gives 5, "101",
			// padded to "0101", and 'A' gives "0000"; the four-bit layout holds for 'A' to 'P'.
			int hitChar = hitsAttribute.charAt(i) - 'A';
			String mask = Integer.toBinaryString(hitChar);
			int pad = 4 - mask.length();
			for (int j = 0; j < pad; j++) hitMask.append('0');
			hitMask.append(mask);			
		}
		
		// to keep list of hit lines for current function
		ArrayList<Integer> lineNumbers = new ArrayList<Integer>();
		// True while digits after '#' are collected as an absolute line number; false means each
		// following char is a relative delta.
		boolean initialize = false;
		int lineNumber = 0;
		// One mask bit is consumed per emitted line across all functions of the file; it is never
		// reset between groups.
		int hitMaskPosn = 0;
		
		// The added ',' closes the last function group so its lines are stored too.
		linesAttribute += ',';
		length = linesAttribute.length();
		
		StringBuilder number = new StringBuilder();
		
		boolean allLinesHit = true;
		boolean addLineNumber = false;
		boolean addResults = false;
		
		// read the lines attribute and combine with the hit data to set the hit lines
		for (int i = 0; i < length; i++) 
		{
			char currentChar = linesAttribute.charAt(i);
			switch (currentChar) 
			{
			// A second '#' ends the current absolute number and, because initialize stays true
			// when currentChar is '#', starts collecting another absolute one.
			case '#':
			{
				if (initialize) 
				{
					// final marker
					addLineNumber = true;
					break;
				}
				// initialize absolute number
				initialize = true;
				number.setLength(0);
				break;
			}
			// '+' ends an absolute number and switches to relative deltas; in relative mode it
			// does nothing.
			case '+':
			{
				if (initialize) 
				{
					addLineNumber = true;
				}
				break;
				
			}
			// ',' ends a function group, first emitting any absolute number still being collected.
			case ',':
			{
				if (initialize) 
				{
					// final marker
					addLineNumber = true;
				}
				addResults = true;
				break;
			}
			default:
			{
				if (initialize) 
				{
					number.append(currentChar);
				}
				else 
				{
					addLineNumber = true;
					break;
				}
			}
			}
			if (addLineNumber) 
			{
				// add line number to list
				addLineNumber = false;
				
				if (initialize) 
				{
					// new absolute number
					lineNumber = Integer.parseInt(number.toString());
					number.setLength(0);
					if (currentChar != '#') 
					{
						// assume relative for next line
						initialize = false;
					}
				}
				else 
				{
					// new relative number
					lineNumber = lineNumber + Character.getNumericValue(currentChar);
				}
				
				// A 0 bit leaves the line out and clears allLinesHit for the current function.
				if (hitMask.charAt(hitMaskPosn) == '1') 
				{
					lineNumbers.add(lineNumber);
				} 
				else 
				{
					allLinesHit = false;
				}
				hitMaskPosn++;
			}
			if (addResults) 
			{
				// keep the lines for this function
				addResults = false;
				String signature = signatureTokens.nextToken();
				String signatureKey = new StringBuilder(fileKey).append('/').append(signature).toString();
				// Functions with no hit line get no entry, so lookups give EMPTYLINES and
				// isFunctionAllHit gives false for them.
				if (lineNumbers.size() > 0) 
				{
					int[] hitLineNumbers = new int[lineNumbers.size()];
					int hitIdx = 0;
					for (int hitLine : lineNumbers) 
					{
						hitLineNumbers[hitIdx++] = hitLine;
					}
					fFunctionHitLines.put(signatureKey, hitLineNumbers);
					
					if (allLinesHit) 
					{
						fFunctionAllHit.add(signatureKey);
					}
				}
				// Resets the per-function state; lineNumber carries over to the next group unless
				// a '#' restarts it.
				lineNumbers.clear();
				allLinesHit = true;
			}
		}
	}


	public String getPrevTag()
	{
		return fPrevTag;
	}

	public String getPrevTestCase()
	{
		
		return fPrevTestCase;
	}

	
}
