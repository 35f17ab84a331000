package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.model.IUnitDataStructure;
import com.valmera.iunit.rdi.core.model.IUnitDataStructures;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitSourceMember;
import com.valmera.iunit.rdi.core.model.Repository;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RepositoryConnector extends ArcadConnector{

		/**
	 * Routine that loads source members of a repository 
	 * @param repository 
	 * @param filter 
	 * @return a @see RepositoryResult containing result execution status
	 */
	public RepositoryResult repositoryLoadSourceMembers(final Repository repository, final String filter) {
		RepositoryResult result = new RepositoryResult(false);
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		ctn = getParent().getConnection().getConnection();
		clearQTEMPTableRecords("AARIWRKF3");
		result = executeRepositoryOperationAsSQL(repository, "S");
		if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT MBR_JSMBR, MBR_CSRCT, MBR_CSTXT, MBR_JLIBNM, MBR_JSRCNM  ");
				sql.append("FROM QTEMP.AARIWRKF3 ");
				sql.append("WHERE MBR_IREPID = "+repository.getIdentifier());
				if ((filter != null) && (filter.length() > 0)) {
					sql.append(filter);
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					String memberName = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_JSMBR",rs.getString("MBR_JSMBR")));
					String sourceType = rs.getString("MBR_CSRCT");
					String description = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_CSTXT",rs.getString("MBR_CSTXT")));
					String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_JLIBNM",rs.getString("MBR_JLIBNM")));
					String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("MBR_JSRCNM",rs.getString("MBR_JSRCNM")));
					IUnitSourceMember member = new IUnitSourceMember(
								repository, 
								memberName.trim(),
								description.trim(),
								sourceType.trim(),
								sourceLibrary.trim(),
								sourceFile.trim()
					);
					
					repository.getSourceMembers().add(member);
					
				}
				
			}catch (SQLException e){
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			}
			finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * Routine that loads object of a repository 
	 * @param repository 
	 * @param filter 
	 * @return a @see RepositoryResult containing result execution status
	 */
	public RepositoryResult objectsLoad(final Repository repository, final String filter) {
		RepositoryResult result = new RepositoryResult(false);
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		ctn = getParent().getConnection().getConnection();
			clearQTEMPTableRecords("AARIWRKF4");
			result = executeRepositoryOperationAsSQL(repository, "O");
			if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT OBN_IOBJID, OBN_JOBJ, OBN_COBTP, OBN_CTXT, OBN_COBAT, OBN_JSLIB, OBN_JSRCF, OBN_JOLIB  ");
				sql.append("FROM QTEMP.AARIWRKF4 ");
				sql.append("WHERE OBN_IREPID = "+repository.getIdentifier());
				if ((filter != null) && (filter.length() > 0)) {
					sql.append(filter);
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS ");
				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					int objectId =  rs.getInt("OBN_IOBJID");
					String objectName = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JOBJ",rs.getString("OBN_JOBJ")));
					String objectType = nullString(rs.getString("OBN_COBTP"));
					String attribute = nullString(rs.getString("OBN_COBAT"));
					String description = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_CTXT",rs.getString("OBN_CTXT")));
					String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JSLIB",rs.getString("OBN_JSLIB")));
					String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JSRCF",rs.getString("OBN_JSRCF")));
					String objectLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBN_JOLIB",rs.getString("OBN_JOLIB")));
					
					IUnitObject object = new IUnitObject(
								repository, 
								objectId,
								objectName,
								description,
								attribute,
								objectType
					);
									object.setObjectLibrary(objectLibrary);
					object.setSourceLibrary(sourceLibrary);
					object.setSourceFile(sourceFile);
					repository.getObjects().add(object);
				}
			}catch (SQLException e){
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			}
			finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}
	
	/**
	 * Discover libraries of a repository 
	 * @param repository 
	 * @return true if the object, source and execution libraries are all loaded
	 */
	public boolean repositoryLoadLibaries(final Repository repository) {
		if (!loadLibraries(
				repository.getIdentifier(), 
				repository.getObjectLibraries(), 
			"O")) {
			return false;
		}
		if (!loadLibraries(
				repository.getIdentifier(), 
				repository.getSourceLibraries(), 
			"S")) {
			return false;
		}
		if (!loadLibraries(
				repository.getIdentifier(), 
				repository.getExecutionLibraries(), 
			"L")) {
			return false;
		}
		return true;
	}
	
	
	/**
	 * Read a property of the repository
	 * @param repository Repository
	 * @param propertyField Name of the field
	 * @return Value of the property read
	 */
	public String repositoryPropertyRead(final Repository repository, final String propertyField) {
		if(!IsConnected())
			return null;
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT SYV_CVALUE " //$NON-NLS-1$
					+ "FROM AARISYVF1 " //$NON-NLS-1$
					+ "WHERE  SYV_IREPID=%1$d " //$NON-NLS-1$
					+ "AND SYV_CVARNM='%2$s'", //$NON-NLS-1$
					repository.getIdentifier(),
					propertyField == null ? null : propertyField.replace("'", "''"));
			rs = select.executeQuery(sql);
			if (rs.next()) {
				return nullString(rs.getString("SYV_CVALUE"));
			} else
				return null;
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return null;
	}
	
	/**
	 * Insert a property in the repository
	 * @param repository Repository
	 * @param variableName Name of the variable
	 * @param variableValue Value of the variable
	 * @return true if the property is correctly inserted
	 */
	private boolean repositoryPropertyInsert(final Repository repository, final String variableName, final String variableValue ){
		if(!IsConnected())
			return false;
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try{
			stmt = ctn.createStatement(); 
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			String sql = String.format("INSERT INTO AARISYVF1 " //$NON-NLS-1$
			+ "(SYV_IREPID, " //$NON-NLS-1$
			+ "SYV_CVARNM, " //$NON-NLS-1$
			+ "SYV_CVALUE, " //$NON-NLS-1$
			+ "SYV_TCRTT, " //$NON-NLS-1$
			+ "SYV_JCRTUS, " //$NON-NLS-1$
			+ "SYV_JCRTPG, " //$NON-NLS-1$
			+ "SYV_JCJNAM, " //$NON-NLS-1$
			+ "SYV_JCJUSR, " //$NON-NLS-1$
			+ "SYV_JCJNBR, " //$NON-NLS-1$
			+ "SYV_TUPDT, " //$NON-NLS-1$
			+ "SYV_JUPDUS, " //$NON-NLS-1$
			+ "SYV_JUPDPG, " //$NON-NLS-1$
			+ "SYV_JUJNAM, " //$NON-NLS-1$
			+ "SYV_JUJUSR, " //$NON-NLS-1$
			+ "SYV_JUJNBR) VALUES" //$NON-NLS-1$
			+ "(%1$d, " //$NON-NLS-1$
			+ "'%2$s', " //$NON-NLS-1$
			+ "'%3$s', " //$NON-NLS-1$
			+ "%4$s)",repository.getIdentifier(), //$NON-NLS-1$
			variableName == null ? null : variableName.replace("'", "''"),
			variableValue == null ? null : variableValue.replace("'", "''"),
			technicalFields.toString());
			return executeArcadSql(sql);
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}
		finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	/**
	 * Update a property in the repository
	 * @param repository Repository
	 * @param variableName Name of the variable
	 * @param variableValue Value of the variable
	 * @return true if the property is correctly updated
	 */
	private boolean repositoryPropertyUpdate(final Repository repository, final String variableName, final String variableValue){
		if(!IsConnected())
			return false;
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try{
			stmt = ctn.createStatement(); 
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			String sql = String.format("UPDATE AARISYVF1 SET " //$NON-NLS-1$
			+ "SYV_CVALUE = '%3$s', " //$NON-NLS-1$
			+ "    %4$s" //$NON-NLS-1$
			+ "WHERE SYV_IREPID=%1$d " //$NON-NLS-1$
			+ "AND     SYV_CVARNM='%2$s'",repository.getIdentifier(), //$NON-NLS-1$
			variableName == null ? null : variableName.replace("'", "''"),
			variableValue == null ? null : variableValue.replace("'", "''"),
			updateTechnicalField("SYV"));
			return executeArcadSql(sql);
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}
		finally {
			closeSqlObjects(stmt);
		}
		return false;
	}
	
	/**
	 * Save a property in the repository
	 * @param repository Repository
	 * @param variableName Name of the variable
	 * @param variableValue Value of the variable
	 * @return true if the property is correctly saved
	 */
	public boolean repositoryPropertySave(final Repository repository, final String variableName, final String variableValue ) {
		String existingValue = repositoryPropertyRead(repository,variableName);
		if (existingValue == null) {
			return repositoryPropertyInsert(repository,variableName,variableValue);
		}else {
			return repositoryPropertyUpdate(repository,variableName,variableValue);
		}
	}
	
	/**
	 * Read the different information of a repository
	 * @param repository Repository
	 * @return true if the repository is existing
	 */
	public boolean repositoryRead(final Repository repository) {
		if(!IsConnected())
			return false;
		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT RPO_IREPID, RPO_CREPNM, RPO_CRTXT, RPO_JASPNM , RPO_CVER " //$NON-NLS-1$
					+ "FROM AARIRPOF1 " //$NON-NLS-1$
					+ "WHERE RPO_IREPID=%1$d", //$NON-NLS-1$
					repository.getIdentifier());
			rs = select.executeQuery(sql);
			if (rs.next()) {
				
				repository.setName(rs.getString("RPO_CREPNM")); //$NON-NLS-1$
				repository.setDescription(rs.getString("RPO_CRTXT")); //$NON-NLS-1$
				repository.setLinkedVersion(rs.getString("RPO_CVER")); //$NON-NLS-1$
				repository.setLinkedVersion(rs.getString("RPO_CVER")); //$NON-NLS-1$
				String aspName = nullString(UnicodeConverter.convertFromCCSID37IfName("RPO_JASPNM",rs.getString("RPO_JASPNM")));
				repository.setAspName(aspName);
			}
		}catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return false;
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}
	
	/**
	 * this method load the all objects (*PGM,*SRVPGM,*MODULE) of the repository,
	 * ordered by object name
	 * @param repository Repository
	 * @return a repository result status
	 */
	public RepositoryResult repositoryLoadObjects(final Repository repository) {
		RepositoryResult result = new RepositoryResult(false);
		Connection ctn;
		Statement select = null;
		ResultSet rs = null;
		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		ctn = getParent().getConnection().getConnection();
		try {
			select = ctn.createStatement();
			String sql = String.format("SELECT DISTINCT " //$NON-NLS-1$
					+ "OBJ_COBTP," //$NON-NLS-1$
					+ "OBJ_IOBJID," //$NON-NLS-1$
					+ "OBJ_IMBRID," //$NON-NLS-1$
					+ "OBJ_JOBJ,SMB_CSRCT," //$NON-NLS-1$
					+ "OBJ_CTXT," //$NON-NLS-1$
					+ "OBJ_COBAT, " //$NON-NLS-1$
					+ "OBJ_JOLIB, " //$NON-NLS-1$
					+ "OBJ_CEXINF, " //$NON-NLS-1$
					+ "OBJ_JSLIB, " //$NON-NLS-1$
					+ "OBJ_JSRCF, " //$NON-NLS-1$
					+ "OBJ_JSMBR, " //$NON-NLS-1$
					+ "LBS_JSRCF, " //$NON-NLS-1$
					+ "LBS_JSLIB " //$NON-NLS-1$
					+ "FROM  AARIOBJF1 " //$NON-NLS-1$
					+ "LEFT OUTER JOIN  AARISMBF1 ON OBJ_IREPID = SMB_IREPID AND OBJ_IMBRID = SMB_IMBRID " //$NON-NLS-1$
					+ "LEFT OUTER JOIN  AARILBSF1 ON OBJ_IREPID = LBS_IREPID AND SMB_ILOCID = LBS_ISRCID " //$NON-NLS-1$
					+ "WHERE  OBJ_COBTP IN ('*PGM','*MODULE','*SRVPGM')  " //$NON-NLS-1$
					+ "AND OBJ_IREPID =%1$d ORDER BY OBJ_JOBJ  " //$NON-NLS-1$
					+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ", //$NON-NLS-1$
					repository.getIdentifier());
			rs = select.executeQuery(sql);
			while (rs.next()) {
				int linkedMemberId =  rs.getInt("OBJ_IMBRID");
				String linkedMemberSourceType = nullString(rs.getString("SMB_CSRCT"));
				int objectId =  rs.getInt("OBJ_IOBJID");
				String objectName = nullString(rs.getString("OBJ_JOBJ"));
				String objectType = nullString(rs.getString("OBJ_COBTP"));
				String attribute = nullString(rs.getString("OBJ_COBAT"));
				String description = nullString(rs.getString("OBJ_CTXT"));
				String objectLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JOLIB",rs.getString("OBJ_JOLIB")));
				String sourceCmpLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSLIB",rs.getString("OBJ_JSLIB")));
				String sourceCmpFile = nullString(UnicodeConverter.convertFromCCSID37IfName("OBJ_JSRCF",rs.getString("OBJ_JSRCF")));
				String sourceMember = nullString(rs.getString("OBJ_JSMBR"));
				String sourceFile = nullString(UnicodeConverter.convertFromCCSID37IfName("LBS_JSRCF",rs.getString("LBS_JSRCF")));
				String sourceLibrary = nullString(UnicodeConverter.convertFromCCSID37IfName("LBS_JSLIB",rs.getString("LBS_JSLIB")));
				boolean isExtPrcUsed = false;
				
				if ("*MODULE".equals(objectType)) {
					String objectInfo = nullString(rs.getString("OBJ_CEXINF")).trim();
					if (objectInfo.length() >= 4) {
						isExtPrcUsed = objectInfo.charAt(3) == 'Y';
					}
				}
				IUnitObject object = new IUnitObject(
							repository, 
							objectId,
							objectName,
							description,
							attribute,
							objectType
				);
				object.setObjectLibrary(objectLibrary);
				object.setSourceLibrary(sourceLibrary);
				object.setSourceFile(sourceFile);
				object.setSourceMbrName(sourceMember);
				object.setSourceCmpFile(sourceCmpFile);
				object.setSourceCmpLibrary(sourceCmpLibrary);
				object.setExtPrcUsed(isExtPrcUsed);
				object.getLinkedMember().setIdentifier(linkedMemberId);
				object.getLinkedMember().setSourceType(linkedMemberSourceType);
				repository.getObjects().add(object);
			}
		}catch (SQLException e){
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}
	
	/**
	 * this method load the all datastructures according to a object/parent
	 * @return IUnitDataStructures
	 */
	public IUnitDataStructures dataStructureDiscover(final IUnitObject object, final int datastructureIdentifier) {
		IUnitDataStructures dStructures = new IUnitDataStructures();
		if(!IsConnected())
			return null;
		ResultSet rs = null;
		Statement select = null;
		try{
			Connection ctn = getParent().getConnection().getConnection();
			DatabaseMetaData dmd = ctn.getMetaData();
			select = ctn.createStatement();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT DISTINCT VRI_CVARNM,           AARIWFDF1.WFD_CDTYP,           AARIWFDF1.WFD_NLEN,           AARIWFDF1.WFD_NDECP "); //$NON-NLS-1$
			sql.append("FROM ").append(qualifiedFile(dmd,"AARIwfdf1")); //$NON-NLS-1$
			sql.append(",").append(qualifiedFile(dmd,"AARIvrif1")); //$NON-NLS-1$ //$NON-NLS-2$
			sql.append(" Where VRI_IREPID  = ").append(object.getParentRepository().getIdentifier());  //$NON-NLS-1$
			sql.append(" AND WFD_IMBRID  = ").append(object.getLinkedMember().getIdentifier());  //$NON-NLS-1$
			sql.append(" AND WFD_IDSID = ").append(datastructureIdentifier); //$NON-NLS-1$
			sql.append(" AND VRI_IVARID = WFD_IVARID AND VRI_IREPID = WFD_IREPID"); //$NON-NLS-1$
			sql.append(" ORDER BY VRI_CVARNM"); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());
			while(rs.next())
			{
				String variableName = rs.getString("VRI_CVARNM").trim(); //$NON-NLS-1$
				String dataType = rs.getString("WFD_CDTYP").trim(); //$NON-NLS-1$
				int dataLength = rs.getInt("WFD_NLEN"); //$NON-NLS-1$
				int dataPosition = rs.getInt("WFD_NDECP"); //$NON-NLS-1$
				IUnitDataStructure ds = new IUnitDataStructure(variableName,dataType,dataLength,dataPosition);
				dStructures.add(ds);
			}
			return dStructures;
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		}finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return dStructures;
	}
	
	
	/**
	 * this method update technical datas 
	 * @return String with technical variables values
	 */
	private String updateTechnicalField(final String prefix){
		SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
    Date now = new Date();
		String nowAsString = timeStamp.format(now);
		StringBuilder sql = new StringBuilder();
		sql.append(prefix).append("_TUPDT = '").append(nowAsString).append("' ,");
		sql.append(prefix).append("_JUPDUS = '").append(getParent().getConnection().getJobUser()).append("' ,");
		sql.append(prefix).append("_JUPDPG = 'RDI', ");
		sql.append(prefix).append("_JUJNAM = '").append(getParent().getConnection().getJobName()).append("', ");
		sql.append(prefix).append("_JUJUSR = '").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append(prefix).append("_JUJNBR = '").append(getParent().getConnection().getJobNumber()).append("' ");
		return sql.toString();
	}
	
	
	/**
	 * this method appends the values of the creation and update technical fields
	 * @param sql the query being built
	 */
	private void addTechnicalFieldToQuery(StringBuilder sql)
	{
		SimpleDateFormat timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss.SSSSSS");
    Date now = new Date();
		String nowAsString = timeStamp.format(now);
		sql.append("'").append(nowAsString).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'', ");
		sql.append("'").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobNumber()).append("', ");
		sql.append("'").append(nowAsString).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'', ");
		sql.append("'").append(getParent().getConnection().getJobName()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobUser()).append("', ");
		sql.append("'").append(getParent().getConnection().getJobNumber()).append("'");
	}
	private String parameterCreateQuery(IUnitParameter parameter, int repositoryIdentifier, int testCaseIdentifer){
		// repository 9000 works on the QTEMP copy of the table
		String qtempTable = (repositoryIdentifier == 9000 ? "QTEMP." : "");
		StringBuilder sql = new StringBuilder();
		sql.append("INSERT INTO ");
		sql.append(qtempTable);
		sql.append("AARIUTPF1 VALUES (");
		sql.append(repositoryIdentifier).append(", ");
		sql.append(testCaseIdentifer).append(", ");
		sql.append(parameter.getParameterSequence()).append(", ");
		sql.append("'").append(sqlLiteral(parameter.getName())).append("', ");
		sql.append("'").append(sqlLiteral(parameter.getSubFieldType())).append("', ");
		sql.append("'").append(sqlLiteral(parameter.getParentDataStructureName())).append("', ");
		sql.append("'").append(sqlLiteral(parameter.getKeywords())).append("', ");
		sql.append("'', ");
		sql.append(parameter.getNumber()).append(", ");
		sql.append(parameter.getSubFieldnumber()).append(", ");
		sql.append(parameter.getDataLength()).append(", ");
		sql.append(parameter.getDecimalNumber()).append(", ");
		sql.append(parameter.getArrayDim()).append(", ");
		sql.append("'").append(sqlLiteral(parameter.getDataType())).append("', ");
		sql.append("'', ");
		sql.append("'").append(sqlLiteral(parameter.getLikeDSName())).append("', ");
		sql.append("'', ");
		addTechnicalFieldToQuery(sql);
		sql.append(") ");
		return sql.toString();
	}
	
	private static String sqlLiteral(final Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	private RepositoryResult executeProcedureDiscoverEngineFromObject(IUnitObject parentObject) {
		RepositoryResult result = new RepositoryResult(false);
		Connection connection;
		Statement statement = null;
		CallableStatement storedProcStmt = null;
		try {
			connection = getParent().getConnection().getConnection();
			String callString = " CALL IUN_PRO_PROCEDUREN(?,?,?,?)";
			storedProcStmt = connection.prepareCall(callString);
			storedProcStmt.setBytes(1,UnicodeConverter.stringToUnicodeByteArray(parentObject.getName(),10));
			storedProcStmt.registerOutParameter(1,Types.BINARY);
			storedProcStmt.setBytes(2,UnicodeConverter.stringToUnicodeByteArray(parentObject.getObjectLibrary(),10));
			storedProcStmt.registerOutParameter(2,Types.BINARY);
			storedProcStmt.setBytes(3,UnicodeConverter.stringToUnicodeByteArray(parentObject.getObjectType(),10));
			storedProcStmt.registerOutParameter(3,Types.BINARY);
			storedProcStmt.setBytes(4,UnicodeConverter.stringToUnicodeByteArray("",50));
			storedProcStmt.registerOutParameter(4, Types.BINARY);
			
			storedProcStmt.execute();
			String returnedMessage =  UnicodeConverter.unicodeByteArrayToString(storedProcStmt.getBytes(4));
			result.setReturnedMessage(returnedMessage);
			if (returnedMessage.trim().equals("")) {
				result.setErrorMessage(returnedMessage);
				result.setExecutionStatus(true);
			}
		}
		catch (Exception e) {
			result.setExecutionStatus(false);
			result.setErrorType(2);
			result.setErrorMessage(e.getMessage());
			return result;
		}
		finally {
			closeSqlObjects(statement);
			closeSqlObjects(storedProcStmt);
		}
		return result;
	}
	
}
