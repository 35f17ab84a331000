package com.valmera.core.connectors.xref;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.api.API;
import com.valmera.core.api.APITools;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.collections.CoreCollection;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.ComponentConnector;
import com.valmera.core.model.Application;
import com.valmera.core.model.Component;
import com.valmera.core.model.Environment;
import com.valmera.core.model.Field;
import com.valmera.core.model.ILEProcedure;
import com.valmera.core.model.ILEProcedures;
import com.valmera.core.model.Litteral;
import com.valmera.core.model.MessageID;
import com.valmera.core.model.Version;
import com.valmera.core.model.xref.IXRefConstants;
import com.valmera.core.model.xref.XRefQueryLevel;
import com.valmera.core.model.xref.entity.impl.XRefComponent;
import com.valmera.core.model.xref.entity.impl.XRefComponents;
import com.valmera.core.model.xref.entity.impl.XRefField;
import com.valmera.core.model.xref.entity.impl.XRefFields;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedure;
import com.valmera.core.model.xref.entity.impl.XRefILEProcedures;
import com.valmera.core.model.xref.entity.impl.XRefLitteral;
import com.valmera.core.model.xref.entity.impl.XRefLitterals;
import com.valmera.core.model.xref.entity.impl.XRefMessageId;
import com.valmera.core.model.xref.entity.impl.XRefMessageIds;
import com.valmera.core.model.xref.link.impl.XRefCallLink;
import com.valmera.core.model.xref.link.impl.XRefCallLinks;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLink;
import com.valmera.core.model.xref.link.impl.XRefComponentFieldLinks;
import com.valmera.core.model.xref.link.impl.XRefCompositeFieldLink;
import com.valmera.core.model.xref.link.impl.XRefCompositeFieldLinks;
import com.valmera.core.model.xref.link.impl.XRefFieldReferenceFileLink;
import com.valmera.core.model.xref.link.impl.XRefFieldReferenceFileLinks;
import com.valmera.core.model.xref.link.impl.XRefFileLink;
import com.valmera.core.model.xref.link.impl.XRefFileLinks;
import com.valmera.core.model.xref.link.impl.XRefGenericLinks;
import com.valmera.core.model.xref.link.impl.XRefILELink;
import com.valmera.core.model.xref.link.impl.XRefILELinks;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureCallLink;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureUseLink;
import com.valmera.core.model.xref.link.impl.XRefILEProcedureUseLinks;
import com.valmera.core.model.xref.link.impl.XRefIncludeLink;
import com.valmera.core.model.xref.link.impl.XRefIncludeLinks;
import com.valmera.core.model.xref.link.impl.XRefMessageIdLink;
import com.valmera.core.model.xref.link.impl.XRefMessageIdLinks;
import com.valmera.core.model.xref.link.impl.XRefUseLink;
import com.valmera.core.model.xref.link.impl.XRefUseLinks;
import com.valmera.core.model.xref.query.XRefParameter;
import com.valmera.core.model.xref.query.XRefParameters;
import com.valmera.core.options.CallingChainOptions;
import com.valmera.core.tools.INodeEntity;
import com.valmera.core.tools.TreeTools;
import com.ibm.as400.access.AS400;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 *
 * Connector to the query services of the cross-reference databases via API calls.
 *
 * <p>This connector provides query services for the xref tree and update services for IFS components only.
 *
 */
public class XRefConnector extends ArcadConnector{

	// Constantes pour la base XREF (AARDOXRF1)
	private static final String XREFFILE = "AARDOXRF1"; //$NON-NLS-1$
	/**
	 * Column names of AARDOXRF1, used only to assemble XREF_IFSINSERT; the order in which they are
	 * concatenated there is the order of the %01 to %11 placeholders that xrefIFSCreateUsedFile
	 * fills.
	 */
	private static final String XREF_FLD_APP = "OXR_CAPP"; //$NON-NLS-1$
	private static final String XREF_FLD_VER = "OXR_CVER"; //$NON-NLS-1$
	private static final String XREF_FLD_OBJ = "OXR_JOBJ"; //$NON-NLS-1$
	private static final String XREF_FLD_LIB = "OXR_JLIB"; //$NON-NLS-1$
	private static final String XREF_FLD_TYP = "OXR_CTYPE"; //$NON-NLS-1$
	private static final String XREF_FLD_FNAME = "OXR_JOBJ2"; //$NON-NLS-1$
	private static final String XREF_FLD_LNAME = "OXR_JLIB2"; //$NON-NLS-1$
	private static final String XREF_FLD_OBJT = "OXR_CTYPE2"; //$NON-NLS-1$
	private static final String XREF_FLD_USAGE = "OXR_NUSAGE"; //$NON-NLS-1$
	private static final String XREF_FLD_CMD = "OXR_JCMD"; //$NON-NLS-1$
	private static final String XREF_FLD_FMT = "OXR_CUFMT1"; //$NON-NLS-1$
	/**
	 * Every placeholder except %09 sits inside single quotes, so text values substituted there are
	 * passed through escapeSql first; %09 is inserted bare and therefore needs numeric text. Each
	 * marker has two digits, so no marker is a prefix of another.
	 */
	@SuppressWarnings("nls")
	private static final String XREF_IFSINSERT = "INSERT INTO "+XREFFILE+" ("+XREF_FLD_APP+", "+XREF_FLD_VER+", "+XREF_FLD_OBJ+", "+XREF_FLD_LIB+", "+XREF_FLD_TYP+", "+XREF_FLD_FNAME+", "+XREF_FLD_LNAME+", "+XREF_FLD_OBJT
	+", "+XREF_FLD_USAGE+", "+XREF_FLD_FMT+", "+XREF_FLD_CMD+") VALUES ('%01', '%02', '%03', '%04', '%05', '%06', '%07', '%08', %09, '%10', '%11')";

	// Constantes pour la base IFS (AARDFLRF1)
	private static final String FLRFFILE = "AARDFLRF1"; //$NON-NLS-1$
	/**
	 * Column names of AARDFLRF1, assembled in this order into XREF_FLRINSERT, whose fifteen
	 * placeholders xrefIFSCreateUsedField fills in one pass.
	 */
	private static final String FLR_FLD_APP = "FLR_CAPP"; //$NON-NLS-1$
	private static final String FLR_FLD_VER = "FLR_CVER"; //$NON-NLS-1$
	private static final String FLR_FLD_PGM = "FLR_JOBJ"; //$NON-NLS-1$
	private static final String FLR_FLD_TYPE = "FLR_CTYPE"; //$NON-NLS-1$
	private static final String FLR_FLD_FLD = "FLR_JFLD"; //$NON-NLS-1$
	private static final String FLR_FLD_DEF = "FLR_CISDEF"; //$NON-NLS-1$
	private static final String FLR_FLD_LEN = "FLR_NLEN"; //$NON-NLS-1$
	private static final String FLR_FLD_DEC = "FLR_NDEC"; //$NON-NLS-1$
	private static final String FLR_FLD_FLDTYPE = "FLR_CFLDTY"; //$NON-NLS-1$
	private static final String FLR_FLD_ALLOWNULL = "FLR_CALWNU"; //$NON-NLS-1$
	private static final String FLR_FLD_VARLEN = "FLR_CVARLN"; //$NON-NLS-1$
	private static final String FLR_FLD_TEXT = "FLR_CTXT"; //$NON-NLS-1$
	private static final String FLR_FLD_CCSID = "FLR_NCCSID"; //$NON-NLS-1$
	private static final String FLR_FLD_ALIAS = "FLR_JFlDN2"; //$NON-NLS-1$
	private static final String FLR_FLD_USAGE = "FLR_CUSED"; //$NON-NLS-1$
	/**
	 * Placeholders %07, %08 and %13 are left unquoted, and xrefIFSCreateUsedField fills them with
	 * the field's length, decimals and CCSID as plain numbers; all the others are quoted text that
	 * the caller escapes. Example: length 10 with 2 decimals puts 10 and 2 straight into the
	 * VALUES list.
	 */
	@SuppressWarnings("nls")
	private static final String XREF_FLRINSERT = "INSERT INTO "+FLRFFILE+" ("+FLR_FLD_APP+", "+FLR_FLD_VER+", "+FLR_FLD_PGM+", "+FLR_FLD_TYPE+", "+
			FLR_FLD_FLD+", "+FLR_FLD_DEF+", "+FLR_FLD_LEN + ", "+FLR_FLD_DEC+", "+FLR_FLD_FLDTYPE+", "+FLR_FLD_ALLOWNULL+", "+FLR_FLD_VARLEN+", "+FLR_FLD_TEXT+", "+FLR_FLD_CCSID+", "+FLR_FLD_ALIAS+", "+FLR_FLD_USAGE+
			") VALUES ('%01', '%02', '%03', '%04', '%05', '%06',  %07,  %08, '%09', '%10', '%11', '%12', %13, '%14', '%15')";

	// Constantes pour la base FLF (AARDFLFF1)
	private static final String FLFFFILE = "AARDFLFF1"; //$NON-NLS-1$
	/**
	 * Column names of AARDFLFF1, assembled into XREF_FLFINSERT, the second row written by
	 * xrefIFSCreateUsedField once the AARDFLRF1 row has succeeded.
	 */
	private static final String FLF_FLD_APP = "FLF_CAPP"; //$NON-NLS-1$
	private static final String FLF_FLD_VER = "FLF_CVER"; //$NON-NLS-1$
	private static final String FLF_FLD_PGM = "FLF_JOBJ"; //$NON-NLS-1$
	private static final String FLF_FLD_TYPE = "FLF_CTYPE"; //$NON-NLS-1$
	private static final String FLF_FLD_FLD = "FLF_JFLD"; //$NON-NLS-1$
	private static final String FLF_FLD_FTI = "FLF_CRFTYP"; //$NON-NLS-1$
	private static final String FLF_FLD_LIB = "FLF_JLIB"; //$NON-NLS-1$
	private static final String FLF_FLD_FILE = "FLF_JFIL"; //$NON-NLS-1$
	private static final String FLF_FLD_FORMAT = "FLF_JRFFMT"; //$NON-NLS-1$
	private static final String FLF_FLD_FFRF = "FLF_JRFFLD"; //$NON-NLS-1$
	/**
	 * All ten placeholders of this template are quoted, so every substituted value is text; the
	 * caller escapes each of them, except for the fixed _STMF type.
	 */
	@SuppressWarnings("nls")
	private static final String XREF_FLFINSERT = "INSERT INTO "+FLFFFILE+" ("+FLF_FLD_APP+", "+FLF_FLD_VER+", "+FLF_FLD_PGM+", "+FLF_FLD_TYPE+", "+
			FLF_FLD_FLD+", "+FLF_FLD_FTI+", "+FLF_FLD_LIB+", "+FLF_FLD_FILE+", "+FLF_FLD_FORMAT+", "+FLF_FLD_FFRF+
			") VALUES ('%01', '%02', '%03', '%04', '%05', '%06', '%07', '%08', '%09', '%10' )";


	/**
	 * Return the required value from the result set
	 * checking if it is null for character type.
	 * @param rs <PRE>APIResultSet</PRE> to read
	 * @param key <PRE>name</PRE> of the data to be returned
	 * @return The value as a <PRE>String</PRE>
	 */
	private String getValue(APIResultSet rs, String key) {
		// Column keys are written as FILE.FIELD after the files registered on the API. Most
		// callers call equals on the returned string straight away, so a key that yields null
		// would raise an exception, which the calling method's catch turns into false.
		return rs.getNullString(key);
	}

