package com.valmera.iunit.rdi.core.utils;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.connection.ArcadConnection;
import com.valmera.iunit.rdi.core.connectors.RepositoryConnector;
import com.valmera.iunit.rdi.core.model.IUnitObject;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.IFSFile;
import com.ibm.as400.access.IFSFileInputStream;
import com.ibm.as400.access.IFSFileReader;
import com.ibm.as400.access.IFSFileWriter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;

public class FTPUtils {

	private FTPUtils() {
	}

	/**
	 * A method that downloads an IFS file from ifsPath to localPath.
	 * 
	 * <p>
	 * This function should only be used to download Text files only.
	 * </p>
	 * 
	 * @param ifsPath   The I-File-System path of the source file that needs to be
	 *                  downloaded. For instance /tmp/testcase.json.
	 * @param localPath The full qualified path where we would need to store it. For
	 *                  instance C:\\tmp\\testcase.json.
	 * @return True if the file was downloaded successfully, false otherwise.
	 */
	public static boolean downloadFile(String ifsPath, String localPath) {
		// The local file is opened and emptied before the IFS read, so a missing or unreadable
		// source leaves an empty local file and returns false.
		try {
			File destFile = new File(localPath);
			destFile.createNewFile();
			try (BufferedWriter writer = new BufferedWriter(new FileWriter(destFile))) {
				// The text comes back with the platform line separator after every line, including
				// the last one.
				String content = readIfsFile(ifsPath);
				writer.write(content);
			}
		} catch (Exception err) {
			// Every failure is reported at level 4 and turned into false, so callers get no
			// exception.
			MessageManager.addException(err, 4);
			return false;
		}
		return true;
	}

	/**
	 * A method that downloads an IFS file from ifsPath to localPath.
	 * 
	 * <p>
	 * This function should be used to download non-text files (jpeg, pdf, xlsx,
	 * docx, ...)
	 * </p>
	 * 
	 * @param ifsPath   The I-File-System path of the source file that needs to be
	 *                  downloaded. For instance /tmp/export-report.xlsx.
	 * @param localPath The full qualified path where we would need to store it. For
	 *                  instance C:\\tmp\\export-report.xlsx.
	 * @return True if the file was downloaded successfully, false otherwise.
	 */
	public static boolean downloadNonTextFile(String ifsPath, String localPath) {
		File destFile;
		IFSFile sourceFile = null;
		try {
			destFile = new File(localPath);
			// A missing source is not checked here; opening the input stream then fails and the
			// method returns false.
			sourceFile = new IFSFile(ArcadConnection.getAS400(), ifsPath);
			destFile.createNewFile();

			return writeContent(sourceFile, destFile);
		} catch (Exception err) {
			MessageManager.addException(err, 4);
		}
		return false;
	}

	/**
	 * Copies the raw bytes without any character conversion, which is why non-text files go
	 * through here.
	 */
	private static boolean writeContent(IFSFile sourceFile, File destFile) {
		try (IFSFileInputStream in = new IFSFileInputStream(sourceFile);
				OutputStream out = new FileOutputStream(destFile);) {
			byte[] buffer = new byte[1024];
			int length;
			// The loop stops on -1 at end of stream, and also on a zero-byte read.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}

		} catch (AS400SecurityException | IOException err) {
			MessageManager.addException(err, 4);
			return false;
		}
		return true;
	}

