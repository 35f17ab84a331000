/*
 * Holds the coverage tool's command-line options as a Properties map, built either from a command
 * line by parse or from an options file by load. parse writes each dash-prefixed argument as one
 * line of properties text and loads it, so "-port=8001" becomes key "-port" with value "8001", and
 * a bare "-help" gets an empty value. Arguments after the options become the program name and its
 * parameters. validateParams then removes unknown keys, checks each value against its entry in
 * COMMAND_ARGUMENTS, and strips the leading hyphen from each key. The getters that follow read
 * those hyphen-free keys, and an empty value counts as a flag that was given and is true.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.daemon.internal.core.CorePortUtility;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.compiled.CompiledCCExporter;

import java.io.BufferedReader;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class CCParams extends Properties implements ICCCoreConstants
{
 	/**
 	 * Checked exception used for every parse, validation and lookup failure in this class; the
 	 * message is usually a bound Messages text naming the offending option or value.
 	 */
 	public static class CCParseException extends Exception
 	{
 		private static final long serialVersionUID = -8597723804229844796L;

 		/**
 		 * Constructs a <code>CCParseException</code> with the specified
 		 * detail message.
 		 *
 		 * @param    s   the detail message.
 		 */
 		public CCParseException(String s)
 		{
 			super(s);
 		}

 		/**
 		 * Constructs a <code>CCParseException</code> with the specified
 		 * detail message and root exception .
 		 * @param    s   the detail message.
 		 * @param ex root exception
 		 *
 		 */
 		public CCParseException(String s, Exception ex)
 		{
 			super(s, ex);
 		}
 	}

    /**
     * Platform line terminator, used both to separate option lines fed to Properties.load and to
     * join lines read from a startup command file.
     */
    static final String 	SEPARATOR = System.getProperty("line.separator");

    /**
     * Shared zero-length result, returned when a port list cannot be parsed, so callers can test
     * length instead of checking for null.
     */
    private static final Integer[] 	EMPTYPORTS = new Integer[0];

	private static final long serialVersionUID = 20160425L;

    public CCParams()
    {

    }

    /**
     * Values missing from this map fall back to the given defaults through Properties lookup, but
     * propertyNames-based validation also enumerates those default keys.
     */
    public CCParams(Properties defaults)
    {
    	super(defaults);
    }

    /**
     * <b>Cover Function</b><br>
     * Loads the property list file.
     * @param optionsFile option file to be loaded
     * @return <code>CCParams</code> object
     */
    public static CCParams load(File optionsFile) throws CCParseException
    {
    	// A null or missing file yields null rather than an error, so callers can treat an absent
    	// options file as "no options".
    	if (optionsFile != null && optionsFile.exists())
    	{
    		CCParams params = new CCParams();
    		try (Reader reader = new InputStreamReader(new FileInputStream(optionsFile), Charset.defaultCharset()))
    		{
    			params.load(reader);
    		}
    		catch (Exception ex)
			{
	    		// Any read or format failure is wrapped with the absolute path, so the message
	    		// identifies which file was bad.
	    		throw new CCParseException(Messages.bind(Messages.CRRDG7112, optionsFile.getAbsolutePath()), ex);
			}
    		return params;
    	}

    	return null;
    }

    /*
     *  ________Work Directory________
     */

    public static IPath getWorkingDir()
    {
    	// Default home for results and for the system options file, for example /home/u/CC when
    	// user.home is /home/u.
    	IPath path = new Path(System.getProperty("user.home")); //$NON-NLS-1$
    	path = path.append("CC"); //$NON-NLS-1$
    	return path;
    }

    /*
     *  ________Validation Methods________
     */

    private static void validateArgumentValue(Argument arg, String argValue) throws CCParseException
    {
    	// Internal arguments are never validated, even when their value is empty.
    	if (arg.isInternal())
    		return;

    	if (arg.isRequired() && (argValue == null || argValue.isEmpty()))
    		throw new CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));

    	// Trimming happens after the required check, so a value of only spaces passes that check
    	// and is then validated as an empty string.
    	if (argValue != null)
    		argValue = argValue.trim();
    	// Dispatch is on the hyphen-free name from the Argument, so "-port" and "port" reach the
    	// same validator.
    	switch(arg.getName())
    	{
    		case "Iepdcdump": //$NON-NLS-1$
    			validateEPDC(argValue);
    			break;

    		case "port": //$NON-NLS-1$
    			validatePortList(argValue);
    			break;

    		case "stopdaemon": //$NON-NLS-1$
    			validatePort(argValue);
    			break;

    		case "prevresultpath": //$NON-NLS-1$
    			validatePreviousResultPath(argValue);
    			break;

    		case "moduleexcludelist": //$NON-NLS-1$
    		case "moduleincludelist": //$NON-NLS-1$
    		case "modulelist": //$NON-NLS-1$
    		case "partincludelist": //$NON-NLS-1$
    		case "optionsfile": //$NON-NLS-1$
    		case "startupcommandlist": //$NON-NLS-1$
    			validateFile(arg.getName(), argValue);
    			break;

    		case "cclevel": //$NON-NLS-1$
    			validateCCLevel(argValue);
    			break;

    		case "output": //$NON-NLS-1$
    		case "provideriddir": //$NON-NLS-1$
    			validateDirectoryPath(arg.getName(), argValue);
    			break;

    		case "Idaemonasync": //$NON-NLS-1$
    			validateBooleanValue(arg, argValue);
    			break;

    		case "reportformat": //$NON-NLS-1$
    			validateReportFormatValue(argValue);
    			break;

    		case "timeout": //$NON-NLS-1$
    			validateInteger(arg, argValue);
    			break;

    		// Any argument without a dedicated validator is checked only for flag-style or
    		// required-value rules.
    		default:
    			validateBasicValue(arg, argValue);
    			break;
    	}
    }

    private static void validateInteger(Argument arg,String argValue) throws CCParseException
    {
    	try
    	{
    		Integer.parseInt(argValue);
    	}
    	catch (NumberFormatException e)
    	{
    		throw new CCParseException(NLS.bind(Messages.CRRDG7011, arg.getName()));
    	}
    }

    private static void validateBooleanValue(Argument arg, String argValue) throws CCParseException
	{
		// Accepts "true" or "false" in any letter case; parseBoolean alone cannot tell "false"
		// from junk, hence the second test.
		if (!Boolean.parseBoolean(argValue) && !argValue.equalsIgnoreCase(Boolean.FALSE.toString()))
		throw new CCParseException(NLS.bind(Messages.CRRDG7017, arg.getName()));
	}

    private static void validateCCLevel(String argValue) throws CCParseException
    {
		if (!argValue.equalsIgnoreCase("LINE") && !argValue.equalsIgnoreCase("FUNCTION") && !argValue.equalsIgnoreCase("MODULE")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			throw new CCParseException(NLS.bind(Messages.CRRDG7007, argValue));
    }

    private static void validateDirectoryPath(String argument,String argValue) throws CCParseException
    {
		File dirPath = new File(argValue);
    	if (!dirPath.isDirectory())
			throw new CCParseException(NLS.bind(Messages.CRRDG7018, argument, argValue));
    }

    /**
     * The dump path must be an existing directory, not a file.
     */
    private static void validateEPDC(String argValue) throws CCParseException
    {
		File epdcFile = new File(argValue);
		if (epdcFile.isDirectory())
			return;
		throw new CCParseException(String.format("Path (%s) for EPDC dump is invalid" , argValue)); //$NON-NLS-1$
    }

    private static void validateFile(String argument, String argValue) throws CCParseException
    {
    	File file = new File(argValue);
    	if (!file.exists())
    		throw new CCParseException(NLS.bind(Messages.CRRDG7019, argument, argValue));
    }

	private static void validateBasicValue(Argument arg, String argValue) throws CCParseException
	{
		// An optional argument is a flag here, so its only accepted values are empty, "true" or
		// "false", matched case-sensitively.
		if (arg.isNotRequired())
		{
			// if anything besides boolean true or false is defined then error
			if (!(argValue == null || argValue.isEmpty()) && !argValue.equals(Boolean.TRUE.toString()) && !argValue.equals(Boolean.FALSE.toString()))
    			throw new CCParseException(NLS.bind(Messages.CRRDG7016, arg.getName())); // option -X should not have a value
		}
		else if (arg.isRequired() && (argValue == null || argValue.isEmpty()))
    		throw new CCParseException(NLS.bind(Messages.CRRDG7015, arg.getName()));
	}

    /**
     * Returns the parsed ports so getDaemonPorts can reuse this; a number-format failure and an
     * empty parse both end in the same CRRDG7009 error.
     */
    private static Integer[] validatePortList(String argValue) throws CCParseException
    {
    	Integer[] ports = EMPTYPORTS;
    	try
    	{
    		ports = CorePortUtility.getPorts(argValue);
    	}
    	catch (NumberFormatException e)
    	{
    	}

    	if (ports.length == 0)
    		throw new CCParseException(NLS.bind(Messages.CRRDG7009, argValue));

    	return ports;
    }

    /**
     * Accepts only a positive decimal integer, for example "8001"; "0", "-5" and "abc" all end in
     * the CRRDG7009 error.
     */
    private static int validatePort(String argValue) throws CCParseException
    {
    	try
    	{
    		int port = Integer.parseInt(argValue);
    		if (port > 0)
    			return port;
    	}
    	catch (NumberFormatException e)
    	{
    	}
    	throw new CCParseException(NLS.bind(Messages.CRRDG7009, argValue));
    }

    private static void validatePreviousResultPath(String argValue) throws CCParseException
    {
    	// The keywords NONE and PREV are accepted in any case without touching the file system.
    	if (!argValue.equalsIgnoreCase("NONE") && !argValue.equalsIgnoreCase("PREV")) //$NON-NLS-1$ //$NON-NLS-2$
    	{
    		File resultFile = new File(argValue);
    		if (resultFile.isDirectory())
    			return;

    		// An existing file is accepted only with the extension clcoveragedata or one the
    		// compiled exporter recognises; a missing path falls through to the error.
    		if (resultFile.exists())
    		{
    			IPath prevPath = new Path(argValue);
    			String extension = prevPath.getFileExtension();
    			if (extension != null && (extension.equalsIgnoreCase("clcoveragedata") || CompiledCCExporter.isValidExtension(extension))) //$NON-NLS-1$
    				return;
    		}
    		throw new CCParseException(NLS.bind(Messages.CRRDG7032, argValue));
    	}

    }

    private static void validateReportFormatValue(String argValue) throws CCParseException
    {
		if (!argValue.equalsIgnoreCase("NONE") && !argValue.equalsIgnoreCase("html")) //$NON-NLS-1$ //$NON-NLS-2$
			throw new CCParseException(NLS.bind(Messages.CRRDG7024, argValue));
    }

    /*
     *  ________Getters________
     */

    public Integer [] getDaemonPorts()
    {
		// Turns a bad or absent port list into an empty array instead of an exception.
		try
		{
			return validatePortList(getProperty("port")); //$NON-NLS-1$
		}
		catch (CCParseException e)
		{
			return EMPTYPORTS;
		}
    }

    public int getStopDaemonPort() throws CCParseException
    {
    	return validatePort(getProperty("stopdaemon")); //$NON-NLS-1$
    }

    public String getEPDCDumpPath()
    {
    	return getProperty("Iepdcdump"); //$NON-NLS-1$
    }

    /**
     * An empty or null name means no options file; a named file that does not exist is an error
     * rather than null.
     */
    private File getOptionsFile(String optionsFileName) throws CCParseException
    {
    	if (optionsFileName != null && !optionsFileName.isEmpty())
    	{
        	File file = new File(optionsFileName);
        	if (file.exists())
        		return file;
        	throw new CCParseException(NLS.bind(Messages.CRRDG7021, optionsFileName));
    	}
    	return null;
    }

    public File getModuleListFile() throws CCParseException
	{
		String fileName = getProperty("modulelist", ""); //$NON-NLS-1$ //$NON-NLS-2$
		if (fileName.isEmpty())
			return null;
		File file = new File(fileName);
		if (file.exists())
			return file;
		throw new CCParseException(NLS.bind(Messages.CRRDG7039, fileName));
	}

    public IPath getOutputDir()
    {
    	// When no output was given, the default working directory is stored back into the map, so
    	// later reads, printParms and getNumParms see it.
    	String value = getProperty("output"); //$NON-NLS-1$
    	if (value == null)
    	{
    		IPath newValue = getWorkingDir();
    		setProperty("output", newValue.toString()); //$NON-NLS-1$
    		return newValue;
    	}
    	return new Path(value);
    }

    public String getPgmName()
    {
    	return getProperty("programName"); //$NON-NLS-1$
    }

    public void setPgmName(String pgmName)
    {
    	setProperty("programName", pgmName); //$NON-NLS-1$
    }

    public boolean isPgmNameOverride()
    {
    	// Defaults to true when the key is absent, unlike most flags here.
    	return getProperty("programOverride", true); //$NON-NLS-1$
    }

    public void setPgmNameOverride(boolean pgmNameOverride)
    {
    	setProperty("programOverride", pgmNameOverride); //$NON-NLS-1$
    }

    public String getPgmParms()
    {
    	return getProperty("programParms"); //$NON-NLS-1$
    }

    public void setPgmParms(String pgmParms)
    {
    	setProperty("programParms", pgmParms); //$NON-NLS-1$
    }

	public String getStartupCommands()
	{
		// An inline command list takes priority over the startupcommandlist file.
		String value = getProperty("Istartupcommandlist_nofile"); //$NON-NLS-1$
		if (value != null)
			return value;
		value = getProperty("startupcommandlist"); //$NON-NLS-1$
		if (value != null)
		{
			StringBuilder sb = new StringBuilder();
			File f = new File(value);
    		try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(f), Charset.defaultCharset())))
    		{
    			// Each line read gets a separator appended, so two lines "a" and "b" become "a",
    			// SEP, "b", SEP; a read failure is logged and whatever was read so far is
    			// returned.
    			while (reader.ready())
    			{
    				sb.append(reader.readLine());
    				sb.append(SEPARATOR);
    			}
    		}
    		catch (FileNotFoundException e)
    		{
				CCUtilities.log(e);
    		}
    		catch (IOException e)
    		{
				CCUtilities.log(e);
    		}
    		return sb.toString();
		}
		return ""; //$NON-NLS-1$
	}

    public static File getSysOptionsFile() throws CCParseException
    {
    	IPath path = CCParams.getWorkingDir();
    	// Looks for CC.ini under the working directory and returns null when it is not there.
    	path = path.append("CC.ini"); //$NON-NLS-1$
    	File file = path.toFile();
    	if (file.exists())
    		return file;
    	return null;
    }

    public File getUserOptionsFile() throws CCParseException
    {
    	String fileName = getUserOptionsFileName();
    	if (fileName == null)
    		return null;
    	return getOptionsFile(fileName);
    }

    public String getUserOptionsFileName()
    {
    	return getProperty("optionsfile"); //$NON-NLS-1$
    }

    public String getTestCase()
    {
    	return getProperty("testid", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public String getTag()
    {
    	return getProperty("tag", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }


    /*
     *  ________isArgName________
     */

    public boolean isDaemonMode()
	{
		// Either starting or stopping the daemon counts as daemon mode.
		if (isStopDaemon() || isStartDaemon())
			return true;
		return false;
	}

    public boolean isEPDCDump()
    {
    	return isProperty("Iepdcdump"); //$NON-NLS-1$
    }

    public boolean isPorts()
    {
    	return isProperty("port"); //$NON-NLS-1$
    }

    public boolean isReportFormatHTML()
    {
    	// Any format other than html, including an absent key, counts as not HTML.
    	String reportFormat = getProperty("reportformat", "NONE");//$NON-NLS-1$ //$NON-NLS-2$
    	return reportFormat.equalsIgnoreCase("html"); //$NON-NLS-1$
    }

	public boolean isSaveSource()
	{
		return getProperty("savesource", false); //$NON-NLS-1$
	}

	public boolean isPreviousResultsPath()
	{
		return isProperty("prevresultpath"); //$NON-NLS-1$
	}

	public String getPrevResultsPath()
	{
		return getProperty("prevresultpath"); //$NON-NLS-1$
	}

	public boolean isShowHelp()
	{
		return getProperty("help", false); //$NON-NLS-1$
	}

	public boolean isSingleConnect()
	{
		return getProperty("singleconnect", false); //$NON-NLS-1$
	}

	public boolean isStartDaemon()
	{
		return getProperty("startdaemon", false); //$NON-NLS-1$
	}

	public boolean isStopDaemon()
	{
		return isProperty("stopdaemon"); //$NON-NLS-1$
	}

	public boolean isDaemonAsync()
	{
		return getProperty("Idaemonasync", false); //$NON-NLS-1$
	}

	public boolean isTimeStamps()
	{
		// Timestamps are on unless the suppress option is set; an empty value counts as set.
		return !getProperty("Isuppresstimestamps", false); //$NON-NLS-1$
	}

	public boolean isZipResults()
	{
		return isProperty("zipresult"); //$NON-NLS-1$
	}

	public String getZipResultExtension()
	{
		String zipExtension = getProperty("zipresult"); //$NON-NLS-1$
		// An empty or "true" value, as produced by a bare -zipresult flag, selects the compiled
		// exporter's own extension; any other value is used as the extension.
		if (zipExtension.isEmpty() || zipExtension.equals(Boolean.TRUE.toString()))
			return CompiledCCExporter.getExtension();
		return zipExtension;
	}

	public boolean isLocalOnly()
	{
		return getProperty("localonly", false); //$NON-NLS-1$
	}

	public boolean isIgnoreError()
	{
		return getProperty("ignoreerrors", false); //$NON-NLS-1$
	}

    public boolean isForcedOutputDir()
    {
    	return getProperty("Ioutputdir", false); //$NON-NLS-1$
    }


    /*
     *  ____Arugment Validation_____
     */

    public void validate(boolean acceptParms) throws CCParseException
    {
    	// Keys are hyphen-free after validateParams, so the port checks that follow read "port"
    	// and "stopdaemon" directly.
    	validateParams(acceptParms);
    	if (isPorts())
    		validatePortList(getProperty("port")); //$NON-NLS-1$
    	else if (isStopDaemon())
			validatePort(getProperty("stopdaemon")); //$NON-NLS-1$
    }

    public void validateArgumentCombinations(boolean supportsProgramLaunch) throws CCParseException
    {
    	// Without daemon mode or help, a program name is required when program launch is supported;
    	// when it is not supported this throws.
    	if (!isDaemonMode() && !isShowHelp())
    	{
    		if (supportsProgramLaunch && !(getPgmName() != null))
    			throw new CCParseException(Messages.CRRDG7012);
    		if (!supportsProgramLaunch)
    			throw new CCParseException(Messages.CRRDG7053);
    	}
    	// singleconnect is meaningful only together with startdaemon.
    	if (isSingleConnect() && !isStartDaemon())
    		throw new CCParseException(NLS.bind(Messages.CRRDG7013, "singleconnect", "startdaemon")); //$NON-NLS-1$ //$NON-NLS-2$
    	if (isDaemonMode() && getPgmName() != null)
    		throw new CCParseException(Messages.CRRDG7010);
    	if (isStopDaemon())
    	{
    		// stopdaemon must be the only option; the first other key found is named in the error.
    		for (Enumeration<?> arguments = propertyNames(); arguments.hasMoreElements();)
    		{
        		String arg = (String)arguments.nextElement();
        		if(!arg.equals("stopdaemon")) //$NON-NLS-1$
        		{
            		throw new CCParseException(NLS.bind(Messages.CRRDG7014, "stopdaemon", arg)); //$NON-NLS-1$
        		}
    		}
    	}
    }

    public void validateParams(boolean acceptParms) throws CCParseException
	{
    	for (Enumeration<?> arguments = propertyNames(); arguments.hasMoreElements();)
		{
    		String arg = (String)arguments.nextElement();
    		Argument argument = getArgument(arg);
    		// Keys with no matching Argument are dropped from the map whatever acceptParms is;
    		// they are only rejected when parameters are not accepted.
    		if(argument == null)
    		{
    			// parms could be pgm parms or pgm name. Program name becomes
    			// key and pgm parms becomes value. Not efficient but good enough.
    			remove(arg);
    			if (!acceptParms)
    				throw new CCParseException(NLS.bind(Messages.CRRDG7011, arg));
    			continue;
    		}

    		String value = getProperty(arg);
    		validateArgumentValue(argument, value);

    		// normalize the hyphened command parms by removing the hyphens
    		if (arg.startsWith ("-")) //$NON-NLS-1$
    		{
    			remove(arg);
    			setProperty(arg.substring(1), value);
    		}
		}

	}

	/**
	 * Strips at most one leading hyphen and compares names exactly and case-sensitively, so
	 * "-Port" or "--port" finds nothing and returns null.
	 */
	public static Argument getArgument(String argument)
	{
		for(Argument arg : COMMAND_ARGUMENTS)
		{
			if (argument.startsWith("-")) //$NON-NLS-1$
			{
				if (arg.getName().equals(argument.substring(1)))
					return arg;
			}
			else if (arg.getName().equals(argument))
				return arg;
		}
		return null;
	}

	/*
	 * ____  Helpers _________
	 */

	public boolean isTimerRunning()
    {
    	return isProperty("Itimerpid"); //$NON-NLS-1$
    }

    public String getTimerPid()
    {
    	return getProperty("Itimerpid"); //$NON-NLS-1$
    }

	public boolean isPrintParms()
	{
		return isProperty("printparms"); //$NON-NLS-1$
	}

	public Object setProperty(String name, boolean value)
	{
		// Stores the boolean as the text "true" or "false" so it reads back through
		// getProperty(String, boolean).
		return super.setProperty(name, Boolean.toString(value));
	}

	public boolean getProperty(String name, boolean defvalue)
	{
		String property = getProperty(name);
		if (property == null)
			return defvalue;
		// A key present with an empty value means the flag was given without a value, which reads
		// as true; any other text goes through parseBoolean, so "yes" reads as false.
		if (property.isEmpty())
			return true;
		return Boolean.parseBoolean(property);
	}

	private boolean isProperty(String key)
	{
    	String value = getProperty(key);
		// A key counts as set when present and not exactly "false", so an empty value or any other
		// text, even "FALSE", reads as set.
		if (value != null && !value.equals(Boolean.FALSE.toString()))
			return true;
		return false;
	}

	public String getProviderID()
	{
		return getProperty("providerid"); //$NON-NLS-1$
	}

	public String getProviderIDDir()
	{
		return getProperty("provideriddir"); //$NON-NLS-1$
	}

	public static CCParams parse(String[] args, boolean acceptParms, boolean supportsProgramLaunch) throws CCParseException
	{
		CCParams params = new CCParams();
		CharArrayWriter cw = new CharArrayWriter();
		try
		{
			// Scans left to right; options must come before the program name, because the first
			// non-dash argument or "--" ends option scanning.
			for (int i = 0; i < args.length; i++)
			{
				String arg = args[i];

				// a --, optionally followed by the program name and parms, ends the options
				if (arg.equals("--")) //$NON-NLS-1$
				{
					if (supportsProgramLaunch)
						parsePgmParms(args, i+1, params);
					else
						throw new CCParseException(Messages.CRRDG7051);
					break;
				}

				if (arg.startsWith("-")) //$NON-NLS-1$
				{
					// Replace single backslash with double backslash in case the file path
					// begins with a character that's an escape sequence
					arg = arg.replace("\\", "\\\\"); //$NON-NLS-1$ //$NON-NLS-2$
					cw.write(arg);
					cw.write(SEPARATOR);
				}
				else if (supportsProgramLaunch)
				{
					// Without "--", the first non-dash argument is taken as the program name and
					// the rest as its parameters.
					parsePgmParms(args, i, params);
					break;
				}
				else
				{
					throw new CCParseException(Messages.CRRDG7051);
				}
			}
			// Loading once after the loop means a repeated option keeps its last value.
			params.load(new CharArrayReader(cw.toCharArray()));
			return params;
		}
		catch (IOException e) {
			// Reading from an in-memory char array is not expected to fail, but any IOException is
			// still reported as a parse error.
			throw new CCParseException(e.getMessage(), e);
		}
	}

	/**
	 * For args {"-port=8001", "prog", "a", "b"} at index 1, this sets the program name to "prog"
	 * and the parameters to "a b", joined with single spaces.
	 */
	private static void parsePgmParms(String[] args, int programNameIndex, CCParams params) throws CCParseException
	{
		if (programNameIndex < args.length)
			params.setPgmName(args[programNameIndex]);
		if (programNameIndex + 1 < args.length)
		{
			StringBuffer sb = new StringBuffer();
			for (int i = programNameIndex + 1; i < args.length; i++)
			{
				if (i > programNameIndex+1)
					sb.append(' ');
				sb.append(args[i]);
			}
			// Parameters that are all blank are not stored, so getPgmParms stays null.
			if (sb.toString().trim().length() > 0)
				params.setPgmParms(sb.toString());
		}
	}

	public int getNumParms()
	{
		return stringPropertyNames().size();
	}

	public void printParms(OutputStream out)
	{
		// Flushes but does not close the stream, so the caller keeps ownership of out.
		PrintWriter pw = new PrintWriter(out);
		Set<String> parms = stringPropertyNames();
		for (Iterator<String> iter = parms.iterator(); iter.hasNext();)
		{
			String parm = iter.next();
			String value = getProperty(parm);
			// Empty values are shown as true to match how bare flags are read.
			pw.printf("%s=%s%n", parm, value.isEmpty() ? true : value); //$NON-NLS-1$
		}
		pw.flush();
	}

	public DESIRED_COVERAGE_VIEW getDesiredView()
	{
		// Matching against the enum's toString text is exact and case-sensitive; unknown text
		// falls back to DEFAULT.
		String property = getProperty("view", DESIRED_COVERAGE_VIEW.DEFAULT.toString()); //$NON-NLS-1$
		if (property != null && !property.isEmpty() && !property.equals(DESIRED_COVERAGE_VIEW.DEFAULT.toString()))
		{
			if(property.equals(DESIRED_COVERAGE_VIEW.SOURCE_LISTING.toString()))
				return DESIRED_COVERAGE_VIEW.SOURCE_LISTING;
			if (property.equals(DESIRED_COVERAGE_VIEW.LISTING_ONLY.toString()))
				return DESIRED_COVERAGE_VIEW.LISTING_ONLY;
			if (property.equals(DESIRED_COVERAGE_VIEW.SOURCE_ONLY.toString()))
				return DESIRED_COVERAGE_VIEW.SOURCE_ONLY;
			return DESIRED_COVERAGE_VIEW.DEFAULT;
		}
		return DESIRED_COVERAGE_VIEW.DEFAULT;
	}
}
