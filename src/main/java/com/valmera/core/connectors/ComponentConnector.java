package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.model.Component;
import com.valmera.core.model.Version;
import com.valmera.core.model.VersionIdentifier;
import com.valmera.core.model.xref.IXRefConstants;
import java.util.ArrayList;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.ComponentSearchParameters;
import com.valmera.core.model.Components;
import com.valmera.core.model.FunctionalItem;
import com.valmera.core.model.IComponentProcessor;
import com.valmera.core.tools.CoreStringTools;
import com.ibm.as400.access.AS400;
import org.apache.commons.io.FilenameUtils;
import com.valmera.aev.core.collections.IArcadCollectionItem;
import com.valmera.core.api.APITools;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.link.impl.XRefCallLink;
import com.valmera.core.options.CallingChainOptions;
import com.valmera.core.tools.INodeEntity;
import com.valmera.core.tools.TreeTools;
import com.valmera.aev.core.messages.Message;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.model.Application;
import com.valmera.core.model.Environment;
import com.ibm.as400.access.MessageFile;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.ErrorCompletingRequestException;
import com.ibm.as400.access.ObjectDoesNotExistException;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;
import com.valmera.core.model.Field;
import com.valmera.core.model.IComponentProcessorWithResult;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import com.valmera.core.ArcadProperty;
import com.valmera.core.model.CallParameter;
import com.valmera.core.model.CallParameters;
import com.valmera.core.model.ISourceLineProcessor;
import com.valmera.core.model.KeyParameter;
import com.valmera.core.model.KeyParameters;
import com.valmera.core.model.SourceLine;
import com.valmera.core.model.SourceLines;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileReader;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;
import java.io.BufferedReader;
import java.sql.DatabaseMetaData;
import com.valmera.core.model.ApplicationVariable;
import com.valmera.core.model.ApplicationVariables;
import com.valmera.core.model.FunctionalItems;
import com.valmera.core.model.XRefLevelInfo;

public class ComponentConnector extends ArcadConnector {
	protected static final String[] REP_FIELDLIST = {
		"REP_CAPP", //		10 A	APPLICATION CODE
		"REP_JOBJ", //		8 0 A	OBJECT NAME
		"REP_CTXT", //		50 A	DESCRIPTION
		"REP_CTYPE", //		3 0 A   SOURCE TYPE
		"REP_CXTYPE", //	3 A 	OBJECT TYPE
		"REP_JLIB", //		10 A	SOURCE LIBRARY
		"REP_JSRCF", //		10 A    SOURCE FILE
		"REP_JXLIB", //		10 A    OBJECT LIBRARY
		"REP_CVERPR", //	17 A	VERSION NUMBER OF THE LATEST UPDATE
		"REP_JAUTH", //		10 A	Authors list
		"REP_CVERCR", //	17 A    CREATED IN VERSION NUMBER
		"REP_TOCRTD", //	6 S 0   COMPONENT CREATION DATE
		"REP_TOCRTT", //	6 S 0   COMPONENT CREATION TIME
		"REP_CVERDL", //    17 A    DELETED IN VERSION NUMBER
		"REP_TDLTD",  //    6 S 0   COMPONENT DELETION DATE
		"REP_CVERRF", //    8 A     REFERENCE VERSION
		"REP_CATR",   //    100 A   ATTRIBUTES
		"REP_CSTYP1", //    3 A     SOURCE SUBTYPE 1
		"REP_CSTYP2", //    3 A     SOURCE SUBTYPE 2
	};
	protected static final String[] REP_FIELDLIST_TEST = {
		"REP_JOBJ", //		8 0 A	OBJECT NAME
	};
	protected static final String[] REPIFS_FIELDLIST = {
		"REP_JOBJ", //		8 0 A	OBJECT NAME
		"REP_CTXT", //		50 A	DESCRIPTION
	};
	protected static final String[] XREDES_FIELDLIST = {
		"OXR_JOBJ2", //		8 0 A	SUB-OBJECT NAME
		"OXR_NUSAGE", //	11 0 P	NUMBER OF USAGES PRESENT
		"OXR_JCMD", //		137 A	SUB-OBJECT SOURCE COMMAND
		"OXR_CTYPE2", //	3 0 A	OBJECT TYPES
		"OXR_JOVRNA",	// 10 A 	RENAMING OVR
	};
	protected static final String[] XREASC_FIELDLIST = {
		"OXR_JOBJ", //		8 0 A	OBJECT NAME
		"OXR_NUSAGE", //	11 0 P	NUMBER OF USAGES PRESENT
		"OXR_JCMD", //		137 A	SUB-OBJECT SOURCE COMMAND
		"OXR_CTYPE2", //	3 0 A	OBJECT TYPES
		"OXR_JOVRNA",	//	10 A 	RENAMING OVR
	};
	protected static final String[] ILE_FIELDLIST = {
		"ILE_CAPP", //		10 A	APPLICATION CODE
		"ILE_CENV", //		2 0 A	ENVIRONMENT
		"ILE_JOBJ", //		8 0 A	OBJECT NAME
		"ILE_CTYPE", //		3 0 A	OBJECT TYPE
		"ILE_CVER", //		17  A	VERSION NUMBER OF THE SOURCE CODE UPDATE
		"ILE_NORD", //		5 0 P   SEQUENCE NUMBER
		"ILE_JBOBJ", //		8 0 A	BOUND OBJECT NAME
		"ILE_CBTYPE", //	3 0 A	BOUND OBJECT TYPE
		"ILE_CBAPP", //		10 A    BOUND OBJECT APPLICATION CODE
		"ILE_JLIB", //		10 A    SOURCE LIBRARY
		"ILE_CENTRY", //	4 0 A	API ENTRY
		"ILE_CTMAJ",  //	4 0 A	RECOMPILATION STATUS
	};
	protected static final String[] FLR_FIELDLIST_CPSFLD = {
		"FLR_JFLD", //		11 0 A	FIELD NAME
		"FLR_CFLDTY", //	3 0 A   FIELD TYPE
		"FLR_NLEN", //		5 0 P   FIELD LENGTH
		"FLR_NDEC", //		2 0 P	NUMBER OF DECIMAL POSITIONS
		"FLR_CISDEF", //	3 A	DEFINED FIELD
		"FLR_CUSED", //		3 A	USED FIELD
		"FLR_CLIG", //		3 A	ALIAS FIELD
		"FLR_CTXT", //		50 A	DESCRIPTION
	};
	protected static final String[] FLR_FIELDLIST_D182G1 = {
		"FLR_JFLD", //		30 A	FIELD NAME
		"FLR_NLEN", //		5 0 P   FIELD LENGTH
		"FLR_NDEC", //		2 0 P	NUMBER OF DECIMAL POSITIONS
		"FLR_CISDEF", //	3 A	DEFINED FIELD
		"FLR_CUSED", //		3 A	USED FIELD
		"FLR_CTXT", //		50 A	DESCRIPTION
	};
	protected static final String[] FLT_FIELDLIST = {
		"FLT_CVER", //		17 A	COMPONENT VERSION NUMBER
	};
	protected static final String[] LCK_FIELDLIST = {
		"LCK_CENV", //		2 A		LOCK ENVIRONMENT
		"LCK_CVER", //		17 A	LOCKER VERSION NUMBER
		"LCK_JLIB", //		10 A	SOURCE LIBRARY (UNLOCK STATUS IF EMPTY)
	};
	protected static final String[] IFS_FIELDLIST = {
		"IF2_CIOBJX", //		256 A   OBJECT IFS NAME
	};
	protected static final String[] MSOREF_FIELDLIST = {
		"MSO_CVER",	    // 17 A		CURRENT VERSION
	};
	protected static final String[] MOBREF_FIELDLIST = {
		"MOB_CVER",	    // 17 A		CURRENT VERSION
		"MOB_JPGMR", 	// 10 A		OBJECTS TABLE
	};
	protected static final String[] MSOVER_FIELDLIST = {
		"MSO_JOBJ", //		8 0 A	OBJECT NAME
		"MSO_JLIB", //		10 A    SOURCE LIBRARY
		"MSO_JSRCF", //		10 A    SOURCE FILE
		"MSO_CTYPE", //		3 0 A   SOURCE TYPE
		"MSO_JPGMR", //		10 A 	PROGRAMMER
		"MSO_TUSRCD", //	13 0 S 	UPDATE DATE
		"MSO_TUSRCT", //	11 0 S 	UPDATE TIME
		"MSO_CTMAJ",  //	4 0 A	RECOMPILATION STATUS
		"MSO_JRNOBJ", //	8 0 A	RENAME OBJECT
		"MSO_CRNTYP", //	3 A		RENAME TYPE
		"MSO_CCHTYP", //	2 0 S	CHANGE TYPE
		"MSO_CRNM", //		5555555,55 P	CHANGE NUMBER
		"MSO_CCHXLC",  //	10 A    STATEMENT
		"MSO_CCHSRF", //	10 A	SOURCE FILE
		"MSO_CCHLCL", //	10 A	OBJECTS TABLE
		"MSO_TIMPT", //		13 2 S  IMPACT TIME COEF
		"MSO_TEXPT", //		11 2 S  COEFFICIENT IMPACTING SEVERITY ANALYSIS

	};
	protected static final String[] MSOVER_SOURCEHEADER_FIELDLIST = {
		"MSO_JOBJ", //		8 0 A	OBJECT NAME
		"MSO_JLIB", //		10 A    SOURCE LIBRARY
		"MSO_JSRCF", //		10 A    SOURCE FILE
		"MSO_CTYPE", //		3 0 A   SOURCE TYPE
		"MSO_CAPP", //		10 A	OBJECTS APPLICATION
		"MSO_CENV", //		2 0 A 	OBJECTS ENVIRONMENT
		"MSO_CVER", //		17 A	OBJECTS VERSION
		"MSO_JPGMR", //		10 A 	PROGRAMMER
		"MSO_CLCL", //		10 A    UPDATE LIBRARY
		"MSO_CXLCL",  //	10 A	RUNNING LIBRARY
	};
	protected static final String[] MOBVER_FIELDLIST = {
		"MOB_JOBJ", //		8 0 A	OBJECT NAME
		"MOB_JLIB", //		10 A    SOURCE LIBRARY
		"MOB_CTYPE", //		3 0 A   SOURCE TYPE
		"MOB_JSRCL", //		10 A	SOURCE LIBRARY
		"MOB_JPGMR", //		10 A 	PROGRAMMER
		"MOB_TPCPLD", //	8 0 S 	YYYYMMDD OF COMPILATION
		"MOB_CVDMNG", //	2 0 A	RUNNING ENVIRONMENT
		"MOB_CVDMOP", //	2 0 A	ENVIRONMENT LIBRARY
		"MOB_JVDMPG", //	10 A	RUNNING ENVIRONMENT
		"MOB_CVDMOV", //	17 A		RUNNING OBJECTS APPLICATION
		"MOB_JVDMOF", //	10 A	VERSION OF THE OBJECT IN RUNNING ENVIRONMENT
		"MOB_TPCPLT",  //	6 0 S   TIMESTAMP OF COMPILATION
		"MOB_CTMAJ", //		4 0 A	RECOMPILATION STATUS
		"MOB_CCPLOK",//		1 0 A   NOT SUCCESSFUL COMPILE INDICATOR

		"MOB_JRNOBJ",//		8 0 A	RENAME OBJECT
		"MOB_CRNTYP",//		3 A		RENAME TYPE
		"MOB_CRNM",  //		5555555,55 P	CHANGE NUMBER
		"MOB_CCHXLC",  //	10 A    STATEMENT

	};
	protected static final String[] MOBUPD_FIELDLIST = {
		"MOB_CVER", //     17 A		LOCKERS CURRENT VERSION ID 
		"MOB_CTMAJ", //		4 0 A	RECOMPILATION STATUS
		"MOB_JRNOBJ",//		8 0 A	RENAME OBJECT
		"MOB_CRNTYP",//		3 A		RENAME TYPE
		"MOB_CRNM",  //		5555555,55 P	CHANGE NUMBER
		"MOB_CCHXLC",  //	10 A    STATEMENT
	};
	protected static final String[] MOBUPD2_FIELDLIST = {
		"MOB_JPGMR", // 		10 A 	PROGRAMEUR
		"MOB_CTMAJ", //		4 0 A	RECOMPILATION STATUS
		"MOB_TPCPLD", // 	8 0 S 	YYYYMMDD OF COMPILATION
		"MOB_TPCPLT",  //	6 0 S 	TIMESTAMP OF THE LAST COMPILATION
				
		"MOB_JRNOBJ",//		8 0 A	RENAME OBJECT
		"MOB_CRNTYP",//		3 A		RENAME TYPE
		"MOB_CRNM",  //		5555555,55 P	CHANGE NUMBER
		"MOB_CCHXLC",  //	10 A    STATEMENT
	};
	protected static final String[] MSO_HISTORY_FIELDS = {
		"MSO_CVER",	    // 17 A		VERSION NUMBER OF THE MODIFIED OBJECT
		"MSO_TUPDT",    // 19 A		UPDATE DATE AND TIME STAMP
		"MSO_CENV",     //  2 A		ENVIRONMENT
		"MSO_JOBJ",     //  8 A		OBJECT NAME
		"MSO_JLIB",     //	10 A	SOURCE LIBRARY
		"MSO_JSRCF",    //	10 A    SOURCE FILE
		"MSO_CTYPE",    //  3 A   	SOURCE TYPE
		"MSO_CXTYPE",   //  3 A   	MODIFIED OBJECT TYPE	
		"MSO_JRNOBJ",   //  8 A		RENAME OBJECT
		"MSO_CRNTYP",   //  3 A		RENAME OBJECT TYPE
		"MSO_CTMAJ",    //  4 A		RECOMPILATION TYPE	
		"MSO_JPGMR",	// 10 A 	PROGRAMMER
		"MSO_CRNM", 	//		PUBLICATION NUMBER
		"MSO_CCHXLC",   // 10 A    STATEMENT
		"MSO_CCHTYP",   //	2 S 	CHANGE TYPE *NEW BUT
		"MSO_CCHSRF",   //	10 A	PREVIOUS SOURCE FILE
		"MSO_CCHLCL",   //	10 A	PREVIOUS SOURCE LIBRARY
	};
	protected static final String[] MOB_HISTORY_FIELDS = {
		"MOB_CVER",	    // 17 A		CURRENT VERSION
		"MOB_TUPDT",    // 19 A		UPDATE DATE AND TIME STAMP
		"MOB_CENV",     //  2 A		ENVIRONMENT
		"MOB_JOBJ",     //  8 A		OBJECT NAME
		"MOB_JLIB",     //	10 A	SOURCE LIBRARY
		"MOB_JSRCF",    //	10 A    SOURCE FILE
		"MOB_CTYPE",    //  3 A   	MODIFIED OBJECT TYPE	
		"MOB_CTYPE",    //  3 A   	SOURCE TYPE
		"MOB_JRNOBJ",   //  8 A		RENAME OBJECT
		"MOB_CRNTYP",   //  3 A		RENAME OBJECT TYPE
		"MOB_CTMAJ",    //  4 A		RECOMPILATION TYPE	
		"MOB_JPGMR",	// 10 A 	PROGRAMMER
		"MOB_CRNM", 	//			PUBLICATION NUMBER
		"MOB_CCHXLC",   // 10 A    STATEMENT
		"MOB_CTMAJ",    //  4 A		RECOMPILATION TYPE	
		"MOB_CTMAJ",    //  4 A		RECOMPILATION TYPE	
		"MOB_CTMAJ",    //  4 A		RECOMPILATION TYPE	
	};
	protected static final String[] VER_HISTORY_FIELDS = {
		"VER_CVER",	    // 17 A		CURRENT VERSION
		"VER_CENV",     //  2 A		ENVIRONMENT
		"VER_CTXT",     // 50 A		DESCRIPTION
		"VER_TOPND",    //  6 P 	OPENING DATE
		"VER_TOPNT",    //  5 A		OPENING TIME
		"VER_TPRDD",	//  6 S P	FORECAST PRODUCTION DATE
		"VER_TPRDT", 	//  5 S S   FORECAST PRODUCTION TIME
	};

	// For XREFERENCES
	private static String PROGRAM = "JVACMPCON";
	/**
	 * The index of each keyword matches the INTERAPPLICATION_XREF_* constant below, for example
	 * *USE at 1. Keep the two in step.
	 */
	protected static final String[] INTERAPPLICATION_XREF = { "*NONE", "*USE", "*ALL" };
	public static final int INTERAPPLICATION_XREF_NONE = 0;
	public static final int INTERAPPLICATION_XREF_USE = 1;
	public static final int INTERAPPLICATION_XREF_ALL = 2;

	/**
	 * The index of each keyword matches the FIELDS_XREF_* constant below, for example *IMPL at 1.
	 */
	protected static final String[] FIELD_UFL_XREF = { "*USED", "*IMPL", "*ALL" };
	public static final int FIELDS_XREF_USED  = 0;
	public static final int FIELDS_XREF_IMPLIED = 1;
	public static final int FIELDS_XREF_ALL   = 2;
	
	public static final int CHECKTYPE_ADDUPD = 0;
	public static final int CHECKTYPE_CREATE = 1;
	public static final int CHECKTYPE_UPDATE = 2;
	public static final int CHECKTYPE_RECOMPILE = 3;

	public static final int ACTIONTYPE_CHECK = 0;
	public static final int ACTIONTYPE_UPDATE = 1;


	private static APIFile[] COMPONENT_XREDES_FILES = null;
	private static APIFile[] COMPONENT_XREASC_FILES = null;
	private static APIFile[] COMPONENT_FILES = null;
	private static APIFile[] COMPONENT_VERSION_FILES = null;

