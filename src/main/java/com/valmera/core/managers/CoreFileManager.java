/*
 * Gives the rest of the program one set of static file operations that work the same on local
 * paths and on IFS paths of the connected AS400 system. createFile is the central switch: a name
 * starting with the net server's UNC prefix becomes an ArcadIFSFile with a component-style path,
 * and any other name becomes a local ArcadFile. Copy, delete, list, compare and timestamp helpers
 * all build on that switch. Failures are mostly reported through MessageManager with a translated
 * text and return false, 0, true or null instead of throwing.
 */
package com.valmera.core.managers;

import com.valmera.aev.core.messages.Message;
import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.aev.core.tools.FileTools;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.ArcadFile;
import com.valmera.core.ArcadIFSFile;
import com.valmera.core.IArcadFile;
import com.valmera.core.Labels;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.core.tools.IBMiTools;
import com.valmera.core.tools.IfsTools;
import com.valmera.core.tools.LogTools;
import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileOutputStream;

import java.beans.PropertyVetoException;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.Format;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Holds no instance state; every operation is static and shares the connection and UNC prefix
 * captured when the class loads.
 */
public class CoreFileManager {

	public static final String ZIPEXT = ".zar";
	
	private static final CoreFileManager instance = new CoreFileManager();
	/**
	 * Read once at class load, so every IFS file built here uses the connection that existed at
	 * that moment.
	 */
	private static AS400 system = ArcadConnection.getAS400();
	/**
	 * Built as two backslashes, the server name and one backslash, uppercased; for a server named
	 * SRV the prefix is \\SRV\ and a name such as \\srv\root\a.txt matches.
	 */
	private static String ifsPattern = ("\\\\" + ArcadConnection.getDefault().getNetServerName() + "\\").toUpperCase();
	
	public static CoreFileManager getDefault() {
		return instance;
	}
	
	private static String translate(String key,Object ... params) {
		return Labels.resString(key,params);
	}
	
	/**
	 * Both sides are uppercased, so the match ignores case; a path with only one leading backslash
	 * or a different server name is treated as local.
	 */
	private static boolean isIFSFile(String fileName) {
		return (fileName.toUpperCase().startsWith(ifsPattern));
	}
	
	/**
	 * The UNC name is converted to the IFS component form before building the IFS object; callers
	 * that later pass an IFS path back in must convert it to the UNC form again.
	 */
	public static IArcadFile createFile(String fileName) {
		IArcadFile file = null;
		if (isIFSFile(fileName)) {
			file = new ArcadIFSFile (system, IfsTools.convertFileNameToComponentName (fileName));
		} else {
			file = new ArcadFile(fileName);
		}
		return file;
	}
	
	/**
	 * Chooses the stream class by the concrete file type; any other IArcadFile implementation
	 * yields null.
	 */
	private static InputStream createFileInputStream(IArcadFile file) throws AS400SecurityException, IOException {
		if (file instanceof ArcadFile)
			return new FileInputStream ((ArcadFile) file);
		else if (file instanceof ArcadIFSFile)
			return new IFSFileInputStream ((ArcadIFSFile) file);
		return null;
	}
	
	private static OutputStream createFileOutputStream(IArcadFile file) throws AS400SecurityException, IOException {
		if (file instanceof ArcadFile)
			return new FileOutputStream ((ArcadFile) file);
		else if (file instanceof ArcadIFSFile)
			return new IFSFileOutputStream ((ArcadIFSFile) file);
		return null;
	}
	
	public static boolean copyFile(String source,String destination) {
		return copyFile (source, destination, false);
	}

