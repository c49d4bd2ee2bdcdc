package com.dratetro.utils;

import java.io.IOException;
import java.net.ServerSocket;

public class Runcheck
{
	// holds the last instance that got its port, so its socket stays referenced
	private static Runcheck sInstance = null;

	private boolean iCanRun = false;
	private ServerSocket iSocket = null;

	/**
	 * The port is held as a single-instance lock: binding succeeds only when no other process has
	 * it open.
	 */
	public static synchronized boolean CanRun(int port)
	{
		// A port this process already holds can run again. Only an instance that got its port
		// replaces the stored one, so a failed check never lets the held socket be collected.
		boolean canRun = (sInstance != null && sInstance.iSocket.getLocalPort() == port);
		if (canRun == false)
		{
			Runcheck check = new Runcheck(port);
			canRun = check.iCanRun;
			if (canRun)
				sInstance = check;
		}
		return canRun;
	}

	private Runcheck(int port)
	{
		// attempt to get a port entry on the specified port
		try
		{
			iSocket = new ServerSocket(port);
			iCanRun = true;
		}
		catch (IOException e)
		{
			iCanRun = false;
		}
	}
}
