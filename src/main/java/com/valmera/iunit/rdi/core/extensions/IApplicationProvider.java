package com.valmera.iunit.rdi.core.extensions;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.rdi.core.extensions.model.IIUnitExtApplication;
import com.valmera.iunit.rdi.core.extensions.model.IIUnitExtVersion;
import com.valmera.iunit.rdi.core.extensions.model.IUnitExtApplications;
import com.valmera.iunit.rdi.core.extensions.model.IUnitExtLibraries;
import com.valmera.iunit.rdi.core.extensions.model.IUnitExtVersions;

/** 
 * This class is the common interface used to access other connection package. 
 */
public interface IApplicationProvider {
	
	/** This method is called only once when the provider is loaded. It provides the iUnit RDi currently used connection. */
	public void setConnection(ArcadConnection connection);

	/**
	 * @return The unique identifier for this extension provider this is the identifier that will be stored for the project, so don't change it between version, and if you just test change it only in "test" plug-ins. 
	 */
	public String getIdentifier();

	/**
	 * @return The label to display for this application provider
	 */
	public String getLabel();
	
	/**
	 * Returns the applications list providing by this application provider
	 * @return an IUnitExtApplications which contain a list of IIUnitExtApplication
	 */
	public IUnitExtApplications getAvailableApplications();

	/**
	 * Return the libraries list linked with the application specified in parameter. 
	 * @param application the application for which the libraries list is returned.
	 * @return the libraries list which is contain in an IUnitExtLibraries which contained a list of IUnitExtLibrary
	 * @see IUnitExtLibrary
	 * @see IUnitExtLibraries
	 */
	public IUnitExtLibraries getApplicationLibraries(IIUnitExtApplication application);
	
	/**
	 * Return the versions list linked with the application specified in parameter. 
	 * @param application the application for which versions list is returned.
	 * @return the versions list which is contain in an IUnitExtVersions which contained a list of IIUnitExtVersion
	 * @see IUnitExtVersions
	 */
	public IUnitExtVersions getAvailableVersions(IIUnitExtApplication application);

	/**
	 * Return the libraries list linked with the version specified in parameter. 
	 * @param version the version for which the libraries list is returned.
	 * @return the libraries list which is contain in an IUnitExtLibraries which contained a list of IUnitExtLibrary
	 * @see IUnitExtLibrary
	 * @see IUnitExtLibraries
	 */
	public IUnitExtLibraries getVersionLibraries(IIUnitExtVersion version);
	
}
