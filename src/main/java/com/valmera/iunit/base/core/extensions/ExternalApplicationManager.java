/*
 * Discovers the application providers contributed to the extension point and gives the rest of the
 * plug-in access to them, their applications and their versions; it also copies an application's
 * libraries into a repository. The provider collection lives in one static field: load rebuilds
 * it, and getAvailableProviders fills it on first use, so isLinkAllowed and the identifier lookup
 * go through that lazy path. The application and version methods query the given provider directly
 * and wrap each returned model object in an item. manageLibraries writes entries straight into the
 * repository's source, object and execution lists.
 */
package com.valmera.iunit.base.core.extensions;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.base.core.IUnitConsts;
import com.valmera.iunit.base.core.extensions.items.IUnitExtApplicationItem;
import com.valmera.iunit.base.core.extensions.items.IUnitExtApplicationItems;
import com.valmera.iunit.base.core.extensions.items.IUnitExtVersionItem;
import com.valmera.iunit.base.core.extensions.items.IUnitExtVersionItems;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtApplication;
import com.valmera.iunit.base.core.extensions.model.IIUnitExtVersion;
import com.valmera.iunit.base.core.extensions.model.IUnitExtApplications;
import com.valmera.iunit.base.core.extensions.model.IUnitExtLibraries;
import com.valmera.iunit.base.core.extensions.model.IUnitExtLibrary;
import com.valmera.iunit.base.core.extensions.model.IUnitExtVersions;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.model.RepositoryLibrary;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class ExternalApplicationManager {

	/** The ID of the iUnit RDi provider extension point */
	public static final String EXTENSION_POINT = "com.valmera.iunit.rdi.ext.applicationprovider";

	/** Contains the list of all available application providers */
	private static ApplicationProviders availableProviders = null;

	/** Constructor */
	private ExternalApplicationManager() {
		super();
	}

	/**
	 * This method loads all available application providers and makes them available for usage
	 */
	public static ApplicationProviders load() {
		// Each call replaces the previous collection, so any providers loaded earlier are dropped
		// and created again from the registry.
		availableProviders = new ApplicationProviders();
		// get all plugins 
        IConfigurationElement[] elems = Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT);
        for (IConfigurationElement e : elems) {
            try {
               // Instantiates the class named by the element's "class" attribute. An object that
               // is not an IApplicationProvider is skipped without a message, and a CoreException
               // is reported before the loop moves on to the next element.
               Object o = e.createExecutableExtension("class");
               if (o instanceof IApplicationProvider) {
            	   IApplicationProvider provider = (IApplicationProvider)o;
            	   // give the provider the default connection, then add it to the list.
            	   provider.setConnection(ArcadConnection.getDefault());
            	   availableProviders.add(new ApplicationProviderItem(provider));
               }
            }
            catch (CoreException ex) {
            	MessageManager.addAndPrintException(ex);
            }
        }
		return availableProviders;
	}

	/**
	 * @return The list of all registered application providers from all plug-ins
	 */
	public static ApplicationProviders getAvailableProviders() {
		// Loads only on first access. After that the cached collection is returned, even if the
		// registry changes, until load is called again.
		if(availableProviders == null)
			load();
		return availableProviders;
	}


	/**
	 * This method checks if there is any external application provider. 
	 */
	public static boolean isLinkAllowed() {
		// Calling this triggers the provider load if it has not happened yet.
		if(getAvailableProviders().count() > 0)
			return true;
		return false;
	}


	/**
	 * Asks the provider on every call; the result is not cached here.
	 */
	public static IUnitExtApplicationItems getAvailableApplications(IApplicationProvider provider) {
		IUnitExtApplicationItems result = new IUnitExtApplicationItems();
		IUnitExtApplications apps = provider.getAvailableApplications();
		for (IIUnitExtApplication app : apps) {
			result.add(new IUnitExtApplicationItem(app));
		}
		return result;
	}


	/**
	 * This method allows to find the application provider from the extensions. A null return value indicates that the identifier does not match with any registered provider.
	 * @param identifier The unique identifier for which provider we are looking
	 */
	public static IApplicationProvider getApplicationProviderByIdentifier(String identifier) {
		ApplicationProviderItem provider;
		// Compares identifiers ignoring case and returns the first match in load order. A null
		// identifier never matches, because equalsIgnoreCase returns false for null.
		for (int i=0; i < getAvailableProviders().count(); i++) {
			provider = (ApplicationProviderItem) getAvailableProviders().items(i);
			if (provider.getProvider().getIdentifier().equalsIgnoreCase(identifier)) {
				return provider.getProvider();
			}
		}
		return null;
	}

	/**
	 * Passes the repository to the provider along with the application; as with applications,
	 * nothing is cached.
	 */
	public static IUnitExtVersionItems getAvailableVersion(IApplicationProvider provider, IIUnitExtApplication application, Repository repository) {
		IUnitExtVersionItems result = new IUnitExtVersionItems();
		IUnitExtVersions versions = provider.getAvailableVersions(application, repository);
		for (IIUnitExtVersion version : versions) {
			result.add(new IUnitExtVersionItem(version));
		}
		return result;
	}

	public static void manageLibraries(Repository repository, IUnitExtLibraries extLibraries, boolean merge) {
		// A null library set leaves the repository untouched, even when merge is false.
		if(extLibraries == null)
			return;
		// When merge is false, the existing source and object libraries are removed before adding.
		// Execution libraries are kept in both modes.
		if(!merge) {
			repository.getSourceLibraries().clear();
			repository.getObjectLibraries().clear();
		}
		// New entries are numbered after the current count. For example, with 2 existing source
		// libraries, the first added source library gets order 3 and the next one gets 4.
		int sourceLibOrder = repository.getSourceLibraries().count();
		int objectLibOrder= repository.getObjectLibraries().count();
		int execLibOrder = repository.getExecutionLibraries().count();
		for(IUnitExtLibrary extLib : extLibraries) {
			String libName = extLib.getLibraryName();
			int libType = extLib.getLibraryType();
			// A BOTH library passes this test and the object test below, so it goes into both
			// lists, each numbered by its own counter. Execution libraries come only from the
			// EXECUTION type. A name that the lookup already finds (result not -1) is skipped
			// without using up an order number.
			if(libType == IUnitExtLibrary.Library_Type.LIBRARY_TYPE_SOURCE.getLibTypeValue() || libType == IUnitExtLibrary.Library_Type.LIBRARY_TYPE_BOTH.getLibTypeValue()) 
				if(repository.getSourceLibraries().getLibraryByName(libName) == -1) {
					sourceLibOrder++;
					RepositoryLibrary lib = new RepositoryLibrary(sourceLibOrder,  IUnitConsts.LIBRARY_TYPE_SOURCE,libName);
					repository.getSourceLibraries().add(lib);					
				}
			if(libType == IUnitExtLibrary.Library_Type.LIBRARY_TYPE_OBJECT.getLibTypeValue() || libType == IUnitExtLibrary.Library_Type.LIBRARY_TYPE_BOTH.getLibTypeValue()) 
				if(repository.getObjectLibraries().getLibraryByName(libName) == -1) {
					objectLibOrder++;
					RepositoryLibrary lib = new RepositoryLibrary(objectLibOrder,  IUnitConsts.LIBRARY_TYPE_OBJECT,libName);
					repository.getObjectLibraries().add(lib);					
				}
			if(libType == IUnitExtLibrary.Library_Type.LIBRARY_TYPE_EXECUTION.getLibTypeValue()) 
				if(repository.getExecutionLibraries().getLibraryByName(libName) == -1) {
					execLibOrder++;
					RepositoryLibrary lib = new RepositoryLibrary(execLibOrder,  IUnitConsts.LIBRARY_TYPE_EXEC,libName);
					repository.getExecutionLibraries().add(lib);					
				}
		}
		
	}
}
