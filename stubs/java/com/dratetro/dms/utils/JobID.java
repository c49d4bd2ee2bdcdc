/*
 * Stand-in for the job broker's client library, which cannot be had: a JobID, unique when new.
 */
package com.dratetro.dms.utils;

public class JobID extends UniqueID
{
	public JobID()
	{
		super();
	}

	public JobID(String id)
	{
		super(id);
	}
}
