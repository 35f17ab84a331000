package com.valmera.core.connection;

/**
 * A coded character set identifier with its description. CCSIDs sort by
 * their number, then by their code text.
 */
public class Ccsid implements Comparable<Ccsid> {

	private final String code;
	private final String countryCode;
	private final String langCode;
	private final String description;

	/**
	 * @param code        the code, starting with the CCSID number (e.g. "297" or
	 *                    "297 France").
	 * @param countryCode the country code, may be "".
	 * @param langCode    the language code, may be "".
	 * @param description the description, may be "".
	 */
	public Ccsid(String code, String countryCode, String langCode, String description) {
		this.code = code;
		this.countryCode = countryCode;
		this.langCode = langCode;
		this.description = description;
	}

	public String getCode() {
		return code;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getLangCode() {
		return langCode;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * @return the CCSID number the code starts with, or -1 when it starts with
	 *         no digit.
	 */
	private int getNumber() {
		int end = 0;
		while (end < code.length() && end < 9 && Character.isDigit(code.charAt(end))) {
			end++;
		}
		return end == 0 ? -1 : Integer.parseInt(code.substring(0, end));
	}

	@Override
	public int compareTo(Ccsid other) {
		int result = Integer.compare(getNumber(), other.getNumber());
		return result != 0 ? result : code.compareTo(other.code);
	}

	@Override
	public String toString() {
		return code;
	}
}
