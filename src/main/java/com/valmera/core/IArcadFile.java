package com.valmera.core;

import java.beans.PropertyVetoException;
import java.io.IOException;

/**
 * A file seen the same way whether it is local ({@link ArcadFile}) or on the
 * IFS of the IBM i ({@link ArcadIFSFile}).
 */
public interface IArcadFile {

	boolean exists() throws IOException;

	boolean isFile() throws IOException;

	boolean isDirectory() throws IOException;

	boolean delete() throws IOException;

	boolean mkdirs() throws IOException;

	boolean canWrite() throws IOException;

	boolean setReadOnly() throws IOException;

	long lastModified() throws IOException;

	boolean setLastModified(long time) throws IOException, PropertyVetoException;

	String getParent();

	String getPath();

	String getAbsolutePath();

	/**
	 * @return the files of this folder, of the same kind as this file, or null
	 *         when this is not a folder.
	 * @throws IOException if the folder cannot be read.
	 */
	IArcadFile[] listIFiles() throws IOException;
}
