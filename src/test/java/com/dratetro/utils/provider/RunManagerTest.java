/*
 * Checks that RunManager lets only one holder of a name run at a time. The first instance keeps
 * itself live with Update calls, a second is refused meanwhile, and after LogOff a new one may
 * run. During the test user.home points at a temporary directory, where the marker file appears,
 * and it is restored afterwards.
 */
package com.dratetro.utils.provider;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RunManagerTest
{
	@TempDir
	File iDir;

	@Test
	void secondInstanceWaitsForTheFirstToLogOff() throws Exception
	{
		String home = System.getProperty("user.home");
		System.setProperty("user.home", iDir.getPath());
		try
		{
			RunManager first = RunManager.GetRunManager("RunManagerTest");
			assertTrue(first.CanRun());
			assertTrue(new File(iDir, "RunManagerTest").exists());

			AtomicBoolean running = new AtomicBoolean(true);
			// Calling Update every 100 ms keeps the first instance marked live while the second
			// asks to run.
			Thread heartbeat = new Thread(() ->
			{
				while (running.get())
				{
					first.Update();
					try
					{
						Thread.sleep(100);
					}
					catch (InterruptedException e)
					{
						return;
					}
				}
			});
			heartbeat.start();
			assertFalse(RunManager.GetRunManager("RunManagerTest").CanRun());

			running.set(false);
			// join makes sure no Update call is still running when LogOff is called.
			heartbeat.join();
			first.LogOff();
			assertTrue(RunManager.GetRunManager("RunManagerTest").CanRun());
		}
		finally
		{
			System.setProperty("user.home", home);
		}
	}
}
