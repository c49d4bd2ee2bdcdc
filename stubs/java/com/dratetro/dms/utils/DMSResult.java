/*
 * Stand-in for the job broker's client library, which cannot be had: the result of a broker
 * call, equal by value.
 */
package com.dratetro.dms.utils;

public final class DMSResult
{
	public static final DMSResult errNone = new DMSResult("errNone");
	public static final DMSResult errNoJobs = new DMSResult("errNoJobs");
	public static final DMSResult errNoMessages = new DMSResult("errNoMessages");
	public static final DMSResult errNoParameters = new DMSResult("errNoParameters");
	public static final DMSResult errJobNotProcessing = new DMSResult("errJobNotProcessing");
	public static final DMSResult errBadUserOrPassword = new DMSResult("errBadUserOrPassword");
	public static final DMSResult errNoBrokerFound = new DMSResult("errNoBrokerFound");
	public static final DMSResult errUnknown = new DMSResult("errUnknown");

	private final String iName;

	private DMSResult(String name)
	{
		iName = name;
	}

	@Override
	public boolean equals(Object o)
	{
		return o instanceof DMSResult && ((DMSResult) o).iName.equals(iName);
	}

	@Override
	public int hashCode()
	{
		return iName.hashCode();
	}

	@Override
	public String toString()
	{
		return iName;
	}
}
