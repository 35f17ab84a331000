/*
 * Concrete compiled-code importer. It finds the result files under a path, lets the base class
 * import the testcase and its files, and then reads the component map to create modules and their
 * parts. Module errors only add a warning, while testcase errors abort the import. The part for
 * each file is the className text before the last '/'.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateModuleException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCInvalidResultDirectory;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportModule;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressWarnings("nls")
public class CompiledCCImporter extends BaseCCImporter implements ICCResultConstants {

	/**
	 * Directories are accepted so that browsing can descend into them; otherwise only names
	 * recognised as compiled result zips pass.
	 */
	private FileFilter fFileFilter = new FileFilter() {

		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()) {
				return true;
			}
			return ImporterUtil.isCompiledZipFile(pathname.getName());
		}
	};

	@Override
	public FileFilter getFileFilter() {
		return fFileFilter;
	}

	/**
	 * Returns a single input, or the empty array when the path does not exist, has no result
	 * files, or is rejected as a result directory.
	 */
	@Override
	public ICCImportInput[] getImportInput(String resultPath) {
		File file = new File(resultPath);
		if (file.exists()) {
			try {
				CompiledResultFiles crf = ImporterUtil.findResultFiles(resultPath);
				if (crf == null) {
					return EMPTYIMPORTS;
				}
				return new ICCImportInput[] { crf };
			} catch (CCInvalidResultDirectory e) {
			}
		}
		return EMPTYIMPORTS;
	}

	/**
	 * Testcase errors end the import; a file mismatch also removes the testcase it was adding to.
	 * Errors in the module map only add a warning, and the testcase is kept. The return value is 1
	 * whenever no exception is thrown.
	 */
	@Override
	public int importResults(ICCImportResult result, ICCImportInput input, boolean logging)
			throws CCImportException {
		ICCImportTestcase testcase = null;
		try {
			testcase = importTestcase(input, result);
		} catch (CCFileMismatchException fme) {
			result.removeTestcase(fme.getTestID());
			throw fme;
		} catch (CCImportException e) {
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			// Parser and I/O failures are wrapped so that callers only see CCImportException.
			throw new CCImportException(e);
		}
		try {
			importModules(result, input, testcase, logging);
		} catch (CCModifierException me) {
			// ignored
		} catch (Exception e) {
			result.addMessage("ACRRDG7235W");
		}

		return 1;
	}

	/**
	 * The component map's root must be named "components"; its errorMessage attribute, if present,
	 * is recorded on the testcase.
	 */
	private void importModules(ICCImportResult result, ICCImportInput input,
			ICCImportTestcase testcase, boolean debug)
					throws CCImportException, SAXException, IOException, ParserConfigurationException {
		CompiledResultFiles crf = (CompiledResultFiles) input;
		Document doc = ImporterUtil.parseFile(crf.getComponentMapFile(),
				crf.getComponentMapZipEntry());
		Element element = (Element) doc.getFirstChild();
		if (!element.getNodeName().equals("components")) {
			throw new CCImportException("ACRRDG7235W");
		}
		String attribute = element.getAttribute("errorMessage");
		if (!attribute.isEmpty()) {
			testcase.addMessage("ACRRDG7299I", attribute);
		}

		// Every "component" element in the document, at any depth, is imported in document order.
		NodeList nodes = doc.getElementsByTagName("component");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element file = (Element) nodes.item(i);
			importModule(file, result);
		}
	}

	/**
	 * A duplicate module name reuses the existing module. The "yes" checks are case-sensitive, and
	 * the flags are only ever set, so a module marked hit in any import stays hit.
	 */
	private void importModule(Element element, ICCImportResult result)
			throws CCDuplicateException, CCImportException {
		String name = element.getAttribute("name");
		String hit = element.getAttribute("hit");
		String debugInfo = element.getAttribute("debugInfo");
		ICCImportModule module = null;;
		try {
			module = result.createModule(name);
		} catch (CCDuplicateModuleException e) {
			module = e.getExistingModule();
		}
		if (hit.equals("yes")) {
			module.setHit();
		}
		if (debugInfo.equals("yes")) {
			module.setDebuggable();
		}
		NodeList nodes = element.getElementsByTagName("includePackage");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element part = (Element) nodes.item(i);
			importPart(part, module, result);
		}
	}

	/**
	 * pgmLang must parse as an integer; an empty value throws NumberFormatException, which
	 * importResults turns into the module-import warning.
	 */
	private void importPart(Element element, ICCImportModule module, ICCImportResult result)
			throws CCDuplicateException, CCImportException {
		String name = element.getAttribute("name");
		String debugInfo = element.getAttribute("debugInfo");
		String lang = element.getAttribute("pgmLang");

		ICCImportPart part;
		try {
			part = result.createPart(name, module);
		} catch (CCDuplicatePartException e) {
			part = e.getExistingPart();
		}
		if (debugInfo.equals("yes")) {
			part.setDebuggable();
		}
		part.setLanguage(Integer.parseInt(lang));
	}

	@Override
	protected String getPlatformID(Document doc) {
		return CCImportUtilities.getEngineKey(doc);
	}

	@Override
	protected ICCConstants.COVERAGE_LEVEL getLevel(Document doc) {
		return CCImportUtilities.getLevel(doc);
	}

	@Override
	protected void setFileAttributes(Element data, ICCImportFile file, ICCResult result,
			int testID) {
		// The base name depends on the testcase's engine key, which exists because the testcase is
		// created before any file is imported.
		file.setQualifiedName(file.getName());
		file.setBaseFileName(file.getName());

		ICCTestcase tc = result.getTestcase(testID);
		String engineKey = tc.getEngineKey();
		String baseName = ImporterUtil.convertToBaseName(file, engineKey, true);
		file.setBaseName(baseName);
	}

	@Override
	String getContainer(String classNameAttribute) {
		String container;
		int posn = classNameAttribute.lastIndexOf('/');
		if (posn > -1) {
			container = classNameAttribute.substring(0, posn);
		} else {
			container = "";
		}
		return container;
	}

}
