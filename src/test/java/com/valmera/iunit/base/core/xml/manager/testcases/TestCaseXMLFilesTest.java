/*
 * Writes each kind of project file with its content provider through XMLUtils.createXmlDocument
 * and reads it back with the matching parser or IUnitProject reader. Test case tests start from
 * the stored ADDNUMBERS.xml resource, write a copy into the temporary folder and read that copy
 * again. Bound-object and mock files are written, then updated in place with
 * XMLUtility.updateXmlDocument. workspaceFile gives the readers an IFile proxy over a plain path.
 * user.home is moved to the temporary folder around each test, because writing the database
 * configuration encrypts the password with the user's key.
 */
package com.valmera.iunit.base.core.xml.manager.testcases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.ae.core.utils.XMLUtils;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.iunit.base.core.junit.project.model.DatabaseConfigModel;
import com.valmera.iunit.base.core.model.IUnitBoundModuleDetails;
import com.valmera.iunit.base.core.model.IUnitBoundObjects;
import com.valmera.iunit.base.core.model.IUnitFileDependency;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.valmera.iunit.base.core.model.IUnitProcedureDependency;
import com.valmera.iunit.base.core.model.IUnitProgramDependency;
import com.valmera.iunit.base.core.model.IUnitResult;
import com.valmera.iunit.base.core.model.IUnitResults;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitTestCases;
import com.valmera.iunit.base.core.model.IUnitTestSuite;
import com.valmera.iunit.base.core.model.IUnitVariable;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.IUnitProject;
import com.valmera.iunit.base.core.ui.project.managers.DatabaseConfigXMLContentParser;
import com.valmera.iunit.base.core.ui.project.managers.DatabaseConfigXMLContentProvider;
import com.valmera.iunit.base.core.ui.project.managers.TestSuiteXMLContentProvider;
import com.valmera.iunit.base.core.ui.utils.XMLUtility;
import com.valmera.iunit.base.core.xml.manager.mock.MockDependencyXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.mock.MockDependencyXMLContentProvider;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The files a test project keeps: test case, suite, database configuration, keys and mock
 * dependencies, written and read back as the plug-in writes and reads them.
 */
class TestCaseXMLFilesTest {

	@TempDir
	Path folder;

	private String userHome;

	@BeforeEach
	void keyFilesInTheTemporaryFolder() {
		// Saved first so restoreUserHome can reset the JVM-wide property after each test.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", folder.toString());
	}

	@AfterEach
	void restoreUserHome() {
		System.setProperty("user.home", userHome);
	}

