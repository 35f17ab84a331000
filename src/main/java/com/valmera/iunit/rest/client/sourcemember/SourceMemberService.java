package com.valmera.iunit.rest.client.sourcemember;

import com.valmera.commons.rest.client.Client;
import com.valmera.commons.rest.client.ClientContext;
import com.valmera.iunit.rest.client.commons.IUnitAPIResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;
import org.glassfish.jersey.media.multipart.MultiPartFeature;
import org.glassfish.jersey.media.multipart.file.FileDataBodyPart;

/**
 * Service to interact with iUnit source member RESTful API
 */
public class SourceMemberService extends Client<SourceMemberProxy>{
	/** Logger of this class */
	public static final Logger LOGGER = Logger.getLogger(SourceMemberService.class.getName());
	
	/** 
	 * Constructor
	 * @param context client context
	 */
	public SourceMemberService(ClientContext context) {
		super(context, SourceMemberProxy.class);
	}
	
	/* (non-Javadoc)
	 * @see com.valmera.commons.rest.client.Client#createWebTarget()
	 */
	@Override
	protected WebTarget createWebTarget() {
		WebTarget wt = super.createWebTarget();
		// Multipart support must be registered on the target, otherwise the FormDataMultiPart
		// bodies of the upload calls cannot be written.
		wt.register(MultiPartFeature.class);
		return wt;
	}

	
	/**
	 * Upload source members
	 * @param mainSourceLibrary main source library
	 * @param mainSourceFile main source file
	 * @param mainMemberName source member name of main program
	 * @param mainSource main. This file is the C/C++ source code of the program
	 * @param attachements other source members necessary for the generation of the entry point of the program
	 * @param compile TRUE if we need to compile source files
	 * @return an object that describe the result of the operation with the errors if needed.
	 */
	public IUnitAPIResult uploadSourceMembers(String mainSourceLibrary, String mainSourceFile, String mainMemberName, File mainSource, File[] attachements, boolean compile) {
        final FormDataMultiPart multipartFiles = new FormDataMultiPart();
        // Create Main body part
        FileDataBodyPart mainPart=new FileDataBodyPart("main",mainSource);
        multipartFiles.bodyPart(mainPart);
        // The main file is always the part named main. Attachments are named attachment_0,
        // attachment_1 and so on, in array order. A null array throws NullPointerException here.
        int attachmentIndex = 0;
        for (File attachment : attachements) {
        	FileDataBodyPart  filePart = new FileDataBodyPart("attachment_" + attachmentIndex++,attachment);
            multipartFiles.bodyPart(filePart);
		}
       return getResource().uploadAndCompileSourceMembers(mainSourceLibrary, mainSourceFile, mainMemberName, compile, multipartFiles);
	}
	
	/**
	 * Returns the entity only for status 200 or 204. Any other status yields null, which the
	 * caller reports as a download failure.
	 */
	private  InputStream getInputStream(Response response) {
		if (response.getStatus() == Response.Status.OK.getStatusCode() ||
				response.getStatus()== Response.Status.NO_CONTENT.getStatusCode()) {
			return (InputStream) response.getEntity();
		}
		return null;
	}
	
	private IUnitAPIResult writeFile(File outpuFile, InputStream inputStream) {
		IUnitAPIResult result = new IUnitAPIResult();
		try(
				OutputStream out = new FileOutputStream(outpuFile);
				) {
			   int copiedBytes = IOUtils.copy(inputStream, out);
			   // Zero copied bytes counts as a failure, so an empty member is reported as an error
			   // even though the output file has already been created.
			   if (copiedBytes > 0) {
				   result.setMessage("Source Member dowloaded and save to " + outpuFile.getAbsolutePath());
				   result.setResult(true);
			   } else {
				   result.setMessage("An error occurred during downloading source member");
				   result.setResult(false);			   
			   }
		} catch (IOException e) {
			result.setMessage("An error occurred during downloading source member: " + e.getLocalizedMessage());
			result.setResult(false);
		}
		return result;
	}
	
	/**
	 * Download a source member
	 * @param libraryName source library
	 * @param sourceFileName source file
	 * @param memberName source member name
	 * @param localFileName member will be saved as local file
	 * @return 
	 */
	public IUnitAPIResult downloadSourceMember(String libraryName, String sourceFileName, String memberName, String localFileName) {
		Response response = getResource().downloadSourceMember(libraryName, sourceFileName, memberName);
		
		IUnitAPIResult result = null;
		
		// A JSON body, whatever its charset, is parsed as an IUnitAPIResult instead of being saved.
		if(MediaType.APPLICATION_JSON_TYPE.isCompatible(response.getMediaType())) {
			String jsonResult = response.readEntity(String.class);
			result = IUnitAPIResult.fromJson(jsonResult);
		}else {
			InputStream inputStream = getInputStream(response);
			if (inputStream == null) {
				result = new IUnitAPIResult();
				result.setMessage("An error occurred during downloading source member");
				result.setResult(false);
				response.close();
				return result;
			}
			
			// An existing file is deleted and missing parent directories are created. Neither
			// result is checked, so a failed mkdirs shows up as an IOException inside writeFile.
			File localFile = new File(localFileName);
			if (localFile.exists()) {
				FileUtils.deleteQuietly(localFile);
			}else if (localFile.getParentFile() != null) {
				localFile.getParentFile().mkdirs();
			}
			result = writeFile(localFile, inputStream);
			response.close();
		}
		return result;
	}
	
	
	

}
