package com.valmera.core.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts passwords with AES/GCM (128-bit tag) and a key of the
 * user.
 * <p>
 * The key file, in the user's home folder, is named
 * .arcadcodeckey_&lt;provider&gt;_&lt;version&gt; after the cipher provider; it
 * holds the 16-byte AES key followed by the 16-byte IV. It is made with random
 * bytes the first time a key is needed. Subclasses may take the key from
 * elsewhere by overriding {@link #getEncryptedKey()}.
 */
public class ArcadCodec {

	private static final String TRANSFORMATION = "AES/GCM/NoPadding"; //$NON-NLS-1$
	private static final int KEY_LENGTH = 16;
	private static final int TAG_BITS = 128;

	/** The cipher, set by the constructor. */
	protected Cipher cipher;

	/**
	 * @throws NoSuchAlgorithmException if AES/GCM is not available.
	 * @throws InvalidKeySpecException  never by this class; subclasses may.
	 * @throws IOException              never by this class; subclasses may.
	 * @throws NoSuchPaddingException   if AES/GCM is not available.
	 */
	public ArcadCodec() throws NoSuchAlgorithmException, InvalidKeySpecException, IOException, NoSuchPaddingException {
		cipher = getCipher();
	}

	/**
	 * @return a new AES/GCM cipher.
	 * @throws NoSuchAlgorithmException if AES/GCM is not available.
	 * @throws NoSuchPaddingException   if AES/GCM is not available.
	 */
	protected Cipher getCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
		return Cipher.getInstance(TRANSFORMATION);
	}

	/**
	 * @return the key under "sk" and the IV under "iv", read from the key file,
	 *         which is made first when it does not exist.
	 * @throws IOException if the key file cannot be read or written.
	 */
	@SuppressWarnings("deprecation")
	public Map<String, byte[]> getEncryptedKey() throws IOException {
		Provider provider = cipher.getProvider();
		File keyFile = new File(System.getProperty("user.home"), //$NON-NLS-1$
				String.format(".arcadcodeckey_%1$s_%2$s", provider.getName(), provider.getVersion())) //$NON-NLS-1$
						.getCanonicalFile();
		byte[] key = new byte[KEY_LENGTH];
		byte[] iv = new byte[KEY_LENGTH];
		if (!keyFile.exists()) {
			SecureRandom random = new SecureRandom();
			random.nextBytes(key);
			random.nextBytes(iv);
			try (FileOutputStream out = new FileOutputStream(keyFile)) {
				out.write(key);
				out.write(iv);
			}
		} else {
			try (FileInputStream in = new FileInputStream(keyFile)) {
				if (in.readNBytes(key, 0, KEY_LENGTH) < KEY_LENGTH || in.readNBytes(iv, 0, KEY_LENGTH) < KEY_LENGTH) {
					throw new IOException("The key file " + keyFile + " is too short"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
		Map<String, byte[]> keys = new HashMap<String, byte[]>();
		keys.put("sk", key); //$NON-NLS-1$
		keys.put("iv", iv); //$NON-NLS-1$
		return keys;
	}

	/**
	 * @param text a text.
	 * @return the text, as UTF-8, encrypted and followed by its tag.
	 * @throws IOException              if there is no key.
	 * @throws GeneralSecurityException if the text cannot be encrypted.
	 */
	public byte[] encrypt(String text) throws IOException, GeneralSecurityException {
		// A GCM cipher takes a key and IV for encryption only once, so each encryption gets a new one.
		cipher = getCipher();
		init(Cipher.ENCRYPT_MODE);
		return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * @param data a text encrypted by {@link #encrypt(String)}.
	 * @return the text; "" when the data does not decrypt with the key.
	 * @throws IOException              if there is no key.
	 * @throws GeneralSecurityException if the cipher cannot be set up.
	 */
	public String decrypt(byte[] data) throws IOException, GeneralSecurityException {
		init(Cipher.DECRYPT_MODE);
		try {
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException | ProviderException e) {
			// A wrong tag gives AEADBadTagException; data shorter than the tag, ProviderException.
			return ""; //$NON-NLS-1$
		}
	}

	private void init(int mode) throws IOException, GeneralSecurityException {
		Map<String, byte[]> keys = getEncryptedKey();
		if (keys == null) {
			throw new IOException("No key to encrypt with"); //$NON-NLS-1$
		}
		cipher.init(mode, new SecretKeySpec(keys.get("sk"), "AES"), //$NON-NLS-1$ //$NON-NLS-2$
				new GCMParameterSpec(TAG_BITS, keys.get("iv"))); //$NON-NLS-1$
	}
}
