/*
 * Holds the shared names for the code coverage tool's command arguments, their keyword values, the
 * program parameters and some folder, file and key names. It also holds Argument descriptors that
 * say whether each argument takes a value. COMMAND_ARGUMENTS is the table that joins these: each
 * entry wraps one of the name constants above it in an Argument. Any class that implements this
 * interface can use every constant unqualified, including those inherited from ICCResultConstants.
 */
package com.ibm.debug.pdt.codecoverage.internal.core;

import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

/**
 * Interface defining CC Engine and UI constants
 */
public interface ICCCoreConstants extends ICCResultConstants {
    
    /**
     * Boxed Integer, not int, so callers comparing it with another Integer must use equals rather
     * than ==.
     */
    public static final Integer EXIT_ERROR = -1;
    
    /**
     * Argument names without a leading dash; the ones that also appear in COMMAND_ARGUMENTS get
     * their value rule there.
     */
    public static final String PARAM_PORT = "port"; //$NON-NLS-1$
    public static final String PARAM_OUTPUT = "output"; //$NON-NLS-1$
    public static final String PARAM_CC_LEVEL = "cclevel"; //$NON-NLS-1$
    public static final String PARAM_PREV_RESULT_PATH = "prevresultpath"; //$NON-NLS-1$
    public static final String PARAM_REPORT_FORMAT = "reportformat"; //$NON-NLS-1$
    public static final String PARAM_START_DAEMON = "startdaemon"; //$NON-NLS-1$
    public static final String PARAM_STOP_DAEMON = "stopdaemon"; //$NON-NLS-1$
    public static final String PARAM_SINGLE_CONNECT = "singleconnect"; //$NON-NLS-1$
    public static final String PARAM_SAVE_SOURCE = "savesource"; //$NON-NLS-1$
    public static final String PARAM_OPTIONS_FILE = "optionsfile"; //$NON-NLS-1$
    public static final String PARAM_HELP = "help"; //$NON-NLS-1$
    public static final String PARAM_STARTUP_COMMAND_LIST = "startupcommandlist"; //$NON-NLS-1$
    public static final String PARAM_LOCAL_CONNECT_ONLY = "localonly"; //$NON-NLS-1$
    public static final String PARAM_TAG = "tag"; //$NON-NLS-1$
    public static final String PARAM_ZIP_RESULTS = "zipresult"; //$NON-NLS-1$
    public static final String PARAM_IGNORE_ERRORS = "ignoreerrors"; //$NON-NLS-1$
    public static final String PARAM_TIMEOUT = "timeout"; //$NON-NLS-1$
    public static final String PARAM_MODULE_LIST_FILE = "modulelist"; //$NON-NLS-1$
    public static final String PARAM_TEST_CASE = "testid"; //$NON-NLS-1$
    public static final String PARAM_MODULE_EXCLUDE_FILE = "moduleexcludelist"; //$NON-NLS-1$
    public static final String PARAM_MODULE_EXCLUDE2 = "moduleexclude"; //$NON-NLS-1$
    public static final String PARAM_MODULE_INCLUDE_FILE = "moduleincludelist"; //$NON-NLS-1$
    public static final String PARAM_MODULE_INCLUDE = "moduleinclude"; //$NON-NLS-1$
    public static final String PARAM_PART_INCLUDE_FILE = "partincludelist"; //$NON-NLS-1$
    public static final String PARAM_PART_INCLUDE = "partinclude"; //$NON-NLS-1$
    public static final String PARAM_PROVIDERID = "providerid"; //$NON-NLS-1$
    public static final String PARAM_PROVIDERID_DIR = "provideriddir"; //$NON-NLS-1$
    public static final String PARAM_PRINT_PARMS = "printparms"; //$NON-NLS-1$
    public static final String PARAM_VIEW = "view"; //$NON-NLS-1$
    
