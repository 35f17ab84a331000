package com.valmera.core.model;

/**
 * Developer (login, project-manager flag, version).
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
