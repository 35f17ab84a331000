package com.valmera.iunit.junit.xml;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.connectors.logger.BasicConnectorLogger;
import com.valmera.iunit.base.core.utils.IUnitJSONParser;
import com.valmera.iunit.base.core.utils.MappingTestCaseValues;
import com.valmera.iunit.base.core.xml.manager.testcases.TestCaseParameterKeyXMLContentParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * It parses the xml file, which has testcase arguments or the data required to run testcase.
 * every testcase has input, expected and compare xml files, plus an optional trace xml file.
 *
 */
public class IUnitXMLParser {

    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger(IUnitXMLParser.class.getName());

    /**
     * Function to read input(required inputs to run testcase), expected(inputs required to compare the actual output of
     * the testcase), compare and trace values of a testcase
     * 
     * @param filePrefix name of the testcase
     * @return records inputs to run the testcase as string []
     */
    public static Collection<String[]> getParameters(String filePrefix) {

        List<String[]> records = new ArrayList<>();
        try {
            String inputFilePath;
            String expectedFilePath;
            String compareFilePath;
            String traceFilePath;
            System.out.println(ResourceUtils.getPropertyValue("testcase.execution.read.xml"));
            // Adding 10 skips "resources" (9 chars) plus one separator, e.g. "src/resources/a/TC1"
            // gives "a/TC1". If "resources" is absent, indexOf is -1, so the substring starts at
            // index 9.
            String testCasePath = filePrefix.substring(filePrefix.indexOf("resources") + 10);

            String testCaseFile = "testcases" + File.separator + testCasePath + ".xml";
            File testCaseXmlFile = new File(testCaseFile);
            // Set when trace entries carry variables
            boolean isVariableAdded = false;

            // Every file name derives from the prefix, e.g. "x/TC1" gives "x/TC1_input.xml",
            // "x/TC1_expected.xml", "x/TC1_compare.xml" and "x/TC1_trace.xml".
            inputFilePath = filePrefix + "_input.xml";
            expectedFilePath = filePrefix + "_expected.xml";
            compareFilePath = filePrefix + "_compare.xml";
            traceFilePath = filePrefix + "_trace.xml";

            File inputFile = new File(new File(inputFilePath).getAbsolutePath());
            File expectedFile = new File(new File(expectedFilePath).getAbsolutePath());
            File compareFile = new File(new File(compareFilePath).getAbsolutePath());
            File traceFile = new File(new File(traceFilePath).getAbsolutePath());
            // Only input, expected and compare are required. The trace file stays optional.
            boolean fileExists = inputFile.exists() && expectedFile.exists() && compareFile.exists();

            if (fileExists) {

                Document inputDoc = loadXMLFromFile(new File(inputFilePath));
                Document expectedDoc = loadXMLFromFile(new File(expectedFilePath));
                Document compareDoc = loadXMLFromFile(new File(compareFilePath));

                // Get inputs
                List<String> inputList = new ArrayList<>();
                Element root = XMLTools.getRoot(inputDoc);
                // Child nodes include whitespace text. Only element children count, so a value's
                // position is its order among elements.
                List<Node> elements = XMLTools.getChildNodes(root);
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
                        Element inputNode = (Element) elements.get(i);
                        inputList.add(inputNode.getTextContent());
                    }
                }

                // Get expected values
                int paramIndex = 0;
                List<String> expectedList = new ArrayList<>();
                root = XMLTools.getRoot(expectedDoc);
                elements = XMLTools.getChildNodes(root);

                // Load DB record keys
                Map<Integer, Map<Integer, String>> expectedKeyMap = loadDatabaseKeys(filePrefix);
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
                        Element expectedNode = (Element) elements.get(i);

                        // Replace DB key with actual value before comparison
                        if (expectedNode.getTextContent().contains("DB_Record_Key_") && expectedKeyMap != null) {
                            expectedList.add(replaceKeyWithValue(expectedNode.getTextContent(),
                                    expectedKeyMap.get(paramIndex)));
                        } else {
                            expectedList.add(expectedNode.getTextContent());
                        }
                        paramIndex++;
                    }
                }

                // Get comparison values
                List<String> compList = new ArrayList<>();
                root = XMLTools.getRoot(compareDoc);
                elements = XMLTools.getChildNodes(root);
                for (int i = 0; i < elements.size(); i++) {
                    if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
                        Element compNode = (Element) elements.get(i);
                        compList.add(compNode.getTextContent());
                    }
                }

                List<String> traceList = new ArrayList<>();
                if (traceFile.exists()) {
                    Document traceDoc = loadXMLFromFile(new File(traceFilePath));
                    root = XMLTools.getRoot(traceDoc);
                    elements = XMLTools.getChildNodes(root);
                    for (int i = 0; i < elements.size(); i++) {
                        if (elements.get(i).getNodeType() == Node.ELEMENT_NODE) {
                            Element traceNode = (Element) elements.get(i);

                            // Compile and delete command entries never yield a trace value, so
                            // they do not shift the per-record trace indexes.
                            if (!traceNode.getNodeName().equals("compileCommands")
                                    && !traceNode.getNodeName().equals("deleteCommands")) {

                                Element variablesNode = XMLTools.getElement(traceNode, "variables");
                                Element mockVariablesNode = XMLTools.getElement(traceNode, "mockVariables");

                                if (variablesNode != null) {
                                    // The flag is set once any trace entry has a non-empty
                                    // variables node and then stays set. Its value after the loop,
                                    // not any single entry, decides the record shape for every record.
                                    isVariableAdded = isVariableAdded || variablesNode.getChildNodes().getLength() > 0;
                                }
                                // Mock variables are consulted only when the regular variables did
                                // not already set the flag.
                                if (!isVariableAdded && mockVariablesNode != null) {
                                    isVariableAdded = mockVariablesNode.getChildNodes().getLength() > 0;
                                }

                                String variableValue = "";
                                Element variableValueNode = XMLTools.getElement(traceNode, "variableValues");

                                if (variableValueNode != null) {
                                    variableValue = variableValueNode.getTextContent() == null ? ""
                                            : variableValueNode.getTextContent();
                                }
                                // Exactly one value is added per non-command entry, "" when there
                                // are no variables, keeping positions aligned with input records.
                                traceList.add(variableValue);
                            }
                        }
                    }

                }

                // The input count drives the records. Compare, and trace when present, must have
                // at least as many entries, or get(i) throws and the catch below exits. A shorter
                // expected list yields null instead.
                for (int i = 0; i < inputList.size(); i++) {
                    String inputValue = inputList.get(i);
                    String expectedValue = i < expectedList.size() ? expectedList.get(i) : null;
                    String compValue = compList.get(i);
                    String variableValue = "";
                    if (traceList != null && !traceList.isEmpty()) {
                        variableValue = traceList.get(i);
                    }

                    if (isVariableAdded) {
                        // The fifth field, the trace variable value, is present only when the flag
                        // is set. The fourth is always the record index as text.
                        String[] fields = { inputValue, expectedValue, compValue, String.valueOf(i), variableValue };
                        records.add(fields);
                    } else {
                        String[] fields = { inputValue, expectedValue, compValue, String.valueOf(i) };
                        records.add(fields);
                    }
                }
            }

            // Missing required files produce only a message and an empty collection, not an exit.
            if (!fileExists) {
                System.err.println(ResourceUtils.getPropertyValue("testcase.execution.data.not.available"));
            }

        } catch (Exception err) {
            // Any exception ends the JVM with status 1.
            System.err.println(ResourceUtils.getPropertyValue("testcase.execution.error"));
            System.exit(1);
        }

        return records;
    }

    /**
     * <br/>
     * It handles parsing of test case keys xml using
     * {@link TestCaseParameterKeyXMLContentParser}
     * 
     * @param xmlFilename test case filepath to read the keys
     * @return mapKeys Keys of all test case records return null if Keys are not
     *         present
     * 
     */
    public static Map<Integer, Map<Integer, String>> getTestCaseKeysFromXML(String xmlFilename) {

        // Stays null when the key file is absent. Callers test for null to skip substitution.
        Map<Integer, Map<Integer, String>> expectedKeyMap = null;
        Map<Integer, Map<Integer, List<String>>> expectedDynamicKeyMap = null;

        try {
            File file = new File(xmlFilename);
            File dbFile = new File(file.getAbsolutePath());
            if (dbFile.exists()) {
                expectedKeyMap = new HashMap<>();

                // The parser fills the map passed to it. This map is returned whatever the parse
                // result.
                TestCaseParameterKeyXMLContentParser parser = new TestCaseParameterKeyXMLContentParser(expectedKeyMap);
                loadXmlDocument(file.getAbsolutePath(), parser);
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, e.toString(), e);
        }

        return expectedKeyMap;
    }

    /**
     * <br/>
     * It handles parsing of test case keys xml
     * 
     * @param xmlFilename test case keys xml file.
     * @param paramIndex  index of record in test case xml
     * @return Map<Integer, String> keys of record of a testcase
     */
    public static Map<Integer, String> getTestCaseKeysFromXML(String xmlFilename, int paramIndex) {

        try {
            File file = new File(xmlFilename);
            File dbFile = new File(file.getAbsolutePath());
            if (!dbFile.exists()) {
                return null;
            }

            Document dbKeyDoc = loadXMLFromFile(new File(xmlFilename));
            Element root = XMLTools.getRoot(dbKeyDoc);

            // Records are addressed by element name, e.g. index 2 reads "paramIndex_2".
            Element paramIndexNode = XMLTools.getElement(root, "paramIndex_" + paramIndex);

            HashMap<Integer, String> dbKeyMap = new HashMap<>();
            for (Element keyNode : XMLTools.getElements(paramIndexNode, "key")) {
                // A key with no id attribute is stored under -1.
                int id = getIntAttributeValue(keyNode, "id");
                String value = keyNode.getTextContent();
                dbKeyMap.put(id, value);
            }

            return dbKeyMap;
        } catch (Exception e) {
            // Any failure is reported as null, the same as a missing file.
            return null;
        }

    }

    /**
     * Replace the DB record keys (e.g. DB_Record_Key_0) found in the JSON values
     * with the corresponding value from dbKeyMap
     * 
     * @param inValue     value from xml
     * @param dbKeyMap    Map where key is index and value is value
     * @return String value with replaced base64 from DB
     */
    private static String replaceKeyWithValue(String inValue, Map<Integer, String> dbKeyMap) {
        String changedValue = inValue;
        IUnitJSONParser jsonParser = new IUnitJSONParser(new BasicConnectorLogger());
        // Read values from JSON
        List<MappingTestCaseValues> values = jsonParser.readJSON(inValue, false);

        if (values != null) {

            for (int i = 0; i < values.size(); i++) {
                String value = values.get(i).getValue();
                // Check if unique SQL key is used
                if (value.startsWith("DB_Record_Key_")) {
                    // Get key: substring(14) = DB_Record_Key_
                    int id = Integer.valueOf(value.substring(14));
                    // Get value from db key map
                    String base64Value = dbKeyMap.get(id);
                    // Replace normal key value with base64 key; an id absent from dbKeyMap
                    // leaves the placeholder as written
                    if (base64Value != null) {
                        changedValue = changedValue.replaceAll(Pattern.quote(value) + "(?!\\d)",
                                Matcher.quoteReplacement(base64Value));
                    }
                }
            }
        }
        return changedValue;
    }

    /**
     * Load key file. Method checks if the file exists and returns the keys
     * from file
     * 
     * @param filePrefix name of test case
     * @return Map with keys of DB records read by the test case
     */
    private static Map<Integer, Map<Integer, String>> loadDatabaseKeys(String filePrefix) {

        // Try to load db_record key file
        filePrefix = filePrefix.replaceFirst("resources/", "db_records/");
        String filePath = filePrefix + "_Key.xml";
        Map<Integer, Map<Integer, String>> expectedKeyMap = getTestCaseKeysFromXML(filePath);

        return expectedKeyMap;
    }

    /**
     * <br/>
     * Get int value of attribute of given tag
     * 
     * @param node          Tag element inside xml record
     * @param attributeName attribute to be searched
     * @return atrValue return value of corresponding attribute, -1 if empty
     */
    public static int getIntAttributeValue(Element node, String attributeName) {

        String atrValue = getAttributeValue(node, attributeName);

        // An absent attribute reads as "" in DOM, so both absent and blank give -1. Other
        // non-numeric text throws NumberFormatException.
        if (!"".equals(atrValue)) {
            return Integer.valueOf(getAttributeValue(node, attributeName));
        } else {
            return -1;
        }
    }

    /**
     * Get value of attribute
     * 
     * @param e    Element holding the attribute
     * @param name Name of the attribute
     * @return atrValue return value of corresponding attribute
     */
    public static String getAttributeValue(Element e, String name) {
        // DOM returns "" for a missing attribute. The null branch only guards implementations that
        // return null.
        String attributeValue = e.getAttribute(name);
        if (attributeValue != null) {
            return attributeValue.trim();
        } else {
            return "";
        }
    }

    /**
     * <br/>
     * Loads the XML file as Document
     * 
     * @param file input xml file to be read
     * @return Document xml read
     * 
     */
    public static Document loadXMLFromFile(File file) throws FileNotFoundException {
        File xmlFile = new File(file.getAbsolutePath());
        // A missing file throws FileNotFoundException here, before any parsing. Parse errors
        // instead give null. The parser receives bytes, so the encoding in the XML declaration
        // is applied.
        FileInputStream stream = new FileInputStream(xmlFile);
        try (stream) {
            return getDocumentBuilderFactory().newDocumentBuilder().parse(stream);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.toString(), e);
            return null;
        }
    }

    /**
     * <br/>
     * Loads the XML from a reader as Document
     * 
     * @param reader input xml reader
     * @return Document xml read, null on error
     */
    public static Document loadXMLFromReader(Reader reader) {
        Document document = null;
        // Closing the buffered wrapper also closes the given reader, so the caller's reader is
        // consumed and closed.
        try  (BufferedReader bufferedReader = new BufferedReader(reader)) {
            
            DocumentBuilder builder = getDocumentBuilderFactory().newDocumentBuilder();
            InputSource is = new InputSource(reader);
            document = builder.parse(is);

        } catch (Exception e) {
            // Parse and configuration errors are logged only. Callers receive null.
            LOGGER.log(Level.SEVERE, e.toString(), e);
        }
        
        return document;
    }

    /**
     * <br/>
     * Creates a document builder factory with DOCTYPE declarations disallowed.
     * 
     * @return DocumentBuilderFactory factory for XML document builders
     */
    private static DocumentBuilderFactory getDocumentBuilderFactory() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // A file containing any DOCTYPE declaration fails to parse, so this loader returns null
        // for it.
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

        return factory;
    }

    /**
     * <br/>
     * Loads the XML document
     * 
     * @param xmlFilename input xml file name
     * @param parser      parser which will parse the xml document by using its
     *                    parse method
     * @return result of the parser
     * 
     */
    static boolean loadXmlDocument(String xmlFilename, IXMLContentParser parser)
            throws FileNotFoundException {

        File f = new File(xmlFilename);
        Document document = null;
        document = loadXMLFromFile(f);

        Element rootNode = XMLTools.getRoot(document);
        // The parser's own success flag is passed through. getTestCaseKeysFromXML ignores it.
        return parser.parse(rootNode);
    }
}
