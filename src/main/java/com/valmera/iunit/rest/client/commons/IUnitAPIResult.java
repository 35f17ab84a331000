package com.valmera.iunit.rest.client.commons;

import javax.json.bind.Jsonb;
import javax.json.bind.JsonbBuilder;

/**
 * Outcome of a call to the test-runner server: a success flag and a message.
 */
public class IUnitAPIResult {

	private static final Jsonb JSONB = JsonbBuilder.create();

	private boolean result;
	private String message;

	/**
	 * @param json a JSON object such as {"result":true,"message":"..."}
	 * @return the result it describes
	 */
	public static IUnitAPIResult fromJson(String json) {
		return JSONB.fromJson(json, IUnitAPIResult.class);
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
