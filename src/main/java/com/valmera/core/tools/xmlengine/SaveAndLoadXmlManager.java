package com.valmera.core.tools.xmlengine;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.FileTools;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.core.model.Application;
import com.valmera.core.model.xmlengines.AnalysisConfiguration;
import com.valmera.core.model.xmlengines.ConfigurationModel;
import com.valmera.core.model.xmlengines.DependentFilesPattern;
import com.valmera.core.model.xmlengines.ReferenceAccess;
import com.valmera.core.model.xmlengines.ReferencesAccessRule;
import com.valmera.core.model.xmlengines.SpecificPattern;
import com.valmera.core.model.xmlengines.collections.AnalysisConfigurations;
import com.valmera.core.model.xmlengines.collections.DependentFilesPatterns;
import com.valmera.core.model.xmlengines.collections.ReferencesAccessRules;
import com.valmera.core.model.xmlengines.collections.SpecificPatterns;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 
 * <p>This class is xml manager which save or load the rules, the configurations and the dependent files patterns</p>
 */
public class SaveAndLoadXmlManager extends SaveAndLoadManager {
	
	private String path;
	private File rulesFile;
	private File configurationsFile;
	private File filesFile;
	
	
	/**
	 * @param storeRepository path where this class save the xml files
	 */
	public SaveAndLoadXmlManager(String storeRepository){
		super();
		// The path ends with a separator so the file names below can be appended directly.
		this.path = storeRepository + File.separatorChar;
		this.rulesFile = new File(this.path+"rulesFile.xml");
		this.configurationsFile = new File(this.path+"configurationsFile.xml");
		this.filesFile = new File(this.path+"dependentFilesFile.xml");
		this.loadDependentFilesPatterns();
		this.loadRules();
		// Rules must be loaded before configurations, because configurations resolve their ruleId
		// values against referencesAccessRules.
		this.loadConfigurations();
	}	
	
	
	/** 
	 * {@inheritDoc}
	 * This method use configurationsFile to save the Configurations in xml. 
	 */
	@Override
	public void saveConfigurations() {
		// If creating the file fails, the IOException is dropped and the write below is still
		// attempted.
		if(!this.configurationsFile.exists())
			try {
				FileTools.createNewFile(this.configurationsFile);
			} catch (IOException e1) {
			}
		try {
			Document document = XMLTools.createNewXMLDocument();
			Element root = document.createElement("root");
			document.appendChild(root);
			Element confs = document.createElement("configurations");
			root.appendChild(confs);
			while (this.analysisConfigurations.hasNext()) {
				ConfigurationModel configuration = this.analysisConfigurations.next();
				Element conf = document.createElement("configuration");
				confs.appendChild(conf);
				createElementText(conf, "id", String.valueOf(configuration.getIdentifier()));
				createElementText(conf, "name", configuration.getName());
				createElementText(conf, "description", configuration.getDescription());
				createElementText(conf, "comment", configuration.getComment());
				if(configuration instanceof AnalysisConfiguration){
					createElementText(conf, "application", ((AnalysisConfiguration) configuration).getApplication().getCode());
				}else
					createElementText(conf, "application", "null");
				Element rules = document.createElement("referenceAccessRules");
				conf.appendChild(rules);
				ReferencesAccessRules accessRules = configuration.getReferenceAccessRules();
				while (accessRules.hasNext()) {
					createElementText(rules, "ruleId", String.valueOf(accessRules.next().getIdentifier()));
				}
			}
			XMLTools.writeXMLDocumentToFile(document, this.configurationsFile,StandardCharsets.UTF_8.name());
		} catch (Exception e) {
			MessageManager.printStackTrace((e));
		}
	}