    // internal arguments
    public static final String PARAM_ENHANCED_CC = "IenhancedCC"; //$NON-NLS-1$
    /**
     * Shares the "I" prefix of the internal group, while the similar PARAM_MODULE_EXCLUDE2 uses
     * the plain public name "moduleexclude"; both appear in COMMAND_ARGUMENTS as separate entries.
     */
    public static final String PARAM_MODULE_EXCLUDE = "Imodulefilter"; //$NON-NLS-1$
    public static final String PARAM_STARTUP_COMMAND_LIST_NOFILE = "Istartupcommandlist_nofile"; //$NON-NLS-1$
    public static final String PARAM_SUPPRESS_TIME_STAMP = "Isuppresstimestamps"; //$NON-NLS-1$
    public static final String PARAM_TIMER_PID = "Itimerpid"; //$NON-NLS-1$
    public static final String PARAM_FORCED_OUTPUT_DIR = "Ioutputdir"; //$NON-NLS-1$
    public static final String PARAM_ASYNC_DATA = "Idata2"; //$NON-NLS-1$
    public static final String PARAM_EPDC_DUMP = "Iepdcdump"; //$NON-NLS-1$
    public static final String PARAM_DAEMON_ASYNC = "Idaemonasync"; //$NON-NLS-1$
    /**
     * Unlike every other name here, this one includes a leading dash, so any comparison against it
     * must include the dash too.
     */
    public static final String PARAM_ACCEPT_PARMS = "-Iacceptparms"; //$NON-NLS-1$
    
    
    /**
     * Keyword values for the cclevel argument, upper case, in contrast to the lower-case report
     * format value "html".
     */
    public static final String VALUE_CC_LEVEL_LINE = "LINE"; //$NON-NLS-1$
    public static final String VALUE_CC_LEVEL_FUNCTION = "FUNCTION"; //$NON-NLS-1$
    public static final String VALUE_CC_LEVEL_MODULE = "MODULE"; //$NON-NLS-1$
    public static final String VALUE_NONE = "NONE";//$NON-NLS-1$
    public static final String VALUE_PREV_RESULT_PATH_PREV = "PREV"; //$NON-NLS-1$
    public static final String VALUE_REPORT_FORMAT_HTML = "html"; //$NON-NLS-1$
    
    // Valid program parameters 
	public static final String ATTACH = "attach"; //$NON-NLS-1$
    /**
     * Program parameter names use camel case, unlike the all-lower-case argument names above.
     */
    public static final String PROCESS_PATH = "processPath"; //$NON-NLS-1$
    public static final String PROCESS_ID = "processId"; //$NON-NLS-1$
	public static final String LANGUAGE = "language"; //$NON-NLS-1$
    public static final String PROGRAM_NAME = "programName"; //$NON-NLS-1$
    public static final String PROGRAM_PARMS = "programParms"; //$NON-NLS-1$
    public static final String PROGRAM_OVERRIDE = "programOverride"; //$NON-NLS-1$
       

    /**
     * Choices for which kind of view the coverage results should use; DEFAULT leaves the choice
     * open.
     */
    public enum DESIRED_COVERAGE_VIEW {
    	DEFAULT,
    	SOURCE_ONLY,
    	LISTING_ONLY,
    	SOURCE_LISTING
    }
    
    /**
     * Value rule for an argument, read back through Argument.isRequired, isOptional and
     * isNotRequired.
     */
    public enum VALUE_OPTION {
    	VALUE_NOT_REQUIRED,
    	VALUE_REQUIRED,
    	VALUE_OPTIONAL
    }
    
    /**
     * Being declared inside an interface, this class is implicitly public and static, so Argument
     * objects are created without any enclosing instance, as in COMMAND_ARGUMENTS.
     */
    public class Argument {
    	/**
    	 * The name of the argument
    	 */
    	private String fName;
    	
    	/**
    	 * Set to true only by the single-name constructor; both other constructors leave it false.
    	 */
    	private boolean fInternal = false;
    	private VALUE_OPTION fValueOption;
    	    	
    	
    	/**
    	 * Constructor - creates an argument with an empty name
    	 */
    	public Argument()  {
    		// fValueOption stays null here, so the three is... methods throw NullPointerException
    		// on an argument built this way.
    		fName = "";   //$NON-NLS-1$
    	}
    	
    	/**
    	 * Constructor - initializes all member variables
    	 * @param name Name of the argument
    	 * @param valueOption Defines if the argument requires a value, is optional or is not required
    	 */
    	public Argument( String name, VALUE_OPTION valueOption)  {
    		// The only constructor that sets fValueOption; the value helpers below need it to be
    		// non-null.
    		fName = name;    		
    		fValueOption = valueOption;
    		
    	}
    	
    	/**
    	 * Constructor - useful for handling internal arguments
    	 * 
    	 * @param name Name of the argument
    	 */
    	public Argument( String name ) {
    		fName = name;
    		// fValueOption stays null, so isRequired, isOptional and isNotRequired must not be
    		// called on internal arguments or they throw NullPointerException.
    		fInternal = true;
    	}
        
        public boolean isRequired() {
        	// Calling equals on the field rather than on the constant is why a null fValueOption
        	// fails here instead of returning false.
        	return fValueOption.equals(VALUE_OPTION.VALUE_REQUIRED);
        }
        
        public boolean isOptional() {
        	return fValueOption.equals(VALUE_OPTION.VALUE_OPTIONAL);
        }
        
        public boolean isNotRequired() {
        	return fValueOption.equals(VALUE_OPTION.VALUE_NOT_REQUIRED);
        }
        
        public String getName() {
        	return fName;
        }
        
