/*
 * Public per-operation figures for listing, picking, getting parameters, accepting and submitting
 * jobs: total time, call count and latency. They start at zero, and nothing in this class updates
 * them.
 */
package com.dratetro.utils.provider;


public class JobStats
{
	public long	_timeListJobs	= 0;
	public long	_timePickJob	= 0;
	public long	_timeGetJobParams = 0;
	public long	_timeAcceptJob	= 0;
	public long	_timeSubmitResults = 0;
	

	public long	_numCallsListJobs = 0;
	public long	_numCallsPickJob	= 0;
	public long	_numCallsGetJobParams = 0;
	public long	_numCallsAcceptJob	= 0;
	public long	_numCallsSubmitResults = 0;

	public long	latencyListJobs;
	public long	latencyPickJob;
	public long	latencyGetJobParams;
	public long	latencyAcceptJob;
	public long	latencySubmitResults;
	
	public JobStats()
	{
	}
}
