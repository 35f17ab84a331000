package com.valmera.iunit.junit;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.iunit.base.core.model.IUnitParameter;
import com.valmera.iunit.base.core.model.IUnitProcedure;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.managers.DatabaseConfigXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseCompareXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseExpectedXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.result.managers.TestCaseInputXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.util.IUnitCodeGenerator;
import com.valmera.iunit.base.core.utils.IUnitKeyStore;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseXMLContentProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Makes the folder of a test project as the plug-in leaves it for the test case calc.ADDNUM of a
 * procedure with two parameters and two parameter sets: the configuration of the REST server with
 * the password encrypted by the user's key, the project's copy of that key, the test case file,
 * its input, expected and compare files, and its test class, generated as IUnitTestClass puts it
 * together. The first set expects its input back, the second a NUM2 of 8 where the input has 7.
 * <p>
 * Usage: GeneratedTestProject folder url user password
 */
public class GeneratedTestProject {

	public static final String TEST_CLASS = "calc.ADDNUM";

	public static void main(String[] args) throws Exception {
		make(Path.of(args[0]), args[1], args[2], args[3]);
	}

	public static void make(Path project, String url, String user, String password) throws Exception {
		Path calc = Files.createDirectories(project.resolve("testcases/calc"));
		Files.createDirectories(project.resolve("resources/calc"));
		Files.createDirectories(project.resolve("src/calc"));
		Files.createDirectories(project.resolve("config"));

		String userHome = System.getProperty("user.home");
		String encrypted;
		Map<String, byte[]> keys;
		try {
			System.setProperty("user.home", Files.createDirectories(project.resolve(".home")).toString());
			encrypted = DatabaseConfigXMLContentProvider.encodePassword(password);
			keys = new IUnitKeyStore().getEncryptedKey();
		} finally {
			System.setProperty("user.home", userHome);
		}
		try (FileOutputStream out = new FileOutputStream(project.resolve(IUnitKeyStore.KEY_FILE).toFile())) {
			out.write(keys.get(IUnitKeyStore.SECURITY_KEY));
			out.write(keys.get(IUnitKeyStore.IV_SPEC));
		}
		Files.writeString(project.resolve("config/database_config.xml"), "<?xml version=\"1.0\" encoding=\"ISO8859-1\"?>\n<configuration>"
				+ "<setup connectArcad=\"true\" useRepository=\"false\"/><url>" + url + "</url><username>" + user + "</username><password>"
				+ encrypted + "</password><servername>localhost</servername><instance>AD</instance></configuration>\n");

		Repository repository = new Repository();
		IUnitTestCase testCase = new IUnitTestCase(repository);
		testCase.setName("ADDNUM");
		IUnitProcedure procedure = testCase.getParentProcedure();
		procedure.getParameters().add(new IUnitParameter(1, procedure, "NUM1"));
		procedure.getParameters().add(new IUnitParameter(2, procedure, "NUM2"));
		addParameterSet(testCase, "{\"NUM1\":5,\"NUM2\":7}");
		addParameterSet(testCase, "{\"NUM1\":5,\"NUM2\":8}");
		IUnitTestCases testCases = new IUnitTestCases(repository);
		testCases.add(testCase);
		XMLUtils.createXmlDocument(calc.resolve("ADDNUM.xml").toString(), new TestCaseXMLContentProvider(testCases, false));
		String resources = project.resolve("resources/calc/ADDNUM").toString();
		XMLUtils.createXmlDocument(resources + "_input.xml", new TestCaseInputXMLContentProvider(testCase.getExecutionResults()));
		XMLUtils.createXmlDocument(resources + "_expected.xml", new TestCaseExpectedXMLContentProvider(testCase.getExecutionResults()));
		XMLUtils.createXmlDocument(resources + "_compare.xml", new TestCaseCompareXMLContentProvider(testCase.getExecutionResults()));

		StringBuilder members = new StringBuilder();
		for (String field : IUnitCodeGenerator.createClassFields("testcases" + File.separator + "calc" + File.separator + "ADDNUM.xml")) {
			members.append(field).append('\n');
		}
		members.append(IUnitCodeGenerator.createConstructor("ADDNUM", 0)).append(IUnitCodeGenerator.createParameterFunction("calc/ADDNUM"))
				.append(IUnitCodeGenerator.getTestFunctionCode(testCase, 0));
		StringBuilder source = new StringBuilder("package calc;\n");
		for (String name : IUnitCodeGenerator.createImports()) {
			source.append("import ").append(name).append(";\n");
		}
		String body = IUnitCodeGenerator.createClassBody("ADDNUM");
		int end = body.lastIndexOf('}');
		source.append(body, 0, end).append(members).append(body.substring(end));
		Files.writeString(project.resolve("src/calc/ADDNUM.java"), source);
	}

	private static void addParameterSet(IUnitTestCase testCase, String expected) {
		IUnitResult result = new IUnitResult(testCase);
		result.setRawInputString("{\"NUM1\":5,\"NUM2\":7}");
		result.setRawOutputString(expected);
		result.setRawCompOutputString("{\"NUM1\":\"*EQ\",\"NUM2\":\"*EQ\"}");
		testCase.getExecutionResults().add(result);
	}
}
