/*
 * Rebuilds a test case's file, program and procedure dependencies from a "mocktestcase" XML
 * element, then marks the ones that have mock data. parse first calls
 * testCase.clearDependencies(), then adds one dependency object per child of the files, programs
 * and procedures sections, in document order, from their attributes. Only after those lists exist
 * does parseMockDependencies run. It looks in each mocked section for a child element named after
 * each dependency and copies the mock settings onto the dependencies that have one. Every
 * attribute read goes through getAttributeValue, so values arrive trimmed.
 */
package com.valmera.iunit.base.core.xml.manager.mock;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.model.IUnitFileDependencies;
import com.valmera.iunit.base.core.model.IUnitFileDependency;
import com.valmera.iunit.base.core.model.IUnitProcedureDependencies;
import com.valmera.iunit.base.core.model.IUnitProcedureDependency;
import com.valmera.iunit.base.core.model.IUnitProgramDependencies;
import com.valmera.iunit.base.core.model.IUnitProgramDependency;
import com.valmera.iunit.base.core.model.IUnitTestCase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MockDependencyXMLContentParser implements IXMLContentParser {
	
	/**
	 * The model that parse empties and refills; every private helper below reads and changes the
	 * dependency lists it holds.
	 */
	private IUnitTestCase testCase;	
	
	public MockDependencyXMLContentParser(IUnitTestCase testCase) {
		this.testCase = testCase;
	}
	
	@Override
	public String getRootName() {
		return "mocktestcase";
	}

	@Override
	public boolean parse(Element root) {
		
		// Comes before the loops because they only ever add to the test case's lists.
		testCase.clearDependencies();
		
		//Fill the object abstract model with the files dependencies
		Element filesNode = XMLTools.getElement(root, "files" );
		List<Element> fileNodes = XMLTools.getElements(filesNode, "file");
		// Each file element becomes a new dependency tied to testCase; a missing attribute reaches
		// the setter as "", since DOM getAttribute returns an empty string for an absent
		// attribute.
		for(Element fileNode : fileNodes) {
			IUnitFileDependency file = new IUnitFileDependency(testCase);
			file.setFileName(getAttributeValue(fileNode,"fileName"));
			file.setFileType(getAttributeValue(fileNode,"fileType"));
			testCase.getFileDependencies().add(file);
		}

		
		//Fill the object abstract model with the programs dependencies
		Element programsNode = XMLTools.getElement(root, "programs" );
		List<Element> programNodes = XMLTools.getElements(programsNode, "program");
		// Programs are added in document order, which is the index order the mocked-program lookup
		// later walks.
		for(Element programNode : programNodes) {
			IUnitProgramDependency program = new IUnitProgramDependency(testCase);
			program.setProgramName(getAttributeValue(programNode,"programName"));
			program.setProgramStmt(getAttributeValue(programNode,"sourceStatement"));
			program.setProgramSrcSeq(getAttributeValue(programNode,"sourceSequence"));
			program.setProgramSrcMbr(getAttributeValue(programNode,"sourceMember"));
			program.setProgramSrcFile(getAttributeValue(programNode,"sourceFile"));
			program.setProgramSrcLib(getAttributeValue(programNode,"sourceLibrary"));
			testCase.getProgramDependencies().add(program);
		}
		
		
		//Fill the object abstract model with the Procedures dependencies
		Element proceduresNode = XMLTools.getElement(root, "procedures" );
		List<Element> procedureNodes = XMLTools.getElements(proceduresNode, "procedure");
		for(Element programNode : procedureNodes) {
			IUnitProcedureDependency procedure = new IUnitProcedureDependency(testCase);
			procedure.setProcedureName(getAttributeValue(programNode,"procedureName"));
			procedure.setProcedureObjectName(getAttributeValue(programNode,"objectName"));
			procedure.setProcedureObjectType(getAttributeValue(programNode,"objectType"));
			procedure.setProcedureSrcSeq(getAttributeValue(programNode,"sourceSequence"));
			// The RRN sequence is kept because parseMockedProcedures joins it with the procedure
			// name to find the procedure's mock element.
			procedure.setProcedureRrnSeq(getAttributeValue(programNode,"rrnSequence"));
			procedure.setProcedureSrcMbr(getAttributeValue(programNode,"sourceMember"));
			procedure.setProcedureSrcFile(getAttributeValue(programNode,"sourceFile"));
			procedure.setProcedureSrcLib(getAttributeValue(programNode,"sourceLibrary"));
			testCase.getProcedureDependencies().add(procedure);
		}
		
		//init the testCase's mock dependencies
		parseMockDependencies(root);
		
		// Every path that completes returns true; there is no false result for a missing section.
		return true;
	}
	
	
	/**
	 * For each file dependency, looks up a child of mockedFiles whose tag is the file name; files
	 * without such a child keep the values set by parse.
	 */
	private void parseMockedFiles(Element mockFilesNode) {
		//Parse the xml with the mocked Files dependencies sections
		IUnitFileDependencies fileDependencies = testCase.getFileDependencies();
		for(int i = 0; i < fileDependencies.count(); i++) {
			IUnitFileDependency file = fileDependencies.get(i);
			Element fileNode = XMLTools.getElement(mockFilesNode,file.getFileName());
			
			if (fileNode != null) {
				String pfName = getAttributeValue(fileNode,"physicalFileName");
				file.setFileLibrary(getAttributeValue(fileNode,"fileLibrary"));
				file.setPhysicalFileName(pfName);
				// A file counts as logical only when physicalFileName is non-empty after trimming,
				// e.g. "PFILE" gives true, while "" or "  " gives false.
				file.setLogicalFile(!"".equals(pfName));
				// getTextContent gathers all descendant text, including the CDATA section the
				// provider writes the mocked query into.
				file.setMockedQuery(fileNode.getTextContent());
				file.setMocked(true);
			} 
		}
	}
	
	private void parseMockedPrograms(Element mockProgramsNode) {
		//Parse the xml with the mocked programs dependencies sections
		IUnitProgramDependencies programDependencies = testCase.getProgramDependencies();
		for(int i = 0; i < programDependencies.count(); i++) {
			IUnitProgramDependency program = programDependencies.get(i);
			// The child element of mockedPrograms is looked up by program name, so that name must
			// match the tag written on save.
			Element programNode = XMLTools.getElement(mockProgramsNode,program.getProgramName());
			
			if (programNode != null) {
				program.setMockedProgramName(getAttributeValue(programNode,"mockedProgramName"));
				// The element's text holds the mocked program path
				program.setMockedProgramPath(programNode.getTextContent());
				program.setMocked(true);
			} 
		}
	}
	
	private void parseMockedProcedures(Element mockProcsNode) {
		//Parse the xml with the dependencies's procedures sections
		IUnitProcedureDependencies procedures = testCase.getProcedureDependencies();
		// The member name and source path belong to the mockedProcedures element itself, so all
		// mocked procedures receive the same values.
		String newMemberName = getAttributeValue(mockProcsNode,"newMemberName");
		// Direct text only, so command text nested under compileCommands and the procedure marker
		// elements does not end up in the path.
		String mockSourcePath = getFirstLevelTextContent(mockProcsNode);

		//Parses the compile commands
		Map<Integer, String> commandMap = new HashMap<Integer, String>();
		// Keys start at 1 and follow document order, e.g. three command elements give keys 1, 2
		// and 3, which is the range the provider reads back with get(j).
		int commandIndex = 1;
		Element compileCommands = XMLTools.getElement(mockProcsNode,"compileCommands");
		if (compileCommands != null) {
			//fill the commands map
			for (Element commandNode : XMLTools.getElements(compileCommands, "command")) {
				commandMap.put(commandIndex++, commandNode.getTextContent());
			}
		} 
			
		for(int i = 0; i < procedures.count(); i++) {
			IUnitProcedureDependency procedure = procedures.get(i);
			
			//Procedure elements are keyed by the procedure name and its RRN sequence
			String tagName = procedure.getProcedureName()+"_"+procedure.getProcedureRrnSeq();

			Element procedureNode = XMLTools.getElement(mockProcsNode,tagName);
			
			if (procedureNode != null) {
				procedure.setNewMemberName(newMemberName);
				procedure.setMockedSourcePath(mockSourcePath);
				// Every matching procedure is passed the same map object built above.
				procedure.setCompileCommands(commandMap);
				procedure.setMocked(true);
				// Set when any procedure matches; nothing here sets it back to false.
				testCase.setMockProcExist(true);
			} 
		}
	}
	
	/**
	 * Each mocked section is optional and is skipped when it is absent or when its matching
	 * dependency list is empty, so the helpers never run on an empty list.
	 */
	private void parseMockDependencies(Element root) {
		// MOCKED FILES
		// Parse the xml with the mocked Files dependencies sections
		Element mockFilesNode = XMLTools.getElement(root, "mockedFiles");
		if  (mockFilesNode != null && testCase.getFileDependencies().count() > 0) {
			parseMockedFiles(mockFilesNode);
		} 
		
		//MOCKED PROGRAMS
		//Parse the xml with the mocked programs dependencies sections
		Element mockProgramsNode = XMLTools.getElement(root, "mockedPrograms");
		if  (mockProgramsNode != null && testCase.getProgramDependencies().count() > 0) {
			parseMockedPrograms(mockProgramsNode);
		} 
		
		//MOCKED PROCEDURES
		Element mockProcsNode = XMLTools.getElement(root, "mockedProcedures");
		if  (mockProcsNode != null && testCase.getProcedureDependencies().count() > 0) {
			//Parse the xml with the mocked procedures dependencies sections
			parseMockedProcedures(mockProcsNode);
		} 
	}
	
	
	
	/**
	 * Trims surrounding whitespace, e.g. " QGPL " becomes "QGPL"; a null value becomes "".
	 */
	protected String getAttributeValue(Element node, String attributeName){
		String attributeValue = node.getAttribute(attributeName);
		if(attributeValue != null)
			return attributeValue.trim();
		
		return "";
	}
	
	/**
	 * Returns -1 for a missing or blank attribute; text that is not an integer, such as "abc",
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	protected int getIntAttributeValue(Element node, String attributeName) {
		int val = -1;
		String atrValue = getAttributeValue(node,attributeName);
		if (!"".equals(atrValue))			
			val = Integer.valueOf(getAttributeValue(node,attributeName));
		
		return val;		
	}
	
	/**
	 * Returns the trimmed concatenation of the node's direct text and CDATA children.
	 * @param node must support the getChildNodes() method
	 */
	public static String getFirstLevelTextContent(Node node){
		NodeList list = node.getChildNodes();
		StringBuilder textContent = new StringBuilder();
		Node child;
		// Only direct children are read, e.g. <x> a <![CDATA[b]]><c>z</c></x> gives " a b" before
		// trimming and "a b" after, so the z from the nested element is left out.
		for (int i = 0; i < list.getLength(); i++){
			child = list.item(i);
			if (child.getNodeType() == Node.CDATA_SECTION_NODE || child.getNodeType() == Node.TEXT_NODE)
				textContent.append(child.getTextContent());
		}
		return textContent.toString().trim();
	}	
}
