package com.valmera.core;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;

import java.io.IOException;

/**
 * A file on the IFS of an IBM i.
 */
public class ArcadIFSFile extends IFSFile implements IArcadFile {

	private static final long serialVersionUID = 1L;

	/**
	 * @param system the system.
	 * @param path   the IFS path, e.g. /home/user/file.txt.
	 */
	public ArcadIFSFile(AS400 system, String path) {
		super(system, path);
	}

	@Override
	public IArcadFile[] listIFiles() throws IOException {
		IFSFile[] files = listFiles();
		if (files == null) {
			return null;
		}
		IArcadFile[] result = new IArcadFile[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = new ArcadIFSFile(getSystem(), files[i].getPath());
		}
		return result;
	}
}
