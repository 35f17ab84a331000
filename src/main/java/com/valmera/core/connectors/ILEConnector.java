/*
 * Reads and maintains ILE cross-reference data for a component and for its ILE procedures. Binding
 * links and attributes are listed by running the host program AARD082G3 over the AS400 connection
 * with file descriptions and parameters, and are checked one at a time with AARD082G4, whose
 * AARKRETF1 message decides success. They are created, changed and removed with SQL text that
 * carries audit values from the parent connection and addresses existing rows by relative record
 * number. Procedures, their parameters and their functional descriptions are read and written
 * through JDBC; a procedure search is paged by keeping its open result set in the search
 * parameters between calls. While one page is built, modules and prototypes are read through two
 * caches that are emptied at the end of each getProcedures call.
 */
package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.api.result.BasicResultSet;
import com.valmera.core.api.result.BasicResultSetInterface;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.ILEAttribut;
import com.valmera.core.model.ILEAttributs;
import com.valmera.core.model.ILELink;
import com.valmera.core.model.ILELinks;
import com.valmera.core.model.ILEObject;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedureParameter;
import com.valmera.core.model.ILEProcedureParameters;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.ILEProceduresSearchParameters;
import com.valmera.core.model.Version;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Apart from attribut_read and link_read, which go through populate, each public operation returns
 * false when IsConnected is false (the two-argument read through its delegate). The API-based
 * methods pair beginAPIAction with endAPIAction in a finally block, while the SQL writers hand
 * finished statement text to executeArcadSql and return its result.
 */
public class ILEConnector extends ArcadConnector {

	/**
	 * Program name stamped into the creating and updating program audit columns, such as
	 * ILE_JCRTPG and ILE_JUPDPG, by every insert and update built in this class.
	 */
	private static String PROGRAM = "JVAILECON";
	/**
	 * Template whose %n markers are replaced by StringTools.substitute: %1 is the procedure id, %3
	 * the parameter number (-1 for the procedure itself), %2 the already quoted text, %4 to %9 the
	 * creation audit values and %10 to %15 the update audit values; the insert branches of the two
	 * description updaters carry the same text inline.
	 */
	private static final String INSERT_ARDPRTF1 =
        "INSERT INTO AARDPRTF1 (PRT_IPRC,PRT_NPARM,PRT_CTXT,PRT_TCRTT," +
        "PRT_JCRTUS,PRT_JCRTPG,PRT_JCJNAM,PRT_JCJUSR,PRT_JCJNBR,PRT_TUPDT," +
        "PRT_JUPDUS,PRT_JUPDPG,PRT_JUJNAM,PRT_JUJUSR,PRT_JUJNBR) VALUES " +
        "(%1, %3, %2, '%4', '%5', '%6', '%7', '%8', '%9', '%10', '%11', '%12', '%13', '%14', '%15')";

	/**
	 * Rewrites the text and the update audit columns (%20 to %25) of one description row,
	 * addressed by procedure id %1 and parameter number %3, and leaves the creation audit columns
	 * as they are.
	 */
	private static final String UPDATE_ARDPRTF1 =
            "UPDATE AARDPRTF1 SET PRT_CTXT=%2, "+
            "PRT_TUPDT = '%20',  PRT_JUPDUS = '%21',  PRT_JUPDPG = '%22',  PRT_JUJNAM = '%23',  PRT_JUJUSR = '%24',  PRT_JUJNBR = '%25' " +
            "WHERE PRT_IPRC=%1 AND PRT_NPARM=%3";
	
	/**
	 * Procedure-level template used by updateProcedureInformation; unlike the AARDPRTF1 templates,
	 * %3 to %6 here receive the four quoted keywords rather than a parameter number, while %1 is
	 * still the procedure id.
	 */
	private static final String UPDATE_ARDPRCF1 =
            "UPDATE AARDPRCF1 SET PRC_CTXT=%2,PRC_CKWD1=%3,PRC_CKWD2=%4,PRC_CKWD3=%5,PRC_CKWD4=%6, "+
            "PRC_TUPDT = '%20',  PRC_JUPDUS = '%21',  PRC_JUPDPG = '%22',  PRC_JUJNAM = '%23',  PRC_JUJUSR = '%24',  PRC_JUJNBR = '%25' " +
            "WHERE PRC_IPRC=%1";
    
    
    
    /**
     * Text-search modes chosen in getProcedures from which of the two description patterns differ
     * from "*"; each mode adds a different PRT_CTXT and PRT_NPARM restriction to the query.
     */
    private final static int SEARCH_NONE = 0;
    private final static int SEARCH_PROCDESCRIPTION = 1;
    private final static int SEARCH_PARMDESCRIPTION = 2;
    private final static int SEARCH_BOTH = 3;

	/**
	 * Columns requested from AARDILEF1 for a link listing; getLinks reads each of them back under
	 * the qualified name AARDILEF1.<column>.
	 */
	private final static String[] ILE_FIELDLIST = new String[] {
		"ILE_NORD", "ILE_JBOBJ", "ILE_CBTYPE", "ILE_CBAPP", "ILE_JLIB", "ILE_CENTRY", "ILE_CUSED", "ILE_CACTIV", "ILE_CTMAJ"
	};

	/**
	 * Constante utilisée en mise à jour.
	 */
	private final static String[] ILE_FIELDUPDATE = new String[] {
		"ILE_CAPP", "ILE_CENV", "ILE_JOBJ", "ILE_CTYPE", "ILE_CVER",
		"ILE_NORD", "ILE_JBOBJ", "ILE_CBTYPE", "ILE_CBAPP", "ILE_JLIB", "ILE_CENTRY", "ILE_CACTIV", "ILE_CTMAJ"
	};

	/**
	 * Attribute columns listed from AARDILCF1 and read back by getAttributs as AARDILCF1.<column>.
	 */
	private final static String[] ARDILCF1_FIELDLIST = new String[] {
		"ILC_NBORD", "ILC_CBATY", "ILC_UBATR", "ILC_CBTMAJ"
	};

	/**
	 * Constante utilisée en mise à jour.
	 */
	private final static String[] ARDILCF1_FIELDUPDATE = new String[] {
		"ILC_CAPP", "ILC_CENV", "ILC_JOBJ", "ILC_CTYPE", "ILC_CVER",
		"ILC_NBORD", "ILC_CBATY", "ILC_UBATR", "ILC_CBTMAJ"
	};
	
	/**
	 * Source columns joined into the link listing: getLinks uses REP_CTXT as the second text
	 * fallback and REP_CTYPE as the link's source type.
	 */
	private final static String[] SRC_FIELDLIST = new String[] {
		"REP_CTYPE", "REP_CTXT"
	};

	/**
	 * MSO_CTXT is the first choice for a link's text, and MSO_CVER becomes its source version.
	 */
	private final static String[] MSO_FIELDLIST = new String[] {
		"MSO_CVER", "MSO_CTXT"
	};

	/**
	 * Supplies the object version of each listed link.
	 */
	private final static String[] MOB_FIELDLIST = new String[] {
		"MOB_CVER"
	};

	/**
	 * A non-empty LCK_CVER marks the listed link as locked in a version.
	 */
	private final static String[] LCK_FIELDLIST = new String[] {
		"LCK_CVER"
	};
	
	/**
	 * Existence flag, last-resort text and record number; T82_NBRCD becomes the record number that
	 * the rrn-based update and delete statements later use to address the row.
	 */
	private final static String[] ARM180F2_FIELDLIST = new String[] {
		"T82_COBEXI", "T82_COBTXT", "T82_NBRCD"
	};

	/**
	 * Constante utilisée en mise à jour
	 */
	private final static String[] ARM180F2_FIELDUPDATE = new String[] {
		"T82_NBRCD"
	};
	
	/**
	 * Return-message record filled by the check programs; monitorErrorMessage tests only
	 * RET_CMSLV1 from it.
	 */
	private static final String[] ARCRETF1_FIELDLIST = new String[] {
		"RET_NCOD", "RET_CMSGID", "RET_WMSDTA", "RET_JFLD", "RET_JPRCNA", "RET_CMSLV1", "RET_CMSLV2"
	};
	
	/**
	 * Builds the six file descriptions, each with its own column list, handed to AARD082G3 for a
	 * link listing; a new array is built through initFields on every call.
	 */
	private static APIFile[] getILELinkFilesForList() throws Exception {
		return new APIFile[] {
				initFields("AARDILEF1", ILE_FIELDLIST),
				initFields("AARD082F1", ARM180F2_FIELDLIST),
				initFields("AARDREPF1", SRC_FIELDLIST),
				initFields("AARMMSOF1", MSO_FIELDLIST),
				initFields("AARMMOBF1", MOB_FIELDLIST),
				initFields("AARMLCKF1", LCK_FIELDLIST)
		};
	}

