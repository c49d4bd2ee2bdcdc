/*
 * Creates each directory named on the command line, along with any missing parents, and prints
 * whether each attempt worked. The helper climbs toward the root until some directory exists or
 * can be made, then creates the levels back down.
 */
package com.dratetro.utils;

import java.io.File;

public class MakeDeepDir
{
	public static void main(String[] args)
	{
		if (args == null || args.length <= 0)
		{
		}
		else
		{
			String sep = System.getProperty("file.separator");
			boolean success = false;
			for (int i = 0; i < args.length; i++)
			{
				System.out.println("Attempting to create directory at: " + args[i]);
				success = MakeDirAndParents(args[i], sep);
				if (success)
				{
					System.out.println("Attempt Succeeded!");
				}
				else
				{
					System.out.println("Attempt Failed!");
				}
			}
		}
	}

	private static boolean MakeDirAndParents(String path, String sep)
	{
		boolean success = false;
		File tryDir = new File(path);
		// The trailing separator is dropped only for finding the parent, since tryDir was already
		// built from the original string.
		if (path.endsWith(sep))
		{
			path = path.substring(0, path.length() - sep.length());
		}
		if (tryDir.exists())
		{
			success = true;
		}
		else if (tryDir.mkdir())
		{
			success = true;
		}
		else
		{
			// For "a/b/c" with "/", this recurses on "a/b" and then retries mkdir on the child; a
			// path with no separator simply fails.
			int lastSlash = path.lastIndexOf(sep);
			if (lastSlash != -1)
			{
				success = MakeDirAndParents(path.substring(0, lastSlash), sep);
				if (success)
				{
					success = tryDir.mkdir();
				}
			}
		}
		return success;
	}

}
