package com.valmera.iunit.base.core.ui.project.util;

import com.valmera.iunit.base.core.model.IUnitTestCase;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utilities for generating java codes on client side.
 */
public class IUnitCodeGenerator {

	/**
	 * Default constructor
	 */
	private IUnitCodeGenerator() {

	}

	// Basic formatting code
	static final String LINE_DELIM = "\n"; //$NON-NLS-1$

	// Basic Java constant values
	static final String OPEN_DECLARATION = " { "; //$NON-NLS-1$
	static final String CLOSE_DECLARATION = " } "; //$NON-NLS-1$
	static final String END_STATEMENT = ";"; //$NON-NLS-1$

	static final String VAR_PARAM = "String expectedVariableValues;"; //$NON-NLS-1$

	static final String ACTUAL_VAR_PARAM = "String actualVariableValues;"; //$NON-NLS-1$

	/**
	 * This is responsible for creating  class for body for the
	 * generated parameterized test class. 
	 * 
	 * @param className The simple name of class generated
	 */
	public static String createClassBody(String className) {

		// For "Foo" this yields the runner annotation, "public class Foo { ", a newline and " } ",
		// so the class body is empty.
		final StringBuilder classBody = new StringBuilder();

		// class and method body
		classBody.append("@RunWith(value = Parameterized.class)").append(LINE_DELIM) //$NON-NLS-1$
		.append("public class ").append(className).append(OPEN_DECLARATION).append(LINE_DELIM); //$NON-NLS-1$
		classBody.append(CLOSE_DECLARATION);

		return classBody.toString();
	}

	/**
	 * This creates the required imports for the
	 * generated test class
	 */
	public static List<String> createImports() {

		// Entries are bare qualified names. The "org.junit.*" wildcard covers the Test, Before,
		// After, BeforeClass and AfterClass annotations used in the generated methods.
		final List<String> importList = new ArrayList<String>();
		importList.add("java.util.Collection"); //$NON-NLS-1$
		importList.add("org.junit.*"); //$NON-NLS-1$ 
		importList.add("org.junit.runner.RunWith"); //$NON-NLS-1$
		importList.add("org.junit.runners.Parameterized"); //$NON-NLS-1$
		importList.add("org.junit.runners.Parameterized.Parameters"); //$NON-NLS-1$
		importList.add("org.skyscreamer.jsonassert.JSONAssert"); //$NON-NLS-1$
		importList.add("com.valmera.iunit.junit.xml.IUnitXMLParser"); //$NON-NLS-1$
		importList.add("com.valmera.iunit.junit.model.Configuration"); //$NON-NLS-1$
		importList.add("com.valmera.iunit.junit.model.ResourceManager"); //$NON-NLS-1$

		return importList;
	}

	/**
	 * This provides the fields of the
	 * generated test class
	 * @param inputXMLFilePath Path of the input XML file
	 */
	public static List<String> createClassFields(String inputXMLFilePath) {
		//for replacing back slash to forward slash
		inputXMLFilePath = inputXMLFilePath.replace("\\", "/");  // The string contains single back-slash. //$NON-NLS-1$ //$NON-NLS-2$

		//adding quotes to string
		inputXMLFilePath = getQuotedString(inputXMLFilePath);

		final List<String> fieldList = new ArrayList<String>();
		// The generated @BeforeClass and @AfterClass methods read this field, so it must stay
		// static. The other methods read it too.
		fieldList.add(new StringBuilder("static String inputXMLFilePath = ") //$NON-NLS-1$
		.append(inputXMLFilePath).append(END_STATEMENT).toString());
		fieldList.add("String input;");
		fieldList.add("String expectedResult;");
		fieldList.add("String compareJson;");
		fieldList.add("int index;");
		fieldList.add("boolean isFailureAssertion = false;");
		fieldList.add("boolean isErrorAssertion = false;");

		return fieldList;
	}

