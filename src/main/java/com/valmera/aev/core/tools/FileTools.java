package com.valmera.aev.core.tools;

import java.io.File;
import java.io.IOException;

/**
 * Local file helpers.
 */
public final class FileTools {

	private FileTools() {
	}

	/**
	 * Creates a file, with the folders above it.
	 * 
	 * @param file the file.
	 * @return true if the file was created, false if it already existed.
	 * @throws IOException if the folders or the file cannot be created.
	 */
	public static boolean createNewFile(File file) throws IOException {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create the folder " + parent); //$NON-NLS-1$
		}
		return file.createNewFile();
	}

	/**
	 * Deletes a file.
	 * 
	 * @param file the file.
	 * @return true if it no longer exists.
	 */
	public static boolean deleteFile(File file) {
		return file.delete() || !file.exists();
	}
}
