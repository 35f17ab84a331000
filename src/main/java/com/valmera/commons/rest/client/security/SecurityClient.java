/*
 * Calls the SecurityProxy resource and unwraps its JSON root objects into a user list or a single
 * user.
 */
package com.valmera.commons.rest.client.security;

import com.valmera.commons.rest.client.Client;
import com.valmera.commons.rest.client.ClientContext;

import java.util.List;

public class SecurityClient extends Client<SecurityProxy> {

	public SecurityClient(ClientContext context) {
		super(context, SecurityProxy.class);
	}
	
	public List<User> getAll() {
		// Requests page start 0, page count -1 and distincts true, then takes the items of the
		// returned list.
		return getResource().getUsers(0, -1, true).getList().getItems();
	}
	
	public User getCurrentUser() {
		return getResource().getCurrentUser().getUser();
	}
}
