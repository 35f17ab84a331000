package com.valmera.core.connectors;
import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.Labels;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.UnitaryAPI;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Component;
import com.valmera.core.model.ComponentSearchParameters;
import com.valmera.core.model.Components;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Version;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.MessageFile;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.commons.io.FilenameUtils;

public class ComponentConnector extends ArcadConnector {
	protected final static String[] REPIFS_FIELDLIST= new String[] {"REP_JOBJ", "REP_CTXT"};

	protected final static String[] LCK_FIELDLIST = new String[] {"LCK_CENV", "LCK_CVER", "LCK_JLIB"};
	protected final static String[] IFS_FIELDLIST = new String[] {"IF2_CIOBJX"};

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
						component.setObjectLocationChanged(rs.getBoolean(String.format(resultFormat, prefix, "CCHXLG")));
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
}
