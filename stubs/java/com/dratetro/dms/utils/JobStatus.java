/*
 * Stand-in for the job broker's client library, which cannot be had: a job's progress.
 */
package com.dratetro.dms.utils;

public class JobStatus
{
	private double iPercentDone;
	private long iMillisecondsLeft;
	private int iTotalItems;
	private int iItemsDone;
	private String iStatusName;
	private String iStatusDetail;

	public double getPercentDone()
	{
		return iPercentDone;
	}

	public void setPercentDone(double percentDone)
	{
		iPercentDone = percentDone;
	}

	public void setMillisecondsLeft(long millisecondsLeft)
	{
		iMillisecondsLeft = millisecondsLeft;
	}

	public void setTotalItems(int totalItems)
	{
		iTotalItems = totalItems;
	}

	public void setItemsDone(int itemsDone)
	{
		iItemsDone = itemsDone;
	}

	public void setStatusName(String statusName)
	{
		iStatusName = statusName;
	}

	public String getStatusDetail()
	{
		return iStatusDetail;
	}

	public void setStatusDetail(String statusDetail)
	{
		iStatusDetail = statusDetail;
	}
}
