/*
 * Stand-in for the job broker's client library, which cannot be had: who is connecting, type 0
 * a provider serving a service, type 1 a user.
 */
package com.dratetro.dms.utils;

public class ConnectionInfo
{
	private int iType;
	private String iProvider;
	private String iService;
	private String iMachine;
	private String iMachineIP;
	private String iUserName;
	private Password iPassword;

	public int getType()
	{
		return iType;
	}

	public void setType(int type)
	{
		iType = type;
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

	public void setMachine(String machine)
	{
		iMachine = machine;
	}

	public void setMachineIP(String machineIP)
	{
		iMachineIP = machineIP;
	}

	public String getUserName()
	{
		return iUserName;
	}

	public void setUserName(String userName)
	{
		iUserName = userName;
	}

	public void setPassword(Password password)
	{
		iPassword = password;
	}
}
