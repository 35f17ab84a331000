/*
 * Declares a JSON interface with two GET endpoints: the current user, returned inside a
 * User.UserRoot wrapper, and a user listing at /data/user.
 */
package com.valmera.commons.rest.client.security;

import com.valmera.commons.rest.client.model.AFSList;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

@Consumes(value=MediaType.APPLICATION_JSON)
@Produces(value=MediaType.APPLICATION_JSON)
public interface SecurityProxy {

	@GET
	@Path("/currentuser")
	public User.UserRoot getCurrentUser();
	
	@GET
	@Path("/data/user")
	public AFSList.ListRoot<User> getUsers(@QueryParam("pagestart") int pageStart,@QueryParam("pagecount") int pageCount,@QueryParam("distincts") boolean distinctParam);
	
}
