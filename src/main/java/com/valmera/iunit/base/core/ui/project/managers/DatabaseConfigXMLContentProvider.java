/*
 * Builds the XML configuration document for a connection: provide writes a setup element, server
 * credentials and host, the connection instance, an optional code-coverage directory and, when a
 * repository is given, the repository with its selected version repository and library lists.
 * update writes only the repository part, after first switching the held repository to its root
 * repository if it has one, and that switch remains for later calls. Passwords are written as the
 * hex form of ArcadCodec encryption through the static encodePassword.
 */
package com.valmera.iunit.base.core.ui.project.managers;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.tools.ArcadCodec;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.iunit.base.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.base.core.connections.IUnitArcadConnection;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.ui.project.util.IUnitProjectXMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DatabaseConfigXMLContentProvider extends AbstractXMLContentProvider
{

	/**
	 * Source of the connection and repository data; may be null, in which case provide writes
	 * empty credentials and no repository element, and update writes nothing. update may replace
	 * it with its root repository.
	 */
	private Repository repository;
	/**
	 * Optional code-coverage directory; null omits the codecoveragepath element. provide appends a
	 * trailing slash to this field itself, so the change remains for later calls.
	 */
	private String codeCovPath; 
	
	/**
	 * Leaves codeCovPath null, so no code-coverage element is written.
	 */
	public DatabaseConfigXMLContentProvider(Repository repository) {
		this.repository = repository;
	} 
	
	public DatabaseConfigXMLContentProvider(Repository repository, String codeCoveragePath) {
		this.repository = repository;
		this.codeCovPath = codeCoveragePath; 
	}
	
	public String getEncoding() {
		return "ISO8859-1";
	}

	public String getRootName() {
		return "configuration";
	}
	
	/**
	 * Appends children to root in a fixed order: setup, url, username, password, servername,
	 * instance, then codecoveragepath and repository when present. The first six elements are
	 * added on every call, with empty text where the repository or its values are null.
	 */
	public void provide(Document document, Element root) 
	{
		Element setUpNode = XMLTools.addElement(root, "setup");
		// Holds true when there is no repository, so the useRepository attribute, being its
		// negation, is "true" only when a repository was supplied.
		boolean useRepository = (repository==null);
		boolean useCodeCov = (codeCovPath !=null);
		
		setUpNode.setAttribute("connectArcad", "true");
		setUpNode.setAttribute("useRepository", String.valueOf(!useRepository) );
		
		Element urlNode = XMLTools.addElement(root, "url");
		urlNode.setTextContent(repository==null||repository.getServerURL()==null?"":repository.getServerURL());

		Element usernameNode = XMLTools.addElement(root, "username");
		usernameNode.setTextContent(repository==null||repository.getServerUsrName()==null?"":repository.getServerUsrName());
		
		Element passwordNode = XMLTools.addElement(root, "password");
		// If encryption throws, encodePassword returns an empty string, so the element is left
		// empty instead of the call failing.
		passwordNode.setTextContent(repository==null?"":encodePassword(repository.getServerUsrPassword()));

		Element serverHostNode = XMLTools.addElement(root, "servername");
		// Server name and instance come from the static IUnitArcadConnection state, not from the
		// repository, so they are written even when repository is null.
		serverHostNode.setTextContent(IUnitArcadConnection.getServerName());

		Element serverInstanceNode = XMLTools.addElement(root, "instance");
		// Without a current connection instance the element is written empty instead of
		// dereferencing null.
		if (IUnitArcadConnection.getConnectionInstance() != null) {
			serverInstanceNode.setTextContent(IUnitArcadConnection.getConnectionInstance().getArcadInstance().getCode());
		}
		else {
			serverInstanceNode.setTextContent("");
		}
		
		if ( useCodeCov ) {
			// The slash check turns "/tmp/cov" into "/tmp/cov/" and leaves "/tmp/cov/" unchanged,
			// so repeated calls never add a second slash.
			Element codeCovPathNode = XMLTools.addElement(root, "codecoveragepath");
			//Check ending '/'
			if ( !codeCovPath.endsWith("/") ) codeCovPath+="/"; 
			codeCovPathNode.setTextContent(codeCovPath);
		}

		if (repository!=null ) {
			/* Save current repository */
			Element repositoryNode = XMLTools.addElement(root, "repository");
			// Name, description, ASP name and linked version are trimmed, so each of those getters
			// must return non-null here or a NullPointerException follows; versionselected records
			// only whether a version repository is chosen.
			repositoryNode.setAttribute("identifier", String.valueOf(repository.getIdentifier()));
			repositoryNode.setAttribute("name",  String.valueOf(repository.getName().trim()));
			repositoryNode.setAttribute("description",  String.valueOf(repository.getDescription().trim()));
			repositoryNode.setAttribute("aspname", String.valueOf(repository.getAspName().trim()));
			repositoryNode.setAttribute("version", String.valueOf(repository.getLinkedVersion().trim()));
			repositoryNode.setAttribute("versionselected", String.valueOf(repository.getSelectedVersionRepository()!=null));
			repositoryNode.setAttribute("initialized", String.valueOf(repository.isInitialized()));
			// Dates go through String.valueOf, so a getter returning a null object produces the
			// text "null".
			repositoryNode.setAttribute("initializationdate", String.valueOf(repository.getInitializationDate()));
			repositoryNode.setAttribute("lastsynchronizationdate", String.valueOf(repository.getLastSyncDate()));
			// The libraries element is created before versionrepository, so it comes first in the
			// output even though its children are filled in last.
			Element librairessNode = XMLTools.addElement(repositoryNode, "libraries");
			// Libraries are loaded before the lists are read below; update skips this step and
			// writes whatever lists the repository already holds.
			repository.loadLibraries(); 
			// The version repository gets the same attributes as its parent except
			// versionselected, plus its own libraries element, after loading its own libraries.
			if ( repository.getSelectedVersionRepository() != null) {
				Repository versionRepository = repository.getSelectedVersionRepository();
				versionRepository.loadLibraries();
				Element versionNode = XMLTools.addElement(repositoryNode, "versionrepository");
				versionNode.setAttribute("identifier", String.valueOf(versionRepository.getIdentifier()));
				versionNode.setAttribute("name",  String.valueOf(versionRepository.getName().trim()));
				versionNode.setAttribute("description",  String.valueOf(versionRepository.getDescription().trim()));
				versionNode.setAttribute("aspname", String.valueOf(versionRepository.getAspName().trim()));
				versionNode.setAttribute("version", String.valueOf(versionRepository.getLinkedVersion().trim()));
				versionNode.setAttribute("initialized", String.valueOf(versionRepository.isInitialized()));
				versionNode.setAttribute("initializationdate", String.valueOf(versionRepository.getInitializationDate()));
				versionNode.setAttribute("lastsynchronizationdate", String.valueOf(versionRepository.getLastSyncDate()));
				Element vlibrairessNode = XMLTools.addElement(versionNode, "libraries");
				IUnitProjectXMLUtils.libraryNode(vlibrairessNode,"objectlibraries", "objectlibrary", versionRepository.getObjectLibraries());
				IUnitProjectXMLUtils.libraryNode(vlibrairessNode,"sourcelibraries", "sourcelibrary", versionRepository.getSourceLibraries());
				IUnitProjectXMLUtils.libraryNode(vlibrairessNode,"executionlibraries", "executionlibrary", versionRepository.getExecutionLibraries());
			}
			IUnitProjectXMLUtils.libraryNode(librairessNode,"objectlibraries", "objectlibrary", repository.getObjectLibraries());
			IUnitProjectXMLUtils.libraryNode(librairessNode,"sourcelibraries", "sourcelibrary", repository.getSourceLibraries());
			IUnitProjectXMLUtils.libraryNode(librairessNode,"executionlibraries", "executionlibrary", repository.getExecutionLibraries());
		} 
	}
	
	/**
	 * Rewrites only the repository element into root; with no repository it adds nothing. Unlike
	 * provide it writes no setup, credential, server or code-coverage elements and does not reload
	 * libraries.
	 */
	public void update(Document document, Element root) {
			if ( repository==null ) return ; 
			// Switching to the root repository replaces the field, so later provide and update
			// calls also use the root.
			if ( repository.getRootRepository() != null ) 
				repository = repository.getRootRepository();
			/* Save current repository */
			Element repositoryNode = XMLTools.addElement(root, "repository");
			repositoryNode.setAttribute("identifier", String.valueOf(repository.getIdentifier()));
			repositoryNode.setAttribute("name",  String.valueOf(repository.getName().trim()));
			repositoryNode.setAttribute("description",  String.valueOf(repository.getDescription().trim()));
			repositoryNode.setAttribute("aspname", String.valueOf(repository.getAspName().trim()));
			repositoryNode.setAttribute("version", String.valueOf(repository.getLinkedVersion().trim()));
			repositoryNode.setAttribute("versionselected", String.valueOf(repository.getSelectedVersionRepository()!=null));
			repositoryNode.setAttribute("initialized", String.valueOf(repository.isInitialized()));
			repositoryNode.setAttribute("initializationdate", String.valueOf(repository.getInitializationDate()));
			repositoryNode.setAttribute("lastsynchronizationdate", String.valueOf(repository.getLastSyncDate()));
			Element librairessNode = XMLTools.addElement(repositoryNode, "libraries");
			if ( repository.getSelectedVersionRepository() != null) {
				Repository versionRepository = repository.getSelectedVersionRepository();
				Element versionNode = XMLTools.addElement(repositoryNode, "versionrepository");
				versionNode.setAttribute("identifier", String.valueOf(versionRepository.getIdentifier()));
				versionNode.setAttribute("name",  String.valueOf(versionRepository.getName().trim()));
				versionNode.setAttribute("description",  String.valueOf(versionRepository.getDescription().trim()));
				versionNode.setAttribute("aspname", String.valueOf(versionRepository.getAspName().trim()));
				versionNode.setAttribute("version", String.valueOf(versionRepository.getLinkedVersion().trim()));
				versionNode.setAttribute("initialized", String.valueOf(versionRepository.isInitialized()));
				versionNode.setAttribute("initializationdate", String.valueOf(versionRepository.getInitializationDate()));
				versionNode.setAttribute("lastsynchronizationdate", String.valueOf(versionRepository.getLastSyncDate()));
				Element vlibrairessNode = XMLTools.addElement(versionNode, "libraries");
				IUnitProjectXMLUtils.libraryNode(vlibrairessNode,"objectlibraries", "objectlibrary", versionRepository.getObjectLibraries());
				IUnitProjectXMLUtils.libraryNode(vlibrairessNode,"sourcelibraries", "sourcelibrary", versionRepository.getSourceLibraries());
				IUnitProjectXMLUtils.libraryNode(vlibrairessNode,"executionlibraries", "executionlibrary", versionRepository.getExecutionLibraries());
			}
			IUnitProjectXMLUtils.libraryNode(librairessNode,"objectlibraries", "objectlibrary", repository.getObjectLibraries());
			IUnitProjectXMLUtils.libraryNode(librairessNode,"sourcelibraries", "sourcelibrary", repository.getSourceLibraries());
			IUnitProjectXMLUtils.libraryNode(librairessNode,"executionlibraries", "executionlibrary", repository.getExecutionLibraries());
	}
	
	/**
	 * Encrypts the plain password with a new ArcadCodec, converts the bytes to a hex string and
	 * trims it; any exception from these steps is caught and the caller receives "" instead.
	 */
	public static String encodePassword(String plainPassword) {
		String result;
		try {
			byte[] b = new ArcadCodec().encrypt(plainPassword);
			String stringByte = CoreStringTools.byteToHex(b);
			result = stringByte.trim();
		} catch (Exception e) {
			result = "";
		}
		return result;
	}
 
}
