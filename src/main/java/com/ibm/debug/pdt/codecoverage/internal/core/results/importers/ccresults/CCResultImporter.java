package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.CCModifierException;
import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCFileExistsException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportResult;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCZipFileStream;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults.CCResultExporter;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ImporterUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Imports results from a "merged file" represented by a CCResultExporter instance.
 */
public class CCResultImporter implements ICCImporter, ICCResultConstants, IAPIMessageConstants {

  /**
   * Test whether the extension may be trusted to indicate a valid CCResult file.
   * 
   * @param fileName full or relative file name.
   * @return true if valid cc result extension (case independent).
   */
  public static boolean isValidExtension(String fileName) {
    return CCResultExporter.isValidExtension(fileName);
  }
  /*
   * (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getName()
   */
  @Override
  public String getName() {
    return "Merged result importer"; //$NON-NLS-1$
  } // getName()

  /*
   * (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getFileFilter()
   */
  @Override
  public FileFilter getFileFilter() {
    return fFileFilter;
  } // getFileFilter()


  /*
   * (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#getImportInput(java.lang.String)
   */
  @Override
  public ICCImportInput[] getImportInput(String importPath) {

    File importFile = new File(importPath);
    if (importFile.isDirectory()) {
      ArrayList<ICCImportInput> importInputs = new ArrayList<>();
      File[] fileList = importFile.listFiles(getFileFilter());
      if (fileList != null) {
        Arrays.sort(fileList); // sort the files (order is determined by file system and platform,
        // so to have them in alphabetical order sort is required)
        for (File file : fileList) {
          if (isCCResultFile(file)) {
            importInputs.add(new CCMergedResult(file.getPath()));
          }
        }
      }
      return importInputs.toArray(new ICCImportInput[importInputs.size()]);
    }
    // A single file needs both the extension and a "ccdata" entry. Directory contents are already
    // filtered by extension through getFileFilter.
    if (isValidExtension(importPath) && isCCResultFile(importFile)) {
      return new ICCImportInput[] {new CCMergedResult(importPath)};
    }
    return EMPTYIMPORTS;
  } // getImportInput()

  /*
   * (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#importResults(com.ibm.
   * debug.pdt.codecoverage.core.results.importers.ICCImportResult,
   * com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportInput, boolean)
   */
  @Override
  public int importResults(ICCImportResult result, ICCImportInput importInput, boolean logging) throws CCImportException {
    String importPath = importInput.getImportPath();
    boolean containsSourceDir = isSourceAvailable(new File(importPath));

    Integer[] testcases = doImport(result, importPath, logging, containsSourceDir);
    return testcases.length;
  } // importResults()

  /*
   * (non-Javadoc)
   * @see com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImporter#dispose()
   */
  @Override
  public void dispose() {}

  // ==========================================================================================
  // =
  // = private methods and member Fields
  // =
  // ==========================================================================================
  private FileFilter fFileFilter = new FileFilter() {
    @Override
    public boolean accept(File pathname) {
      // Only existing regular files with a valid extension are accepted.
      if (pathname.isFile() && pathname.exists()) {
        return isValidExtension(pathname.getName());
      }
      return false; // ignore directories and missing files
    }
  };

  /**
   * A file counts as a result only if it opens as a zip and has a "ccdata" entry. Any failure to
   * open it means false, and the zip is always closed.
   */
  private boolean isCCResultFile(File importFile) {
	  if(!importFile.exists()) {
		  return false;
	  }
	  ZipFile zipFile = null;
	  try {
		  zipFile = new ZipFile(importFile);
		  return zipFile.getEntry("ccdata") != null;
	  } catch(Exception e) {
		  // ignore
	  } finally {
		  if(zipFile != null) {
			  try {
				  zipFile.close();
			  } catch(IOException e) {
				  // ignore
			  }
		  }
	  }
	  return false;
  }

  /**
   * Source is taken to be bundled when any entry lies under "src/". The same prefix is set as the
   * source directory during import.
   */
  private boolean isSourceAvailable(File importFile) {
	  if(!importFile.exists()) {
		  return false;
	  }
	  ZipFile zipFile = null;
	  try {
		 zipFile = new ZipFile(importFile);
		 for(Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements();) {
			 ZipEntry entry = entries.nextElement();
			 if(entry.getName().startsWith("src/")) {
				 return true;
			 }
		 }
	  } catch(Exception e) {
		  // ignore
	  } finally {
		 if(zipFile != null) {
			 try {
				zipFile.close();
			} catch (IOException e) {
				// ignore
			}
		 }
	  }
	  return false;
  }