	/**
	 * When silentMode is true a failure still returns false but posts no message.
	 */
	public static boolean copyFile(String source,String destination, boolean silentMode) {
		// Both names go through createFile, so source and destination can each be local or IFS in
		// any combination.
		IArcadFile destFile = createFile(destination);
		IArcadFile sourceFile =createFile(source);
		Exception ex = null;
		InputStream in = null;
		OutputStream out = null;
		boolean result = false;
		try {
			in = createFileInputStream(sourceFile);
			
			if (destFile.exists() && destFile.isFile()) {
				destFile.delete();
			}
			
			// Rebuilds the parent as a file name so createFile picks the same local or IFS kind
			// for it, then creates missing folders before the output stream needs them.
			IArcadFile parent = createFile(destFile instanceof IFSFile ? IfsTools.convertComponentNameToFileName(destFile.getParent()) : destFile.getParent());
			if (!parent.exists()) {
				parent.mkdirs();
			}
			out = createFileOutputStream(destFile);
			writeOutputFromInputStream(in, out);
			// Streams are closed here, before the timestamp is set, so the last buffered bytes are
			// written first; the finally block closes them again and closeCloseable ignores errors
			// on that second close.
			closeCloseable (in);
			closeCloseable (out);
			// A failure here still leaves the copied bytes in place, but the method reports false.
			keepModificationDate(sourceFile, destFile);
			result = true;
		} catch (IOException ioe) {
			ex = ioe;
			result = false;
		} catch (PropertyVetoException pve) {
			ex = pve;
			result = false;
		} catch (AS400SecurityException ase) {
			ex = ase;
			result = false;
		} finally {
			closeCloseable(in);
			closeCloseable(out);
		}
		
		if (!result && !silentMode) {
			generateCopyErrorMessage(source, destination, ex);
		}
		return result;
	}

	/**
	 * Also rewrites the source's timestamp to the rounded value, so a later fileCompare of the two
	 * files returns 0. Example: 1234567 ms becomes floor(1234.567) = 1234 s, stored as 1234000 ms.
	 */
	private static void keepModificationDate(IArcadFile sourceFile, IArcadFile destFile) throws IOException, PropertyVetoException {
		// Timestamps are rounded down to the second on both files
		long lm = (long) (Math.floor(sourceFile.lastModified()/1000.0) * 1000.0);
		sourceFile.setLastModified(lm);
		destFile.setLastModified(lm);
	}

