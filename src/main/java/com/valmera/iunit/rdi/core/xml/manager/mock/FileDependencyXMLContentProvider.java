/*
 * Writes a test case's compare file and data-area dependencies as XML under a "compare" root, the
 * counterpart of the parser that reads that root. provide always writes the full content. update
 * writes either the full content or, when the flag is set at construction, a partial form that
 * carries only each file's name and usage and leaves out each data area's value. Writing the full
 * content also fills in an empty compareFileLibBoth on the model itself, so the test case can
 * change as a side effect of serialising it.
 */
package com.valmera.iunit.rdi.core.xml.manager.mock;

import com.valmera.aev.core.tools.XMLTools;
import com.valmera.iunit.rdi.core.commons.xml.AbstractXMLContentProvider;
import com.valmera.iunit.rdi.core.model.IUnitCompareDataAreaDependencies;
import com.valmera.iunit.rdi.core.model.IUnitCompareFileDependencies;
import com.valmera.iunit.rdi.core.model.IUnitDataAreaDependencies;
import com.valmera.iunit.rdi.core.model.IUnitGlobalFileDependency;
import com.valmera.iunit.rdi.core.model.IUnitTestCase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FileDependencyXMLContentProvider  extends AbstractXMLContentProvider {

	/**
	 * When true, update writes the partial form; provide ignores this flag.
	 */
	private boolean updateFileDependencies = false;

	private IUnitTestCase testCase;

	/**
	 * Equivalent to passing false, so update writes the full content.
	 */
	public FileDependencyXMLContentProvider(IUnitTestCase testCase) {
		this.testCase = testCase;
		updateFileDependencies = false;
	}

	public FileDependencyXMLContentProvider(IUnitTestCase testCase, boolean updateFileDependencies) {
		this.testCase = testCase;
		this.updateFileDependencies = updateFileDependencies;
	}

	@Override
	public void provide(Document document, Element root) {
		content(root);
	}

	public void content(Element root) {

		Element filesNode = XMLTools.addElement(root, "files");

		IUnitCompareFileDependencies fileDependencies = testCase.getCompareFileDependencies();

		// Writes one file element per dependency, in list order; the "files" element is added even
		// when the list is empty.
		for (int i = 0; i < fileDependencies.count(); i++) {

			IUnitGlobalFileDependency globalFileDependency = fileDependencies.get(i);

			Element fileNode = XMLTools.addElement(filesNode, "file");

			fileNode.setAttribute("fileName", globalFileDependency.getFileName());
			fileNode.setAttribute("fileType",globalFileDependency.getFileType());
			fileNode.setAttribute("fileLibrary",globalFileDependency.getFileLibrary());
			fileNode.setAttribute("fileUsage",globalFileDependency.getFileUsage());
			fileNode.setAttribute("fileMode",globalFileDependency.getFileMode());
			fileNode.setAttribute("compareFileLib",globalFileDependency.getCompareFileLib());
			
			// For a usage of "Both" (any case) with an empty compareFileLibBoth, the compare
			// library is copied into the model before it is written. Example: usage "BOTH",
			// compareFileLib "LIBA" and compareFileLibBoth "" write "LIBA", and the dependency
			// keeps "LIBA" afterwards.
			if(globalFileDependency.getFileUsage().equalsIgnoreCase("Both") && globalFileDependency.getCompareFileLibBoth().equalsIgnoreCase("") ){
				globalFileDependency.setCompareFileLibBoth(globalFileDependency.getCompareFileLib());
			}
			
			fileNode.setAttribute("compareFileLibBoth",globalFileDependency.getCompareFileLibBoth());

		}

		IUnitCompareDataAreaDependencies dataareaDependencies = testCase.getCompareDataAreaDependencies();

		// The dataareas element is written only when at least one data area exists, which is why
		// the parser treats it as optional.
		if (dataareaDependencies.count() > 0) {

			Element dataAreasNode = XMLTools.addElement(root, "dataareas");

			for (int i = 0; i < dataareaDependencies.count(); i++) {

				IUnitDataAreaDependencies dataareaDependency = dataareaDependencies.get(i);

				Element dataareaNode = XMLTools.addElement(dataAreasNode, "dataarea");
				dataareaNode.setAttribute("name", dataareaDependency.getDataareaName());
				dataareaNode.setAttribute("type",dataareaDependency.getDataType());				
				dataareaNode.setAttribute("fromLength",dataareaDependency.getFromLength());
				dataareaNode.setAttribute("toLength",dataareaDependency.getToLength());
				// Usage is stored under the attribute name "action", the name the parser reads it
				// back from.
				dataareaNode.setAttribute("action",dataareaDependency.getDataAreaUsage());			
				dataareaNode.setAttribute("decPosition",dataareaDependency.getDecimalPosition());
				dataareaNode.setAttribute("value",dataareaDependency.getDataAreaValue());

			}
		}
	}

	/**
	 * Partial Update the modified file dependencies. 
	 */

	@Override
	public void update(Document document, Element root) {

		// Without the flag, update writes exactly what provide writes.
		if (!updateFileDependencies) {
			content(root);
			return;
		}

		Element filesNode = XMLTools.addElement(root, "files");

		IUnitCompareFileDependencies fileDependencies = testCase.getCompareFileDependencies();

		for (int i = 0; i < fileDependencies.count(); i++) {
			IUnitGlobalFileDependency globalFileDependency = fileDependencies.get(i);
			Element fileNode = XMLTools.addElement(filesNode, "file");

			// Only name and usage are written in the partial form; type, library, mode and both
			// compare libraries are left out.
			fileNode.setAttribute("fileName", globalFileDependency.getFileName());
			fileNode.setAttribute("fileUsage",globalFileDependency.getFileUsage());
		}

		IUnitCompareDataAreaDependencies dataareaDependencies = testCase.getCompareDataAreaDependencies();

		if (dataareaDependencies.count() > 0) {
			Element dataAreasNode = XMLTools.addElement(root, "dataareas");
			for (int i = 0; i < dataareaDependencies.count(); i++) {
				IUnitDataAreaDependencies dataareaDependency = dataareaDependencies.get(i);
				Element dataareaNode = XMLTools.addElement(dataAreasNode,"dataarea");
				dataareaNode.setAttribute("name", dataareaDependency.getDataareaName());
				dataareaNode.setAttribute("type",dataareaDependency.getDataType());				
				dataareaNode.setAttribute("fromLength",dataareaDependency.getFromLength());
				dataareaNode.setAttribute("toLength",dataareaDependency.getToLength());
				dataareaNode.setAttribute("action",dataareaDependency.getDataAreaUsage());			
				// The partial form leaves out the value attribute that content writes.
				dataareaNode.setAttribute("decPosition",dataareaDependency.getDecimalPosition());
			}
		}
	}

	@Override
	public String getRootName() {
		return "compare";
	}

	/**
	 * Returns "ISO8859-1", a name Java accepts as an alias of the ISO-8859-1 charset.
	 */
	@Override
	public String getEncoding() {
		return "ISO8859-1";
	}

}
