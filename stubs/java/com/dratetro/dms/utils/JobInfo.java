/*
 * Stand-in for the job broker's client library, which cannot be had: what the broker knows of a
 * job, and a filter for ListJobs (a state of 0 and null names match any job).
 */
package com.dratetro.dms.utils;

import java.util.Date;

public class JobInfo
{
	public JobID iID;
	public Integer iPriority;

	private String iProvider;
	private String iService;
	private int iState;
	private Date iSubmitTime;
	private Date iCompleteTime;
	private JobError iJobError;
	private JobStatus iJobStatus;

	public JobID getID()
	{
		return iID;
	}

	public int getPriority()
	{
		return iPriority == null ? 0 : iPriority.intValue();
	}

	public String getProvider()
	{
		return iProvider;
	}

	public void setProvider(String provider)
	{
		iProvider = provider;
	}

	public String getService()
	{
		return iService;
	}

	public void setService(String service)
	{
		iService = service;
	}

	public int getState()
	{
		return iState;
	}

	public void setState(int state)
	{
		iState = state;
	}

	public Date getSubmitTime()
	{
		return iSubmitTime;
	}

	public void setSubmitTime(Date submitTime)
	{
		iSubmitTime = submitTime;
	}

	public Date getCompleteTime()
	{
		return iCompleteTime;
	}

	public void setCompleteTime(Date completeTime)
	{
		iCompleteTime = completeTime;
	}

	public JobError getJobError()
	{
		return iJobError;
	}

	public void setJobError(JobError jobError)
	{
		iJobError = jobError;
	}

	public JobStatus getJobStatus()
	{
		return iJobStatus;
	}

	public void setJobStatus(JobStatus jobStatus)
	{
		iJobStatus = jobStatus;
	}

	public String debugFormat()
	{
		return "JobInfo " + iID + ": service " + iService + ", provider " + iProvider + ", state " + iState
				+ ", priority " + iPriority + ", submitted " + iSubmitTime + ", completed " + iCompleteTime
				+ ", error " + iJobError;
	}
}
