package com.valmera.core.model;

/**
 * A developer of a version: its login, and whether it manages the project.
 */
public class Developper extends CoreEntity {

	private String loginName;
	private Version version;
	private boolean projectManager;

	public String getLoginName() {
		return loginName;
	}

	public Version getVersion() {
		return version;
	}

	public boolean isProjectManager() {
		return projectManager;
	}
}
