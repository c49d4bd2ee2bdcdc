/*
 * Stand-in for the job broker's client library, which cannot be had: one named job parameter or
 * result.
 */
package com.dratetro.dms.utils;

public class Parameter
{
	private final String iName;
	private final String iValue;
	private final ParameterType iType;

	public Parameter(String name, String value, ParameterType type)
	{
		iName = name;
		iValue = value;
		iType = type;
	}

	public String getName()
	{
		return iName;
	}

	public String getValue()
	{
		return iValue;
	}

	@Override
	public String toString()
	{
		return iName + "=" + iValue + " (" + iType + ")";
	}
}
