package com.valmera.core.api;

import com.valmera.core.tools.CoreStringTools;

import java.nio.charset.StandardCharsets;

/**
 * Helpers for the values host APIs return.
 */
public final class APITools {

	private APITools() {
	}

	/**
	 * Host APIs return texts that need Unicode (IFS paths, field texts) as the
	 * hexadecimal form of their UTF-16 big-endian bytes, four digits per
	 * character.
	 * 
	 * @param value a value returned by a host API.
	 * @return the text; the value as it is when it is not in that form.
	 */
	public static String unicodeToString(String value) {
		if (value == null || value.isEmpty() || value.length() % 4 != 0 || !value.matches("[0-9A-Fa-f]+")) { //$NON-NLS-1$
			return value;
		}
		return new String(CoreStringTools.hexToBytes(value), StandardCharsets.UTF_16BE);
	}
}
