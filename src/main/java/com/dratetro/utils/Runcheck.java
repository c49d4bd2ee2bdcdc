package com.dratetro.utils;

import java.io.IOException;
import java.net.ServerSocket;

public class Runcheck
{
	// holds the last created instance so its socket stays referenced
	private static Runcheck sInstance = null;

	private boolean iCanRun = false;
	private ServerSocket iSocket = null;

	/**
	 * The port is held as a single-instance lock: binding succeeds only when no other process has
	 * it open.
	 */
	public static synchronized boolean CanRun(int port)
	{
		// Each call replaces the stored instance, letting the earlier socket be collected and its
		// port possibly freed.
		sInstance = new Runcheck(port);
		boolean canRun = sInstance.iCanRun;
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
