package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.tools.StringTools;
import com.valmera.iunit.base.core.connectors.RepositoryResult;

import java.util.Map;

/**
 * Class to store single mock procedure details.
 */
public class IUnitProcedureDependency extends AbstractIUnitItem
{
	/**
	 * Name of the procedure.
	 */
	private String procedureName;

	/**
	 * Prototype name if it is different from procedure name.
	 */
	private String prototypeName;

	/**
	 * Object name for procedure.
	 */
	private String procedureObjectName;

	/**
	 * Object type of procedure.
	 */
	private String procedureObjectType;

	/**
	 * Source sequence for procedure.
	 */
	private String procedureSrcSeq;

	/**
	 * rrn sequence for procedure.
	 */
	private String procedureRrnSeq;

	/**
	 * Source member in support object.
	 */
	private String procedureSrcMbr;

	/**
	 * Source file in support object.
	 */
	private String procedureSrcFile;

	/**
	 * Source library for procedure.
	 */
	private String procedureSrcLib;

	/**
	 * Member name of procedure.
	 */
	private String newMemberName;

	/**
	 * Error message while procedure loading.
	 */
	private String errorMessage;

	/**
	 * Path of integrated source code.
	 */
	private String mockedSourcePath;

	/**
	 * Flag to validate procedure mocked or not.
	 */
	private boolean mocked = false;

	/**
	 * Test case for mock procedure.
	 */
	private IUnitTestCase testCase;

	/**
	 * Always identifier 0; testCase must not be null.
	 */
	public IUnitProcedureDependency(IUnitTestCase testCase)
	{
		super(testCase.getParentRepository(), 0);
		this.testCase = testCase;
	}

	public String getProcedureName()
	{
		return procedureName;
	}

	public void setProcedureName(String procedureName)
	{
		this.procedureName = procedureName;
	}

	public String getProcedureObjectName()
	{
		return procedureObjectName;
	}

	public void setProcedureObjectName(String procedureObjectName)
	{
		this.procedureObjectName = procedureObjectName;
	}

	public String getProcedureObjectType()
	{
		return procedureObjectType;
	}

	public void setProcedureObjectType(String procedureObjectType)
	{
		this.procedureObjectType = procedureObjectType;
	}

	public String getProcedureSrcSeq()
	{
		return procedureSrcSeq;
	}

	public void setProcedureSrcSeq(String procedureSrcSeq)
	{
		this.procedureSrcSeq = procedureSrcSeq;
	}

	public String getProcedureRrnSeq()
	{
		return procedureRrnSeq;
	}

	public void setProcedureRrnSeq(String procedureRrnSeq)
	{
		this.procedureRrnSeq = procedureRrnSeq;
	}

	public String getProcedureSrcMbr()
	{
		return procedureSrcMbr;
	}

	public void setProcedureSrcMbr(String procedureSrcMbr)
	{
		this.procedureSrcMbr = procedureSrcMbr;
	}

	public String getProcedureSrcFile()
	{
		return procedureSrcFile;
	}

	public void setProcedureSrcFile(String procedureSrcFile)
	{
		this.procedureSrcFile = procedureSrcFile;
	}

	public String getProcedureSrcLib()
	{
		return procedureSrcLib;
	}

	public void setProcedureSrcLib(String procedureSrcLib)
	{
		this.procedureSrcLib = procedureSrcLib;
	}

	public String getNewMemberName()
	{
		return newMemberName;
	}

	public void setNewMemberName(String newMemberName)
	{
		this.newMemberName = newMemberName;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage)
	{
		this.errorMessage = errorMessage;
	}

	/**
	 * Getter for mock source path.
	 * 
	 * @return mocked source path.
	 */
	public String getMockedSourcePath()
	{
		return mockedSourcePath;
	}

	/**
	 * Setter for mock source path.
	 * 
	 * @param mockSourcePath
	 */
	public void setMockedSourcePath(String mockSourcePath)
	{
		this.mockedSourcePath = mockSourcePath;
	}

	/**
	 * Getter for mocked.
	 * 
	 * @return mocked flag.
	 */
	public boolean isMocked()
	{
		return mocked;
	}

