/*
 * Populates a caller-supplied Repository from the repository element of a configuration document,
 * acting as an IXMLContentParser whose expected root is "configuration". parse copies the
 * repository's attributes and fills its object, source and execution library lists through
 * addLibraries. When versionselected is true, it builds a second Repository the same way from
 * versionrepository and attaches it as the selected version. The Repository is shared with the
 * caller and is changed in place.
 */
package iunit.utilities.xml.managers;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.model.RepositoryLibraries;
import com.valmera.iunit.base.core.model.RepositoryLibrary;

import org.w3c.dom.Element;

/**
 * Class to parse the repository and its libraries from the configuration file.
 */
public class DatabaseConfigLibrariesParser implements IXMLContentParser {

	/**
	 * Target filled by parse; it is the instance passed to the constructor.
	 */
	private Repository repository;

	public DatabaseConfigLibrariesParser(final Repository repository) {
		this.repository = repository;
	}	

    @Override
    public String getRootName() {
        return "configuration";
    }
    
    protected String getAttributeValue(Element node, String attributeName) {
		String attribute = node.getAttribute(attributeName);
		if (attribute != null) {
			return attribute.trim();
		}
		return "";
	}
	
    /**
     * Integer.valueOf throws NumberFormatException for blank or non-numeric text, e.g. an absent
     * identifier attribute reads as "" and fails.
     */
    protected int getIntAttributeValue(Element node, String attributeName) {
		return Integer.valueOf(getAttributeValue(node, attributeName));
	}
	
	@Override
	public boolean parse(Element root) {	
		// Without a repository element nothing is changed and parse still returns true.
		Element repositoryNode = XMLTools.getElement(root, "repository");
		if (repositoryNode != null) {
			repository.setName(getAttributeValue(repositoryNode, "name"));
			repository.setDescription(getAttributeValue(repositoryNode, "description"));
			repository.setAspName(getAttributeValue(repositoryNode, "aspname"));
			repository.setLinkedVersion(getAttributeValue(repositoryNode, "version"));
			Element libsNode = XMLTools.getElement(repositoryNode, "libraries");
			// Each list is tagged with a one-letter type: O for object, S for source and L for
			// execution libraries.
			addLibraries(repository.getObjectLibraries(), libsNode, "objectlibraries", "objectlibrary", "O");
			addLibraries(repository.getSourceLibraries(), libsNode, "sourcelibraries", "sourcelibrary", "S");
			addLibraries(repository.getExecutionLibraries(), libsNode, "executionlibraries", "executionlibrary", "L");
			// Boolean.valueOf is true only for "true", ignoring case, so an absent attribute
			// leaves the version repository unset.
			boolean versionSelected = Boolean.valueOf(getAttributeValue(repositoryNode, "versionselected"));
			if (versionSelected) {
				Element versionNode = XMLTools.getElement(repositoryNode, "versionrepository");
				Repository versionRepository = new Repository();
				versionRepository.setIdentifier(getIntAttributeValue(versionNode, "identifier"));
				versionRepository.setName(getAttributeValue(versionNode, "name"));
				versionRepository.setDescription(getAttributeValue(versionNode, "description"));
				versionRepository.setAspName(getAttributeValue(versionNode, "aspname"));								
				versionRepository.setLinkedVersion(getAttributeValue(versionNode, "version"));
				libsNode = XMLTools.getElement(versionNode, "libraries");
				addLibraries(versionRepository.getObjectLibraries(), libsNode, "objectlibraries", "objectlibrary", "O");
				addLibraries(versionRepository.getSourceLibraries(), libsNode, "sourcelibraries", "sourcelibrary", "S");
				addLibraries(versionRepository.getExecutionLibraries(), libsNode, "executionlibraries", "executionlibrary", "L");
				repository.setSelectedVersionRepository(versionRepository);
			}
		}
		return true;
	}

	/**
	 * Finds the container element named by library under libsNode and adds one RepositoryLibrary
	 * per libType child, in document order; the order attribute must parse as an integer, e.g.
	 * order="2" name="LIBA" becomes (2, type, LIBA).
	 */
	private void addLibraries(RepositoryLibraries target, Element libsNode, String library, String libType, String type) {
		Element rootLib = XMLTools.getElement(libsNode, library);
		for (Element libNode : XMLTools.getElements(rootLib, libType)) {
			String seq = libNode.getAttribute("order");
			String name = libNode.getAttribute("name");
			RepositoryLibrary libNew = new RepositoryLibrary(new Integer(seq), type, name);
			target.add(libNew);
		}
	}	
}