	/**
	 * Updates the field related to input file 
	 */
	public static String getUpdatedInputFileCode(String inputXMLFilePath) {
		//for replacing back slash to forward slash
		inputXMLFilePath = inputXMLFilePath.replace("\\", "/");  // The string contains single back-slash. //$NON-NLS-1$ //$NON-NLS-2$

		//adding quotes to string
		inputXMLFilePath = getQuotedString(inputXMLFilePath);

		// Produces the same declaration line as the first entry of createClassFields.
		return new StringBuilder("static String inputXMLFilePath = ") //$NON-NLS-1$
		.append(inputXMLFilePath).append(END_STATEMENT).toString();
	}

	/**
	 * This provides the {@link IUnitCodeGenerator#VAR_PARAM} field declaration
	 */
	public static String getVariableValuesField() {
		return VAR_PARAM;
	}

	/**
	 * This provides the {@link IUnitCodeGenerator#ACTUAL_VAR_PARAM} field declaration
	 */
	public static String getActualVariableValuesField() {
		return ACTUAL_VAR_PARAM;
	}

	/**
	 * This provides a constructor information based on given class name
	 * @param className The simple name of class hosting the constructor
	 */
	public static String createConstructor(String className) {
		// Passing 0 means no expectedVariableValues parameter or assignment is generated.
		return createConstructor(className, 0);
	}

	/**
	 * This provides a constructor based on given parameters
	 * 
	 * @param className The simple name of class hosting the constructor
	 * @param variableCount For notifying if additional variable fields or code  needs to be added 
	 */
	public static String createConstructor(String className, int variableCount) {
		//declaring constructor
		String variableAddition = ""; //$NON-NLS-1$
		final StringBuilder constructorBody = new StringBuilder();
		constructorBody.append("public ").append(className)//$NON-NLS-1$
		.append("(String input, String expectedResult, String compareJson, String index");

		// With variableCount > 0 the constructor takes five arguments, so each parameter row must
		// also have five entries.
		if (variableCount > 0) {
			constructorBody.append(", String expectedVariableValues"); //$NON-NLS-1$
			variableAddition = new StringBuilder("this.expectedVariableValues = expectedVariableValues;") //$NON-NLS-1$
			.append(LINE_DELIM).toString();
		}

		// JUnit's Parameterized runner passes each String[] row from testData() as constructor
		// arguments, so every parameter is a String. A row of "3" sets index to 3, and a
		// non-numeric value throws NumberFormatException when the test instance is built.
		constructorBody.append(")").append(OPEN_DECLARATION).append(LINE_DELIM).append("this.input = input") //$NON-NLS-1$
		.append(END_STATEMENT).append(LINE_DELIM).append("this.expectedResult = expectedResult")//$NON-NLS-1$
		.append(END_STATEMENT).append(LINE_DELIM).append("this.compareJson = compareJson")//$NON-NLS-1$
		.append(END_STATEMENT).append(LINE_DELIM)
		.append("this.index = Integer.parseInt(index)")//$NON-NLS-1$
		.append(END_STATEMENT).append(LINE_DELIM).append(variableAddition);
		constructorBody.append(CLOSE_DECLARATION).append(LINE_DELIM);

		return constructorBody.toString();

	}

	/**
	 * This provides a function declaration based given parameters
	 * @param functionName The name of the function 
	 * @param annotationString The annotation string 
	 */
	static String createTestFunction(String functionName, String annotationString) {
		// The generated method body is empty, and annotationString is emitted verbatim on its own
		// line.
		final StringBuilder methodBody = new StringBuilder();
		// test body
		methodBody.append(annotationString)
		.append(LINE_DELIM)
		.append("public void ")
		.append(functionName)
		.append(OPEN_DECLARATION)
		.append(LINE_DELIM)
		.append(CLOSE_DECLARATION)
		.append(LINE_DELIM);

		return methodBody.toString();
	}

