/*
 * Stand-in for the job broker's client library, which cannot be had: a job's parameters or
 * results.
 */
package com.dratetro.dms.utils;

import java.util.Vector;

public class JobParameterList extends Vector<Parameter>
{
	private JobID iJobID;

	public JobParameterList()
	{
	}

	public JobParameterList(JobID jobID)
	{
		iJobID = jobID;
	}

	public String debugFormat()
	{
		StringBuilder s = new StringBuilder("JobParameterList " + iJobID + ":");
		for (Parameter p : this)
		{
			s.append(" ").append(p);
		}
		return s.toString();
	}
}
