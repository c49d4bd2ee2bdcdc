/*
 * Stand-in for the job broker's client library, which cannot be had: a message from the broker,
 * the job it is about and its text.
 */
package com.dratetro.dms.utils;

public class MessageInfo
{
	private JobID iJobID;
	private String iText;

	public JobID getJobID()
	{
		return iJobID;
	}

	public void setJobID(JobID jobID)
	{
		iJobID = jobID;
	}

	public String getText()
	{
		return iText;
	}

	public void setText(String text)
	{
		iText = text;
	}
}
