/*
 * Static helpers for importing coverage results: they read attributes of the first LLC element of
 * a parsed XML document, decode compact line-number and hit strings into arrays of line numbers,
 * and write tag or testcase values back to a coverage file and to an info.properties file beside
 * it. getLines turns a lines attribute into line numbers, and getHitLines then picks the executed
 * lines from that same array, four per character. The other helpers extract zip archives under a
 * target directory, delete directory trees and trim qualified Java names. No method keeps state
 * between calls apart from a shared empty array.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers;

import com.ibm.debug.pdt.codecoverage.core.results.IAPIMessageConstants;
import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.core.results.importers.CCImportException;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled.ICCResultConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Utility class
 * 
 */
public class CCImportUtilities implements IAPIMessageConstants, ICCResultConstants {

	public static final byte LANG_UNKNOWN = 0;
	/**
	 * Zero-length result that getLines and getHitLines share for empty cases; having no elements,
	 * it cannot be changed by callers.
	 */
	private static final Integer[] EMPTYLINES = new Integer[0];

	/**
	 * Return the coverage level
	 * 
	 * @see ICCConstants#COVERAGE_LEVEL
	 * 
	 * @param doc
	 *            the XML document to search for the level attribute
	 * @return COVERAGE_LEVEL value
	 */
	public static ICCConstants.COVERAGE_LEVEL getLevel(Document doc) {
		String level = getStringNamedItem(doc, "cclevel");

		// A missing or empty cclevel yields null; any other value must be the exact name of a
		// COVERAGE_LEVEL constant, or Enum.valueOf throws IllegalArgumentException.
		if (level == null || level.isEmpty()) {
			return null;
		} else {
			return ICCConstants.COVERAGE_LEVEL.valueOf(level);
		}
	}

	/**
	 * Unlike getLevel, an absent or empty ccView falls back to SOURCE rather than null; an unknown
	 * name still makes valueOf throw.
	 */
	public static ICCConstants.COVERAGE_VIEW getCoverageView(Document doc) {
		String level = getStringNamedItem(doc, "ccView");
		if (level == null || level.isEmpty()) {
			return ICCConstants.COVERAGE_VIEW.SOURCE; // default
		} else {
			return ICCConstants.COVERAGE_VIEW.valueOf(level);
		}
	}

	/**
	 * Like the other string getters, returns null when the LLC element lacks the attribute.
	 */
	public static String getTestcaseAttribute(Document doc) {
		return getStringNamedItem(doc, "testcase");
	}

	public static String getTagAttribute(Document doc) {
		return getStringNamedItem(doc, "tag");
	}

	public static String getEngineKey(Document doc) {
		return getStringNamedItem(doc, "engineKey");
	}

	/**
	 * Return the elapsed time for the coverage data
	 * 
	 * @param doc
	 *            the XML document to search for the time
	 * @return the duration in milliseconds
	 */
	public static long getElapsedTime(Document doc) {
		return getLongNamedItem(doc, "elapsedTimeMillis");
	}

	/**
	 * Return the start time for the session of coverage data
	 * 
	 * @param doc
	 *            the XML document to search for the time
	 * @return the starting time in milliseconds
	 */
	public static long getStartTime(Document doc) {
		return getLongNamedItem(doc, "currentTimeMillis");
	}

	/**
	 * An absent attribute yields 0, while a present but non-numeric value makes Long.parseLong
	 * throw NumberFormatException; getElapsedTime and getStartTime both rely on this.
	 */
	public static long getLongNamedItem(Document doc, String name) {
		String item = getStringNamedItem(doc, name);
		if (item != null) {
			return Long.parseLong(item);
		}
		return 0;
	}

	public static String getStringNamedItem(Document doc, String name) {
		// Only the first LLC element in document order is read, so the document must contain one;
		// with none, item(0) returns null and getAttributes fails.
		NodeList nodes = doc.getElementsByTagName("LLC");
		NamedNodeMap attr = nodes.item(0).getAttributes();
		Node node = attr.getNamedItem(name);
		if (node != null) {
			return node.getNodeValue();
		}
		return null;
	}

	public static Integer[] getLines(String linesAttribute) throws CCImportException {
		return getLines(linesAttribute, 0);
	}

