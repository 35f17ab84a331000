package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.item.FunctionCCItem;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.DebuggeeThread;
import com.ibm.debug.pdt.internal.core.model.EngineConnectionException;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Function;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Location;
import com.ibm.debug.pdt.internal.core.model.LocationBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.epdc.IEPDCConstants;
import com.ibm.debug.pdt.internal.epdc.ProcessStopInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Zip;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Static helpers for the code coverage core: logging, breakpoint stop handling, and file and XML
 * housekeeping. The static initializer runs once, on first use of the class.
 */
public class CCUtilities
{
	private static ILog fLog;
	
	public static boolean fLogging = false;
	
	public static boolean fTiming = false;
	
	public static final String PLUGIN_ID = "com.ibm.debug.pdt.codecoverage.core";       //$NON-NLS-1$
	
	static final Integer[] ALLHIT = {-1};
	
	static final String SEPARATOR = System.getProperty("line.separator");  //$NON-NLS-1$
	
	static {
		fLog = Platform.getLog(Platform.getBundle(PLUGIN_ID));
		
		// Each flag turns on only when its debug option equals "true", ignoring case. Any other
		// value, or an unset option, leaves it off.
		String value = Platform.getDebugOption(PLUGIN_ID + "/log"); //$NON-NLS-1$
		if (value != null && value.equalsIgnoreCase("true")) //$NON-NLS-1$
			fLogging = true;
		value = Platform.getDebugOption(PLUGIN_ID + "/timing"); //$NON-NLS-1$
		if (value != null && value.equalsIgnoreCase("true")) //$NON-NLS-1$
			fTiming = true;
	}
	
    /**
	 * Utility method to log error messages
	 */
	public static final void log(int severity, String message, Throwable e) {
		fLog.log(new Status(severity, PLUGIN_ID, message, e));
	}
	
	/**
	 * Utility method to log error messages
	 */
	public static final void log(Throwable e) {
		// e.getMessage() may be null; the throwable is still attached to the status.
		fLog.log(new Status(IStatus.ERROR, PLUGIN_ID, e.getMessage(), e));
	}
	
	/**
	 * Utility method to log informational messages
	 */
	public static final void log(int severity, String message) {
		fLog.log(new Status(severity, PLUGIN_ID, message));
	}
	
	
	/**
	 * Utility method to log informational messages
	 */
	public static final void log(String message) {
		fLog.log(new Status(IStatus.INFO, PLUGIN_ID, message));
	}
	
