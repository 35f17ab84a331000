package com.valmera.iunit.rdi.core.connectors;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connectors.ArcadConnector;
import com.valmera.iunit.rdi.core.model.IUnitDataStructure;
import com.valmera.iunit.rdi.core.model.IUnitDataStructures;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.valmera.iunit.rdi.core.model.IUnitParameter;
import com.valmera.iunit.rdi.core.model.IUnitParameters;
import com.valmera.iunit.rdi.core.model.IUnitProcedure;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;
import com.valmera.iunit.rdi.core.model.Repository;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes test cases and their parameters in the AARIUTCF1 and AARIUTPF1 repository
 * tables. Every database method returns false, or an empty result, when the connector is not
 * connected. Every database method reports SQL errors through MessageManager instead of throwing
 * them.
 */
public class RepositoryConnector extends ArcadConnector {

	
	public boolean testCaseUpdate(IUnitTestCase testCase) {
		if (!IsConnected()) {
			return false;
		}

		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			IUnitProcedure procedure = testCase.getParentProcedure();
			IUnitObject object = testCase.getParentProcedure()
					.getParentObject();
			Repository repository = testCase.getParentRepository();

			StringBuilder technicalFields = new StringBuilder();
			addTechnicalFieldToQuery(technicalFields);

			// Numeric values are formatted straight into the text by position, and strings are
			// bound as "?" placeholders. The technical-field fragment from %9$s sits directly
			// before WHERE, so it must carry its own trailing separator. Adding a column means
			// keeping both numbering schemes in step.
			String sql = String
					.format("UPDATE AARIUTCF1 SET UTC_CTCD = ?,     UTC_JOBJ = ?,      UTC_JLIB = ?,     UTC_CTYPE = ?,      UTC_CPRCNM = ?,      UTC_NPRCSQ = %3$d,      UTC_CRTNF = ?,      UTC_NRLEN = %4$d,      UTC_NRDEC = %5$d,      UTC_CRDTYP = ?,      UTC_IBTID = %6$d,      UTC_ILTID = %7$d,      UTC_IBVID = %8$d,      UTC_CVMOD = ?,   %9$sWHERE UTC_IREPID = %1$d AND      UTC_ITCID  = %2$d ",
							repository.getIdentifier(),
							testCase.getIdentifier(),
							procedure.getSequenceNumber(),
							procedure.getReturnedLength(),
							procedure.getReturnedDecimalPosition(),
							testCase.getBaseResult().getIdentifier(),
							testCase.getLastResult().getIdentifier(),
							testCase.getReferenceTestCaseIdentifier(),
							updateTechnicalField("UTC"));

			PreparedStatement update = ctn.prepareStatement(sql);
			stmt = update;
			// Placeholder indexes follow the order of "?" in the SQL: 1 UTC_CTCD, 2 UTC_JOBJ, 3
			// UTC_JLIB, 4 UTC_CTYPE, 5 UTC_CPRCNM, 6 UTC_CRTNF, 7 UTC_CRDTYP, 8 UTC_CVMOD.
			// String.valueOf turns a null value into the text "null", not an SQL NULL.
			update.setString(1, String.valueOf(testCase.getName()));
			update.setString(2, String.valueOf(object.getName()));
			update.setString(3, String.valueOf(object.getObjectLibrary()));
			update.setString(4, String.valueOf(object.getObjectType()));
			update.setString(5, String.valueOf(procedure.getName()));
			update.setString(6, String.valueOf(procedure.getReturnableValue()));
			update.setString(7, String.valueOf(procedure.getReturnedDataType()));
			update.setString(8, String.valueOf(testCase.getUpdateMode()));
			update.executeUpdate();
			return true;
		} catch (SQLException e) {

			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(stmt);
		}
	}

	
	/**
	 * Fills the test case, its parent object and its parent procedure from a single AARIUTCF1 row.
	 * Returns true even when no row matches, and then those fields are left unchanged.
	 */
	public boolean testCaseRead(IUnitTestCase testCase) {
		// This runs before the connection check, so the parameter list is emptied even when the
		// method then returns false.
		testCase.getParentProcedure().getParameters().clear();
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {

			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();

			// RESULT_COUNT counts this test case's rows in AARIUTRF1 whose UTR_CPF is not 'B'.
			String sql = String
					.format("SELECT UTC_ITCID, UTC_CTCD, UTC_JOBJ, UTC_JLIB,"
							+ "UTC_CTYPE, UTC_CPRCNM, UTC_NPRCSQ, UTC_CRTNF, UTC_NRLEN, UTC_NRDEC, UTC_NRDIM, UTC_CRDTYP, UTC_IBTID, UTC_ILTID, UTC_IBVID, (SELECT COUNT(UTR_ITCID) FROM AARIUTRF1 WHERE UTR_IREPID= %1$d AND UTR_ITCID = UTC_ITCID AND UTR_CPF <> 'B') AS RESULT_COUNT "
							+ " FROM AARIUTCF1 "
							+ " WHERE UTC_IREPID = %1$d "
							+ "   AND UTC_ITCID= %2$d "
							+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
							repository.getIdentifier(),
							testCase.getIdentifier());

			rs = select.executeQuery(sql);
			if (rs.next()) {
				testCase.setName(nullString(rs.getString("UTC_CTCD")));

				testCase.getParentObject().setName(
						rs.getString("UTC_JOBJ").trim());
				testCase.getParentObject().setObjectType(
						rs.getString("UTC_CTYPE").trim());
				testCase.getParentObject().setObjectLibrary(
						rs.getString("UTC_JLIB").trim());
				testCase.getParentProcedure().setName(
						rs.getString("UTC_CPRCNM").trim());
				testCase.getParentProcedure().setSequenceNumber(
						rs.getInt("UTC_NPRCSQ"));
				testCase.getParentProcedure().setReturnedLength(
						rs.getInt("UTC_NRLEN"));
				testCase.getParentProcedure().setReturnableValue(
						rs.getString("UTC_CRTNF").trim());
				testCase.getParentProcedure().setReturnedDecimalPosition(
						rs.getInt("UTC_NRDEC"));
				testCase.getParentProcedure().setReturnedDataType(
						rs.getString("UTC_CRDTYP").trim());
				testCase.getParentProcedure().setReturnedArrayDim(
						rs.getInt("UTC_NRDIM"));
				testCase.getBaseResult().setIdentifier(rs.getInt("UTC_IBTID"));
				testCase.getLastResult().setIdentifier(rs.getInt("UTC_ILTID"));
				testCase.setReferenceTestCaseIdentifier(rs
						.getInt("UTC_IBVID"));
				// A count of "0" is shown as an empty string, and any other count is kept as
				// trimmed text.
				testCase.setResultCount(rs.getString("RESULT_COUNT").equals("0") ? ""
						: rs.getString("RESULT_COUNT").trim());

			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

	
	/**
	 * The list may be empty. On an SQL error it still returns whatever identifiers were read
	 * before the failure.
	 */
	public List<Integer> testCaseGetTestCaseIdentifierList(
			Repository parentRepository) {
		List<Integer> identifierList = new ArrayList<Integer>();
		if (!IsConnected()) {
			return identifierList;
		}
		ResultSet rs = null;
		Statement select = null;
		try {
			Connection ctn = getParent().getConnection().getConnection();
			select = ctn.createStatement();
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT UTC_ITCID AS MAXID FROM AARIUTCF1 WHERE UTC_IREPID = ");
			sql.append(parentRepository.getIdentifier());
			rs = select.executeQuery(sql.toString());
			while (rs.next()) {
				// The value is read by position, so the MAXID alias has no effect.
				identifierList.add(Integer.valueOf(rs.getInt(1)));
			}
			return identifierList;
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return identifierList;
	}

	
	/**
	 * Only checks that a test case with this name exists in the repository. The identifier found
	 * is not copied back into the test case.
	 */
	public boolean testCaseFindTestCase(IUnitTestCase testCase) {
		if (!IsConnected()) {
			return false;
		}
		Statement select = null;
		ResultSet resultSet = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {

			Repository repository = testCase.getParentRepository();

			// The test case name is bound as a parameter
			String sql = String
					.format("SELECT UTC_ITCID FROM AARIUTCF1 WHERE UTC_IREPID = %1$d AND UTC_CTCD = ? FOR READ ONLY OPTIMIZE FOR ALL ROWS",
							repository.getIdentifier());

			PreparedStatement preparedSelect = ctn.prepareStatement(sql);
			select = preparedSelect;
			preparedSelect.setString(1, testCase.getName());
			resultSet = preparedSelect.executeQuery();
			if (!resultSet.next()) {
				return false;
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			return false;
		} finally {
			closeSqlObjects(resultSet);
			closeSqlObjects(select);
		}
		return true;
	}

	
	/**
	 * Appends the parameters to the procedure list in the order they are read. The ORDER BY on
	 * input sequence and then output sequence is what puts each data structure before its
	 * sub-fields. The lookups below only find parents that were already added.
	 */
	public boolean testCaseLoadParameters(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}

		Statement select = null;
		ResultSet rs = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {

			select = ctn.createStatement();
			Repository repository = testCase.getParentRepository();
			String sql = String
					.format("SELECT UTP_CPRM, UTP_IPSEQ, UTP_IISEQ, UTP_IOSEQ, UTP_CSPKWD, UTP_CSFODS, UTP_CPRDS, UTP_NLEN, UTP_NDEC, UTP_CFLDTY, UTP_NDIM , UTP_CDSNM "
							+ " FROM AARIUTPF1 "
							+ " WHERE UTP_IREPID = %1$d "
							+ "   AND UTP_ITCID= %2$d "
							+ "ORDER BY UTP_IISEQ, UTP_IOSEQ "
							+ "FOR READ ONLY OPTIMIZE FOR ALL ROWS ",
							repository.getIdentifier(),
							testCase.getIdentifier());

			rs = select.executeQuery(sql);
			// The index counts only parameters that are actually added, so indexes stay dense even
			// when a row is skipped.
			int parameterIndex = 0;
			IUnitParameter parameterds = null;
			testCase.getParentProcedure().setParentTestCase(testCase);
			while (rs.next()) {

				IUnitParameter parameter = new IUnitParameter(testCase
						.getParentProcedure());
				String parameterName = nullString(rs.getString("UTP_CPRM"));
				String parentDatastructure = nullString(rs
						.getString("UTP_CPRDS"));
				String subFieldOrDS = nullString(rs.getString("UTP_CSFODS"));
				String likeDSName = rs.getString("UTP_CDSNM").trim();
				String keyword = rs.getString("UTP_CSPKWD").trim();
				int parameterSeq = rs.getInt("UTP_IPSEQ");
				int inputSeq = rs.getInt("UTP_IISEQ");
				int outputSeq = rs.getInt("UTP_IOSEQ");
				int arrayDimension = rs.getInt("UTP_NDIM");

				// A top-level data structure has an empty parent name. It starts at level 1 and
				// has no array parent.
				if ("".equals(parentDatastructure) && "DS".equals(subFieldOrDS)) {

					// if it is parent datastructure
					parameterds = new IUnitParameter(testCase
							.getParentProcedure());
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS");
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setDataType("A");
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq);
					parameterds.setLikeDSName(likeDSName);
					parameterds.setKeywords(keyword);
					parameterds.setParentDataStructureArray(false);
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, null));
					parameterds.setLevel(1);
					parameterds.setParamIndex(parameterIndex++);
					testCase.getParentProcedure().getParameters()
							.add(parameterds);

				} else if (!"".equals(parentDatastructure)
						&& "DS".equals(subFieldOrDS)) {

					// if it is sub datastructure within a parent datastructure
					IUnitParameter tempIUnit = getParentDataStructure(testCase
							.getParentProcedure().getParameters(),
							parentDatastructure, inputSeq);
					parameterds = new IUnitParameter(testCase
							.getParentProcedure());
					parameterds.setName(parameterName);
					parameterds.setSubFieldType("DS");
					parameterds.setParameterSequence(parameterSeq);
					parameterds.setSubFieldnumber(outputSeq);
					parameterds.setParentDataStructureName(parentDatastructure);
					parameterds.setDataType("A");
					parameterds.setDataLength(0);
					parameterds.setDecimalNumber(0);
					parameterds.setArrayDim(arrayDimension);
					parameterds.setNumber(inputSeq);
					parameterds.setLikeDSName(likeDSName);
					parameterds.setKeywords(keyword);
					parameterds
							.setParentDataStructureArray(isParentDataStructureArray(tempIUnit));
					parameterds.setArrayParameter(createArrayDSStructure(
							parameterds, tempIUnit));

					parameterds.setLevel(tempIUnit.getLevel() + 1);
					parameterds.setParamIndex(parameterIndex++);
					testCase.getParentProcedure().getParameters()
							.add(parameterds);

					tempIUnit.setDataStructureFieldCount(tempIUnit
							.getDataStructureFieldCount() + 1);

				} else if (parentDatastructure != null
						&& !"null".equals(parentDatastructure)
						&& !"".equals(parentDatastructure)) {

					// if it is sub-field within a parent datastructure
					IUnitParameter tempIUnit = getParentDataStructure(testCase
							.getParentProcedure().getParameters(),
							parentDatastructure, inputSeq);

					// A sub-field whose parent data structure is not found is dropped without any
					// message.
					if (tempIUnit != null) {

						parameter.setName(parameterName);
						parameter.setParameterSequence(parameterSeq);

						parameter.setNumber(inputSeq);
						parameter.setSubFieldnumber(outputSeq);
						parameter
								.setParentDataStructureName(parentDatastructure);
						parameter.setSubFieldType("SF");

						parameter.setDataType(nullString(rs
								.getString("UTP_CFLDTY")));
						parameter.setDataLength(rs.getInt("UTP_NLEN"));
						parameter.setDecimalNumber(rs.getInt("UTP_NDEC"));
						parameter.setKeywords(keyword);
						parameter.setLikeDSName(likeDSName);
						parameter.setArrayDim(arrayDimension);
						parameter.setParentDataStructureArray(tempIUnit
								.isParentDataStructureArray()
								|| tempIUnit.getArrayDim() > 0);
						parameter.setArrayParameter(createArrayDSStructure(
								parameter, tempIUnit));
						parameter.setLevel(tempIUnit.getLevel() + 1);
						parameter.setParamIndex(parameterIndex++);
						testCase.getParentProcedure().getParameters()
								.add(parameter);

						tempIUnit.setDataStructureFieldCount(tempIUnit
								.getDataStructureFieldCount() + 1);
					}

				} else {

					// if it is normal / independent field or SA
					parameter.setName(parameterName);
					parameter.setParameterSequence(parameterSeq);
					parameter.setNumber(inputSeq);
					parameter.setSubFieldnumber(outputSeq);
					parameter.setParentDataStructureName(parentDatastructure);
					parameter.setSubFieldType(nullString(rs
							.getString("UTP_CSFODS")));
					parameter.setDataType(nullString(rs
							.getString("UTP_CFLDTY")));
					parameter.setDataLength(rs.getInt("UTP_NLEN"));
					parameter.setDecimalNumber(rs.getInt("UTP_NDEC"));
					parameter.setKeywords(keyword);
					parameter.setLikeDSName(likeDSName);
					parameter.setArrayDim(arrayDimension);
					parameter.setParentDataStructureArray(false);
					parameter.setArrayParameter(createArrayDSStructure(
							parameter, null));
					parameter.setParamIndex(parameterIndex++);
					testCase.getParentProcedure().getParameters()
							.add(parameter);

				}
			}
		} catch (SQLException e) {
			MessageManager.addException(e, 4);
			result = false;
		} finally {
			closeSqlObjects(rs);
			closeSqlObjects(select);
		}
		return result;
	}

	
	/**
	 * Returns null when the parameter is not an array and the parent has no array structure. When
	 * the parent does have one, a copy of the parameter is appended to the parent's own list,
	 * which changes that list. The copy is placed one level below its parent entry, or at level 2
	 * when no parent entry is found.
	 */
	public IUnitParameters createArrayDSStructure(IUnitParameter parameter,
			IUnitParameter parentDS) {

		IUnitParameters parameters = null;

		// Built only when the parent already has an array structure or the
		// parameter itself is an array
		if (parentDS != null && parentDS.getArrayParameter() != null) {
			parameters = parentDS.getArrayParameter();

			IUnitParameter parentParam = getParentPara(parameters,
					parameter.getParentDataStructureName());
			// Walks up through ancestors that themselves lie inside an array data structure, and
			// adds a copy to each of their array structures as well.
			while (parentParam != null
					&& parentParam.isParentDataStructureArray()
					&& !""
							.equals(parentParam.getParentDataStructureName())) {

				createArrayDSStructure(parameter, parentParam);
				parentParam = getParentPara(parameters,
						parentParam.getParentDataStructureName());
			}

			parentParam = getParentPara(parameters,
					parameter.getParentDataStructureName());
			int parentLevel = 1;
			boolean parentArr = false;

			if (parentParam != null) {
				parentLevel = parentParam.getLevel();
				parentArr = parentParam.getArrayDim() > 0;
			}

			IUnitParameter param = new IUnitParameter();
			param.setName(parameter.getName());
			param.setDataType(parameter.getDataType());
			param.setDataLength(parameter.getDataLength());
			param.setDecimalNumber(parameter.getDecimalNumber());
			param.setSubFieldType(parameter.getSubFieldType());
			param.setParameterSequence(parameter.getParameterSequence());
			param.setNumber(parameter.getNumber());
			param.setSubFieldnumber(parameter.getSubFieldnumber());
			param.setArrayDim(parameter.getArrayDim());
			param.setParentDataStructureArray(parentArr);
			param.setParentDataStructureName(parameter
					.getParentDataStructureName());
			param.setLevel(parentLevel + 1);

			// An array parameter also carries its own one-entry structure, whose copy starts again
			// at level 1.
			if (parameter.getArrayDim() > 0) {

				IUnitParameter innerParam = new IUnitParameter();
				innerParam.setName(parameter.getName());
				innerParam.setDataType(parameter.getDataType());
				innerParam.setDataLength(parameter.getDataLength());
				innerParam.setDecimalNumber(parameter.getDecimalNumber());
				innerParam.setSubFieldType(parameter.getSubFieldType());
				innerParam.setParameterSequence(parameter
						.getParameterSequence());
				innerParam.setNumber(parameter.getNumber());
				innerParam.setSubFieldnumber(parameter.getSubFieldnumber());
				innerParam.setArrayDim(parameter.getArrayDim());
				innerParam.setParentDataStructureArray(parentArr);
				innerParam.setParentDataStructureName(parameter
						.getParentDataStructureName());
				innerParam.setLevel(1);

				IUnitParameters innerParams = new IUnitParameters();
				innerParams.add(innerParam);
				param.setArrayParameter(innerParams);
			}

			parameters.add(param);

		} else if (parameter.getArrayDim() > 0) {
			parameters = new IUnitParameters();
			IUnitParameter param = new IUnitParameter();
			param.setName(parameter.getName());
			param.setDataType(parameter.getDataType());
			param.setDataLength(parameter.getDataLength());
			param.setDecimalNumber(parameter.getDecimalNumber());
			param.setSubFieldType(parameter.getSubFieldType());
			param.setParameterSequence(parameter.getParameterSequence());
			param.setNumber(parameter.getNumber());
			param.setSubFieldnumber(parameter.getSubFieldnumber());
			param.setArrayDim(parameter.getArrayDim());
			param.setParentDataStructureArray(false);
			param.setParentDataStructureName(parameter
					.getParentDataStructureName());
			param.setLevel(1);
			param.setArrayParameter(parameters);

			parameters.add(param);
		}
		return parameters;
	}

	
	/**
	 * Returns the first entry whose name matches exactly, case included. Returns null when the
	 * name is null or nothing matches.
	 */
	private IUnitParameter getParentPara(IUnitParameters parameters,
			String parentDS) {

		for (int i = 0; i < parameters.count(); i++) {

			IUnitParameter param = parameters.get(i);
			if (parentDS != null && param.getName().equals(parentDS)) {
				return param;
			}
		}
		return null;
	}

	
	/**
	 * Matches the name ignoring case, and also requires the same input sequence. Data structures
	 * with the same name but under different parameters therefore stay distinct.
	 */
	public IUnitParameter getParentDataStructure(IUnitParameters parameters,
			String parentDataStructureName, int inputSequence) {
		for (int i = 0; i < parameters.getList().size(); i++) {
			IUnitParameter parameter = parameters.get(i);
			if (parameter.getName().equalsIgnoreCase(parentDataStructureName)
					&& parameter.getNumber() == inputSequence) {
				return parameter;
			}
		}

		return null;
	}

	
	/**
	 * Joins the two numbers as decimal digits, for example (3, 12) gives "312", which becomes 312.
	 * A result beyond the int range makes Integer.valueOf throw NumberFormatException.
	 */
	private int createSubFieldNumber(int mainNumber, int subNumber) {
		String number = new StringBuilder(String.valueOf(mainNumber))
				.append(String.valueOf(subNumber)).toString();
		return Integer.valueOf(number);
	}

	
	/**
	 * Replaces the procedure parameters with a flat list in which each data structure is followed
	 * by its sub-fields. Always returns true.
	 */
	public boolean procedureExpandParameters(IUnitProcedure procedure) {
		boolean result = true;
		IUnitObject parentObject = procedure.getParentObject();

		IUnitParameters parameters = procedure.getParameters();
		IUnitParameters expandedParameters = new IUnitParameters(procedure);

		for (int i = 0; i < parameters.count(); i++) {
			IUnitParameter parameter = parameters.get(i);

			parameter.setLevel(1);
			// The position in the original list becomes the input number shared by the data
			// structure and all its sub-fields.
			parameter.setNumber(i);
			if (parameter.belongToDatastructure()) {
				IUnitDataStructures datastructureSubFields = dataStructureDiscover(
						parentObject, parameter.getDataStructureIdentifier());
				// When discovery returns null, the parameter is left out of the expanded list
				// entirely.
				if (datastructureSubFields != null) {
					parameter.setSubFieldnumber(createSubFieldNumber(i, 0));
					parameter.setSubFieldType("DS");
					parameter.setDataStructureLength(0);
					parameter.setParentDataStructureName("");

					// This must run before the data length is reset to 0 below, otherwise the
					// structure length would be lost. For a data structure at position 2 the
					// sub-field number is 20, and its sub-fields get 21, 22 and so on.
					parameter.setDataStructureLength(parameter.getDataLength());
					parameter.setDataStructureFieldCount(datastructureSubFields
							.size());
					parameter.setDataType("A");
					parameter.setDataLength(0);
					parameter.setDecimalNumber(0);
					expandedParameters.add(parameter);
					for (int j = 0; j < datastructureSubFields.size(); j++) {
						IUnitDataStructure dsSubField = datastructureSubFields
								.get(j);
						IUnitParameter subFieldParameter = new IUnitParameter();
						subFieldParameter.setNumber(i);
						subFieldParameter
								.setSubFieldnumber(createSubFieldNumber(i,
										j + 1));

						// Link the sub-field to its parent data structure
						subFieldParameter.setLevel(2);
						subFieldParameter.setSubFieldType("SF");
						subFieldParameter.setParentDataStructureName(parameter
								.getName());
						subFieldParameter.setDataStructureLength(0);

						subFieldParameter.setName(dsSubField.getVariableName());
						subFieldParameter.setDataType(dsSubField.getDataType());
						subFieldParameter.setDataLength(dsSubField
								.getDataLength());
						subFieldParameter.setDecimalNumber(dsSubField
								.getDataPosition());
						expandedParameters.add(subFieldParameter);

					}
				}
			} else {
				parameter.setSubFieldType("SA");

				// A simple field has no parent data structure
				parameter.setDataStructureLength(0);
				parameter.setParentDataStructureName("");
				expandedParameters.add(parameter);

			}
		}

		procedure.setParameters(expandedParameters);
		return result;
	}

	
	public boolean testCaseSaveParameters(IUnitTestCase testCase) {
		boolean result = true;
		if (!IsConnected()) {
			return false;
		}
		Statement stmt = null;
		Connection ctn = getParent().getConnection().getConnection();
		try {
			stmt = ctn.createStatement();
			Repository repository = testCase.getParentRepository();

			IUnitProcedure procedure = testCase.getParentProcedure();

			IUnitParameters parameters = procedure.getParameters();
			for (int i = 0; i < parameters.count(); i++) {
				IUnitParameter parameter = parameters.get(i);
				// Returned-value entries, including array elements named "Returned Value[...", are
				// not saved as parameters.
				if (!parameter.getName().equals("Returned Value")
						&& !parameter.getName().contains("Returned Value[")) {
					String query = parameterCreateQuery(parameter,
							repository.getIdentifier(),
							testCase.getIdentifier());

					executeArcadSql(query);
				}
			}
		} catch (SQLException ex) {
			MessageManager.addException(ex, 4);
			result = false;
		} finally {
			closeSqlObjects(stmt);
		}
		return result;
	}

}
