/*
 * Builds the Java source of a JUnit 4 suite class as separate strings: the import list, a field
 * holding the input XML path, @BeforeClass and @AfterClass methods that call
 * TestCaseExecutionHelper, and the annotated class declaration listing the suite's test case
 * classes. A caller assembles the pieces. The generated after-class method reads inputXMLFilePath,
 * so the field from createClassFields must be placed in the same class.
 */
package com.valmera.iunit.base.core.ui.project.util;

import com.valmera.iunit.base.core.model.IUnitTestCases;

import java.util.ArrayList;
import java.util.List;

public class IUnitTestSuiteCodeGenerator {
	
	static final String	LINE_DELIM			= "\n";
	static final String	OPEN_DECLARATION	= " { ";
	static final String	CLOSE_DECLARATION	= " } ";
	
	static final String	END_STATEMENT		= ";";
	
	
	private IUnitTestSuiteCodeGenerator() {	
		
	}
	
	
	public static String createClassBody(String testSuiteName, IUnitTestCases testCases){
	
		
		String classesSignature = listClasses(testCases);
		
		StringBuilder _classBody = new StringBuilder();
		_classBody.append("@RunWith(Suite.class)")
					.append(LINE_DELIM)
					.append("@SuiteClasses({")
					.append(classesSignature)
					.append("})")
					.append(LINE_DELIM);
		
		_classBody.append("public class ")
					.append(testSuiteName)
					.append(OPEN_DECLARATION)
					.append(LINE_DELIM)
					.append(CLOSE_DECLARATION);
		
		return _classBody.toString();
		
	}
	
	
	private static String listClasses(IUnitTestCases testCases){		
		
		StringBuilder strBuild = new StringBuilder();
		
		// A comma is placed before every entry except the first, so there is no trailing comma;
		// zero test cases yield @SuiteClasses({}).
		for (int counter=0; counter<testCases.count(); counter++){
			strBuild.append(counter>0?",":"");
			strBuild.append(testCases.get(counter).getName()).append(".class");
		}		
		
		return strBuild.toString();
	}
	
	/**
	 * org.junit.* supplies the BeforeClass and AfterClass annotations used by the generated
	 * methods.
	 */
	public static List<String> createImports(){
		List<String> _importLst = new ArrayList<String>();
		
		_importLst.add("org.junit.*");
		_importLst.add("org.junit.runner.RunWith");
		_importLst.add("org.junit.runners.Suite");
		_importLst.add("org.junit.runners.Suite.SuiteClasses");
		_importLst.add("iunit.utilities.testcase.execution.TestCaseExecutionHelper");	
		
		return _importLst;
	}
	
	/**
	 * Backslashes become forward slashes before quoting, so C:\a\in.xml is emitted as C:/a/in.xml
	 * and no backslash escapes reach the Java literal.
	 */
	public static String createClassFields(String inputXMLFile){
		inputXMLFile = inputXMLFile.replace("\\", "/");
		inputXMLFile = IUnitCodeGenerator.getQuotedString(inputXMLFile);
		return "static String inputXMLFilePath = " + inputXMLFile + ";";
	}
	
	
	/*
	 * Get the function code for @BeforeClass function
	 */
	public static String getBeforeClassFunctionCode(){
		StringBuilder strBuild = new StringBuilder();
		
		strBuild.append("@BeforeClass")
				.append(LINE_DELIM)
				.append("public static void setUpExecutionEnv()")
				.append(OPEN_DECLARATION)
				.append(LINE_DELIM);
		
		// The before step is called with no arguments, unlike the after step.
		strBuild.append("TestCaseExecutionHelper.executeTestSuiteBeforeSteps();")
				.append(LINE_DELIM)
				.append(CLOSE_DECLARATION);
		
		
		return strBuild.toString();
	}
	
	/*
	 * Get the function code for @AfterClass function
	 */
	public static String getAfterClassFunctionCode(){
		StringBuilder strBuild = new StringBuilder();
		
		strBuild.append("@AfterClass")
				.append(LINE_DELIM)
				.append("public static void dropExecutionEnv()")
				.append(OPEN_DECLARATION)
				.append(LINE_DELIM);
		
		// Relies on the static inputXMLFilePath field produced by createClassFields being present
		// in the generated class.
		strBuild.append("TestCaseExecutionHelper.executeTestSuiteAfterSteps(inputXMLFilePath);")
				.append(LINE_DELIM)
				.append(CLOSE_DECLARATION);
		
		
		return strBuild.toString();
	}	

}
