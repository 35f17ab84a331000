package com.valmera.core.connectors;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Application;
import com.valmera.core.model.Component;
import com.valmera.core.model.Components;
import com.valmera.core.model.Version;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import org.apache.commons.lang3.StringUtils;

public class ComponentConnector extends ArcadConnector
{
	/**
	 * This name is written into the program audit columns of every row inserted or updated here.
	 */
	private static String PROGRAM = "JVACMPCON";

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
				else if(sourceProd.equals("") && !component.getVersion().getInterrogationLevel().trim().equals("")){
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

}
