package com.dratetro.utils.provider;

/**
 * Holds the progress of one job: its ID, a status string, an error text, a result, timings,
 * percent done, state and index. The public constants give the status strings, and both
 * constructors set timings and percent to 0 and the error to "NoError". Idle is the default status
 * when no status is given.
 */
public class ProviderJOBresults {

    public static final String Processing = "Processing";
    public static final String Idle = "Idle";
    public static final String Error = "Error";
    public static final String PostProcessing = "Post-Processing";
    public static final String Warning = "Warning";

	private String _id = ""; 
	
	private String _status;
	
	private String _error;
	
	private String _result  = ""; 
	
	private long   _remainingTime;
	
	private long   _startTime;
	
	private long   _runTime;
	
	private int    _perCentDone ;
	
	/**
	 * Starts as true, and only setIsPercentDoneUpdated changes it.
	 */
	private boolean _isPercentDoneUpdated = true;
	
	private int     _state;
	
	private int     _index;
	
	public ProviderJOBresults(String status)
	{
		_startTime = 0;
		_runTime = 0;
		_remainingTime = 0;
		_perCentDone = 0;
		
		_status = status;
		_error  = "NoError";
	}

	public ProviderJOBresults()
	{
		_startTime = 0;
		_runTime = 0;
		_remainingTime = 0;
		_perCentDone =0;
		
		_status = Idle;
		_error  = "NoError";
	}

	/**
	 * Copies the ID, timings, status, percent done and error, but leaves _result, _state, _index
	 * and the percent-updated flag as they were.
	 */
	public void copy(ProviderJOBresults copyfrom)
	{
		_id = copyfrom._id;
		_startTime = copyfrom._startTime;
		_runTime = copyfrom._runTime;
		_remainingTime = copyfrom._remainingTime;
		_status = copyfrom._status;
		_perCentDone = copyfrom._perCentDone;
		_error = copyfrom._error;
	}

	public String GetError()
	{
		return _error;
	}
	
	public void SetError(String error)
	{
		_error = error;
	}

	public String GetResult()
	{
		return _result;
	}
	
	public void SetResult(String r)
	{
		 _result = r;
	}
	
	public String GetJobID()
	{
		return _id;
	}
	
	public void SetJobID(String id)
	{
		_id = id;
	}

	public int GetPerCentDone()
	{
		return _perCentDone;
	}
	
	public void SetPerCentDone(int percent)
	{
		_perCentDone = percent;
	}

	public long GetStartTime()
	{
		return _startTime;
	}
	
	public void SetStartTime(long startTime)
	{
		_startTime = startTime;
	}

	public long GetRemainingTime(){
		return _remainingTime;
	}
	
	public void SetRemainingTime(long remainingTime){
		_remainingTime = remainingTime;
	}

	public long GetRunTime()
	{
		return _runTime;
	}
	
	public void SetRunTime(long runTime)
	{
		_runTime = runTime;
	}

	public String GetStatus()
	{
		return _status;
	}
	
	public void SetStatus(String status)
	{
		_status = status;
	}
	
	public void SetJobIndex(int index)
	{
		_index = index;
	}
	public int GetJobIndex()
	{
		return _index;
	}

	public void SetState(int state)
	{
		 _state = state;
	}
	
	public int GetState()
	{
		return _state;
	}
	
	public boolean isPercentDoneUpdated() {
		return _isPercentDoneUpdated;
	}

	public void setIsPercentDoneUpdated(boolean isPercentDoneUpdated) {
		this._isPercentDoneUpdated = isPercentDoneUpdated;
	}
}