	/**
	 * Double the single quotes of a value placed into an SQL string literal.
	 */
	private static String escapeSql(String value) {
		// Example: a value A'B becomes A''B, so the quote no longer ends the literal it is placed
		// in; null is returned unchanged. Unquoted numeric values, such as integers appended to
		// the SQL builders, are not routed through this helper.
		return value == null ? null : value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Fill a list of APIParameter with the application and version of the xref query.
	 *
	 * @param ParamList
	 * @param queryLevel
	 * @throws Exception
	 */
	private void setVersionParameters(ArrayList<APIParameter> ParamList, Version queryLevel) throws Exception {
		ParamList.add(new APIParameter("IAP", queryLevel.getLinkedApplication().getCode()));//$NON-NLS-1$
		String intCVER = queryLevel.getVersionNumber();
		// equals is called on the version number, so the query level must carry one. Example: a
		// level at *NONE sends IVE=*LASTPRD, and a level at 02 sends IVE=02; IAP always carries
		// the code of the level's linked application.
		if (intCVER.equals("*NONE")) { //$NON-NLS-1$
			ParamList.add(new APIParameter("IVE", "*LASTPRD"));//$NON-NLS-1$ //$NON-NLS-2$
		} else {
			ParamList.add(new APIParameter("IVE", intCVER));//$NON-NLS-1$
		}
	}
	
	/**
	 * Fill a list of APIParameter with the version and the component of the xref query.
	 *
	 * @param ParamList
	 * @param c
	 * @param queryLevel
	 * @throws Exception
	 */
	private void setComponentMainParameter(ArrayList<APIParameter> ParamList, Component c, Version queryLevel) throws Exception {
		setVersionParameters(ParamList, queryLevel);
		// IFS components are identified by their internal name unchanged, all others by their
		// trimmed name passed through convertToCCSID37; TYP then adds the source type. Every
		// caller in this class passes a fresh list, so IAP, IVE, CPS and TYP always lead the
		// parameters.
		if (c.isIFSFile()) {
			ParamList.add(new APIParameter("CPS", c.getInternalName()));//$NON-NLS-1$
		} else {
			ParamList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim())));//$NON-NLS-1$
		}
		ParamList.add(new APIParameter("TYP", c.getSourceType()));//$NON-NLS-1$
	}

	/**
	 * Fill a list of APIParameter with the optional parameters of the xref query
	 *
	 * @param ParamList
	 * @param parameters
	 * @throws Exception
	 */
	private void setOptionalParameters(ArrayList<APIParameter> ParamList, XRefParameters parameters) throws Exception {
		// Each optional parameter is appended after whatever the caller already put in the list,
		// using its name and getValueForAPI. Nothing here checks for a name already present, so a
		// caller option that repeats a fixed parameter produces a second entry.
		for (int i = 0; i < parameters.count(); i++) {
			XRefParameter p = (XRefParameter) parameters.items(i);
			ParamList.add(new APIParameter(p.getName(), p.getValueForAPI()));
		}
	}

	/**
	 * Sets name, description and, for IFS rows, full name from a result row. The choice hinges on
	 * the IFS path column: without a path, the repository object name and text are used. With a
	 * path, the REP_CTXT column supplies the name, and the path decoded by unicodeToString becomes
	 * both description and full name; getComponentUsingField and getComponentUsingLitteral later
	 * use that full name as the link's long name.
	 */
	@SuppressWarnings("nls")
	private void getComponentName(APIResultSet rs, Component c) {
		String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX")); //$NON-NLS-1$
		// Null is folded into an empty string, so the single equals test below covers both a
		// missing and an empty path.
		if (ifs == null) ifs = "";
		if (ifs.equals("")) {//$NON-NLS-1$
			c.setName(rs.getString("AARDREPF1.REP_JOBJ"));//$NON-NLS-1$
			c.setDescription(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
		} else {
			c.setName(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
			c.setDescription(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
			c.setFullName(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));//$NON-NLS-1$
		}
	}

	/**
	 * Builds the message-file side of a message-ID row: the file is typed *MSGF for both source
	 * and object and gets its library, version ID and untrimmed lock version. The MessageID then
	 * pairs it with MXR_CMSGID and the first-level text. getMessageIdUsed calls this once per
	 * result row.
	 */
	public MessageID createAndFillMessageIdUsed(APIResultSet rs, Version queryLevel) {
		Component messageFile = new Component(queryLevel);
		messageFile.setName(rs.getString("AARDMXRF1.MXR_JMSGF"));//$NON-NLS-1$
		messageFile.setSourceType("*MSGF");//$NON-NLS-1$
		messageFile.setObjectType("*MSGF");//$NON-NLS-1$
		messageFile.setObjectLibrary(rs.getString("AARDMXRF1.MXR_JMSGL"));//$NON-NLS-1$
		messageFile.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
		messageFile.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER"))); //$NON-NLS-1$
		MessageID messageId = new MessageID(messageFile, nullString(rs.getValue("AARDMXRF1.MXR_CMSGID")));//$NON-NLS-1$
		messageId.setTextLevel1(nullString(rs.getValue("AARKRETF1.RET_CMSLV1")));//$NON-NLS-1$
		return messageId;
	}

	@SuppressWarnings("nls")
	public boolean getMessageIdUsed(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefMessageIds targetEntities, XRefMessageIdLinks links,
			XRefParameters callParameters) {
		// Not being connected returns false before beginAPIAction, so no API action is opened.
		// From here on, every exit, including the returns inside the inner try, passes through the
		// finally block that closes the result set and ends the action.
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			// Préparations de la requête par programme IBM
			Component c = sourceEntity.getLinkedComponent();
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD310G1");
				// Each APIFile pairs a file name with the field list expected for it; the row
				// values below are read with keys of the form FILE.FIELD built from these names,
				// such as AARDMXRF1.MXR_JMSGF.
				APIFile[] files = new APIFile[]{
						initFields("AARDMXRF1", IXRefConstants.getMxrFieldlist()),
						initFields("AARKRETF1", IXRefConstants.getArcretf1Fieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				setComponentMainParameter(ParamList, c, queryLevel );
				setOptionalParameters(ParamList, callParameters);
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				// Each row gives a new message ID entity and a link from the source component to
				// it; a failure part-way leaves the earlier rows already in targetEntities and
				// links.
				while(rs.next()){
					MessageID messageId = createAndFillMessageIdUsed(rs, queryLevel);
					XRefMessageId xrefMessageId = new XRefMessageId(messageId);
					targetEntities.addItem(xrefMessageId);
					XRefMessageIdLink link = new XRefMessageIdLink(sourceEntity, xrefMessageId);
					link.setSequenceNumber(nullString(rs.getValue("AARDMXRF1.MXR_NSPEC")));
					link.setOrientation(0);
					links.addItem(link);
				}
				return true;
			} catch (Exception e) {
				// Any exception, whether from building parameters, executing the program or
				// converting a row, is logged at level 4 and becomes false.
				MessageManager.addException(e, 4);
				return false;
			}
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	@SuppressWarnings("nls")
	public boolean getComponentUsingMessageId(XRefMessageId sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefGenericLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			// Préparations de la requête par programme IBM
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD311G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDMXRF1", IXRefConstants.getMxr2Fieldlist()),
						initFields("AARKRETF1", IXRefConstants.getArcretf1Fieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
// ACT	Action to be taken
//   M - Using MSGID	ACT = M
//   F - Using MSGF	ACT = F
				setVersionParameters(ParamList, queryLevel);
				// A message ID of *BLANK makes the source stand for a whole message file: ACT=F
				// searches by the file name and sends MSG=*BLANK. Any other ID sends ACT=M with
				// the ID and MSF=*BLANK, so exactly one of MSG and MSF carries a real value.
				if (sourceEntity.getMessageID().getMessageID().equals("*BLANK")) {
					ParamList.add(new APIParameter("ACT", "F"));
					ParamList.add(new APIParameter("MSG", "*BLANK"));
					ParamList.add(new APIParameter("MSF", sourceEntity.getMessageID().getMessageFile().getName()));
				} else {
					ParamList.add(new APIParameter("ACT", "M"));
					ParamList.add(new APIParameter("MSG", sourceEntity.getMessageID().getMessageID()));
					ParamList.add(new APIParameter("MSF", "*BLANK"));
				}
				setOptionalParameters(ParamList, callParameters);
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();

				while (rs.next() == true) {
					Application application = new Application(getValue(rs, "AARDMXRF1.MXR_CAPP"));
					Environment env = new Environment(application, getValue(rs, "*NONE"));
					// The version number is taken untrimmed from MXR_CVER, so trailing blanks
					// reach the Version unchanged; the application comes from MXR_CAPP of the same
					// row, not from the query level.
					Version version = new Version(env, nullStringWithoutTriming(rs.getValue("AARDMXRF1.MXR_CVER")));
					Component c = new Component(version);
					c.setApplicationCode(application.getCode());
					c.setName(getValue(rs, "AARDMXRF1.MXR_JOBJ"));//$NON-NLS-1$
					c.setSourceType(getValue(rs, "AARDMXRF1.MXR_CTYPE"));//$NON-NLS-1$
					c.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
					c.setSourceFile(getValue(rs, "AARDREPF1.REP_JSRCF"));//$NON-NLS-1$
					c.setSourceLibrary(getValue(rs, "AARDREPF1.REP_JLIB"));//$NON-NLS-1$
					c.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
					c.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
					String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
										nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
					c.setSubtypes(subtypes);
					c.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
					c.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER"))); //$NON-NLS-1$
					// Row-specific message data (text, file name, file types and source location)
					// is written into the object returned by sourceEntity.assign(), while the link
					// below is still built on sourceEntity itself.
					XRefMessageId clone = (XRefMessageId) sourceEntity.assign();
					MessageID msgId = clone.getMessageID();
					msgId.setTextLevel1(getValue(rs, "AARKRETF1.RETMSGLVL1")); //$NON-NLS-1$
					msgId.getMessageFile().setName(getValue(rs, "AARDMXRF1.MXR_JOBJ")); //$NON-NLS-1$
					msgId.getMessageFile().setSourceType("*MSGF"); //$NON-NLS-1$
					msgId.getMessageFile().setObjectType("*MSGF"); //$NON-NLS-1$
					msgId.getMessageFile().setSourceFile(getValue(rs, "AARDMXRF1.MXR_JSRCF")); //$NON-NLS-1$
					msgId.getMessageFile().setSourceLibrary(getValue(rs, "AARDMXRF1.MXR_JLIB")); //$NON-NLS-1$
					XRefComponent xrefComponent = new XRefComponent(c);
					XRefMessageIdLink link = new XRefMessageIdLink(sourceEntity, xrefComponent);
					// The link records the message ID and sequence number of this row, and a new
					// link is made for every row, so a component appearing on several rows gets
					// several links.
					link.setMsgId(getValue(rs, "AARDMXRF1.MXR_CMSGID"));
					link.setSequenceNumber(getValue(rs, "AARDMXRF1.MXR_NSPEC"));
					targetEntities.addItem(xrefComponent);
					link.setOrientation(1);
					links.addItem(link);
				}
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

	/**
	 * Describes the member included by the source: name, type and source file come from the SXR
	 * columns ending in 2. The library comes from REP_JLIB when that is filled, otherwise from
	 * SXR_JLIB2. Environment and version are read through getValue with the key *NONE.
	 */
	public Component createAndFillIncludedSrc(APIResultSet rs) {
		Application application = new Application(getValue(rs, "AARDREPF1.REP_CAPP")); //$NON-NLS-1$
		Environment env = new Environment(application, getValue(rs, "*NONE")); //$NON-NLS-1$
		Version version = new Version(env, getValue(rs, "*NONE")); //$NON-NLS-1$
		Component component = new Component(version);
		component.setName(getValue(rs, "AARDSXRF1.SXR_JOBJ2"));//$NON-NLS-1$
		component.setSourceType(getValue(rs, "AARDSXRF1.SXR_CTYPE2"));//$NON-NLS-1$
		component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
		component.setSourceFile(getValue(rs, "AARDSXRF1.SXR_JSRCF2"));//$NON-NLS-1$
		// Example: when REP_JLIB comes back empty, SXR_JLIB2 supplies the source library instead.
		if (!getValue(rs, "AARDREPF1.REP_JLIB").equals("")) //$NON-NLS-1$ //$NON-NLS-2$
			component.setSourceLibrary(getValue(rs, "AARDREPF1.REP_JLIB"));//$NON-NLS-1$
		else
			component.setSourceLibrary(getValue(rs, "AARDSXRF1.SXR_JLIB2"));//$NON-NLS-1$
		component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
		component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
		String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
							nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
		component.setSubtypes(subtypes);
		component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1")); //$NON-NLS-1$
		component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER"))); //$NON-NLS-1$
		return component;
	}

	@SuppressWarnings("nls")
	public boolean getIncludeUsedByComponent(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefComponents targetEntities, XRefIncludeLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();

			try {
				API api = new API("AARD290G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDSXRF1", IXRefConstants.getSxrFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, c, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				// The same program, AARD290G1, serves both directions: asc=0 and des=1 here, and
				// asc=1 and des=0 in getComponentUsingInclude. The links follow suit, with
				// direction 1 and orientation 0 here against direction 0 and orientation 1 there.
				// Both flags are appended after the optional parameters.
				ParamList.add(new APIParameter("asc", "0"));
				ParamList.add(new APIParameter("des", "1"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);

				Program program = new Program(iSeries, api);
				rs = program.execute();

				while (rs.next()) {
					Component component = createAndFillIncludedSrc(rs);
					XRefComponent xrefComponent = new XRefComponent(component);
					XRefIncludeLink link = new XRefIncludeLink(sourceEntity, xrefComponent);
					link.setDirection(1);
					// The link type comes from SXR_CREFTY of each row, while direction and
					// orientation are fixed for this method.
					link.setType(getValue(rs, "AARDSXRF1.SXR_CREFTY")); //$NON-NLS-1$
					targetEntities.addItem(xrefComponent);
					link.setOrientation(0);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getComponentUsingInclude(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefIncludeLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD290G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDSXRF1", IXRefConstants.getSxrFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, c, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				ParamList.add(new APIParameter("asc", "1"));
				ParamList.add(new APIParameter("des", "0"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();

				while (rs.next()) {
					Application application = new Application(getValue(rs,"AARDREPF1.REP_CAPP")); //$NON-NLS-1$
					Environment env = new Environment(application, getValue(rs, "*NONE")); //$NON-NLS-1$
					Version version = new Version(env, getValue(rs, "*NONE")); //$NON-NLS-1$
					Component component = new Component(version);
					// The including component is read from the SXR columns without the 2 suffix,
					// the counterpart of createAndFillIncludedSrc, with the same fallback from
					// REP_JLIB to SXR_JLIB for the source library.
					component.setName(getValue(rs, "AARDSXRF1.SXR_JOBJ"));//$NON-NLS-1$
					component.setSourceType(getValue(rs, "AARDSXRF1.SXR_CTYPE"));//$NON-NLS-1$
					component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
					component.setSourceFile(getValue(rs, "AARDSXRF1.SXR_JSRCF"));//$NON-NLS-1$
					component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
					String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
										nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
					component.setSubtypes(subtypes);
					if (!getValue(rs, "AARDREPF1.REP_JLIB").equals("")) //$NON-NLS-1$ //$NON-NLS-2$
						component.setSourceLibrary(getValue(rs, "AARDREPF1.REP_JLIB"));//$NON-NLS-1$
					else
						component.setSourceLibrary(getValue(rs, "AARDSXRF1.SXR_JLIB"));//$NON-NLS-1$
					component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
					component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1")); //$NON-NLS-1$
					component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER"))); //$NON-NLS-1$
					XRefComponent xrefComponent = new XRefComponent(component);
					XRefIncludeLink link = new XRefIncludeLink(sourceEntity, xrefComponent);
					link.setDirection(0);
					link.setType(getValue(rs, "AARDSXRF1.SXR_CREFTY")); //$NON-NLS-1$
					targetEntities.addItem(xrefComponent);
					link.setOrientation(1);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getFileUsedByFile(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefComponents targetEntities, XRefFileLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD262G1");
				APIFile[] files = new APIFile[]{
								initFields("AARD262F1", IXRefConstants.getXrfFieldlist()),
								initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
								initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
								initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
								initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
								initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};
				api.addFiles(files);

				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				// Unlike setComponentMainParameter, IAP here is the component's own application
				// code rather than the query level's, and CPS is always the converted name, even
				// for IFS components. No TYP is sent; the object type follows later as typ.
				ParamList.add(new APIParameter("IAP", c.getApplicationCode()));
				String intCVER = queryLevel.getVersionNumber();
				if (intCVER.equals("*NONE")) {
					ParamList.add(new APIParameter("IVE", "*LASTPRD"));
				} else {
					ParamList.add(new APIParameter("IVE", intCVER));
				}
				ParamList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim())));
				setOptionalParameters(ParamList, callParameters);
				// When any parameter built so far renders through toString as nid:0, the method
				// returns true with nothing added and without calling the host. That return still
				// runs the finally block, which skips the null result set and ends the API action.
				for (APIParameter apiParm : ParamList) {
					if ("nid:0".equals(apiParm.toString())) //$NON-NLS-1$
						return true;
				}
				// vlf=1 and vpf=0 here, reversed in getFileUsingFile, select the direction of the
				// file relation on the same program, AARD262G1.
				ParamList.add(new APIParameter("vlf", "1"));
				ParamList.add(new APIParameter("vpf", "0"));
				ParamList.add(new APIParameter("typ", c.getObjectType()));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);

				Program program = new Program(iSeries, api);
				rs = program.execute();

				while (rs.next()) {
					Application application = new Application(getValue(rs, "AARDREPF1.REP_CAPP")); //$NON-NLS-1$
					Environment env = new Environment(application, getValue(rs, "*NONE")); //$NON-NLS-1$
					Version version = new Version(env, getValue(rs, "*NONE")); //$NON-NLS-1$
					Component component = new Component(version);
					// The level that the result set reports for the column XRF_JOBJ2 is kept on
					// the component, as in getFileUsingFile.
					int level = rs.getLevel("AARD262F1.XRF_JOBJ2");//$NON-NLS-1$
					component.setLevel(level);
					component.setName(getValue(rs, "AARD262F1.XRF_JOBJ"));//$NON-NLS-1$
					component.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));//$NON-NLS-1$
					component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));//$NON-NLS-1$
					component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
					component.setSourceFile(getValue(rs, "AARDREPF1.REP_JSRCF"));//$NON-NLS-1$
					// REP_JXLIB wins when filled; otherwise XFLIB from AARD262F1 is used. Example:
					// an empty REP_JXLIB and an XFLIB of LIBA give object library LIBA.
					if (!getValue(rs, "AARDREPF1.REP_JXLIB").equals("")) {//$NON-NLS-1$ //$NON-NLS-2$
						component.setObjectLibrary(getValue(rs, "AARDREPF1.REP_JXLIB"));//$NON-NLS-1$
					} else {
						component.setObjectLibrary(getValue(rs, "AARD262F1.XFLIB"));//$NON-NLS-1$
					}
					component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
					component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
					String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
										nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
					component.setSubtypes(subtypes);
					component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
					component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));//$NON-NLS-1$
					XRefComponent xrefComponent = new XRefComponent(component);
					XRefFileLink link = new XRefFileLink(sourceEntity,xrefComponent);
					link.setDirection(1);
					link.setFileUsage(getValue(rs, "AARD262F1.XRF_NUSAGE"));//$NON-NLS-1$
					// The link shows the alias read from AARDALSF2 as its long name.
					link.setLongName(component.getAlias());
					targetEntities.addItem(xrefComponent);
					link.setOrientation(0);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getFileUsingFile(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefComponents targetEntities, XRefFileLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD262G1");
				APIFile[] files = new APIFile[]{
						initFields("AARD262F1", IXRefConstants.getXrfFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				setVersionParameters(ParamList, queryLevel);
				ParamList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim())));
				setOptionalParameters(ParamList, callParameters);
				// Same early exit as getFileUsedByFile, keyed on niv:0 here: a caller option
				// rendering as niv:0 returns true with empty results and no host call.
				for (APIParameter apiParm : ParamList) {
					if ("niv:0".equals(apiParm.toString())) { //$NON-NLS-1$
						return true;
					}
				}
				ParamList.add(new APIParameter("vlf", "0"));
				ParamList.add(new APIParameter("vpf", "1"));
				ParamList.add(new APIParameter("typ", c.getObjectType()));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next()) {
					// Rows whose XRF_JOBJ2 is null, empty or only blanks (StringUtils.isBlank)
					// produce no component and no link.
					String componentName = getValue(rs, "AARD262F1.XRF_JOBJ2");//$NON-NLS-1$
					if (StringUtils.isBlank(componentName)) continue;

					Application application = new Application(getValue(rs, "AARDREPF1.REP_CAPP")); //$NON-NLS-1$
					Environment env = new Environment(application, getValue(rs, "*NONE")); //$NON-NLS-1$
					Version version = new Version(env, getValue(rs, "*NONE")); //$NON-NLS-1$
					Component component = new Component(version);
					int level = rs.getLevel("AARD262F1.XRF_JOBJ2");//$NON-NLS-1$
					component.setLevel(level);
					component.setName(componentName);
					component.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));//$NON-NLS-1$
					component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));//$NON-NLS-1$
					component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
					component.setSourceFile(getValue(rs, "AARDREPF1.REP_JSRCF"));//$NON-NLS-1$
					// The object library falls back to XRF_JLIB2 when REP_JXLIB is empty.
					if (!getValue(rs, "AARDREPF1.REP_JXLIB").equals("")) {//$NON-NLS-1$ //$NON-NLS-2$
						component.setObjectLibrary(getValue(rs, "AARDREPF1.REP_JXLIB"));//$NON-NLS-1$
					}
					else {
						component.setObjectLibrary(getValue(rs, "AARD262F1.XRF_JLIB2"));//$NON-NLS-1$
					}
					component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
					component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
					String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
										nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
					component.setSubtypes(subtypes);
					component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
					component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));//$NON-NLS-1$
					XRefComponent xrefComponent = new XRefComponent(component);
					XRefFileLink link = new XRefFileLink(sourceEntity,xrefComponent);
					link.setDirection(0);
					link.setFileUsage(getValue(rs, "AARD262F1.XRF_NUSAGE"));//$NON-NLS-1$
					targetEntities.addItem(xrefComponent);
					link.setOrientation(1);
					links.addItem(link);
				}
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

	public boolean getFieldOfComponent(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefFields targetEntities, XRefComponentFieldLinks links, XRefParameters callParameters) {
		// Passing null for both names makes the full overload consider every field the host
		// returns.
		return getFieldOfComponent(sourceEntity, queryLevel, targetEntities, links, callParameters, null, null);
	}

	/**
	 * Builds a field of linkedComponent from the current AARDFLRF1 row; the text is decoded with
	 * unicodeToString, and the alias is FLC_JFLD2 passed through convertToCCSID37.
	 * getFieldOfComponent calls it only for rows that pass its name and alias checks.
	 */
	public Field createAndFillFieldUsed(APIResultSet rs, Component linkedComponent) {
		String retrievedFieldName = getValue(rs, "AARDFLRF1.FLR_JFLD"); //$NON-NLS-1$
		Field field = new Field(retrievedFieldName, linkedComponent);
		field.setActualType(getValue(rs, "AARDFLRF1.FLR_CFLDTY")); //$NON-NLS-1$
		field.setActualSize(getValue(rs, "AARDFLRF1.FLR_NLEN")); //$NON-NLS-1$
		field.setDescription(APITools.unicodeToString(nullString(rs.getValue("AARDFLRF1.FLR_CTXT")))); //$NON-NLS-1$
		field.setDecimal(getValue(rs, "AARDFLRF1.FLR_NDEC")); //$NON-NLS-1$
		String alias = UnicodeConverter.convertToCCSID37(rs.getValue("AARDFLCF1.FLC_JFLD2")); //$NON-NLS-1$
		field.setAlias(alias);
		return field;
	}

	public boolean getFieldOfComponent(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefFields targetEntities, XRefComponentFieldLinks links, XRefParameters callParameters,
			String fieldName, String procedureName) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD350G1"); //$NON-NLS-1$
				APIFile[] files = new APIFile[]{
						initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()), //$NON-NLS-1$
						initFields("AARDFLCF1", IXRefConstants.getFlcFieldlist())}; //$NON-NLS-1$
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, c, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				// When a field name is given, only the first returned row is examined
				boolean strictSelect = false;
				if (fieldName != null) {
					ParamList.add(new APIParameter("pof", fieldName)); //$NON-NLS-1$
					// pop is sent only together with pof, so a procedure name given without a
					// field name has no effect.
					if (procedureName != null) ParamList.add(new APIParameter("pop", procedureName)); //$NON-NLS-1$
					strictSelect = true;
				}
				// lit=*FLD asks AARD350G1 for fields; getLitteralOfComponent calls the same
				// program with lit=*LIT and the AARDFLAF1 file list.
				ParamList.add(new APIParameter("lit", "*FLD")); //$NON-NLS-1$ //$NON-NLS-2$
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next()) {
					String retrievedFieldName = getValue(rs, "AARDFLRF1.FLR_JFLD"); //$NON-NLS-1$
					// In strict mode only the first row counts: it is kept when its name equals
					// fieldName converted with convertToCCSID37(..., false), ignoring case, and
					// the loop stops whether or not it matched. Example: asking for CUSTNO when
					// the first row is CUSTNAME returns true with nothing added. Without a field
					// name, every row is considered.
					if ((strictSelect && retrievedFieldName.equalsIgnoreCase(UnicodeConverter.convertToCCSID37(fieldName, false)))||(!strictSelect)) {
						String alias = UnicodeConverter.convertToCCSID37(rs.getValue("AARDFLCF1.FLC_JFLD2"));//$NON-NLS-1$
						// A row whose field name is identical to its FLC_JFLD2 alias is skipped
						// entirely, with no field and no link.
						if (!retrievedFieldName.equals(alias)) {
							Field field = createAndFillFieldUsed(rs, sourceEntity.getLinkedComponent());
							XRefField xrefField = new XRefField(field);
							XRefComponentFieldLink link = new XRefComponentFieldLink(sourceEntity, xrefField);
							link.setDefinitionType(getValue(rs, "AARDFLRF1.FLR_CISDEF")); //$NON-NLS-1$
							link.setFieldUsage(getValue(rs, "AARDFLRF1.FLR_CUSED")); //$NON-NLS-1$
							// The procedure and qualification numbers are parsed with
							// Integer.parseInt; an empty or non-numeric value throws, the catch
							// turns that into false, and rows added before remain.
							// getReferenceFileOfField and the composite-field queries later send
							// these numbers back as criteria.
							xrefField.setFormatOrProcedureNumber(Integer.parseInt(getValue(rs, "AARDFLRF1.FLR_NPROC"))); //$NON-NLS-1$
							xrefField.setQualificationNumber(Integer.parseInt(getValue(rs, "AARDFLRF1.FLR_NQUAL"))); //$NON-NLS-1$
							link.setSequenceNumber(getValue(rs, "AARDFLRF1.FLR_CLIG")); //$NON-NLS-1$
							targetEntities.addItem(xrefField);
							link.setOrientation(0);
							links.addItem(link);
						}
					}
					if (strictSelect) break;
				}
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

	@SuppressWarnings("nls")
	public boolean getComponentUsingField(XRefField sourceEntity, XRefQueryLevel queryLevel,
			XRefComponents targetEntities, XRefComponentFieldLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD351G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
						initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Field f = sourceEntity.getField();
				setVersionParameters(ParamList, queryLevel);
				ParamList.add(new APIParameter("FLD", f.getName()));
				String fileName = "*NONE"; //$NON-NLS-1$
				// FIL stays *NONE unless the source entity asks for the component name to be used
				// and the field has a linked component; in that case the search is restricted to
				// that component's name.
				if (sourceEntity.isComponentNameUsedInXRefQuery()) {
					Component c = f.getLinkedComponent();
					if (c != null) fileName = c.getName();
				}
				ParamList.add(new APIParameter("FIL", fileName));
				// niv=5 is added before the optional parameters, so a caller option named niv is
				// appended as a second entry after it.
				ParamList.add(new APIParameter("niv", "5"));
				setOptionalParameters(ParamList, callParameters);
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next() == true) {
					Application application = new Application(getValue(rs, "AARDREPF1.REP_CAPP")); //$NON-NLS-1$
					Environment env = new Environment(application, getValue(rs, "*NONE")); //$NON-NLS-1$
					Version version = new Version(env, getValue(rs, "*NONE")); //$NON-NLS-1$
					Component component = new Component(version);
					// The level comes from the result set for the key AARDFLRF1.FLPGM and is
					// stored on the component.
					int level = rs.getLevel("AARDFLRF1.FLPGM");//$NON-NLS-1$
					component.setLevel(level);
					// Gestion du nom du composant et de son "ALIAS"
					getComponentName(rs, component);
					component.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));//$NON-NLS-1$
					component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));//$NON-NLS-1$
					component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
					component.setSourceFile(getValue(rs, "AARDREPF1.REP_JSRCF"));//$NON-NLS-1$
					component.setObjectLibrary(getValue(rs, "AARDREPF1.REP_JXLIB"));//$NON-NLS-1$
					component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
					component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
					String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
										nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
					component.setSubtypes(subtypes);
					component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
					component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));//$NON-NLS-1$
					XRefComponent xrefComponent = new XRefComponent(component);
					XRefComponentFieldLink link = new XRefComponentFieldLink(sourceEntity, xrefComponent);
					// The link keeps the field name as found on this row, together with its
					// definition type, usage and sequence number.
					link.setActualFieldName(getValue(rs, "AARDFLRF1.FLR_JFLD"));//$NON-NLS-1$
					link.setDefinitionType(getValue(rs, "AARDFLRF1.FLR_CISDEF"));//$NON-NLS-1$
					link.setFieldUsage(getValue(rs, "AARDFLRF1.FLR_CUSED"));//$NON-NLS-1$
					link.setSequenceNumber(getValue(rs, "AARDFLRF1.FLR_CLIG"));//$NON-NLS-1$
					// gestion du nom long de la liaison (affichage texte)
					link.setLongName(component.isIFSFile() ? component.getFullName() : component.getAlias());
					targetEntities.addItem(xrefComponent);
					link.setOrientation(1);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getReferenceFileOfField(XRefField sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefFieldReferenceFileLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				Component c = sourceEntity.getLinkedComponent();
				// c.read() runs before the parameters are built from c; any exception it throws
				// lands in the catch below, and the method returns false.
				c.read();
				API api = new API("AARD352G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDFLFF1", IXRefConstants.getFlfFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				setComponentMainParameter(ParamList, c, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				ParamList.add(new APIParameter("fld", sourceEntity.getField().getName()));//$NON-NLS-1$
				// qul and prc carry the qualification and format-or-procedure numbers stored on
				// the XRefField (getFieldOfComponent sets them, for example), so the query is
				// narrowed by those two numbers as well as by the field name.
				ParamList.add(new APIParameter("qul", String.valueOf(sourceEntity.getQualificationNumber())));//$NON-NLS-1$
				ParamList.add(new APIParameter("prc", String.valueOf(sourceEntity.getFormatOrProcedureNumber())));//$NON-NLS-1$
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next()) {
					Application application = new Application(nullString(rs.getValue("AARDREPF1.REP_CAPP"))); //$NON-NLS-1$
					// Result components are placed in a fixed environment 0 and version *NONE
					// rather than in values read from the row.
					Environment env = new Environment(application, "0"); //$NON-NLS-1$
					Version version = new Version(env, "*NONE"); //$NON-NLS-1$
					Component component = new Component(version);
					component.setName(getValue(rs, "AARDFLFF1.FLF_JFIL"));//$NON-NLS-1$
					component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));//$NON-NLS-1$
					component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
					component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
					component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
					String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
										nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
					component.setSubtypes(subtypes);
					component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
					component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));//$NON-NLS-1$
					XRefComponent xrefComponent = new XRefComponent(component);
					XRefFieldReferenceFileLink link = new XRefFieldReferenceFileLink(sourceEntity,xrefComponent);
					link.setFormatName(getValue(rs, "AARDFLFF1.FLF_JRFFMT"));//$NON-NLS-1$
					link.setReferenceField(getValue(rs, "AARDFLFF1.FLF_JRFFLD"));//$NON-NLS-1$
					String accesTypeIn = getValue(rs, "AARDFLFF1.FLF_CINPUT");//$NON-NLS-1$
					String accesTypeOut = getValue(rs, "AARDFLFF1.FLF_COUTPU");//$NON-NLS-1$
					if (!accesTypeIn.equals("") && !accesTypeOut.equals("")) //$NON-NLS-1$ //$NON-NLS-2$
						link.setAccesType(accesTypeIn + "/" + accesTypeOut);//$NON-NLS-1$
					else
						link.setAccesType(accesTypeIn+accesTypeOut);
					targetEntities.addItem(xrefComponent);
					link.setOrientation(1);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getChildrenCompositeField(XRefField sourceEntity, XRefQueryLevel queryLevel,
			XRefFields targetEntities, XRefCompositeFieldLinks links, XRefParameters callParameters) {
		// Préparation du SQL
		StringBuilder sql = new StringBuilder();
		if (!IsConnected()) return false;
		Statement select = null;
		ResultSet rs = null;
		try{
			// Runs plain SQL over the parent connector's JDBC connection, without beginAPIAction;
			// the statement and result set opened here are closed by closeSqlObjects in the
			// finally block, result set first.
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			// Préparation des paramètres
			Component c = sourceEntity.getLinkedComponent();
			Version v = c.getVersion();
			// c.read() runs after the version has been captured in v and before any criterion is
			// taken from c.
			c.read();
			sql.append("SELECT FLC_NPROC2, FLC_NQUAL2, FLC_JFLD2, FLC_CLNKTY, FLC_NORD,FLC_NDCPOS ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARDFLCF1 ")); //$NON-NLS-1$
			sql.append("WHERE FLC_CAPP='").append(escapeSql(queryLevel.getLinkedApplication().getCode())).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			// The version criterion is the component's xref level, not the query level's version
			// number; only the application code comes from the query level.
			sql.append("AND FLC_CVER='").append(escapeSql(String.valueOf(c.getXrefLevel()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_JOBJ='").append(escapeSql(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_CTYPE='").append(escapeSql(c.getSourceType())).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			// Numeric criteria (procedure and qualification numbers) are appended as bare
			// integers, while every text criterion is wrapped in quotes and passed through
			// escapeSql.
			sql.append("AND FLC_NPROC1=").append(sourceEntity.getFormatOrProcedureNumber()).append(' '); //$NON-NLS-1$
			sql.append("AND FLC_JFLD1='").append(escapeSql(UnicodeConverter.convertToCCSID37(sourceEntity.getField().getName()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_NQUAL1=").append(sourceEntity.getQualificationNumber()); //$NON-NLS-1$
			// Ordering by FLC_NORD returns the children in their stored order, which is also the
			// order in which they are appended to targetEntities and links.
			sql.append(" ORDER BY FLC_NORD "); //$NON-NLS-1$
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$

			rs = select.executeQuery(sql.toString());
			while (rs.next()){
				// Each child gets a new Component whose version repeats c's application code,
				// environment id and version number, and c.assignTo(component) is then applied to
				// it, so every field holds its own component object.
				Application application = new Application(c.getApplicationCode());
				Environment env = new Environment(application, v.getEnvironment().getId());
				Version version = new Version(env, v.getVersionNumber());
				Component component = new Component(version);
				c.assignTo(component);
				// The child name is converted back with convertFromCCSID37, and the field carries
				// FLC_NPROC2 and FLC_NQUAL2, the columns that getParentCompositeField uses as
				// criteria for the reverse lookup.
				Field field = new Field(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLC_JFLD2"))), component);//$NON-NLS-1$
				XRefField xrefField = new XRefField(field);
				xrefField.setFormatOrProcedureNumber(rs.getInt("FLC_NPROC2")); //$NON-NLS-1$
				xrefField.setQualificationNumber(rs.getInt("FLC_NQUAL2")); //$NON-NLS-1$
				XRefCompositeFieldLink link = new XRefCompositeFieldLink(sourceEntity, xrefField);
				link.setOffset(rs.getInt("FLC_NDCPOS"));//$NON-NLS-1$
				// Relation type 1 with orientation 0 marks a child here; getParentCompositeField
				// uses relation type 0 with orientation 1.
				link.setRelationType(1);
				targetEntities.addItem(xrefField);
				link.setOrientation(0);
				links.addItem(link);
			}
			return true;
		}catch (SQLException e){
			MessageManager.addException(e, 4);
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean getParentCompositeField(XRefField sourceEntity, XRefQueryLevel queryLevel, XRefFields targetEntities,
			XRefCompositeFieldLinks links, XRefParameters callParameters) {
		// Préparation du SQL
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())	return false;
		Statement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			// Préparation des paramètres
			Component c = sourceEntity.getLinkedComponent();
			Version v = c.getVersion();
			c.read();
			// Mirror of getChildrenCompositeField with the 1 and 2 columns swapped: the source
			// field is matched on FLC_NPROC2, FLC_JFLD2 and FLC_NQUAL2, and the parent is read
			// from the columns ending in 1.
			sql.append("SELECT FLC_NPROC1, FLC_NQUAL1, FLC_JFLD1, FLC_CLNKTY, FLC_NORD,FLC_NDCPOS ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARDFLCF1 ")); //$NON-NLS-1$
			sql.append("WHERE FLC_CAPP='").append(escapeSql(queryLevel.getLinkedApplication().getCode())).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_CVER='").append(escapeSql(String.valueOf(c.getXrefLevel()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_JOBJ='").append(escapeSql(UnicodeConverter.convertToCCSID37(c.getName().trim()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_CTYPE='").append(escapeSql(c.getSourceType())).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_NPROC2=").append(sourceEntity.getFormatOrProcedureNumber()).append(' '); //$NON-NLS-1$
			sql.append("AND FLC_JFLD2='").append(escapeSql(UnicodeConverter.convertToCCSID37(sourceEntity.getField().getName()))).append("' "); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append("AND FLC_NQUAL2=").append(sourceEntity.getQualificationNumber()); //$NON-NLS-1$
			sql.append(" ORDER BY FLC_NORD "); //$NON-NLS-1$
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$

			rs = select.executeQuery(sql.toString());
			while (rs.next()){
				Application application = new Application(c.getApplicationCode());
				Environment env = new Environment(application, v.getEnvironment().getId());
				Version version = new Version(env, v.getVersionNumber());
				Component component = new Component(version);
				c.assignTo(component);
				Field field = new Field(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FLC_JFLD1"))), component);//$NON-NLS-1$
				XRefField xrefField = new XRefField(field);
				xrefField.setFormatOrProcedureNumber(rs.getInt("FLC_NPROC1")); //$NON-NLS-1$
				xrefField.setQualificationNumber(rs.getInt("FLC_NQUAL1")); //$NON-NLS-1$
				XRefCompositeFieldLink link = new XRefCompositeFieldLink(sourceEntity, xrefField);
				link.setOffset(rs.getInt("FLC_NDCPOS"));//$NON-NLS-1$
				link.setRelationType(0);
				targetEntities.addItem(xrefField);
				link.setOrientation(1);
				links.addItem(link);
			}
			return true;
		}catch (SQLException e){
			MessageManager.addException(e, 4);
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	@SuppressWarnings("nls")
	public boolean getILELinks(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities, XRefILELinks links,
			XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD082G3");
				APIFile[] files = new APIFile[]{
						initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
						initFields("AARD082F1", IXRefConstants.getArm180f2Fieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARMMSOF1", IXRefConstants.getMsoFieldlist()),
						initFields("AARMMOBF1", IXRefConstants.getMobFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				// This program takes its own parameter set: IAP from the query level, CPS always
				// as the converted name, TYP, and then the optional parameters. After those come
				// the version under VER rather than IVE (still with *NONE sent as *LASTPRD) and
				// finally ilc=0 and fve=1.
				ParamList.add(new APIParameter("IAP", queryLevel.getLinkedApplication().getCode()));//$NON-NLS-1$
				ParamList.add(new APIParameter("CPS", UnicodeConverter.convertToCCSID37(c.getName().trim())));//$NON-NLS-1$
				ParamList.add(new APIParameter("TYP", c.getSourceType()));//$NON-NLS-1$
				setOptionalParameters(ParamList, callParameters);
				if(queryLevel.getVersionNumber().equals("*NONE")) {
					ParamList.add(new APIParameter("VER", "*LASTPRD"));//$NON-NLS-1$ //$NON-NLS-2$
				} else {
					ParamList.add(new APIParameter("VER", queryLevel.getVersionNumber()));//$NON-NLS-1$
				}
				ParamList.add(new APIParameter("ilc", "0"));
				ParamList.add(new APIParameter("fve", "1"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				while (rs.next() == true) {
					// Gestion de la version
					String sourceVersion = nullStringWithoutTriming(rs.getValue("AARMMSOF1.MSO_CVER"));//$NON-NLS-1$
					String objectVersion = nullStringWithoutTriming(rs.getValue("AARMMOBF1.MOB_CVER"));//$NON-NLS-1$
					Application application = new Application(getValue(rs, "AARDILEF1.ILBAPP"));//$NON-NLS-1$
					Version version;
					// The result version prefers the source version, then the object version, each
					// with its own environment from the row. It falls back to the query level's
					// environment and version when both are empty. Example: an empty MSO_CVER and
					// a MOB_CVER of 03 give version 03 in the MOB_CENV environment.
					if (!sourceVersion.equals("")) //$NON-NLS-1$
						version = new Version(new Environment(application, getValue(rs, "AARMMSOF1.MSO_CENV")),sourceVersion);//$NON-NLS-1$
					else if (!objectVersion.equals(""))//$NON-NLS-1$
						version = new Version(new Environment(application, getValue(rs, "AARMMOBF1.MOB_CENV")),objectVersion);//$NON-NLS-1$
					else
						version = new Version(new Environment(application, queryLevel.getEnvironment().getId()),queryLevel.getVersionNumber());
					// Gestion de la sortie du composant
					Component component = new Component(version);
					component.setName(getValue(rs, "AARDILEF1.ILE_JBOBJ"));//$NON-NLS-1$
					component.setObjectType(getValue(rs, "AARDILEF1.ILE_CBTYPE"));//$NON-NLS-1$
					component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));//$NON-NLS-1$
					component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));//$NON-NLS-1$
					component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));//$NON-NLS-1$
					String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
										nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
					component.setSubtypes(subtypes);
					component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
					component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));//$NON-NLS-1$
					XRefComponent xrefComponent = new XRefComponent(component);
					// Liaison avec l'objet entrant.
					XRefILELink link = new XRefILELink(sourceEntity, xrefComponent);
					link.setAction(getValue(rs, "AARDILEF1.ILE_CTMAJ"));//$NON-NLS-1$
					// The entry-point flag is true only for Y and the exists flag only for 1;
					// ILE_NORD is parsed as an integer, and a non-numeric value ends the method
					// with false.
					link.setEntryPoint(getValue(rs, "AARDILEF1.ILE_CENTRY").equals("Y"));//$NON-NLS-1$ //$NON-NLS-2$
					link.setOrderNumber(Integer.parseInt(getValue(rs, "AARDILEF1.ILE_NORD")));//$NON-NLS-1$
					link.setExists(getValue(rs, "AARD082F1.T82_COBEXI").equals("1"));//$NON-NLS-1$ //$NON-NLS-2$
					// Both raw versions are kept on the link as read, untrimmed, even though only
					// one of them decided the component's version.
					link.setSourceVersion(sourceVersion);
					link.setObjectVersion(objectVersion);
					link.setLibrary(getValue(rs, "AARDILEF1.ILE_JLIB"));//$NON-NLS-1$
					targetEntities.addItem(xrefComponent);
					link.setOrientation(0);
					links.addItem(link);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4);
				return false;
			}
		} finally {
			endAPIAction();
		}
	}

	/**
	 * Fills the component on the calling or using side of an AARD261G1 row, for
	 * getCallingComponents, getEmbeddingILEComponents and getUsingComponents. The name is resolved
	 * in order: the IFS path case as in getComponentName, then the repository object when REP_JOBJ
	 * is filled, and otherwise the object name and library from the AARDOXRF1 row.
	 */
	@SuppressWarnings("nls")
	private Component ascendingPopulateComponent(APIResultSet rs) {
		Application application = new Application(getValue(rs, "AARDREPF1.REP_CAPP")); //$NON-NLS-1$
		Environment env = new Environment(application, getValue(rs, "*NONE")); //$NON-NLS-1$
		Version version = new Version(env, "*NONE"); //$NON-NLS-1$
		Component c = new Component(version);
		String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX")); //$NON-NLS-1$
		if (ifs == null) ifs = "";
		if (ifs.equals("")) { //$NON-NLS-1$
			String componentName = getValue(rs, "AARDREPF1.REP_JOBJ"); //$NON-NLS-1$
			// Example: when REP_JOBJ is empty, OXR_JOBJ and OXR_JLIB become the name and object
			// library, and no description is set.
			if (componentName.equals("")) {//$NON-NLS-1$
				c.setName(getValue(rs, "AARDOXRF1.OXR_JOBJ"));//$NON-NLS-1$
				c.setObjectLibrary(getValue(rs, "AARDOXRF1.OXR_JLIB"));//$NON-NLS-1$
			} else {
				c.setName(rs.getString("AARDREPF1.REP_JOBJ"));//$NON-NLS-1$
				c.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));//$NON-NLS-1$
				c.setDescription(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
			}
		} else {
			c.setName(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
			c.setDescription(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
			c.setFullName(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));//$NON-NLS-1$
		} 
		// Whichever branch was taken, the internal name is REP_JOBJ converted with
		// convertFromCCSID37 and kept untrimmed. The setters below then write type, source
		// location, attribute and versions from the same row in every case.
		c.setInternalName(nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JOBJ"))));
		c.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));//$NON-NLS-1$
		c.setApplicationCode(nullString(rs.getValue("AARDREPF1.REP_CAPP"))); //$NON-NLS-1$			
		c.setRepository(nullString(rs.getValue("0")));//$NON-NLS-1$
		c.setSourceType(nullString(rs.getValue("AARDREPF1.REP_CTYPE")));//$NON-NLS-1$
		c.setObjectType(nullString(rs.getValue("AARDREPF1.REP_CXTYPE")));//$NON-NLS-1$
		c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));//$NON-NLS-1$
		c.setSourceFile(rs.getString("AARDREPF1.REP_JSRCF"));//$NON-NLS-1$
		c.setAttribut(nullString(rs.getValue("AARDREPF1.REP_CATR")));//$NON-NLS-1$
		String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
							nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
		c.setSubtypes(subtypes);
		c.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
		c.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));//$NON-NLS-1$
		return c;
	}

	/**
	 * Fills the component on the called or used side of an AARD260G1 row, for getCalledComponents
	 * and getUsedComponents. Without an IFS path, the name falls back from the repository object
	 * to OXR_JOBJ2 and then to the bound ILE object ILE_JBOBJ, and each fallback takes object type
	 * and library from the same file as the name.
	 */
	@SuppressWarnings("nls")
	public Component descendingPopulateComponent(APIResultSet rs) {
		Application application = new Application(getValue(rs, "AARDREPF1.REP_CAPP"));
		Environment env = new Environment(application, getValue(rs, "*NONE"));
		Version version = new Version(env, "*NONE");
		Component c = new Component(version);
		c.setApplicationCode(nullString(rs.getValue("AARDREPF1.REP_CAPP"))); 
		String ifs = nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"));
		if (ifs == null) ifs = "";
		// The internal name is computed before branching so the ILE case can replace it with the
		// converted ILE_JBOBJ; in the other cases it stays the converted REP_JOBJ.
		String internalName = nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDREPF1.REP_JOBJ")));				
		if (ifs.equals("")) {
			String componentName = getValue(rs, "AARDREPF1.REP_JOBJ");
			if (componentName.equals("")) {
				componentName = getValue(rs, "AARDOXRF1.OXR_JOBJ2"); // Cas objets 400 //$NON-NLS-1$
				if (componentName.equals("")) {//$NON-NLS-1$
					componentName = getValue(rs, "AARDILEF1.ILE_JBOBJ"); // Cas objets ILE
					c.setObjectType(getValue(rs, "AARDILEF1.ILE_CBTYPE"));
					c.setObjectLibrary(getValue(rs, "AARDILEF1.ILE_JLIB"));
					// In the ILE case, the application code set from REP_CAPP above is replaced by
					// ILE_CBAPP.
					c.setApplicationCode(getValue(rs, "AARDILEF1.ILE_CBAPP")); 
					internalName = nullStringWithoutTriming(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDILEF1.ILE_JBOBJ")));
				} else {
					c.setObjectType(getValue(rs, "AARDOXRF1.OXR_CTYPE2"));
					c.setObjectLibrary(getValue(rs, "AARDOXRF1.OXR_JLIB2"));
				}
			} else {
				c.setDescription(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
				c.setObjectType(nullString(rs.getValue("AARDREPF1.REP_CXTYPE")));
				// Of the non-IFS branches, only this repository branch sets source type and
				// description; the two fallbacks leave them unset.
				c.setSourceType(nullString(rs.getValue("AARDREPF1.REP_CTYPE"))); //$NON-NLS-1$
				c.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB")); //$NON-NLS-1$
			}
			c.setName(componentName);
		} 
		else {
			c.setName(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
			c.setDescription(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
			c.setFullName(APITools.unicodeToString(nullString(rs.getValue("AARDIFSF2.IF2_CIOBJX"))));
		} 
		c.setInternalName(internalName);
		c.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
		c.setRepository(nullString(rs.getValue("0")));
		c.setSourceLibrary(rs.getString("AARDREPF1.REP_JLIB"));
		c.setSourceFile(rs.getString("AARDREPF1.REP_JSRCF"));
		c.setAttribut(nullString(rs.getValue("AARDREPF1.REP_CATR")));
		String[] subtypes = {nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
							nullString(rs.getValue("AARDREPF1.REP_CSTYP2"))};
		c.setSubtypes(subtypes);
		c.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));
		c.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
		return c;
	}

	@SuppressWarnings("nls")
	public boolean getCallingComponents(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefCallLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD261G1");
				APIFile[] files = new APIFile[]{initFields("AARDOXRF1", IXRefConstants.getXreFieldlist()),
									initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
									initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
									initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
									initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
									initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
									initFields("AARMLCKF1", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, c, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				// spg=1 and niv=1 are added after the optional parameters. AARD261G1 is paired
				// here with ascendingPopulateComponent, direction 0 and orientation 1, while
				// getCalledComponents uses AARD260G1 with the descending filler and the reverse
				// settings.
				ParamList.add(new APIParameter("spg", "1"));
				ParamList.add(new APIParameter("niv", "1"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next() == true) {
					Component c2 = ascendingPopulateComponent(rs);
					XRefComponent xrefComponent = new XRefComponent(c2);
					XRefCallLink link = new XRefCallLink(sourceEntity, xrefComponent);
					// The command text is OXR_JCMD followed directly by OXR_CCALTY, replaced by
					// Module->Module when OXR_CTYPE2 is *MODULE. Example: CALL and a call type X
					// give CALLX.
					String command = getValue(rs, "AARDOXRF1.OXR_JCMD") + getValue(rs, "AARDOXRF1.OXR_CCALTY"); //$NON-NLS-1$ //$NON-NLS-2$
					if (getValue(rs, "AARDOXRF1.OXR_CTYPE2").equals("*MODULE")) //$NON-NLS-1$ //$NON-NLS-2$
						command = "Module->Module"; //$NON-NLS-1$
					link.setCommand(command);
					link.setSequenceNumber(getValue(rs, "AARDOXRF1.OXR_JOVRNA"));//$NON-NLS-1$
					// A link counts as an ILE call when the row carries a non-empty ILE_JBOBJ.
					link.setIleCall(!getValue(rs, "AARDILEF1.ILE_JBOBJ").equals(""));//$NON-NLS-1$ //$NON-NLS-2$
					link.setDirection(0);
					link.setOrientation(1);
					targetEntities.addItem(xrefComponent);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getCallingComponentsBySql(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefCallLinks links, XRefParameters callParameters) {
		// Préparation du SQL
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return false;
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			// Préparation des paramètres
			Component c = sourceEntity.getLinkedComponent();
			String linkedApp = queryLevel.getLinkedApplication().getCode();
			// This SQL variant reads rows for the component's version from getLastVersion, not for
			// the query level's version, and takes only the application code from the query level.
			String version = c.getLastVersion();
			String cmpName = "";
			// IFS components are matched on their internal name, other components on their trimmed
			// name converted with convertToCCSID37; every value placed between quotes goes through
			// escapeSql.
			if(c.isIFSFile()) {
				cmpName = c.getInternalName();
			} else {
				cmpName = UnicodeConverter.convertToCCSID37(c.getName().trim());
			}
			String type = c.getSourceType();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARDOXRF1 ")); //$NON-NLS-1$
			sql.append("WHERE OXR_CAPP='").append(escapeSql(linkedApp)).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
			.append("AND OXR_CVER='").append(escapeSql(version)).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
			.append("AND OXR_JOBJ='").append(escapeSql(UnicodeConverter.convertToCCSID37(cmpName,false))).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
			.append("AND OXR_CTYPE='").append(escapeSql(type)).append("' ");//$NON-NLS-1$ //$NON-NLS-2$
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$

			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				// Each row yields a minimal component with environment and version *NONE, whose
				// only filled data are the name and object library converted with
				// convertFromCCSID37; no repository columns are read in this variant.
				Application application = new Application(rs.getString("OXR_CAPP"));//$NON-NLS-1$
				Environment env = new Environment(application, "*NONE");//$NON-NLS-1$
				Version vers = new Version(env, "*NONE");//$NON-NLS-1$
				Component cmp = new Component(vers);
				cmp.setName(UnicodeConverter.convertFromCCSID37(rs.getString("OXR_JOBJ"),false)); //$NON-NLS-1$
				cmp.setObjectLibrary(UnicodeConverter.convertFromCCSID37(rs.getString("OXR_JLIB"),false)); //$NON-NLS-1$
				
				XRefComponent xrefComponent = new XRefComponent(cmp);
				XRefCallLink link = new XRefCallLink(sourceEntity, xrefComponent);
				// The command is built as in getCallingComponents, except that the OXR_JCMD part
				// is converted with convertFromCCSID37 first.
				String command = UnicodeConverter.convertFromCCSID37(rs.getString("OXR_JCMD"),false) //$NON-NLS-1$
						+ rs.getString("OXR_CCALTY"); //$NON-NLS-1$
				if (rs.getString("OXR_CTYPE2").equals("*MODULE")) //$NON-NLS-1$ //$NON-NLS-2$
					command = "Module->Module"; //$NON-NLS-1$
				link.setCommand(command);
				link.setSequenceNumber(UnicodeConverter.convertFromCCSID37(rs.getString("OXR_JOVRNA"),false));//$NON-NLS-1$
				link.setDirection(0);
				link.setOrientation(1);
				targetEntities.addItem(xrefComponent);
				links.addItem(link);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}
	
	@SuppressWarnings("nls")
	public boolean getEmbeddingILEComponents(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefCallLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD261G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDOXRF1", IXRefConstants.getXreFieldlist()),
						initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, c, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				// Same request as getCallingComponents with ile=1, smo=0 and scm=0 added; each row
				// is turned into a component and call link exactly as there.
				ParamList.add(new APIParameter("spg", "1"));
				ParamList.add(new APIParameter("niv", "1"));
				ParamList.add(new APIParameter("ile", "1"));
				ParamList.add(new APIParameter("smo", "0"));
				ParamList.add(new APIParameter("scm", "0"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();
				while (rs.next() == true) {
					Component c2 = ascendingPopulateComponent(rs);
					XRefComponent xrefComponent = new XRefComponent(c2);
					XRefCallLink link = new XRefCallLink(sourceEntity, xrefComponent);
					String command = getValue(rs, "AARDOXRF1.OXR_JCMD") + getValue(rs, "AARDOXRF1.OXR_CCALTY"); //$NON-NLS-1$ //$NON-NLS-2$
					if (getValue(rs, "AARDOXRF1.OXR_CTYPE2").equals("*MODULE")) //$NON-NLS-1$ //$NON-NLS-2$
						command = "Module->Module"; //$NON-NLS-1$
					link.setCommand(command);
					link.setSequenceNumber(getValue(rs, "AARDOXRF1.OXR_JOVRNA"));//$NON-NLS-1$
					link.setIleCall(!getValue(rs, "AARDILEF1.ILE_JBOBJ").equals(""));//$NON-NLS-1$ //$NON-NLS-2$
					link.setDirection(0);
					link.setOrientation(1);
					targetEntities.addItem(xrefComponent);
					links.addItem(link);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4);
				return false;
			}
		} finally {
			endAPIAction();
		}
	}

	@SuppressWarnings("nls")
	public boolean getCalledComponents(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefCallLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD260G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDOXRF1", IXRefConstants.getXreFieldlist()),
						initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component component = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, component, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				// spg=1 and niv=1 follow the optional parameters; rows come from AARD260G1 and are
				// filled by descendingPopulateComponent, with link direction 1 and orientation 0.
				ParamList.add(new APIParameter("spg", "1"));
				ParamList.add(new APIParameter("niv", "1"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next() == true) {
					Component c = descendingPopulateComponent(rs);
					XRefComponent xrefComponent = new XRefComponent(c);
					XRefCallLink link = new XRefCallLink(sourceEntity, xrefComponent);
					link.setSequenceNumber(getValue(rs, "AARDOXRF1.OXR_JOVRNA"));
					String command = getValue(rs, "AARDOXRF1.OXR_JCMD") + getValue(rs, "AARDOXRF1.OXR_CCALTY"); //$NON-NLS-1$ //$NON-NLS-2$
					if (getValue(rs, "AARDOXRF1.OXR_CTYPE2").equals("*MODULE")) //$NON-NLS-1$ //$NON-NLS-2$
						command = "Module->Module"; //$NON-NLS-1$
					link.setCommand(command);
					link.setDirection(1);
					link.setIleCall(!getValue(rs, "AARDILEF1.ILE_JBOBJ").equals(""));//$NON-NLS-1$ //$NON-NLS-2$
					targetEntities.addItem(xrefComponent);
					link.setOrientation(0);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getUsingComponents(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefUseLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();

			try {
				API api = new API("AARD261G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDOXRF1", IXRefConstants.getXreFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
						initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARD260F1", IXRefConstants.getUsgdtlFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component component = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, component, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				// spg is 1 when the source component is a file and 0 otherwise; ifs=1 and niv=1
				// are fixed, and all three follow the optional parameters.
				if (component.isFile())
					ParamList.add(new APIParameter("spg", "1"));
				else
					ParamList.add(new APIParameter("spg", "0"));
				ParamList.add(new APIParameter("ifs", "1"));
				ParamList.add(new APIParameter("niv", "1"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);

				Program program = new Program(iSeries, api);
				rs = program.execute();

				while (rs.next() == true) {
					Component c = ascendingPopulateComponent(rs);
					// Each using component also records the usage detail D60_COXRAT read from
					// AARD260F1, one of the files registered above.
					c.setUsageDetail(rs.getString("AARD260F1.D60_COXRAT"));
					XRefComponent xrefComponent = new XRefComponent(c);
					XRefUseLink link = new XRefUseLink(sourceEntity, xrefComponent);
					link.setDirection(0);
					// Usage is set only when OXR_NUSAGE is non-empty; a value that is not an
					// integer makes new Integer throw, and the catch returns false with the
					// earlier rows kept.
					if (!getValue(rs, "AARDOXRF1.OXR_NUSAGE").equals(""))
						link.setUsage(new Integer( getValue(rs, "AARDOXRF1.OXR_NUSAGE")));
					targetEntities.addItem(xrefComponent);
					link.setOrientation(1);
					links.addItem(link);
				}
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

	@SuppressWarnings("nls")
	public boolean getUsedComponents(XRefComponent sourceEntity, XRefQueryLevel queryLevel, XRefComponents targetEntities,
			XRefUseLinks links, XRefParameters callParameters) {
		if (!IsConnected())
			return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();

			try {
				API api = new API("AARD260G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDOXRF1", IXRefConstants.getXreFieldlist()),
						initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
						initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARD260F1", IXRefConstants.getUsgdtlFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component component = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, component, queryLevel);
				// After the optional parameters, a findByKey result of -1 for saf gives spg=0, and
				// any other result gives spg=1; sfi=1, ifs=1 and niv=1 are then appended
				// unconditionally.
				setOptionalParameters(ParamList, callParameters);
// Option -saf peut influencer le comportement du service
				if (callParameters.findByKey("saf") == -1)
					ParamList.add(new APIParameter("spg", "0"));
				else
					ParamList.add(new APIParameter("spg", "1"));
				ParamList.add(new APIParameter("sfi", "1"));
				ParamList.add(new APIParameter("ifs", "1"));
				ParamList.add(new APIParameter("niv", "1"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);

				Program program = new Program(iSeries, api);
				rs = program.execute();

				while (rs.next() == true) {
					// Rows are filled by descendingPopulateComponent and linked with direction 1
					// and orientation 0, the reverse of getUsingComponents.
					Component c = descendingPopulateComponent(rs);
					c.setUsageDetail(rs.getString("AARD260F1.D60_COXRAT"));
					XRefComponent xrefComponent = new XRefComponent(c);
					XRefUseLink link = new XRefUseLink(sourceEntity, xrefComponent);
					link.setDirection(1);
					if (!getValue(rs, "AARDOXRF1.OXR_NUSAGE").equals(""))
						link.setUsage(new Integer( getValue(rs, "AARDOXRF1.OXR_NUSAGE")));
					targetEntities.addItem(xrefComponent);
					link.setOrientation(0);
					links.addItem(link);
				}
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

	public boolean getLitteralOfComponent(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefLitterals targetEntities, XRefComponentFieldLinks links, XRefParameters callParameters) {
		// Null field and procedure names make the full overload consider every literal the host
		// returns.
		return getLitteralOfComponent(sourceEntity, queryLevel, targetEntities, links, callParameters, null, null);
	}
	
	/**
	 * Builds a literal of linkedComponent named after FLR_JFLD, with its value and type from
	 * AARDFLAF1 and its size and text from AARDFLRF1, the two files registered by
	 * getLitteralOfComponent.
	 */
	public Litteral createAndFillLiteralUsed(APIResultSet rs, Component linkedComponent) {
			String retrievedFieldName = getValue(rs, "AARDFLRF1.FLR_JFLD"); //$NON-NLS-1$
			String value = getValue(rs, "AARDFLAF1.FLA_CVALUE"); //$NON-NLS-1$
			Litteral litteral = new Litteral(retrievedFieldName, value, linkedComponent);
			litteral.setActualType(getValue(rs, "AARDFLAF1.FLA_CLITTY")); //$NON-NLS-1$
			litteral.setActualSize(getValue(rs, "AARDFLRF1.FLR_NLEN")); //$NON-NLS-1$
			litteral.setDescription(getValue(rs, "AARDFLRF1.FLR_CTXT")); //$NON-NLS-1$
			return litteral;
	}

	@SuppressWarnings("nls")
	public boolean getLitteralOfComponent(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefLitterals targetEntities, XRefComponentFieldLinks links, XRefParameters callParameters, String fieldName, String procedureName) {
		if (!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			// Préparations de la requête par programme IBM
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD350G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()),
						initFields("AARDFLAF1", IXRefConstants.getArdflaf1Fieldlist())};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				Component c = sourceEntity.getLinkedComponent();
				setComponentMainParameter(ParamList, c, queryLevel );
				setOptionalParameters(ParamList, callParameters);
				boolean strictSelect = false;
				if (fieldName != null) {
					ParamList.add(new APIParameter("pof", fieldName)); //$NON-NLS-1$
					if (procedureName != null) ParamList.add(new APIParameter("pop", procedureName)); //$NON-NLS-1$
					strictSelect = true;
				}
				// lit=*LIT with the AARDFLAF1 file list asks the same program as
				// getFieldOfComponent for literals; the strict-select rule below is the same, but
				// there is no alias check.
				ParamList.add(new APIParameter("lit", "*LIT"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while(rs.next()){
					String retrievedFieldName = getValue(rs, "AARDFLRF1.FLR_JFLD"); //$NON-NLS-1$
					// Example: with fieldName given, only the first row is inspected, and it is
					// kept only if its name equals the converted fieldName, ignoring case.
					if ((strictSelect && retrievedFieldName.equalsIgnoreCase(UnicodeConverter.convertToCCSID37(fieldName, false)))||(!strictSelect)) {
						Litteral litteral = createAndFillLiteralUsed(rs, sourceEntity.getLinkedComponent());
						XRefLitteral xrefLitteral = new XRefLitteral(litteral);
						XRefComponentFieldLink link = new XRefComponentFieldLink(sourceEntity, xrefLitteral);
						link.setDefinitionType(getValue(rs, "AARDFLRF1.FLR_CISDEF")); //$NON-NLS-1$
						link.setFieldUsage(getValue(rs, "AARDFLRF1.FLR_CUSED")); //$NON-NLS-1$
						// Procedure and qualification numbers are parsed as in
						// getFieldOfComponent, so a non-numeric value throws and the method
						// returns false.
						xrefLitteral.setFormatOrProcedureNumber(Integer.parseInt(getValue(rs, "AARDFLRF1.FLR_NPROC"))); //$NON-NLS-1$
						xrefLitteral.setQualificationNumber(Integer.parseInt(getValue(rs, "AARDFLRF1.FLR_NQUAL"))); //$NON-NLS-1$
						link.setSequenceNumber(getValue(rs, "AARDFLRF1.FLR_CLIG")); //$NON-NLS-1$
						targetEntities.addItem(xrefLitteral);
						link.setOrientation(0);
						links.addItem(link);
					}
					if (strictSelect) break; // interruption si recherche particulière d'un libellé. 
				}
				return true;
			}catch (Exception e) {
				MessageManager.addException(e, 4);
				return false;
			}
		} finally {
			if (rs != null)
				rs.close();
			endAPIAction();
		}
	}

	@SuppressWarnings("nls")
	public boolean getComponentUsingLitteral(XRefLitteral sourceEntity, XRefQueryLevel queryLevel,
			XRefComponents targetEntities, XRefComponentFieldLinks links, XRefParameters callParameters) {
		Litteral litteral;
		if (!IsConnected())
			return false;
		beginAPIAction();

		try {
			AS400 iSeries = ArcadConnection.getAS400();

			try {
				API api = new API("AARD520G1");
				APIFile[] files = new APIFile[]{
						initFields("AARDFLAF1", IXRefConstants.getArdflaf1Fieldlist()),
						initFields("AARDFLRF1", IXRefConstants.getFlrFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDIFSF2", IXRefConstants.getIfsFieldlist()),
						initFields("AARDALSF2", IXRefConstants.getAlsFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist())};

				api.addFiles(files);

				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();

				litteral = sourceEntity.getLinkedLitteral();
				setVersionParameters(ParamList, queryLevel);
				// The literal's type fills LTT, with an empty type searched as *ALL; LTV carries
				// the value, DET=1 is fixed, and the optional parameters come after these, as in
				// getComponentUsingField.
				String literalType = litteral.getType();
				if (StringTools.isEmpty(literalType))
					literalType = "*ALL";  // Recherche globale
				ParamList.add(new APIParameter("LTT", literalType));
				ParamList.add(new APIParameter("SEL", "*EQ"));	//Sélection exacte 
				ParamList.add(new APIParameter("LTV", litteral.getValue()));
				ParamList.add(new APIParameter("DET", "1"));
				setOptionalParameters(ParamList, callParameters);

				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);

				Program program = new Program(iSeries, api);
				APIResultSet rs = program.execute();

				while (rs.next() == true) {
					// Each row becomes a component and link built as in getComponentUsingField,
					// including the IFS-aware name from getComponentName and the long name taken
					// from the full name or the alias.
					Application application = new Application(getValue(rs, "AARDREPF1.REP_CAPP"));
					Environment env = new Environment(application, getValue(rs, "*NONE"));
					Version version = new Version(env, getValue(rs, "*NONE"));
					Component component = new Component(version);
					int level = rs.getLevel("AARDFLRF1.FLPGM");
					component.setLevel(level);
					// Gestion du nom du composant et de son "ALIAS"
					getComponentName(rs, component);
					component.setAlias(nullString(rs.getValue("AARDALSF2.AL2_CALIAS")));
					component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));
					component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));
					component.setSourceFile(getValue(rs, "AARDREPF1.REP_JSRCF"));
					component.setObjectLibrary(getValue(rs, "AARDREPF1.REP_JXLIB"));
					component.setDescription(getValue(rs, "AARDREPF1.REP_CTXT"));
					component.setAttribut(getValue(rs, "AARDREPF1.REP_CATR"));
					String[] subtypes = { nullString(rs.getValue("AARDREPF1.REP_CSTYP1")),
							nullString(rs.getValue("AARDREPF1.REP_CSTYP2")) };
					component.setSubtypes(subtypes);
					component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));
					component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER")));
					XRefComponent xrefComponent = new XRefComponent(component);
					XRefComponentFieldLink link = new XRefComponentFieldLink(sourceEntity, xrefComponent);
					link.setActualFieldName(getValue(rs, "AARDFLRF1.FLR_JFLD"));
					link.setDefinitionType(getValue(rs, "AARDFLRF1.FLR_CISDEF"));
					link.setFieldUsage(getValue(rs, "AARDFLRF1.FLR_CUSED"));
					link.setSequenceNumber(getValue(rs, "AARDFLRF1.FLR_CLIG"));
					// gestion du nom long de la liaison (affichage texte)
					link.setLongName(component.isIFSFile() ? component.getFullName() : component.getAlias());
					targetEntities.addItem(xrefComponent);
					link.setOrientation(1);
					links.addItem(link);
				}
				return true;
			} catch (Exception e) {
				MessageManager.addException(e, 4);
				return false;
			}
		} finally {
			endAPIAction();
		}
	}


	@SuppressWarnings("nls")
	public boolean getILEProcedureUsedBySql(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefILEProcedures targetEntities, XRefILEProcedureUseLinks links, XRefParameters callParameters) throws Exception {
		// Préparation du SQL
		StringBuilder sql = new StringBuilder();
		// Only SQLException is caught and logged here; any other exception propagates to the
		// caller, as the throws clause allows.
		if (!IsConnected()) return false;
		Statement select = null;
		ResultSet rs = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			// Préparation des paramètres
			Component c = sourceEntity.getLinkedComponent();
			String linkedApp = queryLevel.getLinkedApplication().getCode();
			// As in getCallingComponentsBySql, the version criterion is c.getLastVersion(), and
			// the object is matched on the internal name for IFS components and on the converted
			// trimmed name otherwise.
			String version = c.getLastVersion();
			String cmpName = "";
			if(c.isIFSFile()) {
				cmpName = c.getInternalName();
			} else {
				cmpName = UnicodeConverter.convertToCCSID37(c.getName().trim());
			}
			String type = c.getSourceType();
			sql.append("SELECT * ");
			sql.append("FROM ").append(qualifiedFile(dmd,"AARDFPRF1 ")); //$NON-NLS-1$
			sql.append("WHERE FPR_CAPP='").append(escapeSql(linkedApp)).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
			.append("AND FPR_CVER='").append(escapeSql(version)).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
			.append("AND FPR_JOBJ='").append(escapeSql(UnicodeConverter.convertToCCSID37(cmpName,false))).append("' ") //$NON-NLS-1$ //$NON-NLS-2$
			.append("AND FPR_CTYPE='").append(escapeSql(type)).append("' ");//$NON-NLS-1$ //$NON-NLS-2$
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$

			rs = select.executeQuery(sql.toString());
			while (rs.next()){
				ILEProcedure procedure = new ILEProcedure();
				// The procedure gets its number plus the external, internal and long names, each
				// converted with convertFromCCSID37 and passed through nullString.
				procedure.setInternalNumber(rs.getInt("FPR_NPROC")); //$NON-NLS-1$
				procedure.setExternalName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPR_JXNAME"))));
				procedure.setInternalName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPR_JNAMEI"))));
				procedure.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPR_JNAMEL"))));
				procedure.setExternalName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPR_JXNAME"))));
				// A procedure numbered 0 with an empty long name takes the object name instead.
				// Example: a row with FPR_NPROC 0, a blank FPR_JNAMEL and an FPR_JOBJ of MOD1
				// yields a procedure named MOD1.
				if ((procedure.getInternalNumber()==0) && (procedure.getName().equals("")))
					procedure.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPR_JOBJ"))));//$NON-NLS-1$
				XRefILEProcedure xrefProcedure = new XRefILEProcedure(procedure);
				targetEntities.addItem(xrefProcedure);
				XRefILEProcedureUseLink link = new XRefILEProcedureUseLink(sourceEntity, xrefProcedure);
				// Each flag is true only when its column is exactly 1.
				link.setDefined(nullString(rs.getString("FPR_CISDEF")).equals("1")); //$NON-NLS-1$
				link.setUsed(nullString(rs.getString("FPR_CISUSE")).equals("1")); //$NON-NLS-1$
				link.setExported(nullString(rs.getString("FPR_CISEXP")).equals("1")); //$NON-NLS-1$
				links.addItem(link);
				}
			return true;
		}catch (SQLException e){
			MessageManager.addException(e, 4);
		}
		finally{
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	/**
	 * Builds the procedure used by a component from the AARDFPRF1 row and fills its module from
	 * AARDREPF1 with the caller's version v; the module also receives the procedure's internal and
	 * external names.
	 */
	public ILEProcedure createAndFillProcedureUsed(APIResultSet rs, Version v){
		ILEProcedure procedure = new ILEProcedure();
		String internalNumber = rs.getValue("AARDFPRF1.FPR_NPROC"); //$NON-NLS-1$
		// The internal number is set only for a non-blank FPR_NPROC; a blank column leaves
		// whatever number the new ILEProcedure starts with, and the name fallback below compares
		// that number with 0.
		if(internalNumber != null && !internalNumber.trim().equals("")){ //$NON-NLS-1$
			procedure.setInternalNumber(new Integer(rs.getValue("AARDFPRF1.FPR_NPROC"))); //$NON-NLS-1$
		}
		procedure.setExternalName(rs.getString("AARDFPRF1.FPR_JXNAME"));//$NON-NLS-1$
		procedure.setInternalName(rs.getString("AARDFPRF1.FPR_JNAMEI"));//$NON-NLS-1$
		procedure.setName(rs.getString("AARDFPRF1.FPR_JNAMEL"));//$NON-NLS-1$
		procedure.setExternalName(rs.getString("AARDFPRF1.FPR_JXNAME"));//$NON-NLS-1$
		if ((procedure.getInternalNumber()==0) && (procedure.getName().equals(""))) //$NON-NLS-1$
			procedure.setName(nullString(UnicodeConverter.convertFromCCSID37(rs.getValue("AARDFPRF1.FPR_JOBJ"))));//$NON-NLS-1$
		// Pour le module
		Component component = procedure.getModule();
		component.setVersion(v);
		component.setName(rs.getNullString("AARDREPF1.REP_JOBJ"));//$NON-NLS-1$
		component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));//$NON-NLS-1$
		component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));//$NON-NLS-1$
		component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));//$NON-NLS-1$
		component.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF1.LCK_CVER"))); //$NON-NLS-1$ 
		component.setProcedureName(procedure.getInternalName());
		component.setExternalProcedureName(procedure.getExternalName());
		return procedure;
	}

	@SuppressWarnings("nls")
	public boolean getILEProcedureUsed(XRefComponent sourceEntity, XRefQueryLevel queryLevel,
			XRefILEProcedures targetEntities, XRefILEProcedureUseLinks links, XRefParameters callParameters) {
		if (!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			Component c = sourceEntity.getLinkedComponent();
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				API api = new API("AARD404G1");

				// Three groups of AARDREPF, AARDFLTF, AARMVERF and AARMLCKF files are registered
				// with the suffixes 1, 2 and 3; each row reads them for the module, the exporting
				// program and the prototype, in that order.
				APIFile[] files = new APIFile[]{
						initFields("AARDFPRF1", IXRefConstants.getArdfprf1Fieldlist()),
						initFields("AARDILEF1", IXRefConstants.getIleFieldlist()),
						initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
						initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF1", IXRefConstants.getLckFieldlist()),
						initFields("AARDREPF2", IXRefConstants.getSrcFieldlist()),
						initFields("AARDFLTF2", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF2", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF2", IXRefConstants.getLckFieldlist()),
						initFields("AARDREPF3", IXRefConstants.getSrcFieldlist()),
						initFields("AARDFLTF3", IXRefConstants.getFltFieldlist()),
						initFields("AARMVERF3", IXRefConstants.getVerFieldlist()),
						initFields("AARMLCKF3", IXRefConstants.getLckFieldlist())};
				api.addFiles(files);
				api.setPrefix(1);

				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				setComponentMainParameter(ParamList, c, queryLevel);
				setOptionalParameters(ParamList, callParameters);
				ParamList.add(new APIParameter("gst", "*GEN"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while (rs.next() == true) {
					// For each row, one Version is made in the query level's environment, numbered
					// *NONE, with the query's version number as interrogation level; the module,
					// the exporting program and the prototype of that row all share this object.
					Version v = new Version(queryLevel.getEnvironment(), "*NONE");
					v.setInterrogationLevel(queryLevel.getVersionNumber());
					ILEProcedure procedure = createAndFillProcedureUsed(rs, v);
					
					Component excComponent = procedure.getExportingProgram();
					excComponent.setVersion(v);					
					// The exporting program is read from the files suffixed 2, and the prototype
					// below from those suffixed 3, each with its own version ID and lock version.
					excComponent.setName(rs.getNullString("AARDREPF2.REP_JOBJ"));//$NON-NLS-1$
					excComponent.setSourceType(getValue(rs, "AARDREPF2.REP_CTYPE"));//$NON-NLS-1$
					excComponent.setObjectType(getValue(rs, "AARDREPF2.REP_CXTYPE"));//$NON-NLS-1$
					excComponent.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF2"));//$NON-NLS-1$
					excComponent.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF2.LCK_CVER"))); //$NON-NLS-1$// Pour le composant exportateur
					
					Component proComponent = procedure.getPrototype();
					proComponent.setVersion(v);					
					proComponent.setName(rs.getNullString("AARDREPF3.REP_JOBJ"));//$NON-NLS-1$
					proComponent.setSourceType(getValue(rs, "AARDREPF3.REP_CTYPE"));//$NON-NLS-1$
					proComponent.setObjectType(getValue(rs, "AARDREPF3.REP_CXTYPE"));//$NON-NLS-1$
					proComponent.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF3"));//$NON-NLS-1$
					proComponent.setLockVersion(nullStringWithoutTriming(rs.getValue("AARMLCKF3.LCK_CVER"))); //$NON-NLS-1$
					
					XRefILEProcedure xrefProcedure = new XRefILEProcedure(procedure);
					targetEntities.addItem(xrefProcedure);
					XRefILEProcedureUseLink link = new XRefILEProcedureUseLink(sourceEntity, xrefProcedure);
					// Defined, used and exported are each true only when their column is exactly
					// 1.
					link.setDefined(nullString(getValue(rs, "AARDFPRF1.FPR_CISDEF")).equals("1")); //$NON-NLS-1$
					link.setUsed(nullString(getValue(rs, "AARDFPRF1.FPR_CISUSE")).equals("1")); //$NON-NLS-1$
					link.setExported(nullString(getValue(rs, "AARDFPRF1.FPR_CISEXP")).equals("1")); //$NON-NLS-1$
					links.addItem(link);
				}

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

	/**
	 * Copies one row of the upward chain into p: the level reported for PXR_JOBJ2, the long and
	 * external names, the module from the first file group and the exporting program from the
	 * second. When the long name is null or empty, p takes its module's name.
	 */
	@SuppressWarnings("nls")
	private void ascendingPopulateProcedure(APIResultSet rs, ILEProcedure p) {
		//Gestion de la procédure
		p.setLevel(rs.getLevel("AARDPXRF1.PXR_JOBJ2"));
		p.setName(rs.getString("AARDFPRF1.FPR_JNAMEL"));
		p.setExternalName(rs.getString("AARDFPRF1.FPR_JXNAME"));
		// Pour le module
		Component component = p.getModule();
		component.setName(rs.getString("AARDREPF1.REP_JOBJ"));
		component.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
		component.setDescription(rs.getString("AARDREPF1.REP_CTXT"));
		component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));
		component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));
		component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));
		Component excComponent = p.getExportingProgram();
		excComponent.setName(rs.getNullString("AARDREPF2.REP_JOBJ"));
		excComponent.setSourceType(getValue(rs, "AARDREPF2.REP_CTYPE"));
		excComponent.setObjectType(getValue(rs, "AARDREPF2.REP_CXTYPE"));
		excComponent.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF2"));
		if (p.getName() == null || p.getName().equals(""))
			p.setName(p.getModule().getName());
	}

	/**
	 * Same filling as ascendingPopulateProcedure, used for the downward chain, except that the
	 * module description goes through nullString.
	 */
	@SuppressWarnings("nls")
	private void descendingPopulateProcedure(APIResultSet rs, ILEProcedure p) {
		//Gestion de la procédure
		p.setLevel(rs.getLevel("AARDPXRF1.PXR_JOBJ2"));
		p.setName(rs.getString("AARDFPRF1.FPR_JNAMEL"));
		p.setExternalName(rs.getString("AARDFPRF1.FPR_JXNAME"));
		// Pour le module
		Component component = p.getModule();
		component.setName(rs.getString("AARDREPF1.REP_JOBJ"));
		component.setObjectLibrary(rs.getString("AARDREPF1.REP_JXLIB"));
		component.setDescription(nullString(rs.getValue("AARDREPF1.REP_CTXT")));
		component.setSourceType(getValue(rs, "AARDREPF1.REP_CTYPE"));
		component.setObjectType(getValue(rs, "AARDREPF1.REP_CXTYPE"));
		component.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF1"));
		Component excComponent = p.getExportingProgram();
		excComponent.setName(rs.getNullString("AARDREPF2.REP_JOBJ"));
		excComponent.setSourceType(getValue(rs, "AARDREPF2.REP_CTYPE"));
		excComponent.setObjectType(getValue(rs, "AARDREPF2.REP_CXTYPE"));
		excComponent.setXrefLevelID(ComponentConnector.fillVersionID(rs, "AARMVERF2"));
		if (p.getName() == null || p.getName().equals(""))
			p.setName(p.getModule().getName());
	}

	public boolean getProcedureCallingChainDown(ILEProcedures procedures, CallingChainOptions ccOptions) {
		// Uses the version of the procedures' parent component as the query version.
		return getProcedureCallingChainDown(procedures, procedures.getParentComponent().getVersion(), ccOptions);
	}
	
	@SuppressWarnings("nls")
	public boolean getProcedureCallingChainDown(ILEProcedures procedures, Version version, CallingChainOptions ccOptions) {
		if (!IsConnected()) return false;
		// The parent component of procedures is the root of the chain and supplies the
		// application, name, type and external procedure name of the request.
		Component component = procedures.getParentComponent();
		AS400 iSeries = ArcadConnection.getAS400();
		// beginAPIAction is called inside the try, so the endAPIAction in the finally block runs
		// on every path after it.
		try {
			beginAPIAction();
			API api = new API("AARD260G1");
			APIFile[] files = new APIFile[]{
					initFields("AARDPXRF1", IXRefConstants.getArdpxrf1Fieldlist()),
					initFields("AARDFPRF1", IXRefConstants.getArdfprf1Fieldlist2()),
					initFields("AARDREPF1", IXRefConstants.getSrcFieldlist3()),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
					initFields("AARDREPF2", IXRefConstants.getSrcFieldlist3()),
					initFields("AARDFLTF2", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF2", IXRefConstants.getVerFieldlist())};
			api.addFiles(files);
			api.setPrefix(1);
			// Exactly seven parameters are sent, with no caller options. The *NONE test reads the
			// component's own version, while any other IVE value comes from the version argument;
			// niv is the down level of ccOptions, and npr is the component's external procedure
			// name.
			APIParameter[] param = new APIParameter[7]; 
			param[0] = new APIParameter("IAP", component.getVersion().getLinkedApplication().getCode());//$NON-NLS-1$
			if(component.getVersion().getVersionNumber().equals("*NONE")) { //$NON-NLS-1$
				param[1] = new APIParameter("IVE", "*LASTPRD");//$NON-NLS-1$ //$NON-NLS-2$
			} else {
				param[1] = new APIParameter("IVE", version.getVersionNumber());//$NON-NLS-1$
			}
			param[2] = new APIParameter("CPS", UnicodeConverter.convertToCCSID37(component.getName().trim()));//$NON-NLS-1$
			param[3] = new APIParameter("TYP", component.getSourceType());//$NON-NLS-1$
			param[4] = new APIParameter("niv", String.valueOf(ccOptions.getDownLevel()));//$NON-NLS-1$
			param[5] = new APIParameter("prc", "1");			
			param[6] = new APIParameter("npr", component.getExternalProcedureName());			
			api.addParameters(param);

			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();

			// Créer un nouveau composant à partir de celui transmis en paramètre
			ILEProcedure procedure = new ILEProcedure(component.getVersion(), component.getProcedureName());
			// The root procedure, built from the component, is given level 1 and added first. Each
			// returned row then becomes a procedure whose level is its reported level plus one and
			// whose link starts from a new entity wrapping the root. Example: a row reported at
			// level 2 is stored at level 3.
			component.assignTo(procedure.getModule());
			procedure.setLevel(1);
			procedures.addItem(procedure);			
			while (rs.next()) {
				ILEProcedure p = new ILEProcedure(component.getVersion(), "");//$NON-NLS-1$
				// Each row gets its own Version in the argument's environment, numbered *NONE with
				// the argument's number as interrogation level, shared by its module and its
				// exporting program.
				Version v = new Version(version.getEnvironment(), "*NONE");//$NON-NLS-1$
				v.setInterrogationLevel(version.getVersionNumber());
				p.getModule().setVersion(v);
				p.getExportingProgram().setVersion(v);
				descendingPopulateProcedure(rs, p);
				XRefILEProcedure sourceEntity = new XRefILEProcedure(procedure);
				XRefILEProcedure xrefComponent = new XRefILEProcedure(p);
				XRefILEProcedureCallLink link = new XRefILEProcedureCallLink(sourceEntity, xrefComponent);
				link.setSequenceNumber(getValue(rs, "AARDPXRF1.PXR_CLIG"));
				link.setDirection(0);
				link.setOrientation(1);
				p.setLink(link);
				p.setLevel(p.getLevel()+1);
				procedures.addItem(p);
			}
		} catch (Exception e) {
			// Any exception returns false; procedures may already hold the root and the rows read
			// so far.
			return false;
		} finally {
			endAPIAction();
		}
		return true;
	}

	public boolean getCallingChainUp(ILEProcedures procedures, CallingChainOptions ccOptions, boolean extended) {
		// As in the downward overload, the parent component's version serves as the query version.
		return getCallingChainUp(procedures, procedures.getParentComponent().getVersion(), ccOptions,extended);
	}
	
	/**
	 * For the source types SQLPRC and SQLUDF the AARDPXRF1 file is left out of the list;
	 * getCallingChainParameters adds ile=0 for the same two types, so both methods use the same
	 * test.
	 */
	@SuppressWarnings("nls")
	private APIFile[] getCallingChainFiles(Component c) throws Exception {
		APIFile[] files; 
		if (c.getSourceType().equals("SQLPRC") || c.getSourceType().equals("SQLUDF")) {
			files = new APIFile[]{
					initFields("AARDFPRF1", IXRefConstants.getArdfprf1Fieldlist2()),
					initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
					initFields("AARDREPF2", IXRefConstants.getSrcFieldlist()),
					initFields("AARDFLTF2", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF2", IXRefConstants.getVerFieldlist())};
		} else {
			files = new APIFile[]{
					initFields("AARDPXRF1", IXRefConstants.getArdpxrf1Fieldlist()),
					initFields("AARDFPRF1", IXRefConstants.getArdfprf1Fieldlist2()),
					initFields("AARDREPF1", IXRefConstants.getSrcFieldlist()),
					initFields("AARDFLTF1", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF1", IXRefConstants.getVerFieldlist()),
					initFields("AARDREPF2", IXRefConstants.getSrcFieldlist()),
					initFields("AARDFLTF2", IXRefConstants.getFltFieldlist()),
					initFields("AARMVERF2", IXRefConstants.getVerFieldlist())};
		}
		return files;
	}

	@SuppressWarnings("nls")
	private APIParameter[] getCallingChainParameters(Version version, Component c, int callLevel) throws Exception {
		// Starts with IAP, IVE, CPS and TYP from setComponentMainParameter with the given version,
		// then adds niv from callLevel, smo=1, prc=1 and npr with the component's external
		// procedure name; no caller options are added.
		ArrayList<APIParameter> params = new ArrayList<APIParameter>();
		setComponentMainParameter(params, c, version);
		params.add(new APIParameter("niv", String.valueOf(callLevel)));
		params.add(new APIParameter("smo", "1"));
		params.add(new APIParameter("prc", "1"));
		params.add(new APIParameter("npr", c.getExternalProcedureName()));
		if (c.getSourceType().equals("SQLPRC") || c.getSourceType().equals("SQLUDF")) {
			params.add(new APIParameter("ile", "0"));
		}
		return params.toArray(new APIParameter[0]);
	}

	/** 
	 * Get the calling chain of a procedure up to the root program.
	 * If the "extended" option is true, the calling chain down of the procedure is also inserted into the tree.
	 */
	@SuppressWarnings({ "nls", "unchecked" })
	public boolean getCallingChainUp(ILEProcedures procedures, Version version, CallingChainOptions ccOptions, boolean extended) {
		if (!IsConnected()) return false;
		Component c = procedures.getParentComponent();		
		// On commence par récupérer les données de la basse API tel quelles
		TreeTools procedureTreeTools = new TreeTools() {
			@Override
			protected CoreCollection createCollection() {
				return new ILEProcedures();
			}
			@Override
			protected INodeEntity createItem() {
				return new ILEProcedure();
			}			
		};		
		AS400 iSeries = ArcadConnection.getAS400();
		ILEProcedures raw = new ILEProcedures();
		// apiClosed records that endAPIAction already ran after the rows were read, so the finally
		// block does not end the action a second time. The action is closed before the tree
		// rebuild and the extended part, which issues its own downward query through
		// populateCallingChainDown.
		boolean apiClosed = false;
		try {
			beginAPIAction();
			API api = new API("AARD261G1");
			api.addFiles(getCallingChainFiles(c));
			api.addParameters(getCallingChainParameters(version, c, ccOptions.getUpLevel()));
			int upLimit = ccOptions.getUpLimit();
			int j = 0;
			boolean follow = true;
			boolean blnAskOnce = false;
			// The root procedure is filled from c; each raw row is linked from a new entity
			// wrapping it, and it later serves both as the root passed to rawToTree and as the
			// anchor for the extended splice.
			ILEProcedure procedure = new ILEProcedure(c.getVersion(), c.getProcedureName());
			c.assignTo(procedure.getModule());
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// Rows are read while they last and follow stays true; they are kept flat in raw, not
			// yet in tree order.
			while (rs.next() && follow) {
				j++;
				ILEProcedure p = new ILEProcedure(c.getVersion(), ""); //$NON-NLS-1$
				// Pour le module
				Version v = new Version(version.getEnvironment(), "*NONE"); //$NON-NLS-1$
				v.setInterrogationLevel(version.getVersionNumber());
				p.getModule().setVersion(v);
				//Pour l'exportateur
				p.getExportingProgram().setVersion(v);
				ascendingPopulateProcedure(rs, p);
				XRefILEProcedure sourceEntity = new XRefILEProcedure(procedure);
				XRefILEProcedure xrefprocedure = new XRefILEProcedure(p);
				XRefILEProcedureCallLink link = new XRefILEProcedureCallLink(sourceEntity, xrefprocedure);
				link.setSequenceNumber(getValue(rs, "AARDPXRF1.PXR_CLIG")); //$NON-NLS-1$
				link.setDirection(0);
				link.setOrientation(1);
				p.setLink(link);
				raw.addItem(p);
				// Once more than upLimit rows have been read, the confirmation listener, if any,
				// is asked once. Example: with an upLimit of 50, the question comes after row 51
				// has been added. A refusal stops the loop and skips everything below, so the
				// method returns true with procedures untouched.
				if (j > upLimit && !blnAskOnce && getConfirmationListener() != null) {
					follow = getConfirmationListener().askConfirmation();
					blnAskOnce = true;
				}
			}
			endAPIAction();
			apiClosed = true;
			// On complète avec le niveau de notre procédure
			if (follow) {
				// Reconstituer l'arbre des modules
				if (raw.count() > 0) {
					// rawToTree arranges the flat rows under the root procedure, and the result is
					// copied item by item into procedures; without rows, only a copy of the root
					// is added.
					ILEProcedures procs = (ILEProcedures)procedureTreeTools.rawToTree(raw,procedure);
					for (int i = 0; i < procs.count(); i++) {
						procedures.copyAndAdd((ILEProcedure) procs.items(i));
					}
				} else {
					procedures.copyAndAdd(procedure);
				}
				if (extended) {
					// The downward chain of c is computed into extend, through the query-level
					// variant when version is an XRefQueryLevel.
					ILEProcedures extend = new ILEProcedures(c);
					if (version instanceof XRefQueryLevel)
						extend.populateCallingChainDown((XRefQueryLevel)version,ccOptions);
					else
						extend.populateCallingChainDown(ccOptions);
					int i = 0;
					do {
						ILEProcedure p = (ILEProcedure) procedures.items(i);
						// Each occurrence of the root in procedures receives every item of extend
						// except the first, inserted right after it. Inserting from the last item
						// back keeps extend's order, and each level is rebased as level minus 1
						// plus the root's level. Example: a root at level 3 and an extend item at
						// level 2 give level 4.
						if (p.equalsItem(procedure)) {
							int intBasicLevel = p.getLevel();
							for (int z = extend.count() - 1; z > 0 ; z--) {
								ILEProcedure ctoAdd = new ILEProcedure(c.getVersion(), ""); //$NON-NLS-1$
								((ILEProcedure) extend.items(z)).assignTo(ctoAdd);								
								ctoAdd.setLevel(ctoAdd.getLevel()-1+intBasicLevel);
								procedures.insert(i+1, ctoAdd);
							}
							// The index then skips the root and the inserted items: an
							// extend.count() of 4 means 3 items were inserted, so i advances by 4;
							// Math.max keeps the step at least 1 when extend is empty.
							i = i + Math.max(extend.count(),1);
						} else 
							i++;
					} while (i < procedures.count());
				}
			}
		} catch (Exception e) {
			// Exceptions are logged without a level and make the method return false; the finally
			// block still ends the API action if it has not been ended yet.
			MessageManager.addException(e);
			return false;
		} finally {
			if (!apiClosed) endAPIAction();
		}
		return true;
	}
	
	@SuppressWarnings("nls")
	public boolean xrefIFSCreateHeader(Component ifsComponent, Version v){
		// The command text comes from the commands class and is logged as a diagnostic first; it
		// is then run through the shared connection with the second argument set to true, and that
		// call's result is returned.
		String cmd = ArcadCommands.xrefIFSCreateHeader(ifsComponent, v);
		MessageManager.logDiagnostic("Create header : "+cmd);
		return ArcadConnection.executeCommand(cmd, true);
	}

	@SuppressWarnings("nls")
	public boolean xrefIFSCreateXref(Component ifsComponent, Component usedFile, Version v) {
		// Same flow as xrefIFSCreateHeader, with a command built from both the IFS component and
		// the used file.
		String cmd = ArcadCommands.xrefIFSCreateXref(ifsComponent, usedFile, v);
		MessageManager.logDiagnostic("Create XREF : "+cmd);
		return ArcadConnection.executeCommand(cmd, true);
	}

	@SuppressWarnings("nls")
	public boolean xrefIFSCreateUsedFile(Component ifsComponent, Component usedFile, Version v, String usage){
		String versionNumber="";
		// A *LASTPRD version, compared after trimming, is resolved through the application
		// connector to the number of the last production version, so the row holds that number;
		// any other value is stored as it is, untrimmed.
		if (v.getVersionNumber().trim().equals ( "*LASTPRD" ) ) {
			versionNumber=ArcadConnectorContainer.getApplicationConnector ( ).getLastProductionVersion ( v.getLinkedApplication ( ) ).getVersionNumber ( );
		}else{
			versionNumber = v.getVersionNumber ( );
		}
		// Placeholders are filled in order: the IFS component's internal name, fixed *LIBL
		// libraries, _STMF as the type, the used file's name and object type, the usage as given,
		// then 1 and _IFS. Usage is placed bare, outside quotes, and is not escaped, so it has to
		// be numeric text such as 2.
		String sql = XREF_IFSINSERT;
		sql = StringTools.substitute ( sql, "%01", escapeSql ( v.getLinkedApplication ( ).getCode ( ) ) );
		sql = StringTools.substitute ( sql, "%02", escapeSql ( versionNumber ) );
		sql = StringTools.substitute ( sql, "%03", escapeSql ( ifsComponent.getInternalName ( ) ) );
		sql = StringTools.substitute ( sql, "%04", "*LIBL" );
		sql = StringTools.substitute ( sql, "%05", "_STMF" );
		sql = StringTools.substitute ( sql, "%06", escapeSql ( usedFile.getName ( ) ) );
		sql = StringTools.substitute ( sql, "%07", "*LIBL" );
		sql = StringTools.substitute ( sql, "%08", escapeSql ( usedFile.getObjectType ( ) ) );
		sql = StringTools.substitute ( sql, "%09", usage);
		sql = StringTools.substitute ( sql, "%10", "1" );
		sql = StringTools.substitute ( sql, "%11", "_IFS");
		// The result of the SQL execution helper is returned unchanged as the method result.
		return executeArcadSql ( sql );
	}
	

	/** 
	 * Check whether usedComponent is referenced as a used file by component.
	 */
	@SuppressWarnings({ "nls" })
	public boolean xrefIFSExist(Component component, Component usedComponent, XRefQueryLevel queryLevel){
		if (!IsConnected()) return false;
		beginAPIAction();
		APIResultSet rs = null;
		try {
			// Préparations de la requête par programme IBM
			AS400 iSeries = ArcadConnection.getAS400();
			try {
				// Sends the version number as given, without mapping *NONE, and identifies an IFS
				// component by its internal name and any other component by its plain, unconverted
				// name; sfi=1, ifs=1 and niv=1 are fixed and no caller options are added.
				API api = new API("XREDES",0,2);
				APIFile[] files = new APIFile[]{
						initFields("XRE", IXRefConstants.getXreFieldlist())
				};
				api.addFiles(files);
				ArrayList<APIParameter> ParamList = new ArrayList<APIParameter>();
				ParamList.add(new APIParameter("IAP", queryLevel.getLinkedApplication().getCode()));
				ParamList.add(new APIParameter("IVE", queryLevel.getVersionNumber()));
				if(component.isIFSFile()) {
					ParamList.add(new APIParameter("CPS", component.getInternalName()));
				} else {
					ParamList.add(new APIParameter("CPS", component.getName()));
				}
				ParamList.add(new APIParameter("TYP", component.getSourceType()));
				ParamList.add(new APIParameter("sfi", "1"));
				ParamList.add(new APIParameter("ifs", "1"));
				ParamList.add(new APIParameter("niv", "1"));
				APIParameter[] param = getParameterFromList(ParamList);
				api.addParameters(param);
				Program program = new Program(iSeries, api);
				rs = program.execute();
				while(rs.next()){
					String usedName = getValue(rs,"XRE.XRFNAM");
					String usedType = getValue(rs,"XRE.XROBJT");
					String nameToCompare = usedComponent.getName();
					// Rows typed _STMF are compared with the used component's internal name, and
					// all others with its name; the returned name is trimmed and compared ignoring
					// case. The first match returns true, still passing through the finally block,
					// and no match gives false.
					if (usedType.equalsIgnoreCase("_STMF")) {
						nameToCompare = usedComponent.getInternalName();
					}
					if (usedName.trim().equalsIgnoreCase(nameToCompare))
						return true;
				}
				return false;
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

	@SuppressWarnings("nls")
	public boolean xrefIFSCreateUsedField(Component ifsComponent, Component usedFile, Version v, FieldInformation field) {
		// Two inserts are made: the AARDFLRF1 row first, and the AARDFLFF1 row only when the first
		// one succeeded; the method returns the result of the last insert attempted.
		boolean result=false;
		String versionNumber="";
		if (v.getVersionNumber().trim().equals ( "*LASTPRD" ) ) {
			versionNumber=ArcadConnectorContainer.getApplicationConnector ( ).getLastProductionVersion ( v.getLinkedApplication ( ) ).getVersionNumber ( );
		}else{
			versionNumber = v.getVersionNumber ( );
		}
		String sql = XREF_FLRINSERT;
		sql = StringTools.substitute(sql, "%01", escapeSql(v.getLinkedApplication().getCode()));
		sql = StringTools.substitute(sql, "%02", escapeSql(versionNumber));
		sql = StringTools.substitute(sql, "%03", escapeSql(ifsComponent.getInternalName()));
		sql = StringTools.substitute(sql, "%04", "_STMF");
		// The field key is the used file's name and the field name joined by a dot, for example
		// CUSTF.CUSTNO, and the same key is written into both rows.
		sql = StringTools.substitute(sql, "%05", escapeSql(usedFile.getName()+"."+field.getName()));
		sql = StringTools.substitute(sql, "%06", escapeSql(field.getDeclarationType()));
		sql = StringTools.substitute(sql, "%07", String.valueOf(field.getLength()));
		sql = StringTools.substitute(sql, "%08", String.valueOf(field.getDecimal()));
		sql = StringTools.substitute(sql, "%09", escapeSql(field.getDataType()));
		// Boolean properties are written as 1 or 0. An empty text or long name is replaced by the
		// field name, and a blank CCSID by 0, so the unquoted CCSID slot never receives empty
		// text.
		sql = StringTools.substitute(sql, "%10", (field.allowsNullValue() ? "1" : "0"));
		sql = StringTools.substitute(sql, "%11", (field.isVaryingLength() ? "1" : "0"));
		sql = StringTools.substitute(sql, "%12", escapeSql((field.getText().length()==0) ? field.getName() : field.getText()));
		sql = StringTools.substitute(sql, "%13", (field.getCcsid().trim().length()==0) ? "0" : field.getCcsid().trim());
		sql = StringTools.substitute(sql, "%14", escapeSql((field.getLongName().length()==0) ? field.getName() : field.getLongName()));
		// The usage column is fixed to O for every field written here.
		sql = StringTools.substitute(sql, "%15", "O");
		result = executeArcadSql(sql);
		if (result) {
			// The second row records the used file's edit library and name, the field's format
			// name and the field name itself; getReferenceFileOfField reads that file name back
			// from FLF_JFIL.
			sql = XREF_FLFINSERT;
			sql = StringTools.substitute(sql, "%01", escapeSql(v.getLinkedApplication().getCode()));
			sql = StringTools.substitute(sql, "%02", escapeSql(versionNumber));
			sql = StringTools.substitute(sql, "%03", escapeSql(ifsComponent.getInternalName()));
			sql = StringTools.substitute(sql, "%04", "_STMF");
			sql = StringTools.substitute(sql, "%05", escapeSql(usedFile.getName()+"."+field.getName()));
			sql = StringTools.substitute(sql, "%06", escapeSql(field.getFieldType()));
			sql = StringTools.substitute(sql, "%07", escapeSql(usedFile.getEditLibrary()));
			sql = StringTools.substitute(sql, "%08", escapeSql(usedFile.getName()));
			sql = StringTools.substitute(sql, "%09", escapeSql(field.getFormatName()));
			sql = StringTools.substitute(sql, "%10", escapeSql(field.getName()));
			result = executeArcadSql(sql);
		}
		return result;
	}

}
