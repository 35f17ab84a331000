/*
 * Exercises the cache helpers against files in a temporary directory and against plain filter and
 * host objects. The helpers covered are file age, timestamp expiry and deleting a cache file, then
 * library extraction from filter strings and offline detection for selected remote files.
 */
package com.ibm.etools.iseries.subsystems.qsys.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesSplfFilterString;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IBMiCacheUtilTest {

	/**
	 * JUnit creates a fresh directory for each test, so the cache files never outlive it.
	 */
	@TempDir
	Path dir;

	@Test
	void cacheFileAgeAndTimestamps() throws IOException {
		File cacheFile = Files.createFile(dir.resolve("libl.cache")).toFile();
		String missing = dir.resolve("none.cache").toString();

		// A file just created is within 60000 ms and not out of date, while a path with no file
		// counts as out of date.
		assertFalse(IBMiCacheUtil.cacheFileOutOfDate(cacheFile.getPath(), 60000));
		assertTrue(IBMiCacheUtil.cacheFileOutOfDate(missing, 60000));

		// The time is passed as a string of epoch milliseconds. The current time is within the
		// 60000 ms limit.
		String now = Long.toString(System.currentTimeMillis());
		assertFalse(IBMiCacheUtil.expired(now, 60000));
		// A string that is not a number counts as expired.
		assertTrue(IBMiCacheUtil.expired("not a time", 60000));

		// Setting the file's time to 5000 ms gives a fixed point. A stamp of 4000 is older than
		// the file and so expired, while 6000 is newer and not.
		assertTrue(cacheFile.setLastModified(5000));
		assertTrue(IBMiCacheUtil.expired("4000", cacheFile.getPath()));
		assertFalse(IBMiCacheUtil.expired("6000", cacheFile.getPath()));

		IBMiCacheUtil.deleteCacheFile(cacheFile.getPath());
		assertFalse(cacheFile.exists());
	}

	@Test
	void filterLibraryAndOfflineSelection() {
		ISeriesObjectFilterString objects = new ISeriesObjectFilterString();
		objects.setLibrary("APPLIB");
		ISeriesMemberFilterString members = new ISeriesMemberFilterString();
		members.setLibrary("SRCLIB");
		assertEquals("APPLIB", IBMiCacheUtil.getFilterLibrary(objects));
		assertEquals("SRCLIB", IBMiCacheUtil.getFilterLibrary(members));
		// A spooled-file filter has no library, so null is returned.
		assertNull(IBMiCacheUtil.getFilterLibrary(new ISeriesSplfFilterString()));

		Host online = new Host("PROFILE", () -> "org.eclipse.rse.systemtype.iseries", "ONLINE", "localhost");
		Host offline = new Host("PROFILE", () -> "org.eclipse.rse.systemtype.iseries", "OFFLINE", "localhost");
		offline.setOffline(true);
		// Each remote file is written as a lambda returning its host, so the offline check can
		// reach only the host's offline flag.
		IRemoteFile onlineFile = () -> online;
		IRemoteFile offlineFile = () -> offline;
		assertFalse(IBMiCacheUtil.isSelectionOffline(onlineFile));
		assertTrue(IBMiCacheUtil.isSelectionOffline(offlineFile));
		assertTrue(IBMiCacheUtil.isAnySelectionOffline(List.of(onlineFile, offlineFile).iterator()));
		// Neither the online file nor an element that is not a remote file makes the answer true.
		assertFalse(IBMiCacheUtil.isAnySelectionOffline(List.of(onlineFile, "not a selection").iterator()));
	}
}
