/*
 * Points user.home at a temporary folder for each test, so the user's key is created there, and
 * restores it afterwards. A password encoded through DatabaseConfigXMLContentProvider decrypts
 * with a key file holding the stored key followed by the IV. It gives an empty string with a
 * different or absent key file. A second test checks that an ArcadCodec used once encrypts the
 * next password as a new codec does.
 */
package com.valmera.iunit.base.core.utils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.valmera.core.tools.ArcadCodec;
import com.valmera.iunit.base.core.ui.project.managers.DatabaseConfigXMLContentProvider;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The password of the configuration: encrypted with the user's key when the plug-in writes the
 * configuration, decrypted with the project's copy of that key when a test runs.
 */
class IUnitKeyStoreTest {

	@TempDir
	Path folder;

	private String userHome;

	@BeforeEach
	void userHomeInTheTemporaryFolder() {
		// The previous value is kept so restoreUserHome can put it back; user.home is a JVM-wide
		// property that later tests would otherwise see changed.
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", folder.toString());
	}

	@AfterEach
	void restoreUserHome() {
		System.setProperty("user.home", userHome);
	}

	@Test
	void aPasswordEncryptedWithTheUsersKeyIsDecryptedWithTheProjectsKeyFile() throws Exception {
		IUnitKeyStore keyStore = new IUnitKeyStore();
		// Before the first encryption the key store has no key to give.
		assertNull(keyStore.getEncryptedKey());

		String encrypted = DatabaseConfigXMLContentProvider.encodePassword("S3cret!");
		assertNotEquals("", encrypted);

		// the project keeps a copy of the user's key, as the plug-in stores it in .iunitcodeckey
		Map<String, byte[]> keys = keyStore.getEncryptedKey();
		Path projectKey = folder.resolve(IUnitKeyStore.KEY_FILE);
		try (FileOutputStream out = new FileOutputStream(projectKey.toFile())) {
			// Key bytes first, then the IV: the layout decryptPassword accepts here.
			out.write(keys.get(IUnitKeyStore.SECURITY_KEY));
			out.write(keys.get(IUnitKeyStore.IV_SPEC));
		}
		assertEquals("S3cret!", new IUnitKeyStore().decryptPassword(encrypted, projectKey.toString()));

		Path otherKey = folder.resolve("other.key");
		try (FileOutputStream out = new FileOutputStream(otherKey.toFile())) {
			out.write(new byte[32]);
		}
		assertEquals("", new IUnitKeyStore().decryptPassword(encrypted, otherKey.toString()));
		assertEquals("", new IUnitKeyStore().decryptPassword(encrypted, folder.resolve("missing.key").toString()));
	}

	@Test
	void oneCodecEncryptsASecondPasswordAsANewCodecDoes() throws Exception {
		ArcadCodec codec = new ArcadCodec();
		codec.encrypt("first");
		assertArrayEquals(new ArcadCodec().encrypt("second"), codec.encrypt("second"));
	}
}
