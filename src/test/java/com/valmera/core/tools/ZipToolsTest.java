/*
 * Round-trips a folder through ZipTools.zipFolder and ZipTools.unzip inside a temporary directory
 * and compares names and bytes. A second test checks that unzip rejects an entry whose path climbs
 * above the target folder and writes nothing there.
 */
package com.valmera.core.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Zip a folder, unzip it elsewhere and compare.
 */
class ZipToolsTest {

	@Test
	void aZippedFolderUnzipsToTheSameFiles(@TempDir Path dir) throws Exception {
		Path folder = Files.createDirectories(dir.resolve("folder/sub"));
		Files.writeString(dir.resolve("folder/a.txt"), "first file");
		// The byte 255 checks that content is copied as raw bytes.
		Files.write(folder.resolve("b.bin"), new byte[] { 0, 1, 2, (byte) 255 });
		// The archive sits beside the folder, so it is not among the files being zipped.
		String zip = dir.resolve("folder.zip").toString();

		// Entries are expected relative to the zipped folder, so a.txt and sub/b.bin land directly
		// under out.
		assertTrue(ZipTools.zipFolder(dir.resolve("folder").toString(), zip));
		Path target = dir.resolve("out");
		try (InputStream in = new FileInputStream(zip)) {
			ZipTools.unzip(in, target.toString());
		}

		assertEquals("first file", Files.readString(target.resolve("a.txt")));
		assertArrayEquals(new byte[] { 0, 1, 2, (byte) 255 }, Files.readAllBytes(target.resolve("sub/b.bin")));
		try (var files = Files.walk(target)) {
			// Exactly two regular files: unzip adds nothing beyond the archived ones.
			assertEquals(2, files.filter(Files::isRegularFile).count());
		}
	}

	@Test
	void anEntryOutsideTheTargetIsRefused(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Closing the stream before toByteArray writes out the compressed data and the archive's
		// end records.
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry("../escaped.txt"));
			zip.write("x".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		Path target = dir.resolve("out");
		assertThrows(ZipException.class,
				() -> ZipTools.unzip(new java.io.ByteArrayInputStream(bytes.toByteArray()), target.toString()));
		// The named file would sit in dir, one level above out; it must not exist after the
		// refusal.
		assertTrue(Files.notExists(dir.resolve("escaped.txt")));
	}
}
