package com.valmera.core.model;

/**
 * Tester (login, signature flag, version/environment).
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
