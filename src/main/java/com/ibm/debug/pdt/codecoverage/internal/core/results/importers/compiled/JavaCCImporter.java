/*
 * Finds Java coverage inputs under a path and imports them into a result. getImportInput handles
 * four kinds of path: a directory, a single ".coveragedata" file, a lone ".baseline" or
 * ".metadata" file, and a Java zip archive. In each case it pairs data files with a metadata file.
 * importResults first builds the file structure from the metadata and then imports the testcase
 * from the data file. The remaining overrides set the BaseCCImporter hooks for Java: the platform
 * is always "JAVA", coverage is always line level, and source and class names are built from
 * slash-separated class paths. fBaselineFile is the only mutable state; getImportInput sets it and
 * dispose clears it.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileMismatchException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.JavaCCResultFiles;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Importer used to map Java coverage results onto .java files.
 */
public class JavaCCImporter extends BaseCCImporter implements ICCResultConstants {

	/**
	 * Metadata file chosen by the last directory scan or explicit metadata path. getImportInput
	 * never resets it, so only dispose returns it to null.
	 */
	private File fBaselineFile = null;

	/**
	 * Accepts every directory, plus any file that ImporterUtil.isJavaZipFile accepts;
	 * getFileFilter returns this filter.
	 */
	private FileFilter fFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isDirectory()) {
				return true;
			}
			return ImporterUtil.isJavaZipFile(pathname.getName());
		}
	};

	/**
	 * Accepts only regular files ending in ".coveragedata", ".baseline" or ".metadata";
	 * directories are rejected.
	 */
	private FileFilter fJavaCCFileFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			if (pathname.isFile()) {
				String fileName = pathname.getName();

				if (!isJavaCCResultFile(fileName)) {
					// not a coverage data file. Is it a metadata file?
					if (!isMetadataFile(fileName)) {
						return false;
					}
				}

				return true;
			}

			return false;
		}
	};

	private FileFilter fJavaMetadataFileFilter = new FileFilter() {

		@Override
		public boolean accept(File pathname) {
			if (pathname.isFile()) {
				if (isMetadataFile(pathname.getName())) {
					return true;
				}
			}

			return false;
		}
	};

	@Override
	public ICCImportInput[] getImportInput(String importPath) {
		File resultsFile = new File(importPath);
		ArrayList<JavaCCResultFiles> importInputs = new ArrayList<JavaCCResultFiles>();

		if (resultsFile.isDirectory()) {
			// listFiles returns null when the path cannot be listed, which is why the null check
			// follows.
			File[] files = resultsFile.listFiles(fJavaCCFileFilter);
			if (files != null) {
				// Sorting by path makes the baseline choice repeatable: the first metadata file in
				// path order wins, so "a.baseline" beats "b.metadata".
				Arrays.sort(files);

				// handle baseline metadata file
				for (File file : files) {
					if (isMetadataFile(file.getName())) {
						fBaselineFile = file;
						break;
					}
				}
				
				// create an input for each coverage data file, using the baseline found above
				for (File file : files) {
					if (isJavaCCResultFile(file.getName())) {
						JavaCCResultFiles result = new JavaCCResultFiles(importPath);
						result.setDataFile(file);
						// If this directory has no metadata file, the field keeps whatever an
						// earlier call left in it, which may be null.
						result.setMetadataFile(fBaselineFile);

						// Inputs that fail isValidForImport are dropped rather than reported.
						if (result.isValidForImport()) {
							importInputs.add(result);
						}
					}
				}
			}

			if (importInputs.isEmpty()) {
				return EMPTYIMPORTS;
			}

			return importInputs.toArray(new ICCImportInput[importInputs.size()]);
		} else if (isJavaCCResultFile(importPath)) {
			// a .coveragedata file was found
			JavaCCResultFiles result = new JavaCCResultFiles(importPath);
			result.setDataFile(resultsFile);

			// getAbsoluteFile is needed because a bare relative name such as "run.coveragedata"
			// has no parent of its own. Unlike the directory case, the listing here is unsorted,
			// and whichever metadata file comes first is used.
			File[] files = resultsFile.getAbsoluteFile().getParentFile().listFiles(fJavaMetadataFileFilter);
			if (files != null && files.length > 0) {
				result.setMetadataFile(files[0]); // found the metadata file
			}

			return new ICCImportInput[] { result };
		} else if (isMetadataFile(importPath)) {
			// the file must be a baseline file
			JavaCCResultFiles result = new JavaCCResultFiles(importPath);
			result.setMetadataFile(resultsFile);
			this.fBaselineFile = resultsFile;
			return new ICCImportInput[] { result };
		} else if (ImporterUtil.isJavaZipFile(importPath)) {
			ZipFile zfile = null;
			try {
				zfile = new ZipFile(importPath);
				ZipEntry baselineEntry = null;

				// The first pass finds the first metadata entry. The second pass then pairs it
				// with every data entry, whatever order the entries have in the archive.
				Enumeration<? extends ZipEntry> entries = zfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if (isMetadataFile(entry.getName())) {
						baselineEntry = entry;
						break;
					}
				}

				entries = zfile.entries();
				while (entries.hasMoreElements()) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if (isJavaCCResultFile(entry.getName())) {
						JavaCCResultFiles result = new JavaCCResultFiles(importPath);
						result.setDataZipFile(resultsFile, entry);
						if (baselineEntry != null) {
							result.setMetadataFile(resultsFile, baselineEntry);
						}
						importInputs.add(result);
					}
				}

				if (importInputs.isEmpty()) {
					return EMPTYIMPORTS;
				}

				return importInputs.toArray(new ICCImportInput[importInputs.size()]);
			} catch (Exception e) {
			} finally {
				// The finally block runs on every return path. Any exception raised while opening
				// or reading the archive leaves the method to return EMPTYIMPORTS below.
				if (zfile != null) {
					try {
						zfile.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return EMPTYIMPORTS;
	}

	@Override
	public int importResults(ICCImportResult result, ICCImportInput input, boolean logging)
			throws CCImportException {
		// Metadata is imported before the data file so that the file structure exists when
		// testcase data is added. The return value is 1 when a testcase was imported and 0 when
		// none was.
		JavaCCResultFiles inputFiles = (JavaCCResultFiles) input;

		ICCImportTestcase testcase = null;

		try {
			if (inputFiles.isMetadataFile()) {
				importMetadata(input, result);
			}

			if (inputFiles.getDataFile() != null) {
				testcase = importTestcase(input, result);
			}
		} catch (CCFileMismatchException fme) {
			// The partly imported testcase is removed by its ID before the mismatch is rethrown.
			result.removeTestcase(fme.getTestID());
			throw fme;
		} catch (CCImportException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, such as an I/O or XML parse error, is wrapped so that callers
			// only see CCImportException.
			throw new CCImportException(e);
		}

		return testcase == null ? 0 : 1;
	}

	@Override
	protected String getPlatformID(Document doc) {
		return "JAVA";
	}

	@Override
	protected ICCConstants.COVERAGE_LEVEL getLevel(Document doc) {
		return ICCConstants.COVERAGE_LEVEL.LINE;
	}

	@Override
	public FileFilter getFileFilter() {
		return fFileFilter;
	}

	private static boolean isMetadataFile(String fileName) {
		if (fileName.endsWith(JAVA_BASELINE_FILE_EXTENSION)
				|| fileName.endsWith(JAVA_METADATA_FILE_EXTENSION)) {
			return true;
		}

		return false;
	}

	private static boolean isJavaCCResultFile(String fileName) {
		return fileName.endsWith(JAVA_RESULT_FILE_EXTENSION);
	}

	/**
	 * Uses the metadata file to populate the importResult with and structure that will contain the
	 * results. Specifically file and baseFile objects will be added. This will not get any coverage
	 * information.
	 *
	 * @param input  The import files
	 * @param result The result to add the structure to
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 * @throws CCFileMismatchException
	 */
	protected void importMetadata(ICCImportInput input, ICCImportResult result)
			throws IOException, ParserConfigurationException, SAXException,
			CCFileMismatchException {
		JavaCCResultFiles importInput = (JavaCCResultFiles) input;

		Document metadataDoc;

		metadataDoc = ImporterUtil.parseFile(importInput.getMetadataFile(),
				importInput.getMetadataFileZipEntry());

		// Elements with an empty or missing className are skipped. DOM getAttribute returns "" for
		// a missing attribute.
		NodeList files = metadataDoc.getElementsByTagName(LINE_LEVEL_COVERAGE_CLASS);

		for (int i = 0; i < files.getLength(); i++) {
			Element element = (Element) files.item(i);

			if (!element.getAttribute(CLASS_NAME).isEmpty()) {
				importFile(element, result, importInput, 0, null, false);
			}
		}
	}

	@Override
	protected String setClassNameAndRetrieveQualification(ICCImportFile file, String className) {
		// split the className into its qualification and its simple name at the last '/'
		int idx = className.lastIndexOf('/');
		String cName = idx > -1 ? className.substring(idx + 1) : className;
		String trueName = idx > -1 ? className.substring(0, idx + 1) : "";

		// file name without its extension
		String baseName = CCImportUtilities.getJavaBaseName(file.getBaseFileName());
		idx = baseName.lastIndexOf('.');
		String fName = idx > -1 ? baseName.substring(0, idx) : baseName;

		// append the file name to the qualification
		trueName += fName;
		
		file.setProperty(CLASS_NAME, trueName);
		
		// The simple class name is returned only when it differs from the file name; when they
		// match, null is returned.
		if (!cName.equals(fName)) {
			return cName;
		}
		
		return null;
	}

	@Override
	protected void processLines(ICCImportFile file, int testID,
			String lines, String hits, boolean lineCheck)
			throws CCImportException {
		// always process the lines without the line check
		super.processLines(file, testID, lines, hits, false);
	}

	@Override
	protected String getSourceFileName(Element element) {
		String sourceFileName = element.getAttribute(QUALIFIED_SOURCE_FILE);
		// Without a qualified name, the source name gets the class's package path in front. For
		// className "pkg/Foo" and sourceFile "Foo.java" the result is "pkg/Foo.java". A className
		// with no '/' leaves sourceFile unchanged.
		if (sourceFileName.isEmpty()) {
			sourceFileName = element.getAttribute(SOURCE_FILE);
			String className = element.getAttribute(CLASS_NAME);
			if (!className.isEmpty()) {
				int idx = className.lastIndexOf('/');
				if (idx > -1) {
					sourceFileName = className.substring(0, idx + 1) + sourceFileName;
				}
			}
		}

		return sourceFileName;
	}
	
	@Override
	protected void setFileAttributes(Element element, ICCImportFile importFile,
			ICCResult result, int testcaseID) {
		// The base name swaps slashes for dots, so the name "pkg/Foo.java" becomes "pkg.Foo.java".
		importFile.setQualifiedName(importFile.getName());
		importFile.setBaseFileName(element.getAttribute(SOURCE_FILE));
		importFile.setBaseName(importFile.getName().replace('/', '.'));
		
		// Each property is set only when its attribute is non-empty, so a missing attribute leaves
		// any earlier value in place.
		String project = element.getAttribute(PROJECT);
		if (!project.isEmpty()) {
			importFile.setProperty(PROJECT, project);
		}
		
		String srcFolder = element.getAttribute(SRCFLDR);
		if (!srcFolder.isEmpty()) {
			importFile.setProperty(SRCFLDR, srcFolder);
		}
	}
	
	

	@Override
	public void dispose() {
		super.dispose();
		// Clears the baseline so that a later getImportInput does not reuse it.
		fBaselineFile = null;
	}

	@Override
	String getContainer(String classNameAttr) {
		// Always returns null, whatever the attribute value.
		return null;
	}
}
