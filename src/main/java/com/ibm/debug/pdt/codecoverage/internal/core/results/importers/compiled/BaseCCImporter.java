/*
 * Imports one compiled-code coverage XML data file into an import result. The data file is parsed
 * first to fix the coverage level, engine key and testcase. Each class element then becomes a file
 * that is linked to a part and merged with its line hits and function flow points. Subclasses
 * supply the platform ID, level, container name and file attributes. The testcase must exist
 * before files are imported, because `setFileAttributes` looks it up by ID. A file property named
 * "T_signatureAttr" is kept across imports so the same function signatures are not processed
 * twice.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicatePartException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCDuplicateTestcaseException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportPart;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCAbstractResultFiles;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.CCLanguageEntryPoint;
import com.ibm.debug.pdt.codecoverage.internal.core.results.parsers.ParserEntryPointUtils;
import com.ibm.debug.pdt.codecoverage.internal.core.results.utilities.CCCommonUtilities;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressWarnings("nls")
public abstract class BaseCCImporter implements ICCImporter, IBaseCCImporterConstants, IAPIMessageConstants {

	public static final File[] EMPTYFILES = new File[0];

	public String getName() {
		return "Compiled Code Coverage result importer";
	}

	/**
	 * Maps a class name attribute to the name of the part that owns the file; a null return leaves
	 * the file without a part.
	 */
	abstract String getContainer(String classNameAttribute);

	protected ICCImportTestcase importTestcase(ICCImportInput inputFiles, ICCImportResult result)
			throws SAXException, IOException, ParserConfigurationException, CCImportException {
		CCAbstractResultFiles input = (CCAbstractResultFiles) inputFiles;

		// The data file may be a plain file or an entry inside a zip, depending on what the input
		// reports.
		Document doc = ImporterUtil.parseFile(input.getDataFile(), input.getDataFileZipEntry());

		// get coverage level
		ICCConstants.COVERAGE_LEVEL level = getLevel(doc);
		// A missing level falls back to LINE coverage and records a message on the result.
		if (level == null) {
			level = ICCConstants.COVERAGE_LEVEL.LINE;
			result.addMessage("ACRRDG7207W");
		}
		// Only the first testcase imported into a result sets its level; later testcases do not
		// overwrite it.
		if (result.getLevel() == null) {
			result.setLevel(level);
		}
		// This check runs after the result level may already have been set, so a rejected file can
		// still leave its level on the result.
		if (!level.equals(ICCConstants.COVERAGE_LEVEL.LINE) && !level.equals(ICCConstants.COVERAGE_LEVEL.FUNCTION)) {
			// only line and function coverage can be imported
			throw new CCImportException("ACRRDG7203E");

		}

		// get engineKey
		String engineKey = getPlatformID(doc);
		// store if we need to verify flowpoints with parser or not.
		boolean verifyFlowPoints = false;
		// Without an engine key, the key "uuu" is used and flow point verification stays off; that
		// key also triggers a message on the testcase further down.
		if (engineKey == null) {
			engineKey = "uuu";
		} else {
			String engineVer = CCImportUtilities.getStringNamedItem(doc, "engineVersion");
			if (engineVer != null) {
				// The plugin version is compared as a string, not numerically:
				// "3.0.0.v20150101_0000" sorts below the threshold and turns verification on,
				// while "3.0.1.v20160101_0000" does not.
				String pluginVer = CCImportUtilities.getStringNamedItem(doc, "pluginVersion");
				// If the key is mpy and plugin version is below 3.0.1.v20151030_2258 then run
				// flowpoint verification.
				// If the key is ydy, run flowpoint verification.
				if (engineKey.equalsIgnoreCase("ydy")) {
					verifyFlowPoints = true;
				} else if (engineKey.equalsIgnoreCase("mpy")) {
					// verify if it is below build #
					verifyFlowPoints = (pluginVer != null && pluginVer.compareTo("3.0.1.v20151030_2258") < 0);
				}
			}
		}

		// get testcase element
		ICCImportTestcase testcase = null;
		// A missing or empty testcase attribute falls back to the input's default ID; the flag
		// lets the same message also be recorded on the testcase once it exists.
		String tName = CCImportUtilities.getTestcaseAttribute(doc);
		boolean bName = false;
		if (tName == null || tName.isEmpty()) {
			tName = input.getDefaultTestcaseID();
			bName = true;
			result.addMessage("ACRRDG7202W", tName);
		}
		// A duplicate name reuses the existing testcase, so several data files with the same
		// testcase name build up one testcase.
		try {
			testcase = result.createTestcase(tName, engineKey);
		} catch (CCDuplicateTestcaseException dte) {
			testcase = dte.getTestcase();
			result.addMessage("ACRRDG7227I", testcase.getName(), input.getDataFile().getAbsolutePath());
		}
		if (bName) {
			testcase.addMessage("ACRRDG7202W", tName);
		}

		// set coverage level
		try {
			// If the testcase rejects the level, a message is recorded on it and the exception is
			// rethrown, which ends the import.
			testcase.setLevel(level);
		} catch (CCImportException e) {
			testcase.addMessage("ACRRDG7228E");
			throw (e);
		}

		// Zero counts as "no elapsed time": only a non-zero value is stored and added to the
		// result's total.
		long elapsedTime = CCImportUtilities.getElapsedTime(doc);
		if (elapsedTime == 0) {
			testcase.addMessage("ACRRDG7208W");
		} else {
			testcase.setElapsedTime(elapsedTime);
			result.addElapsedTime(elapsedTime);
		}

		// Zero counts as "no start time": the data file's modification time is used instead and a
		// message is recorded.
		long startTime = CCImportUtilities.getStartTime(doc);
		if (startTime == 0) {
			File f = input.getDataFile();
			testcase.setStartTime(f.lastModified());
			testcase.addMessage("ACRRDG7212W", testcase.getName());
		} else {
			testcase.setStartTime(startTime);
		}

		String tag = CCImportUtilities.getTagAttribute(doc);
		testcase.setTag(tag);

		// set engine key
		testcase.setEngineKey(engineKey);

		if (engineKey.equals("uuu")) {
			testcase.addMessage("ACRRDG7209W");
		}

		testcase.setProperty("resultPath", input.getDataFile().getAbsolutePath());

		// Each class element describes one source file; elements with an empty className are
		// skipped.
		NodeList nodes = doc.getElementsByTagName("lineLevelCoverageClass");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element file = (Element) nodes.item(i);
			if (!file.getAttribute("className").isEmpty()) {
				importFile(file, result, input, testcase.getID(), engineKey, verifyFlowPoints);
			}
		}

		return testcase;
	}

	protected boolean isTestcase(ICCImportInput inputFiles) {
		return true;
	}

	/**
	 * Creates or reuses the file for one class element, then links it to a part and merges its
	 * coverage. A returned null means nothing was imported. A CCFileMismatchException reaches the
	 * caller, which removes the testcase.
	 */
	protected ICCImportFile importFile(Element data, ICCImportResult result, ICCImportInput input, int testID,
			String engineKey, boolean verifyFlowPoints) throws CCFileMismatchException {
		String sourceFile = getSourceFileName(data);
		// if there is no local file in xml, return null and donot import it.
		if (sourceFile.equals("NO_LOCAL_FILE")) {
			return null;
		}
		CCAbstractResultFiles abstractRF = (CCAbstractResultFiles) input;
		ICCImportFile file = null;;
		try {
			file = result.createFile(sourceFile);

			// set language
			String lang = data.getAttribute("pgmLang");
			// An explicit pgmLang must parse as an integer. Otherwise the language comes from the
			// extension after the last dot: "pkg/Foo.java" passes ".java", and a name with no dot
			// gets language 0.
			if (lang.isEmpty()) {
				int c = sourceFile.indexOf('.');
				if (c == -1) {
					file.setLanguage(0);
				} else {
					String extension = sourceFile.substring(sourceFile.lastIndexOf('.'));
					file.setLanguage(ImporterUtil.getLangID(extension));
				}
			} else {
				file.setLanguage(Integer.parseInt(lang));
			}

			// The subclass sets the qualified name here, and the source lookup below depends on
			// it.
			setFileAttributes(data, file, result, testID);

			// set signature
			String sig = data.getAttribute("md5");
			if (!sig.isEmpty()) {
				file.setSignature(CCCommonUtilities.decodeSignature(sig));
			}

			// With no source directory, the first source path that holds the qualified name is
			// used. For a zipped input, the zip path and entry name are recorded. Otherwise the
			// directory is recorded, and the file is set only if it exists.
			File srcDir = abstractRF.getSourceDirectory();
			if (srcDir == null) {
				String[] srcPaths = input.getSourcePaths();
				for (String srcPath : srcPaths) {
					File srcFile = getSourceFile(new File(srcPath), file.getQualifiedName());
					if (srcFile != null) {
						file.setFile(srcFile);
						break;
					}
				}
			} else if (abstractRF.isZipped()) {
				file.setSourceZipPath(abstractRF.getSourceDirectory().getAbsolutePath());
				file.setSourceDirectory(abstractRF.getSourceDirZipEntry().getName());
			} else {
				file.setSourceDirectory(srcDir.getPath());
				file.setFile(getSourceFile(srcDir, file.getQualifiedName()));
			}

		} catch (CCFileExistsException fee) {
			// The file already exists in the result, so the new copy is filled in the same way for
			// comparison. A mismatch is raised only when the existing file has no source or a
			// different source, and the signatures also differ.
			file = fee.getExistingFile();
			ICCImportFile newFile = fee.getNewFile();
			newFile.setQualifiedName(sourceFile);
			if (abstractRF.isZipped()) {
				if (abstractRF.getSourceDirectory() != null) {
					newFile.setSourceZipPath(abstractRF.getSourceDirectory().getAbsolutePath());
				}
				newFile.setSourceDirectory("src/");
			} else {
				File srcDir = abstractRF.getSourceDirectory();
				if (srcDir != null) {
					newFile.setFile(getSourceFile(srcDir, sourceFile));
				}
			}
			if ((file.getFile() == null || !file.getFile().equals(newFile.getFile()))
					&& !CCImportUtilities.isSame(file.getSignature(), newFile.getSignature())) {
				throw new CCFileMismatchException(sourceFile, result.getTestcase(testID).getName(),
						testID);
			}
		} catch (CCModifierException me) {
			// ignored
		} catch (CCImportException ie) {
			// Other import errors go onto the result; if the file was already created, it is still
			// merged below.
			result.addMessage(ie);
		}

		if (file != null) {
			// The part link is made before merging, so a failed merge still leaves the file
			// attached to its part.
			processPart(data, result, file);
			try {
				// Merge errors are recorded on the file rather than stopping the rest of the
				// import.
				merge(data, file, testID, engineKey, verifyFlowPoints);
			} catch (CCImportException e) {
				file.addMessage(e);
			}
		}
		return file;
	}

	/**
	 * Links the file and its container part in both directions, reusing the part when it already
	 * exists; a failure to create the part leaves the file unlinked.
	 */
	private void processPart(Element data, ICCImportResult result, ICCImportFile file) {
		String className = data.getAttribute("className");
		String container = getContainer(className);
		if (container == null) {
			return;
		}
		ICCImportPart part = null;
		try {
			part = result.createPart(container, null);
		} catch (CCDuplicatePartException dupePartExcp) {
			part = dupePartExcp.getExistingPart();
		} catch (CCImportException e) {
			file.addMessage(e);
		}
		if (part != null) {
			part.addChild(file);
			file.addPart(part);
		}
	}

	protected String getSourceFileName(Element data) {
		return data.getAttribute("sourceFile");
	}

	protected abstract void setFileAttributes(Element data, ICCImportFile file, ICCResult result,
			int testID);

	/**
	 * Joins the absolute directory and the relative path, and returns null when no such file
	 * exists.
	 */
	private File getSourceFile(File srcDir, String sourcePath) {
		String name = srcDir.getAbsolutePath() + File.separator + sourcePath;
		File srcFile = new File(name);
		if (srcFile.exists()) {
			return srcFile;
		}
		return null;
	}

	/**
	 * Merges one class element into the file. Lines are processed first and the function
	 * signatures second, with the same "lines" string reused as the per-function line list.
	 */
	private void merge(Element data, ICCImportFile file, int testID, String engineKey,
			boolean verifyFlowPoints) throws CCImportException {
		String file_ergMsg = data.getAttribute("errorMessage");
		if (!file_ergMsg.isEmpty()) {
			file.addMessage(data.getAttribute("errorMessage"));
		}

		String coveredLines = data.getAttribute("lines");
		String hitsAttr = data.getAttribute("hits");
		processLines(file, testID, coveredLines, hitsAttr, true);

		// process function coverage
		String sAttr = data.getAttribute("signatures");
		String sErrorAttr = data.getAttribute("fnErrorMessages");
		String fnCountAttr = data.getAttribute("fnCount");

		String className = null;
		String classQualification = null;
		className = data.getAttribute("className");
		// A class qualification, when the hook returns one, prefixes every function name built
		// from the signatures.
		if (className != null && !className.isEmpty()) {
			classQualification = setClassNameAndRetrieveQualification(file, className);
		}
		processSignatures(file, sAttr, coveredLines, sErrorAttr, fnCountAttr, engineKey,
				verifyFlowPoints, className, classQualification);

		String projName = data.getAttribute("project");
		if (projName != null && !projName.isEmpty()) {
			file.setProperty("project", projName);
		}

		String srcFolder = data.getAttribute("srcfolder");
		if (srcFolder != null && !srcFolder.isEmpty()) {
			file.setProperty("srcfolder", srcFolder);
		}

		if (engineKey != null) {
			file.setProperty("engineKey", engineKey);
		}
	}

	/**
	 * The default only records the class name; its null return makes the signature decoding fall
	 * back to the file name.
	 */
	protected String setClassNameAndRetrieveQualification(ICCImportFile file, String className) {
		file.setProperty("className", className);
		return null;
	}

	/**
	 * The first import stores the lines. Later merges must supply the same set: "9,3,5,5" becomes
	 * [3,5,9] after sorting and removing duplicates, and must equal the stored array element by
	 * element. Hits are worked out from the lines as given, duplicates included, and recorded
	 * under the testcase ID.
	 */
	protected void processLines(ICCImportFile file, int testID, String coveredLines,
			String hitsAttr, boolean mergeTest) throws CCImportException {
		Integer[] lines = CCImportUtilities.getLines(coveredLines);
		if ((mergeTest) && (file.getLines(false).length > 0)) {
			// existing lines must match the imported lines
			if (!Arrays.equals(removeDuplicates(lines), file.getLines(false))) {
				throw new CCImportException("ACRRDG7213E", file.getName());
			}
		} else {
			file.addLines(lines);
		}
		Integer[] execHitsLines = CCImportUtilities.getHitLines(lines, hitsAttr);
		file.addHitLines(testID, execHitsLines);
	}

	/**
	 * A TreeSet both sorts ascending and drops repeated line numbers.
	 */
	private Integer[] removeDuplicates(Integer[] lines) {
		Collection<Integer> uniques = new TreeSet<>();
		uniques.addAll(Arrays.asList(lines));
		return uniques.toArray(new Integer[uniques.size()]);
	}

	/**
	 * Builds function flow points from '+'-separated signatures, paired by index with the
	 * ','-separated line specs, ';'-separated errors and ','-separated counts. Processing stops at
	 * the first empty signature or missing line spec, and an empty line spec skips that function.
	 */
	private void processSignatures(ICCImportFile file, String sAttr, String linesString,
			String sErrorAttr, String fnCountAttr, String engineKey,
			boolean verifyFlowPoints, String className, String classQualification)
			throws CCImportException {

		// The first call stores the raw signature string. A later identical string returns at
		// once, because its flow points already exist.
		String baseSAttr = (String) file.getProperty("T_signatureAttr");
		if (baseSAttr == null) {
			file.setProperty("T_signatureAttr", sAttr);
		} else if (baseSAttr.equals(sAttr)) {
			return;
		}

		// process function coverage
		String[] sAttrArray = sAttr.split("\\+");
		String[] sLinesArray = linesString.split(",");
		String[] sErrorArray = sErrorAttr.split(";");
		String[] sCountArray = fnCountAttr.split(",");

		// get flow points from file, if necessary
		Map<String, CCLanguageEntryPoint> flowPointMap =
				verifyFlowPoints ? ParserEntryPointUtils.getParserFlowPoints(file) : null;

		// Each line spec is read together with the last line of the previous flow point.
		int lastLine = 0;
		TreeMap<Integer, ICCImportFlowPoint> flowPoints = new TreeMap<>();

		for (int i = 0; i < sAttrArray.length; i++) {
			String sSig = sAttrArray[i];
			String sError = i < sErrorArray.length ? sErrorArray[i] : null;
			String sLine = i < sLinesArray.length ? sLinesArray[i] : null;
			String sCount = i < sCountArray.length ? sCountArray[i] : null;

			if (sSig == null || sSig.isEmpty() || sLine == null) {
				break;
			}

			if (!sLine.isEmpty()) {

				String name = CCFunctionUtils.decodeSignature(sSig,
						classQualification != null ? classQualification : file.getName(), file.getLanguage(),
						engineKey);

				// With qualification "a.B", the name "run()" becomes "a.B.run()", while "<static
				// initializer>" becomes "a.B <static initializer>".
				if ((classQualification != null) && !name.startsWith(classQualification)) {
					// prefix the class qualification; static initializers are joined with a space
					char separatorChar = (name.equals("<static initializer>")) ? ' ' : '.';
					name = classQualification + separatorChar + name;
				}

				// A name that already has a flow point is skipped, so the first occurrence keeps
				// its lines, error and count.
				if (file.getFlowPoint(name) == null) {
					ICCImportFlowPoint flowPoint = file.createFlowPoint(name);

					if (className != null) {
						flowPoint.setProperty("className", className);
					}

					try {
						Integer[] lines = CCImportUtilities.getLines(sLine, lastLine);
						// adjust executable lines if running flowpoint verification with parser
						Integer[] parsedFlowPointLines = ParserEntryPointUtils
								.adjustExecutableLinesFromFileParser(flowPoint.getName(),
										lines, flowPointMap);
						// A null result means the parser had nothing for this name, so the
						// imported lines are kept.
						if (parsedFlowPointLines != null) {
							lines = parsedFlowPointLines;
						}
						flowPoint.setLines(lines);
						lastLine = flowPoint.getLastLine();
						// The map is keyed by the start line, so a later flow point starting on
						// the same line replaces the earlier one in the map used for nesting.
						flowPoints.put(flowPoint.getLine(), flowPoint);
					} catch (CCImportException e) {
						flowPoint.addMessage(e);
					}
					if (sError != null && !sError.isEmpty()) {
						flowPoint.addMessage(sError);
					}
					if (sCount != null && !sCount.isEmpty()) {
						flowPoint.setProperty("fnCount", sCount);
					}
				}
			}
		}
		// add the parsed flow points that were not imported
		if (verifyFlowPoints) {
			// The parser may know flow points that the data file lacked; these are added next to
			// the ones imported here.
			ParserEntryPointUtils.addRemainingParsedFlowpoints(file, flowPointMap, flowPoints);
		}
		// Nesting pass in start-line order. Each flow point is offered to every other one, and
		// once one accepts it, it leaves the queue and is no longer offered as a host.
		java.util.ArrayDeque<ICCImportFlowPoint> importedFPsQueue = new java.util.ArrayDeque<>(flowPoints.values());
		for (java.util.Iterator<ICCImportFlowPoint> it = importedFPsQueue.iterator(); it.hasNext();) {
			ICCImportFlowPoint current = it.next();
			for (ICCImportFlowPoint uitFP : importedFPsQueue) {
				// do not compare the current flow point to itself.
				if (current == uitFP) {
					continue;
				}
				boolean isRemoved = uitFP.addFlowPoint(current);
				if (isRemoved) {
					it.remove();
					break;
				}
			}
		}
	}

	protected abstract String getPlatformID(Document doc);

	protected abstract ICCConstants.COVERAGE_LEVEL getLevel(Document doc);

	@Override
	public void dispose() {
	}

}
