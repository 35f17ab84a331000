package com.valmera.iunit.junit.model;

/**
 * Every field is static, so a setter called on any instance changes the values that all instances
 * and the static getters see.
 */
public class Configuration {
	private static String url;
	private static String userName;
	private static String password;
	private static String serverName;
	private static String instance;

	/**
	 * @return the url
	 */
	public static String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		Configuration.url = url;
	}

	/**
	 * @return the userName
	 */
	public static String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		Configuration.userName = userName;
	}

	/**
	 * @return the password
	 */
	public static String getPassword() {
		return password;
	}

	/**
	 * @param password the password to set
	 */
	public void setPassword(String password) {
		Configuration.password = password;
	}
	/**
	 * This Method is used to check that url, user name and password are all set.
	 * @return true if none of them is null or empty.
	 */
	public boolean isValid() {
		// Only url, user name and password are checked; server name and instance may still be null
		// when this returns true.
		if ((url == null || url.isEmpty()) || (userName == null || userName.isEmpty()) || (password == null || password.isEmpty())) {
			return false;
		}
		return true;
	}

	/**
	 * @return the serverName
	 */
	public static String getServerName() {
		return serverName;
	}

	/**
	 * @param serverName the serverName to set
	 */
	public void setServerName(String serverName) {
		Configuration.serverName = serverName;
	}

	/**
	 * @return the instance
	 */
	public static String getInstance() {
		return instance;
	}

	/**
	 * @param instance the instance to set
	 */
	public void setInstance(String instance) {
		Configuration.instance = instance;
	}
}