	// '#n' sets an absolute line number; each following digit is an offset from the previous line
	public static Integer[] getLines(String linesAttribute, int startLine) throws CCImportException {
		if (linesAttribute.equals("#0")) {
			return EMPTYLINES;
		}

		// The '!' sentinel guarantees a character after the last digit, so every lookahead
		// charAt(index) below stays in bounds; the '!' case only steps past it.
		String tempLinesAttr = linesAttribute + "!";
		Collection<Integer> tempLines = new ArrayList<>();
		StringBuilder absolute = new StringBuilder();

		// currentLine carries across segments: each relative digit adds to the line produced last,
		// whether that came from a '#' value or an earlier digit.
		int index = 0, currentLine = startLine;
		char c;
		while (index < tempLinesAttr.length()) {
			c = tempLinesAttr.charAt(index);
			switch (c) {
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9': {
				// Each digit yields one line, its value added to the running line, so a digit 0
				// repeats the previous line. Example: startLine 0 and "12" give 1 and 3.
				do {
					currentLine += Character.digit(c, 10);
					tempLines.add(currentLine);
					index++;
					c = tempLinesAttr.charAt(index);
				} while (Character.isDigit(c));
				break;
			}
			// Digits right after a separator are relative offsets decoded here, while a following
			// '#' is left for the next pass. Example: "#10+123" gives 10 from the '#' case, then
			// 11, 13 and 16 here; "#5,#20" gives 5 and 20.
			case '+':
			case ',': {
				index++;
				c = tempLinesAttr.charAt(index);
				if (c == '#') {
					// the absolute line is read on the next pass
				} else {
					while (Character.isDigit(c)) {
						currentLine += Character.digit(c, 10);
						tempLines.add(currentLine);
						index++;
						c = tempLinesAttr.charAt(index);
					}
				}
				break;
			}
			case '#': {
				// All decimal digits after '#' form one number that replaces the running line and
				// is itself recorded.
				absolute.setLength(0);
				index++;
				c = tempLinesAttr.charAt(index);
				while (Character.isDigit(c)) {
					absolute.append(c);
					index++;
					c = tempLinesAttr.charAt(index);
				}
				currentLine = Integer.parseInt(absolute.toString());
				tempLines.add(currentLine);
				break;
			}
			case '!': {
				index++;
				break;
			}
			default: {
				// Any other character stops decoding; the message argument is its position in the
				// input.
				throw new CCImportException("ACRRDG7206E", Integer.toString(index));
			}
			}
		}