	/**
	 * Setter for mocked.
	 * 
	 * @param mocked
	 */
	public void setMocked(boolean mocked)
	{
		this.mocked = mocked;
	}

	/**
	 * Getter for test case.
	 * 
	 * @return mocked test case.
	 */
	public IUnitTestCase getTestCase()
	{
		return testCase;
	}

	/**
	 * Get compile commands of the test case procedure dependencies.
	 * 
	 * @return compile commands of the test case procedure dependencies.
	 */
	public Map<Integer, String> getCompileCommands()
	{
		// Delegates to the test case's dependency collection, so all dependencies of one test case
		// share one map, and setting it replaces it for all of them.
		return testCase.getProcedureDependencies().getCompileCommands();
	}

	/**
	 * Sets compile commands of the test case procedure dependencies.
	 * 
	 * @param compileCommands
	 *            compile commands.
	 */
	public void setCompileCommands(Map<Integer, String> compileCommands)
	{
		this.testCase.getProcedureDependencies().setCompileCommands(compileCommands);
	}

	/**
	 * 
	 * Setter for test case.
	 * 
	 * @param testCase
	 *            mocked test case.
	 */
	public void setTestCase(IUnitTestCase testCase)
	{
		this.testCase = testCase;
	}

	/**
	 * Load the procedure for mocking through the connector.
	 * 
	 * @param isSkipSourceparsing,
	 *            skip the source parsing.
	 * @return true if loading succeeded.
	 */
	public boolean loadProcedureForMocking(boolean isSkipSourceparsing)
	{
		boolean isMockProcedureExists = testCase.isMockProcExist();
		// The repository description is overwritten for the load and restored afterwards.
		String oldDesc = parentRepository.getDescription();
		StringBuilder additionalInfo = new StringBuilder();
		// Fixed-width record: sequence in 5 characters, then the name in 45.
		additionalInfo.append(StringTools.pad(procedureRrnSeq, 5));
		// prototypeName must not be null; an empty prototype name falls back to the procedure
		// name.
		if (prototypeName.equalsIgnoreCase(""))
		{
			additionalInfo.append(StringTools.pad(procedureName, 45));
		}
		else
		{
			additionalInfo.append(StringTools.pad(prototypeName, 45));
		}
		parentRepository.setDescription(additionalInfo.toString());
		additionalInfo = new StringBuilder();
		// Object name and type in 10 characters each, 10 blanks, then C when mock procedures
		// already exist; this data is not restored.
		additionalInfo.append(StringTools.pad(testCase.getParentObject().getName(), 10));
		additionalInfo.append(StringTools.pad(testCase.getParentObject().getObjectType(), 10));
		additionalInfo.append(StringTools.pad("", 10));
		if (isMockProcedureExists)
		{
			additionalInfo.append("C");
		}
		parentRepository.setAdditionalData(additionalInfo.toString());
		// The connector is taken from the repository before any call.
		setConnector(parentRepository.getConnector());
		if (isMockProcedureExists)
		{
			// Existing mock data is uploaded before the procedure is loaded.
			getConnector().testCaseUploadMockedProcData(testCase);
		}
		RepositoryResult result = getConnector().testCaseLoadMockProcedure(this, isSkipSourceparsing);
		if (!result.succeeded())
		{
			// On failure the member name keeps its previous value.
			errorMessage = result.getErrorMessage();
		}
		else
		{
			// The reply is padded to 40 characters so cutting columns 30 to 39 cannot fail on a
			// short reply; that slice, trimmed, is the new member name.
			String returnedDesc = StringTools.pad(result.getReturnedMessage(), 40);
			newMemberName = returnedDesc.substring(30, 40).trim();
		}
		parentRepository.setDescription(oldDesc);
		return result.succeeded();
	}

	/**
	 * Getter for Prototype name.
	 * 
	 * @return the prototypeName
	 */
	public String getPrototypeName()
	{
		return prototypeName;
	}

	/**
	 * Setter for Prototype name.
	 * 
	 * @param prototypeName
	 *            the prototypeName to set
	 */
	public void setPrototypeName(String prototypeName)
	{
		this.prototypeName = prototypeName;
	}
}
