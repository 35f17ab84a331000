package com.valmera.iunit.base.core.utils;

import com.valmera.core.tools.ArcadCodec;
import com.valmera.core.tools.CoreStringTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The key to decode/encode password
 */
public class IUnitKeyStore extends ArcadCodec {

	public static final String	SECURITY_KEY	= "sk";
	public static final String	IV_SPEC			= "iv";
	public static final String	KEY_FILE		= ".iunitcodeckey";

	/**
	 * @throws NoSuchAlgorithmException
	 *             a {@link NoSuchAlgorithmException} object.
	 * @throws InvalidKeySpecException
	 *             a {@link InvalidKeySpecException} object.
	 * @throws IOException
	 *             a {@link IOException} object.
	 * @throws NoSuchPaddingException
	 *             a {@link NoSuchPaddingException} object.
	 */
	public IUnitKeyStore() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException, NoSuchPaddingException {
		super();
		// Both getEncryptedKey and decryptPassword use this cipher field, so it must be set before
		// either is called.
		cipher = getCipher();
	}

	public Map<String, byte[]> getEncryptedKey() throws IOException {
		final Provider p = cipher.getProvider();
		// The file name depends on the cipher provider's name and version, for example
		// ".arcadcodeckey_<name>_<version>", so a different provider or version looks for a
		// different file in the home directory.
		final String kfn = String.format(".arcadcodeckey_%1$s_%2$s", p.getName(), p.getVersion());
		final File keyFile = new File(System.getProperty("user.home"), kfn).getCanonicalFile();
		// Returns null when no such file exists, so callers must handle a missing key.
		if ((keyFile != null) && keyFile.exists()) {
			// Key file layout: the first 16 bytes are the AES key and the next 16 bytes are the
			// IV.
			final byte[] kd = new byte[16];
			final byte[] ivd = new byte[16];
			try (FileInputStream is = new FileInputStream(keyFile);) {
				is.read(kd, 0, kd.length);
				is.read(ivd, 0, ivd.length);
			}
			final Map<String, byte[]> v = new HashMap<>();
			v.put(SECURITY_KEY, kd);
			v.put(IV_SPEC, ivd);
			return v;
		}
		return null;
	}

	/**
	 * <p>
	 * decryptPassword.
	 * </p>
	 * 
	 * @param password
	 *            a {@link String} object.
	 * @return a {@link String} object.
	 */
	public String decryptPassword(String password) {
		// KEY_FILE is a relative name, so it resolves against the working directory, not
		// user.home.
		return decryptPassword(password, KEY_FILE);
	}

	/**
	 * <p>
	 * decryptPassword.
	 * </p>
	 * 
	 * @param password
	 *            a {@link String} object.
	 * @param keyFileParam
	 *            a {@link String} object.
	 * @return a {@link String} object.
	 */
	public String decryptPassword(String password, String keyFileParam) {

		String decryptedPassword = "";
		try {
			final File keyFile = new File(keyFileParam);
			final byte[] kd = new byte[16];
			final byte[] ivd = new byte[16];
			try (FileInputStream is = new FileInputStream(keyFile);) {
				is.read(kd, 0, kd.length);
				is.read(ivd, 0, ivd.length);
			}
			final SecretKeySpec key = new SecretKeySpec(kd, "AES");
			// 128 is the GCM tag length in bits; doFinal fails if the tag does not match the
			// ciphertext.
			final GCMParameterSpec spec = new GCMParameterSpec(128, ivd);
			cipher.init(Cipher.DECRYPT_MODE, key, spec);
			// The password arrives as hex text, and the decrypted bytes are read as UTF-8.
			decryptedPassword = new String(cipher.doFinal(CoreStringTools.hexToBytes(password)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// any failure yields an empty password
		}
		// Any failure, such as a missing file, bad hex or a tag mismatch, returns "", which looks
		// the same as an empty password.
		return decryptedPassword;

	}
}
