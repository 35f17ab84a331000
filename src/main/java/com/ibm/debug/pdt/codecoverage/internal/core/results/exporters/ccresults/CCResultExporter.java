/*
 * Writes a coverage result to a zip archive. exportResult resolves the target path, opens the one
 * ZipOutputStream, and closes it at the end. It calls doExport first, which writes a "ccdata"
 * entry holding an XML document with an LLC root built by addFileElements. It then calls
 * doSourceExport, which copies each file's source into "src/" entries. The static helpers report
 * the cczip extension and check names against the ccresult and cczip suffixes.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.ccresults;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCBase;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFile;
import com.ibm.debug.pdt.codecoverage.core.results.ICCFlowPoint;
import com.ibm.debug.pdt.codecoverage.core.results.ICCResult;
import com.ibm.debug.pdt.codecoverage.core.results.ICCTestcase;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCAbstractExporter;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.CCExportException;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterInfo;
import com.ibm.debug.pdt.codecoverage.core.results.exporters.ICCExporterSettings;
import com.ibm.debug.pdt.codecoverage.internal.core.results.CCFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.exporters.CCExporterUtilities;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Exports coverage result data as XML, together with the sources, into a zip file.
 */
public class CCResultExporter extends CCAbstractExporter implements ICCResultConstants, IAPIMessageConstants {

	/**
	 * Identifier returned by getType for this exporter.
	 */
	public static final String CCEXPORTERTYPE = "CCRESULT";
	public final static String CCRESULT_SUFFIX = "ccresult";
	public final static String CCRESULT_EXTENSION = "." + CCRESULT_SUFFIX;
	public final static String CCZIP_SUFFIX = "cczip";
	public final static String CCZIP_EXTENSION = "." + CCZIP_SUFFIX;
	/**
	 * Entity text that stands in for "+" inside flowpoint names in the signatures attribute.
	 */
	public final static String PLUS 		= "&plus;";

	public CCResultExporter() {
		super("Result exporter");
	}

	@Override
	public String getType() {
		return CCEXPORTERTYPE;
	}
	
	@Override
	public ICCExporterSettings getSettings() {
		return new CCResultExporterSettings();
	}

	@Override
	public ICCExporterInfo exportResult(ICCResult result, ICCExporterSettings settings, String target, boolean logging) throws CCExportException {
		// The cast runs before the null check because casting null is legal in Java. A settings
		// object of any other class throws ClassCastException here.
		CCResultExporterSettings ccresultSettings = (CCResultExporterSettings)settings;
		if (settings == null) {
			ccresultSettings = (CCResultExporterSettings)getSettings();
		}
		ccresultSettings.setLogging(logging);
		
		CCResultExporterInfo info = new CCResultExporterInfo(target);
		
		File targetFile = new File(target);
		if (targetFile.isDirectory()) {
			if (!targetFile.exists()) {
				info.addMessage("ACRRDG7221E", targetFile.getPath()); //$NON-NLS-1$
				throw new CCExportException("ACRRDG7221E", targetFile.getPath()); //$NON-NLS-1$
			}
			
			// The pattern gives eight date digits, an underscore and six time digits, so a file
			// name looks like "ccresult_" plus that stamp plus the settings' extension.
			String dataTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()); //$NON-NLS-1$
			String fileName = String.format("ccresult_%s%s", dataTimeStamp, ccresultSettings.getExtension()); //$NON-NLS-1$
			
			targetFile = new File(target+File.separatorChar+fileName); 
			info.addMessage("ACRRDG7219I", targetFile.getPath()); //$NON-NLS-1$
		} else {
			if (targetFile.exists()) {
				info.addMessage("ACRRDG7218I", targetFile.getPath()); //$NON-NLS-1$
			} else {
				// getParentFile is null for a bare relative name, and the file is then created
				// relative to the working directory.
				if (targetFile.getParentFile() != null && !targetFile.getParentFile().exists()) {
					info.addMessage("ACRRDG7221E", targetFile.getParentFile().getPath()); //$NON-NLS-1$
					throw new CCExportException("ACRRDG7221E", targetFile.getParentFile().getPath()); //$NON-NLS-1$
				}
				// The extension is appended only when missing. For example, with an extension of
				// ".cczip", "out/run" becomes "out/run.cczip", while "out/run.cczip" is kept as
				// is.
				if (!targetFile.getName().endsWith(ccresultSettings.getExtension())) {
					targetFile = new File(target+ccresultSettings.getExtension());
				}
				info.addMessage("ACRRDG7218I", targetFile.getPath()); //$NON-NLS-1$
			}
		}
		// The destination is recorded before any writing, so info names the final path even when
		// the export then fails.
		info.setDestination(targetFile.getPath());

