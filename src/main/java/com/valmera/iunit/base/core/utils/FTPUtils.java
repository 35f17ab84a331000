package com.valmera.iunit.base.core.utils;

import com.valmera.iunit.base.core.connectors.RepositoryConnector;
import com.valmera.iunit.base.core.connectors.logger.AbstractConnectorLogger;
import com.valmera.iunit.base.core.model.IUnitObject;
import com.ibm.as400.access.AS400;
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

/**
 * Copies files between the IFS and the local file system. Every method that builds an IFSFile uses
 * system, which the one-argument constructor leaves null.
 */
public class FTPUtils {
	private AbstractConnectorLogger logger;
	private AS400 system;

	public FTPUtils(AbstractConnectorLogger logger) {
		this.logger = logger;
	}

	public FTPUtils(AbstractConnectorLogger logger, AS400 system) {
		this.logger = logger;
		this.system = system;
	}

	/**
	 * Downloads an ifs file to the local file system as text. Only reads the input. Does not use any connectors.
	 * 
	 * @param ifsPath
	 *            path to the source file in ifs
	 * @param localPath
	 *            path to save the file to in the local file system
	 * @return boolean whether the download was a success
	 */
	public boolean downloadFile(String ifsPath, String localPath) {
		File destFile;
		try {
			destFile = new File(localPath);
			// If the file already exists, createNewFile leaves it, and the writer then overwrites
			// it.
			destFile.createNewFile();
			// The whole source is held in memory as one string before it is written.
			try (var writer = new BufferedWriter(new FileWriter(destFile))) {
				var content = readIfsFile(ifsPath);
				writer.write(content);
			}
		} catch (Exception err) {
			logger.addException(err, 4);
			return false;
		}
		return true;
	}

	/**
	 * Downloads an ifs file to the local file system byte by byte. Only reads the input. Does not use any connectors.
	 * 
	 * @param ifsPath
	 *            path to the source file in ifs
	 * @param localPath
	 *            path to save the file to in the local file system
	 * @return boolean whether the download was a success
	 */
	public boolean downloadNonTextFile(String ifsPath, String localPath) {
		File destFile;
		IFSFile sourceFile;
		try {
			destFile = new File(localPath);
			sourceFile = new IFSFile(system, ifsPath);
			destFile.createNewFile();
			return writeContent(sourceFile, destFile);
		} catch (Exception err) {
			logger.addException(err, 4);
			return false;
		}
	}

	private boolean writeContent(IFSFile sourceFile, File destFile) {
		try {
			try (IFSFileInputStream in = new IFSFileInputStream(sourceFile); OutputStream out = new FileOutputStream(destFile)) {
				byte[] buf = new byte[1024];
				int len;
				// Copies in 1024-byte chunks until read signals the end of the stream. The bytes
				// are unchanged, unlike the text downloads.
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			}
		} catch (AS400SecurityException | IOException err) {
			logger.addException(err, 4);
			return false;
		}
		return true;
	}

	/**
	 * Downloads the test case source to the local file system. Using the 'Read' file OVRDBF way.
	 * 
	 * @param sourceMember
	 * @param localPath
	 *            path to save the file to in the local file system
	 * @return
	 */
	public boolean downloadFileUsingOvrdbfCommand(IUnitObject sourceMember, String localPath) {
		IFSFile file;
		File destFile;
		try {
			StringBuilder ifsPath = new StringBuilder();
			// For example, library MYLIB, file QSRC and member TEST give
			// /QSYS.LIB/MYLIB.LIB/QSRC.FILE/TEST.MBR. This path is used only to check that the
			// member exists; the content comes from the connector.
			ifsPath.append("/QSYS.LIB/").append(sourceMember.getSourceLibrary())
					.append(".LIB/")
					.append(sourceMember.getSourceFile()).append(".FILE/")
					.append(sourceMember.getSourceMbrName()).append(".MBR");
			file = new IFSFile(system, ifsPath.toString());
			if (!file.exists()) {
				return false;
			}
			RepositoryConnector connector = sourceMember.getConnector();
			String sourceCode = connector.testCaseReadFileUsingOvrdbfCommand(sourceMember.getSourceLibrary(),
					sourceMember.getSourceFile(), sourceMember.getSourceMbrName());
			// A null result means the read failed, and no local file is created.
			if (sourceCode == null) {
				return false;
			}

			destFile = new File(localPath);
			destFile.createNewFile();
			try (var writer = new BufferedWriter(new FileWriter(destFile))) {
				writer.write(sourceCode);
			}
		} catch (Exception err) {
			logger.addException(err, 4);
			return false;
		}
		return true;
	}

	/**
	 * Uploads a local file to the ifs file system. Only writes the output. Does not use any connectors.
	 * 
	 * @param localPath
	 *            path in the local file system
	 * @param ifsPath
	 *            path to save the file to in ifs
	 * @return boolean whether the upload was a success
	 */
	public boolean uploadFile(String localPath, String ifsPath) {
		File localFile;
		try {
			// A relative path is resolved against the working directory.
			localFile = new File((new File(localPath)).getAbsolutePath());
			try (var reader = new BufferedReader(new FileReader(localFile))) {
				String line;
				var content = new StringBuilder();
				// readLine strips the line terminators and each line is re-ended with the local
				// separator. As a result, LF and CRLF are normalised and the last line always ends
				// with a separator.
				while ((line = reader.readLine()) != null) {
					content.append(line);
					content.append(System.lineSeparator());
				}
				writeIfsFile(ifsPath, content.toString());
			}
		} catch (Exception err) {
			logger.addException(err, 4);
			return false;
		}
		return true;
	}
	
	/**
	 * Only write to ifs.
	 * @param path
	 * @param content
	 * @throws IOException
	 * @throws AS400SecurityException
	 */
	public void writeIfsFile(String path, String content) throws IOException, AS400SecurityException  {
		IFSFile file = new IFSFile(system, path);
		file.createNewFile();
		try(var fw = new IFSFileWriter(file);
				var writer = new BufferedWriter(fw)) {
			writer.write(content);
		}
	}

	/**
	 * Reads the input from ifs.
	 * @param fileName
	 * @return String file content
	 * @throws AS400SecurityException
	 * @throws IOException
	 */
	public String readIfsFile(String fileName) throws AS400SecurityException, IOException {
		var file = new IFSFile(system, fileName);
		if (!file.exists()) {
			// By this point downloadFile has already created and truncated the local file, so a
			// missing source leaves an empty local file behind.
			throw new FileNotFoundException();
		}
		try (var fileReader = new IFSFileReader(file);
				var reader = new BufferedReader(fileReader)) {
			String line;
			// This matches System.lineSeparator(), so downloaded text uses local line endings.
			String separator = System.getProperty("line.separator");
			StringBuilder content = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				content.append(line);
				content.append(separator);
			}
			return content.toString();
		}
	}
}
