package iunit.utilities.xml;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.ae.core.utils.IXMLContentProvider;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.connectors.logger.BasicConnectorLogger;
import com.valmera.iunit.base.core.model.Repository;
import com.valmera.iunit.base.core.model.RepositoryLibraries;
import com.valmera.iunit.base.core.model.RepositoryLibrary;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.utils.MappingTestCaseValues;
import com.valmera.iunit.base.core.xml.manager.mock.MockDependencyXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseParameterKeyXMLContentParser;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseXMLContentParser;

import iunit.utilities.xml.managers.DatabaseConfigLibrariesParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The Class XMLUtils contains utility methods for creating model classes from
 * XML
 */
public class XMLUtils {

	/**
	 * Gets the test data.
	 *
	 * @param filePrefix the file prefix
	 * @return the test data
	 */
	public static Collection<String[]> getTestData(String filePrefix) {
		List<String[]> records = new ArrayList<String[]>();
		String[] fields = null;
		boolean fileExists;

		try {

			System.out.println(ResourceUtils.getPropertyValue("testcase.execution.read.xml")); //$NON-NLS-1$ 

			// Skips "resources" (9 characters) plus the following separator, e.g.
			// "src/resources/math/add" gives "math/add". If "resources" is absent, indexOf returns
			// -1 and the substring starts at index 9.
			String testCasePath = filePrefix.substring(filePrefix.indexOf("resources") + 10); //$NON-NLS-1$
			// The test case file is looked up under testcases, relative to the working directory.
			String testCaseFile = "testcases" + File.separator + testCasePath + ".xml";
			
			File file = new File(testCaseFile);
			Document document = loadXMLFromFile(new File(file.getAbsolutePath()));
			Element rootNode = XMLTools.getRoot(document);
			Element testCaseNode = XMLTools.getElement(rootNode, "testcase");

			boolean isVariableAdded = false;

			Element variablesNode = XMLTools.getElement(testCaseNode, "variables");
			Element mockVariablesNode = XMLTools.getElement(testCaseNode, "mockVariables");
			if (variablesNode != null) {
				// getChildNodes also counts whitespace text nodes, so an element holding only line
				// breaks still marks variables as added.
				isVariableAdded = variablesNode.getChildNodes().getLength() > 0;
			}
			// mockVariables is checked only when variables gave no children.
			if (!isVariableAdded && mockVariablesNode != null) {
				isVariableAdded = mockVariablesNode.getChildNodes().getLength() > 0;
			}

			String variableValue = ""; //$NON-NLS-1$
			Element variableValueNode = XMLTools.getElement(testCaseNode, "variableValues");

			if (isVariableAdded && variableValueNode != null) {
				variableValue = variableValueNode.getTextContent();
			}

			String inputFilePath = filePrefix + "_input.xml"; //$NON-NLS-1$
			String expectedFilePath = filePrefix + "_expected.xml"; //$NON-NLS-1$

			File inputFile = new File((new File(inputFilePath)).getAbsolutePath());
			File expectedFile = new File((new File(expectedFilePath)).getAbsolutePath());

			// Both files are needed; with either one missing, no input rows are built and the
			// fallback below applies.
			fileExists = inputFile.exists() && expectedFile.exists();

			if (fileExists) {

				Document inputDoc = loadXMLFromFile(new File(inputFilePath));
				Document expectedDoc = loadXMLFromFile(new File(expectedFilePath));

				List<String> inputList = new ArrayList<String>();
				Element root = XMLTools.getRoot(inputDoc);
				List<Node> elements = XMLTools.getChildNodes(root);
				for (int i = 0; i < elements.size(); i++) {
					if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
						Element inputNode = (Element) elements.get(i);
						inputList.add(inputNode.getTextContent());
					}
				}

				// paramIndex counts only element children, so it matches the position in
				// expectedList and the paramIndex_n entries of the key file.
				int paramIndex = 0;
				List<String> expectedList = new ArrayList<String>();
				root = XMLTools.getRoot(expectedDoc);
				elements = XMLTools.getChildNodes(root);

				Map<Integer, Map<Integer, String>> expectedKeyMap = loadDatabaseKeys(filePrefix);

				for (int i = 0; i < elements.size(); i++) {
					if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
						Element expectedNode = (Element) elements.get(i);
						// Keys are substituted only when the key file exists; otherwise
						// placeholders stay as written.
						if (expectedNode.getTextContent().contains("DB_Record_Key_") && expectedKeyMap != null) { //$NON-NLS-1$ 
							expectedList.add(
									replaceKeyWithValue(expectedNode.getTextContent(), expectedKeyMap.get(paramIndex)));
						} else {
							expectedList.add(expectedNode.getTextContent());
						}
						paramIndex++;
					}
				}

				for (int i = 0; i < inputList.size(); i++) {

					String inputValue = inputList.get(i);
					// The record count follows the input elements; a missing expected entry
					// becomes null and extra expected entries are dropped.
					String expectedValue = (i < expectedList.size()) ? expectedList.get(i) : null;

					if (isVariableAdded) {
						// Records hold three fields when variables exist and two otherwise, so
						// consumers must match this length.
						fields = new String[] { inputValue, expectedValue, variableValue };
						records.add(fields);
					} else {
						fields = new String[] { inputValue, expectedValue };
						records.add(fields);
					}
				}
			}