  /**
   * Do the actual import from a file.
   * 
   * @param result result to import into
   * @param importPath path of the zipfile to import from
   * @param logging whether logging is enabled
   * @param containsSource whether source files where included
   * @return the ids of the imported testcases.
   * @throws CCImportException on import error in general or if an individual testcase could not be
   *         imported
   */
  private Integer[] doImport(ICCImportResult result, String importPath, boolean logging, boolean containsSource)
    throws CCImportException {

    InputStream inputStream = null;
    try {
      DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
      // do not resolve external entities or DTDs
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
      docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
      docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
      docBuilderFactory.setExpandEntityReferences(false);
      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      // The XML is read straight from the "ccdata" entry that isCCResultFile checked for.
      inputStream = new CCZipFileStream(importPath, "ccdata"); //$NON-NLS-1$
      Document importDoc = docBuilder.parse(inputStream);
      NodeList nodes = importDoc.getElementsByTagName("LLC"); //$NON-NLS-1$
      // Only the first LLC element is read. If there is none, item(0) is null and the resulting
      // exception is wrapped below as a CCImportException carrying the path.
      Element element = (Element)nodes.item(0);
      retrieveMessages(element, result);

      return importFiles(result, element, importPath, logging, containsSource);

    } catch (CCImportException ie) {
      throw ie;
    } catch (Exception e) {
      CCImportException ie = new CCImportException(e);
      ie.setPath(importPath);
      throw ie;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException io) {
          // ignore
        }
      }
    }
  } // doImport()

  /**
   * Import files listed in the result.
   * 
   * @param result to import into
   * @param element structure containing the information
   * @param importPath from which file to import
   * @param logging whether logging is enabled
   * @param containsSource whether source files where included
   * @return the ids of the imported testcases.
   * @throws CCImportException on import error in general or if an individual testcase could not be
   *         imported
   */
  private Integer[] importFiles(ICCImportResult result, Element element, String importPath, boolean logging,
    boolean containsSource) throws CCImportException {
    // This is a set because one testcase usually appears under many files. The array returned, and
    // so the count from importResults, holds each distinct testcase once.
    Set<Integer> testcasesProcessed = new HashSet<Integer>();

    NodeList fileNodes = element.getElementsByTagName("lineLevelCoverageClass"); //$NON-NLS-1$
    CCModifierException mException = null;
    for (int i = 0; i < fileNodes.getLength(); i++) {
      Element fileElement = (Element)fileNodes.item(i);
      ICCImportFile importFile = null;

      try {
        String fileName = fileElement.getAttribute("sourceFile"); //$NON-NLS-1$
        importFile = result.createFile(fileName);
        retrieveMessages(fileElement, importFile);
        importFile.setQualifiedName(fileElement.getAttribute("fileName"));
        importFile.setBaseName(fileElement.getAttribute("baseName"));
        importFile.setBaseFileName(fileElement.getAttribute("baseFileName"));
        // getAttribute returns "" for a missing attribute, so parseInt throws here. That exception
        // is not one of the per-file catches, so it aborts the whole import.
        importFile.setLanguage(Integer.parseInt(fileElement.getAttribute("pgmLang")));
        // retrieve properties from xml attributes
        NamedNodeMap attributes = fileElement.getAttributes();
        for (int a = 0; a < attributes.getLength(); a++) {
          Node n = attributes.item(a);
          String nodeName = n.getNodeName();
          // The prefix is stripped, so an attribute PROP_engineKey becomes the property engineKey
          // that the base name derivation below reads.
          if (nodeName.startsWith("PROP_")) { //$NON-NLS-1$
            importFile.setProperty(nodeName.substring("PROP_".length()), n.getNodeValue()); //$NON-NLS-1$
          }
        }
        if (importFile.getBaseName().isEmpty()) {
          // no base name stored: language 10 uses the last path segment of the name,
          // others derive it from the engine key property if present
          if (importFile.getLanguage() == 10) {
            importFile.setBaseName(importFile.getName().replace('/', '.'));
            String name = importFile.getName();
            // For example, "a/b/C.java" gives "C.java". A name with no '/' is used whole.
            int idx = name.lastIndexOf('/');
            if (idx > -1) {
              importFile.setBaseName(name.substring(idx + 1));
            } else {
              importFile.setBaseName(name);
            }
          } else {
            // The whole name is the fallback. It is replaced only when an engineKey property
            // exists.
            importFile.setBaseName(importFile.getName());
            String engineKey = (String)importFile.getProperty("engineKey"); //$NON-NLS-1$
            if (engineKey != null) {
              importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, engineKey, true));
            }
          }
        }

        if (containsSource) {
          importFile.setSourceDirectory("src/"); //$NON-NLS-1$
          importFile.setSourceZipPath(importPath);
        }

        // Flow points must be created before the testcase loop, because the hit lines below are
        // matched against the executable lines they add.
        importFlowPoints(importFile, fileElement);
      } catch (CCModifierException e) {
        // ignore that file
        mException = e;
        // The failed file's testcases are skipped too. Only the most recent modifier exception is
        // kept, for the check after the loop.
        continue;
      } catch (CCFileExistsException fee) {
        // When the file is already present, this element's testcases are added to the existing
        // file. Whatever steps of the try had not run before the exception are not applied to it.
        importFile = fee.getExistingFile();
      }
      // retrieve all testcase nodes of this file
      NodeList tcNodes = fileElement.getElementsByTagName("testcase"); //$NON-NLS-1$
      for (int j = 0; j < tcNodes.getLength(); j++) {
        Element tcElement = (Element)tcNodes.item(j);
        String tcName = tcElement.getAttribute("id"); //$NON-NLS-1$
        String platformID = tcElement.getAttribute("platformID"); //$NON-NLS-1$
        // An existing testcase with the same id and platform is reused, so hits from every file
        // accumulate on one testcase.
        ICCImportTestcase tc = result.getTestcase(tcName, platformID);
        if (tc == null) {
          try {
            tc = result.createTestcase(tcName, platformID);
          } catch (CCModifierException e) {
            // ignore that testcase
            mException = e;
            continue;
          }
        }
        retrieveMessages(tcElement, tc);
        testcasesProcessed.add(tc.getID());

        tc.setProperty("resultPath", importPath); //$NON-NLS-1$
        tc.setTag(tcElement.getAttribute("tag"));
        tc.setEngineKey(tcElement.getAttribute("engineKey")); //$NON-NLS-1$

        // This runs only while the base name is still empty, normally for the first testcase of
        // the file.
        if (importFile.getBaseName().isEmpty()) {
          // derive the base name from the testcase engine key
          importFile.setBaseName(ImporterUtil.convertToBaseName(importFile, tc.getEngineKey(), true));
        }
        // Missing or non-numeric time attributes throw here and end the import.
        tc.setElapsedTime(Long.parseLong(tcElement.getAttribute("elapsedTimeMillis")));
        tc.setStartTime(Long.parseLong(tcElement.getAttribute("currentTimeMillis")));
        // valueOf throws for a level name that is not a constant of COVERAGE_LEVEL.
        tc.setLevel(ICCConstants.COVERAGE_LEVEL.valueOf(tcElement.getAttribute("cclevel")));
        // Each testcase overwrites the result level, so the last one processed wins.
        result.setLevel(tc.getLevel());
        String hits = tcElement.getAttribute("hits");
        importFile.addHitLines(tc.getID(), CCImportUtilities.getHitLines(importFile.getLines(false), hits));
      }

    }
    // With no testcase imported, a modifier rejection becomes an error for the whole import.
    // Otherwise only a warning is recorded.
    if(testcasesProcessed.size() == 0) {
      if(mException != null) {
        throw new CCModifierException(mException.getModifier(), "ACRRDG7244E", mException.getModifier().getId(), null); //$NON-NLS-1$
      }
      result.addMessage("ACRRDG7248W"); //$NON-NLS-1$
    }
    return testcasesProcessed.toArray(new Integer[testcasesProcessed.size()]);
  } // importFiles()


  private void importFlowPoints(ICCImportFile importFile, Element fileElement) throws CCImportException {
    StringTokenizer lineGroups = new StringTokenizer(fileElement.getAttribute("lines"), ","); //$NON-NLS-1$
    // Signatures are '+'-separated, so a literal '+' inside a signature is stored as "&plus;". It
    // is restored only after splitting.
    StringTokenizer signatures = new StringTokenizer(fileElement.getAttribute("signatures"), "+");
    while (signatures.hasMoreElements()) {
      String signature = signatures.nextToken().replaceAll("&plus;", "+");
      // Line groups pair with signatures by position. A signature without a group makes nextToken
      // throw, and surplus groups are ignored.
      String lines = lineGroups.nextToken();

      ICCImportFlowPoint flowPoint = importFile.createFlowPoint(signature);
      Integer[] executableLines = null;
      try {
        // A malformed group is recorded on the file and the flow point still gets created, with
        // null lines.
        executableLines = CCImportUtilities.getLines(lines);
      } catch (CCImportException e) {
        importFile.addMessage(e);
      }
      flowPoint.setLines(executableLines);
      importFile.addLines(executableLines);
    }
    // Attributes are applied after all flow points exist, because each flowpoint child is matched
    // by name. Names with no flow point are skipped.
    setFlowPointAttributes(importFile, fileElement);
  }

  private void setFlowPointAttributes(ICCImportFile file, Element fileElement) {
    NodeList children = fileElement.getChildNodes();
    for (int i = 0; i < children.getLength(); i++) {
      Node n = children.item(i);
      if (n.getNodeName().equals("flowpoint")) {
        NamedNodeMap attr = n.getAttributes();
        Node name = attr.getNamedItem("name");
        if (name != null) {
          ICCImportFlowPoint fp = (ICCImportFlowPoint)file.getFlowPoint(name.getNodeValue());
          if (fp != null) {
            for (int j = 0; j < attr.getLength(); j++) {
              Node a = attr.item(j);
              if (!a.getNodeName().equals("name")) {
                fp.setProperty(a.getNodeName(), a.getNodeValue());
              }
            }
          }
        }
      }
    }
  }

  private void retrieveMessages(Element msgSource, ICCBase msgTarget) {
    NodeList nodes = msgSource.getChildNodes();
    for (int i = 0; i < nodes.getLength(); i++) {
      Node childNode = nodes.item(i);
      if (childNode.getNodeName().equals("errorMessage")) { //$NON-NLS-1$
        // Each errorMessage child must carry a msg attribute, otherwise getNamedItem returns null
        // and this throws.
        msgTarget.addEncodedMessage(childNode.getAttributes().getNamedItem("msg").getNodeValue());
      }
    }
  } // retrieveMessages()

}