        public boolean isInternal() {
        	return fInternal;
        }
        
    }
     
    	/**
    	 * Only the first three entries, the program parameters, use the single-name constructor,
    	 * so they alone report isInternal() as true and have no value rule. The "I"-prefixed names
    	 * such as PARAM_SUPPRESS_TIME_STAMP are built with a VALUE_OPTION and so report
    	 * isInternal() as false. Names like PARAM_VIEW, PARAM_ACCEPT_PARMS, PROCESS_PATH,
    	 * PROCESS_ID, LANGUAGE and ATTACH have no entry here.
    	 */
    	public static final Argument[] COMMAND_ARGUMENTS = { 
    		new Argument(PROGRAM_NAME),
    		new Argument(PROGRAM_PARMS),
    		new Argument(PROGRAM_OVERRIDE),
    		new Argument(PARAM_PORT, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_OUTPUT, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_CC_LEVEL, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_PREV_RESULT_PATH, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_REPORT_FORMAT, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_START_DAEMON, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_STOP_DAEMON, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_SINGLE_CONNECT, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_SAVE_SOURCE, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_OPTIONS_FILE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_HELP, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_STARTUP_COMMAND_LIST, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_SUPPRESS_TIME_STAMP, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_EPDC_DUMP, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_LOCAL_CONNECT_ONLY, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_TAG, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_DAEMON_ASYNC, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_ZIP_RESULTS, VALUE_OPTION.VALUE_OPTIONAL),
    		new Argument(PARAM_FORCED_OUTPUT_DIR, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_ASYNC_DATA, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_TIMER_PID, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_IGNORE_ERRORS, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_TIMEOUT, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_STARTUP_COMMAND_LIST_NOFILE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_MODULE_LIST_FILE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_TEST_CASE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_MODULE_EXCLUDE_FILE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_MODULE_EXCLUDE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_MODULE_EXCLUDE2, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_MODULE_INCLUDE_FILE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_MODULE_INCLUDE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_ENHANCED_CC, VALUE_OPTION.VALUE_NOT_REQUIRED),
    		new Argument(PARAM_PART_INCLUDE_FILE, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_PART_INCLUDE, VALUE_OPTION.VALUE_REQUIRED),    		
    		new Argument(PARAM_PROVIDERID, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_PROVIDERID_DIR, VALUE_OPTION.VALUE_REQUIRED),
    		new Argument(PARAM_PRINT_PARMS, VALUE_OPTION.VALUE_NOT_REQUIRED),
    	};
   
    	
    /**
     * Fields without modifiers in an interface are still implicitly public, static and final.
     */
    final String WORKING_DIR = "CC";   //$NON-NLS-1$
    
    final String SYSTEM_OPTS_FILE = "CC.ini";   //$NON-NLS-1$
	
	final String EMPTY_FOLDER = "EMPTY_FOLDER";   //$NON-NLS-1$
    final String NONE = "NONE";   //$NON-NLS-1$
	/**
	 * Single-letter severity codes, distinct from IStatus severities used by CCUtilities.log.
	 */
	final String INFO = "I";   //$NON-NLS-1$
    final String WARNING = "W";   //$NON-NLS-1$
	final String ERROR = "E";   //$NON-NLS-1$
	// place holder names
	final String PLACE_HOLDER_NAME = "_ph";	   //$NON-NLS-1$
	/**
	 * Evaluates to "_ph()", the placeholder name followed by an empty argument list.
	 */
	final String PLACE_HOLDER_FUNCTION_NAME = PLACE_HOLDER_NAME+"()";	   //$NON-NLS-1$
	final String HTML_FOLDER = "html";   //$NON-NLS-1$
	final String COMPARE_FOLDER = "Compare";   //$NON-NLS-1$
	
	/**
	 * Key names for settings; only IS_ENHANCED_CC below is qualified with a prefix.
	 */
	final String GENERATE_HTML = "ccGenerateHtml"; //$NON-NLS-1$
	final String GENERATE_PDF = "ccGeneratePDF";	 //$NON-NLS-1$
	final String MODULE_LIST_ENABLED = "ccModuleList";  //$NON-NLS-1$
	final String MODULE_LIST_PATH = "ccModuleListPath";  //$NON-NLS-1$
	final String FILTER_LIST_ENABLED = "ccFilterList"; //$NON-NLS-1$
	final String FILTER_LIST_PATH = "ccFilterListPath"; //$NON-NLS-1$
	/**
	 * Begins with the same text as CCUtilities.PLUGIN_ID followed by ".useEnhancedCC", so the two
	 * must change together if the plugin id changes.
	 */
	final String IS_ENHANCED_CC = "com.ibm.debug.pdt.codecoverage.core.useEnhancedCC";  //$NON-NLS-1$

}
