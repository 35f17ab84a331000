package com.valmera.core.model.db.arcad;

import com.valmera.core.collections.CoreCollection;

/**
 * Database links, with the criteria of the search that reads them.
 */
public class DatabaseLinks extends CoreCollection {

	private DatabaseLinksSearchParameters searchParameters;

	/**
	 * @return the live search criteria.
	 */
	public DatabaseLinksSearchParameters getSearchParameters() {
		if (searchParameters == null) {
			searchParameters = new DatabaseLinksSearchParameters();
		}
		return searchParameters;
	}

	public void setSearchParameters(DatabaseLinksSearchParameters searchParameters) {
		this.searchParameters = searchParameters;
	}

	/**
	 * @return true when a link of the same identifier is in the collection.
	 */
	public boolean contains(DatabaseLink link) {
		for (int i = 0; i < count(); i++) {
			if (((DatabaseLink) items(i)).getId() == link.getId()) {
				return true;
			}
		}
		return false;
	}
}
