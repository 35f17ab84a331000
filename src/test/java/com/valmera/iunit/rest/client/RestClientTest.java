package com.valmera.iunit.rest.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valmera.commons.cli.ConnectedCLI;
import com.valmera.commons.rest.client.Client;
import com.valmera.commons.rest.client.ClientContext;
import com.valmera.commons.rest.client.about.AboutClient;
import com.valmera.commons.rest.client.config.ConfigClient;
import com.valmera.commons.rest.client.multipart.FieldPart;
import com.valmera.commons.rest.client.multipart.FilePart;
import com.valmera.commons.rest.client.multipart.Part;
import com.valmera.commons.rest.client.security.SecurityClient;
import com.valmera.commons.rest.client.security.SimpleCredentials;
import com.valmera.iunit.rest.client.commons.IUnitAPIResult;
import com.valmera.iunit.rest.client.sourcemember.SourceMemberService;
import com.valmera.iunit.rest.client.testcases.execution.TestCaseExecutionService;
import com.valmera.iunit.rest.client.utils.UtilProxy;
import com.valmera.iunit.rest.client.utils.UtilService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.ws.rs.client.Entity;
import javax.ws.rs.core.GenericEntity;
import javax.ws.rs.core.MediaType;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import picocli.CommandLine;
import picocli.CommandLine.Command;

import standin.rest.RestStandIn;

/**
 * The REST clients against the REST stand-in.
 */
class RestClientTest {

	private static RestStandIn standIn;
	private static ClientContext context;

	/**
	 * Instance field, so each test gets a fresh folder and files never carry over between tests.
	 */
	@TempDir
	Path folder;

	@BeforeAll
	static void start() throws IOException {
		standIn = new RestStandIn(0, "admin", "secret");
		context = new ClientContext("http://127.0.0.1:" + standIn.getPort(), new SimpleCredentials("admin", "secret"));
	}

	@AfterAll
	static void stop() {
		standIn.stop();
	}

	@Test
	void aboutAndCurrentUser() {
		assertEquals("REST stand-in", new AboutClient(context).getAbout().getApplication().getName());
		assertEquals("admin", new SecurityClient(context).getCurrentUser().getName());
	}

	@Test
	void configOfABundle() {
		standIn.configs.put("com.valmera.iunit.server.ibmi", Map.of("ibmi.server", "PUB400", "arcad.instance", "AD"));
		assertEquals("PUB400", new ConfigClient(context).getBundleConfig("com.valmera.iunit.server.ibmi").get("ibmi.server"));
	}

	@Test
	void uploadedMemberIsDownloadedWithTheSameText() throws IOException {
		File main = Files.writeString(folder.resolve("main.c"), "int main() { return helper(); }\n").toFile();
		File helper = Files.writeString(folder.resolve("helper.c"), "int helper() { return 0; }\n").toFile();
		SourceMemberService service = new SourceMemberService(context);

		// Uploads MAIN with helper.c as an additional file; the download of HELPER below shows the
		// extra file is expected to become a member of its own.
		IUnitAPIResult upload = service.uploadSourceMembers("TESTLIB", "QCSRC", "MAIN", main, new File[] { helper }, false);
		assertTrue(upload.isResult(), upload.getMessage());

		// The out folder does not exist yet, so the download must create it to write the copy.
		File copy = folder.resolve("out/helper.c").toFile();
		assertTrue(service.downloadSourceMember("TESTLIB", "QCSRC", "HELPER", copy.getPath()).isResult());
		assertEquals(Files.readString(helper.toPath()), Files.readString(copy.toPath()));
	}

	@Test
	void partsArePostedAsMultipart() throws IOException {
		List<Part> parts = List.of(new FilePart("main", Files.writeString(folder.resolve("parts.c"), "int x;\n").toFile()),
				new FieldPart("notes", "compiled twice"));
		// An anonymous Client subclass reaches createWebTarget to post a raw part list; the
		// anonymous GenericEntity keeps the List<Part> type at runtime so a multipart writer can
		// be chosen.
		IUnitAPIResult result = new Client<UtilProxy>(context, UtilProxy.class) {
			IUnitAPIResult post() {
				return createWebTarget("/sourceMember/upload?libraryname=L&sourcefilename=F&membername=PARTS").request()
						.post(Entity.entity(new GenericEntity<List<Part>>(parts) {}, MediaType.MULTIPART_FORM_DATA_TYPE), IUnitAPIResult.class);
			}
		}.post();
		assertTrue(result.isResult(), result.getMessage());
		// The file part is stored under the member named in the query, PARTS; the field part is
		// stored under its own name, NOTES.
		assertEquals("int x;\n", new String(standIn.members.get("L/F/PARTS")));
		assertEquals("compiled twice", new String(standIn.members.get("L/F/NOTES")));
	}

	@Test
	void downloadOfAMissingMemberIsAFailureAndWritesNoFile() {
		File copy = folder.resolve("missing.c").toFile();
		IUnitAPIResult result = new SourceMemberService(context).downloadSourceMember("TESTLIB", "QCSRC", "MISSING", copy.getPath());
		assertFalse(result.isResult());
		assertTrue(result.getMessage().contains("not found"), result.getMessage());
		// A failed download must leave no file behind.
		assertFalse(copy.exists());
	}

	@Test
	void testCaseLifecycleFromInitializeToClean() throws IOException {
		File pkg = Files.writeString(folder.resolve("package.xml"), "<testcase name=\"TC1\"/>").toFile();
		TestCaseExecutionService service = new TestCaseExecutionService(context);

		IUnitAPIResult initialized = service.initialize(pkg, "TC1");
		assertTrue(initialized.isResult());
		// On success, initialize returns the test case id in its message, and every later call
		// needs it.
		String id = initialized.getMessage();
		assertTrue(service.setupExecutionEnvironment(id).isResult());
		assertTrue(service.executePrerequisiteSteps(id).isResult());
		IUnitAPIResult executed = service.execute(id, "{\"A\":1}", "{\"A\":1}", "true");
		assertTrue(executed.isResult());
		// The execution's message is the JSON that was passed in, {"A":1}.
		assertEquals("{\"A\":1}", executed.getMessage());
		assertTrue(service.getTracedVariables(id).getMessage().contains("\"A\":1"));
		assertTrue(service.deletePrerequisiteSteps(id).isResult());
		assertTrue(service.cleanExecutionEnvironment(id).isResult());
		assertFalse(standIn.testCases.containsKey(id));
	}

	@Test
	void licenceCheckIsRefused() {
		assertFalse(new UtilService(context).checkLicense().isResult());
	}

	/** The smallest command on the REST base: it connects and checks the connection. */
	@Command(name = "connect")
	static class Connect extends ConnectedCLI {
		@Override
		public Integer executeProcess() {
			// Connecting and checking happen inside getClientContext, so 0 is returned only when
			// it does not fail.
			getClientContext();
			return 0;
		}
	}

	@Test
	void wrongPasswordFailsTheConnection() {
		String url = "http://127.0.0.1:" + standIn.getPort();
		assertEquals(0, new CommandLine(new Connect()).execute("-S", url, "-U", "admin", "-P", "secret"));
		// The same command with a wrong password must end with exit code 1 rather than 0.
		assertEquals(1, new CommandLine(new Connect()).execute("-S", url, "-U", "admin", "-P", "wrong"));
	}
}