	/**
	 * {@inheritDoc}
	 * This method use configurationsFile to load the Configurations in xml. 
	 */
	@Override
	public AnalysisConfigurations loadConfigurations() {
		// The file is read only while the collection is null. Later calls return the cached
		// collection without rereading the file.
		if(this.analysisConfigurations==null){
			this.analysisConfigurations = new AnalysisConfigurations();
			try {
				Element conf;
				ReferencesAccessRules accessRules;
				Element accessRulesNode;
				int id;
				Document document = XMLTools.loadXMLFromFile(this.configurationsFile);
				NodeList nodes = document.getElementsByTagName("configuration");
				for (int i = 0; i < nodes.getLength(); i++) {
					conf = (Element) nodes.item(i);
					ConfigurationModel configuration;
					// A missing "application" element reads as "", which is not "null", so it
					// yields an AnalysisConfiguration with an Application built from "".
					if (getElementText(conf, "application").equalsIgnoreCase("null")) {
						configuration = new ConfigurationModel();
					}else{
						configuration = new AnalysisConfiguration();
						((AnalysisConfiguration) configuration).setApplication(new Application(getElementText(conf, "application")));
					}
					// A missing or non-numeric id makes parseInt throw. The catch below then ends
					// the whole load, and the configurations read before it stay in the
					// collection.
					configuration.setIdentifier(Integer.parseInt(getElementText(conf, "id")));
					configuration.setName(getElementText(conf, "name"));
					configuration.setComment(getElementText(conf, "comment"));
					configuration.setDescription(getElementText(conf, "description"));

					accessRules = new ReferencesAccessRules();
					// Only the first referenceAccessRules element counts. Without one the
					// configuration gets an empty rule set.
					accessRulesNode = XMLTools.getNodes(conf, "referenceAccessRules", Element.class) // Get the access rules node of the configuration
							.stream()
							.findFirst() // Only the first one is used
							.orElse(null);

					if (accessRulesNode != null) {
						for (Node ruleId : XMLTools.getNodesNamed(accessRulesNode, "ruleId")) { // Get all the IDs of the rules
							id = Integer.parseInt(ruleId.getTextContent());
							// Each ruleId is resolved against the rules already loaded, which is
							// why loadRules runs first in the constructor.
							accessRules.add(this.referencesAccessRules.get(id)); // Add the rule
						}
					}
					configuration.setReferenceAccessRules(accessRules);
					// Add to analysisConfiguration
					this.analysisConfigurations.add(configuration);
				}
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
			}
		}
		return this.analysisConfigurations;
	}

	
	/**
	 * {@inheritDoc}
	 * This method use rulesFile to save the Rules in xml. 
	 */
	@Override
	public void saveRules() {
		if(!this.rulesFile.exists())
			try {
				FileTools.createNewFile(this.rulesFile);
			} catch (IOException e1) {
			}
		try {
			Document document = XMLTools.createNewXMLDocument();
			Element root = document.createElement("root");
			document.appendChild(root);
			Element rules = document.createElement("rules");
			root.appendChild(rules);
			while (this.referencesAccessRules.hasNext()) {
				//création des rules
				ReferencesAccessRule rule = this.referencesAccessRules.next();
				Element ruleElement = document.createElement("rule");
				rules.appendChild(ruleElement);
				
				createElementText(ruleElement, "id", String.valueOf(rule.getIdentifier()));
				createElementText(ruleElement, "name", rule.getName());
				createElementText(ruleElement, "description", rule.getDescription());
				createElementText(ruleElement, "comment", rule.getComment());
				createElementText(ruleElement, "level", String.valueOf(rule.getLevel()));
				createElementText(ruleElement, "type", String.valueOf(rule.getType()));
				createElementText(ruleElement, "configID", String.valueOf(rule.getConfigurationIdentifier()));
				createElementText(ruleElement, "pattern", rule.getPattern());
				createElementText(ruleElement, "ifsDirectory", rule.getIFSDirectory());
				String identifier;
				if(rule.getRuleParent() != null)
					identifier = String.valueOf(rule.getRuleParent().getIdentifier());
				else
					identifier = String.valueOf(-1);
				createElementText(ruleElement, "parentID", identifier);
				//creation of source
				ReferenceAccess src = rule.getSource();
				Element source = document.createElement("source");
				ruleElement.appendChild(source);
				createElementText(source, "referenceXPath", src.getXPath());
				createElementText(source, "keyXPath", src.getKeyXPath());
				createElementText(source, "engineId", String.valueOf(src.getEngineIdentifier()));
				createElementText(source, "keyTreatment", src.getKeyTreatment());
				createElementText(source, "keyTreatmentKeyword", src.getKeyTreatmentKeyword());
				//creation of target
				ReferenceAccess tgt = rule.getTarget();
				Element target = document.createElement("target");
				ruleElement.appendChild(target);
				createElementText(target, "referenceXPath", tgt.getXPath());
				createElementText(target, "keyXPath", tgt.getKeyXPath());
				createElementText(target, "engineId", String.valueOf(tgt.getEngineIdentifier()));
				createElementText(target, "keyTreatment", tgt.getKeyTreatment());
				createElementText(target, "keyTreatmentKeyword", tgt.getKeyTreatmentKeyword());
				createElementText(target, "treatment", tgt.getTreatment());
				createElementText(target, "treatmentKeyword", tgt.getTreatmentKeyword());
				//creation of children
				Element children = document.createElement("children");
				ruleElement.appendChild(children);
				ArrayList<?> childrenIDs = rule.getChildren();
				for(int i=0; i < childrenIDs.size(); i++){
					createElementText(children,"childID",String.valueOf(childrenIDs.get(i)));
				}
				//creation of patterns
				Element patterns = document.createElement("patterns");
				ruleElement.appendChild(patterns);
				SpecificPatterns pats = rule.getPatterns();
				while (pats.hasNext()) {
					SpecificPattern p = pats.next();
					Element pattern = document.createElement("pattern");
					patterns.appendChild(pattern);
					createElementText(pattern, "pattern", p.getPattern());
					createElementText(pattern, "value", p.getValue());
				}
			}
			XMLTools.writeXMLDocumentToFile(document, this.rulesFile,StandardCharsets.UTF_8.name());
		} catch (Exception e) {
			MessageManager.printStackTrace((e));
		}
	}

