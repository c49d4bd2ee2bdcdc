/*
 * Stand-in for the job broker's client library, which cannot be had: the error a job ended with.
 */
package com.dratetro.dms.utils;

public class JobError
{
	private final String iText;
	private int iSeverity;

	public JobError(String text)
	{
		iText = text;
	}

	public void setSeverity(int severity)
	{
		iSeverity = severity;
	}

	@Override
	public String toString()
	{
		return iText;
	}
}
