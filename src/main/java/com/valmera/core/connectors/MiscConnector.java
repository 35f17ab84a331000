package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.Labels;
import com.valmera.core.api.API;
import com.valmera.core.api.Program;
import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;
import com.valmera.core.api.result.APIResultSet;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.model.Component;
import com.valmera.core.model.ComponentClass;
import com.valmera.core.model.ComponentClasses;
import com.valmera.core.model.HDParameter;
import com.valmera.core.model.IStringProcessor;
import com.valmera.core.model.JobLogMessage;
import com.valmera.core.model.JobLogMessages;
import com.valmera.core.model.Option;
import com.valmera.core.model.Options;
import com.valmera.core.model.OrderedItem;
import com.valmera.core.model.OrderedItems;
import com.valmera.core.model.Version;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharacterFieldDescription;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * Connecteur spécialisé dans la gestion des informations "Diverses".
 * 
 */
public class MiscConnector extends ArcadConnector {
	/**
	 * Column holding the parameter name in a macro's parameter file.
	 */
	private static final String FLD_MACRO_PARAMNAME = "MMP_JKWD";
	/**
	 * Fields requested from AARTMSGF1. getJobLogs reads each back qualified with the file name.
	 */
	protected static final String[] JOBLOG_FIELDLIST = {
		"MSG_CMSGID", //$NON-NLS-1$
		"MSG_NSEQNB", //$NON-NLS-1$
		"MSG_CMSSEV", //$NON-NLS-1$
		"MSG_CMSTYP"	 //$NON-NLS-1$
	};
	protected static final String[] JOBLOG_LEVEL_FIELDLIST = {
		"RET_CMSLV1", //$NON-NLS-1$
		"RET_CMSLV2" //$NON-NLS-1$
	};
	

	/**
	 * Renvoie toutes les classes de composants gérées.
	 * 
	 * @param classes
	 *            la collection à remplir
	 * @param excludePrograms
	 *            exclue les classes de composants qui sont des programmes.
	 * @return si l'opération s'est déroulée normalement ou est une erreur s'est produite.
	 */
	public boolean getComponentClasses(ComponentClasses classes, boolean excludePrograms) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT TYP_CTYPE,TYP_CXRFCA "); //$NON-NLS-1$
			// The trailing space in the file name keeps the optional WHERE clause separate from
			// it.
			sql.append("FROM ").append(qualifiedFile(dmd, "AARTTYPF1 ")); //$NON-NLS-1$
			if (excludePrograms)
				sql.append("WHERE TYP_CXRFCA<>'P'");
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				classes.add(new ComponentClass(nullString(rs.getString("TYP_CTYPE")), //$NON-NLS-1$
						nullString(rs.getString("TYP_CXRFCA")).trim().toUpperCase())); //$NON-NLS-1$
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	/**
	 * Renvoie toutes les classes de composants gérées.
	 * 
	 * @param classes
	 *            la collection à remplir
	 * @return si l'opération s'est déroulée normalement ou est une erreur s'est produite.
	 */
	public boolean getComponentClasses(ComponentClasses classes) {
		return getComponentClasses(classes, false);
	}

