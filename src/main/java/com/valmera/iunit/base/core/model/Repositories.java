package com.valmera.iunit.base.core.model;

import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.factories.RepositoryConnectorFactory;

/**
 * Class containing a list of IUnit repositories found in IBM i
 *
 */
public class Repositories extends AbstractIUnitArcadCollection {

	private Repository rootRepository = null;
	private RepositoryConnector connector = null;

	/**
	 * Default constructor
	 */
	public Repositories() {
	}

	/**
	 * Set the Repositories connector.
	 * @param connector A Repositories connector.
	 */
	public void setConnector(RepositoryConnector connector) {
		this.connector = connector;
	}

	/**
	 * Get the Repositories connector.
	 * @return A Repositories connector.
	 */
	public RepositoryConnector getConnector() {
		if (this.connector == null){
			// The factory connector is fetched on first use only. A connector given to
			// setConnector takes precedence, and setting null makes the next call fetch from the
			// factory again.
			this.connector= RepositoryConnectorFactory.getConnector();
		}
		return this.connector;
	}
	
	/**
	 * Constructor with rootRepository
	 * @param rootRepository
	 */
	public Repositories(Repository rootRepository) {
		this();
		this.rootRepository = rootRepository;
	}

	/**
	 * Set the rootRepository field value
	 * @param rootRepository
	 */
	public void setRootRepository(Repository rootRepository){
		this.rootRepository = rootRepository;
	}
	
	/**
	 * Get the rootRepository field value
	 * @return the Root Repository
	 */
	public Repository getRootRepository(){
		return rootRepository;
	}
	
	/** Load the repositories through the connector */
	public boolean populate() {
		return this.getConnector().repositoriesLoad(this);
	}
	
	
	/**
	 * Get a specific repository item by is position in the collection
	 * @param index Position of the repository in the collection
	 */	
	public Repository getItem(int index) {
		// This behaves the same as get(int): a cast of items(index) to Repository.
		return (Repository)this.items(index);
	}
	
	
	/**
	 * Load all Repositories aligned to the Root Repository.
	 * @return true if successfully loaded from iUnit File Server.
	 */
	public boolean populateVersionRepositories()
	{
		if (this.rootRepository != null)
		{
			// Without a root repository the connector is never called and false is returned.
			return this.getConnector().repositoriesLoadVersionRepositories(this);
		} else
		{
			return false;
		}
	}	
	
	/**
	 * Reload repositories
	 * @param linkedVersion  Linked version number given
	 */	
	public boolean populateLinkedVersionRepositories(String linkedVersion){
		if (this.rootRepository != null) 
		{
			// As with populateVersionRepositories, a root repository is required. Otherwise false
			// is returned without calling the connector.
			return this.getConnector().repositoriesLoadLinkedVersionRepositories(this, linkedVersion);
		} else 
		{
			return false;
		}
	}
	
	/**
	 * Get the repository at the Index Position in the list. 
	 * @param index Position where to get the repository..
	 * @return The repository.
	 */
	public Repository get(int index){
		return (Repository) items(index);
	}
	
	/**
	 * Get the repository index in the list knowing it's Identifier. 
	 * @param id the repository Identifier.
	 * @return The index in the list. Return -1 if the repository is not found in the list. 
	 */
	public int getIndexByID(int id){
		for (int i = 0; i < count(); i++) {
			final Repository repository = get(i);
			// The first repository with a matching identifier wins, and -1 means none matched.
			if (repository.getIdentifier() == id){
				return i;
			}
		}
		return -1;
	}
	
	
	
}
