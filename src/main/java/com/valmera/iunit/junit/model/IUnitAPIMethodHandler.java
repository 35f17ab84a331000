package com.valmera.iunit.junit.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one request to the test-case endpoints of the iUnit REST server, at the URL given, with the
 * user name and password of the project's {@link Configuration}.
 */
public class IUnitAPIMethodHandler {

	/**
	 * Logger
	 */
	private static final Logger LOGGER = Logger.getLogger(IUnitAPIMethodHandler.class.getName());

	private static final HttpClient CLIENT = HttpClient.newHttpClient();

	private final String apiUrl;

	/**
	 * @param apiUrl the complete URL of the request, query included
	 */
	public IUnitAPIMethodHandler(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/**
	 * Sends a GET request.
	 * @return the JSON answer, whatever its status (an error answer carries its "errorcode"), or
	 *         null when the server can't be reached or answers no JSON.
	 */
	public JSONObject sendGetRequest() {
		HttpResponse<byte[]> response = send(newRequest().GET());
		if (response == null) {
			return null;
		}
		try {
			return new JSONObject(new String(response.body(), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			LOGGER.log(Level.SEVERE, apiUrl + ": " + e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Sends a GET request for the values of the traced variables.
	 * @return the answer, or an empty string on failure.
	 */
	public String sendGetRequestForVariables() {
		return bodyOf(send(newRequest().GET()), "");
	}

	/**
	 * Sends the project's files of the test case as a multipart form, one part a file, named by its
	 * key; a file path that is empty (the file doesn't exist) is left out.
	 * @param filesPath the paths of the files, by key
	 * @return the name of the project the server made from them, or null on failure.
	 */
	public String sendPOSTRequest(Map<String, String> filesPath) {
		String boundary = UUID.randomUUID().toString();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, String> file : filesPath.entrySet()) {
				if (file.getValue().isEmpty()) {
					continue;
				}
				Path path = Path.of(file.getValue());
				body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
						+ "\"; filename=\"" + path.getFileName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes(StandardCharsets.UTF_8));
				body.write(Files.readAllBytes(path));
				body.write("\r\n".getBytes(StandardCharsets.UTF_8));
			}
			body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.toString(), e);
			return null;
		}
		return bodyOf(send(newRequest().header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()))), null);
	}

	/**
	 * Sends a PUT request with a JSON body.
	 * @param jsonBody the body
	 * @return the answer (the actual result of an execution), or an empty string on failure.
	 */
	public String sendPUTRequest(String jsonBody) {
		return bodyOf(send(newRequest().header("Content-Type", "application/json")
				.PUT(HttpRequest.BodyPublishers.ofString(jsonBody, StandardCharsets.UTF_8))), "");
	}

	/**
	 * Downloads the file the URL names and saves it; nothing is saved on failure.
	 * @param filePath where the file is saved
	 */
	public void getDownloadRequest(String filePath) {
		HttpResponse<byte[]> response = send(newRequest().GET());
		if (bodyOf(response, null) != null) {
			try {
				Files.write(Path.of(filePath), response.body());
			} catch (IOException e) {
				LOGGER.log(Level.SEVERE, e.toString(), e);
			}
		}
	}

	/**
	 * Sends a DELETE request.
	 */
	public void deleteRequest() {
		bodyOf(send(newRequest().DELETE()), null);
	}

	/**
	 * @return a request to the URL, with the credentials of the configuration
	 */
	private HttpRequest.Builder newRequest() {
		String credentials = Configuration.getUserName() + ':' + Configuration.getPassword();
		return HttpRequest.newBuilder(URI.create(apiUrl)).header("Authorization",
				"Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * @return the response, or null when the server can't be reached
	 */
	private HttpResponse<byte[]> send(HttpRequest.Builder request) {
		try {
			return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, apiUrl + ": " + e, e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return null;
	}

	/**
	 * @return the body of a successful response as text, else the given value (the failure is
	 *         logged)
	 */
	private String bodyOf(HttpResponse<byte[]> response, String onFailure) {
		if (response == null) {
			return onFailure;
		}
		String body = new String(response.body(), StandardCharsets.UTF_8);
		if (response.statusCode() / 100 != 2) {
			LOGGER.severe(apiUrl + ": " + response.statusCode() + " " + body);
			return onFailure;
		}
		return body;
	}
}
