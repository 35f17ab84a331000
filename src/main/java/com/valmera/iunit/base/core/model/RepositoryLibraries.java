package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

public class RepositoryLibraries extends AbstractIUnitArcadCollection {
	
	private Repository parentRepository;
	
	public RepositoryLibraries(Repository parentRepository) {
		// The parent is only stored here. Unlike IUnitTestSuites.add, added libraries are not
		// re-parented.
		this.parentRepository = parentRepository;
	}
	
	public Repository getParentRepository() {
		return parentRepository;
	}

	public void add(RepositoryLibrary library){
		this.add((IArcadCollectionItem) library);
	}	
	
	
	/**
	 * Get the Repository Library index in the list knowing it's Name. 
	 * @param libraryName the Library name.
	 * @return The index in the list. Return -1 if the Repository Library is not found in the list. 
	 */
	public int getLibraryByName(String libraryName){
		for (int i = 0; i < this.count(); i++) {
			final RepositoryLibrary lib = (RepositoryLibrary) this.items(i);
			// Names are compared ignoring case. A null argument never matches and gives -1, but a
			// library with a null name throws.
			if (lib.getLibraryName().equalsIgnoreCase(libraryName)){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Get the Repository Library at the Index Position in the list. 
	 * @param index Position where to get the Repository Library.
	 * @return RepositoryLibrary The  Repository Library
	 */
	public RepositoryLibrary get(int index){
		return (RepositoryLibrary) this.items(index);
	}	

}
