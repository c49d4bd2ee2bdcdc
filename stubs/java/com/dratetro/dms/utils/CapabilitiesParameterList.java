/*
 * Stand-in for the job broker's client library, which cannot be had: the service a provider
 * serves and the provider's name.
 */
package com.dratetro.dms.utils;

public class CapabilitiesParameterList
{
	private final String iServiceName;
	private final String iProviderName;

	public CapabilitiesParameterList(String serviceName, String providerName)
	{
		iServiceName = serviceName;
		iProviderName = providerName;
	}

	public String GetServiceName()
	{
		return iServiceName;
	}

	public String GetProviderName()
	{
		return iProviderName;
	}
}