	/**
	 * {@inheritDoc}
	 * This method use rulesFile to load the Rules in xml.
	 */
	@Override
	public ReferencesAccessRules loadRules() {
		// Same caching as loadConfigurations: the rules file is read once, and a parse error stops
		// the loop with the earlier rules already kept.
		if(this.referencesAccessRules == null){
			this.referencesAccessRules = new ReferencesAccessRules();
			try {
				Element accessRule;
				ReferenceAccess source;
				Element src;
				ReferenceAccess target;
				Element tgt;
				ReferencesAccessRule rule;
				int parentID;
				ReferencesAccessRule r;
				Document document = XMLTools.loadXMLFromFile(this.rulesFile);
				NodeList nodes = document.getElementsByTagName("rule");
				for (int i = 0; i < nodes.getLength(); i++) {
					accessRule = (Element) nodes.item(i);
					rule = new ReferencesAccessRule();
					//Load the rule
					rule.setIdentifier(Integer.parseInt(getElementText(accessRule, "id")));
					rule.setName(getElementText(accessRule, "name"));
					rule.setComment(getElementText(accessRule, "comment"));
					rule.setDescription(getElementText(accessRule, "description"));
					rule.setLevel(Integer.parseInt(getElementText(accessRule, "level")));
					rule.setConfigurationIdentifier(Integer.parseInt(getElementText(accessRule, "configID")));
					rule.setPattern(getElementText(accessRule, "pattern"));
					rule.setIFSDirectory(getElementText(accessRule, "ifsDirectory"));
					rule.setType(Integer.parseInt(getElementText(accessRule, "type")));
					parentID = Integer.parseInt(getElementText(accessRule, "parentID"));
					r = null;
					if(parentID >= 0)
						r = this.referencesAccessRules.get(parentID);
					rule.setRuleParent(r);
					//Set the source
					source = new ReferenceAccess();
					src = XMLTools.getNodes(accessRule, "source", Element.class) // Get the source of the Rule
							.stream() // Open a stream to manipulate the source
							.findFirst() // Only the first source Node is used
							.orElse(null);
					if (src != null) { // The source node exists
						source.setEngineIdentifier(Integer.parseInt(getElementText(src, "engineId")));
						source.setXPath(getElementText(src, "referenceXPath"));
						source.setKeyXPath(getElementText(src,"keyXPath"));
						source.setType(0); // source
						source.setKeyTreatment(getElementText(src, "keyTreatment"));
						source.setKeyTreatmentKeyword(getElementText(src, "keyTreatmentKeyword"));
						rule.setSource(source);
					}
					//Set the target
					target = new ReferenceAccess();
					tgt = XMLTools.getNodes(accessRule, "target", Element.class) // Get the target of the Rule
							.stream() // Open a stream to manipulate the target
							.findFirst() // Only the first target Node is used
							.orElse(null);
					if (tgt != null) { // The target node exists
						target.setEngineIdentifier(Integer.parseInt(getElementText(tgt, "engineId")));
						target.setXPath(getElementText(tgt, "referenceXPath"));
						target.setKeyXPath(getElementText(tgt,"keyXPath"));
						target.setType(1); // target
						target.setKeyTreatment(getElementText(tgt, "keyTreatment"));
						target.setKeyTreatmentKeyword(getElementText(tgt, "keyTreatmentKeyword"));
						target.setTreatment(getElementText(tgt, "treatment"));
						target.setTreatmentKeyword(getElementText(tgt, "treatmentKeyword"));
						rule.setTarget(target);
					}
					//set the children
					ArrayList childrenIDs = new ArrayList();
					XMLTools.getNodes(accessRule, "children", Element.class) // Get the Children of the Rule
						.stream() // Open a stream to manipulate the children
						.flatMap(children -> XMLTools.getNodesNamed(children, "childID").stream()) // Get all childID
						.map(child -> child.getTextContent()) // get the id
						.map(Integer::parseInt) // parse the int
						.forEach(childId -> childrenIDs.add(childId)); // add it
					rule.setChildren(childrenIDs);
					//Set the patterns
					SpecificPatterns patterns = new SpecificPatterns();
					// Every pattern element under every patterns element becomes one
					// SpecificPattern. A missing sub-element gives "".
					XMLTools.getNodes(accessRule, "patterns", Element.class) // Get the patterns of the Rule
						.stream() // Open a stream to do the operations
						.flatMap(patternsNode -> XMLTools.getNodesNamed(patternsNode, "pattern").stream()) // Get all the patterns
						.map(pattern -> new SpecificPattern(getElementText(pattern, "pattern"), getElementText(pattern, "value"))) // Create the patterns
						.forEach(specificPattern -> patterns.add(specificPattern)); // add it
					rule.setPatterns(patterns);
					//Add the rule in referencesAccessRules
					this.referencesAccessRules.add(rule);
				}
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
			}
		}
		return this.referencesAccessRules;
	}


	
	/**
	 * {@inheritDoc}
	 * This method use filesFile to save the Dependent Files in xml.
	 */
	@Override
	public void saveDependentFilesPattern() {
		if(!this.filesFile.exists())
			try {
				FileTools.createNewFile(this.filesFile);
			} catch (IOException e1) {
			}
		try {
			Document document = XMLTools.createNewXMLDocument();
			Element root = document.createElement("root");
			document.appendChild(root);
			Element files = document.createElement("files");
			root.appendChild(files);
			while (this.dependentFilesPatterns.hasNext()) {
				DependentFilesPattern pattern = this.dependentFilesPatterns.next();
				Element file = document.createElement("file");
				createElementText(file, "id", String.valueOf(pattern.getIdentifier()));
				createElementText(file, "pattern", pattern.getPattern());
				createElementText(file, "ifsDirectory", pattern.getIFSDirectory());
				createElementText(file, "accessRulesIdentifier", String.valueOf(pattern.getAccessRulesIdentifier()));
				files.appendChild(file);
			}
			XMLTools.writeXMLDocumentToFile(document, this.filesFile,StandardCharsets.UTF_8.name());
		} catch (Exception e) {
			MessageManager.printStackTrace((e));
		}
	}

