package com.dratetro.utils.provider;

/**
 * An exception carrying a message and a separate error string, plus shared message constants that
 * callers can use as the message.
 */
public class ProviderException extends java.lang.Exception {


	public static final String JobManagerConstructErr	= "Error from Job Manager, Can't Construct Proxy ";
	public static final String JobManagerConnectErr	= "Error from Job Manager, Can't Connect to Broker ";	
	public static final String JobManagerSubmitStatusErr = "Error from Job Manager SubmitStatus ";
	public static final String JobManagerListJobsErr	= "Error from Job Manager ListJobs ";
	public static final String JobManagerCheckForMessagesErr = "Error from Job Manager CheckForMessages ";
	public static final String JobManagerSubmitResultsErr = "Error from Job Manager SubmitResults ";
	public static final String JobManagerAcceptJobErr = "Error from Job Manager AcceptJob ";
	public static final String JobManagerGetJobErr = "Error from Job Manager GetJob ";
 
	
	public static final String LanunchErr			= "Can't find or Launch Job Processor ";
	public static final String StatusErr			= "Can't get the job status ";
	public static final String ResultsErr			= "Can't get the results ";
	public static final String StartErr				= "Unable to start the job ";
		
	/**
	 * Stays empty unless the two-argument constructor supplies an error string.
	 */
	private String errorMsg = "";
	
	public ProviderException() {
		super();
	}
	/**
	 * s becomes the exception message and err is kept apart for getError. A null err throws
	 * NullPointerException from the String copy.
	 */
	public ProviderException(String s, String err) {
		super(s);
		errorMsg  = new String(err);
	}
	public ProviderException(String s) {
		super(s);
	}
	
	public String getError()
	{
		return errorMsg;
	}
}
