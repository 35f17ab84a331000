package com.valmera.commons.rest.client.security;

/**
 * A user of the server.
 */
public class User {

	/**
	 * The JSON wrapper whose "user" property holds the user.
	 */
	public static final class UserRoot {
		private User user;

		public User getUser() {
			return user;
		}

		public void setUser(User user) {
			this.user = user;
		}
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