	/**
	 * Return a set of useful file when looking for the list of component who are used in a component.
	 * @see com.valmera.core.connectors.ArcadConnector
	 */
	public static APIFile[] getComponentFilesXREDES() throws Exception{
		// The array is built on the first call and the same instance is returned afterwards.
		// Callers share it and must not change its elements.
		if (COMPONENT_XREDES_FILES == null)
			COMPONENT_XREDES_FILES = new APIFile[] {
				initFields("AARDOXRF1", XREDES_FIELDLIST), // XREFERENCE DESCENDANTS
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
				initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),	// ALIAS FILE 
				initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
				initFields("AARMLCKF1", LCK_FIELDLIST), // LOCKER VERSION				 
			};
		return COMPONENT_XREDES_FILES;
	}
	
	/**
	 * Return a set of useful file when looking for the list of component who are using the component.
	 * @see com.valmera.core.connectors.ArcadConnector
	 */
	public static APIFile[] getComponentFilesXREASC() throws Exception{
		if (COMPONENT_XREASC_FILES == null)
			COMPONENT_XREASC_FILES = new APIFile[] {
				initFields("AARDOXRF1", XREASC_FIELDLIST), // XREFERENCE ASCENDANTS
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
				initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),	// ALIAS FILE 
				initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
				initFields("AARMLCKF1", LCK_FIELDLIST), // LOCKER VERSION				 
			};
		return COMPONENT_XREASC_FILES;
	}	
	
	/**
	 * With order set, the descendant xref, IFS link and alias files are left out, so only ILE,
	 * repertoire and version/lock data can be read. Unlike the cached getters, a new array is
	 * built on every call.
	 */
	protected static APIFile[] getComponentFilesXREILE(boolean order) throws Exception{
		if (order)
			return new APIFile[] {
					initFields("AARDILEF1", ILE_FIELDLIST), 
					initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE					
					initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
					initFields("AARMLCKF1", LCK_FIELDLIST), // LOCKER VERSION				 
				};
		else
			return new APIFile[] {
					initFields("AARDILEF1", ILE_FIELDLIST), 	// Descendant
					initFields("AARDOXRF1", XREDES_FIELDLIST), // XREFERENCE DESCENDANTS
					initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
					initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
					initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),	// ALIAS FILE 
					initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
					initFields("AARMLCKF1", LCK_FIELDLIST), // LOCKER VERSION				 
				};
	}

	/**
	 * This holds the same two files as getComponentVersionFilesTest. Both are rebuilt on each
	 * call.
	 */
	protected static APIFile[] getComponentFilesTest() throws Exception{
		return new APIFile[] {
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
		};
	}
	
	protected static APIFile[] getComponentVersionFilesTest() throws Exception{
		return new APIFile[] {
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
		};
	}
	
	/**
	 * Return a set of useful file when looking for the list of component who are used in a component.
	 */
	protected static APIFile[] getComponentFiles() throws Exception{
		if (COMPONENT_FILES == null)
			COMPONENT_FILES = new APIFile[] {
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // LAST UPDATE VERSION
				initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
				initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),	// ALIAS FILE 				
				initFields("AARMMSOF1", MSOREF_FIELDLIST), 	// REPERTOIRES MODIFICATION
				initFields("AARMVERF2", IXRefConstants.getVerFieldlist()), // UPDATE VERSION
				initFields("AARMMOBF1", MOBREF_FIELDLIST),  // REPERTOIRES COMPILATION
				initFields("AARMVERF3", IXRefConstants.getVerFieldlist()), // LAST COMPILATION VERSION
				initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
				initFields("AARMVERF4", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
				initFields("AARMLCKF1", LCK_FIELDLIST), // LOCKER VERSION
			};
		return COMPONENT_FILES;
	}
	
	/**
	 * Return a set of useful file when looking for the list of component who are used in a component.
	 */
	protected static APIFile[] getComponentVersionFiles() throws Exception{
		// This has the same file names as getComponentFiles, but with the full modification and
		// compilation field lists. It is cached separately.
		if (COMPONENT_VERSION_FILES == null)
			COMPONENT_VERSION_FILES = new APIFile[] {
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // LAST UPDATE VERSION
				initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
				initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),	// ALIAS FILE 
				initFields("AARMMSOF1", MSOVER_FIELDLIST), 	// REPERTOIRES MODIFICATION
				initFields("AARMVERF2", IXRefConstants.getVerFieldlist()), // UPDATE VERSION
				initFields("AARMMOBF1", MOBVER_FIELDLIST),  // REPERTOIRES COMPILATION
				initFields("AARMVERF3", IXRefConstants.getVerFieldlist()), // LAST COMPILATION VERSION
				initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
				initFields("AARMVERF4", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
				initFields("AARMLCKF1", LCK_FIELDLIST), // LOCKER VERSION
			};
		return COMPONENT_VERSION_FILES;
	}
	
	/**
	 * A new list is built on each call. The IFS link file (AARDIFSF1, not AARDIFSF2) is added only
	 * when ifs is true, so its columns are absent otherwise.
	 */
	protected static APIFile[] getComponentHistoryFiles(boolean ifs) throws Exception{
		ArrayList<APIFile> files = new ArrayList<APIFile>();
		files.add(initFields("AARMVERF1", VER_HISTORY_FIELDS)); 	
		files.add( initFields("AARMMSOF1", MSO_HISTORY_FIELDS));
		files.add(initFields("AARMMOBF1", MOB_HISTORY_FIELDS)); 
		files.add(initFields("AARM117F5", new String[]{"M17_CVRSTS"})); 
		if (ifs) 
			files.add(initFields("AARDIFSF1", new String[]{"IFS_JIDENT", "IFS_CIOBJX"}));
		return files.toArray(new APIFile[0]);	
	}
	
	/**
	 * Only one version file is used here, named AARMVERF1, so version columns come from the
	 * current version for the repertory.
	 */
	protected static APIFile[] getComponentVersionFilesForSourceHeader() throws Exception{
		return new APIFile[] {
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARDIFSF2", IFS_FIELDLIST), 	// IFS LINK
				initFields("AARMMSOF1", MSOVER_SOURCEHEADER_FIELDLIST), 	// REPERTOIRES MODIFICATION
				initFields("AARMMOBF1", MOBVER_FIELDLIST),  // REPERTOIRES COMPILATION
				initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
				initFields("AARMLCKF1", LCK_FIELDLIST), // LOCKER VERSION
			};
	}
	
	protected static APIFile[] getComponentBrowseFiles() throws Exception{
		return new APIFile[] {
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARMMOBF1", MOBUPD2_FIELDLIST),
			};
	}
	/**
	 * Unlike getComponentBrowseFiles, this reads MOB_CVER through MOBUPD_FIELDLIST and adds the
	 * locker reference and current version files.
	 */
	protected static APIFile[] getComponentBrowseUpdatedFiles() throws Exception{
		return new APIFile[] {
				initFields("AARDREPF1", REP_FIELDLIST), 	// REPERTOIRE
				initFields("AARMMOBF1", MOBUPD_FIELDLIST),
				initFields("AARDFLTF1", FLT_FIELDLIST), // LOCKER REFERENCE
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist()), // CURRENT VERSION FOR REPERTORY
			};
	}

	/**
	 * Fill basics values of the component
	 *  
	 * @param rs result set to read
	 * @param c Component to fill
	 */
	protected static void fillComponentXREDES(APIResultSet rs, Component c) {
		try {
			// Level, name and internal name all come from the sub-object column OXR_JOBJ2, because
			// the result set lists descendants. An exception is reported and not thrown, so the
			// component may be left partly filled.
			c.setLevel(rs.getLevel("AARDOXRF1.OXR_JOBJ2"));
			c.setName(rs.getString("AARDOXRF1.OXR_JOBJ2"));
			c.setInternalName(rs.getValue("AARDOXRF1.OXR_JOBJ2"));
		}
		catch(Exception e) {
			MessageManager.addException(e, 4).addDetail(8,Labels.resString("ComponentConnector.Error")); //$NON-NLS-1$
		}
	}
	
	/**
	 * Fill basics values of the component
	 *  
	 * @param rs result set to read
	 * @param c Component to fill
	 */
	protected static void fillComponentXREASC(APIResultSet rs, Component c) {
		try {
			// Ascendants use OXR_JOBJ, the referencing object, where descendants use OXR_JOBJ2.
			c.setLevel(rs.getLevel("AARDOXRF1.OXR_JOBJ"));
			c.setName(rs.getString("AARDOXRF1.OXR_JOBJ"));
			c.setInternalName(rs.getValue("AARDOXRF1.OXR_JOBJ"));
		}
		catch(Exception e) {
			MessageManager.addException(e, 4).addDetail(8,Labels.resString("ComponentConnector.Error")); //$NON-NLS-1$
		}
	}
	
	/**
	 * This returns everything before the last "/", or the whole string when there is none. A path
	 * ending in "/" loses only that slash: "/a/b/" gives "/a/b".
	 */
	private String getPath(String ifsPath) {
		int res = ifsPath.lastIndexOf("/");
		if (res > -1)
			return ifsPath.substring(0, res);
		return ifsPath;
	}

	/**
	 * Fill an VersionIdentifier Object
	 */
	public static VersionIdentifier fillVersionID(APIResultSet rs, String verFileName){
		// The version number keeps its padding, while type and text go through nullString.
		String number = nullStringWithoutTriming(rs.getValue(verFileName + ".VER_CVER")); //$NON-NLS-1$
		String type = nullString(rs.getValue(verFileName + ".VER_CVERTY")); //$NON-NLS-1$
		String text = nullString(rs.getValue(verFileName + ".VER_CTXT")); //$NON-NLS-1$
		return new VersionIdentifier(number, type, text);
	}

	/**
	 * Fill basics values of the component
	 * 
	 * @param rs result set to read
	 * @param c Component to fill
	 */
	protected void fillComponent(APIResultSet rs, Component c) {
		VersionIdentifier lastVersionID;
		// This reads columns from AARDREPF1, AARDIFSF2, AARDALSF2, AARMVERF1 to AARMVERF4 and
		// AARMLCKF1. The result set must come from a file set that declares them under these
		// names, as getComponentFiles and getComponentVersionFiles do.
		try {
			String ifsName = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX")); //$NON-NLS-1$
			if (ifsName.equals("")) //$NON-NLS-1$
			{
				c.setName(rs.getValue("AARDREPF1.REP_JOBJ")); //$NON-NLS-1$
				c.setDescription(rs.getString("AARDREPF1.REP_CTXT")); //$NON-NLS-1$
				c.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB")); //$NON-NLS-1$
			}
			else{
				//- IFS Management
				c.setName(ifsName.substring(ifsName.lastIndexOf("/") + 1)); //$NON-NLS-1$
				c.setDescription(c.getName()); 
				c.setFullName(ifsName);
				c.setObjectLibrary(getPath(ifsName));
			}
			// The internal name always comes from REP_JOBJ, even for IFS components whose display
			// name comes from the IFS path.
			c.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ")); //$NON-NLS-1$
			c.setAlias(rs.getNullString("AARDALSF2.AL2_CALIAS"));//$NON-NLS-1$
			c.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP")); //$NON-NLS-1$
			// The repository is always "0" for components filled here.
			c.setRepository("0"); //$NON-NLS-1$
			c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE")); //$NON-NLS-1$
			c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE")); //$NON-NLS-1$
			// The same REP_JLIB value feeds both the source library and the source version
			// library.
			c.setSourceLibraryAndSourceLocalized(rs.getString("AARDREPF1.REP_JLIB")); //$NON-NLS-1$
			c.setSourceVersionLibrary(rs.getString("AARDREPF1.REP_JLIB")); //$NON-NLS-1$ 
			c.setSourceFile(rs.getString("AARDREPF1.REP_JSRCF")); //$NON-NLS-1$
			c.setAuthor(rs.getString("AARDREPF1.REP_JAUTH")); //$NON-NLS-1$
			c.setCreateInVersion(rs.getValue("AARDREPF1.REP_CVERCR")); //$NON-NLS-1$
			c.setCreatedThe(rs.getString("AARDREPF1.REP_TOCRTD")); //$NON-NLS-1$
			c.setCreatedAt(rs.getString("AARDREPF1.REP_TOCRTT")); //$NON-NLS-1$
			c.setDeletedInVersion(rs.getValue("AARDREPF1.REP_CVERDL")); //$NON-NLS-1$
			// An empty deletion date is stored as "0", so the component never carries an empty
			// deletion date.
			if ("".equals(rs.getString("AARDREPF1.REP_TDLTD"))) //$NON-NLS-1$ //$NON-NLS-2$
				c.setDeletedThe("0"); //$NON-NLS-1$
			else
				c.setDeletedThe(rs.getString("AARDREPF1.REP_TDLTD")); //$NON-NLS-1$
			c.setReferenceVersion(rs.getValue("AARDREPF1.REP_CVERRF")); //$NON-NLS-1$
			c.setAttribut(rs.getString("AARDREPF1.REP_CATR")); //$NON-NLS-1$
			String[] subTypes = new String[2];
			subTypes[0] = rs.getString("AARDREPF1.REP_CSTYP1"); //$NON-NLS-1$
			subTypes[1] = rs.getString("AARDREPF1.REP_CSTYP2"); //$NON-NLS-1$
			c.setSubtypes(subTypes);
			// Version
			c.setLastUpdatedVersionID(fillVersionID(rs, "AARMVERF2")); //$NON-NLS-1$
			c.setLastCompileVersionID(fillVersionID(rs, "AARMVERF3")); //$NON-NLS-1$
			c.setXrefLevelID(fillVersionID(rs, "AARMVERF4")); //$NON-NLS-1$
			// The last version is chosen in a fixed order of precedence. First is the last update
			// version (AARMVERF2), then the last compile version (AARMVERF3), then the
			// repertoire's latest update version (AARMVERF1) when REP_CVERPR is not blank. Last
			// comes the linked application's basic version. If getVersion() or
			// getLinkedApplication() returns null there, the exception is caught below and the
			// component is not marked as read.
			if (!StringTools.isBlank(c.getLastUpdatedVersion()))
				lastVersionID = c.getLastUpdatedVersionID();
			else if (!StringTools.isBlank(c.getLastCompileVersion()))
				lastVersionID = c.getLastCompileVersionID();
			else if (!StringTools.isBlank(rs.getValue("AARDREPF1.REP_CVERPR"))) //$NON-NLS-1$
				lastVersionID = fillVersionID(rs, "AARMVERF1");//$NON-NLS-1$
			else
				lastVersionID = c.getVersion().getLinkedApplication().getBasicVersionID();
			c.setLastVersionID(lastVersionID);
			c.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER"))); //$NON-NLS-1$
			c.setLockLibrary(rs.getNullString("AARMLCKF1.LCK_JLIB")); //$NON-NLS-1$
			c.setCurrentEnvironmentID(rs.getNullString("AARMLCKF1.LCK_CENV")); //$NON-NLS-1$
			// This runs after the name, full name and lock fields are set, so fillIFSComponent
			// sees them already filled.
			if (c.isIFSFile()) {
				fillIFSComponent(rs, c);
			}
			// This is reached only when every step above succeeded. On any exception the error is
			// reported, setRead is skipped, and the fields set before the failure stay on the
			// component.
			c.setRead(true);
		}
		catch(Exception e) {
			MessageManager.addException(e, 4).addDetail(8,Labels.resString("ComponentConnector.Error")); //$NON-NLS-1$
		}
	}

	/**
	 * Fill errors are reported through MessageManager and not thrown, so the returned component
	 * can be partly filled and unread.
	 */
	Component createAndFillComponent(APIResultSet result, Version queryLevel) {
		Component component = createComponent(queryLevel);
		fillComponent(result, component);
		return component; 
	}


	protected void fillVersionComponent(APIResultSet rs, Component component) {
		try {
			component.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
			component.setRepository("0");
			// A non-empty MSO_JOBJ marks a planned or created record. The same test chooses the
			// localized edit library further down.
			if (!nullString(rs.getValue("AARMMSOF1.MSO_JOBJ")).equals(""))
			{
				// Planned/Created record
				component.setName(rs.getString("AARDREPF1.REP_JOBJ"));
				component.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
				component.setSourceType(rs.getString("AARMMSOF1.MSO_CTYPE"));
				component.setSourceVersionLibrary(rs.getString("AARMMSOF1.MSO_JLIB"));
				component.setSourceFile(rs.getString("AARMMSOF1.MSO_JSRCF"));
				component.setModifier(rs.getString("AARMMSOF1.MSO_JPGMR"));
				component.setAction(rs.getString("AARMMSOF1.MSO_CTMAJ"));
				component.setUpdateSourceThe(rs.getString("AARMMSOF1.MSO_TUSRCD"));
				component.setUpdateSourceAt(rs.getString("AARMMSOF1.MSO_TUSRCT"));
				component.setEditLibrary(rs.getString("AARMMSOF1.MSO_JLIB"));
				component.setObjectLibrary(rs.getNullString("AARMMOBF1.MOB_JLIB"));
				component.setCreationObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
				component.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CRNM")));
				component.setSourceTypeChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHTYP")));
				component.setSourceFileChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHSRF")));
				component.setSourceLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHLCL")));
				component.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMSOF1.MSO_CCHXLC")));
				component.setNewObjectName(rs.getString("AARMMSOF1.MSO_JRNOBJ"));
				component.setNewObjectType(rs.getString("AARMMSOF1.MSO_CRNTYP"));
				component.setScmImportTimestamp(rs.getTimeStamp("AARMMSOF1.MSO_TIMPT"));
				component.setScmExportTimestamp(rs.getTimeStamp("AARMMSOF1.MSO_TEXPT"));
			} else 
			{
				// Normal record
				String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
				
				// External Object
				if (!ifs.equals("")) {
					component.setName(FilenameUtils.getName(ifs));
					component.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ")); // Internal name
					component.setFullName(ifs);
					component.setDescription(component.getName());
					component.setObjectLibrary(getPath(ifs));
					component.setCreationObjectLibrary(getPath(ifs));
				} else {
					// Standard object
					component.setName(rs.getNullString("AARMMOBF1.MOB_JOBJ"));
					component.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
					component.setCreationObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
					component.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
				}
				component.setDescription(rs.getString("AARDREPF1.REP_CTXT")); 
				component.setSourceType(nullString(rs.getValue("AARMMOBF1.MOB_CTYPE")));
				component.setSourceVersionLibrary(rs.getNullString("AARMMOBF1.MOB_JSRCL"));
				// No source library: fall back to the object library and the repository source file.
				if (component.getSourceVersionLibrary().equalsIgnoreCase("")) { 
					component.setSourceVersionLibrary(rs.getNullString("AARMMOBF1.MOB_JLIB"));
					component.setSourceFile(rs.getString("AARDREPF1.REP_JSRCF"));
				}
				component.setModifier(rs.getNullString("AARMMOBF1.MOB_JPGMR"));
				component.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
				component.setUpdateSourceThe(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLD")));
				component.setUpdateSourceAt(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLT")));
				component.setEditLibrary(rs.getNullString("AARMMOBF1.MOB_JSRCL"));
				component.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
				component.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
				component.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
				component.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
			}
			component.setObjectType(nullString(rs.getValue("AARMMOBF1.MOB_CTYPE")));
			// When the object row has no type, the repository type is used.
			if (component.getObjectType().equals("")){
				component.setObjectType(nullString(rs.getValue("AARDREPF1.REP_CXTYPE")));
			}
			// Only the exact value "X" counts as compiled.
			component.setCompiled(nullString(rs.getValue("AARMMOBF1.MOB_CCPLOK")).equals("X"));
			component.setCompiledThe(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLD")));
			component.setCompiledAt(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLT")));
			component.setAttribut(rs.getString("AARDREPF1.REP_CATR"));
			final String[] subtypes = new String[2];
			subtypes[0] = nullString(rs.getValue("AARDREPF1.REP_CSTYP1"));
			subtypes[1] = nullString(rs.getValue("AARDREPF1.REP_CSTYP2"));
			component.setSubtypes(subtypes);
			component.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
			component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));
			component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
			component.setLockLibrary(rs.getNullString("AARMLCKF1.LCK_JLIB"));
			component.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
			component.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
			if (!nullString(rs.getValue("AARMMSOF1.MSO_JOBJ")).equals(""))
			{
				component.setEditLibraryAndSourceLocalized(rs.getString("AARMMSOF1.MSO_JLIB"));
			} else {
				component.setEditLibraryAndSourceLocalized(rs.getNullString("AARMMOBF1.MOB_JLIB"));
			}
			component.setVersionDataManagement(rs.getNullString("AARMMOBF1.MOB_CVDMNG"));
			component.setVersionDataCopyOption(rs.getNullString("AARMMOBF1.MOB_CVDMOP"));
			//Fichier : Gestion des données versions
			component.setVersionMigrationPgm(rs.getNullString("AARMMOBF1.MOB_JVDMPG"));
			component.setVersionMigrationPgmOvr(rs.getNullString("AARMMOBF1.MOB_CVDMOV"));
			component.setVersionMigrationOldFile(rs.getNullString("AARMMOBF1.MOB_JVDMOF"));
			
			//retrieving IFS infos.
			component.readIFSInfos();
			
			// This is reached only when every field was read without an exception. After a failure
			// the component keeps its unread state and the error is logged.
			component.setRead(true);
		} catch(Exception e) {
			MessageManager.addException(e, 4).addDetail(8, Labels.resString("ComponentConnector.Error")); //$NON-NLS-1$
		}
	}
	
	/**
	 * List a set a components at a specific version.
	 * 
	 * @param components The component collection that must contain all selected components
	 * @param deleted Specify if the search involve Deleted components or not.
	 * @param maxResult Specify a maximum number of result needed 
	 * @return True is no error occured, False otherwise.
	 */
	public boolean getComponents(Components components, boolean deleted, int maxResult) {
		return getComponents(components, deleted, maxResult, null);
	}

	/**
	 * List a set a components at a specific version.
	 * 
	 * @param components The component collection that must contain all selected components
	 * @param deleted Specify if the search involve Deleted components or not.
	 * @param maxResult Specify a maximum number of result needed 
	 * @param componentProcessor An optional processor run on each new component instead of adding it to the collection
	 * @return True is no error occured, False otherwise.
	 */
	public boolean getComponents(Components components, boolean deleted, int maxResult, IComponentProcessor componentProcessor)
	{
		// This returns before beginAPIAction, so endAPIAction in the finally block is never
		// reached without a matching begin.
		if (!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		boolean filterAlreadyAdded = false;
		try {
			final Version version = components.getVersion();
			final ComponentSearchParameters param = components.getSearchParameters();
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				final API api = new API("AARD100G1");
				final ArrayList<APIParameter> params = new ArrayList<APIParameter>();
				boolean and = false;
				
				params.add(new APIParameter("IAP", version.getEnvironment().getApplication().getCode()));
				boolean fromReference;
				// "*NONE" reads the last production reference at the interrogation level and fills
				// rows with fillComponent. Any other version number is sent as both bounds.
				if(version.getVersionNumber().equals("*NONE"))
				{
					params.add(new APIParameter("IV1","*LASTPRD"));
					params.add(new APIParameter("IV2",version.getInterrogationLevel()));
					fromReference = true;
					api.addFiles(getComponentFiles());
				} else {
					params.add(new APIParameter("IV1",version.getVersionNumber()));
					params.add(new APIParameter("IV2",version.getVersionNumber()));
					fromReference = (version.getVersionNumber().equals("*NONE"));
					APIFile[] files = getComponentVersionFiles();
					api.addFiles(files);
				}
				
				// buffer value
				if(maxResult > -1) {
					// One line beyond maxResult is requested so that rs.next() after the loop
					// shows whether more results exist. The buffer allows 1000 per result, so 50
					// gives 51 lines and 50000. maxResult must stay below 2147484 for the product
					// to fit in an int.
					api.setLine(maxResult + 1);
					api.setBuffer(maxResult*1000);
				} else {
					api.setBuffer(7500000);
				}
				
				boolean cmpTypeTreated = false;
				final String namePattern = param.getNamePattern().trim();
				if (!param.isResultPending()) {
					// In positioning mode the name is sent as a start position, not as a filter,
					// and only the source type is added here. The direction is sent later as
					// "sen".
					if (param.isFromPosition() || param.isToPosition()) {
						// Names are converted to CCSID 37 before they are sent to the host.
						params.add(new APIParameter("poc", UnicodeConverter.convertToCCSID37(namePattern)));
						params.add(new APIParameter("typ.EQ", param.getTypeSrcPattern()));
						filterAlreadyAdded = true;
					} else {
						if (!StringTools.isEmpty(namePattern) && !namePattern.equals("*")) {
							params.add(new APIParameter("cps.EQ", UnicodeConverter.convertToCCSID37(namePattern)));
							and = true;
							filterAlreadyAdded = true;
						}
						if (!param.getTypeCmpPattern().equals("*")) {
							// The first filter uses a bare operator and later ones are prefixed
							// with AND. A name plus a component type sends "cps.EQ" then
							// "tyo.ANDEQ".
							params.add(new APIParameter("tyo."+(and?"AND":"")+"EQ", param.getTypeCmpPattern()));
							and = true;
							cmpTypeTreated = true;
							filterAlreadyAdded = true;
						}
						if (!param.getTypeSrcPattern().equals("*")) {
							params.add(new APIParameter("typ."+(and?"AND":"")+"EQ", param.getTypeSrcPattern()));
							and = true;
							filterAlreadyAdded = true;
						}
						
						// The source types form one bracketed group. It opens with "typ.OR(EQ"
						// when no filter precedes it, or "typ.AND(EQ" otherwise, and each further
						// type adds "typ.OREQ". Attributes are ORed inside the same group, and
						// "typ" ")" closes it. Types A and B after a name filter give typ.AND(EQ
						// A, typ.OREQ B, typ ).
						if (param.getTypeSrcPatternCount() > 0 ) {
							int count = param.getTypeSrcPatternCount();
							String value = "";
							for (int i = 0; i < count; i++) {
								value = param.getTypeSrcPatternAt(i);
								if (i == 0) {
									if (!filterAlreadyAdded) {
										params.add(new APIParameter("typ.OR(EQ", value));
									} else {
										params.add(new APIParameter("typ.AND(EQ", value));
									}
								} else {
									params.add(new APIParameter("typ.OREQ", value));
								}
							}

							if (param.getAttributPatternCount() > 0 ) {
								count = param.getAttributPatternCount();
								for (int i = 0; i < count; i++) {
									value = param.getAttributPatternAt(i);
									params.add(new APIParameter("atr.OREQ", value));
								}
							}
							params.add(new APIParameter("typ", ")"));
							and = true;
						}
					}
				} else {
					// A pending search repositions on the name saved from the last component of
					// the previous page.
					params.add(new APIParameter("poc", UnicodeConverter.convertToCCSID37(namePattern)));
					if (!param.getTypeSrcPattern().equals("*")) {
						params.add(new APIParameter("typ."+(and?"AND":"")+"EQ", param.getTypeSrcPattern()));
						and = true;
						filterAlreadyAdded = true;
					}
					
					if (param.getTypeSrcPatternCount() > 0 ) {
						int count = param.getTypeSrcPatternCount();
						String value = "";
						for (int i = 0; i < count; i++) {
							value = param.getTypeSrcPatternAt(i);
							if (i == 0) {
								if (!filterAlreadyAdded) {
									params.add(new APIParameter("typ.OR(EQ", value));
								} else {
									params.add(new APIParameter("typ.AND(EQ", value));
								}
							} else {
								params.add(new APIParameter("typ.OREQ", value));
							}
						}

						if (param.getAttributPatternCount() > 0 ) {
							count = param.getAttributPatternCount();
							for (int i = 0; i < count; i++) {
								value = param.getAttributPatternAt(i);
								params.add(new APIParameter("atr.OREQ", value));
							}
						}
						params.add(new APIParameter("typ", ")"));
						and = true;
					}
				}
				// The component type is added here only when the filter block above skipped it,
				// which happens in positioning and pending modes.
				if (!cmpTypeTreated && !param.getTypeCmpPattern().equals("*")) {
					params.add(new APIParameter("tyo."+(and?"AND":"")+"EQ", param.getTypeCmpPattern()));				
					and = true;
				}
				if (!param.getTextPattern().equals("*")) {
					params.add(new APIParameter("txt."+(and?"AND":"")+"EQ", param.getTextPattern()));
					and = true;
				}
				if (!param.getSourceFilePattern().equals("*")) {
					params.add(new APIParameter("fsr."+(and?"AND":"")+"EQ", UnicodeConverter.convertToCCSID37(param.getSourceFilePattern().trim(), false)));
					and = true;
				}
				if (param.isCaseSensitive()) {
					params.add(new APIParameter("cas", "1"));
				} else {
					params.add(new APIParameter("cas", "2"));
				}
				if (param.isShowDTC()) {
					params.add(new APIParameter("sdt", "1"));
				} else {
					params.add(new APIParameter("sdt", "0"));
				}
				if (param.isUseAlias()) {
					params.add(new APIParameter("ual", "1"));
				} else {
					params.add(new APIParameter("ual", "0"));
				}
				if (param.isShowIFS()) {
					params.add(new APIParameter("ifs", "1"));
				} else {
					params.add(new APIParameter("ifs", "0"));
				}
				if (param.isToPosition()) {
					params.add(new APIParameter("sen", "R"));
				} else {
					params.add(new APIParameter("sen", "V"));
				}
				if (param.isActionUsed(256)) {
					params.add(new APIParameter("act", "ALL"));
				} else {
					params.add(new APIParameter("act", param.getFormattedActionUsed()));
					if(param.isActionUsed(4) && !deleted) {
						params.add(new APIParameter("sup", "1"));
					}
				}
				if(deleted){
					params.add(new APIParameter("sup", "1"));
				} else {
					params.add(new APIParameter("sup", "0"));
				}
				// Either a start/end range (GE/LE) or a single since date (EQ) is used, never
				// both.
				if (param.useDateInSearch())
				{
					if (!param.getStartDate().equals("*")) {
						params.add(new APIParameter("dat."+(and?"AND":"")+"GE", param.getStartDate()));
						and = true;
					}
					if (!param.getEndDate().equals("*")) {
						params.add(new APIParameter("dat."+(and?"AND":"")+"LE", param.getEndDate()));
						and = true;
					}
				} else {
					if (!param.getSinceDate().equals("*")) {
						params.add(new APIParameter("dat."+(and?"AND":"")+"EQ", param.getSinceDate()));
						and = true;
					}
				}
				if (param.getFunctionalItem() != null) {
					FunctionalItem f = param.getFunctionalItem();
					params.add(new APIParameter("nmc", "B"));
					boolean retrieveAll = !f.isOnlySelectedLevel();
					String subSystemName = f.getSubSystemName().trim();
					// Each level is cut at its first '*', so "ACC*" becomes "ACC" and "*" becomes
					// empty.
					if( subSystemName.indexOf("*") > -1) {
						subSystemName = subSystemName.substring(0, subSystemName.indexOf("*"));
					}
					String functionName  = f.getFunctionName().trim();
					if( functionName.indexOf("*") > -1) {
						functionName = functionName.substring(0, functionName.indexOf("*"));
					}
					String subFunctionName = f.getSubFunctionName().trim();
					if( subFunctionName.indexOf("*") > -1) {
						subFunctionName = subFunctionName.substring(0, subFunctionName.indexOf("*"));
					}
					// Levels are sent top-down and stop at the first empty one. When only the
					// selected level is wanted, all three are sent even if empty.
					if(retrieveAll) {
						if(!subSystemName.equals("")){
							params.add(new APIParameter("nm1",subSystemName));
							if(!functionName.equals("")){
								params.add(new APIParameter("nm2",functionName));
								if(!subFunctionName.equals("")){
									params.add(new APIParameter("nm3",subFunctionName));
								}
							}
						}
					} else {
						params.add(new APIParameter("nm1",subSystemName));
						params.add(new APIParameter("nm2",functionName));
						params.add(new APIParameter("nm3",subFunctionName));
					}
				}
				if (!param.getModifierPattern().equals("*")) {
					params.add(new APIParameter("pgr."+(and?"AND":"")+"EQ",param.getModifierPattern()));
					and = true;
				}
				final String compiled = param.getCompiled();
				if (!"*ALL".equals(compiled)) {
					params.add(new APIParameter("compiled", compiled));
				}
				final String synchronize = param.getSynchronize();
				if (!"*ALL".equals(synchronize)) {
					params.add(new APIParameter("synchro", synchronize));
				}
				api.addParameters(params.toArray(new APIParameter[params.size()]));
				api.setPrefix(1);
				
				final Program program = new Program(iSeries, api);	
				rs = program.execute();
				
				Component c;
				int i = 0;
				boolean notEof;
				// Only -1 means no limit here. The buffer branch above already treats every value
				// below 0 as unlimited.
				if (maxResult == -1) {
					maxResult = Integer.MAX_VALUE;
				}
				notEof = rs.next();
				// i counts only components added to the collection. Duplicates and components
				// handed to the processor never count toward maxResult.
				while (notEof && (i < maxResult)) {
					c = createComponent(version);
					c.setFromReference(fromReference);
					if (fromReference) {
						fillComponent(rs, c);
					} else {
						fillVersionComponent(rs, c);
					}
					
					// A component already in the collection is dropped. This also absorbs a row
					// returned again when a pending search resumes at the last name.
					if (components.find(c, 0) == -1) {
						if (componentProcessor != null) {
							componentProcessor.runOnComponent(c);
						} else {
							components.add(c);
							i++;
						}
					}
					notEof = rs.next();
				}
				
				// Rows remain only when the loop stopped at maxResult, because one extra line was
				// requested. With a processor the collection can stay empty, and then no pending
				// state is set.
				if (notEof && (components.count() > 0)) {
					// More results pending: resume the search from the last component,
					// using the full path for stream files.
					c = (Component) components.items(components.count()-1);
					// Stream files resume from their upper-cased full path and other objects from
					// their name. The next call sends this as the "poc" position.
					if (c.getObjectType().equals("_STMF")) {
						param.setNamePattern(c.getFullName().toUpperCase());
					} else {
						param.setNamePattern(c.getName());
					}
					// The caller can call again with the same collection and parameters to get the
					// next page.
					param.setResultPending(true);
				} else {
					param.setResultPending(false);
				}
			} catch (final Exception e) {
				// On failure the error is reported and the pending state of the parameters is left
				// as it was before the call.
				MessageManager.addException(e, 1);
				return false;
			}
		} finally {
			// The result set is closed and the API action is ended on every exit path, including
			// the false return.
			if (rs != null) {
				rs.close();
			}
			endAPIAction();
		}
		return true;
	}

	public boolean getUsedComponents(Components components) {
		if (!IsConnected()) {
			return false;
		}
		// Paired with endAPIAction in the finally block, which runs on every return after this
		// point.
		beginAPIAction();
		try{
			Component c = components.getParentComponent();
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			// IFS stream files are looked up by internal name, which is read on demand when still
			// empty.
			if (c.getSourceType().equals("_STMF")
					&& c.getInternalName().equals(""))
					c.readIFSInfos();
			String componentName;
			if (c.getSourceType().equals("_STMF"))
				componentName = c.getInternalName();
			else
				componentName = c.getName().trim();
				// get used components
				API api = new API("AARD260G1");
				APIFile[] files = getComponentFilesXREDES();
				api.addFiles(files);
				APIParameter[] param = new APIParameter[9];
				param[0] = new APIParameter("IAP",	                                                 c.getApplicationCode());
				// A version of "*NONE" is sent to the host program as "*LASTPRD".
				if (c.getVersion().getVersionNumber().equals("*NONE"))
					param[1] = new APIParameter("IVE", "*LASTPRD");
				else
					param[1] = new APIParameter("IVE", c.getVersion().getVersionNumber());
				// Names other than IFS internal names are sent converted to CCSID 37.
				param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(componentName));
				param[3] = new APIParameter("TYP", c.getSourceType());
				// For a program only "sfi" is 1. Otherwise spg, smo and scm are 1. ile is always 0
				// here.
				if (c.isProgram()){
						param[4] = new APIParameter("sfi", "1");
						param[5] = new APIParameter("spg", "0");
						param[6] = new APIParameter("smo", "0");
						param[7] = new APIParameter("scm", "0");
						param[8] = new APIParameter("ile", "0");
				} else	{
						param[4] = new APIParameter("sfi", "0");
						param[5] = new APIParameter("spg", "1");
						param[6] = new APIParameter("smo", "1");
						param[7] = new APIParameter("scm", "1");
						param[8] = new APIParameter("ile", "0");

				}
				api.addParameters(param);
				api.setPrefix(1);
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				// The parent is reset to level 0 before the rows are added.
				c.setLevel(0);
				while (rs.next()) {
					Component cmp = new Component(c.getVersion());
					fillComponent(rs, cmp);
					fillComponentXREDES(rs, cmp);
					// this is a PROGRAM
					// No source
					// CAN HAPPEN on variables files like VBLREF
					if (c.getSourceType().equals("") && c.getObjectType().equals("")) {
						String cmd = rs.getString("AARDOXRF1.OXR_JCMD");
						// 62 is the character code of '>'. The substring starts at the '>' itself,
						// so it is kept, e.g. "A>B" gives ">B". A '>' at index 0 leaves the
						// command as it is.
						int pos = cmd.lastIndexOf(62);
						if(pos>0) cmd = cmd.substring(pos,cmd.length());
						// An empty command falls back to "*PGM", so both types are set to a
						// non-empty value.
						if (cmd.equals(""))
							cmd = cmd.concat("*PGM");
						cmp.setSourceType(cmd);
						cmp.setObjectType(cmd);
					}
					if (cmp.getObjectType().equals("_STMF"))
						getIFSName(cmp);
					components.add(cmp);
					// report flags between parent and liste component to
					// current
					// one
					cmp.setFromReference(c.isFromReference());
				} // end on while rs.next
				return true;
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		} // end of trying
		return false;
		}finally{
			endAPIAction();	
		}
	} 
		
	