			if (!fileExists) {
				if (isVariableAdded) {
					// With no data files but with variables, a single record of empty input and
					// expected still carries the variable values.
					fields = new String[] { "", "", variableValue }; //$NON-NLS-1$
					records.add(fields);
				} else {
					System.err.println(ResourceUtils.getPropertyValue("testcase.execution.data.not.available")); //$NON-NLS-1$ 
				}
			}
		} catch (Exception err) {

			System.err.println(ResourceUtils.getPropertyValue("testcase.execution.error")); //$NON-NLS-1$           
			// Any exception above, including a missing test case file, ends the JVM with status 1,
			// so no partial list is returned.
			System.exit(1);
		}

		return records;

	}

	/**
	 * Gets the test case model from XML.
	 *
	 * @param xmlFilename the xml filename
	 * @param repository  the repository
	 */
	public static void getTestCaseModelFromXML(String xmlFilename, Repository repository) {
		try {
			TestCaseXMLContentParser parser = new TestCaseXMLContentParser(repository, false);
			loadXmlDocument(xmlFilename, parser);

			// Only the first "testcases" in the path is replaced, e.g. "testcases/a/b.xml" becomes
			// "mockTestCases/a/b.xml". The mock parser runs second because it reads the test case
			// set by the first parser.
			String mockFilePath = xmlFilename.replaceFirst("testcases", "mockTestCases");
			File mockFile = new File((new File(mockFilePath)).getAbsolutePath());
			if (mockFile.exists()) {
				MockDependencyXMLContentParser mockParser = new MockDependencyXMLContentParser(
						repository.getTestCase());
				loadXmlDocument(mockFilePath, mockParser);
			}

			// Reset the variable JSON
			repository.getTestCase().getVariables().setVariableJson(""); //$NON-NLS-1$

		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Gets the test case database keys from XML.
	 *
	 * @param xmlFilename the xml filename
	 * @return the keys per parameter index, or null if the file does not exist
	 */
	public static Map<Integer, Map<Integer, String>> getTestCaseKeysFromXML(String xmlFilename) {

		// Stays null when the key file is missing, so callers can tell "no key file" apart from
		// "no keys".
		Map<Integer, Map<Integer, String>> expectedKeyMap = null;

		try {
			File file = new File(xmlFilename);
			File dbFile = new File(file.getAbsolutePath());
			if (dbFile.exists()) {
				expectedKeyMap = new HashMap<Integer, Map<Integer, String>>();
				TestCaseParameterKeyXMLContentParser parser = new TestCaseParameterKeyXMLContentParser(
						expectedKeyMap);
				loadXmlDocument(file.getAbsolutePath(), parser);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return expectedKeyMap;
	}
	
	/**
	 * Gets the database keys of one parameter index from XML.
	 *
	 * @param xmlFilename the xml filename
	 * @param paramIndex  the parameter index
	 * @return the keys by id, or null if the file does not exist or cannot be read
	 */
	public static Map<Integer, String> getTestCaseKeysFromXML(String xmlFilename, int paramIndex) {

		try {
			File file = new File(xmlFilename);
			File dbFile = new File(file.getAbsolutePath());
			if (dbFile.exists()) {
				Document dbKeyDoc = loadXMLFromFile(new File(xmlFilename));
				Element root = XMLTools.getRoot(dbKeyDoc);
				// Keys for index n sit under an element named paramIndex_n, e.g. paramIndex_0.
				Element paramIndexNode = XMLTools.getElement(root, "paramIndex_" + paramIndex);
				HashMap<Integer, String> dbKeyMap = new HashMap<Integer, String>();
				for (Element keyNode : XMLTools.getElements(paramIndexNode, "key")) {
					int id = getIntAttributeValue(keyNode, "id");
					String value = keyNode.getTextContent();
					dbKeyMap.put(id, value);
				}

				return dbKeyMap;
			}
		} catch (Exception e) {
			// Any read or parse failure yields null, the same as a missing file.
			return null;
		}
		return null;
	}

	/**
	 * Gets the libraries from XML.
	 *
	 * @param repository the repository
	 */
	public static void getLibrariesFromXML(Repository repository) {
		try {
			DatabaseConfigLibrariesParser parser = new DatabaseConfigLibrariesParser(repository);
			// Resolved against the working directory, as are the other relative paths here.
			loadXmlDocument("config/database_config.xml", parser);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the external libraries.
	 *
	 * @param repository the repository
	 */
	public static void getExternalLibraries(Repository repository) {

		try {
			Document document = loadXMLFromFile(new File("config/database_config.xml"));
			Element rootNode = XMLTools.getRoot(document);
			Element librariesNode = XMLTools.getElement(rootNode, "libraries");

			if (librariesNode != null) {
				// Object libraries get type "O" and source libraries type "S".
				loadLibraryNode(librariesNode, "objectlibraries", "O", repository.getObjectLibraries());
				loadLibraryNode(librariesNode, "sourcelibraries", "S", repository.getSourceLibraries());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

	}

	/**
	 * Load library node.
	 *
	 * @param root        the root
	 * @param elementName the element name
	 * @param type        the type
	 * @param libraries   the repository libraries
	 */
	public static void loadLibraryNode(Element root, String elementName, String type,
			RepositoryLibraries libraries) {

		Element parentLibNode = XMLTools.getElement(root, elementName);
		List<Node> elements = XMLTools.getChildNodes(parentLibNode);
		for (int i = 0; i < elements.size(); i++) {
			if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
				Element libNode = (Element) elements.get(i);
				// A library without an order attribute gets order -1.
				int order = getIntAttributeValue(libNode, "order");
				String name = getAttributeValue(libNode, "name");
				RepositoryLibrary library = new RepositoryLibrary(order, type, name);
				libraries.add(library);
			}
		}
		return;
	}

	// Replace DB Key by using keymap
	/**
	 * Replace key with value.
	 *
	 * @param inValue  the in value
	 * @param dbKeyMap the db key map
	 * @return the string
	 */
	private static String replaceKeyWithValue(String inValue, Map<Integer, String> dbKeyMap) {
		String changedValue = inValue;

		List<MappingTestCaseValues> jsonValues = new IUnitJSONParser(new BasicConnectorLogger()).readJSON(inValue, false);

		if (jsonValues != null && dbKeyMap != null) {

			for (MappingTestCaseValues entry : jsonValues) {
				String jsonValue = entry.getValue();

				if (jsonValue.startsWith("DB_Record_Key_")) {
					// "DB_Record_Key_" is 14 characters, so the rest is the numeric id, e.g.
					// "DB_Record_Key_3" gives 3; a non-numeric suffix throws
					// NumberFormatException.
					int id = Integer.valueOf(jsonValue.substring(14));
					String base64Value = dbKeyMap.get(id);

					// Every occurrence not followed by a further digit is swapped in the whole
					// text, not only inside this JSON value; an id absent from dbKeyMap leaves
					// the placeholder as written.
					if (base64Value != null) {
						changedValue = changedValue.replaceAll(Pattern.quote(jsonValue) + "(?!\\d)",
								Matcher.quoteReplacement(base64Value));
					}
				}
			}

			return changedValue;

		} else {
			return changedValue;
		}
	}

	// load Database keys
	/**
	 * Load database keys.
	 *
	 * @param filePrefix the file prefix
	 * @return the map
	 */
	private static Map<Integer, Map<Integer, String>> loadDatabaseKeys(String filePrefix) {

		// Maps the prefix to its key file, e.g. "src/resources/math/add" becomes
		// "src/db_records/math/add_Key.xml". The key file is optional.
		String filePath = filePrefix.replaceFirst("resources/", "db_records/") + "_Key.xml";

		Map<Integer, Map<Integer, String>> expectedKeyMap = getTestCaseKeysFromXML(filePath);

		return expectedKeyMap;

	}

	/**
	 * Loads the expected xml results into hashmap.
	 *
	 * @param filePath the file path
	 */
	public static Map<Integer, String> loadExpectedResults(String filePath) {

		try {

			int paramIndex = 0;
			Map<Integer, String> expectedList = new HashMap<Integer, String>();
			Document document = loadXMLFromFile(new File(filePath));
			Element root = XMLTools.getRoot(document);
			List<Node> elements = XMLTools.getChildNodes(root);

			for (int i = 0; i < elements.size(); i++) {
				if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
					Element expectedNode = (Element) elements.get(i);

					// Keys run from 0 in document order over element children only; any failure
					// returns null.
					expectedList.put(paramIndex++, expectedNode.getTextContent());
				}

			}

			return expectedList;
			
		} catch (Exception err) {

			return null;
		}

	}

	/**
	 * Creates the xml document.
	 *
	 * @param filePath the file path
	 * @param content  the content
	 */
	public static void createXmlDocument(String filePath, IXMLContentProvider content) {
		try {

			Document document = getDocumentBuilderFactory().newDocumentBuilder().newDocument();

			Element rootNode = document.createElement(content.getRootName());
			content.provide(document, rootNode);
			// The root is attached only after the provider has filled it.
			document.appendChild(rootNode);

			XMLTools.writeXMLDocumentToFile(document, new File(filePath), content.getEncoding());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gets the int attribute value.
	 *
	 * @param node          the node
	 * @param attributeName the attribute name
	 * @return the int attribute value
	 */
	public static int getIntAttributeValue(Element node, String attributeName) {
		String atrValue = getAttributeValue(node, attributeName);

		// A missing or blank attribute gives -1; any other value must parse as an int or
		// NumberFormatException is thrown.
		if ("".equals(atrValue)) {
			return -1;
		} else {
			return Integer.valueOf(getAttributeValue(node, attributeName));
		}
	}

	/**
	 * Gets the attribute value.
	 *
	 * @param e    the e
	 * @param name the name
	 * @return the attribute value
	 */
	public static String getAttributeValue(Element e, String name) {
		String attributeValue = e.getAttribute(name);
		if (attributeValue != null) {
			// Trimming lets values like " 3 " parse as numbers.
			return attributeValue.trim();
		}
		return "";
	}

	/**
	 * Load the XML file
	 *
	 * @param file
	 * @return the DOM of the XML file
	 * @throws FileNotFoundException
	 */
	public static Document loadXMLFromFile(File file) throws FileNotFoundException {
		File xmlFile = new File(file.getAbsolutePath());
		// The parser receives bytes, so the encoding in the XML declaration is applied.
		FileInputStream stream = new FileInputStream(xmlFile);
		try (stream) {
			return getDocumentBuilderFactory().newDocumentBuilder().parse(stream);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Load the XML document from a reader.
	 *
	 * @param reader
	 * @return the DOM Base
	 */
	public static Document loadXMLFromReader(Reader reader) {
		Document document = null;
		// The BufferedReader exists only so try-with-resources closes the wrapped reader; the
		// parser reads the original reader directly.
		try (BufferedReader bufferedReader = new BufferedReader(reader);) {
			DocumentBuilder builder = getDocumentBuilderFactory().newDocumentBuilder();
			InputSource is = new InputSource(reader);
			document = builder.parse(is);
		} catch (Exception e) {
			e.printStackTrace();
			document = null;
		}
		return document;
	}

	/**
	 * Gets the new document builder factory parameterized to avoid XXE
	 * vulnerabilities.
	 *
	 * @return a new instance of {@link DocumentBuilderFactory}.
	 */
	private static DocumentBuilderFactory getDocumentBuilderFactory() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// If the parser rejects a feature, the remaining setFeature calls are skipped and the
			// factory is returned with only the settings made so far.
			factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		factory.setXIncludeAware(false);
		factory.setExpandEntityReferences(false);
		return factory;
	}

	/**
	 * Load the XML document and parse it with the specified parser.
	 *
	 * @param xmlFilename the xml pathname
	 * @param parser      the XML content parser
	 * @return the result of the parser.
	 * @throws FileNotFoundException if the XML file wasn't found.
	 */
	static boolean loadXmlDocument(String xmlFilename, IXMLContentParser parser) throws FileNotFoundException {
		File f = new File(xmlFilename);
		Document document = loadXMLFromFile(f);
		Element rootNode = XMLTools.getRoot(document);
		// The parser's return value is passed back unchanged.
		return parser.parse(rootNode);
	}

}
