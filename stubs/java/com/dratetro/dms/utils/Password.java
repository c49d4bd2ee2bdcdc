/*
 * Stand-in for the job broker's client library, which cannot be had: a user's password. Sign-in
 * is not rebuilt, so nothing reads it back.
 */
package com.dratetro.dms.utils;

public class Password
{
	private final String iPassword;

	public Password(String password)
	{
		iPassword = password;
	}
}
