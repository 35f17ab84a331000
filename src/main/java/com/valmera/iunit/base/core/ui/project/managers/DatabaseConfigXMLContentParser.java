package com.valmera.iunit.base.core.ui.project.managers;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.junit.project.model.DatabaseConfigModel;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.model.RepositoryLibraries;
import com.valmera.iunit.base.core.model.RepositoryLibrary;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

/**
 * Reads the "configuration" document that DatabaseConfigXMLContentProvider writes and fills the
 * model given at construction.
 */
public class DatabaseConfigXMLContentParser implements IXMLContentParser {

	DatabaseConfigModel model;

	public DatabaseConfigXMLContentParser(DatabaseConfigModel model) {
		this.model = model;
	}

	public String getRootName() {
		return "configuration";
	}

	public boolean parse(Element root) {
		String descriptionAttribute = "description";
		Element serverNode = XMLTools.getElement(root, "url");
		// Unlike codecoveragepath, url and username are read without a null check, so the document
		// must contain both elements.
		model.setUrl(serverNode.getTextContent());
		Element usernameNode = XMLTools.getElement(root, "username");
		model.setUserName(usernameNode.getTextContent());
		// The stored password is not read back; the model gets an empty one
		XMLTools.getElement(root, "password");
		model.setPassword("");
		Element codeCovNode = XMLTools.getElement(root, "codecoveragepath");
		if ( codeCovNode != null ) 
			model.setCodeCovPath(codeCovNode.getTextContent());
		Element repositoryNode =  XMLTools.getElement(root, "repository"); 
		if ( repositoryNode != null) 
		{ 
			int identifier = getIntAttributeValue(repositoryNode, "identifier");
			String name = getAttributeValue(repositoryNode, "name");
			String description = getAttributeValue(repositoryNode, descriptionAttribute);
			String aspName = getAttributeValue(repositoryNode, "aspname"); 
			String version = getAttributeValue(repositoryNode, "version");
			// A missing attribute reads as "", which parses to false, as does any value other than
			// "true" in any letter case.
			boolean versionselected = Boolean.parseBoolean(getAttributeValue(repositoryNode, "versionselected"));
			boolean initialized = Boolean.parseBoolean(getAttributeValue(repositoryNode, "initialized"));
			String initializationdate = getAttributeValue(repositoryNode, "initializationdate");
			String lastsynchronizationdate = getAttributeValue(repositoryNode, "lastsynchronizationdate");
			Repository repository = new Repository();
			repository.setIdentifier(identifier);
			repository.setName(name);
			repository.setDescription(description);
			repository.setAspName(aspName);
			repository.setLinkedVersion(version);
			repository.setInitialized(initialized);
			repository.setInitializationDate(initializationdate);
			repository.setLastSyncDate(lastsynchronizationdate);
			// Each list is tagged with its own type code: O for object, S for source and L for
			// execution libraries.
			Element libsNode = XMLTools.getElement(repositoryNode, "libraries");
			//Load objects libraries 
			addLibraries(repository.getObjectLibraries(), libsNode, "objectlibraries","objectlibrary", "O");
			addLibraries(repository.getSourceLibraries(), libsNode, "sourcelibraries", "sourcelibrary", "S");
			addLibraries(repository.getExecutionLibraries(), libsNode, "executionlibraries", "executionlibrary", "L");
			model.setRepository(repository);
			if ( versionselected) {
				Element versionNode = XMLTools.getElement(repositoryNode, "versionrepository");
				// When versionselected is true, a versionrepository element must be present, as
				// its attributes are read without a null check.
				identifier = getIntAttributeValue(versionNode, "identifier");
				name = getAttributeValue(versionNode, "name");
				description = getAttributeValue(versionNode, descriptionAttribute);
				aspName = getAttributeValue(versionNode, "aspname");
				version = getAttributeValue(versionNode, "version");
				initialized = Boolean.parseBoolean(getAttributeValue(versionNode, "initialized"));
				initializationdate = getAttributeValue(versionNode, "initializationdate");
				lastsynchronizationdate = getAttributeValue(versionNode, "lastsynchronizationdate");
				Repository versionRepository = new Repository();
				versionRepository.setIdentifier(identifier);
				versionRepository.setName(name);
				versionRepository.setDescription(description);
				versionRepository.setAspName(aspName);
				versionRepository.setInitialized(initialized);
				versionRepository.setInitializationDate(initializationdate);
				versionRepository.setLastSyncDate(lastsynchronizationdate);
				libsNode = XMLTools.getElement(versionNode, "libraries");
				addLibraries(versionRepository.getObjectLibraries(), libsNode, "objectlibraries","objectlibrary", "O");
				addLibraries(versionRepository.getSourceLibraries(), libsNode, "sourcelibraries", "sourcelibrary", "S");
				addLibraries(versionRepository.getExecutionLibraries(), libsNode, "executionlibraries", "executionlibrary", "L");
				repository.setSelectedVersionRepository(versionRepository);
			}
		}
		return true;
	}
	
	
	/**
	 * A missing attribute yields "", never null. Present values are trimmed.
	 */
	protected String getAttributeValue(Element node, String attributeName) {
		String result = "";
		Attr attribute = node.getAttributeNode(attributeName);
		if (attribute != null) {
			result = attribute.getTextContent().trim();
		}
		return result;
	}
	
	/**
	 * A missing or blank attribute yields 0. " 42 " yields 42, and a non-numeric value throws
	 * NumberFormatException.
	 */
	protected int getIntAttributeValue(Element node, String attributeName) {
		int result = 0;
		Attr attribute = node.getAttributeNode(attributeName);
		if (attribute != null) {
			String val = attribute.getTextContent().trim();
			result = !"".equals(val)?Integer.valueOf(val):0;
		}
		return result;
	}
	
	/**
	 * Every entry needs a numeric order attribute: getAttribute returns "" when it is absent, and
	 * new Integer("") throws NumberFormatException.
	 */
	private void addLibraries(RepositoryLibraries target, Element libsNode, String library, String libType, String type) {
		Element rootLib = XMLTools.getElement(libsNode, library);
		
		RepositoryLibraries repositoryLibraries = target;
		for (Element libNode : XMLTools.getElements(rootLib, libType)) 
		{
			String seq = libNode.getAttribute("order");
			String name = libNode.getAttribute("name");
			RepositoryLibrary libNew = new RepositoryLibrary(new Integer(seq), type, name);
			repositoryLibraries.add(libNew);
		}
	}
	
	
	
}
