package com.valmera.core.tools;

import com.valmera.aev.core.messages.MessageManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

public class ZipTools {
	
	private static final int BUFFER_SIZE = 4096;
	public static final int MAX_ZIP_FILE_SIZE = 1048576; //If the extracted content is bigger than 1 MB : throw a ZipException 
	public static final int MAX_ZIP_ENTRY_COUNT = 8192; //If the archive has more than 8K entries : throw a ZipException
	
	/**
	 * Compress the root folder content into the zip file "zipFile" (appended if it already exists)
	 * @param folderToZip The absolute path of the root folder
	 * @param zipFile Path of the zip file
	 * @return boolean
	 */
	public static boolean zipFolder(String folderToZip, String zipFile){
		File directoryToZip;
		List<File> fileList;
		
		try {
			directoryToZip = new File(folderToZip);
    		fileList = new ArrayList<File>();
	    	getAllFiles(directoryToZip, fileList);
	    	writeZipFile(zipFile, directoryToZip, fileList, null);
		} catch (Exception e) {
			// Any failure is printed and reported only as false.
			MessageManager.addAndPrintException(e);
			return false;
		}
    	return true;
	}
	
	/**
	 * Depth-first walk that adds each directory before its contents. dir must be a listable
	 * directory.
	 */
	protected static void getAllFiles(File dir, List<File> fileList) {
		
		    File[] files = dir.listFiles();
		    for (File file : files) {
		        fileList.add(file);
		        if (file.isDirectory()) {
		           getAllFiles(file, fileList);
		        }
		    }
		}

		protected static void writeZipFile(String zipFile, File directoryToZip, List<File> fileList, String repositoryRoot) throws IOException {

			// Append mode keeps the existing bytes of zipFile and writes the new archive after
			// them.
			try (FileOutputStream fos = new FileOutputStream(zipFile,true);
			     ZipOutputStream zos = new ZipOutputStream(fos)) {
		       
			for (File file : fileList) {
				// Only files become entries, so an empty directory leaves no trace in the archive.
				if (!file.isDirectory()) {
					addToZip(directoryToZip,file,zos, repositoryRoot);
				}
			}
				       
			}
		   }

		protected static void addToZip(File directoryToZip, File file, ZipOutputStream zos, String repositoryRoot) throws FileNotFoundException, IOException {
		    FileInputStream fis = new FileInputStream(file);
		    try {
		    // entry path relative to the zipped directory (or to the repository root when given)
		    String zipFilePath = "";
		    if (repositoryRoot == null) {
			    // The +1 drops the separator after the folder. With folder "/a/b" and file
			    // "/a/b/c/d.txt" the entry becomes "c/d.txt".
			    zipFilePath = file.getCanonicalPath().substring(directoryToZip.getCanonicalPath().length()+1,file.getCanonicalPath().length());
		    }
			else {
				// repositoryRoot must be the canonical-form prefix of every file path, because
				// only its length is used. With root "/r" and file "/r/a/b.txt" the entry becomes
				// "a/b.txt".
				zipFilePath = file.getCanonicalPath().substring(repositoryRoot.length()+1, file.getCanonicalPath().length());
			}
		    ZipEntry zipEntry = new ZipEntry(zipFilePath);
		    zos.putNextEntry(zipEntry);

		    // Create a buffer for reading the files
      		byte[] bytes = new byte[BUFFER_SIZE];

		    // Read the file and write it into the zip entry
		    int length;
		    while ((length = fis.read(bytes)) >= 0) {
		        zos.write(bytes, 0, length);
		    }

		    zos.closeEntry();
		    } finally {
		        fis.close();
		    }
		}
		
