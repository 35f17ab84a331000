package com.valmera.iunit.base.core.extensions;

import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtApplication;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtVersion;
import com.valmera.iunit.base.core.extensions.model.IUnitExtApplications;
import com.valmera.iunit.base.core.extensions.model.IUnitExtLibraries;
import com.valmera.iunit.base.core.extensions.model.IUnitExtVersions;
import com.valmera.iunit.base.core.model.Repository;

/**
 * This interface is used to implement connectors to application sources.<br>
 * It is used to list and install applications within an existing repository.<br>
 * By Default the IUnit model implements a such source with the Ibody repository. 
 * Making this interface available for other kind of sources and so allow the installation of third party plugins is in an early stage and implying some ongoing changes on this interface and its related model.
 * <p>
 * Third party implementations shall rely on the class CoreEntity implementing INamed (keyed list) and IByteImage and by CoreCollection implementing local agregations.
 */
public interface IApplicationProvider {
	
	/**
	 * The interface offers no getter for this connection, so implementations keep it themselves.
	 */
	void setConnection(ArcadConnection connection);
	
	/**
	 * identifier of the application provider.
	 */
	String getIdentifier();
	
	/* UI related */
	/**
	 * Title of this provider (should be short and unique for displaying in an other list)
	 */
	String getLabel();

	/**
	 * List all applications available from this provider (if recently changed, this method should reset any cache of this).
	 * Note that this list should be extended by the method getAvailableVersions.
	 * <p>
	 * if any image is available as and CoreEntity ByteImage, it should be available with it when used in a tree view as fully fetching this image may take time.
	 */
	IUnitExtApplications getAvailableApplications();
	
	/**
	 * List libraries and tools for an application (if runnable)
	 * @param application
	 * @return the associated libraries and tools if applicable, else null.
	 */
	IUnitExtLibraries getApplicationLibraries(IIUnitExtApplication application);
	
	/**
	 * Unlike the library lookups, version listing also takes the Repository, so results may differ
	 * per target repository.
	 */
	IUnitExtVersions getAvailableVersions(IIUnitExtApplication application, Repository repository);
	
	/**
	 * List libraries and tools for an application version (if runnable)
	 * @param version
	 * @return the associated libraries and tools if applicable, else null.
	 */
	IUnitExtLibraries getVersionLibraries(IIUnitExtVersion version);

	
}
