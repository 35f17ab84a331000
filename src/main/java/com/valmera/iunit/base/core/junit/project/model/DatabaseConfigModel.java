/*
 * Holds the settings for reaching a database server: server name, user, password, an iAsp value,
 * CCSID, language library, code coverage path, SSL flag, an Instance, a URL and a Repository.
 * Every member is a plain field with a getter and setter. Nothing is validated or derived, so a
 * field that was never set stays null, or false for useSSL. Callers read and write the fields
 * directly through these accessors in any order.
 */
package com.valmera.iunit.base.core.junit.project.model;

import com.valmera.core.connection.Instance;
import com.valmera.iunit.base.core.model.Repository;

public class DatabaseConfigModel {
	
	private String serverName;
	private String userName;
	/**
	 * Stored and returned exactly as given; the class applies no transformation to it.
	 */
	private String password;
	private String iAsp;
	/**
	 * Kept as text, not a number, so any parsing is left to whoever reads it.
	 */
	private String ccsid;
	private String languageLibrary;
	private String codeCovPath;
	private boolean useSSL;
	private Instance instance;
	private String url;
	
	/**
	 * Set only through setRepository and returned unchanged; the class never creates one itself.
	 */
	private Repository repository;
	
	public String getServerName() {
		return this.serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getUserName() {
		return this.userName;
	}
	public void setUserName(String user) {
		this.userName = user;
	}
	public String getPassword() {
		return this.password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getCcsid() {
		return this.ccsid;
	}
	public void setCcsid(String ccsid) {
		this.ccsid = ccsid;
	}
	public String getLanguageLibrary() {
		return this.languageLibrary;
	}
	/**
	 * Stores the argument as the language library unchanged, despite the generic parameter name.
	 */
	public void setLanguageLibrary(String parameter) {
		this.languageLibrary = parameter;
	}
	public boolean isUseSSL() {
		return useSSL;
	}
	public void setUseSSL(boolean useSSL) {
		this.useSSL = useSSL;
	}
	public Instance getInstance() {
		return instance;
	}
	public void setInstance(Instance instance) {
		this.instance = instance;
	}
	public Repository getRepository() {
		return repository;
	}
	public void setRepository(Repository repository) {
		this.repository = repository;
	}
	public String getCodeCovPath() {
		return codeCovPath;
	}
	public void setCodeCovPath(String codeCovPath) {
		this.codeCovPath = codeCovPath;
	}
	
	public String getIAsp() {
		return iAsp;
	}
	public void setIAsp(String iAsp) {
		this.iAsp = iAsp;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	
}
