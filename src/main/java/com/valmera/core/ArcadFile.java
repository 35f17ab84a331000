/*
 * Wraps a local path as an IArcadFile and lists folder contents as ArcadFile objects.
 */
package com.valmera.core;

import java.io.File;

/**
 * A local file.
 */
public class ArcadFile extends File implements IArcadFile {

	private static final long serialVersionUID = 1L;

	public ArcadFile(String pathname) {
		super(pathname);
	}

	@Override
	public IArcadFile[] listIFiles() {
		File[] files = listFiles();
		// listFiles gives null for a non-folder, and that null is passed on.
		if (files == null) {
			return null;
		}
		IArcadFile[] result = new IArcadFile[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = new ArcadFile(files[i].getPath());
		}
		return result;
	}
}
