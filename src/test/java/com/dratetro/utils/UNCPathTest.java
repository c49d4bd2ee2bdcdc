/*
 * Checks UNCPath's conversion between a local absolute path and its network form, and the result
 * codes of LocalizeQuickTimeFile.
 */
package com.dratetro.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UNCPathTest
{
	private final UNCPath iPaths = UNCPath.getInstance(null);

	@TempDir
	File iDir;

	@Test
	void localPathGoesToTheNetworkFormAndBack()
	{
		String local = new File(iDir, "clip.mov").getAbsolutePath();
		String net = iPaths.ConvertLocalToNetPath(local);
		assertTrue(net.startsWith("\\\\"));
		// The network form begins with two backslashes and ends with the local path in backslash
		// form, and it converts back to the exact local path.
		assertTrue(net.endsWith(local.replace('/', '\\')));
		assertEquals(local, iPaths.ConvertNetToLocalPath(net));

		// A relative path has no network form, and a path without the network prefix has no local
		// form; both give null.
		assertNull(iPaths.ConvertLocalToNetPath("relative/clip.mov"));
		assertNull(iPaths.ConvertNetToLocalPath(local));
	}

	@Test
	void localizeAnswersForExistingFilesOnly() throws IOException
	{
		File clip = new File(iDir, "clip.mov");
		clip.createNewFile();
		// LocalizeQuickTimeFile gives 0 for a file that exists and -1 for one that does not.
		assertEquals(0, iPaths.LocalizeQuickTimeFile(iPaths.ConvertLocalToNetPath(clip.getAbsolutePath())));
		String missing = iPaths.ConvertLocalToNetPath(new File(iDir, "missing.mov").getAbsolutePath());
		assertEquals(-1, iPaths.LocalizeQuickTimeFile(missing));
	}
}
