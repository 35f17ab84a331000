package com.valmera.iunit.base.core.ui.project.util;

import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.connectors.logger.BasicConnectorLogger;
import com.valmera.iunit.base.core.junit.project.model.DatabaseConfigModel;
import com.valmera.iunit.base.core.model.IUnitTestCase;
import com.valmera.iunit.base.core.model.IUnitVariable;
import com.valmera.iunit.base.core.model.IUnitVariables;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.model.RepositoryLibraries;
import com.valmera.iunit.base.core.model.RepositoryLibrary;
import com.valmera.iunit.base.core.ui.utils.XMLUtility;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Static helpers that load a project or test plan XML file, read or change it, and save it back.
 * Most of them log failures through MessageManager and return a default value instead of throwing.
 */
public class IUnitProjectXMLUtils {
	
	/**
	 * Not meant to be instantiated; all members are static.
	 */
	private IUnitProjectXMLUtils() {	
	}
	
	/**
	 * Indexes returned by getContextMenuIndex; MENU_EDIT is never returned by it.
	 */
	public static final int MENU_CONNECT = 0;
	public static final int MENU_REPO = 1;
	public static final int MENU_SYNC = 2;
	public static final int MENU_EDIT = 3;
	
	/**
	 * Gets the context menu index to initialize the context menu for IUnit project  
	 * 
	 * @param filePath - configuration XML file path
	 * @return index
	 */
	public static int getContextMenuIndex(String filePath) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element root = XMLTools.getRoot(document);
			final Element setUpNode = XMLTools.getElement(root, "setup");
			if (setUpNode == null) {
				return MENU_CONNECT;
			}
			final String connectArcad = setUpNode.getAttribute("connectArcad");
			final String useRepository = setUpNode.getAttribute("useRepository");
			
			final boolean connect = Boolean.parseBoolean(connectArcad);
			final boolean useRepo = Boolean.parseBoolean(useRepository);
			