	/**
	 * Renvoie les procédures associées aux formats d'un composant RPGLE ou les zones d'un format SQL.
	 * 
	 * @param c
	 *            le composant émetteur de référence
	 * @param v
	 *            le niveau du composant associé (si l'on cherche des objets d'un composant en niveau distant)
	 * @param items
	 *            les noms des procédures ou formats associés au composant émetteur de référence
	 * @return si l'opération s'est déroulée normalement ou est une erreur s'est produite.
	 */
	public boolean getProcedureOrFormatName(Component c, Version v, OrderedItems items) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			if (v == null)
				v = c.getVersion();
			sql.append("SELECT FPR_NPROC,FPR_JXNAME "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFile(dmd, "AARDFPRF1 ")); //$NON-NLS-1$
			sql.append("WHERE FPR_CAPP=? "); //$NON-NLS-1$
			sql.append("AND FPR_CVER=? "); //$NON-NLS-1$
			sql.append("AND FPR_JOBJ=? "); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			// Assigned to select so the finally block closes it.
			PreparedStatement prepared = ctn.prepareStatement(sql.toString());
			select = prepared;
			prepared.setString(1, String.valueOf(c.getApplicationCode()));
			prepared.setString(2, String.valueOf(c.getXrefLevel()));
			// Names are stored in CCSID 37 form, so the trimmed name is converted before matching
			// and FPR_JXNAME is converted back when read.
			prepared.setString(3, String.valueOf(UnicodeConverter.convertToCCSID37(c.getName().trim())));
			rs = prepared.executeQuery();
			while (rs.next()) {
				// A non-numeric FPR_NPROC throws NumberFormatException, which the SQLException
				// handler does not catch. It reaches the caller after the finally block closes the
				// statement.
				items.add(new OrderedItem(new Integer(rs.getString("FPR_NPROC")), //$NON-NLS-1$
						nullString(UnicodeConverter.convertFromCCSID37(rs.getString("FPR_JXNAME"))))); //$NON-NLS-1$
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	/**
	 * Remplit la collection avec les options de PDM si elles ont été trouvées.
	 * 
	 * @param options
	 *            la collection à remplir avec les options
	 * @return si l'opération s'est déroulée normalement ou est une erreur s'est produite.
	 */
	public boolean loadPDMOptions(Options options) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		SequentialFile file = null;
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			// Fixed record layout: a 2-character option code followed by a 250-character command,
			// matching the member's records.
			CharacterFieldDescription codeField = new CharacterFieldDescription(new AS400Text(2, iSeries), "OPTION"); //$NON-NLS-1$
			CharacterFieldDescription commandField = new CharacterFieldDescription(new AS400Text(250, iSeries), "COMMAND"); //$NON-NLS-1$
			RecordFormat optionFormat = new RecordFormat("QPDMOPT"); //$NON-NLS-1$
			optionFormat.addFieldDescription(codeField);
			optionFormat.addFieldDescription(commandField);
			QSYSObjectPathName fileName = new QSYSObjectPathName(options.getLibraryName(), options.getFileName(),
					options.getMemberName(), "MBR"); //$NON-NLS-1$
			file = new SequentialFile(iSeries, fileName.getPath());
			file.setRecordFormat(optionFormat);
			// Opened read-only with a blocking factor of 10 records.
			file.open(0, 10, 3);
			Record data = file.readNext();
			while (data != null) {
				String code = (String) data.getField("OPTION"); //$NON-NLS-1$
				String command = (String) data.getField("COMMAND"); //$NON-NLS-1$
				Option opt = new Option(code, command);
				// Options are appended, and the collection is not cleared first.
				options.add(opt);
				data = file.readNext();
			}
			return true;
		} catch (PropertyVetoException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} catch (AS400Exception e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} catch (AS400SecurityException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} catch (InterruptedException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} catch (IOException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} finally {
			if (file != null && file.isOpen()) {
				try {
					file.close();
				} catch (Exception ex) {
					MessageManager.addException(ex, 4);
				}
			}
		}
		return false;
	}

	/**
	 * Lit le contenu du spool copié dans QTEMP/SPOOL et le transmet au processeur.
	 * 
	 * @param processor
	 *            le processeur qui reçoit le contenu du spool
	 * @return si l'opération s'est déroulée normalement ou est une erreur s'est produite.
	 */
	public boolean getSpoolFileContent(IStringProcessor processor) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			sql.append("SELECT RTrim(SPOOL) as SPOOL "); //$NON-NLS-1$
			// QTEMP belongs to one job, so SPOOL must have been filled through the job behind this
			// same connection.
			sql.append("FROM ").append(qualifiedFile(dmd, "QTEMP", "SPOOL ")); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			StringBuilder spoolContent = new StringBuilder();
			// Each row is right-trimmed in SQL and followed by a newline. An empty table gives the
			// processor an empty string.
			while (rs.next()) {
				spoolContent.append(rs.getString("SPOOL")).append('\n'); //$NON-NLS-1$
			}
			processor.process(spoolContent.toString());
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	

	/**
	 * Remplit la collection avec les messages de l'historique du travail décrit.
	 * 
	 * @param jobLogs
	 *            la collection à remplir avec les messages
	 * @param jobLog
	 *            la description du travail recherché
	 * @return si l'opération s'est déroulée normalement ou est une erreur s'est produite.
	 */
	public boolean getJobLogs(JobLogMessages jobLogs,JobLogMessage jobLog) {
		if (!IsConnected())
			return false;
		// Not connected returns before beginAPIAction, so endAPIAction runs only when begin did.
		beginAPIAction();
		try {
			AS400 iSeries = ArcadConnection.getAS400();
			API api = new API("AART357G5"); //$NON-NLS-1$ 
			APIFile[] files = new APIFile[2];
			files[0] = initFields("AARTMSGF1", JOBLOG_FIELDLIST); //$NON-NLS-1$
			files[1] = initFields("AARKRETF1", JOBLOG_LEVEL_FIELDLIST); //$NON-NLS-1$
			api.addFiles(files);
			APIParameter[] parameters = new APIParameter[9];
			parameters[0] = new APIParameter("OBJ", jobLog.getJobObject()); //$NON-NLS-1$ 
			// Free-text job fields are trimmed and converted to CCSID 37. The others are passed as
			// given.
			parameters[1] = new APIParameter("LIB", UnicodeConverter.convertToCCSID37(jobLog.getJobLibrary().trim())); //$NON-NLS-1$ 
			parameters[2] = new APIParameter("TYP", jobLog.getJobType()); //$NON-NLS-1$ 
			parameters[3] = new APIParameter("DAT", jobLog.getJobDate()); //$NON-NLS-1$ 
			parameters[4] = new APIParameter("TIM", jobLog.getJobTime()); //$NON-NLS-1$ 
			parameters[5] = new APIParameter("SYS", UnicodeConverter.convertToCCSID37(jobLog.getJobSystem().trim())); //$NON-NLS-1$ 
			parameters[6] = new APIParameter("JNA", UnicodeConverter.convertToCCSID37(jobLog.getJobName().trim())); //$NON-NLS-1$ 
			parameters[7] = new APIParameter("JUS", UnicodeConverter.convertToCCSID37(jobLog.getJobUser().trim())); //$NON-NLS-1$ 
			parameters[8] = new APIParameter("JNB", jobLog.getJobNumber()); //$NON-NLS-1$ 
			api.addParameters(parameters);
			Program program = new Program(iSeries, api);
			APIResultSet rs = program.execute();
			// An unsuccessful execution falls through to false without logging an exception.
			if (program.isExecutionSuccessfull()) {
				// The collection is cleared only after a successful call. On failure it keeps its
				// earlier messages.
				jobLogs.clear();
				while (rs.next()) {
					JobLogMessage jLog = new JobLogMessage();
					// Each message copies the job description from the request, then takes its own
					// message fields.
					jLog.assign(jobLog);
					jLog.setMessageId(nullString(rs.getValue("AARTMSGF1.MSG_CMSGID")));
					jLog.setSequenceNumber(nullString(rs.getValue("AARTMSGF1.MSG_NSEQNB")));
					jLog.setMessageSeverity(nullString(rs.getValue("AARTMSGF1.MSG_CMSSEV")));
					jLog.setMessageType(nullString(rs.getValue("AARTMSGF1.MSG_CMSTYP")));
					jLog.setMessageLevel1(nullString(rs.getValue("AARKRETF1.RET_CMSLV1")));
					jLog.setMessageLevel2(nullString(rs.getValue("AARKRETF1.RET_CMSLV2")));
					jobLogs.add(jLog);
				}
				return true;
			}
		} catch (Exception e) {
			MessageManager.addException(e, 4);
		}finally {
			endAPIAction();
		}
		return false;
	}

	/**
	 * Récupère les paramètres dérivé d'une liste.
	 * 
	 * @param list
	 *            la collection à remplir avec les paramètres
	 * @param code
	 *            le nom de la liste voulue
	 * @return si l'opération s'est déroulée normalement
	 */
	public boolean getParameterList(ArrayList<HDParameter> list, String code) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			sql.append("SELECT * "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFileWithLocal(dmd, "AARKPARF1 ")); //$NON-NLS-1$
			sql.append("WHERE PAR_CGRP=?"); //$NON-NLS-1$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			PreparedStatement prepared = ctn.prepareStatement(sql.toString());
			select = prepared;
			prepared.setString(1, code);
			rs = prepared.executeQuery();
			// Rows are appended to the caller's list. Only PAR_IXCOD and PAR_IXTXT are kept from
			// SELECT *.
			while (rs.next()) {
				HDParameter p = new HDParameter();
				p.setCode(nullString(rs.getString("PAR_IXCOD"))); //$NON-NLS-1$
				p.setText(nullString(rs.getString("PAR_IXTXT"))); //$NON-NLS-1$
				list.add(p);
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	/**
	 * Vérifie si un paramètre d'une macro existe ou pas.
	 * 
	 * @param macroName
	 *            le nom de la macro
	 * @param macroParameter
	 *            le nom de son paramètre
	 * @return si le paramètres existe
	 */
	public boolean existsMacroParameter(String macroName, String macroParameter) {
		if (!IsConnected())
			return false;
		StringBuilder sql = new StringBuilder(""); //$NON-NLS-1$
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			String prodLibrary = ArcadConnection.getConnectionInstance().getProdLibrary();
			sql.append("SELECT ").append(FLD_MACRO_PARAMNAME); //$NON-NLS-1$
			// The table name is the macro name suffixed with P, in the production library. An
			// identifier cannot be a parameter marker, so it goes into the SQL text. The trailing
			// space separates it from the next clause.
			sql.append(" FROM ").append(qualifiedFile(dmd, prodLibrary.trim(), macroName + "P ")); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			// Matching is case-insensitive and stops at the first hit. An SQL error, such as a
			// missing table, is logged and also yields false, so false means absent or failed.
			while (rs.next()) {
				String name = nullString(rs.getString(FLD_MACRO_PARAMNAME));
				if (name.equalsIgnoreCase(macroParameter))
					return true;
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, sql.toString());
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return false;
	}

	public ResultSet getCommandResultSet(String command, String selectFields) {
		// An empty string is passed when no filter is wanted.
		return getCommandResultSet(command, selectFields, "");
	}
	public ResultSet getCommandResultSet(String command, String selectFields, String whereFields) {
		CallableStatement statement = null;
		try {
			String statementString = "Call getCommandResultSet(?, ?, ?)";
			// The statement stays open while the returned ResultSet is in use, and the caller owns
			// both. An SQLException is logged and null returned.
			statement = getParent().getConnection().getConnection().prepareCall(statementString);
			statement.setString(1, command);
			statement.setString(2, selectFields);
			statement.setString(3, whereFields);
			return statement.executeQuery();
		} catch (SQLException e) {
			MessageManager.addException(e, 4).addDetail(8, command.toString());
			closeSqlObjects(statement);
		}
		return null;
	}
	
	public static int isPortOpen(String remoteHost, int port) {
		int result = -1;
		ProgramParameter[] parameters = new ProgramParameter[3];
		// The host name is passed as Unicode bytes with a length of 500.
		parameters[0] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(remoteHost, 500));
		// The port goes as a 2-byte unsigned short, so only 0 to 65535 fit.
		parameters[1] = new ProgramParameter(BinaryConverter.unsignedShortToByteArray(port));
		parameters[2] = new ProgramParameter(4);
		if (ArcadConnection.executeProgram(false, "*LIBL", "AART895G1", parameters)) {
			// The 4-byte output is read as a big-endian int. If the program call fails, -1 is
			// returned.
			result = BinaryConverter.byteArrayToInt(parameters[2].getOutputData(), 0); 
		}
		return result;
	}
	
	public static String getPortOpenMessage(int portOpenResult) {
		// The resource key carries the raw code, e.g. -1 gives AART895G1.return.-1, so each
		// possible result needs its own label.
		return Labels.resString("AART895G1.return." + portOpenResult);
	}

}
