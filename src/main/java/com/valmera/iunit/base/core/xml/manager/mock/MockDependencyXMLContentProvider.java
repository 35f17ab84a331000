/*
 * Writes a test case's dependencies under a "mocktestcase" root that is declared as ISO8859-1.
 * provide always writes the files, programs and procedures lists through content. update writes
 * the same lists, or, when the constructor flag is set, only the mockedFiles, mockedPrograms and
 * mockedProcedures sections. Those sections use the layout MockDependencyXMLContentParser reads
 * back: an element named after each mocked dependency, with its query, program path or procedure
 * source path held as CDATA. The procedure-level values are written once and come from the last
 * mocked procedure in list order.
 */
package com.valmera.iunit.base.core.xml.manager.mock;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.base.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.base.core.model.IUnitFileDependencies;
import com.valmera.iunit.base.core.model.IUnitFileDependency;
import com.valmera.iunit.base.core.model.IUnitProcedureDependencies;
import com.valmera.iunit.base.core.model.IUnitProcedureDependency;
import com.valmera.iunit.base.core.model.IUnitProgramDependencies;
import com.valmera.iunit.base.core.model.IUnitProgramDependency;
import com.valmera.iunit.base.core.model.IUnitTestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MockDependencyXMLContentProvider extends AbstractXMLContentProvider {
	
	/** 
	 * The model to record
	 */
	private IUnitTestCase testCase;
	
	/** 
	 * Indicates if the mock dependencies have to be recorded on update.
	 */
	private boolean updateMockDependencies;
	
	public MockDependencyXMLContentProvider(IUnitTestCase testCase) {
		this.testCase = testCase;
		// With the flag false, update writes the same full content that provide does.
		this.updateMockDependencies = false;
	}
	
	public MockDependencyXMLContentProvider(IUnitTestCase testCase, boolean updateMockDependencies) {
		this.testCase = testCase;
		this.updateMockDependencies = updateMockDependencies;
	}
	
	@Override
	public void provide(Document document, Element root) {
		content(root);		
	}
	
	
	/**
	 * The element and attribute names here are the ones the parser's parse method reads, so
	 * renaming one side breaks loading.
	 */
	public void content(Element root) {
				
		//Record all files dependencies
		Element filesNode = XMLTools.addElement(root, "files" );
		IUnitFileDependencies fileDependencies = testCase.getFileDependencies();
		for(int i = 0; i < fileDependencies.count(); i++) {
			IUnitFileDependency fileDependency = fileDependencies.get(i);
			// Each dependency gets its own file element in list order; no mock data is written in
			// this method.
			Element fileNode = XMLTools.addElement(filesNode, "file");
			fileNode.setAttribute("fileName", fileDependency.getFileName());
			fileNode.setAttribute("fileType", fileDependency.getFileType());
		}
		
		
		//Record all Program's dependencies
		Element programsNode = XMLTools.addElement(root, "programs" );
		IUnitProgramDependencies programDependencies = testCase.getProgramDependencies();
		for(int i = 0; i < programDependencies.count(); i++) {
			IUnitProgramDependency programDependency = programDependencies.get(i);
			Element programNode = XMLTools.addElement(programsNode, "program");
			programNode.setAttribute("programName", programDependency.getProgramName());
			programNode.setAttribute("sourceStatement", programDependency.getProgramStmt());
			programNode.setAttribute("sourceSequence", programDependency.getProgramSrcSeq());			
			programNode.setAttribute("sourceMember", programDependency.getProgramSrcMbr());
			programNode.setAttribute("sourceFile", programDependency.getProgramSrcFile());
			programNode.setAttribute("sourceLibrary", programDependency.getProgramSrcLib());
		}
		
		
		//Record all procedures dependencies
		Element proceduresNode = XMLTools.addElement(root, "procedures" );
		IUnitProcedureDependencies procedureDependencies = testCase.getProcedureDependencies();
		for(int i = 0; i < procedureDependencies.count(); i++) {
			IUnitProcedureDependency procedureDependency = procedureDependencies.get(i);
			Element procedureNode = XMLTools.addElement(proceduresNode, "procedure");
			procedureNode.setAttribute("procedureName", procedureDependency.getProcedureName());
			procedureNode.setAttribute("objectName", procedureDependency.getProcedureObjectName());
			procedureNode.setAttribute("objectType", procedureDependency.getProcedureObjectType());
			procedureNode.setAttribute("sourceSequence", procedureDependency.getProcedureSrcSeq());			
			// Writing the RRN sequence lets the parser rebuild the NAME_RRN tag names used for
			// mocked procedures.
			procedureNode.setAttribute("rrnSequence", procedureDependency.getProcedureRrnSeq());			
			procedureNode.setAttribute("sourceMember", procedureDependency.getProcedureSrcMbr());			
			procedureNode.setAttribute("sourceFile", procedureDependency.getProcedureSrcFile());			
			procedureNode.setAttribute("sourceLibrary", procedureDependency.getProcedureSrcLib());			
		}
	}

	/**
	 * Records the mock dependencies when requested, otherwise the whole dependency content.
	 */
	@Override
	public void update(Document document, Element root) {

		if (!updateMockDependencies) {
			content(root);
		
		} else {

			// Only dependencies whose isMocked() is true get an element below; the section element
			// is added even when none are mocked.
			Element filesNode = XMLTools.addElement(root, "mockedFiles" );
			IUnitFileDependencies fileDependencies = testCase.getFileDependencies();
			for(int i = 0; i < fileDependencies.count(); i++) {
				IUnitFileDependency fileDependency = fileDependencies.get(i);
				if (fileDependency.isMocked()) {
					// The file name itself is the tag name, which is the key parseMockedFiles
					// looks up, so it must be usable as an XML element name.
					Element fileNode = XMLTools.addElement(filesNode, fileDependency.getFileName());
					fileNode.setAttribute("fileName", fileDependency.getFileName());
					fileNode.setAttribute("fileType", fileDependency.getFileType());
					fileNode.setAttribute("fileLibrary", fileDependency.getFileLibrary());
					fileNode.setAttribute("physicalFileName", fileDependency.getPhysicalFileName());
					//Add the mocked query
						removeCDataSection(fileNode);
						fileNode.appendChild(document.createCDATASection(fileDependency.getMockedQuery()));
				}
			}


			Element programsNode = XMLTools.addElement(root, "mockedPrograms" );
			IUnitProgramDependencies programDependencies = testCase.getProgramDependencies();
			for(int i = 0; i < programDependencies.count(); i++) {
				IUnitProgramDependency programDependency = programDependencies.get(i);
				if (programDependency.isMocked()) {
					// Keyed by program name to match parseMockedPrograms; the mocked path becomes
					// the element's CDATA text.
					Element programNode = XMLTools.addElement(programsNode, programDependency.getProgramName());
					programNode.setAttribute("mockedProgramName", programDependency.getMockedProgramName());
					// Add the mocked program path
					removeCDataSection(programNode);
					programNode.appendChild(document.createCDATASection(programDependency.getMockedProgramPath()));
				}
			}
			//For the procedures, the mocked source path is stored as CDATA of the procedures element
			//the last mocked procedure stays null if none is mocked
			IUnitProcedureDependency mockedProcedure = null;
			Element proceduresNode = XMLTools.addElement(root, "mockedProcedures" );
			IUnitProcedureDependencies procedureDependencies = testCase.getProcedureDependencies();
			for(int i = 0; i < procedureDependencies.count(); i++) {
				IUnitProcedureDependency procedureDependency = procedureDependencies.get(i);
				if (procedureDependency.isMocked()) {	
					// Later mocked procedures overwrite this, so the last one in list order
					// supplies the shared member name, source path and commands.
					mockedProcedure = procedureDependency;
					mockedProcedure.setMockedSourcePath(procedureDependency.getMockedSourcePath());
					mockedProcedure.setNewMemberName(procedureDependency.getNewMemberName());
					mockedProcedure.setCompileCommands(procedureDependency.getCompileCommands());

					//Procedure elements are keyed by the procedure name and its RRN sequence
					String tagName = procedureDependency.getProcedureName()+"_"+procedureDependency.getProcedureRrnSeq();

					// An empty marker element is enough, because the parser only checks that the
					// element exists.
					XMLTools.addElement(proceduresNode, tagName);
				} 

			}
			
			
			// compileCommands, newMemberName and the source path are written only when at least
			// one procedure is mocked.
			if (mockedProcedure != null) {
				//Store the compile commands
				Element commandsNode = XMLTools.addElement(proceduresNode, "compileCommands");				
				// Reads keys 1 to size, matching the parser's numbering from 1, e.g. a map of size
				// 2 gives get(1) then get(2).
				for (int j = 1; j <= mockedProcedure.getCompileCommands().size(); j++) {
					Element commandNode = XMLTools.addElement(commandsNode, "command");
					removeCDataSection(commandNode);
					commandNode.appendChild(document.createCDATASection(mockedProcedure.getCompileCommands().get(j)));
				}
				// Add the new procedure's source member name as attribute
				proceduresNode.setAttribute("newMemberName", mockedProcedure.getNewMemberName());
				// Add the mocked source path
				removeCDataSection(proceduresNode);
				// The parser reads this text with getFirstLevelTextContent, which skips the text
				// inside compileCommands and the marker elements.
				proceduresNode.appendChild(document.createCDATASection(mockedProcedure.getMockedSourcePath()));
			} 
			
		}		
	}
	
	
	
	/**
	 * Removes the first child if it is a CDATA section
	 * @param node the XML node
	 */
	public static void removeCDataSection(Element node) {
		// Only the first child is checked, so a CDATA section further down the child list stays in
		// place.
		if (node.getFirstChild() != null)
			if (node.getFirstChild().getNodeType() == Node.CDATA_SECTION_NODE) 
				node.removeChild(node.getFirstChild());
	}

	@Override
	public String getRootName() {
		return "mocktestcase";
	}

	@Override
	public String getEncoding() {
		// The encoding declared for the written document.
		return "ISO8859-1";
	}

}
