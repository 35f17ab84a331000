/*
 * Names the XML elements and attributes, file suffixes and extensions, and properties keys used
 * when reading code coverage results. It also defines a three-level message severity enum. Each
 * file-type extension is built by putting "." in front of its suffix constant. Implementing
 * classes such as the Java importer use these names without qualification.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

/**
 * Constants used to parse the xml cc result
 *
 */
public interface ICCResultConstants {

	/**
	 * Severity for messages; ordinals rise from INFO through WARNING to ERROR.
	 */
	public static enum MSGLEVEL {
		INFO, WARNING, ERROR
	};

	public final static String CC_LEVEL = "cclevel";
	public final static String LLC = "LLC";

	/**
	 * Attribute name for a line list, with a marker and a separator string for that list.
	 */
	public final static String LINES = "lines";
	public final static String NO_LINES = "#0";
	public final static String LINES_SEPARATOR = ",";

	/**
	 * Attribute names for hit data and signature data; SIGNATURES_SEPARATOR is the one-character
	 * string "+".
	 */
	public final static String HITS = "hits";
	public final static String SIGNATURES = "signatures";
	public final static String SIGNATURES_SEPARATOR = "+";

	public final static String PGMLANG = "pgmLang";

	public final static String SOURCE_FILE = "sourceFile";
	/**
	 * qualifiedSourceFile is read before sourceFile when the Java importer builds a source file
	 * name.
	 */
	public final static String QUALIFIED_SOURCE_FILE = "qualifiedSourceFile";
	public final static String SOURCE_VIEW_FILE_FOLDER = "src";

	public final static String ERROR_MESSAGE = "errorMessage";
	public final static String MESSAGE = "msg";
	public final static String FUNCTION_ERROR_MESSAGES = "fnErrorMessages";

	public final static String FUNCTION_COUNT = "fnCount";

	public final static String LINE_LEVEL_COVERAGE_CLASS = "lineLevelCoverageClass";
	/**
	 * Holds the same string as LINE_LEVEL_COVERAGE_CLASS, so either constant matches the same
	 * element name.
	 */
	public final static String FILE_GROUP = "lineLevelCoverageClass";
	public final static String CLASSNAMESEPARATOR = "/";

	public final static String NO_LOCAL_FILE = "NO_LOCAL_FILE";

	public final static String TAG = "tag";
	public final static String TESTCASE = "testcase";
	public final static String TESTCASE_ID = "id";
	public final static String PLATFORMID = "platformID";
	public final static String ENGINE_KEY = "engineKey";
	public final static String PLATFORM_UNKNOWN = "uuu";

	public final static String CURRENT_TIME_MILIS = "currentTimeMillis";
	public final static String ELAPSED_TIME_MILIS = "elapsedTimeMillis";
	public final static String ENGINEVERSION = "engineVersion";
	public final static String PLUGINVERSION = "pluginVersion";
	public final static String CC_VIEW = "ccView";
	public final static String VIEW_FILE_FOLDER = "viewFileFolder";

	public final static String COMPILED_RESULT_FILE_SUFFIX = "clcoveragedata";
	/**
	 * Each extension includes its leading dot, so endsWith checks cannot confuse the two data
	 * formats: "x.clcoveragedata" does not end with ".coveragedata", because its last 13
	 * characters are "lcoveragedata".
	 */
	public final static String COMPILED_RESULT_FILE_EXTENSION = "." + COMPILED_RESULT_FILE_SUFFIX; //$NON-NLS-1$
	public final static String JAVA_RESULT_FILE_SUFFIX = "coveragedata";
	public final static String JAVA_RESULT_FILE_EXTENSION = "." + JAVA_RESULT_FILE_SUFFIX; //$NON-NLS-1$
	public final static String JAVA_METADATA_FILE_SUFFIX = "metadata";
	/**
	 * Equal in value to META_DATA_EXTENSION further down, so ".metadata" files match either
	 * constant.
	 */
	public final static String JAVA_METADATA_FILE_EXTENSION = "." + JAVA_METADATA_FILE_SUFFIX; //$NON-NLS-1$
	public final static String JAVA_BASELINE_FILE_SUFFIX = "baseline";
	/**
	 * The Java importer treats both ".baseline" and ".metadata" files as metadata input.
	 */
	public final static String JAVA_BASELINE_FILE_EXTENSION = "." + JAVA_BASELINE_FILE_SUFFIX; //$NON-NLS-1$
	public final static String COMPONENT_MAP_SUFFIX = "componentMap";
	public final static String COMPONENT_MAP_EXTENSION = "." + COMPONENT_MAP_SUFFIX; //$NON-NLS-1$


	public final static String CCRESULT_DATA = "ccdata";
	/**
	 * Ends with a slash, unlike SOURCE_VIEW_FILE_FOLDER, so it can be used directly as a path
	 * prefix.
	 */
	public final static String CCRESULT_SOURCE_DIR = "src/";
	public final static String CCRESULT_ZIPFILE_KEY = "ccresultZipfile";

	// properties file names and keys
	public final static String PROPERTIES_PREFIX = ".";
	public final static String PROPERTIES_EXTENSION = "properties";
	public final static String STATE_KEY = "state";
	public final static String IMPORTED_KEY = "imported";
	public final static String TEST_CASE_ID_KEY = "testcase";
	public final static String TAG_KEY = "tags";
	public final static String ELAPSED_TIME_KEY = "elapsedTime";
	public final static String ERROR_KEY = "report_error";
	public final static String CHARSET_UTF8 = "UTF-8";
	public final static String YES = "yes";
	/**
	 * Keys and values for result properties files; YES and CHARSET_UTF8 are stored as plain
	 * strings.
	 */
	public final static String INFO_PROPERTIES_FILE = "info.properties";
	
	// metadata file names
	public final static String META_DATA_SUFFIX = "metadata"; //$NON-NLS-1$
	public final static String META_DATA_EXTENSION = "." + META_DATA_SUFFIX; //$NON-NLS-1$
	public final static String MODE = "mode";
	
	// item in the Java metadata file
	public final static String PART_FILE_SEPARATOR = "/";
	/**
	 * Attribute names read from Java metadata elements: className, sourceFile, project and
	 * srcfolder are read by the Java importer.
	 */
	public final static String CLASS_NAME = "className";
	public final static String FILENAME = "fileName";
	public final static String BASEFILENAME = "baseFileName";
	public final static String BASENAME = "baseName";
	public final static String BASELINE = "BASELINE";
	public final static String NAME = "name";
	public final static String DEBUGINFO = "debugInfo";
	public final static String INCLUDE_PACKAGE = "includePackage";
	public final static String NO = "no";
	public final static String COMPONENT = "component";
	public final static String HIT = "hit";
	public final static String COMPONENTS = "components";
	public final static String PATH = "resultPath";
	public final static String PROJECT = "project";
	public final static String SRCFLDR = "srcfolder";
	
	// Java info
	public final static String FLOWPOINT = "flowpoint";
	public final static String PROP_PREFIX = "PROP_";
	public static final String MD5 = "md5";

	
	/**
	 * Two-element marker array; its first element is the same string as EMPTYLINES.
	 */
	public final static String[] EMPTYFUNCTION = { "+0", "0" };
	public static final String EMPTYLINES = "+0"; 

}