	/**
	 * {@inheritDoc}
	 * This method use filesFile to load the Dependent Files in xml.
	 */
	@Override
	public DependentFilesPatterns loadDependentFilesPatterns() {
		// Loaded once, like rules and configurations. An invalid id or accessRulesIdentifier stops
		// the loop at that entry.
		if(this.dependentFilesPatterns==null){
			this.dependentFilesPatterns = new DependentFilesPatterns();
			try {
				Element file;
				DependentFilesPattern pattern;
				Document document = XMLTools.loadXMLFromFile(this.filesFile);
				NodeList nodes = document.getElementsByTagName("file");
				for (int i = 0; i < nodes.getLength(); i++) {
					file = (Element) nodes.item(i);
					pattern = new DependentFilesPattern();
					pattern.setIdentifier(Integer.parseInt(getElementText(file, "id")));
					pattern.setPattern(getElementText(file, "pattern"));
					pattern.setIFSDirectory(getElementText(file, "ifsDirectory"));
					pattern.setAccessRulesIdentifier(Integer.parseInt(getElementText(file, "accessRulesIdentifier")));
					// Add to dependentFilesPatterns
					this.dependentFilesPatterns.add(pattern);
				}
			} catch (Exception e) {
				MessageManager.printStackTrace(e);
			}
		}
		return this.dependentFilesPatterns;
	}
	
	/**
	 * <p>Used for this creation of XML, Create a childNode in the node Object and return it</p>
	 * @param node
	 * @param elementId
	 * @param text
	 * @return the text Element
	 */
	private Element createElementText(Node node, String elementId, String text) {
		// node must belong to a document, because the new element is created by its owner
		// document.
		Element textElement = node.getOwnerDocument().createElement(elementId);
		textElement.setTextContent(text);
		node.appendChild(textElement);
		return textElement;
	}
	
	
	/**
	 * <p>Used for this recuperation of informations in an XML without use of "getTextContent()" wich take all text</p>
	 * @param node 
	 * @param elementId informations that we want to recuperate
	 * @return The value inside the elementId or "" if element Id dosen't exist in node.
	 */
	private String getElementText(Node node,String elementId){
		// Only the first matching node is read. An absent element gives "", which the parseInt
		// callers turn into an exception.
		return XMLTools.getNodesNamed(node, elementId).stream().findFirst().<String>map(Node::getTextContent).orElse("");
	}
	
	
	
}
