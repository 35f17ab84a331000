package com.valmera.iunit.rest.client.sourcemember;

import com.valmera.iunit.rest.client.commons.IUnitAPIResult;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.FormDataParam;

/**
 * Both upload methods target the same POST path. The second one also sends library, source file
 * and compile flag as query parameters, and it decodes the reply as IUnitAPIResult instead of
 * returning the raw Response.
 */
public interface SourceMemberProxy {
	
	/**
	 * Upload a source member (Main of a C/CPP program)
	 * @param memberName
	 * @param multipart
	 * @return
	 */
	@POST
	@Path("/sourceMember/upload")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	Response uploadSourceMember(@QueryParam("membername") String memberName, @FormDataParam("file") FormDataMultiPart multipart);
	
	/**
	 * Upload a source member (Main of a C/CPP program)
	 * @param libraryName
	 * @param sourceFileName
	 * @param memberName
	 * @param compile
	 * @param multipart
	 * @return
	 */
	@POST
	@Path("/sourceMember/upload")
	@Consumes(MediaType.MULTIPART_FORM_DATA)
	IUnitAPIResult uploadAndCompileSourceMembers(@QueryParam("libraryname") String libraryName, @QueryParam("sourcefilename") String sourceFileName, @QueryParam("membername") String memberName, @QueryParam("compile") boolean compile, @FormDataParam("file") FormDataMultiPart multipart);
	
	/**
	 * The raw Response is returned so the caller can tell a JSON status body from member content
	 * by its media type.
	 */
	@GET
	@Path("/sourceMember/download")
	@Produces(MediaType.APPLICATION_JSON)
	Response downloadSourceMember(@QueryParam("libraryname") String libraryName, @QueryParam("sourcefilename") String sourceFileName, @QueryParam("membername") String memberName);
}