	/**
	 * Process the possible breakpoint hit
	 * 
	 */
	public static void processStop(CCData data, DebuggeeThread thread, ProcessStopInfo stopInfo) throws EngineConnectionException {
		// Reason 0 is a stop without a breakpoint, and 1 and 2 carry the ids of the breakpoints
		// hit; any other reason is only logged. With a null thread nothing is recorded, but
		// data.setRunnable(stopInfo) still runs last on every path.
		if (fLogging)
			log("Process stop "+stopInfo.getReason()); //$NON-NLS-1$
		if (thread != null)
			switch (stopInfo.getReason()) {
			case 0:				
				// Not stopped on a breakpoint. If an auto entry breakpoint is enabled,
				// check which function the stop location belongs to
				if (!data.isAutoEntryBreakpointEnabled()) {
					if (fLogging)
						log(IStatus.WARNING, "stopped but not on a breakpoint"); //$NON-NLS-1$
				}
				else
				{
					if (fLogging)
						log(IStatus.INFO, "stopped ... most likely due to autoentry brkpt"); //$NON-NLS-1$
				
					Location location = thread.getLocation();
					int line = location.getLineNumber();
					{
						// figure out which function we are stopped in
						Function[] functions = location.getViewFile().getFunctions(line);
						if (fLogging) {
							if (functions.length == 0)
								log(IStatus.WARNING, "stopped but can't determine entry point"); //$NON-NLS-1$
							else if (functions.length > 1) {
								log(IStatus.INFO, "> 1 function returned on autoentry stop, list follows"); //$NON-NLS-1$
								for (Function function : functions)
									log(IStatus.INFO, function.getName());
							}
						}
						if (functions.length > 0)
						{
							// When the line maps to several functions, only the first is credited.
							// The isHit check makes this run once per function, so later stops in
							// the same function do not add line breakpoints again.
							FunctionCCItem fncItem = data.getFunctionItem(functions[0].getId());
							if (fncItem != null && !fncItem.isHit()) 
							{
								// The stop line is recorded before the item is marked hit and
								// before its line breakpoints are added.
								fncItem.breakpointSet(line);
                              	fncItem.setHit();
                              	if (data.isLineLevel())
                              		fncItem.addLineBreakpoints();
							}
						}
					}
				}
				break;
			case 1:
			case 2:
				{
					// Stopped on one or more breakpoints
					for (int id : stopInfo.getBreakpointsHit()) {
						// Each id is handled on its own. A removal failure is logged as a warning
						// and the loop goes on with the next id.
						Breakpoint brkpt = data.getBreakpoint(id);
						if (brkpt instanceof LocationBreakpoint) {
							int line = ((LocationBreakpoint)brkpt).getLineNumber(((LocationBreakpoint)brkpt).getViewInformation());
							if (brkpt instanceof EntryBreakpoint) {
								FunctionCCItem fncItem = getFunctionItem((EntryBreakpoint)brkpt, data);
								if (fLogging)
									log(String.format("Hit Entrypoint %1$s [bkpt#%2$d] line=%3$d", fncItem.getName(), id, line)); //$NON-NLS-1$
								// Line breakpoints are planted only after an entry hit, so at line
								// level only functions that were entered get line coverage.
								fncItem.setHit();
								if (data.isLineLevel())
									fncItem.addLineBreakpoints();
							} else {
								// A line level breakpoint
								FunctionCCItem fncItem = getFunctionItem((LineBreakpoint)brkpt, data);
								if (fLogging)
									log(String.format("Hit line [bkpt#%1$d] line=%2$d", id, line)); //$NON-NLS-1$
								fncItem.setHit(line);			
							}
							// Removal happens only after the hit is recorded. Breakpoints that are
							// not location breakpoints are never removed here.
							if (data.isRemoveBreakpoints()) {
								try {
									brkpt.remove();
								} catch (EngineRequestException e) {
									log(IStatus.WARNING, "Problem removing breakpoint", e); //$NON-NLS-1$
								}
							}
						} else {
							// The thread is stepped past a module load breakpoint only when isDT()
							// is true or the session is SLD. Other breakpoints that are not
							// location breakpoints are ignored.
							if (brkpt instanceof ModuleLoadBreakpoint &&
									(data.isDT() || data.getEngineSession().isSLD())) {
								// Continue past the module load breakpoint
								try {
									thread.stepInto(); // step this thread to clear the module load 
								} catch (DebugException e) {
									log((e));
								}
							}
						}
					}					
				}
			    break;
		    default: 
		    	if (fLogging)
		    		log(IStatus.WARNING, "stopped but nothing to process"); //$NON-NLS-1$
		    	break;
			}
		else if (fLogging)
			log(IStatus.INFO, "Unexpected null thread, ok if iSeries engine and first stop event"); //$NON-NLS-1$
		data.setRunnable(stopInfo);		
	}
	
	/**
	 * return the root name (without path)
	 * 
	 * @return String
	 */
	public static String rootName(String path) {
		// Path.lastSegment returns null when the path has no segments, such as an empty string or
		// a root.
		IPath p = new Path(path);
		return p.lastSegment();
	}
	
	/**
	 * Log a message with time information
	 * @param message
	 */
	public static void logTiming(String message, CCData data) {
		// Example: fStartTime 1000, fElapsedTime 4000 and now 5500 log "Elapsed start/last
		// 4.50/1.50". Storing now makes the next call measure its lap from this one.
		long now = System.currentTimeMillis();
		float elapseds = now-data.fStartTime;
		float laps = now-data.fElapsedTime;
		data.fElapsedTime = now;
		log(String.format("Elapsed start/last %.2f/%.2f - %s", elapseds/(float)1000.0, laps/(float)1000.0, message));		 //$NON-NLS-1$
	}
	
