/*
 * Stand-in for the job broker's client library, which cannot be had: a MessageID, unique when new.
 */
package com.dratetro.dms.utils;

public class MessageID extends UniqueID
{
	public MessageID()
	{
		super();
	}
}
