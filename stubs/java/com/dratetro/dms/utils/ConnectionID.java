/*
 * Stand-in for the job broker's client library, which cannot be had: a ConnectionID, unique when new.
 */
package com.dratetro.dms.utils;

public class ConnectionID extends UniqueID
{
	public ConnectionID()
	{
		super();
	}
}