		ZipOutputStream zipFile = null;
		try {
			// Any exception from opening the stream or exporting is added to info and rethrown as
			// CCExportException. The finally block closes the stream in every case, which also
			// completes the archive, and a failing close is ignored.
			zipFile = new ZipOutputStream(new FileOutputStream(targetFile));
			info = doExport(zipFile, result, info, ccresultSettings, logging);
			// This runs even when doExport recorded an error without throwing, so sources can be
			// written without a usable ccdata entry.
			info = doSourceExport(zipFile, result, info, ccresultSettings, logging);
		} catch (Exception e) {
			info.addMessage(e);
			throw new CCExportException(e);
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					// ignore
				}
			}
		}
		return info;
	}

	/**
	 * Failing to open the entry or build the parser adds a message to info and returns early.
	 * setSuccessful is reached only after a complete transform.
	 */
	private CCResultExporterInfo doExport(ZipOutputStream zipFile, ICCResult result, CCResultExporterInfo info, CCResultExporterSettings ccresultSettings, boolean logging) {
		ZipEntry cce = new ZipEntry("ccdata"); //$NON-NLS-1$
		try {
			zipFile.putNextEntry(cce);
		} catch (IOException e) {
			info.addMessage(e);
			return info;
		}
		
		DocumentBuilder db = null;
		try {
			db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
		} catch (ParserConfigurationException e1) {
			info.addMessage(e1);
			return info;
		}

		Document doc = db.newDocument();
		Element root = doc.createElement("LLC"); //$NON-NLS-1$
		doc.appendChild(root);
		
		addFileElements(doc, root, result, ccresultSettings);
		
		try {
			// The transformer writes the DOM with indentation straight into the currently open
			// "ccdata" entry.
			Transformer tr = TransformerFactory.newInstance().newTransformer();
			tr.setOutputProperty(OutputKeys.INDENT, "yes");
			StreamResult sr = new StreamResult(zipFile);
			DOMSource source = new DOMSource(doc);
			tr.transform(source, sr);
			info.setSuccessful();
		} catch (Exception e) {
			info.addMessage(e);
		} 
		
		return info;
	}
	
	private void addFileElements(Document doc, Element root, ICCResult result, CCResultExporterSettings ccresultSettings) {
		// Result-level messages become errorMessage children of the root, ahead of the per-file
		// elements.
		addMessages(doc, result, root);
		
		Element fileElem;
		for (ICCFile file : result.getFiles()) {
			// <lineLevelCoverageClass>
			
			fileElem = doc.createElement("lineLevelCoverageClass"); //$NON-NLS-1$
			
			root.appendChild(fileElem);
			
			// Only String-valued properties are written. The "PROP_" prefix keeps them apart from
			// the fixed attribute names set below.
			for (String propertyId : file.getProperties()) {
				Object propertyValue = file.getProperty(propertyId);
				if (propertyValue instanceof String) {
					fileElem.setAttribute("PROP_" + propertyId, (String)propertyValue); //$NON-NLS-1$
				}
			}
			
			fileElem.setAttribute("fileName",    file.getQualifiedName());                             //$NON-NLS-1$
			fileElem.setAttribute("lines",       getLinesAttribute(file));                             //$NON-NLS-1$
			fileElem.setAttribute("pgmLang",     Integer.toString(file.getLanguage()));                //$NON-NLS-1$
			fileElem.setAttribute("signatures",  getSignaturesAttribute(file));                        //$NON-NLS-1$
			fileElem.setAttribute("sourceFile",  file.getName());                                      //$NON-NLS-1$
			fileElem.setAttribute("baseFileName", file.getBaseFileName()); //$NON-NLS-1$
			fileElem.setAttribute("baseName",     file.getBaseName()); //$NON-NLS-1$
			
			addMessages(doc, file, fileElem);

			// testcases
			Element testcaseElem;
			for (ICCTestcase testcase : file.getTestcases()) {
				// <testcase>
				testcaseElem = doc.createElement("testcase"); //$NON-NLS-1$
				
				fileElem.appendChild(testcaseElem);
				
				testcaseElem.setAttribute( "id",   testcase.getName());         //$NON-NLS-1$
				// tag and engineKey are written only when they are non-null.
				if (testcase.getTag() != null) {
					testcaseElem.setAttribute("tag",  testcase.getTag());           //$NON-NLS-1$
				}
				if (testcase.getEngineKey() != null) {
					testcaseElem.setAttribute("engineKey",  testcase.getEngineKey());     //$NON-NLS-1$
				}
				testcaseElem.setAttribute("elapsedTimeMillis", Long.toString(testcase.getElapsedTime()));    //$NON-NLS-1$
				testcaseElem.setAttribute("currentTimeMillis", Long.toString(testcase.getStartTime()));    //$NON-NLS-1$
				testcaseElem.setAttribute("cclevel",           testcase.getLevel().name()); //$NON-NLS-1$
				testcaseElem.setAttribute("hits",              getHitsAttr(file, testcase)); //$NON-NLS-1$

				addMessages(doc, testcase, testcaseElem);
			}

			Element fpElem;
			// flowpoints
			for (ICCFlowPoint fp : file.getFlowPoints()) {
				// A flowpoint element is created lazily on its first String property, so a
				// flowpoint with no String property produces no element. Its properties are not
				// prefixed, so a property named "name" replaces the name attribute set at
				// creation.
				fpElem = null;
				for (String propertyId : fp.getProperties()) {
					Object propertyValue = fp.getProperty(propertyId);
					if (propertyValue instanceof String) {
						if (fpElem == null) {
							fpElem = doc.createElement("flowpoint"); //$NON-NLS-1$
							
							fileElem.appendChild(fpElem);
							
							fpElem.setAttribute("name", fp.getName()); //$NON-NLS-1$
						}
						
						fpElem.setAttribute(propertyId, (String)propertyValue);				 
					}
				}
			}
		}
	}

	/**
	 * Joins one segment per flowpoint with commas, for example "s1,s2,s3" for three flowpoints.
	 * The trailing comma is removed by shortening the builder by one. With no flowpoints the
	 * result is "+0".
	 */
	private String getLinesAttribute(ICCFile file) {
		ICCFlowPoint[] flowPoints = file.getFlowPoints();
		if (flowPoints.length == 0) {
			return "+0"; //$NON-NLS-1$
		}
		
		StringBuilder linesAttr = new StringBuilder();
		
		for (ICCFlowPoint fp : flowPoints) {
			linesAttr.append(CCExporterUtilities.getLinesAttr(fp.getExecutableLines())).append(","); //$NON-NLS-1$
		}
		
		linesAttr.setLength(linesAttr.length()-1);
		
		return linesAttr.toString();
	}
	
	/**
	 * Walks the same getFlowPoints array as getLinesAttribute and returns an empty string when
	 * there are no flowpoints. The final "+" is trimmed the same way as the trailing comma there.
	 */
	private String getSignaturesAttribute(ICCFile file) {
		ICCFlowPoint[] flowPoints = file.getFlowPoints();
		if (flowPoints.length == 0) {
			return ""; //$NON-NLS-1$
		}
		
		StringBuilder signature = new StringBuilder();
		
		for (ICCFlowPoint fp : flowPoints) {
			// Signatures are joined with "+", so a "+" inside a flowpoint name becomes PLUS to
			// keep the separator unambiguous. For example, names "a+b" and "c" give "a&plus;b+c".
			String temp = fp.getName().replaceAll("\\+", PLUS);   //$NON-NLS-1$ //$NON-NLS-2$
			signature.append(temp).append("+"); //$NON-NLS-1$
		}
		
		signature.setLength(signature.length()-1);
		
		return signature.toString();
	}
	
	/**
	 * getLines(false) supplies the executable lines and getHitLines the lines this testcase hit.
	 * CCExporterUtilities encodes the pair.
	 */
	private String getHitsAttr(ICCFile file, ICCTestcase testcase) {
		Integer[] executableLines = file.getLines(false);
		Integer[] hitLines        = file.getHitLines(testcase);

		return CCExporterUtilities.getHitsAttrib(executableLines,hitLines);
	}

	/**
	 * Each message becomes its own errorMessage element with a msg attribute. A source with no
	 * messages adds nothing.
	 */
	private void addMessages(Document doc, ICCBase msgSource, Element parent) {	
		for (String msg : msgSource.getMessages()) {
			Element msgElem = doc.createElement("errorMessage"); //$NON-NLS-1$
			msgElem.setAttribute("msg", msg);
			parent.appendChild(msgElem);
		}
	}
	
	/**
	 * bos wraps zipFile, so every byte it writes lands in whichever zip entry is currently open.
	 */
	private CCResultExporterInfo doSourceExport(ZipOutputStream zipFile, ICCResult result, CCResultExporterInfo info, CCResultExporterSettings ccresultSettings, boolean logging) {
		BufferedOutputStream bos = new BufferedOutputStream(zipFile);
		
		ICCFile[] files = result.getFiles();
		
		boolean sourceInZip = false;
		ZipFile sourceZipFile = null;
		
		try {
			if (files.length > 0) {
				// The source zip path is taken only from the first file. When that zip opens,
				// every file is looked up in it.
				CCFile f = (CCFile)files[0];
				if (f.getSourceZipPath() != null) {
					try {
						sourceZipFile = new ZipFile(f.getSourceZipPath());
						sourceInZip = true;
					} catch (IOException e1) {
						// If the source zip fails to open, sourceInZip stays false and each file
						// falls back to its own getStream.
						info.addMessage("ACRRDG7236E", e1.getMessage()); //$NON-NLS-1$
					}
				}
			}
			
			for (ICCFile file : files) {
				try {
					InputStream srcStream = null;
					
					if (sourceInZip) {
						// The entry name is the file's source directory followed by its qualified
						// name. A file with no matching entry is skipped without a message.
						ZipEntry sourceEntry = sourceZipFile.getEntry(((CCFile)file).getSourceDirectory()+file.getQualifiedName());
						if (sourceEntry != null) {
							srcStream = sourceZipFile.getInputStream(sourceEntry);
						}
					} else {
						srcStream = file.getStream();
					}
					
					if (srcStream != null) {
						try {
							// Each source is stored under "src/" plus its qualified name, next to
							// the "ccdata" entry.
							ZipEntry cce = new ZipEntry("src/" + file.getQualifiedName()); //$NON-NLS-1$
							zipFile.putNextEntry(cce);
							BufferedInputStream bis = new BufferedInputStream(srcStream);
							
							int b = 0;
							while ((b = bis.read()) != -1) {
								bos.write(b);
							}
							
							// The flush has to come before closeEntry. Otherwise bytes still held
							// in bos would be written into the next entry instead of this one.
							bos.flush();
							bis.close();

							zipFile.closeEntry();
						} finally {
							// The source stream is closed even if the copy fails. An IOException
							// is added to info and the loop continues with the next file.
							srcStream.close();
						}
					}
					
				} catch (IOException e) {
					info.addMessage(e);
				}
			}
			
		} finally {
			// The source zip stays open until every file has been read from it, and then it is
			// closed.
			if (sourceZipFile != null) {
				try {
					sourceZipFile.close();
				} catch (IOException e2) {
					// ignore
				}
			}
		}
		
		return info;
	}
	
	/**
	 * Returns the cczip extension whatever the settings say.
	 */
	public static String getExtension() {
		return CCZIP_EXTENSION;
	}

	public static String getSuffix() {
		return CCZIP_SUFFIX;
	}
	
	/**
	 * A name with no dot must equal "ccresult" or "cczip", ignoring case. A dotted name must end
	 * with ".ccresult" or ".cczip", also ignoring case. For example, "CCZIP" and "run.CCResult"
	 * pass, while "xccresult" and "a.zip" fail. Null or empty input returns false.
	 */
	public static boolean isValidExtension(String extViaName) {
		if (extViaName == null || extViaName.isEmpty()) {
			return false;
		}
		
		if (extViaName.lastIndexOf('.') == -1) {
			if (extViaName.equalsIgnoreCase(CCRESULT_SUFFIX) || extViaName.equalsIgnoreCase(CCZIP_SUFFIX)) {
				return true;
			}
			return false;
		} 

		if (extViaName.toLowerCase().endsWith(CCRESULT_EXTENSION) || extViaName.toLowerCase().endsWith(CCZIP_EXTENSION)) {
			return true;
		}
		return false;
	}
}
