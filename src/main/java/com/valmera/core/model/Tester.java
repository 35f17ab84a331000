package com.valmera.core.model;

/**
 * A tester of a version: its login, whether the test is signed, and the
 * version and environment it tests.
 */
public class Tester extends CoreEntity {

	private Environment environment;
	private String loginName;
	private Version version;
	private boolean signature;

	public Environment getEnvironment() {
		return environment;
	}

	public String getLoginName() {
		return loginName;
	}

	public Version getVersion() {
		return version;
	}

	public boolean isSignature() {
		return signature;
	}
}
