/*
 * Checks that Runcheck.CanRun is true for a port no socket holds and false while a socket holds
 * it.
 */
package com.dratetro.utils;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.jupiter.api.Test;

class RuncheckTest
{
	@Test
	void canRunOnlyWhileThePortIsFree() throws IOException
	{
		int free;
		// Port 0 makes the system pick a free port, and closing the socket frees that port again
		// before CanRun checks it.
		try (ServerSocket probe = new ServerSocket(0))
		{
			free = probe.getLocalPort();
		}
		assertTrue(Runcheck.CanRun(free));

		try (ServerSocket other = new ServerSocket(0))
		{
			assertFalse(Runcheck.CanRun(other.getLocalPort()));
		}
	}
}