	/**
	 * This creates a function that will provide phase wise parameters
	 * @param pathPrefix for parameter path
	 */
	public static String createParameterFunction(String pathPrefix) {

		// resource folder and test method name
		String testDataFolder = new StringBuilder("resources/").append(pathPrefix) //$NON-NLS-1$
		.toString();
		// For example, a pathPrefix of "abc" yields the literal "resources/abc" as the
		// getParameters argument.
		testDataFolder = IUnitCodeGenerator.getQuotedString(testDataFolder);
		String functionName = "testData()"; //$NON-NLS-1$
		String annotationString = "@Parameters"; //$NON-NLS-1$

		final StringBuilder methodBody = new StringBuilder();
		// test body
		methodBody.append(annotationString)
		.append(LINE_DELIM)
		.append("public static Collection<String[]> ")
		.append(functionName)
		.append(OPEN_DECLARATION)
		.append(LINE_DELIM)
		.append(
				new StringBuilder("return IUnitXMLParser.getParameters(").append(testDataFolder) //$NON-NLS-1$
				.append(");").toString()) //$NON-NLS-1$
				.append(LINE_DELIM)
				.append(CLOSE_DECLARATION)
				.append(LINE_DELIM);

		return methodBody.toString();
	}

	/**
	 * This creates a test function based on the test case context
	 * @param testCase  {@link IUnitTestCase} instance for which code is generated 
	 * @param variableCount For notifying if additional variable fields or code  needs to be added 
	 */
	public static String getTestFunctionCode(IUnitTestCase testCase, int variableCount ) {
		// Brace balance: this opens an else block that is left open here. The last "}" appended by
		// getAssertion closes it (or the one appended when there is no parameter), and
		// CLOSE_DECLARATION closes the method.
		String selectedAssertion = ""; //$NON-NLS-1$
		final String exectedBehavior = testCase.getExpResultMode();
		final int paramCount  = testCase.getParentProcedure().getParameters().count();
		final StringBuilder functionBody = new StringBuilder();
		functionBody.append("@Test").append(LINE_DELIM) //$NON-NLS-1$
		.append("public void test() throws Exception {") //$NON-NLS-1$
		.append(LINE_DELIM);

		//Add assertion context for failure and error behavior
		if ("F".equals(exectedBehavior)){ //$NON-NLS-1$
			functionBody.append("isFailureAssertion = true;").append(LINE_DELIM); //$NON-NLS-1$
		} else if ("E".equals(exectedBehavior)) { //$NON-NLS-1$
			functionBody.append("isErrorAssertion = true;").append(LINE_DELIM); //$NON-NLS-1$
		}

		functionBody.append(
				"ResourceManager manager = new ResourceManager(this.getClass().getName(), inputXMLFilePath);")
				.append(LINE_DELIM)
				.append("if(!manager.isValidConnection()){")
				.append(LINE_DELIM)
				.append("System.err.print(manager.getErrorMessage());")
				.append(LINE_DELIM)
				.append("throw new Exception(manager.getErrorMessage());")
				.append(LINE_DELIM)
				.append("} else {")
				.append(LINE_DELIM)
				.append("String actualResult = manager.getActualResult(inputXMLFilePath, this.getClass().getName(), input, expectedResult, compareJson, index);") //$NON-NLS-1$
				.append(LINE_DELIM);

		// adding implementation in the method    		       			

		if (variableCount > 0) {
			functionBody.append(LINE_DELIM);
			// Splits the trace off the result before the assertion compares it. For example,
			// "R_tracevar_V" gives actualResult "R" and actualVariableValues "V".
			functionBody.append(
					"if (actualResult.contains(\"_tracevar_\")) {").append(LINE_DELIM).append("String[] parts = actualResult.split(\"_tracevar_\");") //$NON-NLS-1$ //$NON-NLS-2$
					.append(LINE_DELIM) 
					.append("actualResult = parts[0];").append(LINE_DELIM) //$NON-NLS-1$
					.append("actualVariableValues = parts[1];").append(LINE_DELIM)//$NON-NLS-1$
					.append("}").append(LINE_DELIM);
		}
		// The assertion is emitted only when the parent procedure has parameters.
		if (paramCount > 0) {
			selectedAssertion = IUnitCodeGenerator.getAssertion(exectedBehavior);
			functionBody.append(selectedAssertion).append(LINE_DELIM);
		} else {
			functionBody.append("}").append(LINE_DELIM); //$NON-NLS-1$
		}

		// Reads the actualVariableValues field rather than a local, so it still compiles after the
		// else block has closed. The true flag makes JSONAssert compare strictly.
		if (variableCount > 0) {
			functionBody.append(LINE_DELIM);
			functionBody.append(
					"JSONAssert.assertEquals(expectedVariableValues, actualVariableValues, true);") //$NON-NLS-1$
					.append(LINE_DELIM);
		}
		functionBody.append(CLOSE_DECLARATION);

		return functionBody.toString();
	}

