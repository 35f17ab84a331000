package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.UnicodeConverter;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.Repository;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class RepositoryConnector extends ArcadConnector {

	/**
	 * Retrieve the procedures of an object which does not exist in the base
	 * (the object is searched on the IBM iSeries).
	 * 
	 * @param parentObject
	 *            object from which the procedures will be discovered
	 * @return the result of the discovery.
	 */
	public RepositoryResult procedureDiscoverFromObject(IUnitObject parentObject) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;

		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		Connection ctn = getParent().getConnection().getConnection();
		clearQTEMPTableRecords("AARIWRKF11"); //$NON-NLS-1$
		result = executeProcedureDiscoverEngineFromObject(parentObject);
		if (result.succeeded()) {
			try {
				select = ctn.createStatement();
				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM ") //$NON-NLS-1$
						.append("QTEMP.AARIWRKF11 ") //$NON-NLS-1$
						.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

				rs = select.executeQuery(sql.toString());
				while (rs.next()) {
					String procedureName = nullString(rs
							.getString("BPD_CPRNM")); //$NON-NLS-1$
					IUnitProcedure procedure = new IUnitProcedure(
							0, parentObject,
							procedureName);
					parentObject.getProcedures().add(procedure);
				}
				return result;
			} catch (SQLException e) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * Retrieve the procedures of an object belonging to a repository which
	 * exists in the base (the object is searched in the repository).
	 * <p>
	 * The procedures are read from the QTEMP AARIWRKF7 file, filled by the
	 * discover engine.
	 * </p>
	 * 
	 * @param parentObject
	 *            object from which the procedures will be discovered
	 * @return the result of the discovery.
	 */
	public RepositoryResult procedureDiscoverFromRepository(
			IUnitObject parentObject) {
		RepositoryResult result = new RepositoryResult(false);
		Statement select = null;
		ResultSet rs = null;

		if (!IsConnected()) {
			result.setErrorMessage("Connection error"); //$NON-NLS-1$
		}
		Repository repository = parentObject.getParentRepository();
		Connection ctn = getParent().getConnection().getConnection();

		clearQTEMPTableRecords("AARIWRKF7"); //$NON-NLS-1$
		clearQTEMPTableRecords("AARIWRKF8"); //$NON-NLS-1$
		result = executeProcedureDiscoverEngine(repository, parentObject);
		if (result.succeeded()) {
			try {
				if ("*PGM".equalsIgnoreCase(parentObject //$NON-NLS-1$
						.getObjectType())) {

					IUnitProcedure procedure = new IUnitProcedure(
							0, parentObject,
							"*MAIN"); //$NON-NLS-1$
					parentObject.getProcedures().add(procedure);

					return result;
				}

				StringBuilder sql = new StringBuilder();
				sql.append("SELECT * FROM QTEMP.") //$NON-NLS-1$
						.append("AARIWRKF7"); //$NON-NLS-1$
				sql.append(" WHERE RTP_IREPID = " //$NON-NLS-1$
						+ repository.getIdentifier());

				boolean filterObject = !"".equals(parentObject.getName()); //$NON-NLS-1$
				if (filterObject) {
					sql.append(" AND RTP_JOBJ = ?"); //$NON-NLS-1$
					sql.append(" AND RTP_JOLIB = ?"); //$NON-NLS-1$
					sql.append(" AND RTP_COBTP = ?"); //$NON-NLS-1$
				}
				sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

				PreparedStatement prepared = ctn.prepareStatement(sql.toString());
				select = prepared;
				if (filterObject) {
					prepared.setString(1, parentObject.getName());
					prepared.setString(2, parentObject.getObjectLibrary());
					prepared.setString(3, parentObject.getObjectType());
				}
				rs = prepared.executeQuery();
				while (rs.next()) {
					int procedureID = rs
							.getInt("RTP_IPRCID"); //$NON-NLS-1$
					int objectID = rs.getInt("RTP_IOBJID"); //$NON-NLS-1$
					String objectName = nullString(rs
							.getString("RTP_JOBJ")); //$NON-NLS-1$
					String objectLibrary = nullString(rs
							.getString("RTP_JOLIB")); //$NON-NLS-1$
					String objectType = nullString(rs
							.getString("RTP_COBTP")); //$NON-NLS-1$
					String procedureName = nullString(rs
							.getString("RTP_CPRCNM")); //$NON-NLS-1$

					parentObject.setIdentifier(objectID);
					IUnitProcedure procedure;
					if ("*SQLUDF".equals(objectType) //$NON-NLS-1$
							|| "*SQLPRC".equals(objectType)) { //$NON-NLS-1$
						IUnitObject procedureObject = new IUnitObject(
								repository);
						procedureObject.setIdentifier(objectID);
						procedureObject.setName(objectName);
						procedureObject.setObjectLibrary(objectLibrary);
						procedureObject.setObjectType(objectType);
						procedure = new IUnitProcedure(procedureID,
								procedureObject, procedureName);
					} else {
						procedure = new IUnitProcedure(procedureID,
								parentObject, procedureName);
					}
					parentObject.getProcedures().add(procedure);
				}
				return result;
			} catch (SQLException e) {
				result.setExecutionStatus(false);
				result.setErrorType(2);
				result.setErrorMessage(e.getMessage());
			} finally {
				closeSqlObjects(rs);
				closeSqlObjects(select);
			}
		}
		return result;
	}

	/**
	 * This method uses the QTEMP AARIWRKF8 file.
	 * 
	 * @param procedure
	 * @return true if all the body parameters of the procedure was discovered
	 *         or false if it failed.
	 */
	private boolean procedureDiscoverBodyParameters(IUnitProcedure procedure) {

		if (!IsConnected())
			return false;
		Statement select = null;
		ResultSet rs = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();

			StringBuilder sql = new StringBuilder();
			sql.append(
					"SELECT DISTINCT PDT_IPSEQ,PDT_IISEQ, PDT_IOSEQ, PDT_CPARNM, ") //$NON-NLS-1$
					.append("PDT_CSAODS, PDT_CPARDS, PDT_CLIKDS, PDT_CDTATP, ") //$NON-NLS-1$
					.append("PDT_NPARLN,PDT_NDECPS, PDT_NARRDM, PDT_CKWD ").append("FROM QTEMP.").append("AARIWRKF8") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.append(" WHERE PDT_IREPID = ") //$NON-NLS-1$
					.append(procedure.getParentRepository().getIdentifier())
					.append(" AND PDT_IOBJID =").append( //$NON-NLS-1$
							procedure.getParentObject().getIdentifier())
					.append(" AND  PDT_IPRCID =") //$NON-NLS-1$
					.append(procedure.getIdentifier()).append(" AND PDT_CPRCNM = ?") //$NON-NLS-1$
					.append(" ORDER BY PDT_IISEQ, PDT_IOSEQ, PDT_IPSEQ ") //$NON-NLS-1$
					.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$

			PreparedStatement prepared = ctn.prepareStatement(sql.toString());
			select = prepared;
			prepared.setString(1, procedure.getName());

			int parameterIndex = 0;// used to order the parameters.
			IUnitParameter parameterds = null;
			rs = prepared.executeQuery();
			while (rs.next()) {
				IUnitParameter parameter = new IUnitParameter(procedure);
				String parameterName = nullString(
						UnicodeConverter.convertFromCCSID37IfName("PDT_CPARNM",rs.getString("PDT_CPARNM")));  //$NON-NLS-1$ //$NON-NLS-2$
				String parentDatastructure = nullString(rs
						.getString("PDT_CPARDS")); //$NON-NLS-1$
				String subFieldOrDS = rs.getString("PDT_CSAODS").trim(); //$NON-NLS-1$
				String likeDSName = rs.getString("PDT_CLIKDS").trim(); //$NON-NLS-1$
				String dataType = nullString(
                        rs.getString("PDT_CDTATP")).trim();  //$NON-NLS-1$
				String keyWord = rs.getString("PDT_CKWD").trim(); //$NON-NLS-1$

				int parameterSeq = rs.getInt("PDT_IPSEQ"); //$NON-NLS-1$
				int inputSeq = rs.getInt("PDT_IISEQ"); //$NON-NLS-1$
				int outputSeq = rs.getInt("PDT_IOSEQ"); //$NON-NLS-1$
				int dataLength = rs.getInt("PDT_NPARLN"); //$NON-NLS-1$
				int decimalNumber = rs.getInt("PDT_NDECPS"); //$NON-NLS-1$
				int arrayDimension = rs.getInt("PDT_NARRDM"); //$NON-NLS-1$

				// Top-level data structure (no parent data structure)

				if ("".equals(parentDatastructure) && "DS".equals(subFieldOrDS)) { //$NON-NLS-1$ //$NON-NLS-2$
					parameterds = new IUnitParameter(procedure);
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS"); //$NON-NLS-1$
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setKeywords(keyWord);
					parameterds.setDataType(""); //$NON-NLS-1$
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq); 
					parameterds.setLikeDSName(likeDSName);
					parameterds.setParentDataStructureArray(false); 
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, null));
					parameterds.setLevel(1);
					parameterds.setParamIndex(parameterIndex++);
					procedure.getParameters().add(parameterds);

				} else if (!"".equals(parentDatastructure) && "DS".equals(subFieldOrDS)) { //$NON-NLS-1$ //$NON-NLS-2$
					
					IUnitParameter tempIUnit = getParentDataStructure(procedure.getParameters(),
							parentDatastructure, inputSeq);
					parameterds = new IUnitParameter(procedure);
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS"); //$NON-NLS-1$
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setKeywords(keyWord);
					parameterds.setDataType(""); //$NON-NLS-1$
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq);
					parameterds.setLikeDSName(likeDSName);
					// A nested data structure belongs to an array if its parent is an array or belongs to one
					parameterds.setParentDataStructureArray(isParentDataStructureArray(tempIUnit));
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, tempIUnit));
					parameterds.setLevel(tempIUnit.getLevel() + 1);
					parameterds.setParamIndex(parameterIndex++);
					procedure.getParameters().add(parameterds);
					tempIUnit.setDataStructureFieldCount(tempIUnit
							.getDataStructureFieldCount() + 1);	
				} else if (parentDatastructure == null
						|| "null".equals(parentDatastructure) || "".equals(parentDatastructure)) { //$NON-NLS-1$ //$NON-NLS-2$
					// Case of field
					parameter.setName(parameterName);
					parameter.setParameterSequence(parameterSeq);
					parameter.setNumber(inputSeq);
					parameter.setSubFieldnumber(outputSeq);
					parameter.setParentDataStructureName(parentDatastructure);
					parameter.setKeywords(keyWord);
					parameter.setSubFieldType(subFieldOrDS);
					parameter.setDataType(dataType);
					parameter.setDataLength(dataLength);
					parameter.setDecimalNumber(decimalNumber);
					parameter.setLikeDSName(likeDSName);
					parameter.setArrayDim(arrayDimension);
					parameter.setParentDataStructureArray(false); // false because the parent is not a DS.
					parameter.setArrayParameter(createArrayDSStructure(
							parameter, null));
					parameter.setParamIndex(parameterIndex++);
					procedure.getParameters().add(parameter);
				} else { // Case of SF
					IUnitParameter tempIUnit = getParentDataStructure(procedure.getParameters(),
							parentDatastructure, inputSeq);
					if (tempIUnit != null) {
						parameter.setName(parameterName);
						parameter.setParameterSequence(parameterSeq);
						parameter.setNumber(inputSeq);
						parameter.setSubFieldnumber(outputSeq);
						parameter.setParentDataStructureName(parentDatastructure);
						parameter.setSubFieldType("SF"); //$NON-NLS-1$
						parameter.setKeywords(keyWord);
						parameter.setDataType(dataType);
						parameter.setDataLength(dataLength);
						parameter.setDecimalNumber(decimalNumber);
						parameter.setLikeDSName(likeDSName);
						parameter.setArrayDim(arrayDimension);
						// A sub-field belongs to an array if its parent is an array or belongs to one
						parameter.setParentDataStructureArray(isParentDataStructureArray(tempIUnit));
						parameter.setArrayParameter(createArrayDSStructure(
								parameter, tempIUnit));
						parameter.setLevel(tempIUnit.getLevel() + 1);
						parameter.setParamIndex(parameterIndex++);
						procedure.getParameters().add(parameter);

						tempIUnit
								.setDataStructureFieldCount(tempIUnit
										.getDataStructureFieldCount() + 1);
					}
				}
			}
			return true;
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}
	/**
	 * Return true if the parentIUnit belongs to a data structure array or is an array else false.
	 */
	private boolean isParentDataStructureArray(IUnitParameter tempIUnit)
	{
		if(tempIUnit.isParentDataStructureArray() || tempIUnit.getArrayDim() > 0)
			return true;
		else
			return false;
	}
	/**
	 * Uses the table AARIWRKF7.
	 * 
	 * @param procedure
	 * 
	 * @return true if all the returned parameters of the procedure were
	 *         discovered or false if it failed.
	 */
	private boolean procedureDiscoverReturnedParameters(IUnitProcedure procedure) {
		if (!IsConnected())
			return false;
		Statement select = null;
		ResultSet rs = null;

		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();

			StringBuilder sql = new StringBuilder();

			sql.append("SELECT * FROM ").append("QTEMP."+"AARIWRKF7"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			sql.append(" WHERE RTP_IREPID = " //$NON-NLS-1$
					+ procedure.getParentRepository().getIdentifier());
			sql.append(" AND RTP_IOBJID = " //$NON-NLS-1$
					+ procedure.getParentObject().getIdentifier());
			sql.append(" AND  RTP_IPRCID = " //$NON-NLS-1$
					+ procedure.getIdentifier());
			sql.append(" FOR READ ONLY OPTIMIZE FOR ALL ROWS "); //$NON-NLS-1$
			rs = select.executeQuery(sql.toString());

			if (rs.next()) {
				String dataType = nullString(rs
						.getString("RTP_CRTNDT")); //$NON-NLS-1$
				int dataLength = rs
						.getInt("RTP_NPARML"); //$NON-NLS-1$
				/**
				 * Quit if no return value: no length and not a date, time,
				 * timestamp or data structure type.
				 */
				if (((dataLength <= 0) && !dataType.equals("D")  //$NON-NLS-1$
				        && !dataType.equals("T") //$NON-NLS-1$
				        && !dataType.equals("Z") && !dataType.equals("DS"))) { //$NON-NLS-1$ //$NON-NLS-2$
				    return true;
				}
				int sequenceNumber = rs
						.getInt("RTP_NSEQNO"); //$NON-NLS-1$
				int decimalNumber = rs
						.getInt("RTP_NDECPS"); //$NON-NLS-1$
				int arrayDim = rs
						.getInt("RTP_NARRDM"); //$NON-NLS-1$
				int dataStructureID = rs
						.getInt("RTP_IDSID"); //$NON-NLS-1$

				procedure.setSequenceNumber(sequenceNumber);
				procedure.setReturnedDataType(dataType);
				procedure.setReturnedLength(dataLength);
				procedure.setReturnedDecimalPosition(decimalNumber);
				procedure.setReturnedArrayDim(arrayDim);
				String returnValue = (dataStructureID > 0) ? "D" //$NON-NLS-1$
						: "Y"; //$NON-NLS-1$
				procedure.setReturnableValue(returnValue);
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
		finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return true;
	}

	/**
	 * Loads the test cases of a repository.
	 * 
	 * @param repository
	 * @param whereClause
	 *            optional SQL condition appended to the query
	 * @param orderByClause
	 *            optional SQL ordering
	 * @return true if the test cases were loaded or false if it failed.
	 */
	public boolean testCasesSelect(Repository repository,
			String whereClause, String orderByClause) {

		if (!IsConnected())
			return false;
		ResultSet rs = null;
		Statement select = null;

		try {

			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			String optionalWhereClause = ""; //$NON-NLS-1$
			if (whereClause != null && whereClause.length() > 0) {
				optionalWhereClause = whereClause;
			}
			String optionalOrderClause = ""; //$NON-NLS-1$
			if (orderByClause != null && orderByClause.length() > 0) {
				optionalOrderClause = " ORDER BY " //$NON-NLS-1$
						+ orderByClause;
			}

			String query = String
					.format("SELECT OUTC.UTC_ITCID, OUTC.UTC_CTCD, OUTC.UTC_JOBJ, OUTC.UTC_JLIB,OUTC.UTC_CTYPE, OUTC.UTC_CPRCNM, OUTC.UTC_NPRCSQ, OUTC.UTC_CRTNF, OUTC.UTC_NRLEN, OUTC.UTC_NRDEC, OUTC.UTC_CRDTYP, OUTC.UTC_IBTID, OUTC.UTC_ILTID, OUTC.UTC_IBVID, (select UTR_TCRTT from AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=OUTC.UTC_ITCID AND UTR_CPF = 'B') as UTR_TCRTT ,(SELECT COUNT(UTR_ITCID) FROM AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID=OUTC.UTC_ITCID AND UTR_CPF <>'B')  AS RESULT_COUNT  FROM AARIUTCF1 AS OUTC  WHERE OUTC.UTC_IREPID = %1$d  %2$s %3$s FOR READ ONLY OPTIMIZE FOR ALL ROWS ", //$NON-NLS-1$
							repository.getIdentifier(), optionalWhereClause,
							optionalOrderClause);

			rs = select.executeQuery(query);

			while (rs.next()) {

				int testCaseId = rs.getInt("UTC_ITCID"); //$NON-NLS-1$
				IUnitTestCase testCase = new IUnitTestCase(repository,
						testCaseId);
				testCase.setName(nullString(
						rs.getString("UTC_CTCD")).trim()); //$NON-NLS-1$
                testCase.getParentObject()
						.setName(rs.getString("UTC_JOBJ").trim()); //$NON-NLS-1$
                testCase.getParentObject()
						.setObjectType(rs.getString("UTC_CTYPE").trim()); //$NON-NLS-1$
                testCase.getParentObject()
						.setObjectLibrary(rs.getString("UTC_JLIB").trim()); //$NON-NLS-1$
				testCase.getParentProcedure().setName(
						rs.getString("UTC_CPRCNM").trim()); //$NON-NLS-1$
				
				testCase.getParentProcedure()
						.setSequenceNumber(
								rs.getInt("UTC_NPRCSQ")); //$NON-NLS-1$
				testCase.getBaseResult().setIdentifier(
						rs.getInt("UTC_IBTID")); //$NON-NLS-1$
				testCase.setReferenceTestCaseIdentifier(rs
						.getInt("UTC_IBVID")); //$NON-NLS-1$
				Date updatetime = rs.getTimestamp("UTR_TCRTT"); //$NON-NLS-1$
				if (updatetime != null)
					testCase.getBaseResult().setExecutionDate(updatetime);

                testCase.setResultCount(rs.getString("RESULT_COUNT").equals("0") ? ""  //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$
								: rs.getString("RESULT_COUNT").trim());//$NON-NLS-1$
				repository.getTestCases().add(testCase);
			}
			return true;
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
	}

	public boolean procedureDiscoverParameters(IUnitProcedure procedure) {
		procedure.getParameters().clear();
		boolean result = procedureDiscoverBodyParameters(procedure);
		if (result)
			result = procedureDiscoverReturnedParameters(procedure);
		return result;
	}

	/**
	 * To create a new test case we need to know the last identifier in the
	 * base.
	 * 
	 * @param repository
	 * @return the next test case identifier, or -1 if it failed.
	 */
	public int testCaseGetNewIdentifier(Repository repository) {
		StringBuilder sql = new StringBuilder();
		if (!IsConnected())
			return -1;

		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();

			sql.append(
					"SELECT MAX(UTC_ITCID) AS MAXTESTID FROM AARIUTCF1").append( //$NON-NLS-1$
					" where UTC_IREPID = " //$NON-NLS-1$
							+ repository.getIdentifier());
			rs = select.executeQuery(sql.toString());

			if (!rs.next())
				return -1;

			int max = rs.getInt("MAXTESTID"); //$NON-NLS-1$
			return max + 1;

		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			return -1;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}

	}

	/**
	 * Create a new test case in the base.
	 * 
	 * @param testCase
	 * @return true if the test case was created or false if it failed.
	 */
	public boolean testCaseCreate(IUnitTestCase testCase) {
		if (!IsConnected())
			return false;

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			IUnitProcedure procedure = testCase.getParentProcedure();
			IUnitObject object = testCase.getParentProcedure().getParentObject();
			Repository repository = testCase.getParentRepository();
			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);
			// Quotes in the names are doubled for the SQL literals
			String testCaseName = quoteLiteral(testCase.getName());
			String sql = String
					.format("INSERT INTO AARIUTCF1 (UTC_IREPID, UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB,UTC_CTYPE, UTC_CPRCNM, UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, UTC_IBTID, UTC_ILTID, UTC_IBVID, UTC_TCRTT, UTC_JCRTUS, UTC_JCRTPG, UTC_JCJNAM, UTC_JCJUSR, UTC_JCJNBR, UTC_TUPDT, UTC_JUPDUS, UTC_JUPDPG, UTC_JUJNAM, UTC_JUJUSR, UTC_JUJNBR) VALUES(%1$d, %2$d, '%3$s', '%4$s', '%5$s', '%6$s', '%7$s', %8$d, '%9$s', %10$d, %11$d, %12$d, '%13$s', %14$d, %15$d, %16$d, %17$s)", //$NON-NLS-1$
							repository.getIdentifier(), testCase.getIdentifier(),
							testCaseName, quoteLiteral(object.getName()), quoteLiteral(object.getObjectLibrary()), 
							quoteLiteral(object.getObjectType()), quoteLiteral(procedure.getName()),
							procedure.getSequenceNumber(), procedure
									.getReturnableValue(), procedure
									.getReturnedLength(), procedure
									.getReturnedDecimalPosition(), procedure
									.getReturnedArrayDim(), procedure
									.getReturnedDataType(), testCase
									.getBaseResult().getIdentifier(), testCase
									.getLastResult().getIdentifier(), testCase
									.getReferenceTestCaseIdentifier(),
							technicalFields.toString());
			return executeArcadSql(sql);
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		}
		finally {
			closeSqlObjects(stmt);
		}
	}

	private static String quoteLiteral(String value) {
		if (value == null)
			return null;
		return value.replace("'", "''"); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
