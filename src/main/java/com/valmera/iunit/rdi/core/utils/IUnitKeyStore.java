/*
 * Reads a 16-byte AES key and a 16-byte IV from a key file and uses them to decrypt hex-encoded
 * passwords with AES-GCM. getEncryptedKey looks in the user's home directory for a file named
 * after the cipher provider and its version. decryptPassword instead reads a fixed file resolved
 * against the working directory. Both depend on the inherited cipher, which the constructor sets
 * first.
 */
package com.valmera.iunit.rdi.core.utils;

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

public class IUnitKeyStore extends ArcadCodec {

	public static final String SECURITY_KEY = "sk";
	public static final String IV_SPEC = "iv";
	public static final String KEY_FILE = ".iunitcodeckey";

	public IUnitKeyStore() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException, NoSuchPaddingException {
		super();
		this.cipher = getCipher();
	}

	@Override
	public Map<String, byte[]> getEncryptedKey() throws IOException {
		Provider provider = cipher.getProvider();
		// The name embeds the provider name and its version as a Double, so a provider P at
		// version 1.8 gives .arcadcodeckey_P_1.8 and each provider/version pair has its own file.
		String keyName = String.format(".arcadcodeckey_%1$s_%2$s", provider.getName(),
				Double.valueOf(provider.getVersion()));
		File keyFile = new File(System.getProperty("user.home"), keyName).getCanonicalFile();

		// Returns null when the file is absent, so callers must handle a missing key.
		if (keyFile != null && keyFile.exists()) {
			byte[] key = new byte[16];
			byte[] iv = new byte[16];

			// The first 16 bytes are the key and the next 16 the IV, stored under the sk and iv
			// entries.
			try (FileInputStream fileIn = new FileInputStream(keyFile)) {
				fileIn.read(key, 0, key.length);
				fileIn.read(iv, 0, iv.length);
			}
			Map<String, byte[]> keys = new HashMap<>();
			keys.put(SECURITY_KEY, key);
			keys.put(IV_SPEC, iv);
			return keys;
		} else {
			return null;
		}
	}

	public String decryptPassword(String password) {
		try {
			File keyFile = new File(new File(KEY_FILE).getAbsolutePath());

			byte[] key = new byte[16];
			byte[] iv = new byte[16];
			try (FileInputStream fileIn = new FileInputStream(keyFile)) {
				fileIn.read(key, 0, key.length);
				fileIn.read(iv, 0, iv.length);
			}

			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
			// A 128-bit GCM tag is used, with the file's IV as the nonce.
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, gcmSpec);

			// The input must be hex of the ciphertext followed by its tag; any failure, such as a
			// missing file or a tag mismatch, ends in an empty string.
			return new String(cipher.doFinal(CoreStringTools.hexToBytes(password)), StandardCharsets.UTF_8);
		} catch (Exception err) {
			// If decryption fails, just return empty.
		}
		return "";
	}

}