	/**
	 * Log an elapsed time in seconds
	 */
	public static void logTiming(String message, long time) {
		// Example: time 2500 logs "message: 2.50 seconds".
		log (String.format("%s: %.2f seconds", message, time/(double)1000.0)); //$NON-NLS-1$
	}
	
	static final String[] EMPTYCOMMANDS = new String[0];
	
	/**
	 * Turn a string of commands separated by line separators into an array
	 */
	public static String[] getCommands(String cmds) {
		// StringTokenizer treats every character of SEPARATOR as a delimiter and skips empty
		// tokens, so with "\r\n" blank lines are dropped rather than returned as empty commands.
		// Null or empty input returns the shared zero-length EMPTYCOMMANDS.
		if (cmds != null && !cmds.isEmpty()) {
			StringTokenizer st = new StringTokenizer(cmds, SEPARATOR);
			ArrayList<String> cmdList = new ArrayList<String>();
			while (st.hasMoreTokens()) {
				cmdList.add(st.nextToken());
			}
			return (String[])cmdList.toArray(new String[cmdList.size()]);
		}
		else
			return EMPTYCOMMANDS;
	}
	
	static final String ELEMENT_LLC = "LLC";         //$NON-NLS-1$
    static final String ATTR_VIEWFILE_FOLDER = "viewFileFolder"; //$NON-NLS-1$

	public static void resetViewFileFolder(File dataFile, String entry, boolean prepend) throws ParserConfigurationException, SAXException,
		IOException, TransformerFactoryConfigurationError, TransformerException {
		    // External entities, external DTD loading and entity expansion are turned off on the
		    // factory before the builder is created, so parsing reads only this file.
		    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		    // Do not resolve external entities or DTDs
		    factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		    factory.setExpandEntityReferences(false);
		    DocumentBuilder builder = factory.newDocumentBuilder();
		    Document d = builder.parse(dataFile);

		    // Get root element of the xml to update.
		    Element root = d.getDocumentElement();
		    
		    // Check if we are looking at an LLC session file
		    if (root.getNodeName().equals(ELEMENT_LLC)) { 
		    	// Prepend the new value to the view file folder attribute	
		    	if (prepend) {
		    		// getAttribute returns an empty string when the attribute is absent, so
		    		// prepending to a missing value gives entry alone.
		    		String viewFileFolder = root.getAttribute(ATTR_VIEWFILE_FOLDER);
		    		viewFileFolder = entry+viewFileFolder;
		    		root.setAttribute(ATTR_VIEWFILE_FOLDER, viewFileFolder); 
		    	}
		    	else {
		    		// Without prepend, a null entry removes the attribute instead of setting it.
		    		if (entry == null)
		    			root.removeAttribute(ATTR_VIEWFILE_FOLDER);
		    		else
		    			root.setAttribute(ATTR_VIEWFILE_FOLDER, entry);
		    	}
		    }
		    
		    // Write the changes back to the file.
		    Transformer tf = TransformerFactory.newInstance().newTransformer();
		    tf.setOutputProperty(OutputKeys.INDENT, "yes"); //$NON-NLS-1$
		    // The file is rewritten with indentation even when the root is not LLC and nothing
		    // changed. Opening the stream truncates the file before the transform writes.
		    FileOutputStream fs = new FileOutputStream(dataFile);
		    try {
		    	StreamResult sr = new StreamResult(fs);
		    	DOMSource ds = new DOMSource(d);
		    	tf.transform(ds, sr);
		    } finally {
		    	fs.close();
		    }
	}
	
	/**
	 * Zip up a folder 
	 *
	 * @param source
	 * @param destination
	 */
	public static void zipFolder(File source, File destination){   
		// The Zip task needs a Project before execute(). Entries are named relative to source and
		// encoded in UTF-8.
		Project p = new Project();
		Zip zip = new Zip();
		zip.setEncoding("UTF-8"); //$NON-NLS-1$
		zip.setProject(p);
		zip.setDestFile(destination);
		zip.setBasedir(source);
		zip.execute();
	}
	