			if (connect && useRepo) {
				return MENU_SYNC;
			} else if (!connect) {
				return MENU_CONNECT;							
			} else {
				return MENU_REPO;
			}			
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		// Reached only after an exception has been logged.
		return MENU_CONNECT;		
	}

	/**
	 * Updates the repository details
	 * 
	 * @param filePath
	 * @param repository
	 */
	public static void updateRepositoryDetails(final String filePath, final Repository repository) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element root = XMLTools.getRoot(document);
			final Element setUpNode = XMLTools.getElement(root, "setup");
			setUpNode.setAttribute("connectArcad", "true"); //$NON-NLS-1$	//$NON-NLS-2$
			setUpNode.setAttribute("useRepository", "true"); //$NON-NLS-1$	//$NON-NLS-2$
			final Element oldRepositoryNode = XMLTools.getElement(root, "repository");  //$NON-NLS-1$
			if (oldRepositoryNode != null) {
				root.removeChild(oldRepositoryNode);
			}
			final Element repositoryNode = XMLTools.addElement(root, "repository");  //$NON-NLS-1$
			repositoryNode.setAttribute("identifier", String.valueOf(repository.getIdentifier())); //$NON-NLS-1$ //$NON-NLS-2$  
			repositoryNode.setAttribute("name", String.valueOf(repository.getName().trim())); //$NON-NLS-1$ //$NON-NLS-2$ 
			repositoryNode.setAttribute("description", String.valueOf(repository.getDescription().trim())); //$NON-NLS-1$ //$NON-NLS-2$ 
			repositoryNode.setAttribute("aspname", String.valueOf(repository.getAspName().trim())); //$NON-NLS-1$ //$NON-NLS-2$ 
			repositoryNode.setAttribute("version", String.valueOf(repository.getLinkedVersion().trim())); //$NON-NLS-1$ //$NON-NLS-2$ 
			// "true" exactly when a version repository is selected.
			repositoryNode.setAttribute("versionselected", String.valueOf(repository.getSelectedVersionRepository() != null)); //$NON-NLS-1$ //$NON-NLS-2$
			repositoryNode.setAttribute("initialized", String.valueOf(repository.isInitialized())); //$NON-NLS-1$ //$NON-NLS-2$
			repositoryNode.setAttribute("initializationdate", String.valueOf(repository.getInitializationDate())); //$NON-NLS-1$ //$NON-NLS-2$
			repositoryNode.setAttribute("lastsynchronizationdate", String.valueOf(repository.getLastSyncDate())); //$NON-NLS-1$ //$NON-NLS-2$			
			final Element librariesNode = XMLTools.addElement(repositoryNode, "libraries");  //$NON-NLS-1$
			RepositoryLibraries extObjLibraries = null;
			RepositoryLibraries extSrcLibraries = null;
			// The object and source libraries are cloned before loadLibraries reloads the
			// repository. After the reload, the copies are merged so that only libraries absent
			// from the reloaded lists are written as extra entries.
			if (repository.getAllLibraries().count() > 0) {
				extObjLibraries = (RepositoryLibraries) repository.getObjectLibraries().clone();
				extSrcLibraries = (RepositoryLibraries) repository.getSourceLibraries().clone();
			}
			// The version repository is loaded and written under its own node before the main
			// library lists are filled in.
			repository.loadLibraries();
			if (repository.getSelectedVersionRepository() != null) {
				final Repository versionRepository = repository.getSelectedVersionRepository();
				versionRepository.loadLibraries();
				final Element versionNode = XMLTools.addElement(repositoryNode, "versionrepository"); //$NON-NLS-1$
				versionNode.setAttribute("identifier", String.valueOf(versionRepository.getIdentifier())); //$NON-NLS-1$ //$NON-NLS-2$  
				versionNode.setAttribute("name", String.valueOf(versionRepository.getName().trim())); //$NON-NLS-1$ //$NON-NLS-2$ 
				versionNode.setAttribute("description", String.valueOf(versionRepository.getDescription().trim())); //$NON-NLS-1$ //$NON-NLS-2$ 
				versionNode.setAttribute("aspname", String.valueOf(versionRepository.getAspName().trim())); //$NON-NLS-1$ //$NON-NLS-2$
				versionNode.setAttribute("version", String.valueOf(versionRepository.getLinkedVersion().trim())); //$NON-NLS-1$ //$NON-NLS-2$ 
				versionNode.setAttribute("initialized", String.valueOf(versionRepository.isInitialized())); //$NON-NLS-1$ //$NON-NLS-2$
				versionNode.setAttribute("initializationdate", String.valueOf(versionRepository.getInitializationDate())); //$NON-NLS-1$ //$NON-NLS-2$
				versionNode.setAttribute("lastsynchronizationdate", String.valueOf(versionRepository.getLastSyncDate())); //$NON-NLS-1$ //$NON-NLS-2$		
				final Element vlibrairessNode = XMLTools.addElement(versionNode, "libraries");  //$NON-NLS-1$
				libraryNode(vlibrairessNode, "objectlibraries", "objectlibrary", versionRepository.getObjectLibraries());     //$NON-NLS-1$//$NON-NLS-2$  //$NON-NLS-3$
				libraryNode(vlibrairessNode, "sourcelibraries", "sourcelibrary", versionRepository.getSourceLibraries());     //$NON-NLS-1$//$NON-NLS-2$  //$NON-NLS-3$
				libraryNode(vlibrairessNode, "executionlibraries", "executionlibrary", versionRepository.getExecutionLibraries());	 //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-3$
			}
			libraryNode(librariesNode, "objectlibraries", "objectlibrary", repository.getObjectLibraries());      //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			libraryNode(librariesNode, "sourcelibraries", "sourcelibrary", repository.getSourceLibraries());		//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			libraryNode(librariesNode, "executionlibraries", "executionlibrary", repository.getExecutionLibraries());	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (extObjLibraries != null) {
				mergeLibraries(repository.getObjectLibraries(), extObjLibraries);
				if (extObjLibraries.count() > 0) {
					// The four-argument overload passes -1, so the existing objectlibraries node
					// written just above is reused and the orders set by mergeLibraries are kept.
					addLibraryNode(librariesNode, "objectlibraries", "objectlibrary", extObjLibraries);     //$NON-NLS-1$//$NON-NLS-2$ //$NON-NLS-3$				
				}
			}
			if (extSrcLibraries != null) {
				mergeLibraries(repository.getSourceLibraries(), extSrcLibraries);
				if (extSrcLibraries.count() > 0) {
					addLibraryNode(librariesNode, "sourcelibraries", "sourcelibrary", extSrcLibraries);      //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			// The file is saved only if every step above succeeded; any exception is logged and
			// leaves the file unchanged.
			XMLUtility.rewriteXMLFile(document, filePath);
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * The order of the last entry of repositoryLibraries, or 0 when it is empty, seeds the new
	 * numbering. External libraries whose names already appear are dropped
	 * from externalLibraries in place, and the rest are appended with orders after that last one.
	 * For example, if the last order is 4 and two externals remain, they get orders 5 and 6.
	 */
	private static void mergeLibraries(final RepositoryLibraries repositoryLibraries, final RepositoryLibraries externalLibraries) {
		int maxOrder = repositoryLibraries.count() > 0 ? repositoryLibraries.get(repositoryLibraries.count() - 1).getOrder() : 0;
		for (int i = 0; i < externalLibraries.count(); i++) {
			final RepositoryLibrary externalLibrary = externalLibraries.get(i);
			final int index = repositoryLibraries.getLibraryByName(externalLibrary.getLibraryName());
			if (index > -1) {
				// already in the repository: drop it and recheck the same position
				externalLibraries.delete(i);
				i--;
			}
		}
		for (int i = 0; i < externalLibraries.count(); i++) {
			final RepositoryLibrary externalLibrary = externalLibraries.get(i);
			externalLibrary.setOrder(++maxOrder);
			repositoryLibraries.add(externalLibrary);
		}
	}

	/**
	 * Updates the test case details into XML
	 * 
	 * @param testCase
	 * @param filePath
	 * @param inputJSON - input json 
	 * @param outputJSON - output json
	 * @param compareJSON - Compare Json 
	 */
	public static void updateTestCaseDetails(final IUnitTestCase testCase, final String filePath, final String inputJSON, final String outputJSON, final String compareJSON,
			final String dbKeyFilePath) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element root = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(root, "testcase"); //$NON-NLS-1$
			testCaseNode.setAttribute("doNotExecute", String.valueOf(testCase.isSetForFailCase())); //$NON-NLS-1$
			testCaseNode.setAttribute("expectedAssertion", String.valueOf(testCase.getExpResultMode())); //$NON-NLS-1$
			// An empty dbKeyFilePath removes the attribute rather than writing an empty value.
			if (!"".equals(dbKeyFilePath)) { //$NON-NLS-1$
				testCaseNode.setAttribute("dbKeyPath", dbKeyFilePath); //$NON-NLS-1$
			} else if (testCaseNode.getAttribute("dbKeyPath") != null) { //$NON-NLS-1$
				testCaseNode.removeAttribute("dbKeyPath"); //$NON-NLS-1$
			}
			// A sync status of "S" is stored as "C". An empty status leaves any existing attribute
			// untouched.
			if ("S".equals(testCase.getSyncStatus())) { //$NON-NLS-1$
				testCaseNode.setAttribute("syncStatus", "C"); //$NON-NLS-1$ //$NON-NLS-2$
			} else if (!"".equals(testCase.getSyncStatus())) { //$NON-NLS-1$
				testCaseNode.setAttribute("syncStatus", testCase.getSyncStatus()); //$NON-NLS-1$
			}
			final Element resultNode = XMLTools.getElement(testCaseNode, "result"); //$NON-NLS-1$
			// Every update sets the result status to "B", whatever it was before.
			resultNode.setAttribute("status", "B"); //$NON-NLS-1$ //$NON-NLS-2$		
			final Element inputNode = XMLTools.getElement(resultNode, "input");		 //$NON-NLS-1$
			// Only a leading CDATA child is removed before the new JSON is appended, so each of
			// these nodes ends up holding one fresh CDATA section.
			removeCDataSection(inputNode);
			inputNode.appendChild(document.createCDATASection(inputJSON));
			final Element outputNode = XMLTools.getElement(resultNode, "output");		 //$NON-NLS-1$
			removeCDataSection(outputNode);
			outputNode.appendChild(document.createCDATASection(outputJSON));
			final Element compareNode = XMLTools.getElement(resultNode, "compare");		 //$NON-NLS-1$
			removeCDataSection(compareNode);
			compareNode.appendChild(document.createCDATASection(compareJSON));
			
			final Map<Integer, String> dbKeyMap = testCase.getDbKeys();
			// The keys node is rebuilt from scratch only when the model has keys. With an empty
			// map, any keys already in the file are left as they were.
			if (dbKeyMap.size() > 0) {
				Element dbKeyNode = XMLTools.getElement(testCaseNode, "keys"); //$NON-NLS-1$
				if (dbKeyNode != null) {
					testCaseNode.removeChild(dbKeyNode);
				}
				dbKeyNode = XMLTools.addElement(testCaseNode, "keys"); //$NON-NLS-1$
				for (final Map.Entry<Integer, String> entry : dbKeyMap.entrySet()) {
					final Element keyNode = XMLTools.addElement(dbKeyNode, "key");  //$NON-NLS-1$
					keyNode.setAttribute("id", String.valueOf(entry.getKey())); //$NON-NLS-1$ 
					keyNode.setTextContent(entry.getValue());
				}
			}
			
			XMLUtility.rewriteXMLFile(document, filePath);
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * Gives the Actual Value JSON from Actual Value XML file, parent index
	 * 
	 * @param filePath 
	 * @param parentIndex
	 * @return String Array of Extracted actual Value and Variable Value
	 */
	public static String[] getActualValueFromXML(final String filePath, final String parentIndex) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element root = XMLTools.getRoot(document);
			final Element variableNode = XMLTools.getElement(root, "variableValue");			 //$NON-NLS-1$
			String variableJson = ""; //$NON-NLS-1$
			if (variableNode != null) {
				variableJson = variableNode.getTextContent();
			}

			final Element actualNode = XMLTools.getElement(root, "actualValue_" + parentIndex);			 //$NON-NLS-1$
			final Element actualValueNode = XMLTools.getElement(actualNode, "actualValue");						 //$NON-NLS-1$

			return new String[] { variableJson, actualValueNode.getTextContent() };
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return new String[0];
	}
	
	/**
	 * Get the value from XML
	 * 
	 * @param filePath - XML file path
	 * @param nodeName
	 * @return
	 */
	public static String getValueFromXML(final String filePath, final String nodeName) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element root = XMLTools.getRoot(document);
			final Element valueNode = XMLTools.getElement(root, nodeName);
			return valueNode.getTextContent();
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return ""; //$NON-NLS-1$
	} 
	
	/**
	 * Gives the Code Coverage details from Actual Value XML file, parent index
	 * 
	 * @param filePath 
	 * @param parentIndex
	 * @return String - Code Coverage file path
	 */
	public static String getCodeCovFilePathFromXML(final String filePath, final String parentIndex) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element root = XMLTools.getRoot(document);
			final Element actualNode = XMLTools.getElement(root, "actualValue_" + parentIndex);			 //$NON-NLS-1$
			final Element codeCovNode = XMLTools.getElement(actualNode, "codeCovReportPath");						 //$NON-NLS-1$

			if (codeCovNode == null) {
				return null;
			} else {
				return codeCovNode.getTextContent(); 
			}
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return null;
	}
	
	/**
	 * Gives the Code Coverage files path list from actual value XML file
	 * 
	 * @param filePath   
	 * @return String List - List of Code Coverage file path
	 */
	public static List<String> getCodeCovFilePathListFromXML(final String filePath) {
		List<String> codeCovPathList = new ArrayList<String>();
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element testCaseNode = XMLTools.getRoot(document);
			final List<Node> elements = XMLTools.getChildNodes(testCaseNode);
			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
					final Element actualValueNode = (Element) elements.get(i);
					final Element codeCovNode = XMLTools.getElement(actualValueNode, "codeCovReportPath");	 //$NON-NLS-1$
					if (codeCovNode != null) {
						codeCovPathList.add(codeCovNode.getTextContent());
					}
				}
			}
			return codeCovPathList; 
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return codeCovPathList;
	}
	
	/**
	 * Updates the XML document
	 * 
	 * @param filePath
	 */
	public static boolean updateXMLDocument(final String filePath, final IXMLContentProvider provider) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element root = XMLTools.getRoot(document);
			provider.provide(document, root);
			XMLUtility.rewriteXMLFile(document, filePath);
			return true;
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}
	
	/**
	 * Always adds a new container element and writes the orders exactly as stored, without
	 * renumbering.
	 */
	public static void libraryNode(final Element root, final String elementName, final String type, final RepositoryLibraries libraries) {
		final Element libNode = XMLTools.addElement(root, elementName);
		for (int i = 0; i < libraries.count(); i++) {
			final RepositoryLibrary library = libraries.get(i);
			final Element objlib = XMLTools.addElement(libNode, type);
			objlib.setAttribute("order", String.valueOf(library.getOrder())); //$NON-NLS-1$
			objlib.setAttribute("name", library.getLibraryName()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Adds the library details into XML
	 * 
	 * @param root
	 * @param elementName
	 * @param type - library type
	 * @param libraries
	 */
	public static void addLibraryNode(final Element root, final String elementName, final String type, final RepositoryLibraries libraries) {
		addLibraryNode(root, elementName, type, libraries, -1);
	}
	
	/**
	 * Adds the library details into XML
	 * 
	 * @param root
	 * @param elementName
	 * @param type - library type
	 * @param libraries
	 * @param maxOrder - 0 to create a new node and renumber the libraries, otherwise the existing node is used
	 */
	public static void addLibraryNode(final Element root, final String elementName, final String type, final RepositoryLibraries libraries, int maxOrder) {
		final boolean addLibNode = (maxOrder == 0);
		Element libNode;
		if (addLibNode) {
			libNode = XMLTools.addElement(root, elementName);
		} else {
			libNode = XMLTools.getElement(root, elementName);
		}	
		for (int i = 0; i < libraries.count(); i++) {
			final RepositoryLibrary library = libraries.get(i);
			final Element objlib = XMLTools.addElement(libNode, type);
			if (addLibNode) {
				library.setOrder(++maxOrder);
			}
			objlib.setAttribute("order", String.valueOf(library.getOrder())); //$NON-NLS-1$
			objlib.setAttribute("name", library.getLibraryName()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Reads the library details into model
	 * 
	 * @param root
	 * @param elementName
	 * @param type
	 * @param libraries
	 */
	public static void loadLibraryNode(final Element root, String elementName, final String type, final RepositoryLibraries libraries) {
		final Element parentLibNode = XMLTools.getElement(root, elementName);
		final List<Node> elements = XMLTools.getChildNodes(parentLibNode);
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
				final Element libNode = (Element) elements.get(i);
				final int order = XMLUtility.getIntAttribute(libNode, "order");
				final String name = XMLUtility.getAttribute(libNode, "name");
				final RepositoryLibrary library = new RepositoryLibrary(order, type, name);
				libraries.add(library);
			}
		}
	}
	
	/**
	 * Checks whether test case is synchronized with repository or not
	 * 
	 * @param filePath
	 * @param testCase
	 * @return
	 */
	public static boolean isTestCaseSynchronized(final String filePath, final IUnitTestCase testCase) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(rootNode, "testcase");	 //$NON-NLS-1$
			if (testCaseNode.getAttributeNode("identifier") != null //$NON-NLS-1$
					|| testCaseNode.getAttributeNode("syncStatus") != null) { //$NON-NLS-1$
				testCase.setIdentifier(XMLUtility.getIntAttribute(testCaseNode, "identifier"));
				testCase.setSyncStatus(XMLUtility.getAttribute(testCaseNode, "syncStatus"));
				return true;
			} 
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}
	
	/**
	 * Returns -1 on any failure, without logging it.
	 */
	public static int getTestCaseIdentifier(String filePath) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(rootNode, "testcase");	 //$NON-NLS-1$
			return XMLUtility.getIntAttribute(testCaseNode, "identifier");
		} catch (final Exception err) {
			return -1;
		}
	}
	
	/**
	 * Adds the synchronization related attributes into XML
	 * 
	 * @param filePath
	 * @param testCase
	 */
	public static void addTestCaseSyncAttributes(final String filePath, final IUnitTestCase testCase) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(rootNode, "testcase");	 //$NON-NLS-1$
			testCaseNode.setAttribute("identifier", String.valueOf(testCase.getIdentifier()));	 //$NON-NLS-1$	//$NON-NLS-2$
			testCaseNode.setAttribute("syncStatus", testCase.getSyncStatus());	 //$NON-NLS-1$	 //$NON-NLS-2$
			final Element resultNode = XMLTools.getElement(testCaseNode, "result");	 //$NON-NLS-1$
			resultNode.setAttribute("identifier", String.valueOf(testCase.getBaseResult().getIdentifier()));	 //$NON-NLS-1$	//$NON-NLS-2$
			XMLUtility.rewriteXMLFile(document, filePath);
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}

	/**
	 * Reads the test case details from XML and updates the details into test case model 
	 * 
	 * @param filePath
	 * @param testCase
	 */
	public static void readTestCaseDetails(final String filePath, final IUnitTestCase testCase) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(rootNode, "testcase");	 //$NON-NLS-1$
			
			final Element objectNode = XMLTools.getElement(testCaseNode, "object");	 //$NON-NLS-1$
			final String objectName = objectNode.getAttribute("name");	 //$NON-NLS-1$ 
			final String objectLibrary =  objectNode.getAttribute("library");	 //$NON-NLS-1$ 
			final String objectType =  objectNode.getAttribute("type");	 //$NON-NLS-1$ 			
						
			testCase.getParentObject().setName(objectName);
			testCase.getParentObject().setObjectLibrary(objectLibrary);
			testCase.getParentObject().setObjectType(objectType);
			
			final Element procedureNode = XMLTools.getElement(testCaseNode, "procedure");		//$NON-NLS-1$
			final String prcName = procedureNode.getAttribute("name");		//$NON-NLS-1$
			testCase.getParentProcedure().setName(prcName);
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Add the external libraries into test plan XML file
	 * 
	 * @param filePath
	 * @param repository
	 * @return
	 */
	public static boolean addExternalLibraries(final String filePath, final Repository repository) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			Element librariesNode = XMLTools.getElement(rootNode, "libraries"); //$NON-NLS-1$ 
			if (librariesNode != null) {
				rootNode.removeChild(librariesNode);
			} 
			librariesNode  = XMLTools.addElement(rootNode, "libraries");	 //$NON-NLS-1$
			addLibraryNode(librariesNode, "objectlibraries", "objectlibrary", repository.getObjectLibraries(), 0); //$NON-NLS-1$ 
			addLibraryNode(librariesNode, "sourcelibraries", "sourcelibrary", repository.getSourceLibraries(), 0);  //$NON-NLS-1$
			XMLUtility.rewriteXMLFile(document, filePath);
			return true;
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}
	
	
	/**
	 * Loaded libraries are appended to the repository's current lists. The file is rewritten only
	 * when delLibNode asks for the node to be removed.
	 */
	public static void readExternalLibraries(final String filePath, final Repository repository, final boolean delLibNode) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element librariesNode = XMLTools.getElement(rootNode, "libraries"); //$NON-NLS-1$ 
			if (librariesNode != null) {
				loadLibraryNode(librariesNode, "objectlibraries", "O", repository.getObjectLibraries());     //$NON-NLS-1$ //$NON-NLS-2$
				loadLibraryNode(librariesNode, "sourcelibraries", "S", repository.getSourceLibraries());		//$NON-NLS-1$ //$NON-NLS-2$
				if (delLibNode) {
					rootNode.removeChild(librariesNode);
					XMLUtility.rewriteXMLFile(document, filePath);
				}
			} 
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Checks whether external libraries added or not to XML
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean isExtLibAdded(final String filePath) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element librariesNode = XMLTools.getElement(rootNode, "libraries"); //$NON-NLS-1$ 
			if (librariesNode != null) {
				return true;
			}
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return false;
	}
	
	/**
	 * Removes the library node from XML
	 * 
	 * @param filePath
	 */
	public static void removeExtLibNode(final String filePath) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element librariesNode = XMLTools.getElement(rootNode, "libraries"); //$NON-NLS-1$
			if (librariesNode != null) {
				rootNode.removeChild(librariesNode);
				XMLUtility.rewriteXMLFile(document, filePath);
			}
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Reads the code coverage path from project configuration file
	 * 
	 * @param filePath
	 * @return
	 */
	public static String readCodeCovPath(final String filePath) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element codeCovPathNode = XMLTools.getElement(rootNode, "codecoveragepath");  //$NON-NLS-1$
			if (codeCovPathNode == null) {
				return ""; //$NON-NLS-1$
			}
			return codeCovPathNode.getTextContent();
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return "";  //$NON-NLS-1$
	}
	
	/**
	 * Updates the project configuration file with user name and code coverage path
	 * 
	 * @param filePath
	 * @param configModel
	 */
	public static void updateProjectConfigXml(final String filePath, final DatabaseConfigModel configModel) {
		// The file is rewritten only if the user name or the code coverage path changed something.
		Element rootNode;
		boolean rewrite = false;
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			rootNode = XMLTools.getRoot(document);
			final String userName = configModel.getUserName();
			final String password = configModel.getPassword();
			// The user name is stored only when it is non-empty and a password is present. The
			// password node is always blanked rather than filled, and neither node is created if
			// missing.
			if (userName != null && !"".equals(userName) && password != null) { //$NON-NLS-1$
				final Element userNameNode = XMLTools.getElement(rootNode, "username"); //$NON-NLS-1$
				if (userNameNode != null) {																			
					userNameNode.setTextContent(userName);
				}
				final Element pwdNode = XMLTools.getElement(rootNode, "password");  //$NON-NLS-1$
				if (pwdNode != null) {
					pwdNode.setTextContent(""); //$NON-NLS-1$
				}
				rewrite = true;
			}
			String codeCovPath = configModel.getCodeCovPath();
			// A trailing slash is appended when absent, e.g. "reports/cov" is stored as
			// "reports/cov/". Unlike the user name, this node is created when missing.
			if (codeCovPath != null && !"".equals(codeCovPath)) { //$NON-NLS-1$
				if (!codeCovPath.endsWith("/")) { //$NON-NLS-1$
					codeCovPath += "/";  //$NON-NLS-1$
				}
				Element codeCovPathNode = XMLTools.getElement(rootNode, "codecoveragepath");  //$NON-NLS-1$
				if (codeCovPathNode != null) {
					codeCovPathNode.setTextContent(codeCovPath);
				} else {
					codeCovPathNode = XMLTools.addElement(rootNode, "codecoveragepath");  //$NON-NLS-1$
					codeCovPathNode.setTextContent(codeCovPath);
				}
				rewrite = true;
			}
			if (rewrite) {
				XMLUtility.rewriteXMLFile(document, filePath);
			}
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * Updates the variables and variable values into testplan
	 * 
	 * @param filePath
	 * @param testCase
	 */
	public static void updateVariables(final String filePath, final IUnitTestCase testCase) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(rootNode, "testcase");	 //$NON-NLS-1$
			Element variablesNode = XMLTools.getElement(testCaseNode, "variables");	 //$NON-NLS-1$
			XMLUtility.removeAllChildNodes(variablesNode);
			Element mockVariablesNode = XMLTools.getElement(testCaseNode, "mockVariables");	 //$NON-NLS-1$
			XMLUtility.removeAllChildNodes(mockVariablesNode);
			final IUnitVariables variables = testCase.getVariables();
			// Both variable containers are already emptied, so with no variables the file is saved
			// with empty containers and variableValues is left as it was.
			if (variables.count() <= 0) {
				XMLUtility.rewriteXMLFile(document, filePath);
				return;
			}
			boolean isMockVarExists = false;
			for (int i = 0; i < variables.count(); i++) {
				final IUnitVariable variable = variables.get(i);
				// Compile and delete commands are written once, with the first mock variable.
				// That same case is what sets isMockVarExists for the JSON builder.
				if (variable.isMockVariable()) {
					if (!isMockVarExists) {
						isMockVarExists = true;
						addVariableCommands(document, mockVariablesNode, variables);
					}
					addVariableNode(mockVariablesNode, variable);
				} else {
 					addVariableNode(variablesNode, variable);
				}
			}
			final IUnitJSONParser jsonParser = new IUnitJSONParser(new BasicConnectorLogger());
			final String varValueJson = jsonParser.createVariableValuesJSON(testCase.getVariables(), isMockVarExists);
			Element variableValueNode = XMLTools.getElement(testCaseNode, "variableValues");  //$NON-NLS-1$
			if (variableValueNode != null) {
				removeCDataSection(variableValueNode);
				variableValueNode.appendChild(document.createCDATASection(varValueJson));
			} else {
				variableValueNode = XMLTools.addElement(testCaseNode, "variableValues");  //$NON-NLS-1$
				variableValueNode.appendChild(document.createCDATASection(varValueJson));
			}
			XMLUtility.rewriteXMLFile(document, filePath);
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
	}
	
	/**
	 * The type, action and value attributes are written only when they are non-empty, so an empty
	 * string never appears in those attributes.
	 */
	private static void addVariableNode(final Element variablesNode, final IUnitVariable variable) {
		final Element variableNode = XMLTools.addElement(variablesNode, "variable");					 //$NON-NLS-1$
		variableNode.setAttribute("name", variable.getName()); //$NON-NLS-1$
		variableNode.setAttribute("label", variable.getLabelName()); //$NON-NLS-1$
		variableNode.setAttribute("datatype", variable.getDataType()); //$NON-NLS-1$
		variableNode.setAttribute("varlength", String.valueOf(variable.getVarLength())); //$NON-NLS-1$
		variableNode.setAttribute("decimal", String.valueOf(variable.getDecimalNumber())); //$NON-NLS-1$
		variableNode.setAttribute("viewtype", String.valueOf(variable.getViewType())); //$NON-NLS-1$
		variableNode.setAttribute("stmtnumber", String.valueOf(variable.getStmtNumber())); //$NON-NLS-1$
		if (!"".equals(variable.getVariableType())) { //$NON-NLS-1$
			variableNode.setAttribute("type", variable.getVariableType()); //$NON-NLS-1$
		}
		if (!"".equals(variable.getVariableDupAction())) { //$NON-NLS-1$
			variableNode.setAttribute("action", variable.getVariableDupAction()); //$NON-NLS-1$
		}
		if (!"".equals(variable.getVariableValue())) { //$NON-NLS-1$
			variableNode.setAttribute("value",	variable.getVariableValue());//$NON-NLS-1$
		}
	}
	
	/**
	 * Adds new compileCommands and deleteCommands containers on every call, each holding one CDATA
	 * command per entry.
	 */
	private static void addVariableCommands(final Document document, final Element mockVariablesNode, final IUnitVariables variables) {
		final Element commandsNode = XMLTools.addElement(mockVariablesNode, "compileCommands");					 //$NON-NLS-1$
		for (int j = 1; j <= variables.getCompileCommands().size(); j++) {
			final Element commandNode = XMLTools.addElement(commandsNode, "command");
			removeCDataSection(commandNode);
			commandNode.appendChild(document.createCDATASection(variables.getCompileCommands().get(j)));
		} 
		final Element delCommandsNode = XMLTools.addElement(mockVariablesNode, "deleteCommands");					 //$NON-NLS-1$
		for (int k = 1; k <= variables.getDeleteCommands().size(); k++) {
			final Element commandNode = XMLTools.addElement(delCommandsNode, "delcommand"); //$NON-NLS-1$
			removeCDataSection(commandNode);
			commandNode.appendChild(document.createCDATASection(variables.getDeleteCommands().get(k)));
		}
	}
	
	/**
	 * Checks whether variables are added or not into test case XML file
	 * 
	 * @param filePath
	 * @returns true if variables are added to test plan else false
	 */
	public static boolean isVariableAdded(final String filePath) {
		// Any child node counts, text nodes included, so whitespace alone makes this true.
		boolean variableAdded = false;
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(rootNode, "testcase");	 //$NON-NLS-1$
			final Element variablesNode = XMLTools.getElement(testCaseNode, "variables");	 //$NON-NLS-1$
			if (variablesNode != null) {
				variableAdded = variablesNode.getChildNodes().getLength() > 0;
			}
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return variableAdded;
	}
	
	/**
	 * Removes the input, output and database key details for fail test cases
	 * 
	 * @param filePath
	 */
	public static void removeFields(final String filePath) {
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element testCaseNode = XMLTools.getElement(rootNode, "testcase");	 //$NON-NLS-1$
			if (testCaseNode.getAttributeNode("dbKeyPath") != null) {//$NON-NLS-1$
				testCaseNode.removeAttribute("dbKeyPath");//$NON-NLS-1$
			}
			final Element resultNode = XMLTools.getElement(testCaseNode, "result");	 //$NON-NLS-1$
			final Element inputNode = XMLTools.getElement(resultNode, "input");	 //$NON-NLS-1$
			inputNode.setTextContent("");
			final Element outputNode = XMLTools.getElement(resultNode, "output");	 //$NON-NLS-1$
			outputNode.setTextContent("");
			final Element dbKeyNode = XMLTools.getElement(testCaseNode, "keys"); //$NON-NLS-1$
			if (dbKeyNode != null) {
				testCaseNode.removeChild(dbKeyNode); 	
			}
			XMLUtility.rewriteXMLFile(document, filePath);
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		
	}
	
	/**
	 * Gets the Key index
	 * 
	 * @param filePath - XML File Path
	 * @param paramIndex - Parameter Index
	 * @return
	 */
	public static int getKeyIndex(final String filePath, final int paramIndex) {
		int id = 0;
		try {
			final Document document = XMLTools.loadXMLFromFile(new File(filePath));
			final Element rootNode = XMLTools.getRoot(document);
			final Element paramIndexNode = XMLTools.getElement(rootNode, "paramIndex_" + paramIndex);
			if (paramIndexNode != null) {
				for (final Element keyNode : XMLTools.getElements(paramIndexNode, "key")) {
					if (id <= XMLUtility.getIntAttribute(keyNode, "id")) {
						id = XMLUtility.getIntAttribute(keyNode, "id");
					}
				}
				return id;
			} 
		} catch (final Exception err) {
			MessageManager.addException(err);
		}
		return id;
	}
	
	/**
	 * Removes at most one node, and only when the first child is a CDATA section. Other children
	 * and later CDATA sections stay in place.
	 */
	public static void removeCDataSection(final Element node) {
		if (node.getFirstChild() != null && node.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) {
			node.removeChild(node.getFirstChild());
		}
	}
}
