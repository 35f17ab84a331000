/*
 * Holds Repository items that the RepositoryConnector singleton loads into this collection. An
 * optional root repository decides whether version repositories can be loaded. Lookups cast stored
 * items to Repository.
 */
package com.valmera.iunit.rdi.core.model;

import com.valmera.aev.core.collections.ArcadCollection;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;

public class Repositories extends ArcadCollection {

		private Repository rootRepository = null;
		
		public Repositories() {
			super();
		}
		
		public Repositories( final Repository rootRepository ) {
			super();
			this.rootRepository = rootRepository;
		}
		
		public void setRootRepository( final Repository rootRepository ){
			this.rootRepository = rootRepository;
		}
		
		public Repository getRootRepository(){
			return this.rootRepository;
		}
		
		public boolean populate(){
			boolean success = false;
			final RepositoryConnector connector = RepositoryConnector.getInstance();
			success = connector.repositoriesLoad( this );
			return success;
		}
		
		public Repository getItem( final int index ){
			return (Repository) items( index );	
		}
		
		public boolean populateVersionRepositories(){
			boolean success = false;
			// Without a root repository, nothing is loaded and false is returned.
			if ( this.rootRepository != null ){
				final RepositoryConnector connector = RepositoryConnector.getInstance();
				success = connector.repositoriesLoadVersionRepositories( this );
			}
			return success;
		}

		public Repository get(final int index) {
			return (Repository) items(index);
		}
		
		/**
		 * Scans in order and returns the first position whose identifier matches, or -1 when none
		 * does; for example, identifiers 4, 7, 7 searched for 7 give 1.
		 */
		public int getIndexByID(final int id){
			for (int i = 0; i < this.count(); i++) {
				final Repository repository = this.get(i);
				if (repository.getIdentifier() == id) {
					return i;
				}
			}
			return -1;
		}
		
}