	/**
	 * Recursively delete a folder and its contents
	 *
	 * @param directory
	 */
	public static void deleteDirectory(File directory) {
		
		// listFiles returns null when the path is not a directory or cannot be read, and the
		// method then does nothing.
		File[] files = directory.listFiles();
		if (files == null)
			// don't expect this value, but just in case ...
			return; // either not a folder, or there was an I/O error
		
		// Children go first because File.delete fails on a non-empty directory. Failures are
		// logged, never thrown, so the directory may remain.
		for (File file: files) {
			if (file.isDirectory())
				deleteDirectory(file);
			else {
				if (!file.delete()) {
					log("Unable to delete file: "+file.getAbsolutePath()); //$NON-NLS-1$
				}
			}
		}
		if (directory.exists() && !directory.delete()) {
			// Don't throw an error, just log it.
			log("Unable to delete directory: "+directory.getAbsolutePath()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Get the process id of the running process
	 *
	 * @return String
	 */
	public static String getPID() {
		// The id is the part of the JVM process label before '@'
		String name = ManagementFactory.getRuntimeMXBean().getName();	    
        // Example: a runtime name of "12345@host" gives "12345". A name that yields no token gives
        // "0".
        StringTokenizer st = new StringTokenizer(name, "@");	 //$NON-NLS-1$
		try {
			return st.nextToken();
		}
		catch (Exception e) {
			return "0"; //$NON-NLS-1$
		}
	}
	
	/**
	 * Return the function cc item associated with an entry breakpoint
	 * @param breakpoint entry breakpoint to resolve
	 * @return FunctionCCItem
	 */
	static FunctionCCItem getFunctionItem(EntryBreakpoint breakpoint, CCData data) {
		Function f = breakpoint.getFunction();
		return data.getFunctionItem(f.getId());
	}
	
	/**
	 * Return the function cc item associated with a line breakpoint
	 */
	static FunctionCCItem getFunctionItem(LineBreakpoint breakpoint, CCData data) {
		// The item is read from the breakpoint's own property under this key, not looked up in
		// data.
		return (FunctionCCItem)breakpoint.getProperty(20120417);
	}
	
	/**
	 * Return true/false depending on if the engine is ILE or not
	 * 
	 * @return boolean
	 */
	public static boolean isISeriesEngine(String key) {
		// The first character of the key identifies the platform
		if (key == null || key.isEmpty())
			return false;
		// Null or empty keys give false; otherwise only the first character is compared with
		// PLATFORM_OS_CHAR[4].
		char c = key.charAt(0);
		if (c == IEPDCConstants.PLATFORM_OS_CHAR[4])
			return true;
		return false;
	}
	
	/**
	 * Return the file path of a metadata file associated 
	 * with the given file.
	 * 
	 * @param dataFile
	 * @return the metadata file path, or null if the file has no parent
	 */
	public static String getBaselinePath(File dataFile) {
		// Example: /a/b/run.xml gives /a/b/run.metadata. A file with no parent, such as a bare
		// name, gives null.
		String parentPath = dataFile.getParent();
		if (parentPath != null) {
			String baseShortName = getFileBaseName(dataFile) + ".metadata";//$NON-NLS-1$ 
			String baseFullPath = parentPath + File.separator + baseShortName;
			
			return baseFullPath;
		}
		return null;
	}
	
	public static String getComponentMapPath(File dataFile) {
		// Same rule as getBaselinePath: /a/b/run.xml gives /a/b/run.componentMap, or null without
		// a parent.
		String parentPath = dataFile.getParent();
		if (parentPath != null) {
			String baseShortName = getFileBaseName(dataFile) + ".componentMap";//$NON-NLS-1$ 
			String baseFullPath = parentPath + File.separator + baseShortName;
			
			return baseFullPath;
		}
		return null;
	}
	
	/**
	 * a utility method that supplies the base name of any given File.
	 * 
	 * @param file the file to get the base name of
	 * @return String contains the base name (if any)
	 */
	public static String getFileBaseName(File file) {
		String baseName = null;
		String fileName = file.getName();
		// Only the last dot counts, and a dot at index 0 is ignored: "a.b.c" gives "a.b", while
		// ".project" and "run" stay whole.
		int dotIndex = fileName.lastIndexOf('.');
		if (dotIndex > 0) {
			baseName = fileName.substring(0, dotIndex);
		} else {
			baseName = fileName;
		}
		return baseName;
	}
	
	
}