	/**
	 * Provides the @BeforeClass annotation body for server calls
	 */
	public static String getBeforeClassFunctionCode() {
		final StringBuilder beforeFuncBody = new StringBuilder();
		beforeFuncBody.append("@BeforeClass").append(LINE_DELIM) //$NON-NLS-1$
		.append("public static void setUpIUnitTables()")//$NON-NLS-1$ 
		.append(OPEN_DECLARATION)
		.append(LINE_DELIM);
		beforeFuncBody.append("String apiUrl = IUnitAPICaller.getAPIUrl() + IUnitAPIEntity.testCase +").append(LINE_DELIM) //$NON-NLS-1$
		.append (" IUnitAPIEntity.testCaseStep + IUnitAPIEntity.inputXMLQueryParam + inputXMLFilePath;") //$NON-NLS-1$
		.append(LINE_DELIM)
		.append("IUnitAPIMethodHandler apiClient = new IUnitAPIMethodHandler(apiUrl);")//$NON-NLS-1$
		.append(LINE_DELIM) 
		.append("String data = apiClient.sendGetRequest();").append(LINE_DELIM);//$NON-NLS-1$
		beforeFuncBody.append(CLOSE_DECLARATION);

		return beforeFuncBody.toString();
	}

	/**
	 * Provides the @Before annotation body for server calls
	 */
	public static String getBeforeFunctionCode() {

		final StringBuilder beforeFuncBody = new StringBuilder();
		beforeFuncBody.append("@Before").append(LINE_DELIM) //$NON-NLS-1$
		.append("public void loadPrerequisites()")//$NON-NLS-1$ 
		.append(OPEN_DECLARATION)
		.append(LINE_DELIM);
		beforeFuncBody.append("String apiUrl = IUnitAPICaller.getAPIUrl() + IUnitAPIEntity.testCase +").append(LINE_DELIM) //$NON-NLS-1$
		.append (" IUnitAPIEntity.testCaseBefore + IUnitAPIEntity.inputXMLQueryParam + inputXMLFilePath;") //$NON-NLS-1$
		.append(LINE_DELIM)
		.append("IUnitAPIMethodHandler apiClient = new IUnitAPIMethodHandler(apiUrl);")//$NON-NLS-1$ 
		.append(LINE_DELIM) 
		.append("String data = apiClient.sendGetRequest();").append(LINE_DELIM);//$NON-NLS-1$
		beforeFuncBody.append(CLOSE_DECLARATION);

		return beforeFuncBody.toString();
	}