/**
 * Calls a program to get the components using the parent component.
 * 
 * */
public boolean getUsingComponents(Components components) {
	if (!IsConnected()) {// if AS400 Access was down, return false
		return false;
	}
	beginAPIAction();
	try {
		Component c = components.getParentComponent();
		// recuperer AS400
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			if (c.getSourceType().equals("_STMF") && c.getInternalName().equals(""))
				c.readIFSInfos();
			String componentName;
			// FOR IFS FILE WE USE THE INTERNAL NAME
			if (c.getSourceType().equals("_STMF"))
				componentName = c.getInternalName();
			else
				componentName = c.getName().trim();
			// prepare API
			API api = new API("AARD261G1");
			APIFile[] files = getComponentFilesXREASC();
			api.addFiles(files);
			APIParameter[] param = new APIParameter[8];
			param[0] = new APIParameter("IAP", c.getApplicationCode());
			// we need to look for the component in the same
			// version
			if (c.getVersion().getVersionNumber().equals("*NONE"))
				param[1] = new APIParameter("IVE", "*LASTPRD");
			else
				param[1] = new APIParameter("IVE", c.getVersion().getVersionNumber());
			param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(componentName));
			param[3] = new APIParameter("TYP", c.getSourceType());
			if (c.isProgram()) {
				param[4] = new APIParameter("spg", "0");
				param[5] = new APIParameter("smo", "0");
				param[6] = new APIParameter("scm", "0");
				param[7] = new APIParameter("ile", "0");
			} else {
				param[4] = new APIParameter("spg", "1");
				param[5] = new APIParameter("smo", "1");
				param[6] = new APIParameter("scm", "1");
				param[7] = new APIParameter("ile", "0");
			}
			api.addParameters(param);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// fill components
			c.setLevel(0);
			while (rs.next()) {
				// create new component attached to same version as used one
				Component cmp = new Component(c.getVersion());
				// fill it with info
				fillComponent(rs, cmp);
				fillComponentXREASC(rs, cmp);
				if (c.getSourceType().equals("") && c.getObjectType().equals("")) {
					String cmd = rs.getString("AARDOXRF1.OXR_JCMD");
					int pos = cmd.lastIndexOf(62);
					if(pos > 0) cmd = cmd.substring(pos,cmd.length());
					if (cmd.equals(""))
						cmd = cmd.concat("*PGM");
					cmp.setSourceType(cmd);
					cmp.setObjectType(cmd);
				}
				
				if (cmp.getObjectType().equals("_STMF"))
					getIFSName(cmp);
				components.add(cmp);
				// report flags between parent and liste component to
				// current
				// one
				cmp.setFromReference(c.isFromReference());
			} // end on while rs.next
			return true;

		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}
	} finally {
		endAPIAction();
	}
	// Reached only after an exception from the query or the row loop.
	return false;
}

/**
 * Uses the IFS name as description, and the former description as name,
 * when an IFS name is found.
 */
public boolean getIFSName(Component c) {
	// Component fields are changed only when an IFS name is found. The method always returns true.
	String s = getIFSNameBasic(c);
	if(!s.equals("")){
		c.setName(c.getDescription());
		c.setDescription(s);				
	}
	return true;
}


/**
 * 
 * GET the IFS name of the component
 * 
 */	