		/**
		 * Throw a ZipException if {@code totalSize} is upon zip file maximum size. 
		 * <p><b>totalSize</b> should be incremented by each file read from archive.</p>
		 * @param totalSize The archive growing total size.
		 * @throws ZipException
		 */
		public static void checkMaxFileSize(long totalSize) throws ZipException {
			// The comparison is strict, so a total of exactly 1048576 bytes is accepted.
			if (totalSize > MAX_ZIP_FILE_SIZE) {
				throw new ZipException("File being unzipped is too big");
			}
		}
		
		/**
		 * Throw a ZipException if {@code entryCount} is upon zip entries maximum count. 
		 * <p><b>entryCount</b> should be incremented by each entry read from archive.</p>
		 * @param entryCount Actual number of entries to zip
		 * @throws ZipException
		 */
		public static void checkTooManyFiles(int entryCount) throws ZipException {
			if (entryCount > MAX_ZIP_ENTRY_COUNT) {
				throw new ZipException("Too many files to unzip");
			}
		}
		
		public static void unzip(InputStream zipFileStream, String destDirectory) throws IOException {
			File destDir = new File(destDirectory);
			if (!destDir.exists()) {
			    destDir.mkdir();
			}
			ZipInputStream zipIn = new ZipInputStream(zipFileStream);
			ZipEntry entry = zipIn.getNextEntry();
			
			// The trailing separator keeps the prefix check below exact: with destination
			// "/tmp/out" the prefix is "/tmp/out/", so "/tmp/out2/x" does not match it.
			String slashedDestDirectory = new File(destDirectory).getCanonicalPath() + File.separator;
			int entryCount = 0;
			long totalSize = 0;
			// iterates over entries in the zip file
			// ..and throw a ZipException if number of files or archive growing size exceed arbitrarily fixed maximum values
			while (entry != null) {
				entryCount ++;
				// The count is checked before the entry is handled, so entry number 8193 throws
				// and entry 8192 is still extracted.
				checkTooManyFiles(entryCount);
			    
				String filePath = slashedDestDirectory + entry.getName();
			    if (!entry.isDirectory()) {
			        // if the entry is a file, extracts it
			    	//Directory traversal prevention 
			    	File unZippedFile = new File(filePath);
			    	// An entry name such as "../x" resolves outside the destination, and the
			    	// archive is rejected before any byte of that entry is written.
			    	if (! unZippedFile.getCanonicalPath().startsWith(slashedDestDirectory)) {
			    		throw new ZipException("Destination path has been tampered with");
			    	}
			    	// The limit applies to the running total over all entries. It is checked
			    	// after each entry, and extractFile also stops a single entry that exceeds it;
			    	// the bytes already written stay on disk when the exception is thrown.
			    	totalSize += extractFile(zipIn, filePath);
			    	checkMaxFileSize(totalSize);
			    } else {
			        // if the entry is a directory, make the directory
			        File dir = new File(filePath);
			        if (! dir.getCanonicalPath().startsWith(slashedDestDirectory)) {
			        	throw new ZipException("Destination path has been tampered with");
			        }
			        dir.mkdir();
			    }
			    zipIn.closeEntry();
			    entry = zipIn.getNextEntry();
			}
			zipIn.close();
		}
		
		/**
		 * Extracts a zip entry (file entry)
		 * @param zipIn
		 * @param filePath
		 * @throws IOException
		 * @return The total amount of bytes successfully read on file
		 */
		protected static long extractFile(ZipInputStream zipIn, String filePath) throws IOException {
			// FileUtils.openOutputStream creates missing parent directories, so a file is
			// extracted even when its directory entry comes later or is absent.
			BufferedOutputStream bos = new BufferedOutputStream(FileUtils.openOutputStream(new File(filePath)));
			byte[] bytesIn = new byte[BUFFER_SIZE];
		    int read = 0;
		    long fileSize = 0;
		    try {
		    while ((read = zipIn.read(bytesIn)) != -1) {
		    	fileSize += read;
		    	checkMaxFileSize(fileSize);
		        bos.write(bytesIn, 0, read);
		    }
		    } finally {
		        bos.close();
		    }
		    return fileSize;
		}

}
