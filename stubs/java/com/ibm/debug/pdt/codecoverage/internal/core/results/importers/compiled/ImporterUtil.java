// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.importers.compiled;

import com.ibm.debug.pdt.codecoverage.core.results.importers.CCInvalidResultDirectory;
import com.ibm.debug.pdt.codecoverage.core.results.importers.ICCImportFile;
import com.ibm.debug.pdt.codecoverage.internal.core.results.importers.CCImportUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Helpers of the compiled and Java result importers.
 */
public class ImporterUtil implements ICCResultConstants
{
	private static final int LANG_JAVA = 10;

	private ImporterUtil()
	{
	}

	/**
	 * Find a compiled result: a .clcoveragedata file, or the first one (by name) in a directory,
	 * with the .componentMap file of the same name beside it.
	 *
	 * @param path
	 *            A file or directory.
	 * @return The result files, or null if the path holds no compiled result.
	 * @throws CCInvalidResultDirectory
	 *             If the path is a directory that cannot be listed.
	 */
	public static CompiledResultFiles findResultFiles(String path) throws CCInvalidResultDirectory
	{
		File file = new File(path);
		File dataFile = null;
		if (file.isDirectory())
		{
			File[] dataFiles = file.listFiles(f -> f.isFile() && f.getName().endsWith(COMPILED_RESULT_FILE_EXTENSION));
			if (dataFiles == null)
			{
				throw new CCInvalidResultDirectory(path);
			}
			Arrays.sort(dataFiles);
			dataFile = dataFiles.length > 0 ? dataFiles[0] : null;
		}
		else if (file.isFile() && path.endsWith(COMPILED_RESULT_FILE_EXTENSION))
		{
			dataFile = file;
		}
		if (dataFile == null)
		{
			return null;
		}
		String name = dataFile.getName();
		File map = new File(dataFile.getParentFile(),
				name.substring(0, name.length() - COMPILED_RESULT_FILE_EXTENSION.length()) + COMPONENT_MAP_EXTENSION);
		return new CompiledResultFiles(path, dataFile, map.isFile() ? map : null);
	}

	/**
	 * Whether a file is a zipped compiled result. Zipped results are read by the results factory,
	 * which unzips a ".zip" file and scans its content; no other archive name is known here, so
	 * this declines every name.
	 *
	 * @param fileName
	 *            Name of a file.
	 * @return False.
	 */
	public static boolean isCompiledZipFile(String fileName)
	{
		return false;
	}

	/**
	 * Whether a file is a zipped Java result; declines every name for the same reason as
	 * {@link #isCompiledZipFile(String)}.
	 *
	 * @param fileName
	 *            Name of a file.
	 * @return False.
	 */
	public static boolean isJavaZipFile(String fileName)
	{
		return false;
	}

	/**
	 * Parse an XML file, or an entry of a zip file, without resolving external entities.
	 *
	 * @param file
	 *            The XML file, or the zip file.
	 * @param entry
	 *            The entry of the zip file, null for a plain file.
	 * @return The document.
	 */
	public static Document parseFile(File file, ZipEntry entry) throws IOException, SAXException, ParserConfigurationException
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
		DocumentBuilder builder = factory.newDocumentBuilder();
		if (entry == null)
		{
			return builder.parse(file);
		}
		try (ZipFile zipFile = new ZipFile(file); InputStream in = zipFile.getInputStream(zipFile.getEntry(entry.getName())))
		{
			return builder.parse(in);
		}
	}

	/**
	 * Language code of a source file extension: 10 for ".java"; the other codes belong to the
	 * engine and are not known here, so other extensions give
	 * {@link CCImportUtilities#LANG_UNKNOWN}.
	 *
	 * @param extension
	 *            The extension with its dot.
	 * @return The language code.
	 */
	public static int getLangID(String extension)
	{
		return ".java".equalsIgnoreCase(extension) ? LANG_JAVA : CCImportUtilities.LANG_UNKNOWN; //$NON-NLS-1$
	}

	/**
	 * Base name of a file: the last segment of its name, without the extension if asked. The
	 * engines' own naming rules are not known here, so the engine key does not change the name.
	 *
	 * @param file
	 *            The file.
	 * @param engineKey
	 *            Key of the engine that wrote the result.
	 * @param removeExtension
	 *            Whether the extension is removed.
	 * @return The base name.
	 */
	public static String convertToBaseName(ICCImportFile file, String engineKey, boolean removeExtension)
	{
		String name = file.getName();
		name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		int dot = name.lastIndexOf('.');
		return removeExtension && dot > 0 ? name.substring(0, dot) : name;
	}
}