	/**
	 * Provides the @After annotation body for server calls
	 */
	public static String getAfterFunctionCode() {

		final StringBuilder afterFuncBody = new StringBuilder();
		afterFuncBody.append("@After").append(LINE_DELIM) //$NON-NLS-1$
		.append("public void deletePrerequisites()")//$NON-NLS-1$ 
		.append(OPEN_DECLARATION)
		.append(LINE_DELIM);
		// Unlike the other three lifecycle methods, this URL carries no input XML query parameter.
		afterFuncBody.append("String apiUrl = IUnitAPICaller.getAPIUrl() + IUnitAPIEntity.testCase +").append(LINE_DELIM) //$NON-NLS-1$
		.append (" IUnitAPIEntity.testCaseAfter;") //$NON-NLS-1$
		.append(LINE_DELIM)
		.append("IUnitAPIMethodHandler apiClient = new IUnitAPIMethodHandler(apiUrl);")//$NON-NLS-1$ 
		.append(LINE_DELIM)
		.append("String data = apiClient.sendGetRequest();").append(LINE_DELIM);//$NON-NLS-1$
		afterFuncBody.append(CLOSE_DECLARATION);

		return afterFuncBody.toString();
	}

	/**
	 * Provides the @AfterClass annotation body for server calls
	 */
	public static String getAfterClassFunctionCode() {
		final StringBuilder afterClassFuncBody = new StringBuilder();
		afterClassFuncBody.append("@AfterClass").append(LINE_DELIM) //$NON-NLS-1$
		.append("public static void terminateTestExecution()")//$NON-NLS-1$ 
		.append(OPEN_DECLARATION)
		.append(LINE_DELIM);
		afterClassFuncBody.append("String apiUrl = IUnitAPICaller.getAPIUrl() + IUnitAPIEntity.testCase +").append(LINE_DELIM) //$NON-NLS-1$
		.append (" IUnitAPIEntity.testCaseClean + IUnitAPIEntity.inputXMLQueryParam + inputXMLFilePath;") //$NON-NLS-1$
		.append(LINE_DELIM)
		.append("IUnitAPIMethodHandler apiClient = new IUnitAPIMethodHandler(apiUrl);")//$NON-NLS-1$ 
		.append(LINE_DELIM) 
		.append("String data = apiClient.sendGetRequest();").append(LINE_DELIM);//$NON-NLS-1$
		afterClassFuncBody.append(CLOSE_DECLARATION);

		return afterClassFuncBody.toString();
	}

	/**
	 * This provides the code for assertion derived from expected behavior
	 * @param exectedBehavior Expected behavior for a test case
	 */
	public static String getAssertion(String exectedBehavior) {

		final StringBuilder assertBody = new StringBuilder();
		// processActualResult must run before getMessage and isPass are read. A non-empty message
		// raises an Exception and is checked first. A failed result raises an AssertionError, and
		// the trailing "}" closes the else block opened in getTestFunctionCode.
		assertBody.append("manager.processActualResult(actualResult, expectedResult, compareJson, isFailureAssertion, isErrorAssertion);").append(LINE_DELIM) //$NON-NLS-1$
		.append(
				"if (manager.getMessage() != null && !manager.getMessage().isEmpty()) {") //$NON-NLS-1$
				.append(LINE_DELIM)
				.append("throw new Exception(manager.getMessage());") //$NON-NLS-1$
				.append(LINE_DELIM).append("}"); //$NON-NLS-1$
		assertBody.append("if (!manager.isPass()) {").append(LINE_DELIM); //$NON-NLS-1$
		assertBody.append("System.out.print(\"Test Case Status : Failure \");").append(LINE_DELIM)
		.append("System.out.println(\"(for more details, right click on test node and choose iUnit -> show result).\");").append(LINE_DELIM)//$NON-NLS-1$
		.append("throw new AssertionError(manager.getTraceMessage());") //$NON-NLS-1$
		.append(LINE_DELIM).append("}").append(LINE_DELIM).append("}") //$NON-NLS-1$
		.append(LINE_DELIM);

		return assertBody.toString();
	}

	/**
	 * This provides a quoting string for given string value
	 * @param input The input string
	 * @return The enclosed quoted string
	 */
	static String getQuotedString(String input) {
		// Both null and an empty input give an empty string literal made of two quote characters.
		if ((input != null) && (input.length() > 0)) {
			return new StringBuilder().append('"').append(input).append('"').toString();
		}
		return "\"\""; //$NON-NLS-1$
	}
}
