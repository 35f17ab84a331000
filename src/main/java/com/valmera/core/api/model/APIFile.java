package com.valmera.core.api.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A file of the product database that a host API reads or writes, with the
 * fields wanted: the rows the API returns hold these fields, read back as
 * "FILE.FIELD".
 */
public class APIFile {

	/**
	 * How the host program uses the file: it reads it (IN), writes it (OUT) or
	 * both. The code is sent to the host as I, O or B.
	 */
	public static enum Usage {
		IN, OUT, BOTH;

		/**
		 * @return I, O or B.
		 */
		public char getCode() {
			return name().charAt(0);
		}
	}

	private final String name;
	private final Usage usage;
	private final List<APIField> fields = new ArrayList<APIField>();

	/**
	 * @param name   the file name.
	 * @param usage  how the host program uses it.
	 * @param fields the field names.
	 */
	public APIFile(String name, Usage usage, String... fields) {
		this.name = name;
		this.usage = usage;
		for (String field : fields) {
			this.fields.add(new APIField(field));
		}
	}

	public String getName() {
		return name;
	}

	public Usage getUsage() {
		return usage;
	}

	public List<APIField> getFields() {
		return Collections.unmodifiableList(fields);
	}

	/**
	 * @param fieldName a field name.
	 * @return the field, or null when the file has no such field.
	 */
	public APIField getFieldByName(String fieldName) {
		for (APIField field : fields) {
			if (field.getName().equalsIgnoreCase(fieldName)) {
				return field;
			}
		}
		return null;
	}
}