	/**
	 * AARDILEF1 is declared with usage BOTH, so the record filled by fillLink goes out and the
	 * checked values come back in the same fields; AARKRETF1 is output only and carries the
	 * message tested by monitorErrorMessage.
	 */
	private static APIFile[] getILELinkFilesForUpdate() throws Exception {
		return new APIFile[] {
				initFields("AARDILEF1", APIFile.Usage.BOTH, ILE_FIELDUPDATE),
				initFields("AARD082F1", ARM180F2_FIELDUPDATE),
				initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)
		};
	}
	
	/**
	 * Attribute listing reads the AARDILCF1 columns plus the record number from AARD082F1.
	 */
	private static APIFile[] getILEAttributFilesForList() throws Exception {
		return new APIFile[] {
				initFields("AARDILCF1", ARDILCF1_FIELDLIST),
				initFields("AARD082F1", ARM180F2_FIELDLIST)
		};
	}
	
	/**
	 * Check request for one attribute: fillAttribut fills AARDILCF1 and AARKRETF1 brings back any
	 * message.
	 */
	private static APIFile[] getILEAttributFilesForUpdate() throws Exception {
		return new APIFile[] {
				initFields("AARDILCF1", APIFile.Usage.BOTH, ARDILCF1_FIELDUPDATE),
				initFields("AARKRETF1", APIFile.Usage.OUT, ARCRETF1_FIELDLIST)
		};
	}
	
    /**
     * Clears the error message first, so a message left on the object by an earlier check is not
     * reported again; stores the level-one text and returns false only when RET_CMSLV1 is
     * non-empty after nullString.
     */
    protected boolean monitorErrorMessage(APIResultSet rs,ILEObject sd) {
    	sd.setErrorMessage("");
		String lvl1 = nullString(rs.getValue("AARKRETF1.RET_CMSLV1"));
		if(!lvl1.equals("")) {
			sd.setErrorMessage(lvl1);
			return false;
		}
		return true;
    }


	/**
	 * Runs AARD082G3 for the master component and appends one ILELink per returned row to links,
	 * without clearing what links already holds. Returns true when the call succeeds, even with no
	 * rows, and false when not connected or on any exception, which is passed to MessageManager.
	 */
	public boolean getLinks(ILELinks links) {
		// Returning before beginAPIAction keeps the begin and end calls paired, since endAPIAction
		// only runs in the finally block below.
		if(!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			Component c = links.getMasterComponent();
			Version version = c.getVersion();
			// Exceptions are logged here and control then falls through the finally block to the
			// return false at the end.
			try {
				API api = new API("AARD082G3");	
				ArrayList<APIParameter> p = new ArrayList<APIParameter>();
				p.add(new APIParameter("IAP",c.getApplicationCode()));
				// The component name is trimmed and converted with convertToCCSID37, as it is
				// everywhere a name is sent to the host or matched in a table.
				p.add(new APIParameter("CPS",UnicodeConverter.convertToCCSID37(c.getName().trim())));
				p.add(new APIParameter("TYP",c.getSourceType()));
				// Picks the VER value: an explicit version number is sent as is; with no version
				// (*NONE or empty) the cross-reference level is used when it is set, otherwise
				// *LASTPRD. Example: version "" and cross-reference level "" give VER=*LASTPRD.
				// fve is 1 in all three branches.
				if((version.getVersionNumber().equals("*NONE")) || (version.getVersionNumber().equals(""))) {
					//interrogation de dernier niveau
					if((c.getXrefLevel().equals("*NONE")) || (c.getXrefLevel().equals(""))) {
						p.add(new APIParameter("VER","*LASTPRD"));
						p.add(new APIParameter("fve","1"));
					} else {
						//Interrrogation au niveau du dernier TAG croisé
						p.add(new APIParameter("VER",c.getXrefLevel()));
						p.add(new APIParameter("fve","1"));
					}
				} else {
					//Dans le cas d'une interrogation par version on indique que le niveau de version est explicité.
					p.add(new APIParameter("VER",version.getVersionNumber()));
					p.add(new APIParameter("fve","1"));
				}
				// Sent as ilc=0 with the link listing; the attribute listing sends ile=0 instead.
				p.add(new APIParameter("ilc","0"));
				APIFile[] files = getILELinkFilesForList();
				api.addFiles(files);	
				api.addParameters(p.toArray(new APIParameter[0]));
				// 1-based position of each row in the order the program returns them, stored with
				// setLineNumber.
				int i = 1;
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while(rs.next()) {
					ILELink l = new ILELink(c);
					l.setLineNumber(i);
					l.setOrderNumber(getAPIIntValue(rs,"AARDILEF1.ILE_NORD"));
					l.setName(getAPIStringValue(rs,"AARDILEF1.ILE_JBOBJ"));
					l.setType(getAPIStringValue(rs,"AARDILEF1.ILE_CBTYPE"));
					l.setApplication(getAPIStringValue(rs,"AARDILEF1.ILE_CBAPP"));
					l.setLibrary(getAPIStringValue(rs,"AARDILEF1.ILE_JLIB"));
					// Entry point is true only for the exact value Y, the same letter that
					// fillLink and the write methods produce.
					l.setEntryPoint(getAPIStringValue(rs,"AARDILEF1.ILE_CENTRY").equals("Y"));
					l.setActionCode(getAPIStringValue(rs,"AARDILEF1.ILE_CTMAJ"));
					l.setUsed(getAPIStringValue(rs,"AARDILEF1.ILE_CUSED"));
					l.setActivation(getAPIStringValue(rs,"AARDILEF1.ILE_CACTIV"));
					// Text falls back in order MSO_CTXT, then REP_CTXT, then T82_COBTXT, each used
					// only when the one before is empty according to StringTools.isEmpty.
					String text1 = getAPIStringValue(rs,"AARMMSOF1.MSO_CTXT");
					if(StringTools.isEmpty(text1))
						text1= getAPIStringValue(rs,"AARDREPF1.REP_CTXT");
					if(StringTools.isEmpty(text1))
						text1=getAPIStringValue(rs,"AARD082F1.T82_COBTXT");
					l.setSourceVersion(getAPIStringValue(rs,"AARMMSOF1.MSO_CVER"));
					l.setObjectVersion(getAPIStringValue(rs,"AARMMOBF1.MOB_CVER"));
					// The object counts as existing only when T82_COBEXI is exactly "1".
					l.setObjectExists(getAPIStringValue(rs,"AARD082F1.T82_COBEXI").equals("1"));
					l.setText(text1);
					// This record number is what link_update and link_delete later put in their
					// rrn condition.
					l.setRecordNumber(getAPIIntValue(rs,"AARD082F1.T82_NBRCD"));
					l.setLockedInVersion(!getAPIStringValue(rs, "AARMLCKF1.LCK_CVER").equals(""));
					l.setSourceType(getAPIStringValue(rs,"AARDREPF1.REP_CTYPE"));
					links.add(l);
					i++;
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 1);
			}
		} finally {
			// The result set is closed before endAPIAction, on the success, exception and
			// early-return paths alike.
			if(rs != null) rs.close();
			endAPIAction();
		}
		return false;
	}
	
	
	/**
	 * Same flow as getLinks with the attribute file list: one ILEAttribut per row, numbered from 1
	 * and appended to attributs; true on a successful call even with no rows, false when not
	 * connected or on any exception.
	 */
	public boolean getAttributs(ILEAttributs attributs) {
		if(!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			Component c = attributs.getMasterComponent();
			Version version = c.getVersion();
			try {
				API api = new API("AARD082G3");	
				ArrayList<APIParameter> p = new ArrayList<APIParameter>();
				p.add(new APIParameter("IAP",c.getApplicationCode()));
				p.add(new APIParameter("CPS",UnicodeConverter.convertToCCSID37(c.getName().trim())));
				p.add(new APIParameter("TYP",c.getSourceType()));
				p.add(new APIParameter("VER",version.getVersionNumber()));
				// A *NONE version is sent as *LASTPRD with fve=1; any other version number, empty
				// included, is sent as is with fve=0.
				if(version.getVersionNumber().equals("*NONE")) {
					p.add(new APIParameter("VER","*LASTPRD"));
					p.add(new APIParameter("fve","1"));
				} else {
					p.add(new APIParameter("VER",version.getVersionNumber()));
					p.add(new APIParameter("fve","0"));
				}
				p.add(new APIParameter("ile","0"));
				APIFile[] files = getILEAttributFilesForList();
				api.addFiles(files);	
				api.addParameters(p.toArray(new APIParameter[0]));
				// The number given here is what attribut_read later matches on, so an attribute is
				// identified only by its position in this listing.
				int i = 1;
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while(rs.next()) {
					ILEAttribut a = new ILEAttribut(c);
					a.setLineNumber(i);
					a.setOrderNumber(getAPIIntValue(rs,"AARDILCF1.ILC_NBORD"));
					a.setType(getAPIStringValue(rs,"AARDILCF1.ILC_CBATY"));
					a.setValue(getAPIStringValue(rs,"AARDILCF1.ILC_UBATR"));
					a.setActionCode(getAPIStringValue(rs,"AARDILCF1.ILC_CBTMAJ"));
					a.setRecordNumber(getAPIIntValue(rs,"AARD082F1.T82_NBRCD"));
					attributs.add(a);
					i++;
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 1);
			}
		} finally {
			if(rs != null) rs.close();
			endAPIAction();
		}
		return false;
	}
	
    
    
    /**
     * Writes the key of the master component and the link's values into the AARDILEF1 input
     * record; the name and library are trimmed and converted as in link_add, and the entry point
     * flag becomes Y or N.
     */
    private void fillLink(APIFile file,ILELink l) {
		Component c = l.getMasterComponent();
    	file.getFieldByName("ILE_CAPP").setValue(c.getApplicationCode());
		file.getFieldByName("ILE_CENV").setValue("0");
		file.getFieldByName("ILE_JOBJ").setValue(UnicodeConverter.convertToCCSID37(c.getName().trim()));		
		file.getFieldByName("ILE_CTYPE").setValue(c.getSourceType());
		file.getFieldByName("ILE_CVER").setValue(c.getVersion().getVersionNumber());
		file.getFieldByName("ILE_NORD").setValueInt(l.getOrderNumber());
		file.getFieldByName("ILE_JBOBJ").setValue(UnicodeConverter.convertToCCSID37(l.getName().trim()));
		file.getFieldByName("ILE_CBTYPE").setValue(l.getType());
		file.getFieldByName("ILE_CBAPP").setValue(l.getApplication());
		file.getFieldByName("ILE_JLIB").setValue(UnicodeConverter.convertToCCSID37(l.getLibrary().trim()));
		file.getFieldByName("ILE_CENTRY").setValue(l.isEntryPoint()?"Y":"N");
		file.getFieldByName("ILE_CACTIV").setValue(l.getActivation());
		file.getFieldByName("ILE_CTMAJ").setValue(l.getActionCode());
    }

	/**
	 * Asks AARD082G4 to check one link with action CHKILE. Returns true when no row comes back, or
	 * when a row comes back without a level-one message, in which case the link takes the returned
	 * name, application, library, existence flag and text. Returns false when a message was stored
	 * on the link, when not connected, or on an exception.
	 */
	public boolean getCheckLink(ILELink link) {
		if(!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new UnitaryAPI("AARD082G4");	
				APIParameter[] parameters = new APIParameter[1];
				parameters[0] = new APIParameter("ACT", "CHKILE");
				APIFile[] files = getILELinkFilesForUpdate();		
				api.addFiles(files);
				api.addParameters(parameters);
				// fillLink runs only when AARDILEF1 is found among the files just added; otherwise
				// the program is called with that record left unfilled.
				APIFile file = api.getFileByName("AARDILEF1");
				if(file != null) {
					fillLink(file,link);
				}
				
				Program program = new Program(iSeries, api);
				rs = program.execute();
				// Only the first returned row is examined.
				if(rs.next()) {
					if(monitorErrorMessage(rs,link)) {
						link.setName(getAPIStringValue(rs,"AARDILEF1.ILE_JBOBJ"));
						link.setApplication(getAPIStringValue(rs,"AARDILEF1.ILE_CBAPP"));
						link.setLibrary(getAPIStringValue(rs,"AARDILEF1.ILE_JLIB"));
						link.setObjectExists(getAPIStringValue(rs,"AARD082F1.T82_COBEXI").equals("1"));						
						link.setText(getAPIStringValue(rs,"AARD082F1.T82_COBTXT"));
						return true;
					}
				} else {
					return true;
				}
			} catch (Exception e) {
				MessageManager.addException(e, 1);
			}
		} finally {
			if(rs != null) rs.close();
			endAPIAction();
		}
		return false;
	}


	/**
	 * Fills the AARDILCF1 input record the way fillLink fills AARDILEF1; a null file is ignored,
	 * so the caller passes the lookup result without testing it.
	 */
	private void fillAttribut(APIFile file,ILEAttribut a) {
		if(file != null ) {
			Component c = a.getMasterComponent();
			file.getFieldByName("ILC_CAPP").setValue(c.getApplicationCode());
			file.getFieldByName("ILC_CENV").setValue("0");
			file.getFieldByName("ILC_JOBJ").setValue(UnicodeConverter.convertToCCSID37(c.getName().trim()));
			file.getFieldByName("ILC_CTYPE").setValue(c.getSourceType());
			file.getFieldByName("ILC_CVER").setValue(c.getVersion().getVersionNumber());
			file.getFieldByName("ILC_NBORD").setValueInt(a.getOrderNumber());
			file.getFieldByName("ILC_CBATY").setValue(a.getType());
			file.getFieldByName("ILC_UBATR").setValue(a.getValue());
			file.getFieldByName("ILC_CBTMAJ").setValue(a.getActionCode());
		}	
	}


	/**
	 * Checks one attribute with action CHKILC. The result is monitorErrorMessage's verdict when a
	 * row comes back and true when none does; unlike getCheckLink, no returned values are copied
	 * back onto the attribute.
	 */
	public boolean getCheckAttribut(ILEAttribut attribut) {
		if(!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new UnitaryAPI("AARD082G4");
				api.addParameters(new APIParameter("ACT", "CHKILC"));
				api.addFiles(getILEAttributFilesForUpdate());
				fillAttribut(api.getFileByName("AARDILCF1"),attribut);
				
				Program program = new Program(iSeries, api);
				rs = program.execute();
				if(rs.next()) {
					return monitorErrorMessage(rs,attribut);
				} else {
					return true;
				}
			} catch (Exception e) {
				MessageManager.addException(e, 1);
			}
		} finally {
			if(rs != null) rs.close();
			endAPIAction();
		}
		return false;
	}	

	/**
	 * Inserts a link row written as SQL text: the 13 data values follow the column list in order,
	 * string values pass through StringTools.quotedString, and the order number is written
	 * unquoted. The creation and update audit groups both receive the current timestamp, user,
	 * PROGRAM and job identifiers.
	 */
	public boolean link_add(ILELink link){
		if(!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");
		Component c = link.getMasterComponent();
		query.append("INSERT INTO ").append(qualifiedFile("AARDILEF1"));
		query.append(" (ILE_CAPP,ILE_CENV,ILE_JOBJ,ILE_CTYPE,ILE_CVER,");
		query.append("ILE_NORD,ILE_JBOBJ,ILE_CBTYPE,ILE_CBAPP,");
		query.append("ILE_JLIB,ILE_CENTRY,ILE_CTMAJ,");
		query.append("ILE_CACTIV,");
		query.append("ILE_TCRTT,ILE_JCRTUS,ILE_JCRTPG,ILE_JCJNAM,ILE_JCJUSR,ILE_JCJNBR,")
		.append("ILE_TUPDT,ILE_JUPDUS,ILE_JUPDPG,ILE_JUJNAM,ILE_JUJUSR,ILE_JUJNBR");
		query.append(") VALUES (");
		query.append('\'').append(StringTools.quotedString(c.getApplicationCode())).append("', ");
		query.append("'*NONE', ");
		query.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("', ");
		query.append('\'').append(StringTools.quotedString(c.getSourceType())).append("', ");
		query.append('\'').append(StringTools.quotedString(c.getVersion().getVersionNumber())).append("', ");
		query.append(link.getOrderNumber()).append(", ");
		// Link name and library are trimmed and converted with convertToCCSID37 before quoting,
		// matching how getLinks and fillLink handle them.
		query.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(link.getName().trim()))).append("', ");
		query.append('\'').append(StringTools.quotedString(link.getType())).append("', ");
		query.append('\'').append(StringTools.quotedString(link.getApplication())).append("', ");
		query.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(link.getLibrary().trim()))).append("', ");
		query.append('\'').append(link.isEntryPoint()?"Y":"N").append("', ");
		query.append('\'').append(StringTools.quotedString(link.getActionCode())).append("', ");
		query.append('\'').append(StringTools.quotedString(link.getActivation())).append("', ");
		// Creation audit group in the order timestamp, user, program, job name, job user, job
		// number, matching ILE_TCRTT to ILE_JCJNBR; the next six values repeat the same sources
		// for ILE_TUPDT to ILE_JUJNBR.
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");		
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');
		return executeArcadSql(query.toString());
	}
	
	
	/**
	 * Same construction as link_add for an attribute: nine data values in column order, the order
	 * number unquoted, then the creation and update audit groups filled from the parent
	 * connection.
	 */
	public boolean attribut_add(ILEAttribut attribut){
		if(!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");
		Component c = attribut.getMasterComponent();
		query.append("INSERT INTO ").append(qualifiedFile("AARDILCF1"));
		query.append(" (ILC_CAPP,ILC_CENV,ILC_JOBJ,ILC_CTYPE,ILC_CVER,ILC_NBORD,ILC_CBATY,ILC_UBATR,ILC_CBTMAJ, ");
		query.append("ILC_TCRTT,ILC_JCRTUS,ILC_JCRTPG,ILC_JCJNAM,ILC_JCJUSR,ILC_JCJNBR,")
		.append("ILC_TUPDT,ILC_JUPDUS,ILC_JUPDPG,ILC_JUJNAM,ILC_JUJUSR,ILC_JUJNBR");
		query.append(") VALUES (");
		query.append('\'').append(StringTools.quotedString(c.getApplicationCode())).append("', ");
		query.append("'*NONE', ");
		query.append('\'').append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("', ");
		query.append('\'').append(StringTools.quotedString(c.getSourceType())).append("', ");
		query.append('\'').append(StringTools.quotedString(c.getVersion().getVersionNumber())).append("', ");
		query.append(attribut.getOrderNumber()).append(", ");
		query.append('\'').append(StringTools.quotedString(attribut.getType())).append("', ");
		query.append('\'').append(StringTools.quotedString(attribut.getValue())).append("', ");
		query.append('\'').append(StringTools.quotedString(attribut.getActionCode())).append("', ");
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append("', ");
		query.append('\'').append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append('\'').append(getParent().getConnection().getUserId()).append("', ");		
		query.append('\'').append(PROGRAM).append("', ");
		query.append('\'').append(getParent().getConnection().getJobName()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobUser()).append("', ");
		query.append('\'').append(getParent().getConnection().getJobNumber()).append('\'');
		query.append(')');
		return executeArcadSql(query.toString());
	}
	

	/**
	 * Rewrites the data columns and the update audit columns of the attribute row at its relative
	 * record number, leaving the creation audit columns untouched. A null attribute or a record
	 * number of -1 returns false before any SQL is built, and both tests come before the
	 * connection check.
	 */
	public boolean attribut_update(ILEAttribut attribut){
		if(attribut==null) return false;
		if(attribut.getRecordNumber()==-1) return false;
		if(!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");
		query.append("UPDATE ").append(qualifiedFile("AARDILCF1"));
		// The alias gives rrn() a correlation name for the row of this table.
		query.append(" as AARDILCF1_ALIAS SET ");
		query.append("ILC_NBORD = ").append(attribut.getOrderNumber()).append(", ");
		query.append("ILC_CBATY = '").append(StringTools.quotedString(attribut.getType())).append("', ");
		query.append("ILC_UBATR = '").append(StringTools.quotedString(attribut.getValue())).append("', ");
		query.append("ILC_CBTMAJ = '").append(StringTools.quotedString(attribut.getActionCode())).append("' ");
		query.append(", ").append("ILC_TUPDT = '")
		.append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append("ILC_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		query.append("ILC_JUPDPG = '").append(PROGRAM).append("', ");
		query.append("ILC_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		query.append("ILC_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		query.append("ILC_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		// The row is chosen only by the record number from the listing; the key columns are
		// neither rewritten nor tested.
		query.append("WHERE rrn(AARDILCF1_ALIAS)=").append(attribut.getRecordNumber());
		return executeArcadSql(query.toString());
	}


	/**
	 * Same pattern as attribut_update for a link: the name and library are trimmed and converted
	 * as in link_add, creation audit columns are kept, and the row is chosen by the record number
	 * that getLinks took from T82_NBRCD.
	 */
	public boolean link_update(ILELink link){
		if(link==null) return false;
		if(link.getRecordNumber()==-1) return false;
		if(!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");
		query.append("UPDATE ").append(qualifiedFile("AARDILEF1"));
		query.append(" as AARDILEF1_ALIAS SET ");
		query.append("ILE_NORD = ").append(link.getOrderNumber()).append(", ");
		query.append("ILE_JBOBJ = '").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(link.getName().trim()))).append("', ");
		query.append("ILE_CBTYPE = '").append(StringTools.quotedString(link.getType())).append("', ");
		query.append("ILE_CBAPP = '").append(StringTools.quotedString(link.getApplication())).append("', ");
		query.append("ILE_JLIB = '").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(link.getLibrary().trim()))).append("', ");
		query.append("ILE_CENTRY = '").append(link.isEntryPoint()?"Y":"N").append("', ");
		query.append("ILE_CTMAJ = '").append(StringTools.quotedString(link.getActionCode())).append("', ");		
		query.append("ILE_CACTIV = '").append(StringTools.quotedString(link.getActivation())).append("' ");
		query.append(", ").append("ILE_TUPDT = '")
									   .append(DateFormats.timestampFormat(new Date())).append("', ");
		query.append("ILE_JUPDUS = '").append(getParent().getConnection().getUserId()).append("', ");
		query.append("ILE_JUPDPG = '").append(PROGRAM).append("', ");
		query.append("ILE_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		query.append("ILE_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		query.append("ILE_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		query.append("WHERE rrn(AARDILEF1_ALIAS)=").append(link.getRecordNumber());
		return executeArcadSql(query.toString());
	}


	/**
	 * Deletes the single link row at its relative record number; a null link or a record number of
	 * -1 returns false before any SQL.
	 */
	public boolean link_delete(ILELink link){
		if(link==null) return false;
		if(link.getRecordNumber()==-1) return false;
		if(!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");
		query.append("DELETE FROM ").append(qualifiedFile("AARDILEF1")); 
		query.append(" as AARDILEF1_ALIAS ");
		query.append("WHERE rrn(AARDILEF1_ALIAS)=").append(link.getRecordNumber());
		return executeArcadSql(query.toString());
	}

	
	/**
	 * Deletes the attribute row at the attribute's relative record number; only the connection is
	 * tested before the statement is built.
	 */
	public boolean attribut_delete(ILEAttribut attribut){
		if(!IsConnected()) return false;
		StringBuilder query = new StringBuilder("");		
		query.append("DELETE FROM ").append(qualifiedFile("AARDILCF1")); 
		query.append(" as AARDILCF1_ALIAS ");
		query.append("WHERE rrn(AARDILCF1_ALIAS)=").append(attribut.getRecordNumber());
		return executeArcadSql(query.toString());
	}
	
	/**
	 * Reloads every attribute of the master component through populate and copies type, value,
	 * action code and record number from the first one whose line number equals this attribute's.
	 * Returns false when populate fails or no line number matches.
	 */
	public boolean attribut_read(ILEAttribut attribut) {
		boolean found = false;
		ILEAttributs attrs = new ILEAttributs(attribut.getMasterComponent());
		if(attrs.populate())
			for(int i = 0; i < attrs.count(); i++){
				ILEAttribut ar = (ILEAttribut)attrs.items(i);
				if(ar.getLineNumber()==attribut.getLineNumber()){
					attribut.setType(ar.getType());
					attribut.setValue(ar.getValue());
					attribut.setActionCode(ar.getActionCode());
					attribut.setRecordNumber(ar.getRecordNumber());
					found = true;
					break;
				}
			}
		return found;
	}
	
	/**
	 * Reloads the links of the master component and copies, through assignTo, the first one whose
	 * name, type and action code all match this link's ignoring case. Returns false when populate
	 * fails or nothing matches.
	 */
	public boolean link_read(ILELink link) {
		boolean found = false;
		ILELinks links = new ILELinks(link.getMasterComponent());
		if(links.populate())
			for(int i = 0; i < links.count(); i++){
				ILELink l = (ILELink)links.items(i);
				if(l.getName().equalsIgnoreCase(link.getName()) &&
				   l.getType().equalsIgnoreCase(link.getType()) &&
				   l.getActionCode().equalsIgnoreCase(link.getActionCode())){
					l.assignTo(link);
					found = true;
					break;
				}
			}
		return found;
	}

	/**
	 * Uncached read: the module and the prototype are read directly rather than through the
	 * caches.
	 */
	public boolean read(ILEProcedure procedure, Version queryLevel) {
		return read(procedure, queryLevel, false);
	}

	/**
	 * Prepares and reads the module of a procedure at the given query level. The selected version
	 * is settled first, before the module's version is changed below, so that
	 * getProcedureParameters later has a version to filter on. The module is then given version
	 * *NONE, the query level as interrogation level and source type *, and read directly or
	 * through modulesCache.
	 */
	private void readModule(ILEProcedure procedure, Version queryLevel, boolean cachedRead) {
		String selectedVersion = procedure.getSelectedPrcVersion();
		// A null or *NONE selected version takes the procedure's own version number; any other
		// selection is kept.
		if (selectedVersion == null || selectedVersion.equals("*NONE")){
			procedure.setSelectedPrcVersion(procedure.getVersion().getVersionNumber());
		}
		Component module = procedure.getModule();
		Version moduleVersion = module.getVersion();
		moduleVersion.setVersionNumber("*NONE");
		moduleVersion.setInterrogationLevel(queryLevel.getVersionNumber());
		module.setSourceType("*");
		if (cachedRead) {
			// On a cache hit assignTo overwrites this module from the cached copy, so the current
			// procedure's name and external name are set on it again afterwards; a miss does not
			// set them again.
			if(readModuleFromCache(module)) {
				module.setProcedureName(procedure.getName());
				module.setExternalProcedureName(procedure.getExternalName());	
			}
		} else
			module.read();
	}

	/**
	 * Builds one ILEProcedure from a row of the getProcedures join: procedure columns come from
	 * AARDPRCF1, the description from AARDPRTF1 and the prototype data, when present, from
	 * AARDFPRF1. The same Version object v, built from PRC_CVER without trimming, is given to the
	 * procedure, its exporting program and its module, each with the application linked to that
	 * version.
	 */
	ILEProcedure createAndFillProcedure(BasicResultSetInterface rs, Version queryLevel) throws SQLException {
		ILEProcedure procedure = new ILEProcedure();
		String versionNumber = nullStringWithoutTriming(rs.getString("AARDPRCF1.PRC_CVER"));
		Version v = new Version(queryLevel.getEnvironment(), versionNumber);
		procedure.setId(rs.getInt("AARDPRCF1.PRC_IPRC"));
		procedure.setVersion(v);
		procedure.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("AARDPRCF1.PRC_JNAMEL"))));
		procedure.setExternalName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("AARDPRCF1.PRC_JNAMEX"))));
		procedure.setOccurence(rs.getInt("AARDPRCF1.PRC_NOCC"));
		procedure.getExportingProgram().setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("AARDPRCF1.PRC_JSRVPG"))));
		procedure.getExportingProgram().setApplicationCode(v.getLinkedApplication().getCode());
		procedure.getExportingProgram().setVersion(v);
		Component module = procedure.getModule();
		module.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("AARDPRCF1.PRC_JMODUL"))));
		module.setApplicationCode(v.getLinkedApplication().getCode());
		module.setObjectType("*MODULE");
		module.setVersion(v);
		module.setProcedureName(procedure.getName());
		module.setExternalProcedureName(procedure.getExternalName());	
		procedure.setDescription(nullString(rs.getString("AARDPRCF1.PRC_CTXT")));
		procedure.setKeyword1(nullString(rs.getString("AARDPRCF1.PRC_CKWD1")));
		procedure.setKeyword2(nullString(rs.getString("AARDPRCF1.PRC_CKWD2")));
		procedure.setKeyword3(nullString(rs.getString("AARDPRCF1.PRC_CKWD3")));
		procedure.setKeyword4(nullString(rs.getString("AARDPRCF1.PRC_CKWD4")));
		procedure.setLastModified(nullString(rs.getString("AARDPRCF1.PRC_TUPDT")));
		int parmNumber;
		// When reading PRT_NPARM fails, for example on a result set without that column, the catch
		// sets 0, which leaves the functional description empty below.
		try {
			//dans le cas d'un rajout sur une gestion de PTF à la volé.
			parmNumber = rs.getInt("AARDPRTF1.PRT_NPARM");
		} catch (Exception e) {
			parmNumber = 0;
		}
		// Only a row for parameter number -1 carries the procedure's own description. Example: a
		// joined row with PRT_NPARM 2, or no joined row (getInt gives 0 for SQL null), sets an
		// empty description.
		if(parmNumber == -1) {
			procedure.setFunctionalDescription(rs.getString("AARDPRTF1.PRT_CTXT").trim());
		} else {
			procedure.setFunctionalDescription("");
		}
		
		// The module is read through the cache at the procedure's own version v rather than at the
		// caller's query level.
		readModule(procedure, v, true);
		// A null FPR_CPTTYP, as when the left outer join matched no AARDFPRF1 row, flags the
		// procedure as not existing and skips the prototype read.
		String sourceType = rs.getString("AARDFPRF1.FPR_CPTTYP");
		if (sourceType == null) {
			procedure.setProcedureExists(false);
		} else {
			fillProcedure(procedure, v, true, rs);
		}
		
		return procedure;
	}

	/**
	 * Fills the cross-reference part of a procedure from an AARDFPRF1 row, read by unqualified
	 * column names. FPR_NPROC becomes the internal number that getProcedureParameters filters on.
	 */
	private void fillProcedure(ILEProcedure procedure, Version queryLevel, boolean cachedRead, BasicResultSetInterface rs) throws SQLException {
		procedure.setInternalNumber(rs.getInt("FPR_NPROC"));
		String versionNumber = rs.getString("FPR_CVER");
		Version v = new Version(queryLevel.getEnvironment(), versionNumber);
		// The prototype is read at version *NONE with the caller's version as interrogation level;
		// only after that read are the module, prototype and procedure given the version built
		// from FPR_CVER.
		Component prototype = procedure.getPrototype();
		prototype.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPR_JPTOBJ"))));
		prototype.setApplicationCode(v.getLinkedApplication().getCode());
		prototype.setSourceType(nullString(rs.getString("FPR_CPTTYP")));
		prototype.setVersion(procedure.getVersion());
		prototype.getVersion().setVersionNumber("*NONE");
		prototype.getVersion().setInterrogationLevel(queryLevel.getVersionNumber());
		procedure.getPrototype().setObjectType("*");
		if (cachedRead)
			readPrototypeFromCache(prototype);
		else 
			prototype.read();
		procedure.getModule().setVersion(v);
		prototype.setVersion(v);
		procedure.setVersion(v);
		// readProcedureDescription replaces the functional description only when a -1 description
		// row exists; otherwise the value set before this call stays.
		readProcedureDescription(procedure);
		procedure.setProcedureExists(true);
	}
	
	/**
	 * The trailing space separates this list from the FROM clause that both read and getProcedures
	 * append directly after it.
	 */
	final static String XREF_PROCEDURE_FIELD_LIST = 
		"FPR_JNAMEI,FPR_CVER,FPR_NPROC,FPR_JPTOBJ,FPR_CPTTYP ";
	
	/**
	 * Looks up the definition row of one procedure in AARDFPRF1 and fills the procedure from it,
	 * or marks it as not existing. Returns true in both cases, and false only when not connected
	 * or on an SQLException, which is logged.
	 */
	public boolean read(ILEProcedure procedure, Version queryLevel, final boolean cachedRead) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected()) return false;
		BasicResultSet rs = null;
		
		try {
			//Préparation de l'interrogation
			sql.append("SELECT ")
			.append(XREF_PROCEDURE_FIELD_LIST);
			// Selects from AARDFPRF1 alone, so fillProcedure gets the unqualified FPR columns it
			// reads.
			sql.append("FROM AARDFPRF1 ");
			sql.append("WHERE FPR_CAPP = ? ");
			sql.append("AND FPR_JOBJ = ? ");
			sql.append("AND FPR_CTYPE = ? ");
			sql.append("AND FPR_JNAMEI = ? ");
			// With a query level of *NONE every version qualifies; otherwise only versions not
			// above it, and with the descending order and the first-row fetch the highest such
			// version wins. Example: rows at 010, 020 and 030 with level 025 return the 020 row.
			sql.append("AND (? = '*NONE' Or FPR_CVER <= ?) ");
			sql.append("ORDER BY FPR_JNAMEI, FPR_CVER desc ");
			sql.append("Fetch first row only FOR READ ONLY");
			
			//Lecture du contenu et affectation au composant.
			PreparedStatement read_procedure_statement = ArcadConnection.getDefault().prepareStatement("read_procedures", sql.toString());
			// readModule runs before the binds, because parameters 2 and 3 take the module's name
			// and source type as they stand after it has been prepared and read.
			readModule(procedure, queryLevel, cachedRead);
			read_procedure_statement.setString(1, queryLevel.getLinkedApplication().getCode().trim());
			read_procedure_statement.setString(2, UnicodeConverter.convertToCCSID37(procedure.getModule().getName().trim()));
			read_procedure_statement.setString(3, procedure.getModule().getSourceType());						
			// The procedure is matched on its external name against FPR_JNAMEI, trimmed and
			// converted like the other stored names.
			read_procedure_statement.setString(4, UnicodeConverter.convertToCCSID37(procedure.getExternalName().trim()));
			// Parameters 5 and 6 both receive the query level: the first for the *NONE test, the
			// second for the version comparison.
			read_procedure_statement.setString(5, queryLevel.getVersionNumber());
			read_procedure_statement.setString(6, queryLevel.getVersionNumber());
			rs = new BasicResultSet(read_procedure_statement.executeQuery());
			if (rs.next()) {
				fillProcedure(procedure, queryLevel, cachedRead, rs);
			} else {
				procedure.setProcedureExists(false);
			}
		} catch (SQLException e) {
			MessageManager.addAndPrintException(e);
			return false;
		} finally {
			closeSqlObjects(rs);
		}
		return true;
	}
	
	/**
	 * Loads the parameters of the procedure set on parameters, ordered by FPS_NPARM, and appends
	 * one ILEProcedureParameter per row. It relies on values from an earlier read: the selected
	 * version, the module name and the internal number set by fillProcedure. Returns true after
	 * all rows, false when not connected or on an SQLException.
	 */
	public boolean getProcedureParameters(ILEProcedureParameters parameters) {
		StringBuilder sql = new StringBuilder();
		if(!IsConnected()) return false;
		Statement select = null;
		ResultSet rs = null;
		try {
			// Uses the JDBC connection of the parent directly, with its metadata passed to
			// qualifiedFile, instead of the prepared statements of the default connection.
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			ILEProcedure proc = parameters.getParentProcedure();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARDFPSF1 "));
			sql.append("WHERE FPS_CAPP='").append(StringTools.quotedString(proc.getVersion().getLinkedApplication().getCode())).append("' ");
			sql.append(" AND FPS_CVER='").append(StringTools.quotedString(proc.getSelectedPrcVersion())).append("' ");
			sql.append(" AND  FPS_JOBJ='").append(StringTools.quotedString(UnicodeConverter.convertToCCSID37(proc.getModule().getName().trim()))).append("' ");
			sql.append("AND FPS_NPROC=").append(proc.getInternalNumber()).append(' ');
			sql.append("ORDER BY FPS_NPARM ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			rs = select.executeQuery(sql.toString());
			while(rs.next()) {
				ILEProcedureParameter param = new ILEProcedureParameter();				
				param.setNumber(rs.getInt("FPS_NPARM"));
				param.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPS_JPRMNA"))));
				param.setDataType(nullString(rs.getString("FPS_CFLDTY")));
				param.setDataLength(rs.getInt("FPS_NLEN"));
				param.setDecimalNumber(rs.getInt("FPS_NDEC"));
				// Flag columns become true only for the exact value "1"; any other value, or null
				// after nullString, gives false.
				param.setVarLength(nullString(rs.getString("FPS_CVARLN")).equals("1"));
				param.setOccurence(rs.getInt("FPS_NOCC"));
				param.setNullAllowed(nullString(rs.getString("FPS_CALWNU")).equals("1"));
				param.setNoPass(nullString(rs.getString("FPS_CNOPAS")).equals("1"));
				param.setOmit(nullString(rs.getString("FPS_COMIT")).equals("1"));
				param.setMode(nullString(rs.getString("FPS_CMODE")));
				param.setFieldLinked(nullString(rs.getString("FPS_CLIKE")).equals("1"));
				param.setFieldName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPS_JLIKFL"))));
				param.setFieldProcedure(nullString(rs.getString("FPS_NLIKPR")));
				param.setPrototypeSourceSequenceBegin(nullString(rs.getString("FPS_CPTLG1")));
				param.setPrototypeSourceSequenceEnd(nullString(rs.getString("FPS_CPTLG2")));
				param.setDefinitionSourceSequenceBegin(nullString(rs.getString("FPS_CPILG1")));
				param.setDefinitionSourceSequenceEnd(nullString(rs.getString("FPS_CPILG2")));
				param.setParentProcedure(proc);
				// Descrption de paramètre
				readParameterDescription(param);
				parameters.add(param);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			// Result set and statement are both closed here, on the success and failure paths
			// alike.
			closeSqlObjects(rs);
			closeSqlObjects(select);
			
		}
		return false;
	}
	
	
	/**
	 * Reads the procedure's own description, stored in AARDPRTF1 under parameter number -1.
	 * Returns false when not connected, when no row exists or on an SQLException;
	 * updateProcedureDescription relies on that false result to choose an insert.
	 */
	public boolean readProcedureDescription(ILEProcedure procedure) {
		if (!IsConnected()) return false;
		try {
			String value = readParameterDescription(procedure.getId(), -1);
			if (value == null) return false;
			procedure.setFunctionalDescription(value);
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, "readProcedureDescription");
			return false;
		}
	}
	
	/**
	 * Reads one parameter's description and records in the noDescription flag whether a row was
	 * found, which updateParameterDescription uses to choose between insert and update. A
	 * parameter without a parent procedure returns true without reading.
	 */
	public boolean readParameterDescription(ILEProcedureParameter parameter) {
		if (!IsConnected()) return false;
		try {
			ILEProcedure procedure = parameter.getParentProcedure();
			if (procedure == null) return true;
			String value = readParameterDescription(procedure.getId(), parameter.getNumber());
			if (value != null) {
				parameter.setNoDescription(false);
				parameter.setFunctionalDescription(value );
			} else {
				parameter.setNoDescription(true);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, "readParameterDescription");
			return false;
		}
	}

	/**
	 * Concatenates PRT_CTXT of every matching row in result order, replacing each carriage return
	 * with a line feed, so text held in several rows comes back as one string. Returns null when
	 * no row matches, which callers treat as no description, while a stored empty text gives an
	 * empty string. Any exception is logged here and also yields null.
	 */
	private String readParameterDescription(int procedureId, int parameterNumber) throws SQLException {
		StringBuilder sb = null;
		ResultSet rs = null;
		try {
			StringBuilder sql = new StringBuilder("SELECT PRT_CTXT ");
			sql.append("FROM AARDPRTF1 ");
			sql.append("WHERE PRT_IPRC = ? ");
			sql.append("AND PRT_NPARM = ? ");
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			// The statement comes from the default connection under the key
			// readParameterDescription; only its result set is closed in finally.
			PreparedStatement parameter_description_statement = ArcadConnection.getDefault().prepareStatement("readParameterDescription", sql.toString());
			parameter_description_statement.setInt(1, procedureId);
			parameter_description_statement.setInt(2, parameterNumber);
			rs = parameter_description_statement.executeQuery();
			while (rs.next()) {
				// The builder is created on the first row only, which is what separates a missing
				// row (null) from an empty text.
				if (sb == null)
					sb = new StringBuilder();
				sb.append(StringTools.substitute(nullString(rs.getString("PRT_CTXT")),"\r","\n"));
			}
			return sb != null ? sb.toString() : null;
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
			return null;
		} finally {
			closeSqlObjects(rs);
		}
	}
	
	/**
	 * Stores a parameter's description: line feeds are removed from the text, the existing row is
	 * updated or a new one inserted, and the parameter keeps the text as it was given. Returns
	 * false when not connected or when the parameter has no parent procedure.
	 */
	public boolean updateParameterDescription(ILEProcedureParameter parameter) {
		if (!IsConnected()) return false;
		if (parameter.getParentProcedure() != null) {
			String newValue = parameter.getFunctionalDescription(); 
			// Example: "first\nsecond" is stored as "firstsecond"; the read side only turns
			// carriage returns into line feeds.
			String descriptif = StringTools.substitute(newValue, "\n", "");
			// This read overwrites the parameter's functional description when a row exists, which
			// is why the new text was saved in newValue beforehand and is set back before the
			// statement runs.
			readParameterDescription(parameter);
			String sql = null;
			// No row found means an insert filling both audit groups; otherwise only the text and
			// the update audit columns change.
			if (parameter.hasNoDescription()) {
	            sql = "INSERT INTO AARDPRTF1 (PRT_IPRC,PRT_NPARM,PRT_CTXT,PRT_TCRTT," +
                "PRT_JCRTUS,PRT_JCRTPG,PRT_JCJNAM,PRT_JCJUSR,PRT_JCJNBR,PRT_TUPDT," +
                "PRT_JUPDUS,PRT_JUPDPG,PRT_JUJNAM,PRT_JUJUSR,PRT_JUJNBR) VALUES " +
                "(%1, %3, %2, '%4', '%5', '%6', '%7', '%8', '%9', '%10', '%11', '%12', '%13', '%14', '%15')";
                
			} else {
				sql = UPDATE_ARDPRTF1;
			}
			// The two-digit markers are substituted before %1 to %9, because replacing %1 first
			// would also rewrite the start of %10 to %15: with procedure id 42, %10 would become
			// 420. Each template holds only the markers of its own kind, so the rest find nothing
			// to replace.
			sql=StringTools.substitute(sql,"%10", DateFormats.timestampFormat(new Date()));
			sql=StringTools.substitute(sql,"%11",getParent().getConnection().getUserId());
			sql=StringTools.substitute(sql,"%12",PROGRAM);
			sql=StringTools.substitute(sql,"%13",getParent().getConnection().getJobName());
			sql=StringTools.substitute(sql,"%14",getParent().getConnection().getJobUser());
			sql=StringTools.substitute(sql,"%15",getParent().getConnection().getJobNumber());
			sql=StringTools.substitute(sql,"%20", DateFormats.timestampFormat(new Date()));
			sql=StringTools.substitute(sql,"%21",getParent().getConnection().getUserId());
			sql=StringTools.substitute(sql,"%22",PROGRAM);
			sql=StringTools.substitute(sql,"%23",getParent().getConnection().getJobName());
			sql=StringTools.substitute(sql,"%24",getParent().getConnection().getJobUser());
			sql=StringTools.substitute(sql,"%25",getParent().getConnection().getJobNumber());
			sql=StringTools.substitute(sql,"%1", String.valueOf(parameter.getParentProcedure().getId()));
			// %2 receives the text already escaped by quotedString and wrapped in quotes, which is
			// why the templates leave that marker unquoted.
			sql=StringTools.substitute(sql,"%2",new StringBuilder("'").append(StringTools.quotedString(descriptif)).append("'").toString());
			sql=StringTools.substitute(sql,"%3", String.valueOf(parameter.getNumber()));
			sql=StringTools.substitute(sql,"%4", DateFormats.timestampFormat(new Date()));
			sql=StringTools.substitute(sql,"%5",getParent().getConnection().getUserId());
			sql=StringTools.substitute(sql,"%6",PROGRAM);
			sql=StringTools.substitute(sql,"%7",getParent().getConnection().getJobName());
			sql=StringTools.substitute(sql,"%8",getParent().getConnection().getJobUser());
			sql=StringTools.substitute(sql,"%9",getParent().getConnection().getJobNumber());			
			parameter.setFunctionalDescription(newValue);
			return executeArcadSql(sql);
		} else {
			return false;
		}
	}
	
	/**
	 * Same flow as updateParameterDescription for the procedure's own description, with parameter
	 * number -1. readProcedureDescription decides between insert and update and also overwrites
	 * the functional description, hence newValue is captured first and set back before the
	 * statement runs.
	 */
	public boolean updateProcedureDescription(ILEProcedure procedure) {
		if (!IsConnected()) return false;
		String newValue = procedure.getFunctionalDescription(); 
		String descriptif = StringTools.substitute(newValue, "\n", "");
		String sql = null;
		if (!readProcedureDescription(procedure)) {
            sql = "INSERT INTO AARDPRTF1 (PRT_IPRC,PRT_NPARM,PRT_CTXT,PRT_TCRTT," +
            "PRT_JCRTUS,PRT_JCRTPG,PRT_JCJNAM,PRT_JCJUSR,PRT_JCJNBR,PRT_TUPDT," +
            "PRT_JUPDUS,PRT_JUPDPG,PRT_JUJNAM,PRT_JUJUSR,PRT_JUJNBR) VALUES " +
            "(%1, %3, %2, '%4', '%5', '%6', '%7', '%8', '%9', '%10', '%11', '%12', '%13', '%14', '%15')";
		} else {
			sql = UPDATE_ARDPRTF1;
		}
		// As in updateParameterDescription, the %2x and %1x markers are replaced before %1 to %9
		// so that the shorter markers cannot eat their prefixes.
		sql=StringTools.substitute(sql,"%20", DateFormats.timestampFormat(new Date()));
		sql=StringTools.substitute(sql,"%21",getParent().getConnection().getUserId());
		sql=StringTools.substitute(sql,"%22",PROGRAM);
		sql=StringTools.substitute(sql,"%23",getParent().getConnection().getJobName());
		sql=StringTools.substitute(sql,"%24",getParent().getConnection().getJobUser());
		sql=StringTools.substitute(sql,"%25",getParent().getConnection().getJobNumber());
		sql=StringTools.substitute(sql,"%10", DateFormats.timestampFormat(new Date()));
		sql=StringTools.substitute(sql,"%11",getParent().getConnection().getUserId());
		sql=StringTools.substitute(sql,"%12",PROGRAM);
		sql=StringTools.substitute(sql,"%13",getParent().getConnection().getJobName());
		sql=StringTools.substitute(sql,"%14",getParent().getConnection().getJobUser());
		sql=StringTools.substitute(sql,"%15",getParent().getConnection().getJobNumber());
		sql=StringTools.substitute(sql,"%1", String.valueOf(procedure.getId()));
		sql=StringTools.substitute(sql,"%2",new StringBuilder("'").append(StringTools.quotedString(descriptif)).append("'").toString());
		// -1 is the parameter number reserved for the procedure itself, the same value the
		// PRT_NPARM=-1 filters in getProcedures select.
		sql=StringTools.substitute(sql,"%3", String.valueOf(-1));
		sql=StringTools.substitute(sql,"%4", DateFormats.timestampFormat(new Date()));
		sql=StringTools.substitute(sql,"%5",getParent().getConnection().getUserId());
		sql=StringTools.substitute(sql,"%6",PROGRAM);
		sql=StringTools.substitute(sql,"%7",getParent().getConnection().getJobName());
		sql=StringTools.substitute(sql,"%8",getParent().getConnection().getJobUser());
		sql=StringTools.substitute(sql,"%9",getParent().getConnection().getJobNumber());			
		procedure.setFunctionalDescription(newValue);
		return executeArcadSql(sql);
	}
	/**
	 * Updates the procedure's description and four keywords in AARDPRCF1 by procedure id and
	 * stamps the update audit columns. The %2x markers go first: replacing %2 before them would
	 * turn %20 into the quoted description followed by 0.
	 */
	public boolean updateProcedureInformation(ILEProcedure procedure) {
		if (!IsConnected()) return false;
		String sql = UPDATE_ARDPRCF1;
		sql=StringTools.substitute(sql,"%20", DateFormats.timestampFormat(new Date()));
		sql=StringTools.substitute(sql,"%21",getParent().getConnection().getUserId());
		sql=StringTools.substitute(sql,"%22",PROGRAM);
		sql=StringTools.substitute(sql,"%23",getParent().getConnection().getJobName());
		sql=StringTools.substitute(sql,"%24",getParent().getConnection().getJobUser());
		sql=StringTools.substitute(sql,"%25",getParent().getConnection().getJobNumber());
		sql=StringTools.substitute(sql,"%1", String.valueOf(procedure.getId()));
		sql=StringTools.substitute(sql,"%2",new StringBuilder("'").append(StringTools.quotedString(procedure.getDescription())).append("'").toString());
		sql=StringTools.substitute(sql,"%3",new StringBuilder("'").append(StringTools.quotedString(procedure.getKeyword1())).append("'").toString());
		sql=StringTools.substitute(sql,"%4",new StringBuilder("'").append(StringTools.quotedString(procedure.getKeyword2())).append("'").toString());
		sql=StringTools.substitute(sql,"%5",new StringBuilder("'").append(StringTools.quotedString(procedure.getKeyword3())).append("'").toString());
		sql=StringTools.substitute(sql,"%6",new StringBuilder("'").append(StringTools.quotedString(procedure.getKeyword4())).append("'").toString());
		return executeArcadSql(sql);
	}

	/**
	 * Procedure columns selected by getProcedures and read back by createAndFillProcedure under
	 * qualified AARDPRCF1 names.
	 */
	final static String PROCEDURE_FIELD_LIST = 
		"PRC_IPRC,PRC_CVER,PRC_JNAMEL,PRC_JNAMEX,PRC_NOCC,PRC_JSRVPG,PRC_JMODUL,PRC_CTXT,PRC_CKWD1,PRC_CKWD2,PRC_CKWD3,PRC_CKWD4,PRC_TUPDT";
	
	/**
	 * Description columns from the AARDPRTF1 join; PRT_NPARM separates the procedure's own
	 * description (-1) from parameter descriptions.
	 */
	final static String FUNCTIONAL_PROCEDURE_FIELD_LIST = 
		"PRT_NPARM,PRT_CTXT";

	/**
	 * Searches the procedures of an application up to the query level and adds at most maxRecord
	 * of them per call. The first call builds and runs the query and keeps its result set in the
	 * search parameters; while rows remain it stays pending so the next call carries on from it,
	 * and once it is exhausted it is cleared and closed. Returns false when not connected or on an
	 * SQLException, whose log entry gets the SQL text.
	 */
	public boolean getProcedures(ILEProcedures procedures, int maxRecord, Version queryLevel) {
		if (!IsConnected()) return false;
		StringBuilder sql = new StringBuilder();
		Statement select = null;
		BasicResultSet rs = null;
		try {
			// Interrogation observant les critères de recherche.
			if (procedures.getSearchParameters().getResultSet() == null) {
				select = ArcadConnection.createStatement();
				ILEProceduresSearchParameters p = procedures.getSearchParameters();
				//On déduit les critères
				int searchOnText = SEARCH_PROCDESCRIPTION;
				// A pattern of "*" means no filter on that text, and the chain assigns one mode in
				// every case. Example: functional pattern "calc*" with parameter pattern "*"
				// selects SEARCH_PROCDESCRIPTION; both "*" selects SEARCH_NONE.
				if (!p.getFunctionalDescriptionPattern().equals("*") && p.getParamatersDescriptionPattern().equals("*")) {
					searchOnText = SEARCH_PROCDESCRIPTION;
				} else if (!p.getFunctionalDescriptionPattern().equals("*") && !p.getParamatersDescriptionPattern().equals("*")) {
					searchOnText = SEARCH_BOTH;
				} else if (p.getFunctionalDescriptionPattern().equals("*") && !p.getParamatersDescriptionPattern().equals("*")) {
					searchOnText = SEARCH_PARMDESCRIPTION;
				} else {
					searchOnText = SEARCH_NONE;
				}
				// The three column lists are joined with commas; XREF_PROCEDURE_FIELD_LIST
				// supplies the space that precedes FROM.
				sql.append("SELECT ")
				.append(PROCEDURE_FIELD_LIST)
				.append(',').append(FUNCTIONAL_PROCEDURE_FIELD_LIST)
				.append(',').append(XREF_PROCEDURE_FIELD_LIST);
				sql.append("FROM AARDPRCF1 ");
				// Left join, so procedures without a definition row still come back, with null FPR
				// columns that createAndFillProcedure turns into a not-existing procedure; only
				// definition rows with FPR_CISDEF equal to '1' are joined.
				sql.append("LEFT OUTER JOIN AARDFPRF1")
				.append(" ON PRC_CAPP=FPR_CAPP")
				.append(" AND PRC_CVER=FPR_CVER")
				.append(" AND PRC_JNAMEX=FPR_JNAMEI")
				.append(" AND '1'=FPR_CISDEF ");
				// Joins every description row of the procedure, so one procedure can yield several
				// rows; the restriction chosen in the switch below decides which of them are kept.
				sql.append("LEFT OUTER JOIN AARDPRTF1").append(" ON PRC_IPRC = PRT_IPRC ");
				sql.append("WHERE PRC_CAPP='").append(StringTools.quotedString(procedures.getApplication().getCode())).append("' ");
				// Versions up to and including the query level qualify; the ORDER BY below lists
				// the highest version first for each external name.
				sql.append("AND PRC_CVER<='").append(StringTools.quotedString(queryLevel.getVersionNumber())).append("' ");
				// Name, module and exporting-program patterns are converted with convertToCCSID37
				// like the stored names, while the description and keyword patterns are used as
				// given.
				if (!p.getNamePattern().equals("*"))
					sql.append(" AND ").append(p.addLikeCriteria("",UnicodeConverter.convertToCCSID37(p.getNamePattern().trim()), "PRC_JNAMEU"));
				if (!p.getDescriptionPattern().equals("*"))
					sql.append(" AND ").append(p.addLikeCriteria("",p.getDescriptionPattern(), "PRC_CTXT"));
				// A keyword pattern is satisfied when any one of the four keyword columns matches
				// it.
				if (!p.getKeywordPattern().equals("*")) {
					StringBuilder keyword = new StringBuilder();
					keyword.append(" AND  (");
					keyword.append(p.addLikeCriteria("", p.getKeywordPattern(), "PRC_CKWD1")).append(" OR ");
					keyword.append(p.addLikeCriteria("", p.getKeywordPattern(), "PRC_CKWD2")).append(" OR ");
					keyword.append(p.addLikeCriteria("", p.getKeywordPattern(), "PRC_CKWD3")).append(" OR ");
					keyword.append(p.addLikeCriteria("", p.getKeywordPattern(), "PRC_CKWD4"));
					keyword.append(')');
					sql.append(keyword.toString());
				}
				if (!p.getModulePattern().equals("*"))
					sql.append(" AND ").append(p.addLikeCriteria("",UnicodeConverter.convertToCCSID37(p.getModulePattern().trim()), "PRC_JMODUL"));
				if (!p.getExportingProgramPattern().equals("*"))
					sql.append(" AND ").append(p.addLikeCriteria("",UnicodeConverter.convertToCCSID37(p.getExportingProgramPattern().trim()), "PRC_JSRVPG"));
				// Restriction sur la recherche de description (procedure et paramètre.
				switch (searchOnText) {
				// Keeps rows whose parameter description matches, so each matching parameter row
				// adds the procedure to the results once more.
				case SEARCH_PARMDESCRIPTION:
					sql.append(" AND (").append(p.addLikeCriteria("",p.getParamatersDescriptionPattern(), "PRT_CTXT")).append(" AND PRT_NPARM>=0)");
					break;
				// Builds two copies of the query sharing every criterion so far, one matching the
				// procedure's own description (-1) and one matching a parameter description, and
				// unions them; DISTINCT drops only rows identical in every selected column.
				case SEARCH_BOTH:
					StringBuilder sql1 = new StringBuilder(sql.toString());
					StringBuilder sql2 = new StringBuilder(sql.toString());
					sql1.append(" AND (").append(p.addLikeCriteria("",p.getFunctionalDescriptionPattern(), "PRT_CTXT")).append(" AND PRT_NPARM=-1)");
					sql2.append(" AND (").append(p.addLikeCriteria("",p.getParamatersDescriptionPattern(), "PRT_CTXT")).append(" AND PRT_NPARM>=0)");
					StringBuilder sqlunion = new StringBuilder(sql1.toString());
					sqlunion.append(" UNION DISTINCT ");
					sqlunion.append(sql2.toString());
					sql = sqlunion;
					break;
				// Covers SEARCH_PROCDESCRIPTION and SEARCH_NONE. SEARCH_NONE appends " AND
				// ((PRT_NPARM=-1 OR PRT_NPARM IS NULL))", keeping the procedure's own description
				// row or the procedure alone when it has no description row;
				// SEARCH_PROCDESCRIPTION adds the pattern and drops the null case.
				default:
					sql.append(" AND (");
					if (searchOnText == SEARCH_PROCDESCRIPTION)
						sql.append(p.addLikeCriteria("",p.getFunctionalDescriptionPattern(), "PRT_CTXT")).append(" AND ");
					// Description de la procédure elle-même (PRT_NPARM=-1).
					sql.append("(PRT_NPARM=-1");
					if(searchOnText == SEARCH_NONE)
						sql.append(" OR PRT_NPARM IS NULL");
					sql.append("))");
					break;
				}
				// Appended after the switch, so with SEARCH_BOTH it orders the whole union.
				sql.append(" ORDER BY PRC_JNAMEX,PRC_CVER desc,PRT_NPARM");
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS");
				// Lancement de la requete.
				procedures.getSearchParameters().setResultSet(select.executeQuery(sql.toString()));
			}
			// On a continued call the statement is recovered from the stored result set, so the
			// finally block can close it once the set is exhausted.
			if (select == null)
				select = procedures.getSearchParameters().getResultSet().getStatement();
			rs = new BasicResultSet(procedures.getSearchParameters().getResultSet());
			boolean follow;
			
			// Lecture des N premiers résultats.
			int j = 0;
			// -1 means no limit: Integer.MAX_VALUE rows.
			if(maxRecord==-1) maxRecord=Integer.MAX_VALUE;
			// follow tells whether a row is positioned; when the limit ends the loop it is still
			// true and the result set stays pending.
			follow = rs.next();
			while(follow && (j<maxRecord)) {
				j++;
				// Each row becomes a procedure, its module and prototype read through the caches.
				ILEProcedure procedure = createAndFillProcedure(rs, queryLevel);
				procedures.addItem(procedure);
				follow = rs.next();
			}
			// Exhausted: the stored set is dropped and the pending flag cleared, which lets the
			// finally block close the result set and its statement.
			if(!follow){
				procedures.getSearchParameters().setResultSet(null);
				procedures.getSearchParameters().setResultPending(false);
			} else {
				// Enregistrement du ResultSet (et maintien de la connection à la BD).
				procedures.getSearchParameters().setResultPending(true);
			}
			// Module and prototype caches last for one call only, so the next page reads
			// components afresh.
			clearCaches();
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
			return false;
		} finally {
			// Nothing is closed while a result is pending, since the next call reads on from the
			// same cursor; errors raised while closing are ignored.
			try {
				if((select != null) && !procedures.getSearchParameters().isResultPending())
					select.close();
			} catch (SQLException e) {}
			try	{
				if((rs != null) && !procedures.getSearchParameters().isResultPending())
				 rs.close();
			} catch (SQLException e) {}
		}
	}
	
	/**
	 * Components already read during the current getProcedures call, keyed by application, version
	 * and name; clearCaches empties both maps at the end of that call.
	 */
	protected AbstractMap<String, Component> prototypesCache = new HashMap<String, Component>();
	protected AbstractMap<String, Component> modulesCache = new HashMap<String, Component>();
	
	protected void clearCaches() {
		prototypesCache.clear();
		modulesCache.clear();
	}

	protected boolean readPrototypeFromCache(Component component) {
		return readComponentFromCache(prototypesCache,component);
	}

	protected boolean readModuleFromCache(Component component) {
		return readComponentFromCache(modulesCache,component);
	}

	/**
	 * On a hit the cached component is copied onto the given one with assignTo and true is
	 * returned; on a miss the given component is read and that same object is stored, and false is
	 * returned.
	 */
	protected boolean readComponentFromCache(AbstractMap<String, Component> cache, Component component) {
		// Example: application A1, version *NONE and name MODX give the key "A1:*NONE:MODX";
		// readModule and fillProcedure both set the version number to *NONE just before this
		// lookup.
		String key = new StringBuilder().append(component.getApplicationCode()).append(':').append(component.getVersion().getVersionNumber()).append(':').append(component.getName()).toString();
		Component cachedComponent = cache.get(key);
		if (cachedComponent != null) {
			cachedComponent.assignTo(component);
			return true;
		} else {
			component.read();
			cache.put(key, component);
			return false;
		}
	}
}
