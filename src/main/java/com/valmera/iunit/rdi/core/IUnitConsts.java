package com.valmera.iunit.rdi.core;

/**
 * iUnitRDi Constants
 */
public class IUnitConsts {

	/**
	 * Holds only static constants, so the private constructor stops instantiation. The
	 * single-letter LIBRARY_TYPE_* codes are the type given to each RepositoryLibrary built from
	 * external libraries. RETURN_VALUE_ARR is RETURN_VALUE followed by '[', so the two must be
	 * changed together. The lower-case names are keys for message entries, and changing their text
	 * changes the keys.
	 */
	private IUnitConsts() {}

	/** Type OBJ */
	public static final String LIBRARY_TYPE_OBJECT = "O";
	/** Type SRC */
	public static final String LIBRARY_TYPE_SOURCE = "S";
	/** Tpe EXEC */
	public static final String LIBRARY_TYPE_EXEC = "L";
	/** File separator in IFS */
	public static final String IFS_FILE_SEP  = "/";
	/** Extension for RPGLE source files */
	public static final String RPGLE = ".RPGLE";
	/** No return value */
	public static final String NO_RETURN_VALUE = "NO_RETURN_VALUE";
	/** Variable preparation command */
	public static final String PRE_VAR_CMD = "PRE";
	/** Post execution commande */
	public static final String POST_VAR_CMD = "POST";
	/** Test case message constant */
	public static final String TESTCASE = "testcase";
	/** Result message constant */
	public static final String RESULT = "result";
	/** code coverage path message constant */
	public static final String CODE_COV_PATH = "codecoveragepath";
	/** Library message constant */
	public static final String LIBS = "libraries";
	/** Object Library message constant */
	public static final String OBJ_LIBS = "objectlibraries";
	/** Source Library message constant */
	public static final String SRC_LIBS = "sourcelibraries";
	/** Execution Library message constant */
	public static final String EXE_LIBS = "executionlibraries";
	/** Object Library message constant */
	public static final String OBJ_LIB = "objectlibrary";
	/** Source Library message constant */
	public static final String SRC_LIB = "sourcelibrary";
	/** Execution Library message constant */
	public static final String EXE_LIB = "executionlibrary";
	/** Language library message constant */
	public static final String LANG_LIB = "languagelibrary";
	/** identifier message constant */
	public static final String ID = "identifier";
	/** description message constant */
	public static final String DESC = "description";
	/** version message constant */
	public static final String VERSION = "version";
	/** asp message constant */
	public static final String ASP = "aspname";
	/** database key path message constant */
	public static final String DB_PATH = "dbKeyPath";
	/** sync status message constant */
	public static final String SYNC_STATUS = "syncStatus";
	/** map order message constant */
	public static final String ORDER = "order";
	/** name message constant */
	public static final String NAME = "name";
	/** values message constant */
	public static final String VAR_VALUES = "variableValues";
	/** command message constant */
	public static final String CMD = "command";
	/** delete command message constant */
	public static final String DEL_CMD = "delcommand";
	/** parameter message constant */
	public static final String PARAMETER = "parameter";
	/** number message constant */
	public static final String NUMBER = "number";
	/** data type message constant */
	public static final String DATA_TYPE = "datatype";
	/** data length message constant */
	public static final String DATA_LENGTH = "datalength";
	/** decimal precision message constant */
	public static final String DECIMAL = "decimal";
	/** data structure message constant */
	public static final String DS_NAME = "dsname";
	/** like data structure message constant */
	public static final String LIKEDS = "likeds";
	/** data structure length message constant */
	public static final String DS_LENGTH = "dslength";
	/** array dimension message constant */
	public static final String ARR_DIM = "arrDim";
	/** subfield type message constant */
	public static final String SF_TYPE = "subfieldtype";
	/** subfield number message constant */
	public static final String SF_NUMBER = "subfieldnumber";
	/** parameter sequence message constant */
	public static final String PARAMETER_SEQ = "parametersequence";
	/** return value message constant */
	public static final String RETURN_VALUE = "Returned Value";
	/** Return variable */
	public static final String RETURN_VAR = "Rtn_xxVar";

	/** Prefix of an array element of the return value */
	public static final String RETURN_VALUE_ARR = "Returned Value[";

}
