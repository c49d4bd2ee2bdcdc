/*
 * Stand-in for the job broker's client library, which cannot be had: the logger a caller hands
 * to jobManager and WorkSpace.
 */
package com.dratetro.dms.workgroup.services;

public interface LoggerInterface
{
	void Log(String msg, int level, String source, String routine);

	void LogMsg(String msg);
}
