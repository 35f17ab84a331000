/*
 * Holds string constants shared across the IUnit code: one-letter library type codes, an IFS path
 * separator and source extension, markers for return values and pre/post commands, the element
 * names grouped under Tags, and the names given to returned-value variables. The private
 * constructor keeps the class from being instantiated, so every member is read statically.
 */
package com.valmera.iunit.base.core;

/**
 * The IUnit constants.
 */
public class IUnitConsts {
	
	/** Private constructor */
	private IUnitConsts() {}
	
	// Library
	public static final String LIBRARY_TYPE_OBJECT = "O";//$NON-NLS-1$
	/**
	 * Together with LIBRARY_TYPE_OBJECT these give each library kind a one-letter code: O for
	 * object, S for source and L for execution.
	 */
	public static final String LIBRARY_TYPE_SOURCE = "S";//$NON-NLS-1$
	public static final String LIBRARY_TYPE_EXEC = "L";//$NON-NLS-1$
	
	/**
	 * A forward slash, the IFS path separator, fixed whatever separator the client platform uses.
	 */
	public static final String IFS_FILE_SEP = "/";//$NON-NLS-1$
	/**
	 * Includes the leading dot, so it can be appended straight to a name, e.g. "TEST" + RPGLE
	 * gives "TEST.RPGLE".
	 */
	public static final String RPGLE = ".RPGLE";//$NON-NLS-1$
	
	public static final String NO_RETURN_VALUE = "NO_RETURN_VALUE";//$NON-NLS-1$
	public static final String PRE_VAR_CMD= "PRE";//$NON-NLS-1$
	public static final String POST_VAR_CMD= "POST";//$NON-NLS-1$
	
	// Tags
	public static final String TESTCASE = "testcase";//$NON-NLS-1$
	public static final String RESULT = "result";//$NON-NLS-1$
	public static final String CODE_COV_PATH = "codecoveragepath";//$NON-NLS-1$
	public static final String LIBS = "libraries";//$NON-NLS-1$
	public static final String OBJ_LIBS = "objectlibraries";//$NON-NLS-1$
	public static final String SRC_LIBS = "sourcelibraries";//$NON-NLS-1$
	public static final String EXE_LIBS = "executionlibraries";//$NON-NLS-1$
	public static final String OBJ_LIB = "objectlibrary";//$NON-NLS-1$
	public static final String SRC_LIB = "sourcelibrary";//$NON-NLS-1$
	public static final String EXE_LIB = "executionlibrary";//$NON-NLS-1$
	public static final String LANG_LIB = "languagelibrary";//$NON-NLS-1$
	public static final String ID = "identifier";//$NON-NLS-1$
	public static final String DESC = "description";//$NON-NLS-1$
	public static final String VERSION = "version";//$NON-NLS-1$
	public static final String ASP = "aspname";//$NON-NLS-1$
	/**
	 * Names are matched as exact strings, so case matters: DB_PATH, SYNC_STATUS, VAR_VALUES and
	 * ARR_DIM use camel case while the others are all lower case.
	 */
	public static final String DB_PATH = "dbKeyPath";//$NON-NLS-1$
	public static final String SYNC_STATUS = "syncStatus";//$NON-NLS-1$
	public static final String ORDER = "order";//$NON-NLS-1$
	public static final String NAME = "name";//$NON-NLS-1$
	public static final String VAR_VALUES = "variableValues";//$NON-NLS-1$
	public static final String CMD = "command";//$NON-NLS-1$
	public static final String DEL_CMD = "delcommand";//$NON-NLS-1$
	public static final String PARAMETER = "parameter";//$NON-NLS-1$
	public static final String NUMBER= "number";//$NON-NLS-1$
	public static final String DATA_TYPE = "datatype";//$NON-NLS-1$
	public static final String DATA_LENGTH = "datalength";//$NON-NLS-1$
	public static final String DECIMAL = "decimal";//$NON-NLS-1$
	public static final String DS_NAME = "dsname";//$NON-NLS-1$
	public static final String LIKEDS = "likeds";//$NON-NLS-1$
	public static final String DS_LENGTH = "dslength";//$NON-NLS-1$
	public static final String KEYWORDS = "keywords";//$NON-NLS-1$
	public static final String DATE_FMT = "dateformat";//$NON-NLS-1$
	public static final String QUAL_NAME = "qualname";//$NON-NLS-1$
	public static final String OPERATOR = "operator";//$NON-NLS-1$
	public static final String ARR_DIM = "arrDim";//$NON-NLS-1$
	public static final String SF_TYPE = "subfieldtype";//$NON-NLS-1$
	public static final String SF_NUMBER = "subfieldnumber";//$NON-NLS-1$
	public static final String PARAMETER_SEQ = "parametersequence";//$NON-NLS-1$
	
	// Variables
	public static final String RETURN_VALUE = "Returned Value";//$NON-NLS-1$
	public static final String RETURN_VAR = "aiun_RtnxxVar";//$NON-NLS-1$
	/**
	 * Equals RETURN_VALUE followed by an opening bracket, so appending an index and a closing
	 * bracket gives a label such as "Returned Value[1]".
	 */
	public static final String RETURN_VALUE_ARR = "Returned Value[";//$NON-NLS-1$
}
