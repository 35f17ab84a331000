package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.iunit.rdi.core.Activator;
import com.valmera.iunit.rdi.core.IBMiCommands;
import com.valmera.iunit.rdi.core.model.Repository;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400PackedDecimal;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.Job;
import com.ibm.as400.access.ProgramCall;
import com.ibm.as400.access.ProgramParameter;
import com.ibm.as400.access.QSYSObjectPathName;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.regex.Pattern;

@SuppressWarnings("nls")
public class RepositoryConnector extends ArcadConnector{


    

	private static RepositoryConnector instance = new RepositoryConnector();

	/**
	 * IBM i simple object name: up to 10 characters, starting with a letter, $, # or @.
	 */
	private static final Pattern SYSTEM_OBJECT_NAME = Pattern.compile("[A-Za-z$#@][A-Za-z0-9$#@_.]{0,9}"); //$NON-NLS-1$


	private RepositoryConnector(){
		// Bind to default Connector Container
		setParent(ArcadConnectorContainer.getDefault());
	}

	public static RepositoryConnector getInstance(){

		return instance;
	}
	
	/**
	 * Gets connection.
	 * 
	 * @return the connection
	 */
	private AS400 getConnection(){
		return ArcadConnection.getAS400();
	}
	
		/***
	 * Call repository program with specific parameters
	 * @param repository
	 *            Repository object
	 * @param operationID
	 *            1 character String.
	 * @return the result of this operation.
	 */
	public RepositoryResult executeRepositoryOperation(Repository repository, String operationID){
		RepositoryResult result = new RepositoryResult(false);

		AS400 iSeries = getConnection();
		if(iSeries.isConnected()==false){
			result.setErrorType(1);
		} else{

		
			try {
				ProgramParameter[] parameters = new ProgramParameter[7];
				parameters[0] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getName(),10));
				parameters[1] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getLinkedVersion(),10));
				parameters[2] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getAspName(),10));
				parameters[3] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(repository.getDescription(),50));
				parameters[4] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(operationID,1),1);
				parameters[5] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray("",100),100); //$NON-NLS-1$
				
				String linkedApplicationName = repository.getLinkedApplicationName();
				if(linkedApplicationName==null){
					linkedApplicationName = ""; //$NON-NLS-1$
				}
				parameters[6] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(linkedApplicationName, 10));
				
				String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI036G2", "PGM");  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
				ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);
				
				if (programCall.run()== true) {
					String returnedResponse = UnicodeConverter.unicodeByteArrayToString(parameters[4].getOutputData());
					String returnedMessage = UnicodeConverter.unicodeByteArrayToString(parameters[5].getOutputData());
					
					if(returnedResponse.trim().equalsIgnoreCase("Y")){ //$NON-NLS-1$
						result.setExecutionStatus(true);
						result.setReturnedMessage(returnedMessage);
					} 
				}
			} catch (Exception ex) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(ex.getMessage());
			}
		}
		
		return result;
	
	}
	
	/**
	 * Executes Delete Repository Operation.
	 * @param repository
	 * @param operationID
	 * @return RepositoryResult
	 */
	public RepositoryResult executeDeleteRepositoryOperation(Repository repository, String operationID){
		RepositoryResult result = new RepositoryResult(false);
		AS400 iSeries = this.getConnection();
		if(iSeries.isConnected()==false){
			result.setErrorType(1);
		} else{
			try {
				
				AS400PackedDecimal repositoryId = new AS400PackedDecimal(9, 0);
				byte[] repositoryIdValue = repositoryId.toBytes(repository.getIdentifier());

				ProgramParameter[] parameters = new ProgramParameter[3];
				
				parameters[0] = new ProgramParameter(repositoryIdValue);
				parameters[1] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray(operationID,1),1);
				parameters[2] = new ProgramParameter(UnicodeConverter.stringToUnicodeByteArray("N",1),1); //$NON-NLS-1$

				String programPath = QSYSObjectPathName.toPath("*LIBL", "AARI023R1", "PGM"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

				
				ProgramCall programCall = new ProgramCall(iSeries, programPath, parameters);
				if (programCall.run()== true){
					result.setOperation(Activator.getResourceString("repository.action.delete.msg")); 
					result.setExecutionStatus(true);
				}
				

			} catch (Exception ex) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(ex.getMessage());
				MessageManager.addException(ex);
			}
		}
		return result;
	}	
	
	/**
	 * 
	 * Check Repository Initialise Status Inside Job via SQL Connection
	 */
	public boolean checkRepoInitStatus(Repository repo) {
		Statement select = null;
		StringBuilder jobDetils = new StringBuilder(repo.getJobDetails());
		ResultSet rs = null;
		if (IsConnected() && repo.getIdentifier() != 0) {
			Connection ctn = getParent().getConnection().getConnection();
			if (!repo.getJobDetails().equals("")) {
				return checkJob(jobDetils.toString(), getConnection());
			}
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder("Select * "); //$NON-NLS-1$
				sql.append("FROM aarisyvf1 "); //$NON-NLS-1$
				sql.append("WHERE SYV_IREPID =").append(repo.getIdentifier()); //$NON-NLS-1$
				sql.append(" ORDER BY SYV_CVARNM "); //$NON-NLS-1$
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

				rs = select.executeQuery(sql.toString());
				String varName;
				String value;
				while (rs.next()) {
					varName = nullString(rs.getString("SYV_CVARNM")); //$NON-NLS-1$
					value = nullString(rs.getString("SYV_CVALUE")); //$NON-NLS-1$
					if (varName.equalsIgnoreCase("JOBNUMBER") || //$NON-NLS-1$
							varName.equalsIgnoreCase("JOBNAME") || //$NON-NLS-1$
							varName.equalsIgnoreCase("USER")) { //$NON-NLS-1$
						jobDetils.append(value);
						jobDetils.append(" "); //$NON-NLS-1$
					}
				}
				// No job details were recorded for this repository
				if (jobDetils.length() == 0 || jobDetils.length() == 3) {
					return true;
				}

				String[] jobDetails = jobDetils.toString().split(" "); //$NON-NLS-1$
				jobDetils.delete(0, jobDetils.length());
				jobDetils.append(jobDetails[1]).append("/").append( //$NON-NLS-1$
						jobDetails[2]).append("/").append(jobDetails[0]); //$NON-NLS-1$
			} catch (SQLException e) {
				MessageManager.addAndPrintException(e);
				return false;
			} finally {
				try {
					MessageManager.addMessage(MessageFormat.format(Activator
							.getResourceString("repository.init.status"), //$NON-NLS-1$
							ctn.getMetaData().toString()),
							2, null);
				} catch (SQLException e) {
					MessageManager.addAndPrintException(e);
				}
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
			return checkJob(jobDetils.toString(), getConnection());
		}
		return false;
	}
	
	private boolean checkJob(String jobdetail, AS400 system) {
		
		try {
			Job job = new Job(system, 
					jobdetail.substring(jobdetail.lastIndexOf('/')+1),
					jobdetail.substring(jobdetail.indexOf('/')+1,jobdetail.lastIndexOf('/')),
					jobdetail.substring(0,jobdetail.indexOf('/')));
			if (job.getStatus().equalsIgnoreCase("*OUTQ")){ //$NON-NLS-1$
				return true;
			}
		}catch(Exception e) {
			
			MessageManager.addException(e);
		}
		
		
		return false;
	}
	
	/**
	 * Deletes all records of a QTEMP table.
	 * @param qtempTable
	 * @return <code>false</code> if there is no database connection.
	 */
	public boolean clearQTEMPTableRecords(String qtempTable) {
		Statement deleteStatement = null;
		Connection ctn = getParent().getConnection().getConnection();
		if (ctn == null) {
			return false;
		}
		try {
			deleteStatement = ctn.createStatement();
			StringBuilder query = new StringBuilder();
			query.append("DELETE FROM QTEMP."); //$NON-NLS-1$
			query.append(qtempTable);
			deleteStatement.executeUpdate(query.toString());
		} catch (SQLException e) {
			// Delete failures are ignored
			return true;
		} finally {
			closeSqlObjects(deleteStatement);
		}
		return true;
	}
	
	/**
	 * Checks that an object exists, using a command run through SQL.
	 * @param libraryName
	 * @param objectName
	 * @param objectType
	 * @return <code>true</code> if the object exists.
	 */
	public boolean checkObject(String libraryName, String objectName, String objectType) {
		Connection connection = getParent().getConnection().getConnection();
		if (connection == null) {
			return false;
		}
		try {
			String chkObjCommand = IBMiCommands.checkObjectCommand(libraryName, objectName, objectType);
			return executeCommandInSQL(chkObjCommand);
		} catch (Exception err) {
			return false;
		}
	}
	
	/**
	 * Checks that a library exists.
	 * @param libname
	 * @return <code>true</code> if the library exists.
	 */
	public boolean checkLib(String libname) {
		if (libname == null || !SYSTEM_OBJECT_NAME.matcher(libname.trim()).matches()) {
			return false;
		}
		libname = libname.trim();
		CommandCall command = new CommandCall(getConnection());
		try {
			return command.run(new StringBuilder("CHKOBJ OBJ(QSYS/").append(libname).append(") OBJTYPE(*LIB)") //$NON-NLS-1$ //$NON-NLS-2$
					.toString());
		} catch (Exception e) {
			MessageManager.addException(e);
			return false;
		}
	}
	
	/**
	 * Links applications to a repository.
	 * @param args repository id followed by the linked values
	 * @return <code>false</code> if the update failed.
	 */
	public boolean linkApp(String... args) {
		Statement update = null;
		if (!IsConnected()) {
			return false;
		}
		Connection ctn = getParent().getConnection().getConnection();
		try {
			update = ctn.createStatement();
			if (args.length == 3) {
				String sql = getLinkAppUpdateQuery("ARCADINST", args[1], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
				sql = getLinkAppUpdateQuery("ARCADAPP", args[2], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
			} else {
				String sql = getLinkAppUpdateQuery("OTHERAPP", args[1], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
				sql = getLinkAppUpdateQuery("ALMLNKINF1", args[2], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
				sql = getLinkAppUpdateQuery("ALMLNKINF2", args[3], args[0]); //$NON-NLS-1$
				executeArcadSql(sql);
			}
		} catch (SQLException e) {
			MessageManager.addAndPrintException(e);
			return false;
		} finally {
			try {
				MessageManager.addMessage(MessageFormat.format(Activator
						.getResourceString("repository.init.status"), //$NON-NLS-1$
						ctn.getMetaData().toString()), 2, null);
			} catch (SQLException e) {
				MessageManager.addException(e);
			}
			closeSqlObjects(update);
		}
		return true;
	}
	
	private String getLinkAppUpdateQuery(String varName, String value, String repId) {
		// Single quotes are doubled to keep the values inside their literals
		StringBuilder sql = new StringBuilder("UPDATE AARISYVF1 "); //$NON-NLS-1$
		sql.append("SET SYV_CVALUE = '").append(String.valueOf(value).replace("'", "''")).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		sql.append(" WHERE SYV_IREPID ='").append(String.valueOf(repId).replace("'", "''")).append("'"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		sql.append(" AND SYV_CVARNM = '").append(varName).append("'"); //$NON-NLS-1$ //$NON-NLS-2$
		return sql.toString();
	}
	
	/**
	 * Select test suite execution results
	 * 
	 */
	private static final String TESTSUITE_EXECUTION_SELECT = "SELECT UTR_TUPDT, UTR_CPF,UTR_ITCID,UTR_ITRID FROM AARIUTRF1 " //$NON-NLS-1$ 
			+ "WHERE UTR_IREPID = %1$d" //$NON-NLS-1$
			+ "    AND UTR_ITSID = %2$d ORDER BY UTR_ITRID DESC  FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	

	/**
	 * Clear AARIUSAF1 record by testSuiteId
	 * 
	 */
	private static final String TESTSUITE_TESTCASE_DELETE = "DELETE FROM AARIUSAF1 " //$NON-NLS-1$
			+ "WHERE USA_IREPID = %1$d " //$NON-NLS-1$
			+ " AND USA_ITSID= %2$d"; //$NON-NLS-1$
	
	/**
	 * Insert AARIUSAF1 
	 * 
	 */
	private static final String TESTSUITE_TESTCASE_INSERT = "INSERT INTO AARIUSAF1 (USA_IREPID, USA_ITSID, USA_ITCID, USA_NSEQ, USA_TCRTT, USA_JCRTUS, USA_JCRTPG, USA_JCJNAM, USA_JCJUSR, USA_JCJNBR, USA_TUPDT, USA_JUPDUS, USA_JUPDPG, USA_JUJNAM, USA_JUJUSR, USA_JUJNBR) " //$NON-NLS-1$
			+ "VALUES(%1$d, %2$d, %3$d, %4$d, %5$s)"; //$NON-NLS-1$
	
	/**
	 * Read AARIUTRF1 
	 * 
	 */
	private static final String TESTRESULT_READ = "SELECT UTR_ITRID, UTR_CTRD, UTR_CINPV, UTR_CEXPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS,UTR_CEXP,UTR_CPF, UTR_TCRTT, UTR_LOGFIL " //$NON-NLS-1$
			+ "FROM AARIUTRF1 " //$NON-NLS-1$
			+ "WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d AND UTR_ITRID= %3$d AND UTR_ITSID= %4$d FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/**
	 * Delete test case results
	 * 
	 */
	private static final String TESTCASE_RESULTS_DELETE = "DELETE FROM AARIUTRF1 " //$NON-NLS-1$
	+ " WHERE UTR_IREPID = %1$d" //$NON-NLS-1$
	+ "    AND UTR_ITCID= %2$d"; //$NON-NLS-1$
	
	/**
	 * Delete test case base results
	 * 
	 */
	private static final String TESTCASE_BASERESULT_DELETE = "DELETE FROM AARIUTRF1 " //$NON-NLS-1$
	+ " WHERE UTR_IREPID = %1$d" //$NON-NLS-1$
	+ "    AND UTR_ITCID= %2$d"  //$NON-NLS-1$
	+ "    AND UTR_CPF= 'B'"; //$NON-NLS-1$
	
	/**
	 * Select test case results
	 * 
	 */
	private static final String TESTCASE_SELECTRESULT = "SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID " //$NON-NLS-1$
	+ "FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d AND UTR_CPF<>'B' FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/**
	 * Select latest test case results
	 * 
	 */
	private static final String TESTCASE_SELECTEXTRESULT = "SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT,UTR_ITSID " //$NON-NLS-1$
	+ " FROM AARIUTRF1" //$NON-NLS-1$
	+ " WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d AND UTR_CPF<>'B'" //$NON-NLS-1$
	+ " AND UTR_ITRID = (SELECT MAX(UTR_ITRID) FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID= %2$d)" //$NON-NLS-1$
	+ " FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/***
	 * Select base results
	 * 
	 */
	private static final String TESTCASE_BASERESULT = "SELECT UTR_ITRID, UTR_CINPV, UTR_COUTV, UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS, UTR_CPF, UTR_TCRTT" //$NON-NLS-1$
	+ " FROM AARIUTRF1 WHERE UTR_IREPID = %1$d AND UTR_ITCID = %2$d AND UTR_CPF = 'B' FOR READ ONLY OPTIMIZE FOR ALL ROWS "; //$NON-NLS-1$
	
	/**
	 * Insert AARIUTRF1
	 * 
	 */
	private static final String RESULT_INSERT = "INSERT INTO AARIUTRF1 ( UTR_IREPID, UTR_ITCID, UTR_ITRID,  " //$NON-NLS-1$
			+ " UTR_CINPV, UTR_COUTV,  " //$NON-NLS-1$
			+ " UTR_NHH, UTR_NMM, UTR_NSS, UTR_NMS,  " //$NON-NLS-1$
			+ " UTR_CPF,  UTR_TCRTT, UTR_JCRTUS, UTR_JCRTPG, UTR_JCJNAM, UTR_JCJUSR, UTR_JCJNBR,  " //$NON-NLS-1$
			+ " UTR_TUPDT, UTR_JUPDUS, UTR_JUPDPG, UTR_JUJNAM, UTR_JUJUSR, UTR_JUJNBR) " //$NON-NLS-1$
			+ "VALUES(%1$d, %2$d, %3$d, '%4$s', '%5$s', %6$d, %7$d, %8$d, %9$d, '%10$s', %11$s)"; //$NON-NLS-1$

	/**
	 * Update Base Result
	 * 
	 */
	private static final String TESTCASE_UPDATE_REFERENCE ="UPDATE AARIUTRF1 SET UTR_CINPV = '%3$s', "  //$NON-NLS-1$ 
			+"    UTR_COUTV = '%4$s', "  //$NON-NLS-1$ 
			+"    UTR_CEXP = '%5$s', " + " %6$s WHERE UTR_IREPID = %1$d AND " //$NON-NLS-1$ //$NON-NLS-2$
			+"     UTR_ITCID  = %2$d  AND UTR_CPF ='B'"; //$NON-NLS-1$
	
	/**
	 * Insert AARIINLF1
	 * 
	 */
	private static final String PARAM_KEY_INSERT = "INSERT INTO AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL, INL_ACONT) " + //$NON-NLS-1$
		                                         "VALUES(%1$d, %2$d, %3$d, '%4$s', '%5$s') "; //$NON-NLS-1$

	/**
	 * Insert QTEMP.AARIINLF1
	 * 
	 */
	private static final String PARAM_QTEMP_KEY_INSERT = "INSERT INTO QTEMP.AARIINLF1( INL_IREPID, INL_ITCID, INL_IDTLID, INL_AFLDTL,INL_ACONT ) " + //$NON-NLS-1$
		"VALUES(%1$d, %2$d, %3$d, '%4$s', '%5$s') "; //$NON-NLS-1$

	/**
	 * Select AARIINLF1
	 * 
	 */
	private static final String PARAM_KEY_READ = "SELECT INL_IDTLID, INL_AFLDTL, INL_ACONT " + //$NON-NLS-1$
		                                         "FROM AARIINLF1 " + //$NON-NLS-1$
		                                         "WHERE INL_IREPID = %1$d " + //$NON-NLS-1$
		                                         "AND INL_ITCID = %2$d " + //$NON-NLS-1$
		                                         "ORDER BY INL_IDTLID, INL_ACONT DESC"; //$NON-NLS-1$
	
	/**
	 * Select QTEMP.AARIINLF1
	 * 
	 */
	private static final String PARAM_QTEMP_KEY_READ = "SELECT  INL_AFLDTL,INL_ACONT   " + //$NON-NLS-1$
                          "FROM QTEMP.AARIINLF1 " + //$NON-NLS-1$
                          "WHERE INL_IREPID =%1$d " + //$NON-NLS-1$
                          "AND INL_ITCID = %2$d " +  //$NON-NLS-1$
                          "AND INL_IDTLID = %3$d " +  //$NON-NLS-1$
                          "ORDER BY INL_ACONT DESC"; //$NON-NLS-1$

	/**
	 * Delete AARIINLF1
	 * 
	 */
	private static final String PARAM_KEY_DELETE = "DELETE FROM AARIINLF1 " + //$NON-NLS-1$
		                                          "WHERE INL_IREPID = %1$d " + //$NON-NLS-1$
		                                          "AND INL_ITCID = %2$d"; //$NON-NLS-1$

	/**
	 * Insert QTEMP.AARILIBF1
	 * 
	 */
	private static final String LIBRARY_INSERT_QTEMP = "INSERT INTO QTEMP.AARILIBF1( LIB_IREPID , LIB_ISEQ5 , LIB_IFLRID , LIB_CLOCT , LIB_JLIBNM , LIB_CLIBTP ) " + //$NON-NLS-1$
		                                               "VALUES(%1$d, %2$d, 0, 'L', '%3$s', '%4$s') "; //$NON-NLS-1$

	/**
	 * Select IUDSPFFD
	 * 
	 */
	private static final String FILE_FIELDS_SELECT = "SELECT WHFLDE, WHFLDT, WHFLDB, WHFLDP FROM QTEMP/IUDSPFFD";//$NON-NLS-1$

	/**
	 * Insert QTEMP.AARIWRKF8
	 * 
	 */
	private static final String PARAM_INSERT_QTEMP = "INSERT INTO QTEMP.AARIWRKF8( PDT_CPARNM , PDT_CDTATP , PDT_NPARLN , PDT_NDECPS , PDT_NARRDM ) " + //$NON-NLS-1$
                                                    "VALUES('%1$s', '%2$s', '%3$s', '%4$s', '%5$s') "; //$NON-NLS-1$
	
	/**
	 * Insert QTEMP.AARIWRKF17
	 * 
	 */
	static final String PROC_INSERT_QTEMP = "INSERT INTO QTEMP.AARIWRKF17 (MKV_CVARNM, MKV_CDTATP) VALUES ('%1$s', '%2$s')";  //$NON-NLS-1$ 

	/**
	 * Objects query for all applications object.
	 */
	private static final String OBJECT_SELECT = "SELECT DISTINCT OBJ_COBTP, OBJ_IOBJID, OBJ_IMBRID, OBJ_JOBJ, " + //$NON-NLS-1$
	"SMB_CSRCT, OBJ_CTXT, OBJ_COBAT, OBJ_JSLIB, OBJ_JSRCF, OBJ_JOLIB, RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER " + //$NON-NLS-1$
	"FROM AARIOBJF1 " + //$NON-NLS-1$
	"INNER JOIN AARIRPOF1 " + //$NON-NLS-1$
	"ON OBJ_IREPID = RPO_IREPID " + //$NON-NLS-1$
	"LEFT OUTER JOIN AARISMBF1 " + //$NON-NLS-1$
	"ON OBJ_IREPID = SMB_IREPID " + //$NON-NLS-1$
	"AND OBJ_IMBRID = SMB_IMBRID " + //$NON-NLS-1$
	"AND OBJ_JOBJ = '%1$s' " + //$NON-NLS-1$
	"AND OBJ_JOLIB = '%2$s' " + //$NON-NLS-1$
	"AND OBJ_COBTP = '%3$s' " + //$NON-NLS-1$
	"ORDER BY OBJ_JOBJ "; //$NON-NLS-1$
	
	/**
	 * Debug view query for object.
	 */
	private static final String DBG_VIEW_SELECT = "SELECT DISTINCT VTX_CVIEW " +//$NON-NLS-1$
	"FROM QTEMP.AARIWRKF18 " +//$NON-NLS-1$
	"WHERE VTX_JMOD = '%1$s' " +//$NON-NLS-1$
	"ORDER BY VTX_CVIEW"; //$NON-NLS-1$
	
	/**
	 * Debug source query for object.
	 */
	private static final String DBG_SRC_SELECT = "SELECT DISTINCT VTX_JOBJ, VTX_JOLIB, VTX_JMOD, VTX_COBTP, VTX_CVIEW, VTX_NSTMT, VTX_CSRC " +//$NON-NLS-1$
	"FROM QTEMP.AARIWRKF18 " +//$NON-NLS-1$
	"WHERE VTX_CVIEW = '%1$s' " +//$NON-NLS-1$
	"AND VTX_JMOD = '%2$s' " +//$NON-NLS-1$
	"ORDER BY VTX_NSTMT";//$NON-NLS-1$
	
	/**
	 * Execute repository Operation with iSerises DB2 Connection
	 * 
	 * @param repository,
	 *            Repository object
	 * @param operationID,
	 *            1 character String.
	 * @return the result of this operation.
	 */
	public RepositoryResult executeRepositoryOperationAsSQL(
			Repository repository, String operationID) {
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		RepositoryResult result = new RepositoryResult(false);
		try {
			Connection connection = getParent().getConnection().getConnection();					
			String callString = " CALL IUN_PRO_REPOP(?,?,?,?,?,?,?)"; //$NON-NLS-1$
			storedProcStmt = connection.prepareCall(callString);
			storedProcStmt.setBytes(1, UnicodeConverter
					.stringToUnicodeByteArray(repository.getName(),10));
			storedProcStmt.registerOutParameter(1, Types.BINARY);
			storedProcStmt.setBytes(2, UnicodeConverter
					.stringToUnicodeByteArray(repository.getLinkedVersion(),10));
			storedProcStmt.registerOutParameter(2, Types.BINARY);
			storedProcStmt.setBytes(3, UnicodeConverter
					.stringToUnicodeByteArray(repository.getAspName(),10));
			storedProcStmt.registerOutParameter(3, Types.BINARY);
			storedProcStmt.setBytes(4, UnicodeConverter
					.stringToUnicodeByteArray(repository.getDescription()));
			storedProcStmt.registerOutParameter(4, Types.BINARY);
			storedProcStmt.setBytes(5, UnicodeConverter
					.stringToUnicodeByteArray(operationID,1));
			storedProcStmt.registerOutParameter(5, Types.BINARY);

		String rtnMsg = (!"N".equals(operationID)) && (!"M".equals(operationID)) //$NON-NLS-1$ //$NON-NLS-2$
				&& (!"C".equals(operationID)) && (!"J".equals(operationID)) //$NON-NLS-1$ //$NON-NLS-2$
				? "" : repository.getTestCase().getParentProcedure().getName(); //$NON-NLS-1$
		if(("Z".equals(operationID)) || ("1".equals(operationID))){ //$NON-NLS-1$ //$NON-NLS-2$
			rtnMsg = repository.getAdditionalData(); 
		}
			
			storedProcStmt.setBytes(6, UnicodeConverter
					.stringToUnicodeByteArray(rtnMsg,50));
			storedProcStmt.registerOutParameter(6, Types.BINARY);
			storedProcStmt.setBytes(7, UnicodeConverter
					.stringToUnicodeByteArray(repository
							.getLinkedApplicationName().trim(),10));
			storedProcStmt.registerOutParameter(7, Types.BINARY);

			storedProcStmt.execute();

			String returnedResponse = UnicodeConverter
					.unicodeByteArrayToString(storedProcStmt.getBytes(5));
			String returnedMessage = UnicodeConverter
					.unicodeByteArrayToString(storedProcStmt.getBytes(6));
			if ((returnedResponse.trim().equalsIgnoreCase("Y")) || //$NON-NLS-1$
					(returnedResponse.trim().equalsIgnoreCase("F"))) { //$NON-NLS-1$
				result.setReturnedMessage(returnedMessage);
				result.setExecutionStatus(true);

				if (("X".equals(operationID)) || ("U".equals(operationID)) || //$NON-NLS-1$ //$NON-NLS-2$
						("C".equals(operationID))) { //$NON-NLS-1$
					String returnedDesc = UnicodeConverter
							.unicodeByteArrayToString(
									storedProcStmt.getBytes(4)).trim();
					repository.setDescription(returnedDesc);
				}

			} else if (returnedResponse.trim().equalsIgnoreCase("E")) { //$NON-NLS-1$
				result.setErrorMessage(returnedMessage);

			}
		} catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		} finally {
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}	
}