public String getIFSNameBasic(Component c) {
	return getIfsNameFromInternalName(c.getInternalName(),c.getVersion().getEnvironment().getApplication().getCode(), c
			.getVersion().getEnvironment().getId(), c.getVersion()
			.getVersionNumber());
}
private Component ascendingPopulateComponent(APIResultSet rs, Component c) {
	c.setLevel(rs.getLevel("AARDOXRF1.OXR_JOBJ"));
	String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
	// Covers nullString returning null, so the comparison below cannot throw.
	if (ifs == null)
		ifs = "";
	if (ifs.equals("")) {
		String componentName = rs.getString("AARDREPF1.REP_JOBJ");
		if (componentName.equals("")) {
			c.setName(rs.getString("AARDOXRF1.OXR_JOBJ"));
			c.setObjectLibrary(rs.getString("AARDOXRF1.OXR_JLIB"));
		} else {
			c.setName(rs.getString("AARDREPF1.REP_JOBJ"));
			c.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
			c.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
		}
	} else { // we use AARDIFSF2 for SOURCE Type with _STMF = IFS Files
		c.setName(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
		c.setDescription(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
		// we also fill FULLNAME with IFS PATH
		c.setFullName(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
	}
	// internal name needed for IFS files
	c
			.setInternalName(nullStringWithoutTriming(UnicodeConverter
					.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JOBJ"), false)));
	c.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
	c.setApplicationCode(nullString(rs.getValue("AARDREPF1.REP_CAPP")));
	c.setRepository(nullString("0"));
	c.setSourceType(nullString(rs.getValue("AARDREPF1.REP_CTYPE")));
	c.setObjectType(nullString(rs.getValue("AARDREPF1.REP_CXTYPE")));
	c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
	c.setSourceFile(rs.getString("AARDREPF1.REP_JSRCF"));
	c.setAttribut(nullString(rs.getValue("AARDREPF1.REP_CATR")));
	// set subtypes
	String[] subtypes = new String[2];
	subtypes[0] = rs.getString("AARDREPF1.REP_CSTYP1");
	subtypes[1] = rs.getString("AARDREPF1.REP_CSTYP2");
	
	c.setSubtypes(subtypes);
	c.setXrefLevelID(fillVersionID(rs,"AARMVERF1"));
	c.setLockVersion( nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
	c.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
	return c;
}
	private void descendingPopulateComponent(APIResultSet rs, Component c) {
	c.setRepository("0");
	c.setXrefLevelID(fillVersionID(rs,"AARMVERF1"));
	c.setLockVersion( nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
	c.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
	c.setLevel(rs.getLevel("AARDOXRF1.OXR_JOBJ2"));
	String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
	if (ifs == null)
		ifs = "";
	// Without an IFS path, the name comes from the repository, then the xref object, then the ILE
	// binding.
	if (ifs.equals("")) {
		// If no component found during REPARCF search change for
		// object in lib
		String componentName = rs.getNullString("AARDREPF1.REP_JOBJ");
		if (componentName.equals("")) {
			// try on OXRCF
			componentName = rs.getNullString("AARDOXRF1.OXR_JOBJ2");
			if (componentName.equals("")) {
				// try on ilecF
				c.setName(rs.getNullString("AARDILEF1.ILE_JBOBJ"));
				c.setObjectType(rs.getNullString("AARDILEF1.ILE_CBTYPE"));
				c.setObjectLibrary(rs.getNullString("AARDILEF1.ILE_JLIB"));
				// The ILE fallback returns early, so the internal name, alias, application, source
				// and subtypes stay unset.
				return;
			} else {
				c.setName(componentName);
				String objectType = rs.getString("AARDOXRF1.OXR_CTYPE2");
				c.setObjectType(objectType);
				c.setSourceType(objectType);
				c.setObjectLibrary(rs.getString("AARDOXRF1.OXR_JLIB2"));
			}
		} else {// use repository
			c.setName(rs.getString("AARDREPF1.REP_JOBJ"));
			c.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
			// we get Object Type from REPF
			c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
			c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
			c.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
		}
	} else { // we use AARDIFSF2 for IFS Files
		c.setName(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
		c.setDescription(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
		// we also fill FULLNAME with IFS PATH
		c.setFullName(APITools
				.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
	}
	c
			.setInternalName(nullStringWithoutTriming(UnicodeConverter
					.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JOBJ"), false)));
	c.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
	c.setApplicationCode(nullString(rs.getValue("AARDREPF1.REP_CAPP")));
	c.setSourceLibrary(nullString(UnicodeConverter.convertFromCCSID37(rs
			.getValue("AARDREPF1.REP_JLIB"))));
	c.setSourceFile(nullString(UnicodeConverter.convertFromCCSID37(rs
			.getValue("AARDREPF1.REP_JSRCF"))));
	c.setAttribut(nullString(rs.getValue("AARDREPF1.REP_CATR")));
	String[] subtypes = new String[2];
	subtypes[0] = nullString(rs.getValue("AARDREPF1.REP_CSTYP1"));
	subtypes[1] = nullString(rs.getValue("AARDREPF1.REP_CSTYP2"));
	c.setSubtypes(subtypes);
}
public boolean getCallingChainDown(Components components, CallingChainOptions ccOptions) {
	return getCallingChainDown(components, components.getParentComponent().getVersion(), ccOptions);
}
public boolean getCallingChainDown(Components components, Version version,
		CallingChainOptions ccOptions) {
	if (!IsConnected()) {
		return false;
	}
	Component c = components.getParentComponent();
	AS400 iSeries = ArcadConnection.getAS400();
	APIResultSet rs = null;
	try {
		beginAPIAction();
		// prepare API
		API api = new API("AARD260G1");
		// The "ile" link option picks the ILE file set and changes how commands and levels are
		// taken from each row.
		boolean hasIleFlag = "1".equals(ccOptions.getLinkParametersMap().get("ile"));
		APIFile[] files ;
		if(hasIleFlag){
			files = getComponentFilesXREILE(false);
		}else{
			files = getComponentFilesXREDES();
		}
		api.addFiles(files);
		APIParameter[] param = new APIParameter[5];
		param[0] = new APIParameter("IAP", c.getApplicationCode());
		param[1] = new APIParameter("IVE", version.getVersionNumber());
		if (c.isIFSFile())
			param[2] = new APIParameter("CPS", c.getInternalName());
		else
			param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim()));
		param[3] = new APIParameter("TYP", c.getSourceType());
		param[4] = new APIParameter("niv", String.valueOf(ccOptions.getDownLevel()));
		// The five base parameters are followed by whatever the options append.
		param = ccOptions.appendParameters(param);
		api.addParameters(param);
		Program program = new Program(iSeries, api);
		rs = program.execute();
		// The parent goes in first as a copy at level 1. Rows then get their row level plus 1.
		c.setLevel(1);
		components.copyAndAdd(c);
		while (rs.next()) {
			Component cmp = new Component(c.getVersion());
			// populate with parent info
			descendingPopulateComponent(rs, cmp);
			// build Rel
			XRefComponent sourceEntity = new XRefComponent(c);
			XRefComponent xrefComponent = new XRefComponent(cmp);
			XRefCallLink link = new XRefCallLink(sourceEntity,
					xrefComponent);
			int cmpLevel = cmp.getLevel();
			String command;
			// Module-to-module rows are labelled first, before the ILE check.
			if("*MODULE".equals(rs.getString("AARDOXRF1.OXR_CTYPE2"))){
				command= "Module->Module";
			}else if (hasIleFlag && cmpLevel == 0) { // Then Call with Module
							cmpLevel = rs.getLevel("AARDILEF1.ILE_JBOBJ");
							command = "Pgm(.Mod.)";	
						}else {
							command = rs.getNullString("AARDOXRF1.OXR_JCMD") + rs.getNullString("AARDOXRF1.OXR_CCALTY");									
						}
			link.setCommand(command);
			if (hasIleFlag) {
				// SEE IF ILE CALL or not
					link.setIleCall(!rs.getNullString("AARDILEF1.ILE_JBOBJ").equals(""));
			}
			// set sequence number
			link.setSequenceNumber(rs.getString("AARDOXRF1.OXR_JOVRNA"));
			link.setDirection(0);
			link.setOrientation(1);
			cmp.setLink(link);
			// this is a PROGRAM
			if (c.getSourceType().equals("") && c.getObjectType().equals("")) {
				String cmd = rs.getNullString("AARDOXRF1.OXR_JCMD");
				int pos = cmd.lastIndexOf(62);
				if (pos > 0) cmd = cmd.substring(pos,cmd.length());
				if (cmd.equals("")) cmd = cmd.concat("*PGM");
				cmp.setSourceType(cmd);
				cmp.setObjectType(cmd);
			}
			// report flags between parent and liste component to current
			// one
			cmp.setLevel(cmpLevel+1);
			cmp.setFromReference(c.isFromReference());
			components.add(cmp);
		} // end on while rs.next
		return true;
	} catch (Exception e) {
		// Failures are reported through MessageManager and end in false.
		MessageManager.addExceptionBeta(e);
	} finally{
		endAPIAction();
		// The result set is closed after the API action ends, on success and on failure alike.
		if(rs!=null)
			rs.close();
	}
	return false;
}
public boolean getCallingChainUp(Components components, CallingChainOptions ccOptions, boolean extended) {
	return getCallingChainUp(components, components.getParentComponent().getVersion(), ccOptions, extended);
}
public boolean getCallingChainUp(Components components, Version version,
		CallingChainOptions ccOptions, boolean extended) {
	if (!IsConnected()) {
		return false;
	}
	Component c = components.getParentComponent();
	AS400 iSeries = ArcadConnection.getAS400();
	// rawToTree needs these factories to build its nodes as Components/Component.
	TreeTools componentTreeTools = new TreeTools() {
		@Override
		protected CoreCollection createCollection() {
			return new Components();
		}
		@Override
		protected INodeEntity createItem() {
			return new Component();
		}
	};
	Components raw = new Components();
	APIResultSet rs = null;
	// True while endAPIAction is still owed. The extended branch calls it itself and clears this
	// flag so finally does not call it a second time.
	boolean blnLocked = true;
	try {
		beginAPIAction();
		// prepare API
		API api = new API("AARD261G1");
		APIFile[] files = getComponentFilesXREASC();
		api.addFiles(files);
		APIParameter[] param = new APIParameter[6];
		param[0] = new APIParameter("IAP", c.getApplicationCode());
		param[1] = new APIParameter("IVE", version.getVersionNumber());
		if (c.isIFSFile())
			param[2] = new APIParameter("CPS", c.getInternalName());
		else
			param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim()));
		param[3] = new APIParameter("TYP", c.getSourceType());
		param[4] = new APIParameter("niv", String.valueOf(ccOptions.getUpLevel()));
		String ile;
		// The "ile" parameter is "1" only when the parent object is a *MODULE.
		if ("*MODULE".equals(c.getObjectType())){
			ile = "1";
		} else {
			ile = "0";
		}
		param[5] = new APIParameter("ile", ile);
		param = ccOptions.appendParameters(param);
		api.addParameters(param);
		int intLimit = ccOptions.getUpLimit();
		int j = 0;
		boolean blnIsOver = true;
		boolean blnAskOnce = false; 		
		boolean hasIleFlag = "1".equals(ccOptions.getLinkParametersMap().get("ile"));
		Program program = new Program(iSeries, api);
		rs = program.execute();
		// The limit is checked only after a row is added. Once the user declines, the next
		// rs.next() still advances before the loop stops.
		while (rs.next() && blnIsOver) {
			j++;
			Component cmp = new Component(c.getVersion());
			ascendingPopulateComponent(rs,cmp);
			XRefComponent sourceEntity = new XRefComponent(c);
			XRefComponent xrefComponent = new XRefComponent(cmp);
			XRefCallLink link = new XRefCallLink(sourceEntity,xrefComponent);
			String command; 
			if("*MODULE".equals(rs.getString("AARDOXRF1.OXR_CTYPE2"))){
				command= "Module->Module";
			}else if (hasIleFlag && cmp.getLevel() == 0) { // Then Call with Module
							command = "Pgm(.Mod.)";	
						}else {
							command = rs.getNullString("AARDOXRF1.OXR_JCMD") + rs.getNullString("AARDOXRF1.OXR_CCALTY");									
						}
			link.setCommand(command);
			link.setSequenceNumber(rs.getNullString("AARDOXRF1.OXR_JOVRNA"));
			link.setDirection(0);
			link.setOrientation(1);
			cmp.setLink(link);		
			raw.add(cmp);
			// ask for confirmation once more than the limit of components has been read
			if (j > intLimit && !blnAskOnce && getConfirmationListener() != null) {
				blnIsOver = getConfirmationListener().askConfirmation();
				blnAskOnce = true;
			}
		}
		// A declined confirmation returns true with components left untouched. The raw rows are
		// dropped.
		if(!blnIsOver) return true;
		// Raw rows are built into a tree rooted at the parent. With no rows, only the parent
		// itself is added.
		if(raw.count()>0){
			Components cmps = (Components)componentTreeTools.rawToTree(raw, c);
			for (int i = 0; i < cmps.count(); i++) {
				components.copyAndAdd((Component)cmps.items(i));
			}				
		}else{
			components.copyAndAdd(c);
		}
		if(extended){
			// ici on redescend pour avoir tout ce qu'il faut ...
			// incompatible avec l'arbre !!
			blnLocked = false;
			// Ends the API action before the down-chain query runs on the duplicated parent.
			endAPIAction();
			Component componentDown = (Component) c.duplicate();
			componentDown.setVersion(version); // inutile mais par sécu.
			Components extend = new Components(componentDown);
			extend.populateCallingChainDown(ccOptions);
			int i = 0;
			// do-while reads items(0) before checking the bound, so it relies on the branches
			// above having added at least one item.
			do{
				Component cmp = (Component)components.items(i);
				if(cmp.equalsItem(c)){
					int intBasicLevel = cmp.getLevel();
					// z stops above 0 because item 0 of extend is the duplicated parent, which is
					// already in the list. Inserting from the last item down at i+1 keeps the
					// down-chain in its original order.
					for(int z = extend.count() - 1 ; z > 0 ; z--){
						Component ctoAdd = new Component(c.getVersion());
						((Component) extend.items(z)).assignTo(ctoAdd);	
						// Rebases levels onto the matched item. A down-chain item at level 2 under
						// a match at level 3 gets 2 - 1 + 3 = 4.
						ctoAdd.setLevel(ctoAdd.getLevel() - 1 + intBasicLevel);
						components.insert(i+1, (IArcadCollectionItem) ctoAdd);
					}
					// bien ajouter le nombre d'éléments insérés
					i += extend.count();
				}else{
					i++;
				}
			}while(i < components.count());
		}
	} catch (Exception e) {
		MessageManager.addExceptionBeta(e);
		return false;
	}finally{
		if(blnLocked){
			endAPIAction();
		}
		if(rs!=null)
			rs.close();
	}
	return true;
}

	/**
	 * Lecture de la fiche composant.
	 * @param component Composant à lire (remplit les champs "vides")
	 * @return true si la lecture s'est déroulée correctement et si le composant a été trouvé.
	 */
	public boolean read(Component component) {
		// Without a connection nothing is read and the component is left untouched.
		if (!IsConnected()) {
			return false;
		}
		boolean result = false;
		APIResultSet rs = null;
		try {
			beginAPIAction();
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AARD100G1");
			Version version = component.getVersion();
			Application application = version.getEnvironment().getApplication();
			ArrayList<APIParameter> parameters = new ArrayList<APIParameter>();
			parameters.add(new APIParameter("IAP", application.getCode().trim()));
			// The version "*NONE" means the reference: the API is asked for the last production up
			// to the version's interrogation level and reads the reference files. Any other
			// version is read as both bounds against the version files.
			if (version.getVersionNumber().trim().equals("*NONE")) {
				parameters.add(new APIParameter("IV1", "*LASTPRD"));
				parameters.add(new APIParameter("IV2", version.getInterrogationLevel()));
				component.setFromReference(true);
				APIFile[] files = getComponentFiles();
				api.addFiles(files);
			} else {
				parameters.add(new APIParameter("IV1", version.getVersionNumber()));
				parameters.add(new APIParameter("IV2", version.getVersionNumber()));
				component.setFromReference(false);
				APIFile[] files = getComponentVersionFiles();
				api.addFiles(files);
			}
			ComponentSearchParameters param = new ComponentSearchParameters(component);
			// Case-sensitive matching keeps the name pattern exact, so only the named component is
			// matched and not similar names.
			param.setCaseSensitive(true);
			parameters.add(new APIParameter("cps.EQ", UnicodeConverter.convertToCCSID37(param.getNamePattern().trim())));
			parameters.add(new APIParameter("typ.ANDEQ", param.getTypeSrcPattern()));
			// The object type filter is applied only when the source type pattern is the wildcard
			// "*". Otherwise it is forced to "*" so the two filters never narrow each other.
			if (param.getTypeSrcPattern().trim().equals("*")) {
				parameters.add(new APIParameter("tyo.ANDEQ", param.getTypeCmpPattern()));
			} else {
				parameters.add(new APIParameter("tyo.ANDEQ", "*"));
			}
			parameters.add(new APIParameter("txt.ANDEQ", param.getTextPattern()));
			parameters.add(new APIParameter("cas", "2"));
			parameters.add(new APIParameter("sup", "1"));
			api.addParameters(parameters.toArray(new APIParameter[] {}));
			api.setPrefix(1);
			api.setBuffer(16000);
			Program program = new Program(iSeries, api);
			rs = program.execute();
			// Cleared before reading so that a search with no row leaves the component marked as
			// missing.
			component.setComponentExists(false);
			// Only the first returned row is used; the reference flag set above chooses which file
			// layout it is read with.
			if (rs.next()) {
				component.setComponentExists(true);
				if (component.isFromReference()){
					fillComponent(rs,component);
				}else{
					fillVersionComponent(rs,component);
				}
				result = true;
			}
		} catch (Exception e) {
			MessageManager.addException(e);
		} finally {
			// The API action is ended before the result set is closed, and both run even when the
			// call fails.
			endAPIAction();
			if(rs != null) {
				rs.close();
			}
		}
		return result;
	}

	private void fillIFSComponent(APIResultSet rs, Component component) {
		// For stream files the displayed name is the last segment of the IFS path and the internal
		// name keeps its padding. Other types are filled only when the returned object name
		// matches the component name, ignoring case.
		if (component.getSourceType().equals("_STMF")) {
			component.setName(FilenameUtils.getName(rs.getValue("AARDIFSF2.IF2_CIOBJX")));
			component.setInternalName(nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JOBJ"),false)));
			component.setDescription(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
			component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
			component.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
			component.setComponentExists(true);
			component.ifsVersionChanged(this);
		} else {
			if(nullString(rs.getValue("AARDREPF1.REP_JOBJ")).equalsIgnoreCase(component.getName())){
				component.setDescription(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
				component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
				component.setCurrentEnvironmentID(nullString(rs.getValue("AARMLCKF1.LCK_CENV")));
				component.setComponentExists(true);
			}
		}
		// Marked as read even when the row did not match, so a miss is not treated as "not yet
		// read".
		component.setReadIFSInfos(true);
    }

	/**
	 * Check if IName exists.
	 * @param component Composant à lire (remplit les champs "vides")
	 * @return si la lecture c'est déroulé correctement et si le IName existe
	 */
	public boolean readIFSInformations(Component component) {
		boolean result = false;
		if (IsConnected()) {
			try {
				beginAPIAction();
				// The full path is rebuilt from the internal name when missing. With neither value
				// the exception is caught below, reported, and false is returned.
				if(StringTools.isEmpty(component.getFullName())) {
					if(StringTools.isEmpty(component.getInternalName())) {
						throw new Exception("IFS Component has no internal name and no full path!");
					}
					component.setFullName(getIfsNameFromInternalName(component.getInternalName(), component.getLinkedApplication().getCode(), "*NONE", ""));
				}
				AS400 ibmI = ArcadConnection.getAS400();
				API api = new API("AARD100G1");
				// The lock and IFS files are input only; the repository file is read in both
				// directions.
				api.addFiles(
						initFields("AARDREPF1", APIFile.Usage.BOTH, REPIFS_FIELDLIST),
						initFields("AARDIFSF2", APIFile.Usage.IN, IFS_FIELDLIST),
						initFields("AARMLCKF1", APIFile.Usage.IN, LCK_FIELDLIST));
				Version version = component.getVersion();
				Application application = version.getEnvironment().getApplication();
				APIParameter[] parameters = new APIParameter[8];
				parameters[0] = new APIParameter("IAP", application.getCode());
				if (version.getVersionNumber().equals("*NONE")) {
					parameters[1] = new APIParameter("IV1", "*LASTPRD");
					parameters[2] = new APIParameter("IV2", version.getInterrogationLevel());
					component.setFromReference(true);
				} else {
					parameters[1] = new APIParameter("IV1", version.getVersionNumber());
					parameters[2] = new APIParameter("IV2", version.getVersionNumber());
					component.setFromReference(false);
				}
				if (component != null
						&& component.isIFSFile()) {
					// IFS components are searched by their upper-cased full path, other components
					// by name.
					parameters[3] = new APIParameter("cps.EQ",component.getFullName().toUpperCase());
				} else {
					parameters[3] = new APIParameter("cps.EQ", component.getName());
				}
				parameters[4] = new APIParameter("tyo.EQ", component.getObjectType());
				parameters[5] = new APIParameter("typ.EQ", component.getSourceType());
				parameters[6] = new APIParameter("ifs", "1");
				parameters[7] = new APIParameter("vpr", "1");

				api.addParameters(parameters);
				api.setPrefix(1);
				Program program = new Program(ibmI, api);
				APIResultSet rs = program.execute();
				component.setComponentExists(false);
				if (rs.next()) {
					fillIFSComponent(rs,component);
					result = true;
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			} finally {
				endAPIAction();
			}

		}
		return result;
	}

	public boolean getComponentsFromMaintenanceReport(Components components) {
		StringBuilder sql = new StringBuilder();
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			if (!IsConnected()) {
				return false;
			}
			try {
				sql.append("SELECT ODO_CAPP, ODO_CENV, ODO_CVER, ODO_CTYPE, ODO_JOBJ ");
				sql.append("From AARMODOF1 ");
				sql.append("WHERE ODO_NDOCTY = 3 ");
				sql.append("AND ODO_NMIL = ? ");
				sql.append("AND ODO_NCHR = ? ");
				sql.append("ORDER BY 1 ");
				sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				select = ArcadConnection.getDefault().prepareStatement("getComponentsFromMaintenanceReport", sql.toString());
				// Year and chrono are parsed as numbers. A non-numeric value throws a
				// NumberFormatException, which the SQLException handler does not catch, so it
				// propagates to the caller.
				select.setBigDecimal(1, new BigDecimal(components.getMaintenanceReport().getMillesime()));
				select.setBigDecimal(2, new BigDecimal(components.getMaintenanceReport().getChrono()));
				rs = select.executeQuery();
				while (rs.next()) {
					Application application = new Application(nullString(rs.getString("ODO_CAPP")));
					Environment env = new Environment(application, nullString(rs.getString("ODO_CENV")));
					Version version = new Version(env, nullStringWithoutTriming(rs.getString("ODO_CVER")));
					Component component = createComponent(version);
					component.setSourceType(nullString(rs.getString("ODO_CTYPE")));
					component.setApplicationCode(application.getCode());
					component.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("ODO_JOBJ"))));
					// For stream files the stored object column holds the internal name. It is
					// kept untrimmed, and the display name is then derived from it.
					if (component.getSourceType().equals("_STMF")) {
						component.setObjectType("_STMF");
						component.setInternalName(nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getString("ODO_JOBJ"), false)));
						component.setName(getIFSNameBasic(component));
					}
					// Each row triggers its own API read, so the cost grows with the report size.
					// A failed read still adds the component.
					read(component);
					components.add(component);
				}
				return true;
			} catch (SQLException e) {
				MessageManager.addExceptionBeta(e);
				return false;
			}
		} finally {
			closeSqlObjects(rs);
		}
	}

	public boolean getVersionLogs(Components components, boolean withLinkedApplications) {
		boolean isOK = false;
		if (IsConnected()) {
			APIResultSet rs = null;
			try {
				beginAPIAction();
				// Work is done on a duplicate of the parent, and the parent itself is never passed
				// to the setters below.
				Component baseComponent = (Component) components.getParentComponent().duplicate();
				String componentName = baseComponent.isIFSFile() ? baseComponent.getInternalName() : baseComponent.getName();
				String componentType = baseComponent.isObject()  ? baseComponent.getObjectType() : baseComponent.getSourceType();
				API api = new API("AARM117G5");
				APIParameter[] parameters = new APIParameter[4];
				parameters[0] = new APIParameter("APP", baseComponent.getApplicationCode());
				parameters[1] = new APIParameter("OBJ", componentName);
				parameters[2] = new APIParameter("TYP", componentType);
				parameters[3] = new APIParameter("app_lnk", withLinkedApplications ? "*ALL" : "*NONE");
				api.addParameters(parameters);
				api.addFiles(getComponentHistoryFiles(baseComponent.isIFSFile()));
				Program program = new Program(ArcadConnection.getAS400(), api);
				rs = program.execute();
				Version version;
				// Column name template: prefix "MSO" with "CTYPE" gives "AARMMSOF1.MSO_CTYPE".
				String resultFormat = "AARM%1$sF1.%1$s_%2$s";
				// Numeric date and time are zero-padded, e.g. 930 becomes "00000930" and 5 becomes
				// "000005".
				DecimalFormat dfDate = new DecimalFormat("00000000");
				DecimalFormat dfTime = new DecimalFormat("000000");
				while (rs.next()) {
					version = new Version(baseComponent.getApplicationCode(), rs.getValue("AARMVERF1.VER_CENV"), rs.getValue("AARMVERF1.VER_CVER"));
					version.setDescription(rs.getValue("AARMVERF1.VER_CTXT"));
					version.setStatusCode(rs.getValue("AARM117F5.M17_CVRSTS"));
					version.setStatusText(rs.getValue("AARM117F5.M17_CVRSTS"));
					version.setOpenDate(dfDate.format(rs.getInteger("AARMVERF1.VER_TOPND")));
					version.setOpenTime(dfTime.format(rs.getInteger("AARMVERF1.VER_TOPNT")));
					// A production date is set only when positive; a zero date leaves it unset.
					if (rs.getInteger("AARMVERF1.VER_TPRDD") > 0) {
						version.setProductionDate(dfDate.format(rs.getInteger("AARMVERF1.VER_TPRDD")));
						version.setProductionTime(dfTime.format(rs.getInteger("AARMVERF1.VER_TPRDT")));
					}
					// An empty MSO object name means the row comes only from the object file.
					// Columns are then read with the "MOB" prefix, and the object type equals the
					// source type.
					boolean isObjectOnly = StringTools.isEmpty(rs.getValue("AARMMSOF1.MSO_JOBJ"));
					String prefix = "MSO";
					if (isObjectOnly) {
						prefix= "MOB";
					}
					String sourceType = nullString(rs.getValue(String.format(resultFormat, prefix, "CTYPE")));
					String objectType = isObjectOnly? sourceType : rs.getValue(String.format(resultFormat, prefix, "CXTYPE"));
					Component component;
					if (baseComponent.isIFSFile()) {
						component = new Component(version, baseComponent.getName(), sourceType, objectType);
						// If the IFS columns cannot be read, the identity of the base component is
						// used instead.
						try {
							component.setInternalName(rs.getValue("AARDIFSF1.IFS_JIDENT"));
							component.setFullName(rs.getValue("AARDIFSF1.IFS_CIOBJX").trim());
						} catch (Exception e) {
							component.setSourceType(baseComponent.getSourceType());
							component.setObjectType(baseComponent.getObjectType());
							component.setInternalName(baseComponent.getInternalName());
							component.setFullName(baseComponent.getFullName());
						}
						component.readIFSInfos();
					} else {
						componentName = rs.getString(String.format(resultFormat, prefix, "JOBJ"));
						component = new Component(version, componentName, sourceType, objectType);
					}
					component.setFromReference(false);
					String action = rs.getValue(String.format(resultFormat, prefix, "CTMAJ"));
					// A row without an update action is the base entry. It gets status "BASE",
					// action "_" and is flagged as coming from the reference.
					if (action == null) {
						version.setStatusCode("BASE");
						component.setAction("_");
						component.setFromReference(true);
					} else {
						component.setModifier(rs.getString(String.format(resultFormat, prefix, "JPGMR")));
						component.setAction(action);
						component.setRenamed(rs.getBoolean(String.format(resultFormat, prefix, "CRNM")));
						component.setObjectLocationChanged(rs.getBoolean(String.format(resultFormat, prefix, "CCHXLC")));
						component.setSourceTypeChanged(rs.getBoolean(String.format(resultFormat, prefix, "CCHTYP")));
						component.setSourceFileChanged(rs.getBoolean(String.format(resultFormat, prefix, "CCHSRF")));
						component.setSourceLocationChanged(rs.getBoolean(String.format(resultFormat, prefix, "CCHLCL")));
						component.setNewObjectName(rs.getString(String.format(resultFormat, prefix, "JRNOBJ")));
						component.setNewObjectType(rs.getValue(String.format(resultFormat, prefix, "CRNTYP")));
						if (isObjectOnly) {
							component.setSourceLibrary(rs.getString(String.format(resultFormat, prefix, "JLIB")));
							component.setSourceFile(rs.getString(String.format(resultFormat, prefix, "JSRCF")));
						} else {
							component.setObjectLibrary(rs.getString(String.format(resultFormat, prefix, "JLIB")));
							component.setFullName(baseComponent.getFullName());
							component.setInternalName(baseComponent.getInternalName());
						}
					}
					components.add(component);
				}
				isOK = true;
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
				MessageManager.addException(e, 4);
			} finally {
				endAPIAction();
				if(rs != null) {
					rs.close();
				}
			}
		}
		return isOK;
	}

	public boolean checkBeforeUpdating(Component c, int updateType) {
		// Action type 0 sends "CHK" to the API.
		return checkUpdate(c, updateType, 0);
	}

	public boolean checkAfterUpdating(Component c, int updateType) {
		// Action type 1 sends "MAJ" to the API.
		return checkUpdate(c, updateType, 1);
	}

	/**
	 * Returns true when the API reports no problem or only an accepted message. Any other message,
	 * or an exception, is reported and gives false.
	 */
	public boolean checkUpdate(Component c, int updateType, int actionType) {
		MessageManager.logDiagnostic(new StringBuilder("checkUpdate : ").append(c.getName()).append("(").append(actionType).append(")").toString());
		String verifyCurrentEnv = "0"; // By default, we check if current is ONLY
		// production.
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			API api = new UnitaryAPI("AARM133G1");
			api.addFiles(initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST));
			APIParameter[] paramList = new APIParameter[13];

			// Only 0 and 1 fill the treatment parameter; any other action type leaves it null.
			switch (actionType) {
				case 0:
					// Before Action
					paramList[0] = new APIParameter("TRT", "CHK"); //$NON-NLS-1$ //$NON-NLS-2$
					break;
				case 1:
					// After Action
					paramList[0] = new APIParameter("TRT", "MAJ"); //$NON-NLS-1$ //$NON-NLS-2$
					break;
			}

			// Object names are converted to CCSID 37. IFS components are identified by their
			// internal name as is.
			if (!c.getSourceType().equals("_STMF")) { // if object component
				paramList[1] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim())); //$NON-NLS-1$
			} else { // if IFS component
				paramList[1] = new APIParameter("CPS", c.getInternalName()); //$NON-NLS-1$
			}
			paramList[2] = new APIParameter("TYP", c.getSourceType()); //$NON-NLS-1$
			// An empty source file or library is sent as a single space rather than an empty
			// value.
			paramList[3] = new APIParameter("FSR", c.getSourceFile().equals("") ? " " //$NON-NLS-1$ //$NON-NLS-2$
					: UnicodeConverter.convertToCCSID37(c.getSourceFile().trim()));
			paramList[4] = new APIParameter("LIB", c.getEditLibrary().equals("") ? " " //$NON-NLS-1$ //$NON-NLS-2$
					: UnicodeConverter.convertToCCSID37(c.getEditLibrary().trim()));
			// Update types 0, 1 and 3 are passed through; every other value is sent as "2".
			if (updateType == 0) {
				paramList[5] = new APIParameter("TMD", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (updateType == 1) {
				paramList[5] = new APIParameter("TMD", "1"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (updateType == 3) {
				paramList[5] = new APIParameter("TMD", "3"); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				paramList[5] = new APIParameter("TMD", "2"); //$NON-NLS-1$ //$NON-NLS-2$
			}
			paramList[6] = new APIParameter("EDT", "RDP"); //$NON-NLS-1$ //$NON-NLS-2$
			paramList[7] = new APIParameter("app", c.getApplicationCode());
			paramList[8] = new APIParameter("env", c.getLinkedEnvironment().getId());
			paramList[9] = new APIParameter("ver", c.getVersion().getVersionNumber());
			paramList[10] = new APIParameter("lkd", "0");
			paramList[11] = new APIParameter("lkn", "0");
			paramList[12] = new APIParameter("cur", verifyCurrentEnv);
			api.addParameters(paramList);
			api.setBuffer(50000);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			String[] msgs = program.getMessageList();
			// API messages are reported but do not change the result. Messages after the first are
			// attached as details.
			if (msgs.length > 0) {
				Message x = MessageManager.addMessage(Labels.resString("ComponentConnector.CheckUpdate"),8,"Execution Error");
				if (msgs.length > 1 ){
					for (int i =1 ; i < msgs.length; i++){
						x.addDetail(8, msgs[i]);
					}
				}
			}
			if (rs.next()) {
				String msgid = nullString(rs.getValue("AARKRETF1.RET_CMSGID"));
				// These message ids and an empty id count as success.
				if (msgid.equals("MSG2669") || msgid.equals("MSG2670") || msgid.equals("")){
						/* accepted return codes */
						return true;
				}
				// verifyCurrentEnv is always "0" here, so this message is always accepted.
				if (msgid.equals("MSG0326") && verifyCurrentEnv.equals("0")) {
						/* accepted when the current environment is not checked */
						return true;
				}
				String lvl1 = MessageFile.substituteFormattingCharacters(nullString(rs.getValue("AARKRETF1.RET_CMSLV1")));
				String lvl2 = MessageFile.substituteFormattingCharacters(nullString(rs.getValue("AARKRETF1.RET_CMSLV2")));
				Message aMessage = MessageManager.addMessage(Labels.resString("ComponentConnector.CheckUpdate"), 8, lvl1);
				aMessage.addDetail(8, lvl2);
				// Both message levels are kept on the component for later display.
				c.setLastErrorMessage(new StringBuilder(lvl1).append('\n').append(lvl2).toString());
			} else {
				// No returned row means nothing blocks the update.
				return true;
			}
		} catch (Exception e) {
			MessageManager.addException(e,4).addDetail(8, "API:AARM133G1");
		} finally {
			endAPIAction();
		}
		return false;
	}

	/**
	 * This name is written into the program audit columns of every row inserted or updated here.
	 */

	public boolean updateFunctionnalDescription(Component c)
	{
		boolean b, resultat;
		StringBuilder sqlDelete = null;
		String[] v;
		int i;
		StringBuilder sql = null;

		try
		{
			if (!IsConnected()) return false;
			// Supprimer la fiche existante (au cas ou)
			sqlDelete = new StringBuilder("DELETE FROM AARDOTXF1 WHERE ");
			sqlDelete.append("OTX_CAPP='").append(sqlText(c.getApplicationCode())).append("' AND ");
			// Stream files are keyed by internal name as-is, and other objects by their trimmed
			// name converted to CCSID 37. The read method must build the same key.
			if (c.getObjectType().equals("_STMF"))
				sqlDelete.append("OTX_JOBJ='").append(StringUtils.replace(c.getInternalName(), "'", "''")).append("' AND ");
			else
				sqlDelete.append("OTX_JOBJ='").append(sqlText(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("' AND ");
			sqlDelete.append("OTX_CTYPE='").append(sqlText(c.getSourceType())).append('\'');
			b = executeArcadSql(sqlDelete.toString());

			// Rows are inserted only if the delete statement succeeded.
			if (b)
			{
				resultat = true;
				sql = new StringBuilder("INSERT INTO AARDOTXF1 (OTX_CAPP,OTX_JOBJ,OTX_CTYPE, ");
				sql.append("OTX_TCRTT,OTX_JCRTUS,OTX_JCRTPG,OTX_JCJNAM,OTX_JCJUSR,OTX_JCJNBR,");
				sql.append("OTX_TUPDT,OTX_JUPDUS,OTX_JUPDPG,OTX_JUJNAM,OTX_JUJUSR,OTX_JUJNBR,");
				sql.append("OTX_NSEQ,OTX_CTXT");
				sql.append(") VALUES (");
				sql.append('\'').append(sqlText(c.getApplicationCode())).append("', ");
				if (c.getObjectType().equals("_STMF"))
					sql.append('\'').append(StringUtils.replace(c.getInternalName(), "'", "''")).append("', ");
				else
					sql.append('\'').append(sqlText(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("', ");
				sql.append('\'').append(sqlText(c.getSourceType())).append("', ");
				// The row is new, so the creation and update audit columns get the same timestamp
				// and job.
				sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
				sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
				sql.append('\'').append(PROGRAM).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
				sql.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
				sql.append('\'').append(getParent().getConnection().getUserId()).append("', ");
				sql.append('\'').append(PROGRAM).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobName()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
				sql.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");

				// The description is stored as rows of at most 63 chars. Each row is numbered in
				// OTX_NSEQ starting at 1.
				v = StringTools.split(c.getFunctionalDescription(), 63);
				for(i = 0; i < v.length; i++)
				{
					MessageManager.logDiagnostic(v[i]);
					// The shared column and audit prefix is copied for each row, so rows do not
					// accumulate each other's values.
					StringBuilder cmd = new StringBuilder(sql.toString());
					cmd.append(String.valueOf(i + 1)).append(", ");
					cmd.append('\'').append(StringTools.quotedString(v[i])).append("')");
					// All rows are attempted even after one fails. The result is false if any
					// insert failed.
					resultat &= executeArcadSql(cmd.toString());
				}
				return resultat;
			}
			else
				return false;
		}
		catch (Exception e)
		{
			// Any exception gives false, even if some rows were already written.
			MessageManager.printStackTrace(e);
		}
		return false;
	}

	public boolean readFunctionnalDescription(Component c)
	{
		StringBuilder value;
		String line;

		if (IsConnected())
		{
			ResultSet rs = null;
			String sql = "";
			try
			{
				sql = "Select OTX_CTXT From AARDOTXF1 Where OTX_CAPP = ? And OTX_JOBJ = ? And " +
				" (OTX_CTYPE = ? Or ? = '') For Fetch Only Optimize for all rows";
				PreparedStatement statement = ArcadConnection.getDefault().prepareStatement("readFunctionnalDescription", sql);

				String name;
				if ( c.getObjectType().equals("_STMF"))
					name = c.getInternalName();
				else
					name = UnicodeConverter.convertToCCSID37(c.getName().trim());
				String type = StringUtils.defaultString(c.getSourceType());
				statement.setString(1, c.getApplicationCode().trim());
				statement.setString(2, name);
				statement.setString(3, type);
				statement.setString(4, type);

				rs = statement.executeQuery();

				value = new StringBuilder();
				while (rs.next())
				{
					line = StringUtils.defaultString(rs.getString("OTX_CTXT"));
					// Rows are joined with CRLF. No rows gives an empty description and still
					// returns true.
					if (value.length() == 0)
						value.append(line);
					else
						value.append("\r\n").append(line);
				}
				c.setFunctionalDescription(value.toString().trim());
				return true;

			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			}
			finally
			{
				closeSqlObjects(rs);
			}
		}
		return false;
	}

	public boolean updateDescription(Component c)
	{
		StringBuilder sql = null;
		boolean b;

		if (!IsConnected())
			return false;
		// A *NONE version has no AARMMSOF1 or AARMMOBF1 rows to update, so the method returns
		// false.
		if (!c.getVersion().getVersionNumber().equals("*NONE"))
		{
			sql = new StringBuilder("UPDATE AARMMSOF1 SET MSO_CTXT='");
			sql.append(StringTools.quotedString(c.getDescription())).append('\'');
			sql.append(", ").append("MSO_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
			sql.append("MSO_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
			sql.append("MSO_JUPDPG = '").append(PROGRAM).append("', ");
			sql.append("MSO_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
			sql.append("MSO_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
			sql.append("MSO_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
			sql.append(" WHERE MSO_CAPP='").append(sqlText(c.getApplicationCode())).append("' AND ");
			sql.append("MSO_CENV='").append(sqlText(c.getVersion().getEnvironment().getId())).append("' AND ");
			sql.append("MSO_CVER='").append(sqlText(c.getVersion().getVersionNumber())).append("' AND ");
			sql.append("MSO_JOBJ='").append(sqlText(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("' AND ");
			sql.append("MSO_CTYPE='").append(sqlText(c.getSourceType())).append('\'');
			b = executeArcadSql(sql.toString());
			// AARMMOBF1 is updated only after the AARMMSOF1 update succeeded.
			if (!b)
				return false;
			sql = new StringBuilder("UPDATE AARMMOBF1 SET MOB_CTXT='");
			sql.append(StringTools.quotedString(c.getDescription())).append('\'');
			sql.append(", ").append("MOB_TUPDT = '").append(DateFormats.timestampFormat(new Date())).append("', ");
			sql.append("MOB_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
			sql.append("MOB_JUPDPG = '").append(PROGRAM).append("', ");
			sql.append("MOB_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
			sql.append("MOB_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
			sql.append("MOB_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
			sql.append(" WHERE MOB_CAPP='").append(sqlText(c.getApplicationCode())).append("' AND ");
			sql.append("MOB_CENV='").append(sqlText(c.getVersion().getEnvironment().getId())).append("' AND ");
			sql.append("MOB_CVER='").append(sqlText(c.getVersion().getVersionNumber())).append("' AND ");
			// This table is keyed by object type, not source type, and its name is converted
			// without trimming.
			sql.append("MOB_JOBJ='").append(sqlText(UnicodeConverter.convertToCCSID37(c.getName(), false))).append("' AND ");
			sql.append("MOB_CTYPE='").append(sqlText(c.getObjectType())).append('\'');
			b = executeArcadSql(sql.toString());
			return b;
		}
		return false;
	}

	public boolean getComponentsWithoutFunctionnal(Components components)
	{
		Component component;
		PreparedStatement select = null;
		ResultSet rs = null;
		Connection ctn;
		Version version;
		Application application;
		StringBuilder sql = new StringBuilder();
		boolean isFromReference = false;

		if (!IsConnected()) return false;
		try
		{
			// Query
			// Create a Statement object.
			ctn = getParent().getConnection().getConnection();
			version = components.getVersion();
			isFromReference = version.getVersionNumber().equals("*NONE");
			application = version.getLinkedApplication();
			try
			{
				sql.append("SELECT REP_CAPP,REP_JOBJ,REP_CTYPE,REP_CTYPE, REP_CXTYPE FROM AARDREPF1 ");
				sql.append("WHERE REP_CAPP=? AND ");
				// Only components of the application with no row in AARDONOF1 are selected.
				sql.append("REP_JOBJ NOT IN (SELECT ONO_JOBJ FROM AARDONOF1 WHERE ONO_CAPP=?)");
				select = ctn.prepareStatement(sql.toString());
				select.setString(1, application.getCode());
				select.setString(2, application.getCode());
				rs = select.executeQuery();
				while (rs.next())
				{
					component = createComponent(version);
					component.setFromReference(isFromReference);
					component.setApplicationCode(nullString(rs.getString("REP_CAPP")));
					component.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("REP_JOBJ"))));
					component.setSourceType(nullString(rs.getString("REP_CTYPE")));
					component.setObjectType(nullString(rs.getString("REP_CXTYPE")));
					read(component);
					// Rows that read() does not confirm as existing are dropped.
					if (component.isComponentExists())
					{
						components.add(component);
					}
				}
				// The pending flag is cleared only when the whole query succeeded.
				components.getSearchParameters().setResultPending(false);
				return true;
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			}
		}
		finally
		{
			try
			{
				if(rs != null) rs.close();
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4);
			}
			try
			{
				if(select != null) select.close();
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4);
			}
		}
		return false;
	}

	/**
	 * Subclasses can override this to supply their own Component type.
	 */
	protected Component createComponent(Version version)
	{
		return new Component(version);
	}

	private static String sqlText(Object value)
	{
		// Single quotes are doubled for SQL literals. A null becomes the text "null".
		return StringUtils.replace(String.valueOf(value), "'", "''");
	}

	public boolean getILEInfos(Component component)
	{
		String niv;
		String ile;
		PreparedStatement select = null;
		ResultSet rs = null;
		Connection ctn;
		StringBuilder sql = new StringBuilder();

		if (!IsConnected()) return false;
		try
		{
			// Query
			// Create a Statement object.
			ctn = getParent().getConnection().getConnection();
			try
			{
				sql.append("SELECT TYP_CLVL,TYP_CILE ").append("FROM AARTTYPF1 ");
				sql.append("Inner Join AARTCPLF1 On CPL_CCPLT = TYP_CCPLT ").append("AND CPL_CXTYPE=? ");
				sql.append("WHERE ").append("TYP_CTYPE=? ");
				sql.append("For fetch only Optimize for all rows");
				select = ctn.prepareStatement(sql.toString());
				select.setString(1, component.getObjectType());
				select.setString(2, component.getSourceType());
				rs = select.executeQuery();
				while (rs.next())
				{
					niv = nullString(rs.getString("TYP_CLVL"));
					ile = nullString(rs.getString("TYP_CILE"));
					// An *ILE level takes precedence and makes the component not editable. An ILE
					// flag of "Y" keeps it editable. The first matching row decides.
					if (niv.equals("*ILE"))
					{
						component.setHasILELink(true);
						component.setCanBeEdited(false);
						return true;
					}
					else if (ile.equals("Y"))
					{
						component.setHasILELink(true);
						component.setCanBeEdited(true);
						return true;
					}
				}
				// If no row matches, the ILE flags are left unchanged and the result is still
				// true.
				return true;
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			}
		}
		finally
		{
			try
			{
				if(rs != null) rs.close();
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4);
			}
			try
			{
				if(select != null) select.close();
			}
			catch (SQLException e)
			{
				MessageManager.addException(e, 4);
			}
		}
		return false;
	}
	
	public boolean getSourceLocalization(Component component, Version vers,
			boolean isXRefContext, String srcProd)
	{
		boolean sourceLocalized = false;
		// Without a host connection no call is attempted.
		AS400 system = ArcadConnection.getAS400();
		
		if (system == null) {
			return false;
		}
		
		ProgramCall programCall = new ProgramCall(system);
		
		// The order of these eight parameters is the order AARM142G3 receives them.
		ProgramParameter[] paramList = new ProgramParameter[8];
		String sourceProd = srcProd;

		// An empty srcProd is replaced from the context. From here on sourceProd is always "*YES",
		// "*NO" or the caller's value.
		if (sourceProd.equals(""))
		{
			sourceProd = isXRefContext ? "*YES" : "*NO";
		}

		try
		{
			String versionNumber = vers.getVersionNumber();

			// A *NONE version has no sources of its own. Fall back to the last updated version
			// first, then the interrogation level, then the cross-reference level.
			if(versionNumber.trim().equalsIgnoreCase("*NONE")){
				// Version virtuelle
				if(!component.getLastUpdatedVersion().trim().equals("")){ 
					// Rechercher la version de dernière mise à jour
					versionNumber = component.getLastUpdatedVersion();
				}
				else if(srcProd.equals("") && !component.getVersion().getInterrogationLevel().trim().equals("")){
					// Rechercher la dernière version de déclaration des sources
					versionNumber = component.getVersion().getInterrogationLevel();
				}
				else if(!component.getXrefLevel().trim().equals("")){
					// Rechercher la dernière version de référence croisée
					versionNumber = component.getXrefLevel();
				}
			}
			
			// If every fallback is blank or still *NONE, the program is asked for *LASTPRD.
			if(versionNumber.trim().equals("") || versionNumber.trim().equals("*NONE"))
				versionNumber = "*LASTPRD";

			
			String path = QSYSObjectPathName.toPath(ArcadConnection
					.getConnectionInstance().getProdLibrary(), "AARM142G3",
					"PGM");

			// Create parameter list.
			String memberName = StringTools.pad(component.getName(), 10).toUpperCase();
			String sourceType = StringTools.pad(component.getSourceType(),10);
			String appCode = StringTools.pad(component.getApplicationCode(),10);
			String version = StringTools.pad(versionNumber,8);
			String libraryName = StringTools.pad("*RDI",10);
			String fileName = StringTools.pad("*DFT",10);
			String chkversion;
			String prodSource;
			
			// Outside a cross-reference context the program is asked to check the version.
			if (isXRefContext)
			{
				chkversion = StringTools.pad("*NO",5);
				prodSource = StringTools.pad(sourceProd, 4);
			}
			else
			{
				chkversion = StringTools.pad("*YES",5);
				prodSource = StringTools.pad(sourceProd, 4);
			}
			
			// CCSID 13488 is two-byte Unicode, so each field takes twice its padded char count.
			// The 10-char member name becomes 20 bytes, which is the output length given to its
			// ProgramParameter below.
			AS400Text pMemberName = new AS400Text(memberName.length()*2, 13488);
			AS400Text pSourceType = new AS400Text(sourceType.length()*2, 13488);
			AS400Text pAppCode = new AS400Text(appCode.length()*2, 13488);
			AS400Text pVersion = new AS400Text(version.length()*2, 13488);
			
			AS400Text pLibraryName = new AS400Text(libraryName.length()*2, 13488);
			AS400Text pFileName = new AS400Text(fileName.length()*2, 13488);
			AS400Text pChkversion = new AS400Text(chkversion.length()*2, 13488);
			AS400Text pProdSource = new AS400Text(prodSource.length()*2, 13488);

			String memberName37 = UnicodeConverter
					.convertToCCSID37(memberName);
		
			// The output lengths must equal the byte lengths above (20, 20, 20, 16, 20, 20, 10,
			// 8), because parameters 3, 4 and 5 are read back from their output data on success.
			paramList[0] = new ProgramParameter(pMemberName.toBytes(memberName37), 20);
			paramList[1] = new ProgramParameter(pSourceType.toBytes(sourceType), 20);
			paramList[2] = new ProgramParameter(pAppCode.toBytes(appCode), 20);
			paramList[3] = new ProgramParameter(pVersion.toBytes(version), 16);

			paramList[4] = new ProgramParameter(pLibraryName.toBytes(libraryName), 20);
			paramList[5] = new ProgramParameter(pFileName.toBytes(fileName), 20);
			paramList[6] = new ProgramParameter(pChkversion.toBytes(chkversion), 10);
			paramList[7] = new ProgramParameter(pProdSource.toBytes(prodSource), 8);

			// Initialize the program to call and its parameter list.
			programCall.setProgram(path, paramList);

			// Run the program.
			if (!programCall.run())
			{
				Message msg = MessageManager
						.addMessage("CALL AARM142G3",
								2,
								4,
								"Source localization");
				AS400Message[] messageList = programCall.getMessageList();
				StringBuilder sb;
				AS400Message as400message;
				for (int i = 0; i < messageList.length; i++)
				{
					sb = new StringBuilder();
					as400message = messageList[i];
					sb.append(as400message.getID()).append(" : ");
					sb.append(as400message.getText());
					msg.addDetail(IBMiTools.getMessageDetailType(as400message),
							sb.toString());
				}
			}
			else
			{
				// AARM142G3 renvoie des zones de longueur fixe, pas de longueur variable
				AS400Text cvEditLib = new AS400Text(20,13488);
				AS400Text cvEditVersion = new AS400Text(16,13488);
				
				// Library and file names are passed through the CCSID 37 conversion, as the member
				// name was on the way in. The version is stored as returned.
				component.setEditLibrary(UnicodeConverter
						.convertToCCSID37(cvEditLib.toObject(paramList[4].getOutputData(), 0).toString()));
				component.setEditFileName(UnicodeConverter
						.convertToCCSID37(cvEditLib.toObject(paramList[5].getOutputData(), 0).toString()));
				component.setEditVersion(cvEditVersion.toObject(paramList[3].getOutputData(), 0).toString());
				
				sourceLocalized = true;
			}
		}
		catch(PropertyVetoException pve){
			// Every call failure is logged and gives false. No component field is changed in that
			// case.
			MessageManager.addException(pve, 4).addDetail(8, "getSourceLocalization");
		}
		catch(ObjectDoesNotExistException odne){
			MessageManager.addException(odne, 4).addDetail(8, "getSourceLocalization");
		}
		catch(InterruptedException ie){
			MessageManager.addException(ie, 4).addDetail(8, "getSourceLocalization");
		}
		catch(IOException ioe){
			MessageManager.addException(ioe, 4).addDetail(8, "getSourceLocalization");
		}
		catch(AS400SecurityException ase){
			MessageManager.addException(ase, 4).addDetail(8, "getSourceLocalization");
		}
		catch(ErrorCompletingRequestException ecre){
			MessageManager.addException(ecre, 4).addDetail(8, "getSourceLocalization");
		}
	
		return sourceLocalized;
	}

	/**
	 * Each public read brackets its host call with beginAPIAction and endAPIAction, and reports errors
	 * through MessageManager instead of throwing.
	 */
	// /////////////////////////////////////////////////////////////////////////////
	// Declaration partielle des composants pour AARD350G1.
	// /////////////////////////////////////////////////////////////////////////////


	/**
	 * Données nécessaires pour le set d'un champ.
	 */
	public boolean readField(final Field field) {
		if (!IsConnected()) {
			return false;
		}
		try {
			beginAPIAction();
			// Construction de l'API de lecture des champs du composant.
			API api = new API("AARD350G1");
			// Result values are read back as "AARDFLRF1." followed by one of these field names.
			api.addFiles(initFields("AARDFLRF1", FLR_FIELDLIST_CPSFLD));
			// Construction des paramètres.
			ArrayList<APIParameter> paramList = new ArrayList<APIParameter>();
			// IAP = Code Application
			paramList.add(new APIParameter("IAP", field.getComponent().getApplicationCode()));
			// IVE = Version (Numéro de version, *DEV, *PRD, *LASTPRD, *LASTDEV,
			// *CURRENT)
			if (field.getComponent().getVersion() == null) {
				// IVE is chosen in order: the xref level when the component has no version, the
				// interrogation level for version "*NONE", otherwise the version number.
				paramList.add(new APIParameter("IVE", field.getComponent().getXrefLevel()));
			} else {
				if (field.getComponent().getVersion().getVersionNumber().equalsIgnoreCase("*NONE")) {
					paramList.add(new APIParameter("IVE", field.getComponent().getVersion().getInterrogationLevel()));
				} else {
					paramList.add(new APIParameter("IVE", field.getComponent().getVersion().getVersionNumber()));
				}
			}
			// CPS = Path du component (Nom de l'IFS complet).
			paramList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(field.getComponent().getName().trim())));
			// TYP = Type de l'objet à interroger.
			// Si le composant a été récupéré en base, son objectType est
			// renseigné, sinon il s'agit d'un composant source, dont on
			// renseigne le sourceType.
			if (field.getComponent().getObjectType() == null || field.getComponent().getObjectType().length() == 0) {
				paramList.add(new APIParameter("TYP", field.getComponent().getSourceType()));
			} else {
				paramList.add(new APIParameter("TYP", field.getComponent().getObjectType()));
			}
			// pof = Données référencées.
			paramList.add(new APIParameter("pof", field.getName()));

			// Déclaration du programme à appeler.
			Program program = new Program(ArcadConnection.getAS400(), api);
			api.addParameters(paramList.toArray(new APIParameter[paramList.size()]));

			// Exécution du programme.
			APIResultSet rs = program.execute();

			// Lecture du résultat.
			if (rs.next()) {
				field.setActualType(nullString(rs.getValue("AARDFLRF1.FLR_CFLDTY")));
				field.setActualSize(nullString(rs.getValue("AARDFLRF1.FLR_NLEN")));
				field.setDecimal(nullString(rs.getValue("AARDFLRF1.FLR_NDEC")));
				field.setActualDefinition(nullString(rs.getValue("AARDFLRF1.FLR_CISDEF")));
				field.setActualUsage(nullString(rs.getValue("AARDFLRF1.FLR_CUSED")));
				field.setDescription(nullString(rs.getValue("AARDFLRF1.FLR_CTXT")));
				String order = rs.getValue("AARDFLRF1.FLR_CLIG");
				// A missing or empty line number gives order 0. Otherwise the trailing integer of
				// the value is used.
				if ((order == null) || (order.length() == 0)) {
					field.setOrderNumber(0);
				} else {
					field.setOrderNumber(getEndingInt(order));
				}
			}
		} catch (Exception e) {
			MessageManager.addExceptionBeta(e);
			return false;
		} finally {
			endAPIAction();
		}
		return true;
	}

	/**
	 * Lecture des informations d'entêtes du composant stockées en base.
	 */
	public boolean getHeader(final Component component) {
		if (!IsConnected()) {
			return false;
		}
		try {
			beginAPIAction();
			API api = new API("AARM119G1");
			api.addFiles(initFields("AARKRETF1", AARKRETF1_FIELDLIST));
			ArrayList<APIParameter> paramList = new ArrayList<APIParameter>();
			paramList.add(new APIParameter("APP", component.getApplicationCode()));
			paramList.add(new APIParameter("ENV", component.getVersion().getEnvironment().getId()));
			paramList.add(new APIParameter("VER", component.getVersion().getVersionNumber()));
			paramList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(component.getName().trim())));
			paramList.add(new APIParameter("TYP", component.getSourceType()));
			paramList.add(new APIParameter("FSR", UnicodeConverter.convertToCCSID37(component.getEditFileName().trim())));
			paramList.add(new APIParameter("LIB", UnicodeConverter.convertToCCSID37(component.getEditLibrary().trim())));
			paramList.add(new APIParameter("std", "1"));
			paramList.add(new APIParameter("loc", "1"));
			Program program = new Program(ArcadConnection.getAS400(), api);
			api.addParameters(paramList.toArray(new APIParameter[paramList.size()]));
			api.setPrefix(1);
			api.setBuffer(10024);
			APIResultSet rs = program.execute();
			ArrayList<String> values = new ArrayList<String>();
			// Lecture du résultat
			while (rs.next()) {
				values.add(nullString(rs.getValue("AARKRETF1.RET_CMSLV1")));
			}
			// Existing lines are cleared only after the host call has succeeded, so a failed read
			// leaves the previous header lines untouched.
			component.getHeader().getLines().clear();
			for (int i = 0; i < values.size(); i++) {
				if (i == 0) {
					// Index 0 only sets the merge location when it contains "*NO%LOC". Otherwise
					// it is dropped and never added to the lines.
					if (values.get(i).trim().indexOf("*NO%LOC") >= 0) {
						component.getHeader().setLocationForMerge(values.get(i));
					}
				} else {
					if (i == 1) {
						// Index 1 always holds the line count in its first 5 characters, even when
						// it is also the last value. A shorter or non-numeric value throws, which
						// lands in the catch and makes the method return false.
						String count = values.get(i).substring(0, 5);
						component.getHeader().setNbOfLines(new Integer(count));
					} else {
						if (i == (values.size() - 1)) {
							// The last value holds the date in characters 20 to 25 (6 characters).
							// A value shorter than 26 characters throws and the method returns
							// false.
							String date = values.get(i).substring(20, 26);
							component.getHeader().setActualDate(date);
						} else {
							// Lines between the count and the last value become header lines,
							// except those starting with "===> Test".
							if (!values.get(i).startsWith("===> Test")) {
								component.getHeader().getLines().add(values.get(i));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			MessageManager.addExceptionBeta(e);
			return false;
		} finally {
			endAPIAction();
		}
		return true;
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Parcours complet des composants
	// /////////////////////////////////////////////////////////////////////////////

	/**
	 * Cette méthode parcours tous les composants d'une version.<br>
	 * 
	 * @param version
	 *            Version contenant les composants à parcourir.
	 * @param processor
	 *            Processeur de composants.
	 * @param rootIfs
	 *            Chemin de l'IFS à limiter à partir de la racine des sources.
	 * @param sinceDate
	 *            Date et heure de début de la période de création/modification des objets à prendre en compte, (au
	 *            format interne DB2). peut être <code>null</code>.
	 * @param versionOnly
	 *            <code>true</code> pour ne traiter que les objets créés ou modifiés dans la version de développement
	 *            <code>version</code>, <code>false</code> pour traiter toutes les composants actifs de la version.
	 */
	public boolean browseComponents(final Version version, final IComponentProcessorWithResult processor, final String rootIfs, final String sinceDate, boolean versionOnly) {
		if (!IsConnected()) {
			return false;
		}
		boolean res = true;
		final ArrayList<Component> components = new ArrayList<Component>();
		try {
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				// API d'ouverture.
				beginAPIAction();
				API api = new API("AARD100G1");
				ArrayList<APIParameter> params = new ArrayList<APIParameter>();
				// IAP = identifiant de l'application (code application)
				params.add(new APIParameter("IAP", version.getEnvironment().getApplication().getCode()));
				// IV1 = paramètre de version initiale (*LASTPRD ou version initiale)
				if (!versionOnly) {
					params.add(new APIParameter("IV1", "*LASTPRD"));
				} else {
					params.add(new APIParameter("IV1", version.getVersionNumber()));
				}
				// IV2 = paramètre de version finale (*ALL, *PRD, *DEV ou version finale)
				params.add(new APIParameter("IV2", version.getVersionNumber()));
				// CPS = path de l'objet (nom de l'IFS complet)
				if (rootIfs != null) {
					String filter = rootIfs.toUpperCase();
					// Wildcards on both sides keep every path that contains the upper-cased root.
					// For example, rootIfs "src/app" gives "*SRC/APP*".
					params.add(new APIParameter("cps.EQ", "*" + filter + "*"));
				}

				// TYP = type de l'objet à interroger
				params.add(new APIParameter("typ.EQ", "_STMF"));

				// Filtre sur la date : jour postérieur, ou même jour et heure
				// supérieure ou égale.
				if (sinceDate != null) {
					// The first 8 characters are the day part and the rest the time part. A
					// sinceDate shorter than 8 characters throws and the method returns false.
					String day = sinceDate.substring(0, 8);
					String time = sinceDate.substring(8);
					// These five parameters form one bracketed filter: day after the given day, or
					// same day with time greater or equal. Both ")" entries close the two opened
					// groups, so the order must be kept.
					params.add(new APIParameter("dat.AND(GT", day));
					params.add(new APIParameter("dat.OR(EQ", day));
					params.add(new APIParameter("tim.ANDGE", time));
					params.add(new APIParameter("dat", ")"));
					params.add(new APIParameter("dat", ")"));
				}

				// Liste des fichiers à mettre à jour pour traiter l'objet
				APIFile[] files = getComponentBrowseFiles();

				api.addFiles(files);
				APIParameter[] parameters = new APIParameter[params.size()];
				for (int i = 0; i < params.size(); i++) {
					parameters[i] = params.get(i);
				}
				api.addParameters(parameters);

				// Création et exécution du programme de lecture.
				final Program program = new Program(iSeries, api);
				final APIResultSet rs = program.execute();
				// A result-only processor just learns whether at least one row exists. No
				// component is built and runOnComponent is never called.
				if (processor.hasResultOnly()) {
					processor.setResult(rs.next());
				} else {
					while (rs.next()) {
						Component c = new Component(version);
						c.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
						c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
						c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
						c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
						c.setReferenceVersion(rs.getValue("AARDREPF1.REP_CVERRF"));
						c.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ"));
						String refVersion = c.getReferenceVersion();
						// An empty reference version resolves the IFS name with environment *NONE
						// and version *LASTPRD.
						if (refVersion.equals("")) {
							c.setFullName(getIfsNameFromInternalName(c.getInternalName(), c.getApplicationCode(), "*NONE", "*LASTPRD"));
						} // Sans version de référence, l'environnement est *NONE
						 // et la version *LASTPRD.
						else {
							c.setFullName(getIfsNameFromInternalName(c.getInternalName(), c.getApplicationCode(), version.getEnvironment().getId(), refVersion)); 
						} // Sinon, la version de référence est utilisée dans
						  // l'environnement de la version.
						c.setModifier(rs.getNullString("AARMMOBF1.MOB_JPGMR"));
						c.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
						c.setUpdateSourceThe(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLD")));
						c.setUpdateSourceAt(nullString(rs.getValue("AARMMOBF1.MOB_TPCPLT")));
						// Lecture des nouvelles données
						c.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
						c.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
						c.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
						c.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
						components.add(c);
					}
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				return false;
			}
		} finally {
			endAPIAction();
		}
		// Components are processed only after endAPIAction, so processor callbacks run outside the
		// host read. &= keeps going after a failure but reports false if any component failed.
		try {
			MessageManager.logDiagnostic(components.size() + " components to process.");
			for (Component component : components) {
				res &= processor.runOnComponent(component);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
		return res;
	}

	private API prepareAPIForUpdatedComponent(Version upgradeVersion, String rootIfs) {
		try {
			// API d'ouverture.
			API api = new API("AARD100G1");
			ArrayList<APIParameter> params = new ArrayList<APIParameter>();
			// IAP = identifiant de l'application (code application)
			params.add(new APIParameter("IAP", upgradeVersion.getEnvironment().getApplication().getCode()));
			// IV1 = paramètre de version initiale (toujours *LASTPRD ici)
			params.add(new APIParameter("IV1", "*LASTPRD"));
			// IV2 = paramètre de version finale (*ALL, *PRD, *DEV ou version finale)
			params.add(new APIParameter("IV2", upgradeVersion.getVersionNumber()));
			// CPS = path de l'objet (nom de l'IFS complet)
			if (rootIfs != null) {
				String filter = rootIfs.toUpperCase();
				params.add(new APIParameter("cps.EQ", "*" + filter + "*"));
			}

			// TYP = type de l'objet à interroger
			params.add(new APIParameter("typ.EQ", "_STMF"));
			// IV1 is fixed to *LASTPRD, so the IV1 comment's "initial version" is always the last
			// production version here.
			params.add(new APIParameter("sup", "1"));

			// Liste des fichiers à mettre à jour pour traiter l'objet
			APIFile[] files = getComponentBrowseUpdatedFiles();

			api.addFiles(files);
			APIParameter[] parameters = new APIParameter[params.size()];
			for (int i = 0; i < params.size(); i++) {
				parameters[i] = params.get(i);
			}
			api.addParameters(parameters);
			return api;
		} catch (Exception e) {
			// Returns null on failure; both callers treat null as an error and return false.
			MessageManager.addException(e, 1);
			return null;
		}
	}

	// Indique si la chaîne commence par un chiffre.
	private boolean startWithNumber(String eVersion) {
		if ((eVersion == null) || eVersion.equals("")) {
			return false;
		} else {
			try {
				// Only the first character is tested, so "1ABC" counts as starting with a number.
				Integer.parseInt(eVersion.substring(0, 1));
			} catch (NumberFormatException nfe) {
				return false;
			}
			return true;
		}

	}

	// Compare deux numéros de version : ceux qui commencent par un chiffre
	// sont supérieurs aux autres.
	private int compareVersion(String first, String second) {
		// A version starting with a digit always ranks above one that does not. For example, "100"
		// ranks above "A01".
		if (!startWithNumber(first) && startWithNumber(second)) {
			return -1;
		}
		if (startWithNumber(first) && !startWithNumber(second)) {
			return 1;
		}
		// When both versions start with a digit, or neither does, the comparison is plain
		// character order. So "100" sorts before "99" because '1' < '9'.
		return first.compareTo(second);

	}
    
    /**
     * Cette méthode parcours tous les composants d'une version (<code>upgradeVersion</code>) qui ont été mis à jour
     * par rapport à une version initiale (<code>currentVersion</code>) par rapport aux composants de la dernière
     * version de production. Attention la version <code>currentVersion</code> doit être antérieure à la version
     * <code>upgradeVersion</code> sinon l'historique de mise à jour n'est alimenté que depuis la version
     * <code>currentVersion</code>.<br>
     * 
     * @param currentVersion
     *            Version contenant les composants que l'on souhaite mettre à jour.
     * @param upgradeVersion
     *            Version contenant les composants mis à jour.
     * @param processor
     *            Processeur de composants.
     * @param rootIfs
     *            Chemin de l'IFS à limiter à partir de la racine des sources.
     * @return <b>true</b> si tout c'est bien passé, <b>false</b> s'il y a eu au moins une erreur.
     */
public boolean browseIncrementalUpdatedComponents(final Version currentVersion,
			final Version upgradeVersion, 
			final IComponentProcessor processor,
			final String rootIfs) {
		if (!IsConnected()) {
			return false;
		}
		boolean res = true;
		final ArrayList<Component> components = new ArrayList<Component>();
		try {
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = prepareAPIForUpdatedComponent(upgradeVersion, rootIfs);
				// A null API means building the request failed; that failure has already been
				// reported by prepareAPIForUpdatedComponent.
				if (api == null) {
					return false;
				}
				// API d'ouverture.
				beginAPIAction();
				// Création et exécution du programme de lecture.
				final Program program = new Program(iSeries, api);
				final APIResultSet rs = program.execute();
				String vers = null;
				while (rs.next()) {
					// MOB_CVER is read untrimmed. An empty value skips the row. Only versions
					// strictly above currentVersion, ranked by compareVersion, are kept.
					vers = nullStringWithoutTriming(rs.getValue("AARMMOBF1.MOB_CVER"));
					if ((!vers.equals("")) && (compareVersion(vers, currentVersion.getVersionNumber()) > 0)) {
						Component c = new Component(upgradeVersion);
						c.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
						c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
						c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
						c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
						c.setReferenceVersion(rs.getValue("AARDREPF1.REP_CVERRF"));
						c.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ"));
						c.setFullName(getIfsNameFromInternalName(c.getInternalName(), 
								                                 c.getApplicationCode(), 
								                                 upgradeVersion.getEnvironment().getId(), 
								                                 c.getReferenceVersion()));
						c.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
						// Lecture des nouvelles données
						c.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
						c.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
						c.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
						c.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
						components.add(c);
					}
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				return false;
			}
		} finally {
			endAPIAction();
		}
		// Processing errors here are logged and give false.
		try {
			for (Component component : components) {
				res &= processor.runOnComponent(component);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
		return res;
	}

	/**
	 * Cette méthode parcours tous les composants d'une version (<code>upgradeVersion</code>) qui ont été mis à jour
	 * suite à des opération de regroupements/synchronisation de version.<br>
	 * 
	 * @param currentVersion
	 *            Version contenant les composants que l'on souhaite mettre à jour.
	 * @param upgradeVersion
	 *            Version contenant les composants mis à jour.
	 * @param processor
	 *            Processeur de composants.
	 * @param rootIfs
	 *            Chemin de l'IFS à limiter à partir de la racine des sources.
	 * @return <b>true</b> si tout c'est bien passé, <b>false</b> s'il y a eu au moins une erreur.
	 */
	public boolean browseStandardUpdatedComponents(final Version currentVersion, final Version upgradeVersion, final IComponentProcessor processor, final String rootIfs) {
		// Hastables des versions standards pour mémoriser les versions
		Hashtable<String, Version> versions = new Hashtable<String, Version>();
		if (!IsConnected()) {
			return false;
		}
		boolean res = true;
		final ArrayList<Component> components = new ArrayList<Component>();
		try {
			final AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = prepareAPIForUpdatedComponent(upgradeVersion, rootIfs);
				if (api == null) {
					return false;
				}
				// API d'ouverture.
				beginAPIAction();
				// Création et exécution du programme de lecture.
				final Program program = new Program(iSeries, api);
				final APIResultSet rs = program.execute();
				String vers = null;
				String action = null;
				boolean blnFollow = true;
				while (rs.next()) {
					// Lecture de la version associée au composant en cours, sans trim.
					vers = nullStringWithoutTriming(rs.getValue("AARDFLTF1.FLT_CVER"));
					action = nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ"));
					// For action "S" the version comes from MOB_CVER instead of FLT_CVER. The row
					// is kept only if that version is closed and above currentVersion.
					if (action.equals("S")) {
						// Type modification ,on ne tient pas compte de la versionde la table FLT_
						vers = nullStringWithoutTriming(rs.getValue("AARMMOBF1.MOB_CVER"));
						// On va chercher dans la hastables la version chargée
						Version loadedVersion = versions.get(vers);
						// Si la version n'est pas encore chargée en mémoire, chargement de l'objet Version depuis la
						// base et insertion dans la hastables
						if (loadedVersion == null) {
							loadedVersion = new Version(upgradeVersion.getEnvironment(), vers);
							loadedVersion.read();
							versions.put(vers, loadedVersion);
						}
						// on peut traiter si la version chargée est close et si sa version est supérieure à la version
						// courante
						blnFollow = loadedVersion.IsClosed() && (loadedVersion.getVersionNumber().compareTo(currentVersion.getVersionNumber()) > 0);
					} else {
						// Other actions keep the row when the untrimmed FLT_CVER is non-empty and
						// sorts above currentVersion.
						blnFollow = !vers.equals("") && (vers.compareTo(currentVersion.getVersionNumber()) > 0);
					}
					// Si la version est valide, il faut l'ajouter à la liste à mettre à jour
					if (blnFollow) {
						Component c = new Component(upgradeVersion);
						c.setApplicationCode(rs.getString("AARDREPF1.REP_CAPP"));
						c.setSourceType(rs.getString("AARDREPF1.REP_CTYPE"));
						c.setObjectType(rs.getString("AARDREPF1.REP_CXTYPE"));
						c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
						// La version de référence est celle lue ci-dessus
						c.setReferenceVersion(vers);
						c.setInternalName(rs.getValue("AARDREPF1.REP_JOBJ"));
						c.setFullName(getIfsNameFromInternalName(c.getInternalName(), c.getApplicationCode(), upgradeVersion.getEnvironment().getId(), vers));
						c.setAction(nullString(rs.getValue("AARMMOBF1.MOB_CTMAJ")));
						// Lecture des nouvelles données
						c.setRenamed(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CRNM")));
						c.setObjectLocationChanged(CoreStringTools.stringToBoolean(rs.getValue("AARMMOBF1.MOB_CCHXLC")));
						c.setNewObjectName(rs.getNullString("AARMMOBF1.MOB_JRNOBJ"));
						c.setNewObjectType(rs.getNullString("AARMMOBF1.MOB_CRNTYP"));
						components.add(c);
					}
				}
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
				return false;
			}
		} finally {
			endAPIAction();
		}
		try {
			for (Component component : components) {
				res &= processor.runOnComponent(component);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}
		return res;
	}

	/**
	 * Lecture des options de gestion de donnée du composant.
	 */
	public boolean read_dataManagementInfos(Component c) {
		boolean result = false;
		if (IsConnected()) {
			beginAPIAction();
			// IFS files have no data management options. In that case, and when there is no AS400
			// or the call fails, the method returns false.
			if (!c.isIFSFile()) {
				AS400 ibmI = ArcadConnection.getAS400();

				// Parameters description
				ProgramParameter[] paramList = new ProgramParameter[5];
				// IN Object library
				// IN Object name
				// IN Object type
				// OUT Mode
				// OUT Options

				if (ibmI != null) {
					try {
						// Prepare the calling program.
						String path = QSYSObjectPathName.toPath("*LIBL", "AART342G4", "PGM");

						// We need an AS400 text to convert the Java strings to
						// the correct encoding at the AS400. 13488 is Unicode UCS-2.
						AS400Text text = new AS400Text(20, 13488);

						// Add the parameters to the parameter list
						// The values are converted from a java string to a byte array with the correct encoding
						// and a required length (pad the remaining space with blanks).
						// The character fields at the AS400 side must be initialized with blanks.
						paramList[0] = new ProgramParameter(text.toBytes(StringTools.pad(c.getObjectLibrary(), 10)));
						paramList[1] = new ProgramParameter(text.toBytes(StringTools.pad(c.getName(), 10)));
						paramList[2] = new ProgramParameter(text.toBytes(StringTools.pad(c.getObjectType(), 10)));
						// Add empty parameters for the result (Mode and Options).
						paramList[3] = new ProgramParameter(text.toBytes(StringTools.pad("", 7)), 14);
						paramList[4] = new ProgramParameter(text.toBytes(StringTools.pad("", 6)), 12);

						ProgramCall programCall = new ProgramCall(ibmI, path, paramList);

						// Run the program.
						if (programCall.run()) {
							// Get the values from the parameter list and convert them back to
							// java strings.
							// The pad characters are removed!
							String dataManagementType = ((String) text.toObject(paramList[3].getOutputData())).trim();
							String dataManagementOption = ((String) text.toObject(paramList[4].getOutputData())).trim();
							c.setDataManagementType(dataManagementType);
							c.setDataManagementOption(dataManagementOption);
							result = true;
						} else {
							// A failed program call is logged as a diagnostic with the host
							// messages, not raised as an exception.
							MessageManager.logDiagnostic(IBMiTools.concatenateAS400Messages(programCall.getMessageList()));
						}
					} catch (Exception e) {
						MessageManager.addException(e, 4).addDetail(8, "AART342G4");
					}
				}
			}
			endAPIAction();
		}
		return result;
	}
	
	/**
	 * Fonction de lecture du niveau initial d'un composant dans la version en référence (pour XRef inclue)
	 */
	public boolean getXRefLevel(Component c, Version v) {
		if (!IsConnected()) {
			return false;
		}
		AS400 iSeries = ArcadConnection.getAS400();
		try {
			beginAPIAction();
			// Construction de l'API de lecture du niveau XRef du composant.
			API api = new API("AARD214G1");
			APIFile[] files = new APIFile[] {
				initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
				initFields("AARMVERF1", IXRefConstants.getVerFieldlist())
			};
			api.addFiles(files);
			ArrayList<APIParameter> paramList = new ArrayList<APIParameter>();
			// Getting the current version if no parameter provided
			if (v == null) {
				v = c.getVersion();
			}
			paramList.add(new APIParameter("IAP", c.getApplicationCode()));
			paramList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim())));
			paramList.add(new APIParameter("TYP", c.getSourceType()));
			if (v != null) {
				paramList.add(new APIParameter("ver", v.getVersionNumber()));
			}
			APIParameter[] params = new APIParameter[paramList.size()];
			for (int i = 0; i < paramList.size(); i++) {
				params[i] = paramList.get(i);
			}
			api.addParameters(params);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// Only the first row is used. The method returns true even when no row comes back,
			// leaving the xref level ID unchanged.
			if (rs.next()) {
				c.setXrefLevelID(fillVersionID(rs, "AARMVERF1"));
			}
		} catch (Exception e) {
			// Any failure returns false without logging a message.
			return false;
		} finally {
			endAPIAction();
		}
		return true;
	}

	/**
	 * This method update the given Components Source field. It does not verify
	 * if there is already a Source object.
	 * 
	 * @param c - Component to be updated.
	 * @return True if the Component has been successfully changed.
	 */
	public boolean retrieveSource(Component c) {
		// With a null processor, every line is appended to the component's source, and the default
		// connection is used.
		return retrieveSource(c, null, false);
	}

	/*
	 * Retrieves a numeric field from the record. If it cannot be read, we use a
	 * zero.
	 */
	private BigDecimal getSourceValue(Record record, String fieldName) {
		try {
			BigDecimal date = (BigDecimal) record.getField(fieldName);
			return date;
		} catch (Exception e) {
			return new BigDecimal(0);
		}
	}

	/**
	 * This method update the given Components Source field. It does not verify
	 * if there is already a Source object. If the given Component IFSFile field
	 * is set, the Source is retrieved from the IFS.
	 * 
	 * @param component - Component to be updated.
	 * @param processor - An ISourceLineProcessor that will execute, each time
	 *        a new source line is found, a special action. If this Processor is
	 *        set to a non <i>null</i> value, then it is the processor job to
	 *        add the source line to the Component's source.
	 * @param useUserConnection - Used for distributed code to force using user
	 *        connection
	 * @return True if the Component has been successfully changed.
	 */
	public boolean retrieveSource(Component component, ISourceLineProcessor processor, boolean useUserConnection) {
		// Is the component coming from the IFS?
		if (component.isIFSFile()) {
			// IFS components always use the default connection; useUserConnection applies only to
			// native members.
			return retrieveIFSSource(component, processor);
		}
		return retrieveNativeSource(component, processor, useUserConnection);
	}

	/**
	 * This method reads the source from the IFS. Use instead the retrieveSource
	 * method with the Component.
	 * 
	 * @param component - Component to be updated.
	 * @param processor - An ISourceLineProcessor that will execute, each time
	 *        a new source line is found, a special action. If this Processor is
	 *        set to a non <i>null</i> value, then it is the processor job to
	 *        add the source line to the Component's source.
	 * @return - True if the source has been successfully retrieved.
	 */
	protected boolean retrieveIFSSource(Component component, ISourceLineProcessor processor) {
		boolean result = false;
		if (IsConnected()) {
			try {
				SourceLines sourceLines = component.getSourceLines();
				IFSFile ifsFile = new IFSFile(ArcadConnection.getAS400(), component.getIfsVersionPath());
				// The IFS file is decoded with the CCSID of the configured encoding.
				int ccsid = new CharConverter(ArcadProperty.getEncoding()).getCcsid();
				BufferedReader reader = new BufferedReader(new IFSFileReader(ifsFile, ccsid));
				try {
					String line;
					int i = 0;
					while ((line = reader.readLine()) != null) {
						// The date is always zero for IFS lines.
						SourceLine sourceLine = new SourceLine(new BigDecimal(i++), new BigDecimal(0), line);
						// With a processor, only the processor decides whether the line reaches the
						// component's source.
						if (processor != null) {
							processor.processSourceLine(sourceLine);
						} else {
							sourceLines.add(sourceLine);
						}
					}
				} finally {
					reader.close();
				}
				// Reached only after the whole file has been read. Any error is reported and
				// returns false, possibly after some lines were already added.
				result = true;
			} catch (Exception e) {
				MessageManager.addAndPrintException(e);
			}
		}
		return result;
	}

	/**
	 * This method fetches the source from the native iSeries source file. The
	 * given Component must have set the Edit file, the Edit library and the
	 * member name.
	 * 
	 * @param component - Component to be updated.
	 * @param processor - An ISourceLineProcessor that will execute, each time
	 *        a new source line is found, a special action. If this Processor is
	 *        set to a non <i>null</i> value, then it is the processor job to
	 *        add the source line to the Component's source.
	 * @param useUserConnection - Used for distributed code to force using user
	 *        connection
	 * @return - True if the source has been successfully retrieved.
	 */
	protected boolean retrieveNativeSource(Component component, ISourceLineProcessor processor, boolean useUserConnection) {
		if (IsConnected()) {
			try {
				AS400 ibmi = useUserConnection ? ArcadConnection.getUserConnection() : ArcadConnection.getAS400();
				// Any blank library, file or member name aborts with a severity-8 message. A null
				// value would throw instead and end in the outer handler, which only prints the
				// trace.
				if (component.getEditLibrary().equals("") || component.getEditFileName().equals("") || component.getName().equals("")) {
					MessageManager.addMessage("retrieveSource", 8, "Data Missing!");
					return false;
				}
				// Names are trimmed and converted to CCSID 37 before the member path is built.
				// Type MBR gives the form /QSYS.LIB/LIB.LIB/FILE.FILE/MEMBER.MBR.
				QSYSObjectPathName filePathName = new QSYSObjectPathName(UnicodeConverter.convertToCCSID37(component.getEditLibrary().trim()), UnicodeConverter
						.convertToCCSID37(component.getEditFileName().trim()), UnicodeConverter.convertToCCSID37(component.getName().trim()), "MBR");
				SequentialFile theFile = new SequentialFile(ibmi, filePathName.getPath());
				AS400FileRecordDescription recordDescription = new AS400FileRecordDescription(ibmi, filePathName.getPath());
				try {
					SourceLines sourceLines = component.getSourceLines();
					// Only the first record format is used. The fields read below are the standard
					// source physical file fields SRCSEQ, SRCDAT and SRCDTA.
					RecordFormat[] format = recordDescription.retrieveRecordFormat();
					theFile.setRecordFormat(format[0]);
					// Opened with a blocking factor of 100 records per fetch.
					theFile.open(0, 100, 3);
					try {
						for (Record record = theFile.readNext(); record != null; record = theFile.readNext()) {
							// A missing or non-decimal sequence or date becomes zero rather than
							// failing the read. SRCDTA has no such fallback, so a failure there ends
							// the whole read with false.
							BigDecimal seq = getSourceValue(record, "SRCSEQ");
							BigDecimal date = getSourceValue(record, "SRCDAT");
							String data = (String) record.getField("SRCDTA");
							SourceLine sourceLine = new SourceLine(seq, date, data);
							if (processor != null) {
								processor.processSourceLine(sourceLine);
							} else {
								sourceLines.add(sourceLine);
							}
						}
					} finally {
						theFile.close();
					}
					return true;
				} catch (Exception e) {
					MessageManager.addException(e, 1);
					return false;
				}
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
				return false;
			}
		}
		return false;
	}

	/**
	 * Charge les paramètres d'appel vers le point d'entrée du composant cible.
	 * 
	 * @param parameters liste des paramètres d'appels aux programmes.
	 * @return boolean vrai si le chargement en base s'est passé correctement.
	 */
	public boolean getCallParameterEntryPoint(CallParameters parameters) {
		Component tc = parameters.getTargetComponent();
		// The target component's name serves as the callee.
		return getCallParameterEntryPoint(parameters, tc.getName());
	}

	/**
	 * retourne le point d'entrée appelé par callee.
	 * 
	 * @param parameters liste des paramètres d'appels au programme.
	 * @param calledName point d'entrée appelé par le programme cible (callee).
	 * @return boolean vrai si le chargement des composants appelés s'est passé
	 *         correctement.
	 */
	public boolean getCallParameterEntryPoint(CallParameters parameters, String calledName) {
		if (!IsConnected())
			return false;
		ResultSet rs = null;
		try {
			StringBuilder sql = new StringBuilder("");
			// Recursive common table expression. The anchor picks the lines of the source object
			// whose call target equals the callee. The recursive branch then follows every line
			// whose call target is a field name already found, so calls made through subroutines
			// are unwound. The condition JField <> Callee keeps the recursion from starting again
			// from the callee itself.
			sql.append("With PARAMETERS (CSequence, NumParm, JField, Callee) As (")
			// L'entree principale optionnelle doit etre en numordre 0
					.append("Select FLL_CLIG, FLL_NPARM, FLL_JFLD, FLL_JCALL From AARDFLLF1 ").append("Where FLL_CAPP = ? ").append("AND FLL_CVER = ? ").append(
							"AND FLL_JOBJ = ? ").append("AND FLL_CTYPE = ? ").append("AND FLL_JCALL = ? ")
					// Depile les sous-programmes
					.append("Union All ").append("Select FLL_CLIG, FLL_NPARM, FLL_JFLD, FLL_JCALL From AARDFLLF1 ").append(
							"Inner Join PARAMETERS On FLL_JCALL = JField and JField <> Callee ").append("Where FLL_CAPP = ? ").append("AND FLL_CVER = ? ").append(
							"AND FLL_JOBJ = ? ").append("AND FLL_CTYPE = ? ").append(") ")
					// Charge les *ENTRY
					.append("Select CSequence, NumParm, JField, FLC_JFLD2 As JCalledName From PARAMETERS ").append("Left Join AARDFLCF1 ").append(
							"On FLC_CAPP = ? ").append("AND FLC_CVER = ? ").append("AND FLC_JOBJ = ? ").append("AND FLC_CTYPE = ? ").append("AND FLC_CLNKTY = 'E' ").append(
							"AND FLC_JFLD1 = '*ENTRY' ").append("AND FLC_NORD = NumParm ")
					// Retire les sous-programmes
					.append("Where JField <> Callee ")
					// Trie la sortie
					.append("ORDER BY CSequence, NumParm ")
					// Optimisations
					.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement callParameterEntryPoint_statement = ArcadConnection.getDefault().prepareStatement("getCallParameterEntryPoint", sql.toString());
			CallParameter headParameter = new CallParameter();
			headParameter.setParameter(false);
			headParameter.setLevel(1);
			headParameter.setOrderNumber(0); // L'entree principale optionnelle
			// doit etre chargee en 0
			Component sourceComponent = parameters.getSourceComponent();
			String appCode = sourceComponent.getApplicationCode().trim();
			// The version matched in the cross-reference tables is the source component's xref
			// level.
			String versionNumber = sourceComponent.getXrefLevel().trim();
			String objectName = UnicodeConverter.convertToCCSID37(sourceComponent.getName().trim());
			String callee = UnicodeConverter.convertToCCSID37(calledName.trim());
			String type = sourceComponent.getSourceType().trim();
			// The 13 markers follow the text order: 1-5 are for the anchor, with the callee at 5;
			// 6-9 are for the recursive branch; 10-13 are for the *ENTRY join. Adding a condition
			// to any part shifts every index after it.
			callParameterEntryPoint_statement.setString(1, appCode);
			callParameterEntryPoint_statement.setString(2, versionNumber);
			callParameterEntryPoint_statement.setString(3, objectName);
			callParameterEntryPoint_statement.setString(4, type);
			callParameterEntryPoint_statement.setString(5, callee);
			callParameterEntryPoint_statement.setString(6, appCode);
			callParameterEntryPoint_statement.setString(7, versionNumber);
			callParameterEntryPoint_statement.setString(8, objectName);
			callParameterEntryPoint_statement.setString(9, type);
			callParameterEntryPoint_statement.setString(10, appCode);
			callParameterEntryPoint_statement.setString(11, versionNumber);
			callParameterEntryPoint_statement.setString(12, objectName);
			callParameterEntryPoint_statement.setString(13, type);
			rs = callParameterEntryPoint_statement.executeQuery();
			while (rs.next()) {
				// Rows arrive sorted by sequence, then parameter number, so within a sequence the
				// order-0 row comes before its parameters.
				int order = rs.getInt("NumParm");
				String callingName = nullString(UnicodeConverter.convertFromCCSID37IfName("JField", rs.getString("JField")));
				String sequence = nullString(rs.getString("CSequence"));
				// Order 0 is the optional main entry of the object. It is not added as a parameter
				// but folded into the level-1 head parameter.
				if (order == 0) {
					// Le point d'entree general est l'entree principale de
					// l'objet ajoutee en debut de liste
					if (!callingName.startsWith("P$#\ufffd")) {
						headParameter.setParameterListName(callingName);
						headParameter.setParameterList(true);
					}
					headParameter.setCallingSeqNumber(sequence);
				} else {
					// Without an order-0 row, the head takes the sequence of the first parameter
					// row, so the head is still emitted.
					if (headParameter.getCallingSeqNumber().equals("")) {
						headParameter.setCallingSeqNumber(sequence);
					}
					CallParameter parameter = new CallParameter();
					parameter.setLevel(2);
					parameter.setCallingSeqNumber(sequence);
					parameter.setCallingName(callingName);
					parameter.setOrderNumber(order);
					parameters.addItem(parameter);
				}
			}
			// The head goes in front of the list only when some row supplied a sequence. With no
			// rows, parameters is left unchanged and true is still returned.
			if (!headParameter.getCallingSeqNumber().equals("")) {
				parameters.insert(0, headParameter);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
		}
	}

	/**
	 * retourne le point d'entrée pour un paramètre d'appel donné (si plusieurs
	 * *entry sont appelés).
	 * 
	 * @param targetComponent composant cible de l'appel.
	 * @param parameter paramètre d'appel dont on recherche le point d'entrée
	 *        appelé par callee.
	 * @param sourceXreflevel niveau d'objet du composant appelant.
	 * @return vrai si le chargement s'est passé correctement.
	 */
	public boolean getCallParameterFromEntry(Component targetComponent, CallParameter parameter, String sourceXreflevel) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT FLC_JFLD2 ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDFLCF1 "));
			sql.append("WHERE FLC_CAPP=? ");
			sql.append("AND FLC_CVER=? ");
			sql.append("AND FLC_JOBJ=? ");
			sql.append("AND FLC_CTYPE=? ");
			sql.append("AND FLC_CLNKTY='E' ");
			sql.append("AND FLC_JFLD1='*ENTRY' ");
			// The order number is written into the text instead of being bound. If several rows
			// match, the last one read sets the called name; with none, the called name keeps its
			// previous value.
			sql.append("AND FLC_NORD=").append(parameter.getOrderNumber());
			sql.append(" ORDER BY FLC_NORD ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			// Application code and type come from the target, but the version is the caller's xref
			// level passed in.
			select.setString(1, targetComponent.getApplicationCode());
			select.setString(2, sourceXreflevel);
			select.setString(3, UnicodeConverter.convertToCCSID37(targetComponent.getName().trim()));
			select.setString(4, targetComponent.getSourceType());
			rs = select.executeQuery();
			while (rs.next()) {
				parameter.setCalledName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLC_JFLD2"))));
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Charge les champs des paramètres clé d'une liste (KeyParameter) associée
	 * à un composant fichier donné.
	 * 
	 * @param parameters paramètres clé (KeyParameter) dont on veut charger les
	 *        champs.
	 * @return Vrai si le chargement de la liste de champs s'est passé
	 *         correctement.
	 */
	public boolean getKeyParameters(KeyParameters parameters) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Component sc = parameters.getSourceComponent();
			Component tc = parameters.getTargetComponent();
			sql.append("SELECT FLF_JFLD ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDFLFF1 "));
			sql.append("WHERE FLF_CAPP=? ");
			sql.append("AND FLF_CVER=? ");
			sql.append("AND FLF_JOBJ=? ");
			sql.append("AND FLF_CTYPE=? ");
			sql.append("AND FLF_JFIL=? ");
			sql.append("AND FLF_CRFTYP='K'");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, sc.getApplicationCode());
			select.setString(2, sc.getXrefLevel());
			select.setString(3, UnicodeConverter.convertToCCSID37(sc.getName().trim()));
			select.setString(4, sc.getSourceType().trim());
			select.setString(5, UnicodeConverter.convertToCCSID37(tc.getName()));
			rs = select.executeQuery();
			KeyParameter k;
			while (rs.next()) {
				String currentField = nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLF_JFLD")));
				k = new KeyParameter(currentField);
				parameters.addItem(k);
				// For each key field, a nested query checks whether the name is a KLIST of the
				// source component. If it is, the field is flagged as a KLIST and its member
				// fields follow it at level 2, in FLC_NORD order. This costs one extra query per
				// key field while the outer result set is still open.
				KeyParameters klist = new KeyParameters(sc, tc);
				getKeyParameterFromKList(klist, currentField);
				if (klist.count() > 0) {
					k.setKlist(true);
					k.setKlistName(currentField);
					for (int i = 0; i < klist.count(); i++) {
						KeyParameter key = (KeyParameter) klist.items(i);
						k = new KeyParameter(key.getField());
						k.setLevel(2);
						parameters.addItem(k);
					}
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Charge les champs des paramètres clé d'un Klist.
	 * 
	 * @param parameters paramètres clé (KeyParameter) dont on veut charger les
	 *        champs par Klist.
	 * @param klistName nom du Klist que l'on recherche dans le composant
	 *        source.
	 * @return Vrai si le chargement de la liste de champs s'est passé
	 *         correctement.
	 */
	public boolean getKeyParameterFromKList(KeyParameters parameters, String klistName) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			Component sc = parameters.getSourceComponent();
			sql.append("SELECT FLC_JFLD2 ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDFLCF1 "));
			sql.append("WHERE FLC_CAPP=? ");
			sql.append("AND FLC_CVER=? ");
			sql.append("AND FLC_JOBJ=? ");
			sql.append("AND FLC_CTYPE=? ");
			sql.append("AND FLC_CLNKTY='K' ");
			sql.append("AND FLC_JFLD1=? ");
			sql.append(" ORDER BY FLC_NORD ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, sc.getApplicationCode());
			select.setString(2, sc.getXrefLevel());
			select.setString(3, UnicodeConverter.convertToCCSID37(sc.getName().trim()));
			select.setString(4, sc.getSourceType().trim());
			select.setString(5, UnicodeConverter.convertToCCSID37(klistName));
			rs = select.executeQuery();
			KeyParameter k;
			// Fields are appended in FLC_NORD order; entries already in parameters are kept.
			while (rs.next()) {
				k = new KeyParameter(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLC_JFLD2"))));
				parameters.addItem(k);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Lit dans le fichier AARDALSF1 l'alias d'un composant.
	 * 
	 * @param component composant dont on souhaite l'alias.
	 * @return true si la lecture s'est passée correctement.
	 */
	public boolean read_alias(Component component) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT ALS_CALIAS ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDALSF1 "));
			sql.append("WHERE ALS_CAPP=? ");
			sql.append("AND ALS_JOBJ=? ");
			sql.append("AND ALS_CTYPE=? ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, component.getApplicationCode());
			select.setString(2, UnicodeConverter.convertToCCSID37(component.getName().trim()));
			select.setString(3, component.getSourceType());
			rs = select.executeQuery();
			while (rs.next()) {
				// If several rows match, the last alias read wins. If none match, the alias is
				// left as it was.
				component.setAlias(nullString(rs.getString("ALS_CALIAS")));
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * This method reads in the AARTTYPF1 file the ComponentEditorType (CEDTTY)
	 * for a Component using its sourceType and objectType, and sets it on the
	 * Component.
	 * 
	 * @param component - The Component to get its ComponentEditorType.
	 * @return true if the read has been successful.
	 */
	public boolean read_ComponentEditorType(Component component) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		PreparedStatement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT TYP_CEDTTY ");
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 "));
			sql.append("WHERE TYP_CTYPE=? ");
			sql.append("AND TYP_CXTYPE=? ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			select = ctn.prepareStatement(sql.toString());
			select.setString(1, component.getSourceType());
			select.setString(2, component.getObjectType());
			rs = select.executeQuery();
			while (rs.next()) {
				// If several rows match, the last editor type read wins. If none match, the value
				// is left as it was.
				component.setSourceEditorType(nullString(rs.getString("TYP_CEDTTY")));
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select != null)
					select.close();
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	/**
	 * Append to homonyms Components lists homonyms Components from the current
	 * composant cible, using an API AARD101.
	 * 
	 * @param c composant dont on veut les homonymes.
	 * @param homonyns liste à laquelle les homonymes sont ajoutés.
	 * @return true si l'API s'est bien passée (Homonymes ou non).
	 */
	public boolean getHomonyms(Component c, Components homonyns) {
		if (!IsConnected())
			return false;
		// Paired with endAPIAction in the finally block, so it is released on every exit after
		// this point.
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD101G1");
				APIFile[] files = new APIFile[2];
				files[0] = initFields("AARDREPF1", IXRefConstants.getSrcFieldlist());
				files[1] = initFields("AARMLCKF1", IXRefConstants.getLckFieldlist());
				api.addFiles(files);
				APIParameter param[] = new APIParameter[3];
				param[0] = new APIParameter("IAP", c.getApplicationCode());
				param[1] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim()));
				param[2] = new APIParameter("TYP", c.getObjectType());
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next()) {
					// Each homonym is appended to the caller's list, and entries already there are
					// kept. Each one hangs off an environment and a version both named *NONE. Only
					// the name, types, description and object library are filled.
					Application application = new Application(rs.getValue("AARDREPF1.REP_CAPP"));
					Environment env = new Environment(application, "*NONE");
					Version version = new Version(env, "*NONE");
					Component component = new Component(version);
					component.setName(rs.getString("AARDREPF1.REP_JOBJ"));
					component.setSourceType(rs.getValue("AARDREPF1.REP_CTYPE"));
					component.setObjectType(rs.getValue("AARDREPF1.REP_CXTYPE"));
					component.setDescription(rs.getValue("AARDREPF1.REP_CTXT"));
					component.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
					homonyns.add(component);
				}
				// Returns true whether or not any homonym was found.
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4);
				return false;
			}
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	// Nom de programme enregistre dans les zones de creation / mise a jour

	/**
	 * Appends the application root and the functional levels linked to the component to
	 * functionalTree. Returns false when not connected or on any error; items added before the
	 * error stay in the tree.
	 */
	public boolean getFunctionalTreeFromComponent(Component component,FunctionalItems functionalTree) {
		Statement select = null;
	    ResultSet rs=null;
		if (!this.IsConnected()) return false;
		try {
			StringBuilder sql = new StringBuilder("SELECT ONO_CSST, ONO_CFNC, ONO_CSFN, ONO_CSFTTY From AARDONOF1 ");
			sql.append("Where ONO_CAPP = ? And ");
			sql.append("ONO_JOBJ = ? And ");
			sql.append("ONO_CTYPE = ? ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			PreparedStatement read_functional_tree=ArcadConnection.getDefault().prepareStatement("getFunctionalTreeFromComponent",sql.toString());
			read_functional_tree.setString(1,component.getApplicationCode());
			String objectName;
			// Accepte IFS Files
			if (component.isIFSFile()){
				objectName=component.getInternalName();
			}else{
				objectName=UnicodeConverter.convertToCCSID37(component.getName().trim());
			}
			// Same name rule as getApplicationVariableLinks: internal name for IFS files,
			// converted trimmed name otherwise.
			read_functional_tree.setString(2,objectName);
			read_functional_tree.setString(3,component.getSourceType());
			rs=read_functional_tree.executeQuery();
			ArrayList<String> l=new ArrayList<String>(3);
			while (rs.next()) {
				// Each row becomes one string: ONO_CSFTTY first, then the three name columns
				// appended untrimmed so they keep their full width.
				StringBuilder sb=new StringBuilder(nullString(rs.getString("ONO_CSFTTY")));
				sb.append(nullStringWithoutTriming(rs.getString("ONO_CSST")));
				sb.append(nullStringWithoutTriming(rs.getString("ONO_CFNC")));
				sb.append(nullStringWithoutTriming(rs.getString("ONO_CSFN")));
				l.add(sb.toString());
			}
			// The level-0 item for the linked application is always added first, even when no row
			// is found.
			FunctionalItem f=new FunctionalItem(component.getLinkedApplication());
			f.setLevel(0);
			functionalTree.add(f);
			for (int i=0;i<l.size();i++) {
				String value=l.get(i);
				boolean isMain=(value.charAt(0)=='M');
				// These offsets assume a one-character link type followed by three 10-character
				// columns, e.g. 'M' + 10 + 10 + 10 = 31 characters. A shorter value throws here,
				// and the catch below then returns false.
				String subsystem=value.substring(1, 11);
				String function=value.substring(11, 21);
				String subfunction=value.substring(21,31);
				// cnt is the depth of the deepest non-blank level: 3 if a subfunction is set, 2
				// for a function only, 1 for a subsystem only, and 0 if all three are blank.
				int cnt=0;
				if (!subfunction.trim().equals(""))
				{
					cnt=3;
				}else{
					if (!function.trim().equals(""))
					{
						cnt=2;
					}else{
						if (!subsystem.trim().equals(""))
						{
							cnt=1;
						}
					}
				}
				// One item is added per level, and each repeats the names of its parents. For
				// example, a subsystem and function with a blank subfunction give a level-1 item
				// and a level-2 item.
				for (int j=0;j<cnt;j++)
				{
					f=new FunctionalItem(component.getLinkedApplication());
					f.setLevel(j+1);
					// Only the deepest item of a row carries the main-link flag.
					if (j==cnt-1)
					{
						f.setMainLink(isMain);
					}
					switch (j)
					{
					case 0:
						f.setSubSystemName(subsystem);
						break;
					case 1:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						break;
					case 2:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						f.setSubFunctionName(subfunction);
						break;
					}
					functionalTree.add(f);
				}
			}
			return true;
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return false;
		}finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	/**
	 * Unlike getFunctionalTreeFromComponent, this adds one item per row, at that row's deepest
	 * level only. At most one item gets the main link.
	 */
	public boolean getFilteredFunctionalTreeFromComponent(Component component,FunctionalItems functionalTree)
	{
		Statement select = null;
	    ResultSet rs=null;
		try {
			if (!this.IsConnected()) return false;
			Connection ctn=null;
			DatabaseMetaData dmd=null;
			StringBuilder sql = new StringBuilder("");
			try {
				ctn = getParent().getConnection().getConnection();
				dmd = ctn.getMetaData();
				sql.append("SELECT ONO_CCST,ONO_CFNC,ONO_CSFN,ONO_CSFTTY ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDONOF1 "));
				sql.append("WHERE ONO_CAPP=? ");
				sql.append("AND ONO_JOBJ=? ");
				sql.append("AND ONO_CTYPE=? ");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				PreparedStatement ps = ctn.prepareStatement(sql.toString());
				select = ps;
				ps.setString(1,component.getApplicationCode());
				ps.setString(2,UnicodeConverter.convertToCCSID37(component.getName().trim()));
				ps.setString(3,component.getSourceType());
				rs=ps.executeQuery();
				ArrayList<String> l=new ArrayList<String>(3);
				while (rs.next()) {
					StringBuilder sb=new StringBuilder(nullString(rs.getString("ONO_CSFTTY")));
					sb.append(StringTools.pad(nullString(rs.getString("ONO_CCST")), 10));
					sb.append(StringTools.pad(nullString(rs.getString("ONO_CFNC")), 10));
					sb.append(StringTools.pad(nullString(rs.getString("ONO_CSFN")), 10));
					l.add(sb.toString());
				}
				FunctionalItem f=new FunctionalItem(component.getLinkedApplication());
				f.setLevel(0);
				boolean mainFinded=false;
				for (int i=0;i<l.size();i++) {
					String value=l.get(i);
					boolean isMain=(value.charAt(0)=='M');
					String subsystem=value.substring(1, 11).trim();
					String function=value.substring(11, 21).trim();
					String subfunction=value.substring(21,31).trim();
					int nbSubSubSystem=0;
					if (!subfunction.equals(""))
					{
						nbSubSubSystem=3;
					}else{
						if (!function.equals(""))
						{
							nbSubSubSystem=2;
						}else{
							if (!subsystem.equals(""))
							{
								nbSubSubSystem=1;
							}
						}
					}
					// When nbSubSubSystem is 0, no case matches and the item stays at level 0 with
					// no names.
					switch(nbSubSubSystem-1)
					{
					case 0:
						f.setSubSystemName(subsystem);
						break;
					case 1:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						break;
					case 2:
						f.setSubSystemName(subsystem);
						f.setFunctionName(function);
						f.setSubFunctionName(subfunction);
						break;
					}
					f.setLevel(nbSubSubSystem);
					// Only the first row marked 'M' gets the main link; later 'M' rows get false.
					f.setMainLink(((!mainFinded) && isMain));
					if (isMain) {
						mainFinded=true;
					}
					functionalTree.add(f);
					f=new FunctionalItem(component.getLinkedApplication());
				}
				// The check counts the whole tree, so a tree passed in with items gets no level-0
				// item when no row is found.
				if (functionalTree.count() < 1) {
					functionalTree.add(f);
				}
				// When no row is main, the first item of the tree gets the main link, whether or
				// not this method added it.
				if (!mainFinded) {
					((FunctionalItem)functionalTree.items(0)).setMainLink(true);
				}
				// The finally block closes the result set before the statement, and a close
				// failure is only recorded.
				return true;
			}catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString());
				return false;
			}
		}finally{
			try {
				if (rs!=null) {
					rs.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select!=null) {
					select.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	public boolean functional_detach(Component c,FunctionalItem f) {
		return true;
	}

	public boolean functional_attach(Component c,FunctionalItem f) {
		return true;
	}

	/**
	 * A partir d'un champ on entretient la table AARDFTXF1 (description fonctionnelle des champs)
	 */
	public boolean updateFieldFunctionnalDescription(Field field) {
		if (!this.IsConnected()) return false;
		Component c=field.getComponent();
		StringBuilder sqlDelete=new StringBuilder("DELETE FROM AARDFTXF1 WHERE ");
		sqlDelete.append("FTX_CAPP='").append(StringTools.quotedString(field.getComponent().getApplicationCode())).append("' AND ");
		sqlDelete.append("FTX_JFIL='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(field.getComponent().getName()))).append("' AND ");
		sqlDelete.append("FTX_CTYPE='").append(StringTools.quotedString(field.getComponent().getSourceType().trim())).append("' AND ");
		sqlDelete.append("FTX_JFLD='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(field.getName()))).append('\'');
		// Existing lines for the field are deleted before the new ones are inserted. If the delete
		// fails, nothing is inserted and false is returned.
		boolean ok=executeArcadSql(sqlDelete.toString());
		if (ok) {
			boolean result=true;
			StringBuilder sql2=new StringBuilder("INSERT INTO AARDFTXF1 (FTX_CAPP,FTX_JFIL,FTX_CTYPE,FTX_JFLD,");
			sql2.append("FTX_TCRTT,FTX_JCRTUS,FTX_JCRTPG,FTX_JCJNAM,FTX_JCJUSR,FTX_JCJNBR,");
			sql2.append("FTX_TUPDT,FTX_JUPDUS,FTX_JUPDPG,FTX_JUJNAM,FTX_JUJUSR,FTX_JUJNBR,");
			sql2.append("FTX_NSEQ,FTX_CTXT");
			sql2.append(") VALUES (");
			sql2.append('\'').append(StringTools.quotedString(c.getApplicationCode())).append("', ");
			sql2.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("', ");
			sql2.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(c.getSourceType().trim()))).append("', ");
			sql2.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(field.getName()))).append("', ");
			// Creation and update audit columns get the same user, program and job values; each
			// timestamp comes from its own new Date().
			sql2.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(ComponentConnector.PROGRAM).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			sql2.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
			sql2.append('\'').append(getParent().getConnection().getUserId()).append("', ");
			sql2.append('\'').append(ComponentConnector.PROGRAM).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobName()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
			sql2.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
			// Creer autant de lignes que necessaire
			String[] lines=StringTools.split(field.getFunctionalDescription(),60);
			// One row is inserted per piece returned by split with width 60, and FTX_NSEQ is
			// numbered from 1 in that order.
			for (int i=0;i<lines.length;i++) {
				StringBuilder cmd=new StringBuilder(sql2.toString());
				cmd.append(String.valueOf(i+1)).append(", ");
				cmd.append('\'').append(StringTools.quotedString(lines[i])).append("')");
				// Later inserts still run after a failed one; the result is false if any insert
				// failed, and the earlier delete is not undone.
				result&=executeArcadSql(cmd.toString());
			}
			return result;
		}else{
			return false;
		}
	}
	
	/**
	 * Remplit la Field functional description d'un field
	 * on peut avoir plusieurs lignes de descriptions dans ce cas on les mets bout a bout
	 * @param f
	 * @return false en cas de plantage sinon true
	 */
	public boolean readFieldFunctionnalDescription(Field f){
		Statement select=null;
		ResultSet rs=null;
		try {
		StringBuilder sql = new StringBuilder("");
			try {
				if (!this.IsConnected()) return false;
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				Component c=f.getComponent();
				sql.append("SELECT *  ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDFTXF1"));
				sql.append(" WHERE ");
				sql.append("FTX_CAPP=? AND ");
				sql.append("FTX_JFIL=? AND ");
				sql.append("FTX_CTYPE=? AND ");
				sql.append("FTX_JFLD=?");
				sql.append(" ORDER BY FTX_NSEQ");
				PreparedStatement ps = ctn.prepareStatement(sql.toString());
				select = ps;
				ps.setString(1,c.getApplicationCode());
				ps.setString(2,UnicodeConverter.convertToCCSID37(c.getName(), false));
				ps.setString(3,c.getSourceType().trim());
				ps.setString(4,UnicodeConverter.convertToCCSID37(f.getName()));
				rs=ps.executeQuery();
				StringBuilder value=new StringBuilder("");
				while (rs.next()) {
					String line=nullString(rs.getString("FTX_CTXT"));
					// No separator is added while the text is still empty, so empty leading lines
					// leave no trace. Rows are joined with CRLF in FTX_NSEQ order.
					if (value.toString().equals("")) {
						value.append(line);
					}else{
						value.append("\r\n").append(line);
					}
				}
				// With no rows, the description is set to an empty string.
				f.setFunctionalDescription(value.toString());
				return true;
			}catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString());
				return false;
			}
		}finally{
			closeSqlObjects(select);
			closeSqlObjects(rs);
		}
	}

	/**
	 * Remplit la liste des variables d'application auxquelles le composant est rattaché
	 * @param c
	 * @param variables
	 * @return false en cas d'erreur sinon true
	 */
	public boolean getApplicationVariableLinks(Component c,ApplicationVariables variables){
		Statement select = null;
		ResultSet rs = null;
		try {
			StringBuilder sql = new StringBuilder("");
			try {
				if (!this.IsConnected()) return false;
				Connection ctn = getParent().getConnection().getConnection();
				DatabaseMetaData dmd = ctn.getMetaData();
				sql.append("SELECT *  ");
				sql.append("FROM ").append(qualifiedFile(dmd,"AARDVAOF1")).append(" WHERE ");
				sql.append("VAO_CAPP=? AND ");
				sql.append("VAO_JOBJ=? AND ");
				sql.append("VAO_CTYPE=? ");
				// IFS files are matched on their internal name as is; other components on their
				// trimmed name converted to CCSID 37.
				String objectName;
				// Accepte IFS Files
				if (c.isIFSFile()){
                    objectName=c.getInternalName();	
				}else{
					objectName=UnicodeConverter.convertToCCSID37(c.getName().trim());
				}
				PreparedStatement ps = ctn.prepareStatement(sql.toString());
				select = ps;
				ps.setString(1,c.getApplicationCode());
				ps.setString(2,objectName);
				ps.setString(3,c.getSourceType());
				rs=ps.executeQuery();
				while (rs.next()) {
					ApplicationVariable var=new ApplicationVariable();
					var.setGroupName(rs.getString("VAO_CGPVAR"));
					var.setGroupValue(rs.getString("VAO_CGPVAL"));
					// Rows are appended to variables, and the list is not cleared first.
					variables.add(var);
				}
				return true;
			}catch (SQLException e) {
				MessageManager.addException(e,4).addDetail(8,sql.toString());
				return false;
			}
		}finally {
			try {
				if (rs!=null) {
					rs.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
			try {
				if (select!=null) {
					select.close();
				}
			} catch (SQLException e) {
				MessageManager.addException(e, 4);
			}
		}
	}

	public boolean getXRefLevelinfos(Component c){

		if (!this.IsConnected()) return false;

		AS400 iSeries=ArcadConnection.getAS400();
		Program program;
			try {
				API api=new API("AARD214G1"); //Api fake sera forme par addFiles et add parameters
				APIFile[] files={initFields("AARDFLTF1",IXRefConstants.getFltFieldlistall())};
				api.addFiles(files);
				ArrayList<APIParameter> paramList=new ArrayList<APIParameter>();
				paramList.add(new APIParameter("IAP",c.getApplicationCode()));
				paramList.add(new APIParameter("CPS",UnicodeConverter.convertToCCSID37(c.getName().trim())));
				paramList.add(new APIParameter("TYP",c.getSourceType()));
				// addParameters takes an array, so the list is copied in order: IAP, CPS, TYP.
				APIParameter[] paramArray=new APIParameter[paramList.size()];
				for (int i=0;i<paramList.size();i++) {
					paramArray[i]=paramList.get(i);
				}
				api.addParameters(paramArray);
				program=new Program(iSeries,api);
				APIResultSet rs=program.execute();
				while (rs.next()) {
					XRefLevelInfo info=new XRefLevelInfo();
					info.setVersionNumber(rs.getValue("AARDFLTF1.FLT_CVER"));
					info.setProcessDate(rs.getString("AARDFLTF1.FLT_TPCSD"));
					String time=rs.getString("AARDFLTF1.FLT_TPCST");
					// The process time is padded with '0' to 6 characters before it is stored.
					time=CoreStringTools.completion(time,'0',6,true);
					info.setProcessTime(time);
					info.setStep1Status(rs.getString("AARDFLTF1.FLT_CSTS1"));
					info.setStep2Status(rs.getString("AARDFLTF1.FLT_CSTS2"));
					info.setSrcLibrary(rs.getString("AARDFLTF1.FLT_JLIB"));
					info.setObjLibrary(rs.getString("AARDFLTF1.FLT_JXLIB"));
					info.setArcadLevel(rs.getString("AARDFLTF1.FLT_CSTS1"));
					info.setProcessXRefComponent(rs.getString("AARDFLTF1.FLT_COBJXR"));
					info.setProcessXRefField(rs.getString("AARDFLTF1.FLT_CFLDXR"));
					info.setProcessXRefLitteral(rs.getString("AARDFLTF1.FLT_CLITXR"));
					info.setProcessXRefSource(rs.getString("AARDFLTF1.FLT_CSRCXR"));
					info.setProcessXRefMessage(rs.getString("AARDFLTF1.FLT_CMSGXR"));
					info.setProcessOnlyExternalField(rs.getString("AARDFLTF1.FLT_CEXTRN"));
					info.setProcessOnlyUsedField(rs.getString("AARDFLTF1.FLT_CUSFLD"));
					info.setProcessStructureDivision(rs.getString("AARDFLTF1.FLT_CDSDEF"));
					info.setProcessLineForAllFields(rs.getString("AARDFLTF1.FLT_CLIG"));
					info.setProcessFieldOperationCode(rs.getString("AARDFLTF1.FLT_CFLDOP"));
					info.setProcessAllocationOfExtFieldFiles(rs.getString("AARDFLTF1.FLT_CFIL"));
					info.setSystem(rs.getString("AARDFLTF1.FLT_JSYST"));
					info.setJobname(rs.getString("AARDFLTF1.FLT_JJNAM"));
					info.setJobnumber(rs.getString("AARDFLTF1.FLT_JJNBR"));
					info.setJobuser(rs.getString("AARDFLTF1.FLT_JJUSR"));
					info.setMessageId(rs.getString("AARDFLTF1.FLT_CMSGID"));
					// Level infos are appended to the component's list; entries read before a
					// failure stay in it.
					c.getXrefLevelInfos().addItem(info);
				}
			} catch (Exception e) {
			// Any failure while building or calling the program, or while reading its results,
			// returns false with no message recorded.
			return false;
		}
       return true;
	}

	/**
	 * Tests if the source files of a member are locked
	 * @param component
	 * @return true if the file is locked, else false
	 */
	public boolean isComponentSourcesLocked(Component component) {
		boolean isLocked=false;
		// Only source members are checked. Objects and IFS files are always reported as not
		// locked.
		if (!component.isObject() && !component.isIFSFile()) {
			isLocked=IBMiTools.isObjectLocked(component.getEditLibrary(),component.getSourceFile(),"*FILE",component.getName());
		}
		return isLocked;
	}
	
	/**
     * Recherche dans la table des composants si il y a une codification pour ce composant
     * @param component
     * @return true - false
     */
	public boolean codificationExistsForComponent(Component component) {
		if (!this.IsConnected()) return false;
		ResultSet rs=null;
		try {
			StringBuilder sql=new StringBuilder("");
			sql.append("Select ATC_CCDF From AARCATCF1 ");
			sql.append("Where ATC_CAPP = ? And ATC_CTYPE = ? And ");
			// The first branch matches the component's source type and the second its object type.
			// Any non-blank ATC_CCDF in either branch means a codification exists.
			sql.append("ATC_CCDF <> '' ");
			sql.append("Union All ");
			sql.append("Select ATC_CCDF From AARCATCF1 ");
			sql.append("Where ATC_CAPP = ? And ATC_CTYPE = ? And ");
			sql.append("ATC_CCDF <> '' ");
			// This limits the whole union, so at most one row comes back; only its existence is
			// tested.
			sql.append("Fetch first row only");
			PreparedStatement codification_exists=ArcadConnection.getDefault().prepareStatement("codificationExistsForComponent",sql.toString());
			// The application code comes from the linked application, trimmed, and is bound into
			// both branches.
			String applicationCode=component.getLinkedApplication().getCode().trim();
			codification_exists.setString(1,applicationCode);
			codification_exists.setString(2,component.getSourceType());
			codification_exists.setString(3,applicationCode);
			codification_exists.setString(4,component.getObjectType());
			rs=codification_exists.executeQuery();
			return rs.next();
		} catch (SQLException e) {
			MessageManager.addException(e,4);
			return false;
		}finally{
			closeSqlObjects(rs);
		}
	}

	/**
	 * The object types found by {@link #readObjectTypeFromCompilation(Component)}, by source type
	 * followed by compilation type.
	 */
	private static final Map<String, String> objectTypeCompilation = new ConcurrentHashMap<String, String>();

	/**
     * Recherche l'objet correspondant a la compilation faite par la table de correpondances des extensions typers - objets
     * @param component
     * @return true - false
     */
	public boolean readObjectTypeFromCompilation(Component component) {
		// Objects and components without a compilation type return false and keep their object
		// type.
		if (!component.isObject() && !StringTools.isEmpty(component.getCompilType())) {
			String key=new StringBuilder(String.valueOf(component.getSourceType())).append(component.getCompilType()).toString();
			// The cache key is source type followed by compilation type. String.valueOf turns a
			// null source type into "null". Only types that were found are cached, so a miss
			// queries again on each call.
			if (objectTypeCompilation.containsKey(key)) {
				component.setObjectType(objectTypeCompilation.get(key));
				return true;
			}
			if (!this.IsConnected()) return false;
			ResultSet rs=null;
			try {
				StringBuilder sql=new StringBuilder("");
				sql.append("Select TYP_CXTYPE From AARTTYPF1 ");
				sql.append("Where TYP_CTYPE = ? And TYP_CCPLT = ? ");
				sql.append("Fetch first row only");
				PreparedStatement read_type_from_compilation=ArcadConnection.getDefault().prepareStatement("readObjectTypeFromCompilation",sql.toString());
				String sourceType=component.getSourceType();
				String compilationType=component.getCompilType();
				read_type_from_compilation.setString(1,sourceType);
				read_type_from_compilation.setString(2,compilationType);
				rs=read_type_from_compilation.executeQuery();
				if(rs.next()){
					String objectType=rs.getString("TYP_CXTYPE").trim();
					component.setObjectType(objectType);
					// The cached value is stored under the same key built above, so later calls
					// skip the query.
					objectTypeCompilation.put(new StringBuilder(String.valueOf(sourceType)).append(compilationType).toString(),objectType);
					return true;
				}
				return false;
			} catch (SQLException e) {
				MessageManager.addException(e,4);
				return false;
			}finally{
				closeSqlObjects(rs);
			}
		}else{
			return false;
		}
	}
}
