package com.valmera.core.api;

import com.valmera.core.api.model.APIFile;
import com.valmera.core.api.model.APIParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A request to a host API program: the program name, its parameters, the
 * files and fields wanted back, and the options of the call (size of the
 * result buffer, the most rows wanted, the prefix and version options the
 * program reads). {@link Program} runs it.
 */
public class API {

	/** The size of the result buffer when none is set. */
	public static final int DEFAULT_BUFFER = 65535;

	private final String name;
	private final List<APIParameter> parameters = new ArrayList<APIParameter>();
	private final List<APIFile> files = new ArrayList<APIFile>();
	private int buffer = DEFAULT_BUFFER;
	private int line;
	private int prefix;
	private int version;

	/**
	 * @param name the program name, found through the library list.
	 */
	public API(String name) {
		this.name = name;
	}

	/**
	 * @param name    the program name, found through the library list.
	 * @param prefix  the prefix option.
	 * @param version the version option.
	 */
	public API(String name, int prefix, int version) {
		this(name);
		this.prefix = prefix;
		this.version = version;
	}

	public String getName() {
		return name;
	}

	public void addParameters(APIParameter... newParameters) {
		Collections.addAll(parameters, newParameters);
	}

	public List<APIParameter> getParameters() {
		return Collections.unmodifiableList(parameters);
	}

	public void addFiles(APIFile... newFiles) {
		Collections.addAll(files, newFiles);
	}

	public List<APIFile> getFiles() {
		return Collections.unmodifiableList(files);
	}

	/**
	 * @param fileName a file name.
	 * @return the file of this request with this name, or null.
	 */
	public APIFile getFileByName(String fileName) {
		for (APIFile file : files) {
			if (file.getName().equalsIgnoreCase(fileName)) {
				return file;
			}
		}
		return null;
	}

	public int getBuffer() {
		return buffer;
	}

	/**
	 * @param buffer the size in bytes of the result buffer.
	 */
	public void setBuffer(int buffer) {
		this.buffer = buffer;
	}

	public int getLine() {
		return line;
	}

	/**
	 * @param line the most rows wanted back, 0 for no limit.
	 */
	public void setLine(int line) {
		this.line = line;
	}

	public int getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix the prefix option the program reads.
	 */
	public void setPrefix(int prefix) {
		this.prefix = prefix;
	}

	public int getVersion() {
		return version;
	}
}
