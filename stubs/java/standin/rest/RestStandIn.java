/*
 * STAND-IN, not the real server. The test-runner REST server runs test cases on an IBM i, which
 * can't be had here. This plain stand-in on the JDK's HTTP server, bound to 127.0.0.1, serves the
 * endpoints that the REST clients call and answers each from what the request carries: uploaded
 * members are kept and served back, test cases are kept by identifier with their files, and the
 * "program" of a test case gives back its input. Test-case projects, sent by generated tests, are
 * kept by name with their files; executing one gives back its input as the actual result and as
 * the actual file. It accepts only the user and password it was started with (else 403), and it
 * refuses every licence check.
 *
 * Start: RestStandIn <port> <user> <password> [<bundleId>:<key>=<value> ...]
 * (the last arguments fill the bundle configurations served by GET /config/{bundleId}).
 * More endpoints are added with handle(path, handler); the state below is public for them.
 */
package standin.rest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RestStandIn {

	/** One part of a multipart/form-data request. */
	public record Part(String fileName, byte[] content) {
	}

	/** A test case initialized by POST /junit/testcase, with the files of its package part. */
	public static class TestCase {
		public final String id;
		public final String name;
		public final Map<String, Part> files;
		/** The steps run so far (setup, before, execute, after), in order. */
		public final List<String> steps = Collections.synchronizedList(new ArrayList<>());
		/** The body of the last execute call, or null. */
		public volatile JSONObject lastExecution;

		public TestCase(String id, String name, Map<String, Part> files) {
			this.id = id;
			this.name = name;
			this.files = files;
		}
	}

	/** A test-case project made by POST /testcaseproject from the files of a generated test. */
	public static class Project {
		public final String name;
		public final Map<String, Part> files;
		/** The actual file: the uploaded one, with the actual value of each execution since. */
		public volatile byte[] actualFile;

		public Project(String name, Map<String, Part> files) {
			this.name = name;
			this.files = files;
		}
	}

	/** Handles one request; the credentials are checked before. */
	@FunctionalInterface
	public interface Handler {
		void handle(HttpExchange exchange) throws IOException;
	}

	/** Bundle configurations, by bundle identifier. */
	public final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
	/** Uploaded source members, by LIBRARY/FILE/MEMBER. */
	public final Map<String, byte[]> members = new ConcurrentHashMap<>();
	/** Initialized test cases, by identifier. */
	public final Map<String, TestCase> testCases = new ConcurrentHashMap<>();
	/** Test-case projects, by name. */
	public final Map<String, Project> projects = new ConcurrentHashMap<>();

	private final AtomicInteger lastTestCaseId = new AtomicInteger();
	private final HttpServer server;
	private final String user;
	private final String expectedAuthorization;

	public RestStandIn(int port, String user, String password) throws IOException {
		this.user = user;
		this.expectedAuthorization = "Basic " + Base64.getEncoder().encodeToString((user + ':' + password).getBytes(StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		handle("/about", this::about);
		handle("/currentuser", exchange -> sendJson(exchange, 200, new JSONObject().put("user", userJson())));
		handle("/data/user", this::users);
		handle("/config/", this::config);
		handle("/check/license", exchange -> sendResult(exchange, false, "No licence: this stand-in refuses every licence check"));
		handle("/sourceMember/upload", this::upload);
		handle("/sourceMember/download", this::download);
		handle("/junit/testcase", this::testCase);
		handle("/testcaseproject", this::newProject);
		handle("/junit/testcase/filedownload", exchange -> {
			Project project = project(exchange);
			if (project != null && project.actualFile != null) {
				send(exchange, 200, "application/xml", project.actualFile);
			} else if (project != null) {
				sendJson(exchange, 404, new JSONObject().put("errorcode", 404).put("message", "Nothing executed in project " + project.name));
			}
		});
		handle("/junit/deleteproject", exchange -> {
			Project project = project(exchange);
			if (project != null) {
				projects.remove(project.name);
				sendResult(exchange, true, "Project " + project.name + " deleted");
			}
		});
		server.start();
	}

	public static void main(String[] args) throws IOException {
		RestStandIn standIn = new RestStandIn(Integer.parseInt(args[0]), args[1], args[2]);
		for (int i = 3; i < args.length; i++) {
			Matcher setting = Pattern.compile("([^:]+):([^=]+)=(.*)").matcher(args[i]);
			if (!setting.matches()) {
				throw new IllegalArgumentException("Expected <bundleId>:<key>=<value>, got " + args[i]);
			}
			standIn.configs.computeIfAbsent(setting.group(1), id -> new ConcurrentHashMap<>()).put(setting.group(2), setting.group(3));
		}
		System.out.println("REST stand-in listening on http://127.0.0.1:" + standIn.getPort() + " for user " + args[1]);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Serves path and what lies under it, for the user and password given at start only. */
	public void handle(String path, Handler handler) {
		server.createContext(path, exchange -> {
			try {
				if (!expectedAuthorization.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
					sendJson(exchange, 403, new JSONObject().put("errorcode", 403).put("message", "Invalid user or password"));
				} else {
					handler.handle(exchange);
				}
			} catch (RuntimeException e) {
				sendJson(exchange, 500, new JSONObject().put("errorcode", 500).put("message", e.toString()));
			} finally {
				exchange.close();
			}
		});
	}

	private void about(HttpExchange exchange) throws IOException {
		JSONObject application = new JSONObject().put("name", "REST stand-in").put("version", "1.0");
		JSONObject framework = new JSONObject().put("name", "JDK HTTP server").put("version", System.getProperty("java.version"));
		sendJson(exchange, 200, new JSONObject().put("about", new JSONObject().put("application", application).put("framework", framework)));
	}

	private JSONObject userJson() {
		return new JSONObject().put("name", user);
	}

	private void users(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		List<JSONObject> all = List.of(userJson());
		int start = Math.min(Integer.parseInt(query.getOrDefault("pagestart", "0")), all.size());
		int count = Integer.parseInt(query.getOrDefault("pagecount", "-1"));
		List<JSONObject> page = all.subList(start, count < 0 ? all.size() : Math.min(all.size(), start + count));
		JSONObject list = new JSONObject().put("items", new JSONArray(page)).put("count", page.size())
				.put("rank", String.valueOf(start)).put("total", String.valueOf(all.size()));
		sendJson(exchange, 200, new JSONObject().put("list", list));
	}

	private void config(HttpExchange exchange) throws IOException {
		String bundleId = exchange.getRequestURI().getPath().substring("/config/".length());
		Map<String, String> config = configs.get(bundleId);
		if (config == null) {
			sendJson(exchange, 404, new JSONObject().put("errorcode", 404).put("message", "No configuration for bundle " + bundleId));
		} else {
			sendJson(exchange, 200, new JSONObject(config));
		}
	}

	private void upload(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		Map<String, Part> parts = parts(exchange);
		Part main = parts.remove("main");
		if (main == null) {
			sendResult(exchange, false, "No part named main");
			return;
		}
		String file = query.get("libraryname") + '/' + query.get("sourcefilename") + '/';
		List<String> names = new ArrayList<>(List.of(query.get("membername")));
		members.put(file + names.get(0), main.content());
		for (Map.Entry<String, Part> attachment : parts.entrySet()) {
			// An attachment becomes the member named after its file (else its part), without extension.
			String fileName = attachment.getValue().fileName();
			String member = (fileName == null ? attachment.getKey() : fileName).replaceFirst("\\.[^.]*$", "").toUpperCase();
			members.put(file + member, attachment.getValue().content());
			names.add(member);
		}
		String uploaded = names.size() + " member(s) uploaded to " + file + ": " + String.join(", ", names);
		if (Boolean.parseBoolean(query.get("compile"))) {
			sendResult(exchange, false, uploaded + "; compiling needs the IBM i, which this stand-in does not have");
		} else {
			sendResult(exchange, true, uploaded);
		}
	}

	private void download(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String key = query.get("libraryname") + '/' + query.get("sourcefilename") + '/' + query.get("membername");
		byte[] member = members.get(key);
		if (member == null) {
			sendResult(exchange, false, "Source member " + key + " not found");
		} else {
			send(exchange, 200, "text/plain; charset=UTF-8", member);
		}
	}

	/**
	 * POST /junit/testcase?testcaseName=N (multipart part "package") answers the new identifier in
	 * its message; PUT /junit/testcase/{id}/setup|before|execute|after, GET .../variables and
	 * DELETE /junit/testcase/{id} work on that test case.
	 */
	private void testCase(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/"); // "", junit, testcase, id, step
		String method = exchange.getRequestMethod();
		if (query(exchange).containsKey("projectname")) {
			projectStep(exchange, method, path.length > 4 ? path[4] : "");
			return;
		}
		if (path.length == 3 && "POST".equals(method)) {
			String id = String.valueOf(lastTestCaseId.incrementAndGet());
			testCases.put(id, new TestCase(id, query(exchange).get("testcaseName"), parts(exchange)));
			sendResult(exchange, true, id);
			return;
		}
		TestCase testCase = path.length > 3 ? testCases.get(path[3]) : null;
		String step = path.length > 4 ? path[4] : "";
		if (testCase == null) {
			sendResult(exchange, false, "Unknown test case " + (path.length > 3 ? path[3] : ""));
		} else if ("DELETE".equals(method) && step.isEmpty()) {
			testCases.remove(testCase.id);
			sendResult(exchange, true, "Test case " + testCase.id + " cleaned after steps " + testCase.steps);
		} else if ("PUT".equals(method) && List.of("setup", "before", "after").contains(step)) {
			testCase.steps.add(step);
			sendResult(exchange, true, step + " done for test case " + testCase.id + " (" + testCase.name + ")");
		} else if ("PUT".equals(method) && "execute".equals(step)) {
			try {
				testCase.lastExecution = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			} catch (JSONException e) {
				sendResult(exchange, false, "Invalid JSON body: " + e.getMessage());
				return;
			}
			testCase.steps.add(step);
			// The stand-in's program gives back its input as its actual result.
			sendResult(exchange, true, String.valueOf(testCase.lastExecution.opt("input")));
		} else if ("GET".equals(method) && "variables".equals(step) && testCase.lastExecution != null) {
			sendResult(exchange, true, new JSONObject().put("input", testCase.lastExecution.opt("input")).toString());
		} else {
			sendResult(exchange, false, method + " " + step + " is not available for test case " + testCase.id);
		}
	}

	/** POST /testcaseproject?projectname=P&packagename=K (multipart, one part a file) answers the new project's name. */
	private void newProject(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		String name = query.get("projectname") + '_' + lastTestCaseId.incrementAndGet();
		Project project = new Project(name, parts(exchange));
		Part actual = project.files.get("actualFile");
		project.actualFile = actual == null ? null : actual.content();
		projects.put(name, project);
		send(exchange, 200, "text/plain; charset=UTF-8", name.getBytes(StandardCharsets.UTF_8));
	}

	/** The project named by the query, or null once a 404 is answered. */
	private Project project(HttpExchange exchange) throws IOException {
		String name = query(exchange).get("projectname");
		Project project = name == null ? null : projects.get(name);
		if (project == null) {
			sendJson(exchange, 404, new JSONObject().put("errorcode", 404).put("message", "Unknown project " + name));
		}
		return project;
	}

	/**
	 * PUT /junit/testcase/{id}/execute?projectname=P&testcasename=T with {"input","expected","compare","runindex"}
	 * answers the actual result, the input, and sets it as actualValue_{runindex} of the actual file;
	 * GET .../variables answers the traced variables, none for the stand-in's program.
	 */
	private void projectStep(HttpExchange exchange, String method, String step) throws IOException {
		Project project = project(exchange);
		if (project == null) {
			return;
		}
		if ("PUT".equals(method) && "execute".equals(step)) {
			JSONObject execution = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String actual = execution.optString("input");
			project.actualFile = actualFile(project.actualFile, execution.getInt("runindex"), actual);
			send(exchange, 200, "application/json; charset=UTF-8", actual.getBytes(StandardCharsets.UTF_8));
		} else if ("GET".equals(method) && "variables".equals(step)) {
			sendJson(exchange, 200, new JSONObject());
		} else {
			sendJson(exchange, 404, new JSONObject().put("errorcode", 404).put("message", method + " " + step + " is not available for project " + project.name));
		}
	}

	/** The actual file (testcase/actualValue_N/{actualValue,variableValue,codeCovReportPath}) with run N's value set. */
	private static byte[] actualFile(byte[] file, int runIndex, String actual) throws IOException {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			Document document = file == null ? builder.newDocument() : builder.parse(new ByteArrayInputStream(file));
			Element root = document.getDocumentElement();
			if (root == null) {
				root = (Element) document.appendChild(document.createElement("testcase"));
			}
			NodeList old = root.getElementsByTagName("actualValue_" + runIndex);
			if (old.getLength() > 0) {
				root.removeChild(old.item(0));
			}
			Element run = (Element) root.appendChild(document.createElement("actualValue_" + runIndex));
			run.appendChild(document.createElement("actualValue")).appendChild(document.createCDATASection(actual));
			run.appendChild(document.createElement("variableValue"));
			run.appendChild(document.createElement("codeCovReportPath"));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
			return out.toByteArray();
		} catch (ParserConfigurationException | SAXException | TransformerException e) {
			throw new IOException("Unreadable actual file: " + e.getMessage(), e);
		}
	}

	/** The query parameters of the request, decoded. */
	public static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] nameValue = pair.split("=", 2);
			query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
					nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}

	/** The parts of a multipart/form-data request, by name, in their order. */
	public static Map<String, Part> parts(HttpExchange exchange) throws IOException {
		Map<String, Part> parts = new LinkedHashMap<>();
		Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
		if (!boundary.find()) {
			return parts;
		}
		// ISO-8859-1 maps each byte to one char and back, so the contents keep their bytes.
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String chunk : body.split(Pattern.quote("--" + boundary.group(1)))) {
			int headersEnd = chunk.indexOf("\r\n\r\n");
			String headers = headersEnd < 0 ? "" : chunk.substring(0, headersEnd);
			Matcher name = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			String content = chunk.substring(headersEnd + 4, chunk.length() - 2); // less the CRLF before the boundary
			parts.put(name.group(1), new Part(fileName.find() ? fileName.group(1) : null, content.getBytes(StandardCharsets.ISO_8859_1)));
		}
		return parts;
	}

	/** Answers an outcome, {"result":...,"message":...}, with status 200 as the clients read it. */
	public static void sendResult(HttpExchange exchange, boolean result, String message) throws IOException {
		sendJson(exchange, 200, new JSONObject().put("result", result).put("message", message));
	}

	public static void sendJson(HttpExchange exchange, int status, JSONObject json) throws IOException {
		send(exchange, status, "application/json; charset=UTF-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