	/**
	 * Copies in 64 KiB chunks; the first pass writes zero bytes, each later pass writes the chunk
	 * read in the previous pass, and the loop ends on -1 without writing.
	 */
	private static void writeOutputFromInputStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte [65536];
		int count = 0;
		do {
			out.write(buffer, 0, count);
			count = in.read(buffer, 0, buffer.length);
		} while (count != -1);
	}

	/**
	 * Fills $1 with the source and $2 with the destination in the translated text; the exception
	 * is attached only when one was caught.
	 */
	private static void generateCopyErrorMessage(String source,
			String destination, Exception ex) {
		String message = translate("FileManagerAction.copyFile");
		message = StringTools.substitute(message, "$1", source);
		message = StringTools.substitute(message, "$2", destination);
		Message msg = MessageManager.addMessage(message,
				8, translate("FileManagerMessage.errorDuringCopingFile"));
		if (ex != null) {
			msg.addException(ex);
		}
	}

	/**
	 * Returns the text from the last dot, dot included: "a.b.txt" gives ".txt", "name" gives "". A
	 * dot in a folder name counts too, so "dir.v2/file" gives ".v2/file".
	 */
	public static String getExtension(String fileName) {
		int pos = fileName.lastIndexOf(".");
		if (pos > -1)
			return fileName.substring(pos);
		else 
			return "";
	}
	
	/**
	 * Returns false both when the file is absent and when the check throws; only the second case
	 * posts a message.
	 */
	public static boolean fileExists(String fileName) {
		try {
			return createFile(fileName).exists();
		} catch (IOException e) {
			String message = translate("FileManagerAction.fileExists");
			message = StringTools.substitute(message, "$1", fileName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringVerifiingFile"));
			msg.addException(e);
		}
		return false;
	}

	/**
	 * Rounds down to whole seconds like keepModificationDate; returns 0 after posting a message if
	 * the date cannot be read.
	 */
	public static long fileLastModified(String fileName) {
		IArcadFile file = createFile(fileName);
		try {
			return (long) (Math.floor(file.lastModified()/1000.0) * 1000.0);
		} catch (IOException e) {
			String message = translate("FileManagerAction.fileLastModified");
			message = StringTools.substitute(message, "$1", fileName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringGettingLastModified"));
			msg.addException(e);
		}
		return 0;
	}

	/**
	 * Compares second-rounded dates, so files differing by under a second in the same second
	 * compare equal. A read error posts a message and returns 1, the same as when file1 is newer.
	 */
	public static int fileCompare(String file1 ,String file2 ) {
		IArcadFile f1 = createFile (file1);
		IArcadFile f2 = createFile (file2);
		long lm1,lm2;
		try {
			lm1 = (long) (Math.floor(f1.lastModified()/1000.0) * 1000.0);
			lm2 = (long) (Math.floor(f2.lastModified()/1000.0) * 1000.0);
		} catch (IOException e) {
			generateComparisonErrorMessage(file1, file2, e);
			return 1;
		}
		if (lm1 > lm2)
			return 1;
		else if (lm1 < lm2)
			return -1;
		else
			return 0;
	}

	private static void generateComparisonErrorMessage(String file1,
			String file2, Exception ex) {
		String message = translate("FileManagerAction.filesCompare");
		message = StringTools.substitute(message, "$1", file1);
		message = StringTools.substitute(message, "$2", file2);
		Message msg = MessageManager.addMessage(message, 8,
				translate("FileManagerMessage.errorDuringComparison"));
		msg.addException(ex);
	}

	/**
	 * A plain false from setReadOnly is reported as well, without an exception attached.
	 */
	public static boolean setFileReadOnly(String fileName) {
		boolean result = false;
		IOException ioe = null;
		try {
			result = createFile(fileName).setReadOnly();
		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.setFileReadOnly");
			message = StringTools.substitute(message, "$1", fileName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringSettingReadOnly"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}
		return result;
	}

	/**
	 * Walks depth-first, deleting children before their folder. Each child path is turned back
	 * into UNC form when it is an IFS file so the recursive call picks the IFS kind again. Child
	 * results are ignored; the return value is the outcome of the last delete, and each failing
	 * child posts its own message.
	 */
	public static boolean removeDirectory(String directoryName) {
		IOException ioe = null;
		boolean result;
		IArcadFile file = createFile(directoryName);
		try {
			// A name that is not a regular file, including one that does not exist, is treated as
			// a folder and listed first.
			if (!file.isFile()) {
				IArcadFile[] files = file.listIFiles();
				for (int i = 0; i < files.length; i++)
					removeDirectory(files[i] instanceof ArcadIFSFile ? IfsTools.convertComponentNameToFileName(files[i].getAbsolutePath()) : files[i].getAbsolutePath());
				result = file.delete();
			} else {
				result = file.delete();
			}

		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.removeDirectory");
			message = StringTools.substitute(message, "$1", file
					.getAbsolutePath());
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringDeletingFile"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}
		return result;
	}
	
	/**
	 * Shared formatter used only to prefix deleteFile's log line with the current time.
	 */
	private static final Format f = DateFormats.instance("yyyy MM dd HH:mm:ss z");
	public static boolean deleteFile(String fileName) {
		LogTools.writeMessage(f.format(new Date()) + "deleteFile : " + fileName);
		IOException ioe = null;
		boolean result;
		try {
			result = createFile(fileName).delete();
		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.deleteFile");
			message = StringTools.substitute(message, "$1", fileName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringDeletingFile"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}
		return result;
	}

	/**
	 * Appends paths in pre-order; folders are added only when filesOnly is false, and entries that
	 * are neither file nor folder are skipped with their contents.
	 */
	private static void getAllFiles(IArcadFile file, ArrayList<String> entries,
			boolean filesOnly) throws IOException {
		if (file.isFile()) {
			entries.add(file.getPath());
			return;
		} else if (file.isDirectory()) {
			if (!filesOnly) {
				entries.add(file.getPath());
			}
			IArcadFile[] kids = file.listIFiles();
			for (int i = 0; i < kids.length; i++) {
				getAllFiles(kids[i], entries, filesOnly);
			}
		}
	}

	/**
	 * Always lists files only. A missing start path gives an empty list, while a listing error
	 * posts a message and returns null, so callers must check for null.
	 */
	public static ArrayList<String> getAllFiles(String fileOrFolderName) {
		boolean isIFSFileOrFolder = isIFSFile(fileOrFolderName) ;
		
		ArrayList<String> list = new ArrayList<String>();
		ArrayList<String> winList = new ArrayList<String>();

		IArcadFile initialPath = createFile(fileOrFolderName);
		try {
			if (initialPath.exists()) {
				getAllFiles(initialPath, list, true);
			}
			// Si ressource est de type IFS, on retourne le tableau de string comme si c'était des PC Windows.
			if (isIFSFileOrFolder) {
				for (int i = 0; i < list.size(); i++) {
					winList.add (IfsTools.convertComponentNameToFileName(list.get(i)));
				}
			} else {
				winList =list;
			}
		} catch (IOException e) {
			String message = translate("FileManagerAction.getAllFiles");
			message = StringTools.substitute(message, "$1", fileOrFolderName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringGetAllFiles"));
			msg.addException(e);
			return null;
		}
		
		return winList;

	}

	/**
	 * The target path is the two strings joined as they are, for example "C:\tmp" and "\dir" give
	 * "C:\tmp\dir", so the source path must start with a separator. Works on the local disk only,
	 * through java.io.File.
	 */
	public static boolean duplicateStructure(String ifsSourceRootFolder,
			String targetRootFolder) {

		boolean result = false;
		try {
			File targetDirectoryStructure = new File(targetRootFolder + ifsSourceRootFolder);
			FileUtils.forceMkdir(targetDirectoryStructure);
			result = targetDirectoryStructure.exists();
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}

		if (result) {
			// The same translated text is posted in both cases, with level 1 on success and level
			// 8, the level every error path in this class uses, on failure.
			MessageManager.addMessage(translate("FileManagerAction.duplicateStructure", ifsSourceRootFolder,targetRootFolder),	1, "");
		} else {
			MessageManager.addMessage(translate("FileManagerAction.duplicateStructure", ifsSourceRootFolder,targetRootFolder),	8, "");
		}
		return result;

	}

	public static boolean directoryExists(String directoryName) {
		try {
			return createFile(directoryName).exists();
		} catch (IOException e) {
			String message = translate("FileManagerAction.directoryExists");
			message = StringTools.substitute(message, "$1", directoryName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringCkeckingDirectory"));
			msg.addException(e);
		}
		return false;
	}

	/**
	 * An existing file or folder counts as success; nothing checks that it is a folder.
	 */
	public static boolean createDirectory(String directoryName) {
		IOException ioe = null;
		boolean result;
		IArcadFile directory = createFile(directoryName);
		try {
			if (!directory.exists()) {
				result = createFile(directoryName).mkdirs();
			} else {
				result = true;
			}

		} catch (IOException e) {
			ioe = e;
			result = false;
		}

		if (!result) {
			String message = translate("FileManagerAction.createDirectory");
			message = StringTools.substitute(message, "$1", directoryName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringCreatingDirectory"));
			if (ioe != null) {
				msg.addException(ioe);
			}
		}
		return result;
	}

	/**
	 * Reports read-only when the file cannot be written, and also returns true after a read error.
	 */
	public static boolean isFileReadOnly(String fileName) {

		IArcadFile file = createFile(fileName);
		try {
			return !file.canWrite();
		} catch (IOException e) {
			String message = translate("FileManagerAction.isFileReadOnly");
			message = StringTools.substitute(message, "$1", fileName);
			Message msg = MessageManager.addMessage(message, 8,
					translate("FileManagerMessage.errorDuringIsFileReadOnly"));
			msg.addException(e);
		}
		return true;
	}

	/**
	 * Returns how many files got the new date; a null listing gives 0. One timestamp taken before
	 * the loop is applied to every file, so all of them end up with the same date.
	 */
	public static int updateLastModifiedDate(String directoryName) {
		int count = 0;
		Exception ex = null;
		ArrayList<String> list = new ArrayList<String>();
		list = getAllFiles(directoryName);
		if (list == null) {
			return count;
		}

		long now = System.currentTimeMillis();

		for (int i = 0; i < list.size(); i++) {
			String fileName = list.get(i);
			boolean result = true;
			// Cleared on each pass so a message never carries an exception from an earlier file.
			ex = null;
			IArcadFile file = createFile(fileName);
			try {
				if (!file.setLastModified(now))
					result = false;
				else
					count++;
			} catch (IOException ioe) {
				ex = ioe;
				result = false;
			} catch (PropertyVetoException pve) {
				ex = pve;
				result = false;
			}
			if (!result) {
				Message msg = MessageManager.addMessage(
						"Error setting LastModifiedDate",
						8, "File : " + fileName);
				if (ex != null) {
					msg.addException(ex);
				}
			}
		}

		return count;
	}

	/**
	 * Like directoryExists but silent: an error simply gives false.
	 */
	public static boolean isIFSAvailable(String directoryName) {
		try {
			return createFile (directoryName).exists();
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Close errors are swallowed, which lets the copy methods close a stream twice.
	 */
	private static void closeCloseable(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {}
		}
	}

	/**
	 * Unlike copyFile, the source is always local and the destination is always used as an IFS
	 * component path, without going through the UNC prefix test; failures always post a message.
	 */
	public static boolean uploadFile(String source,String destination) {
		IArcadFile destFile = new ArcadIFSFile(system, destination);
		IArcadFile sourceFile = new ArcadFile(source);
		Exception ex = null;
		InputStream in = null;
		OutputStream out = null;
		boolean result = false;
		try {
			in = createFileInputStream(sourceFile);
			
			if (destFile.exists() && destFile.isFile()) {
				destFile.delete();
			}
			
			// The parent is converted to UNC form so createFile rebuilds it as an IFS folder for
			// the existence check and mkdirs.
			IArcadFile parent = createFile(destFile instanceof IFSFile ? IfsTools.convertComponentNameToFileName(destFile.getParent()) : destFile.getParent());
			if (!parent.exists()) {
				parent.mkdirs();
			}
			out = createFileOutputStream(destFile);
			writeOutputFromInputStream(in, out);
			closeCloseable (in);
			closeCloseable (out);
			keepModificationDate(sourceFile, destFile);
			result = true;
		} catch (IOException ioe) {
			ex = ioe;
			result = false;
		} catch (PropertyVetoException pve) {
			ex = pve;
			result = false;
		} catch (AS400SecurityException ase) {
			ex = ase;
			result = false;
		} finally {
			closeCloseable(in);
			closeCloseable(out);
		}
		
		if (!result) {
			generateCopyErrorMessage(source, destination, ex);
		}
		return result;
	}
	
	/**
	 * Adds only non-folder entries, recursing into each folder. An IOException posts a message and
	 * stops that level, leaving filesList partly filled.
	 */
	public static void getAllIFSFiles(String ifsFolder, ArrayList<IFSFile> filesList) {
		try {
			IFSFile rootFolder = new IFSFile(ArcadConnection.getAS400(), ifsFolder);
			rootFolder.setPatternMatching(1);
			IFSFile[] ifsFiles = rootFolder.listFiles();
			for (IFSFile ifsObject : ifsFiles) {
				if (ifsObject.isDirectory()) {
					getAllIFSFiles(ifsObject.getAbsolutePath(), filesList);
				}
				else {
					filesList.add(ifsObject);
				}
			}	
		} catch (IOException e) {
			MessageManager.addAndPrintException(e);
		}	
	}
	
	/**
	 * Same second-rounded rule as the String overload, but on local java.io.File objects;
	 * File.lastModified gives 0 for a missing file, so a missing file compares as older.
	 */
	public static int fileCompare(File file1 ,File file2 ) {
		
		long lm1, lm2;
		lm1 = (long) (Math.floor(file1.lastModified()/1000.0) * 1000.0);
		lm2 = (long) (Math.floor(file2.lastModified()/1000.0) * 1000.0);
		
		if (lm1 > lm2)
			return 1;
		else if (lm1 < lm2)
			return -1;
		else
			return 0;
	}
	
	/**
	 * Copies an IFS file to the local disk. copyLarge returns a byte count of zero or more, so
	 * copyOK is true whenever no exception occurs; an existing target is deleted first.
	 */
	public static boolean copyIFSFile(IFSFile sourceFile, File targetFile) {
		FileOutputStream output = null;
		IFSFileInputStream ifsInput = null;
		boolean copyOK = false;
		
		try {
			if (targetFile.exists())
				FileTools.deleteFile(targetFile);
			
			output = FileUtils.openOutputStream(targetFile);
			ifsInput = new IFSFileInputStream(sourceFile);
			copyOK = IOUtils.copyLarge(ifsInput, output) > -1;
			IOUtils.closeQuietly(ifsInput);
			IOUtils.closeQuietly(output);
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		} finally {
			IOUtils.closeQuietly(ifsInput);
			IOUtils.closeQuietly(output);
		}
		return copyOK;
	}

	/**
	 * A missing target gets its parent folders created first; either way createNewFile must return
	 * true before any bytes are copied, so an unremoved or uncreatable target leaves copyOK false.
	 */
	public static boolean uploadIFSFile(File sourceFile, IFSFile targetIFSFile) {
		boolean copyOK = false;
		
		IFSFileOutputStream ifsOutput = null;
		FileInputStream input = null;
		try {
			boolean proceed = false;
			if (targetIFSFile.exists()) {
				proceed = targetIFSFile.delete();
			} else {
				if (targetIFSFile.getParentFile() != null) {
					targetIFSFile.getParentFile().mkdirs();
				}
			}
			proceed = targetIFSFile.createNewFile();
			if (proceed) {
				ifsOutput = new IFSFileOutputStream(targetIFSFile);
				input = FileUtils.openInputStream(sourceFile);
				copyOK = IOUtils.copyLarge(input, ifsOutput) > -1;
				IOUtils.closeQuietly(input);
				IOUtils.closeQuietly(ifsOutput);
			}
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		} finally {
			IOUtils.closeQuietly(input);
			IOUtils.closeQuietly(ifsOutput);
		}
		return copyOK;
	}

	/**
	 * Deletes through a shell rm on the file's own system: -rf for folders so their contents go
	 * too, -f for files. The boolean from runShellCommand is returned, and any exception posts a
	 * message and gives false.
	 */
	public static boolean deleteIFSFile(IFSFile ifsFile) {
		boolean result = false;
		try {
			String options = ifsFile.isDirectory() ? "rf" : "f";
			// %1$s takes the options and %2$s the quoted canonical path.
			result = IBMiTools.runShellCommand(ifsFile.getSystem(), "rm -%1$s %2$s", options, quoteForShell(ifsFile.getCanonicalPath()));
		} catch (Exception e) {
			MessageManager.addAndPrintException(e);
		}
		return result;
	}

	/**
	 * Wraps the path in double quotes and backslash-escapes \, ", $ and `. Backslashes are escaped
	 * first so those added later are not doubled; for example a"b$c becomes "a\"b\$c".
	 */
	private static String quoteForShell(String path) {
		return "\"" + path.replace("\\", "\\\\").replace("\"", "\\\"").replace("$", "\\$").replace("`", "\\`") + "\"";
	}
	
}
