/*
 * Stand-in for the job broker's client library, which cannot be had: the common part of the
 * broker's ids, each new one unique and equal to another of its kind by its text.
 */
package com.dratetro.dms.utils;

import java.util.UUID;

public abstract class UniqueID
{
	private final String iID;

	protected UniqueID()
	{
		this(UUID.randomUUID().toString());
	}

	protected UniqueID(String id)
	{
		iID = id;
	}

	@Override
	public boolean equals(Object o)
	{
		return o != null && o.getClass() == getClass() && ((UniqueID) o).iID.equals(iID);
	}

	@Override
	public int hashCode()
	{
		return iID.hashCode();
	}

	@Override
	public String toString()
	{
		return iID;
	}
}
