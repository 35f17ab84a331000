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

}