	/**
	 * A workspace file of the project, as the plug-in asks it: does it exist, where is it.
	 */
	static IFile workspaceFile(Path file) {
		// A dynamic proxy answers the two IFile calls the readers make here: exists from the real
		// file, and getLocation as an IPath. Any other call throws UnsupportedOperationException
		// naming the method, so a reader that needs more fails at once.
		return (IFile) Proxy.newProxyInstance(IFile.class.getClassLoader(), new Class<?>[] { IFile.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "exists":
						return Files.exists(file);
					case "getLocation":
						return IPath.fromOSString(file.toString());
					default:
						throw new UnsupportedOperationException(method.getName());
					}
				});
	}

	@Test
	void aTestCaseFileIsReadIntoTheModelAndWrittenBack() throws Exception {
		Path source = Paths.get(getClass().getResource("/iunit/ADDNUMBERS.xml").toURI());
		Repository repository = new Repository();
		IUnitTestCase testCase = new IUnitProject().readTestCaseXMLFile(workspaceFile(source), repository);

		assertEquals("ADDNUMBERS", testCase.getName());
		assertEquals(7, testCase.getIdentifier());
		assertEquals("CALC", testCase.getParentObject().getName());
		assertEquals("*SRVPGM", testCase.getParentObject().getObjectType());
		assertEquals("ADDNUM", testCase.getParentProcedure().getName());
		assertEquals(2, testCase.getParentProcedure().getParameters().count());
		assertEquals("NUM2", testCase.getParentProcedure().getParameters().get(1).getName());
		// getParamIndex is zero-based: the second parameter, NUM2, has index 1.
		assertEquals(1, testCase.getParentProcedure().getParameters().get(1).getParamIndex());
		assertEquals(1, testCase.getBeforeSteps().count());
		assertEquals("QUJDRA==", testCase.getDbKeys().get(1));
		IUnitResult base = testCase.getBaseResult();
		assertEquals(3, base.getIdentifier());
		// Result values are keyed by direction and path: "0..NUM1" is NUM1's input (5), and
		// "1..NUM1" is its expected output (12) and that output's operator (*EQ).
		assertEquals("5", base.getInputString("0..NUM1"));
		assertEquals("12", base.getOutputString("1..NUM1"));
		assertEquals("*EQ", base.getCompString("1..NUM1"));

		// written back as the test class writes it, the file reads into the same test case
		IUnitTestCases testCases = new IUnitTestCases(repository);
		testCases.add(testCase);
		// The copy goes into the temporary folder, so the resource itself is never rewritten.
		Path copy = folder.resolve("testcases/ADDNUMBERS.xml");
		// The test case is wrapped in an IUnitTestCases list because the provider writes a list of
		// test cases.
		XMLUtils.createXmlDocument(copy.toString(), new TestCaseXMLContentProvider(testCases, false));
		IUnitTestCase reread = new IUnitProject().readTestCaseXMLFile(workspaceFile(copy), new Repository());
		// Read into a fresh repository, so nothing from the first read carries over.
		assertEquals(2, reread.getParentProcedure().getParameters().count());
		assertEquals(base.getRawOutputString(), reread.getBaseResult().getRawOutputString());
		assertEquals("B", reread.getBaseResult().getRawStatus());
		assertEquals(testCase.getDbKeys(), reread.getDbKeys());
		String written = new String(Files.readAllBytes(copy), StandardCharsets.ISO_8859_1);
		// The before step must be written as one self-closing step element with command and order
		// attributes, in exactly this form.
		assertTrue(written.contains("<step command=\"CLRPFM FILE(QTEMP/WORK)\" order=\"1\"/>"), written);
	}

	@Test
	void theMockCommandsAreKeptWhenTheFirstVariableIsNotMocked() throws Exception {
		Path source = Paths.get(getClass().getResource("/iunit/ADDNUMBERS.xml").toURI());
		Repository repository = new Repository();
		IUnitTestCase testCase = new IUnitProject().readTestCaseXMLFile(workspaceFile(source), repository);
		for (String name : new String[] { "TOTAL", "RATE" }) {
			IUnitVariable variable = new IUnitVariable(testCase.getParentProcedure());
			variable.setName(name);
			// Only the second variable, RATE, is mocked. The compile and delete commands under key
			// 1 must survive the write and read even though the first variable in the list is not
			// mocked.
			variable.setMockVariable("RATE".equals(name));
			testCase.getVariables().add(variable);
		}
		testCase.getVariables().setVariableJson("{}");
		testCase.getVariables().getCompileCommands().put(1, "CRTRPGMOD MODULE(QTEMP/RATE)");
		testCase.getVariables().getDeleteCommands().put(1, "DLTMOD MODULE(QTEMP/RATE)");

		IUnitTestCases testCases = new IUnitTestCases(repository);
		testCases.add(testCase);
		Path copy = folder.resolve("testcases/ADDNUMBERS.xml");
		// Written and read again, as in the first test, so the variables go through the real file
		// format.
		XMLUtils.createXmlDocument(copy.toString(), new TestCaseXMLContentProvider(testCases, false));
		IUnitTestCase reread = new IUnitProject().readTestCaseXMLFile(workspaceFile(copy), new Repository());
		assertEquals(2, reread.getVariables().count());
		assertEquals("CRTRPGMOD MODULE(QTEMP/RATE)", reread.getVariables().getCompileCommands().get(1));
		assertEquals("DLTMOD MODULE(QTEMP/RATE)", reread.getVariables().getDeleteCommands().get(1));
	}

	@Test
	void aModuleRecordedAgainKeepsOneEntry() throws Exception {
		Repository repository = new Repository();
		IUnitObject module = new IUnitObject(repository);
		module.setName("CALC");
		module.setObjectType("*MODULE");
		module.setObjectLibrary("TESTLIB");
		module.setAttribute("RPGLE");
		module.setSourceMbrName("CALC");
		module.setSourceFile("QRPGLESRC");
		module.setSourceLibrary("TESTLIB");
		module.setBoundObjects(new IUnitBoundObjects(repository, module));
		String path = folder.resolve("db_records/boundObjectDetails.xml").toString();
		XMLUtils.createXmlDocument(path, new BoundObjectInformationXMLContentProvider(module));

		// recorded again as a new test case of the module records it
		IUnitBoundModuleDetails details = new IUnitBoundModuleDetails();
		XMLUtils.loadXmlDocument(path, new BoundObjectInformationXMLContentParser(details), true);
		// The second recording parses the existing file into details, then rewrites the objects
		// element with the module again. updateXmlDocument returns true for this update.
		assertTrue(XMLUtility.updateXmlDocument(path, new BoundObjectInformationXMLContentProvider(module, details),
				new String[] { "objects" }));

		IUnitBoundModuleDetails reread = new IUnitBoundModuleDetails();
		XMLUtils.loadXmlDocument(path, new BoundObjectInformationXMLContentParser(reread), true);
		// A single entry shows that the second recording replaced the module's entry rather than
		// adding another.
		assertEquals(Arrays.asList("CALC/*MODULE/"), reread.getBoundModuleInfo());
	}

	@Test
	void aTestCaseFileWithoutItsResultIsNotRead() throws Exception {
		String text = new String(Files.readAllBytes(Paths.get(getClass().getResource("/iunit/ADDNUMBERS.xml").toURI())),
				StandardCharsets.ISO_8859_1);
		Path broken = folder.resolve("BROKEN.xml");
		// (?s) lets .* cross line breaks, and the greedy match removes everything from the first
		// "<result " to the last "</result>".
		Files.write(broken, text.replaceAll("(?s)<result .*</result>", "").getBytes(StandardCharsets.ISO_8859_1));
		// Counted before the read, so the check below sees exactly one message added by the failed
		// read.
		int messages = MessageManager.getMessagesList().size();

		assertNull(new IUnitProject().readTestCaseXMLFile(workspaceFile(broken), new Repository()));
		assertEquals(messages + 1, MessageManager.getMessagesList().size());
	}

	@Test
	void aSuiteFileListsItsTestCases() throws Exception {
		Repository repository = new Repository();
		IUnitTestSuite suite = new IUnitTestSuite(repository);
		suite.setName("NIGHTLY");
		for (String name : new String[] { "ADDNUMBERS", "SUBNUMBERS" }) {
			IUnitTestCase testCase = new IUnitTestCase(repository);
			testCase.setName(name);
			testCase.setTestCaseFilePath("testcases/calc/" + name + ".xml");
			suite.getTestCases().add(testCase);
		}
		Path file = folder.resolve("testsuites/NIGHTLY.xml");
		XMLUtils.createXmlDocument(file.toString(), new TestSuiteXMLContentProvider(suite));

		IUnitTestSuite read = new IUnitProject().readTestSuiteXMLFile(workspaceFile(file), repository);
		assertEquals("NIGHTLY", read.getName());
		assertEquals(2, read.getTestCases().count());
		assertEquals("testcases/calc/SUBNUMBERS.xml", read.getTestCases().get(1).getTestCaseFilePath());
		// The second listed test case reads back with identifier 1, matching its index in the
		// suite's list.
		assertEquals(1, read.getTestCases().get(1).getIdentifier());
	}

	@Test
	void theDatabaseConfigurationKeepsTheServerAndTheRepository() throws Exception {
		Repository repository = new Repository();
		repository.setIdentifier(12);
		repository.setName("CALCREP");
		repository.setServerURL("http://127.0.0.1:5252");
		repository.setServerUsrName("TESTER");
		repository.setServerUsrPassword("SECRET");
		Path file = folder.resolve("config/database_config.xml");
		XMLUtils.createXmlDocument(file.toString(), new DatabaseConfigXMLContentProvider(repository, "/home/cov"));

		DatabaseConfigModel model = new DatabaseConfigModel();
		assertTrue(XMLUtils.loadXmlDocument(file.toString(), new DatabaseConfigXMLContentParser(model), true));
		assertEquals("http://127.0.0.1:5252", model.getUrl());
		assertEquals("TESTER", model.getUserName());
		// The second argument to the provider is the code coverage path; the parser returns it
		// with a trailing slash, "/home/cov" becoming "/home/cov/".
		assertEquals("/home/cov/", model.getCodeCovPath());
		assertEquals(12, model.getRepository().getIdentifier());
		assertEquals("CALCREP", model.getRepository().getName());
		// the password is written encrypted, and not read back
		String written = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
		assertFalse(written.contains("SECRET"));
		// The password element holds at least two hexadecimal digits in place of the plain text,
		// and the parser leaves the model's password empty.
		assertTrue(written.matches("(?s).*<password>[0-9A-Fa-f]{2,}</password>.*"), written);
		assertEquals("", model.getPassword());
	}

	@Test
	void theKeyFileKeepsTheKeysOfEachParameterSet() throws Exception {
		IUnitTestCase testCase = new IUnitTestCase(new Repository());
		IUnitResults expected = new IUnitResults(testCase);
		for (int set = 0; set < 2; set++) {
			IUnitResult result = new IUnitResult(testCase);
			// Key number 1 in each set, with text that tells the two sets apart.
			result.getDbKeys().put(1, "KEY_" + set);
			expected.add(result);
		}
		Path file = folder.resolve("db_records/ADDNUMBERS_Key.xml");
		XMLUtils.createXmlDocument(file.toString(), new TestCaseParameterKeyXMLContentProvider(expected));

		Map<Integer, Map<Integer, String>> keys = new HashMap<Integer, Map<Integer, String>>();
		// The parser fills the map passed in, keyed first by parameter set and then by key number.
		// Set 1's key 1 is KEY_1, so the sets are numbered from 0 in list order.
		XMLUtils.loadXmlDocument(file.toString(), new TestCaseParameterKeyXMLContentParser(keys), true);
		assertEquals(2, keys.size());
		assertEquals("KEY_1", keys.get(1).get(1));
	}

	@Test
	void theMockFileKeepsTheDependenciesAndWhatIsMocked() throws Exception {
		Repository repository = new Repository();
		IUnitTestCase testCase = new IUnitTestCase(repository);
		IUnitFileDependency file = new IUnitFileDependency(testCase);
		file.setFileName("CUSTOMER");
		file.setFileType("PF");
		file.setMocked(true);
		file.setMockedQuery("INSERT INTO QTEMP.CUSTOMER VALUES(1)");
		testCase.getFileDependencies().add(file);
		IUnitProgramDependency program = new IUnitProgramDependency(testCase);
		program.setProgramName("GETRATE");
		testCase.getProgramDependencies().add(program);
		IUnitProcedureDependency procedure = new IUnitProcedureDependency(testCase);
		procedure.setProcedureName("ROUND");
		procedure.setProcedureRrnSeq("15");
		procedure.setMocked(true);
		procedure.setNewMemberName("ROUNDMCK");
		procedure.setMockedSourcePath("mockTestCases/calc/ADDNUMBERS_PRC/ROUND.RPGLE");
		testCase.getProcedureDependencies().add(procedure);

		// saved as the mock provider saves them: the dependencies, then what is mocked
		String path = folder.resolve("mockTestCases/ADDNUMBERS.xml").toString();
		XMLUtils.createXmlDocument(path, new MockDependencyXMLContentProvider(testCase));
		// The file is written in two passes: the dependencies first, then the provider flagged
		// true rewrites the mockedFiles, mockedPrograms and mockedProcedures elements in place.
		// The parser reads both parts back into one test case.
		assertTrue(XMLUtility.updateXmlDocument(path, new MockDependencyXMLContentProvider(testCase, true),
				new String[] { "mockedFiles", "mockedPrograms", "mockedProcedures" }));

		IUnitTestCase loaded = new IUnitTestCase(repository);
		XMLUtils.loadXmlDocument(path, new MockDependencyXMLContentParser(loaded), true);
		assertEquals(1, loaded.getFileDependencies().count());
		assertTrue(loaded.getFileDependencies().get(0).isMocked());
		assertEquals("INSERT INTO QTEMP.CUSTOMER VALUES(1)", loaded.getFileDependencies().get(0).getMockedQuery());
		assertFalse(loaded.getProgramDependencies().get(0).isMocked());
		assertTrue(loaded.getProcedureDependencies().get(0).isMocked());
		assertEquals("ROUNDMCK", loaded.getProcedureDependencies().get(0).getNewMemberName());
		assertTrue(loaded.isMockProcExist());
		assertNotNull(loaded.getProcedureDependencies().get(0).getCompileCommands());
	}
}
