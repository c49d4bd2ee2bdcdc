/*
 * Holds one job's ID, info, parameter list and result list, with plain getters and setters and a
 * helper that appends a string result. The copy constructor shares the same four object references
 * instead of copying them.
 */
package com.dratetro.utils.provider;

import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterType;

public class JOB
{
	protected JobParameterList   _jobParams = null;
	protected JobParameterList   _jobResults = null;
	protected JobInfo            _jobInfo = null;
	protected JobID              _jobID = null;
	
	public JOB()
	{
	}
	
	public JOB(JobID jobID)
	{
		_jobID = jobID;
	}
	
	public JOB(JobID jobID, JobInfo jobInfo, JobParameterList params)
	{
		_jobInfo    = jobInfo;
		_jobID	    = jobID;
		_jobResults = null;
		_jobParams  = params;
	}
	
	public JOB(JOB jb)
	{
		_jobParams  = jb._jobParams;
		_jobResults = jb._jobResults;
		_jobInfo    = jb._jobInfo;
		_jobID      = jb._jobID;
	}
	
	public JobID GetJobID()
	{
		return _jobID;
	}

	public JobInfo GetJobInfo()
	{
		return _jobInfo;
	}

	public JobParameterList GetJobParams()
	{
		return _jobParams;
	}
	
	public JobParameterList GetJobResults()
	{
		return _jobResults;
	}
	
	public void SetJobInfo(JobInfo ji)
	{
		_jobInfo = ji;
	}
	
	public void SetJobParams(JobParameterList jl)
	{
		_jobParams = jl;
	}
	
	public void SetJobResults(JobParameterList results)
	{
		_jobResults = results;
	}
	
	/**
	 * _jobResults starts as null in every constructor except the copy constructor, so
	 * SetJobResults must be called first or this throws NullPointerException.
	 */
	public void AddResultParameter(String paramName, String value)
	{
		_jobResults.addElement(new Parameter(paramName, value, ParameterType.kString));
	}
	
	/**
	 * Compares the two IDs by their toString text, so two distinct JobID objects with equal text
	 * match.
	 */
	public boolean AreUmyJOB(JobID jobID)
	{
		if(jobID.toString().equals(_jobID.toString())){
			return true;
		}
		return false;
	}
}