	/**
	 * Downloads the content of a source member, read through the repository
	 * connector, into the file at localPath.
	 */
	public static boolean downloadFileUsingOvrdbfCommand(IUnitObject sourceMember, String localPath) {
		try {
			StringBuilder ifsPath = new StringBuilder();
			// Builds the QSYS member path, e.g. library MYLIB, file QRPGLESRC, member TEST gives
			// /QSYS.LIB/MYLIB.LIB/QRPGLESRC.FILE/TEST.MBR.
			ifsPath.append("/QSYS.LIB/").append(sourceMember.getSourceLibrary()).append(".LIB/")
					.append(sourceMember.getSourceFile()).append(".FILE/").append(sourceMember.getSourceMbrName())
					.append(".MBR");

			IFSFile file = new IFSFile(ArcadConnection.getAS400(), ifsPath.toString());
			// A missing member returns false before the connector is called and before any local
			// file is created.
			if (!file.exists()) {
				return false;
			}

			RepositoryConnector instance = RepositoryConnector.getInstance();
			String sourceCode = instance.testCaseReadFileUsingOvrdbfCommand(sourceMember.getSourceLibrary(),
					sourceMember.getSourceFile(), sourceMember.getSourceMbrName());

			// A null result from the connector means no content, and no local file is written.
			if (null == sourceCode) {
				return false;
			}

			File destFile = new File(localPath);
			destFile.createNewFile();

			try (BufferedWriter writer = new BufferedWriter(new FileWriter(destFile))) {
				writer.write(sourceCode);
			}
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return false;
		}
		return true;
	}

	/**
	 * A method that uploads a file from the localPath to the I-File-System
	 *
	 * <p>
	 * This function should only be used to upload Text files only.
	 * </p>
	 * 
	 * @param localPath The full qualified path of where the file we want to upload
	 *                  is located. For instance C:\\tmp\\testcase.json.
	 * @param ifsPath   The I-File-System path of where we want to upload the file
	 *                  to. For instance /tmp/testcase.json.
	 * @return True if the file was uploaded successfully, false otherwise.
	 */
	public static boolean uploadFile(String localPath, String ifsPath) {
		// A relative localPath is resolved against the working directory.
		File localFile = new File(new File(localPath).getAbsolutePath());
		try (BufferedReader reader = new BufferedReader(new FileReader(localFile))) {

			StringBuilder content = new StringBuilder();

			String line;
			// Line endings are normalised: each line, including the last, ends with
			// System.lineSeparator(), whatever the source used.
			while ((line = reader.readLine()) != null) {
				content.append(line);
				content.append(System.lineSeparator());
			}

			writeIfsFile(ifsPath, content.toString());
		} catch (Exception err) {
			MessageManager.addException(err, 4);
			return false;
		}
		return true;

	}

	/**
	 * A method that writes to an I-File-System file located at path. The content of
	 * the file is replaced by the content.
	 *
	 * <p>
	 * This method is for Text files only.
	 * </p>
	 * 
	 * @param path    The I-File-System path of where we want to write the content
	 *                to. For instance /tmp/testcase.json.
	 * @param content The content we want to put inside our I-File-System file.
	 */
	public static void writeIfsFile(String path, String content) throws IOException, AS400SecurityException {
		IFSFile file = new IFSFile(ArcadConnection.getAS400(), path);
		// This creates the file only when it is absent; the writer then replaces any existing
		// content.
		file.createNewFile();
		try (IFSFileWriter fw = new IFSFileWriter(file); BufferedWriter w = new BufferedWriter(fw)) {
			w.write(content);
		}
	}

	/**
	 * A method that reads the contents of an I-File-System file and returns it as a
	 * string.
	 * 
	 * <p>
	 * This method is for Text files only.
	 * </p>
	 * 
	 * @param fileName The I-File-System path of where we want to read the content
	 *                 from. For instance /tmp/testcase.json.
	 * @return The content of the file.
	 * @throws FileNotFoundException If the file does not exist.
	 */
	public static String readIfsFile(String fileName) throws AS400SecurityException, IOException {
		IFSFile file = new IFSFile(ArcadConnection.getAS400(), fileName);

		if (!file.exists()) {
			// Fails early so that an absent file gives FileNotFoundException rather than an error
			// from the reader.
			throw new FileNotFoundException();
		}

		try (IFSFileReader fileReader = new IFSFileReader(file); BufferedReader reader = new BufferedReader(fileReader)) {
			String newLine = System.getProperty("line.separator");
			StringBuilder content = new StringBuilder();

			String line;
			while ((line = reader.readLine()) != null) {
				content.append(line);
				content.append(newLine);
			}
			return content.toString();
		}
	}

}
