package com.valmera.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.commands.ArcadCommands;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.Ccsid;
import com.valmera.core.connection.ConnectionLanguage;
import com.valmera.core.connection.Instance;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.BinaryConverter;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.EnvironmentVariable;
import com.ibm.as400.access.ProgramParameter;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * CLass used to execute system (IBM i) components sollicitations
 */
public class SystemConnector {

	protected static final String RDB_DIRECTORY = "QTEMP/RDBDIR"; //$NON-NLS-1$

	/**
	 * Get the informations of all the instances declared on the current machine, including the old V8 instances
	 * 
	 * @return an ArrayList of Instance objects with theirs informations filled
	 */
	public static ArrayList<Instance> getAllInstances() {
		return getInstances(null, true);
	}

	/**
	 * Get the informations of all the instances declared on the current machine
	 * 
	 * @return an ArrayList of Instance objects with theirs informations filled
	 */
	public static ArrayList<Instance> getInstances() {
		return getInstances(null, false);
	}

	/**
	 * Get the informations of the specified instance located on the current machine
	 * 
	 * @param pSingleInstance
	 *            The code of the instance concerned
	 * @param pLoadV8Instances
	 *            <p>
	 *            <i>True</i> if you want to load to old V8 instances informations as well
	 *            </p>
	 *            <i>False</i> otherwise
	 * @return an ArrayList of Instance objects with theirs informations filled
	 */
	public static ArrayList<Instance> getInstances(final String pSingleInstance, final boolean pLoadV8Instances) {
		final ArrayList<Instance> result = new ArrayList<Instance>();
		if (ArcadConnection.getDefault().isConnectedToSystem()) {
			final StringBuilder sql = new StringBuilder();
			// "1" marks the system ASP, the starting point before any SET ASPGROUP is issued.
			String iASP = "1"; //$NON-NLS-1$
			String instanceIasp = ""; //$NON-NLS-1$
			String instanceIASPDatabase = ""; //$NON-NLS-1$
			sql.append("SELECT INS_JCODE, INS_CTXT, INS_JPRDL, INS_NASPNB "); //$NON-NLS-1$
			sql.append("FROM ARCAD_SYS/AARCINSF1 "); //$NON-NLS-1$
			if (!StringTools.isEmpty(pSingleInstance)) {
				// Single quotes are doubled so that an instance code such as O'X stays inside the
				// SQL literal.
				sql.append(String.format("Where INS_JCODE = '%1$s' ", pSingleInstance.trim().replace("'", "''"))); //$NON-NLS-1$
			}
			if (pLoadV8Instances && (IBMiTools.objectExists("ARCAD_SYS", "ARCINSF1", "*FILE"))) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				sql.append("Union All "); //$NON-NLS-1$
				sql.append("Select INS_IDNBR, INS_DESCR, INS_PRDLIB, INS_IASP "); //$NON-NLS-1$
				sql.append("From ARCAD_SYS/ARCINSF1 V8 "); //$NON-NLS-1$
				// V8 rows are listed only for codes that have no row in AARCINSF1, so an instance
				// migrated to V10 appears once.
				sql.append("Where not exists ("); //$NON-NLS-1$
				sql.append(" Select * From ARCAD_SYS/AARCINSF1 V10 "); //$NON-NLS-1$
				sql.append(" Where V10.INS_JCODE = V8.INS_IDNBR "); //$NON-NLS-1$
				sql.append(") "); //$NON-NLS-1$
				if (!StringTools.isEmpty(pSingleInstance)) {
					sql.append(String.format("And INS_IDNBR = '%1$s' ", pSingleInstance.trim().replace("'", "''"))); //$NON-NLS-1$
				}
			}
			// Sorting on the IASP column first groups instances by IASP, so the ASP group below is
			// switched once per IASP rather than on every row.
			sql.append("ORDER BY 4, 1 "); //$NON-NLS-1$
			sql.append("FOR READ ONLY OPTIMIZE FOR ALL ROWS");
			try (Statement statement = ArcadConnection.getDefault().getSystemSQLConnection().createStatement()) {
				try (ResultSet resultSet = statement.executeQuery(sql.toString())) {
					while (resultSet.next()) {
						final HashMap<String, String> availableLanguageLibraries = new HashMap<String, String>();
						final String instanceCode = resultSet.getString(1);
						instanceIasp = resultSet.getString(4).trim();
						if (instanceIasp.equals("1")) { //$NON-NLS-1$
							instanceIASPDatabase = "";
						} else if (!iASP.equals(instanceIasp)) {
							ArcadConnection.executeCommand(ArcadCommands.setASPGroup(instanceIasp), false);
							iASP = instanceIasp;
							instanceIASPDatabase = getIASPDatabase(instanceIasp);
						}
						for (final String language : ConnectionLanguage.getPossibleLanguages()) {
							// Language library names follow ARC<code>_<language>; with code ABC
							// and language FR this gives ARCABC_FR.
							final String languageLibrary = String.format("ARC%1$s_%2$s", instanceCode, language); //$NON-NLS-1$
							if (IBMiTools.objectExists("QSYS", languageLibrary, "*LIB")) { //$NON-NLS-1$ //$NON-NLS-2$
								availableLanguageLibraries.put(language, languageLibrary);
							}
						}

						final Instance instance = new Instance(instanceCode, resultSet.getString(2), resultSet.getString(3),
								instanceIasp, instanceIASPDatabase, availableLanguageLibraries);
						result.add(instance);
					}
				}
			} catch (final SQLException e) {
				// Si l'exécution échoue on ajoute les messages d'erreur
				MessageManager.addException(e, 4).addDetail(8, sql.toString());
			}
		}
		return result;
	}

	/**
	 * Get the IASP database informations of the specified IASP
	 * 
	 * @param pIASP
	 *            The IASP database concerned
	 * @return The IASP database informations of the concerned database
	 */
	public static String getIASPDatabase(final String pIASP) {
		// If no directory entry matches or the query fails, the IASP name itself is returned as
		// the database name.
		String result = pIASP;
		try {
			try (Statement statement1 = ArcadConnection.getDefault().getSystemSQLConnection().createStatement()) {
				try (ResultSet rs = statement1.executeQuery(String.format("Select RWRDB From %1$s Where RWASPN = '%2$s' Fetch first row only", //$NON-NLS-1$
						SystemConnector.getRDBDirectoryFile(), pIASP))) {
					if (rs.next()) {
						result = rs.getString("RWRDB");
					}
				}
			}
		} catch (final SQLException e1) {
			MessageManager.addAndPrintException(e1);
		}
		return result;
	}

	/**
	 * Get the informations of the specified instance located on the current machine
	 * 
	 * @param pInstance
	 *            The code of the instance concerned
	 * @return the informations of the instance if it could be found on the current machine
	 */
	public static Instance loadInstanceInformations(final String pInstance) {
		final ArrayList<Instance> instancesArray = getInstances(pInstance, false);
		for (final Instance anInstance : instancesArray) {
			// The match is exact and case-sensitive. The method returns null when no instance
			// matches or when there is no system connection.
			if (anInstance.getCode().equals(pInstance)) {
				return anInstance;
			}
		}
		return null;
	}

	/**
	 * Get all the CCSIDs available on the current machine. The informations of each CCSID are filled.
	 * 
	 * @return an ArrayList of ccsid objects with theirs informations filled
	 * @see SystemConnector#loadCCSIDInformation(String)
	 */
	public static ArrayList<Ccsid> getCcsids() {
		final ArrayList<Ccsid> ccsids = new ArrayList<Ccsid>();
		if (ArcadConnection.getDefault().isConnectedToSystem()) {
			try {
				// recherche dans les CCSID définis dans le système
				final AS400 system = ArcadConnection.getAS400();
				final CharConverter charConverter = new CharConverter(system.getCcsid(), system);
				final HashMap<String, String> ccsidsMap = new HashMap<String, String>();
				final int buffer_size = 32000;
				final ProgramParameter[] paramList = new ProgramParameter[6];
				paramList[0] = new ProgramParameter(buffer_size);
				paramList[1] = new ProgramParameter(BinaryConverter.intToByteArray(buffer_size));
				paramList[2] = new ProgramParameter(charConverter.stringToByteArray("RTVT0100"));
				paramList[3] = new ProgramParameter(BinaryConverter.intToByteArray(1));
				paramList[4] = new ProgramParameter(BinaryConverter.intToByteArray(0));
				paramList[5] = new ProgramParameter(32);

				if (ArcadConnection.executeProgram(false, "QSYS", "QLGRTVCT", paramList)) {
					final byte[] buffer = paramList[0].getOutputData();
					// The int at byte 8 of the returned data is the offset of the first entry. An
					// offset of 0 means the list is empty.
					int bufferOffset = BinaryConverter.byteArrayToInt(buffer, 8);
					while (bufferOffset > 0) {
						int descriptionLength = 0;
						String description = "";
						// Each entry holds, at these relative positions: 0 the next entry's
						// offset, 4 the CCSID, 8 the description's CCSID, 12 the description's
						// offset and 16 its length.
						descriptionLength = BinaryConverter.byteArrayToInt(buffer, bufferOffset + 16);
						if (descriptionLength > 0) {
							final int offset = BinaryConverter.byteArrayToInt(buffer, bufferOffset + 12);
							final int descriptionCcsid = BinaryConverter.byteArrayToInt(buffer, bufferOffset + 8);
							final byte[] descriptionBytes = Arrays.copyOfRange(buffer, offset, offset + descriptionLength);
							// The description is decoded with its own CCSID, not the job's.
							description = CharConverter.byteArrayToString(descriptionCcsid, system, descriptionBytes);
						}
						final String ccsidKey = Integer.toString(BinaryConverter.byteArrayToInt(buffer, bufferOffset + 4));
						final Ccsid ccsid = new Ccsid(ccsidKey + ' ' + description, "", "", description);
						ccsids.add(ccsid);
						ccsidsMap.put(ccsidKey, description);
						// A next-entry offset of 0 ends the list.
						bufferOffset = BinaryConverter.byteArrayToInt(buffer, bufferOffset);
					}
				}
				// Only the described CCSIDs are sorted. CCSIDs added by getCcsidsDetails are
				// appended after them in the order returned.
				Collections.sort(ccsids);
				getCcsidsDetails(system, ccsids, ccsidsMap);
			} catch (final Exception e) {
				MessageManager.addException(e, 4).addDetail(8, "QLGRTVCT");
			}
		}
		return ccsids;
	}

	protected static void getCcsidsDetails(final AS400 system, final ArrayList<Ccsid> ccsids, final HashMap<String, String> ccsidsMap) {
		try {
			final ProgramParameter[] paramList = new ProgramParameter[5];
			paramList[0] = new ProgramParameter(5000);
			paramList[1] = new ProgramParameter(BinaryConverter.intToByteArray(5000));
			paramList[2] = new ProgramParameter(BinaryConverter.intToByteArray(1));
			paramList[3] = new ProgramParameter(BinaryConverter.intToByteArray(0));
			paramList[4] = new ProgramParameter(new byte[32], 0);

			if (ArcadConnection.executeProgram(false, "QSYS", "QLGRTVCD", paramList)) {
				final byte[] as400Data = paramList[0].getOutputData();

				@SuppressWarnings("unused")
				int pos = 0;
				final Integer nbrCcsidsReturned = BinaryConverter.byteArrayToInt(as400Data, 0);
				// The CCSID numbers start after an 8-byte header and are 4 bytes each.
				pos = 8;
				// lecture de X record de 4 bytes
				for (int i = 0; i < nbrCcsidsReturned; i++) {
					final byte[] CcsidNumberBytes = new byte[4];
					System.arraycopy(as400Data, pos, CcsidNumberBytes, 0, 4);
					final int ccsidNumber = CoreStringTools.byteToInt(CcsidNumberBytes);
					final Ccsid ccsid = new Ccsid(String.valueOf(ccsidNumber), "", "", "");
					final String ccsidKey = new Integer(ccsidNumber).toString();
					final String ccsidDesc = ccsidsMap.get(ccsidKey);
					// A CCSID already listed with a description is not added a second time.
					if (ccsidDesc == null) {
						ccsids.add(ccsid);
					}
					pos += 4;
				}

			}
		} catch (final Exception ecre) {
			MessageManager.addException(ecre, 4).addDetail(8, "QLGRTVCD");
		}
	}

	/**
	 * Get the informations of the specified CCSID
	 * 
	 * @param pCcsid
	 *            The code of the CCSID concerned
	 * @return the informations of the CCSID if it could be found on the current machine
	 */
	public static Ccsid loadCCSIDInformation(final String pCcsid) {
		// The full CCSID list is rebuilt, with its program calls, on every lookup.
		final ArrayList<Ccsid> ccsids = SystemConnector.getCcsids();
		for (final Ccsid ccsid : ccsids) {
			// CCSID codes are compared without regard to case.
			if (ccsid.getCode().equalsIgnoreCase(pCcsid)) {
				return ccsid;
			}
		}
		return null;
	}

	/**
	 * Get the complete name of the database directory
	 * 
	 * @return A {@link String} representing the IBM i naming of the file containing the database directory
	 */
	protected static String getRDBDirectoryFile() {
		// The output file is in QTEMP, which belongs to the current job, and it is rewritten on
		// every call.
		final String command = String.format("DSPRDBDIRE OUTPUT(*OUTFILE) OUTFILE(%1$s)", SystemConnector.RDB_DIRECTORY);
		// QCMDEXC takes the command length as a packed decimal with 5 decimals. The 49-character
		// command here becomes 0000000049.00000.
		final String sqlCall = String.format("Call QCMDEXC('%1$s', %2$010d.00000)", command, command.length());
		ArcadConnection.executeSystemSQLCall(sqlCall);
		return SystemConnector.RDB_DIRECTORY;
	}

	/**
	 * Get the content of a specified IBM i environment variable
	 * 
	 * @param name
	 *            The name of the environment variable
	 * @return The content of the environment variable if it could be found otherwise null
	 * @see EnvironmentVariable
	 */
	public static String getEnvironmentVariable(final String name) {
		try {
			return new EnvironmentVariable(ArcadConnection.getAS400(), name).getValue().trim();
		} catch (final Exception e) {
			// Any failure is reported and turns into a null result.
			MessageManager.addAndPrintException(e);
		}
		return null;
	}

}
