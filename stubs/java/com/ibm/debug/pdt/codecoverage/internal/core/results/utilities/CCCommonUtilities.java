// Stand-in for the coverage results library (not served by any registry): a small working replacement written from its callers.
package com.ibm.debug.pdt.codecoverage.internal.core.results.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Source signatures: the MD5 digest of a source, written in results as hex digits ("md5").
 */
public class CCCommonUtilities
{
	private CCCommonUtilities()
	{
	}

	/**
	 * @param stream
	 *            The source; it is read to the end and closed.
	 * @return The digest, or null when there is no source.
	 */
	public static byte[] generateSignature(InputStream stream) throws IOException, NoSuchAlgorithmException
	{
		if (stream == null)
		{
			return null;
		}
		MessageDigest digest = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
		try (InputStream in = stream)
		{
			byte[] buffer = new byte[8192];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer))
			{
				digest.update(buffer, 0, n);
			}
		}
		return digest.digest();
	}

	/**
	 * @param signature
	 *            A signature as hex digits.
	 * @return Its bytes.
	 */
	public static byte[] decodeSignature(String signature)
	{
		return HexFormat.of().parseHex(signature);
	}
}