		return tempLines.toArray(new Integer[tempLines.size()]);
	}

	public static Integer[] getHitLines(Integer[] lines, String hits) {
		// A BASELINE marker, in any letter case, means nothing was hit.
		if (hits.equalsIgnoreCase("BASELINE")) {
			return EMPTYLINES;
		}

		// TreeSet sorts the hit lines and drops duplicates such as the repeats a digit 0 produces
		// in getLines.
		Collection<Integer> hitLines = new TreeSet<>();
		int numLines = lines.length;

		byte hitChar;
		// Ends when every line has been assigned or the hit string runs out; lines not reached
		// count as not hit.
		for (int i = 0, lineIndex = 0; lineIndex < numLines && i < hits.length(); i++) {
			hitChar = (byte) hits.charAt(i);
			if (hitChar <= 80) { // '@' + 16
				hitChar -= 65;
				if (hitChar == 0) {
					// none of the four lines for this char was hit
					lineIndex += 4;
				} else {
					// for this char, the bits represent if the line was executed
					if ((hitChar & 8) != 0) {
						hitLines.add(lines[lineIndex]);
					}
					lineIndex++;
					// This and the next two checks test lineIndex because the last character may
					// cover fewer than four lines; the first check needs none, as the loop
					// condition already holds it.
					if ((hitChar & 4) != 0 && lineIndex < numLines) {
						hitLines.add(lines[lineIndex]);
					}
					lineIndex++;
					if ((hitChar & 2) != 0 && lineIndex < numLines) {
						hitLines.add(lines[lineIndex]);
					}
					lineIndex++;
					if ((hitChar & 1) != 0 && lineIndex < numLines) {
						hitLines.add(lines[lineIndex]);
					}
					lineIndex++;
				}
			}
		}

		return hitLines.toArray(new Integer[hitLines.size()]);
	}

	/**
	 * Returns false untouched for a null path or a file that does not exist; otherwise parses the
	 * file, sets the attribute on an LLC root and writes the whole document back over the same
	 * file, indented.
	 */
	private static boolean setAttribute(String filePath, String key, String value) throws Throwable {
		if (filePath != null) {
			Throwable ex = null;
			File coverageFile = new File(filePath);
			if (coverageFile.exists()) {
				InputStream coverageDataStream = null;
				FileOutputStream fileOutputStream = null;
				try {
					coverageDataStream = new FileInputStream(coverageFile);
					DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
					// External general and parameter entities are turned off, so entity
					// declarations in the coverage file are not resolved during parsing.
					docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
					Document doc = docBuilder.parse(coverageFile);

					Element rootElement = doc.getDocumentElement();
					// A root with any other name leaves the document as parsed, yet it is still
					// rewritten and true is returned.
					if (rootElement.getNodeName().equals("LLC")) { //$NON-NLS-1$
						rootElement.setAttribute(key, value);
					}

					Transformer xformer = TransformerFactory.newInstance().newTransformer();
					xformer.setOutputProperty(OutputKeys.INDENT, "yes");
					// Opening the output stream truncates the file, so it must come after parsing
					// has finished reading it.
					fileOutputStream = new FileOutputStream(coverageFile);
					Result result = new StreamResult(fileOutputStream);
					Source source = new DOMSource(doc);
					xformer.transform(source, result);

				} catch (FileNotFoundException e) {
					ex = e;
				} catch (ParserConfigurationException e) {
					ex = e;
					return false;
				} catch (SAXException e) {
					ex = e;
					return false;
				} catch (IOException e) {
					ex = e;
					return false;
				} catch (TransformerConfigurationException e) {
					ex = e;
					return false;
				} catch (TransformerFactoryConfigurationError e) {
					ex = e;
					return false;
				} catch (TransformerException e) {
					ex = e;
					return false;
				} finally {
					if (coverageDataStream != null) {
						try {
							coverageDataStream.close();
						} catch (IOException e) {
						}
					}
					if (fileOutputStream != null) {
						try {
							fileOutputStream.close();
						} catch (IOException e) {
						}
					}
					// A throw from finally replaces the pending return false of the catch blocks,
					// so each caught failure reaches the caller as its exception.
					if (ex != null) {
						throw ex;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Updates info.properties in the parent directory of filePath by loading it, setting the key
	 * and storing it back, so the file must already exist or FileNotFoundException is thrown.
	 */
	private static boolean setProperty(String filePath, String key, String value) throws Exception {
		Exception ex = null;
		File f = new File(filePath);

		f = f.getParentFile();
		f = new File(f.getAbsolutePath() + File.separator + "info.properties");
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(f);
			properties.load(fis);
			fis.close();
		} catch (FileNotFoundException e) {
			ex = e;
		} catch (IOException e) {
			ex = e;
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
				}
			}
			if (ex != null) {
				throw ex;
			}
		}

		properties.put(key, value);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(f);
			// All loaded entries are written back along with the new one, under an empty header
			// comment.
			properties.store(fos, ""); //$NON-NLS-1$
		} catch (FileNotFoundException e) {
			ex = e;
			return false;
		} catch (IOException e) {
			ex = e;
			return false;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
			if (ex != null) {
				throw ex;
			}
		}
		return true;
	}

	/**
	 * The tags property is written only after the tag attribute write returns true, and only when
	 * setProperty is set; note the property key is plural while the attribute is not.
	 */
	public static boolean setTags(String filePath, String tags, boolean setProperty) throws Throwable {
		if (setAttribute(filePath, "tag", tags)) {
			if (setProperty) {
				if (!setProperty(filePath, "tags", tags)) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Same sequence as setTags, with testcase as both the attribute and the property key.
	 */
	public static final boolean setTestId(String filePath, String testId, boolean setProperty) throws Throwable {
		if (setAttribute(filePath, "testcase", testId)) {
			if (setProperty) {
				if (!setProperty(filePath, "testcase", testId)) {
					return false;
				}
			}
		} else {
			return false;
		}

		return true;
	}

	public static boolean isSame(byte[] signature1, byte[] signature2) {
		// A missing signature on either side counts as a match; content decides only when both
		// arrays are present.
		if (signature1 == null || signature2 == null) {
			return true;
		}

		return Arrays.equals(signature1, signature2);
	}

	/**
	 * Drops signatures whose line segment is blank, keeping '+'-separated signatures paired with
	 * ','-separated line groups; returns signatures then lines, unchanged when nothing needs
	 * filtering or the counts differ.
	 */
	public static String[] filterCoverageSignatures(String rawSignatures, String rawLines) {
		String[] retval = null;

		if ((rawLines.startsWith(",") || rawLines.contains(",,"))) {
			String[] signatures = rawSignatures.split("\\+");
			String[] lines = rawLines.split(",");

			// Example: "a+b+c" with "#1,,#3" splits into three each, so "b" is dropped, giving
			// "a+c" and "#1,#3". Unequal counts leave the pairing unknown, so nothing is filtered.
			if (signatures.length == lines.length) {
				StringBuilder newSignatures = new StringBuilder();
				StringBuilder newlines = new StringBuilder();
				for (int i = 0; i < lines.length; i++) {
					if (lines[i] != null && !lines[i].trim().isEmpty()) {
						newSignatures.append(signatures[i]).append("+");
						newlines.append(lines[i]).append(",");
					}
				}
				// Removes the trailing separator the loop leaves; the check covers every segment
				// being blank.
				if (newSignatures.length() > 0) {
					newSignatures.deleteCharAt(newSignatures.length() - 1);
				}
				if (newlines.length() > 0) {
					newlines.deleteCharAt(newlines.length() - 1);
				}

				retval = new String[2];
				retval[0] = newSignatures.toString();
				retval[1] = newlines.toString();
			}
		}

		if (retval == null) {
			retval = new String[2];
			retval[0] = rawSignatures;
			retval[1] = rawLines;
		}
		
		return retval;
	}

	/**
	 * Extract zip file in (File)zipFile to the directory (String)targetDirectory
	 * 
	 * @param zipFile
	 *            the zip file to extract
	 * @param targetDirectory
	 *            the absolute or relative path to the output directory
	 * @return file
	 * @throws IOException
	 *             if the target directory or an entry cannot be written
	 */
	public static File unZip(File zipFile, String targetDirectory) throws IOException {
		return unZip(zipFile, targetDirectory, false, false);
	}

	public static File unZip(File zipFile, String targetDirectory, boolean inFileName, boolean deleteOnExit)
			throws IOException {
		byte[] buffer = new byte[2048];

		// With inFileName the archive name becomes a subdirectory, and a trailing ".zip" is cut
		// either way: "/tmp/out" with "data.zip" gives "/tmp/out/data", which is returned.
		String targetDir = inFileName ? targetDirectory + File.separator + zipFile.getName() : targetDirectory;
		if (targetDir.endsWith(".zip")) {
			targetDir = targetDir.substring(0, targetDir.length() - 4);
		}

		// create the target directory
		Files.createDirectories(Paths.get(targetDir));

		// The directory is registered before its contents; File.deleteOnExit deletes in reverse
		// order of registration, so the contents go first and the directory is empty when its turn
		// comes.
		if (deleteOnExit) {
			(new File(targetDir)).deleteOnExit();
		}

		// unzip all the files
		ZipFile zf = null;
		try {
			zf = new ZipFile(zipFile);
			Enumeration<?> entries = zf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (entry.isDirectory()) {
					Path dir = getEntryPath(targetDir, entry);
					// createDirectory needs an existing parent and fails on an existing directory,
					// so the archive must list parents before children; file entries get no
					// parents created either.
					Files.createDirectory(dir);
					if (deleteOnExit) {
						dir.toFile().deleteOnExit();
					}
				} else {
					Path file = getEntryPath(targetDir, entry);
					try (InputStream zin = zf.getInputStream(entry);
							FileOutputStream fos = new FileOutputStream(file.toFile())) {
						int numBytes = 0;
						while ((numBytes = zin.read(buffer)) > 0) {
							fos.write(buffer, 0, numBytes);
						}
					}

					if (deleteOnExit) {
						file.toFile().deleteOnExit();
					}
				}
			}
		} catch (IOException ioe) {
			// Any I/O failure, including a path rejected by getEntryPath, surfaces as a
			// ZipException carrying only the original message.
			throw new ZipException(ioe.getMessage());
		} finally {
			try {
				if (zf != null) {
					zf.close();
				}
			} catch (IOException e) {
			}
		}

		return new File(targetDir);
	}

	/**
	 * Rejects an entry whose name, resolved against the normalized absolute target, leaves that
	 * directory: "../x" lands outside and fails. The returned path keeps targetDir as given, so it
	 * stays relative when targetDir is.
	 */
	private static Path getEntryPath(String targetDir, ZipEntry entry) throws IOException {
		Path base = Paths.get(targetDir).toAbsolutePath().normalize();
		Path resolved = base.resolve(entry.getName()).normalize();
		if (!resolved.startsWith(base)) {
			throw new IOException(entry.getName());
		}
		return Paths.get(targetDir, entry.getName());
	}

	public static void deleteDir(String directory) throws IOException {
		// Deletes each file as visited and each directory, the root included, after its contents;
		// by default links are not followed, so a link is removed rather than its target. An entry
		// that cannot be visited is skipped and left in place, so deleting its directory then
		// throws and stops the walk.
		Files.walkFileTree(Paths.get(directory), new FileVisitor<Path>() {

			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.delete(file);
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFileFailed(Path file, IOException exc) throws IOException {
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
				Files.delete(dir);
				return FileVisitResult.CONTINUE;
			}
		});
	}

	public static String getJavaBaseName(String name) {
		// For ".java" names the dot search starts before the extension: "com.x.Foo.java" gives
		// "Foo.java", keeping it, while "com.x.Foo" gives "Foo" and "Foo.java" is returned
		// unchanged.
		int dotIndex = name.endsWith(".java") ? name.lastIndexOf(".", name.length() - (".java".length() + 1))
				: name.lastIndexOf(".");
		if (dotIndex != -1) {
			return name.substring(dotIndex + 1);
		} else {
			return name;
		}
	}
}
