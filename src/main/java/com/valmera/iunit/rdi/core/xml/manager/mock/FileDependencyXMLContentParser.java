/*
 * Reads the "compare" section of a test case's XML into the test case's compare file and data-area
 * dependency lists. The isLoadFile flag, chosen at construction, picks one of two ways to parse. A
 * full load clears both lists and rebuilds them from every file and dataarea element. The load
 * mode keeps the existing file dependencies, appends only files whose fileMode is "M", and still
 * replaces the data areas. Each element's attributes are copied one-to-one onto a new model object
 * bound to the test case, so the parser writes straight into the test case's own lists.
 */
package com.valmera.iunit.rdi.core.xml.manager.mock;

import com.valmera.ae.core.utils.IXMLContentParser;
import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.model.IUnitDataAreaDependencies;
import com.valmera.iunit.rdi.core.model.IUnitGlobalFileDependency;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;

import org.w3c.dom.Element;

public class FileDependencyXMLContentParser implements IXMLContentParser {


	/**
	 * This parser to be handle the Compare File Dependency for Child XML Files.
	 */

	private IUnitTestCase testCase;
	/**
	 * Chooses how parse behaves; false means both dependency lists are fully replaced.
	 */
	private boolean isLoadFile = false;

	/**
	 * Builds a parser for a full load, the same as passing false to the two-argument constructor.
	 */
	public FileDependencyXMLContentParser(IUnitTestCase testCase) {
		this.testCase = testCase;
		isLoadFile = false;
	}

	public FileDependencyXMLContentParser(IUnitTestCase testCase,
			boolean isLoadFile) {
		this.testCase = testCase;
		this.isLoadFile = isLoadFile;
	}


	/**
	 * Must match the root name the provider writes, so the XML the provider produces can be read
	 * back here.
	 */
	@Override
	public String getRootName() {
		return "compare";
	}

	/**
	 * This node specific test case parser.
	 * 
	 *  @return - {true/false}
	 *  
	 */

	@Override
	public boolean parse(Element root) {

		/**
		 * When IsLoadFile - only the file dependencies in mode "M" are added to the existing ones.
		 */
		
		if (isLoadFile) {

			Element filesNode = XMLTools.getElement(root, "files");

			// In load mode the existing file dependencies are not cleared, so entries accumulate
			// across calls.
			for (Element fileNode : XMLTools.getElements(filesNode, "file")) {

				IUnitGlobalFileDependency file = new IUnitGlobalFileDependency(
						testCase);				
				
				// The check ignores case, so "m" and "M" both pass; any other mode is skipped, and
				// the dependency object built just above is discarded unused.
				if(getAttributeValue(fileNode, "fileMode").equalsIgnoreCase("M")){
				
					file.setFileName(getAttributeValue(fileNode, "fileName"));
					file.setFileType(getAttributeValue(fileNode, "fileType"));
					file.setFileLibrary(getAttributeValue(fileNode, "fileLibrary"));
					file.setFileUsage(getAttributeValue(fileNode, "fileUsage"));
					file.setFileMode(getAttributeValue(fileNode, "fileMode"));
					file.setCompareFileLib(getAttributeValue(fileNode, "compareFileLib"));
					file.setCompareFileLibBoth(getAttributeValue(fileNode, "compareFileLibBoth"));
					
					testCase.getCompareFileDependencies().add(file);
				}
			}

			// Unlike files, data areas are replaced in load mode too; clearing before the loop
			// means an absent dataareas element leaves the list empty.
			testCase.getCompareDataAreaDependencies().clear();

			Element dataareasNode = XMLTools.getElement(root, "dataareas");

			// The dataareas element is optional; the provider writes it only when at least one
			// data area exists.
			if (dataareasNode != null) {
				for (Element dataareaNode : XMLTools.getElements(dataareasNode,
						"dataarea")) {
					IUnitDataAreaDependencies dataarea = new IUnitDataAreaDependencies(
							testCase);

					dataarea.setDataareaName(getAttributeValue(dataareaNode, "name"));
					dataarea.setDataType(getAttributeValue(dataareaNode, "type"));
					dataarea.setFromLength(getAttributeValue(dataareaNode,
							"fromLength"));
					dataarea.setToLength(getAttributeValue(dataareaNode, "toLength"));
					// Usage is read from the "action" attribute and the decimal position from
					// "decPosition"; these attribute names differ from the setter names.
					dataarea
					.setDataAreaUsage(getAttributeValue(dataareaNode, "action"));
					dataarea.setDecimalPosition(getAttributeValue(dataareaNode,
							"decPosition"));
					dataarea.setDataAreaValue(getAttributeValue(dataareaNode, "value"));

					testCase.getCompareDataAreaDependencies().add(dataarea);

				}
			}
			return true;
		}

		// Both lists are cleared first so that parsing again never duplicates entries from an
		// earlier parse.
		testCase.getCompareFileDependencies().clear();
		testCase.getCompareDataAreaDependencies().clear();

		Element filesNode = XMLTools.getElement(root, "files");

		// Every file is added whatever its fileMode, in document order.
		for (Element fileNode : XMLTools.getElements(filesNode, "file")) {
			IUnitGlobalFileDependency file = new IUnitGlobalFileDependency(
					testCase);

			file.setFileName(getAttributeValue(fileNode, "fileName"));
			file.setFileType(getAttributeValue(fileNode, "fileType"));
			file.setFileLibrary(getAttributeValue(fileNode, "fileLibrary"));
			file.setFileUsage(getAttributeValue(fileNode, "fileUsage"));
			file.setFileMode(getAttributeValue(fileNode, "fileMode"));
			file.setCompareFileLib(getAttributeValue(fileNode, "compareFileLib"));
			file.setCompareFileLibBoth(getAttributeValue(fileNode, "compareFileLibBoth"));
			
			testCase.getCompareFileDependencies().add(file);

		}

		Element dataareasNode = XMLTools.getElement(root, "dataareas");

		if (dataareasNode != null) {
			for (Element dataareaNode : XMLTools.getElements(dataareasNode,
					"dataarea")) {
				IUnitDataAreaDependencies dataarea = new IUnitDataAreaDependencies(
						testCase);

				dataarea.setDataareaName(getAttributeValue(dataareaNode, "name"));
				dataarea.setDataType(getAttributeValue(dataareaNode, "type"));
				dataarea.setFromLength(getAttributeValue(dataareaNode,
						"fromLength"));
				dataarea.setToLength(getAttributeValue(dataareaNode, "toLength"));
				dataarea.setDataAreaUsage(getAttributeValue(dataareaNode,
						"action"));
				dataarea.setDecimalPosition(getAttributeValue(dataareaNode,
						"decPosition"));
				dataarea.setDataAreaValue(getAttributeValue(dataareaNode, "value"));

				testCase.getCompareDataAreaDependencies().add(dataarea);

			}

		}

		// Returns true whatever the content; no path in this method reports a failure.
		return true;
	}

}
