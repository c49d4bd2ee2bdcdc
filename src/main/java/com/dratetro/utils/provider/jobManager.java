/*
 * Manages one provider's session with a job broker through BrokerProxy. Construction checks the
 * capability settings, keeps or builds the proxy and connects as a provider; callers then list and
 * fetch jobs, accept them, send status updates, submit results and read messages. Many broker
 * calls leave their DMSResult in the shared _status field, which later steps in the same method,
 * SubmitResults and CheckStatus read, so the order of calls decides what that field holds. The
 * timed provider calls add elapsed milliseconds and call counts to one JobStats object.
 * Submitting, cancelling and reading results of jobs run as a user over a separate connection,
 * opened for each such call and normally closed again. Static helpers normalize and compare mob ID
 * strings, and logging goes to an optional shared LoggerInterface and to java.util.logging.
 */
package com.dratetro.utils.provider;

import com.dratetro.dms.broker.BrokerProxy;
import com.dratetro.dms.utils.CapabilitiesParameterList;
import com.dratetro.dms.utils.ConnectionID;
import com.dratetro.dms.utils.ConnectionInfo;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobError;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.JobStatus;
import com.dratetro.dms.utils.MessageID;
import com.dratetro.dms.utils.MessageInfo;
import com.dratetro.dms.utils.Password;
import com.dratetro.dms.workgroup.services.LoggerInterface;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Logger;

/******************************************************************
 ******************************************************************
 **
 **	Class: jobManager
 **
 ******************************************************************
 ******************************************************************/
public class jobManager
{
    /**
     * Set by the first constructor, otherwise built by init or ReConnect; Disconnect and an
     * exception during connect set it to null, and only ReConnect builds a new one.
     */
    private BrokerProxy                 _Broker = null;     // local copy of broker pointer
    /**
     * Provider connection ID, created anew by each doConnect and passed to the provider-side
     * broker calls; an exception during connect sets it to null.
     */
    private ConnectionID                _ConnectionID;      // Provider Connection (guid)
    /**
     * Replaced by each CreateUserConnection and used by SubmitJob, GetJobResults and CancelJob
     * before DestroyUserConnection closes it.
     */
    private ConnectionID                _UserConnectionID;  // User connection (if used)
    
    /**
     * Holds the answer of the latest broker call that writes it; several methods branch on it
     * right after a call, so another write in between changes their outcome.
     */
    private DMSResult                   _status;            // last operation status
    /**
     * True only after a Connect that returned errNone; AcceptJob, GetJob, ListJobs and
     * SubmitResultsInternal skip the broker while it is false.
     */
    private boolean                     _isConnected2Broker;// last connect status
    /**
     * Set to true in init and ReConnect once connected, and cleared by doConnect and Disconnect.
     */
    private boolean                     _areCapabiltiesSet; // last capabilities set status
    private String                      _URL;               // local copy of broker URL
    /**
     * Created fresh in init, so counts start at zero for each instance.
     */
    private JobStats                    _stats;             // object to hold stats
    private String                      _providerName;      // name of provider - needed for connect
    private String                      _serviceName;       // name of service - needed for connect
    CapabilitiesParameterList _settings;
    
    /**
     * Length of the current run of log messages whose text contains "ListJobs", used by the
     * three-argument Log to write only the first of a run.
     */
    private int _ListJobsCalled = 0;
    
    /**
     * Static, so setLogger affects every instance; while it is null the Log methods write nothing
     * to it.
     */
    private static LoggerInterface _logger = null;       // logger interface
    private static final Logger s_logger = Logger.getLogger(jobManager.class.getPackage().getName());;                 // logger interface

    /**
     * Prefix that isAAFId requires at the start of a mob ID.
     */
    private static final String AAFHEADER = "060a2b340101010101010f0013-000000-";

    /**
     * Overwritten by SubmitJob's arguments; CreateUserConnection sends these for GetJobResults and
     * CancelJob too, so those calls use the credentials of the last SubmitJob.
     */
    private String      _UserName = "Administrator";
    private String      _Password = "";

    
    // used by standalone providers
    public jobManager(BrokerProxy broker, String brokerURL, CapabilitiesParameterList settings) throws ProviderException {
        // Setting the proxy first makes init keep it instead of building one from brokerURL. A
        // connect the broker refuses does not throw; the manager is then left unconnected and
        // CheckStatus shows the answer.
        _Broker = broker;
        init(brokerURL, settings);
    }    
    
    // used by standalone providers
    public jobManager(String brokerURL, CapabilitiesParameterList settings) throws ProviderException {
        // init builds the proxy from brokerURL and connects at once; a refused connect shows only
        // through CheckStatus.
        init(brokerURL, settings);
    }
    
    
  
    /******************************************************************
    ** AcceptJob()
    ******************************************************************/
    public boolean AcceptJob(JOB j) throws ProviderException
    {
        Log("AcceptJob", j.GetJobID().toString());
        // in marks the start time used by both log lines of this call.
        long in=System.currentTimeMillis();
        boolean retval=false;
        try {
            // When not connected nothing is sent and false is returned.
            if(_isConnected2Broker) {
                long elapsed = System.currentTimeMillis();
                DMSResult d=_Broker.AcceptRequests(_ConnectionID, j.GetJobID(), j.GetJobInfo(), j.GetJobParams());
                elapsed = System.currentTimeMillis()-elapsed;
                
                // The count is raised before dividing, so the divisor is at least 1; for example
                // calls taking 30 and 50 ms give an average of 40.
                _stats._timeAcceptJob += elapsed;
                _stats._numCallsAcceptJob++;
                _stats.latencyAcceptJob = _stats._timeAcceptJob / _stats._numCallsAcceptJob;
                // Only errNone counts as accepted; any other broker answer is recorded as
                // errNoJobs in _status instead of the broker's own code, while success leaves
                // _status as it was.
                if(d.equals(DMSResult.errNone)) {
                    retval=true;
                } else {
                    _status=DMSResult.errNoJobs;
                }
            }
        } catch(Exception e) {
            LogErr("AcceptJob","Exception "+e+" - time="+(System.currentTimeMillis()-in) +"mS"); 
            throw new ProviderException(ProviderException.JobManagerAcceptJobErr+e);
        }
        
        // The logged status is _status, which the success path does not write, so it can come from
        // an earlier call.
        Log("AcceptJob","accept status "+_status.toString()+" - time="+(System.currentTimeMillis()-in) +"mS"); 
        return(retval);
    }

    
    
    /******************************************************************
    ** CheckForMessages()
    ******************************************************************/
    public MessageInfo CheckForMessages() throws ProviderException
    {
        MessageInfo m=null;
        MessageID id;
        Vector<MessageID> v = new Vector<MessageID>();
        DMSResult r;
        
        // The broker fills v with waiting message IDs; errNoMessages is a normal empty result that
        // returns null, and any other non-errNone answer throws.
        r=_Broker.ListMyMessages(_ConnectionID, v);
        
        if(r.equals(DMSResult.errNoMessages)) {
            Log("CheckForMessages","None");
        } else if(!r.equals(DMSResult.errNone)) {
            LogErr("CheckForMessages","CheckForMessages throwing exception for DMSResult "+r.toString());
            throw new ProviderException(ProviderException.JobManagerCheckForMessagesErr,r.toString());
        } else {
            if(v.size()<1) {
                Log("CheckForMessages","None");
            } else {
                // Only the first listed message is accepted per call; the others stay with the
                // broker for later calls.
                id = v.elementAt(0);
                m=new MessageInfo();
                r=_Broker.AcceptMessage(_ConnectionID, id, m);
                // a message the broker did not hand over is no message
                if(!r.equals(DMSResult.errNone)) { m=null; }
            }
        }
        
        return(m);  // might be null
    }
    
    
    
    /**
     * Accepts, and so marks as read, every listed message in order. Only the messages whose
     * AcceptMessage call succeeded are added. An empty list means no messages.
     */
    public ArrayList<MessageInfo> CheckForMessageList() throws ProviderException
    {
        MessageInfo m=null;
        Vector<MessageID> 	v = new Vector<MessageID>();    
        ArrayList<MessageInfo> resultList = new ArrayList<MessageInfo>();
        DMSResult r;
        
        // errNoMessages gives an empty list, and any other failure throws before any message is
        // accepted.
        r=_Broker.ListMyMessages(_ConnectionID, v);
        
        if(r.equals(DMSResult.errNoMessages)) {
            Log("CheckForMessages","None");
        } else if(!r.equals(DMSResult.errNone)) {
            LogErr("CheckForMessages","CheckForMessages throwing exception for DMSResult "+r.toString());
            throw new ProviderException(ProviderException.JobManagerCheckForMessagesErr,r.toString());
        } else {
            if(v.size()<1) {
                Log("CheckForMessages","None");
            } else {
            	for(MessageID id : v)
            	{
                // A new MessageInfo is needed for each ID because every accepted one is kept in
                // the result list.
                m=new MessageInfo();
                //mark it as read
                r=_Broker.AcceptMessage(_ConnectionID, id, m);
                if(r.equals(DMSResult.errNone)) { resultList.add(m); }
            	}
            }
        }
        
        return(resultList);  // might be empty
    }
    
    
    
    /******************************************************************
    ** CheckStatus()
    ******************************************************************/
    public DMSResult CheckStatus()
    {    
        // _status is null only before any call has written it, and errUnknown is returned for that
        // case.
        if(_status!=null) { return(_status); }
        
        return(DMSResult.errUnknown);
    }
    
    
    /******************************************************************
    ** Disconnect()
    ******************************************************************/
    public void Disconnect(String errorMsg)
    {
        long in=System.currentTimeMillis();
        
        // The broker's answer is only logged; the local state below is cleared whatever it was,
        // and a later ReConnect is needed to reach the broker again.
        if(_Broker != null) {
            DMSResult dmsresult = _Broker.Disconnect(_ConnectionID);
            Log("Disconnect","Provider is disconnecting from the Broker with result: "+dmsresult.toString());            
        }
        
        _Broker=null;
        
        _isConnected2Broker=false;
        _areCapabiltiesSet = false;
        Log("Disconnect","time="+(System.currentTimeMillis()-in) +"mS"); 
    }    

    
    /******************************************************************
    ** GetJob()
    ******************************************************************/
    public JOB GetJob(Vector<JobID> v) throws ProviderException
    {
        // Passes -1 as the request count to ListRequests when v is null, and fetches parameters.
        return GetJob(v, -1, true);
    }

    public JOB GetJobNoParam(Vector<JobID> v) throws ProviderException
    {
        // Passes 1 as the request count and skips fetching parameters, so the returned JOB carries
        // an empty parameter list.
        return GetJob(v, 1, false);
    }

    /**
     * Takes the first job ID, either from the caller's vector or from a fresh ListRequests, then
     * reads its JobInfo and, when getParam is true, its parameters. Returns null when not
     * connected, when there is no job, or when a broker step fails; a job whose parameters come
     * back as errNoParameters is accepted and closed with an error here and also gives null.
     * Exceptions are wrapped in ProviderException.
     */
    public JOB GetJob(Vector<JobID> v, int numRequestJobs, boolean getParam) throws ProviderException
    {
        Log("GetJob","");
        long in=System.currentTimeMillis();
        JOB ret=null;
        try
        {
            // elapsed starts before the connection check and feeds the list statistics only when
            // the broker is asked for the list.
            long elapsed = System.currentTimeMillis();
            if(_isConnected2Broker)
            {
                JobInfo ji = null;
                Vector<JobID> jobs = null;
                if (v==null)
                {
                    jobs = new Vector<JobID>();
                    //lets see if there are any jobs
                    _status = _Broker.ListRequests(_ConnectionID, jobs, numRequestJobs);                
                    elapsed = System.currentTimeMillis()-elapsed;
                    _stats._timeListJobs += elapsed;
                    _stats._numCallsListJobs++;
                    _stats.latencyListJobs = _stats._timeListJobs / _stats._numCallsListJobs;
                    
                }
                else
                {
                    // The caller's vector is used as given; no ListRequests call is made and the
                    // list statistics do not change.
                    jobs = v;
                }
                System.out.println("In GetJob the vector size is "+jobs.size());
                // and they carry on if ok; the caller's own jobs do not depend on an earlier status
                if((v!=null || _status.equals(DMSResult.errNone)) && jobs.size()!=0) {
                    // Only the first ID is used; further IDs are left for later calls.
                    JobID id = jobs.elementAt(0);
                    System.out.println("In getJOB "+id.toString());
                    
                    //so at least one job so get details
                    ji=new JobInfo();
                    elapsed = System.currentTimeMillis();
                    _status = _Broker.GetJobInfo(_ConnectionID, id, ji);
                    elapsed = System.currentTimeMillis()-elapsed;
                    
                    // Pick-job statistics time only the GetJobInfo call.
                    _stats._timePickJob += elapsed;
                    _stats._numCallsPickJob++;
                    _stats.latencyPickJob = _stats._timePickJob / _stats._numCallsPickJob;
                    
                    // and the parameters if good..
                    if(_status.equals(DMSResult.errNone)) {
                        JobParameterList params = new JobParameterList();
                        if (!getParam)// Don't need parameters, just exit
                        {
                            ret = new JOB(ji.iID, ji, params);                            
                        }
                        else    
                        {
                            elapsed = System.currentTimeMillis();
                            System.out.println("Before get parameters");
                            _status = _Broker.GetJobParams(_ConnectionID, ji.iID, params);
                            System.out.println("after get parameters");
                            elapsed = System.currentTimeMillis()-elapsed;
                            
                            _stats._timeGetJobParams += elapsed;
                            _stats._numCallsGetJobParams++;
                            _stats.latencyGetJobParams = _stats._timeGetJobParams / _stats._numCallsGetJobParams;
                            if(_status.equals(DMSResult.errNone)) {
                                ret = new JOB(ji.iID, ji, params);                            
                            
                            }
                            if(_status.equals(DMSResult.errNoParameters)) {
                                // a job without parameters is accepted and completed with an error
                                final JOB acceptjob = new JOB(id, ji, params);
                                if (AcceptJob(acceptjob))
                                {
                                    Log("GetJob", "Job with no parameters accepted");
                                    JobError jer = new JobError("No Input parameters");
                                    // Severity Integer.MIN_VALUE, state 4 and a completion time of
                                    // now are the same markings cleanupPreviousProcessingJobs
                                    // gives a dead job; the results are an empty list tied to the
                                    // job ID.
                                    jer.setSeverity(Integer.MIN_VALUE);
                                    ji.setJobError(jer);
                                    ji.setState(4);
                                    ji.setCompleteTime(new java.util.Date());
                                    ret = new JOB(id, ji, params);
                                    ret.SetJobResults(new JobParameterList(ret.GetJobID()));
                                    SubmitResults(ret);
                                }
                                // null is returned whether or not the accept worked, so the caller
                                // never receives this job; this return also skips the timing log
                                // at the end.
                                return null;
                            }
                        }
                    }
                }
            }
        } catch(Exception e) {
            LogErr("GetJob","Exception "+e+" - time="+(System.currentTimeMillis()-in) +"mS"); 
            throw new ProviderException(ProviderException.JobManagerGetJobErr+e);
        }
        // The logged count is the caller's vector size, or 0 when the list came from the broker.
        Log("GetJob",""+(v==null?0:v.size())+" jobs, - time="+(System.currentTimeMillis()-in) +"mS"); 
        return(ret);
    }
    
    
    
    /******************************************************************
    ** GetStats()
    ******************************************************************/
    public JobStats GetStats()
    {
        // Returns the live object, so later calls keep changing the values the caller sees.
        return(_stats);
    }
    
    /******************************************************************
    ** ListJobs()
    ******************************************************************/
    public Vector<JobID> ListJobs() throws ProviderException
    {
    	// Passes -1 to the broker as the request count.
    	return ListJobs(-1);
    }
    
    /******************************************************************
    ** ListJobs()
    ******************************************************************/
    public Vector<JobID> ListJobs(int numRequestJobs) throws ProviderException
    {
        long in=System.currentTimeMillis();
        Vector<JobID> v=null;
        try
        {
            if(_isConnected2Broker)
            {
                v=new Vector<JobID>();
                long elapsed = System.currentTimeMillis();
                _status=_Broker.ListRequests(_ConnectionID, v, numRequestJobs);
                elapsed = System.currentTimeMillis()-elapsed;
                
                Log("ListJobs","Broker returns "+_status+" - "+v.size()+" jobs"); 
                // null stands for both a broker error and an empty list; _status tells them apart.
                if(!_status.equals(DMSResult.errNone) || v.size()==0) { v=null; }
                
                // Statistics count failed calls too, so every broker round trip is timed.
                _stats._timeListJobs += elapsed;
                _stats._numCallsListJobs++;
                _stats.latencyListJobs = _stats._timeListJobs / _stats._numCallsListJobs;
            } else {
                // When not connected null is returned and _status is left unchanged.
                LogErr("ListJobs","ListJobs thinks we ARE NOT RUNNING");
            }
            
            
            return(v);
        } catch(Exception e) {
            LogErr("ListJobs","exception "+e+" - time="+(System.currentTimeMillis()-in) +"mS");
            
            throw new ProviderException(ProviderException.JobManagerListJobsErr+e);
        }        
    }
    
    /******************************************************************
    ** ReConnect()
    ******************************************************************/
    public void ReConnect(String url) throws ProviderException {
        
        try {
            // _URL takes the new value before the proxy is built, so it keeps it even when
            // building or connecting fails.
            _URL=url;
            _Broker = new BrokerProxy(_URL);
            // doConnect clears both flags first; a refused connect returns normally with the
            // manager unconnected, which callers see through CheckStatus.
            doConnect();
            
            // mark capabilities as set once connected
            if(_isConnected2Broker && !_areCapabiltiesSet) {
                _status = DMSResult.errNone; 
                _areCapabiltiesSet = true;
            }
        } catch(Exception e) {            
            // Any exception, from building the proxy or from doConnect, leaves no proxy, so broker
            // calls need another ReConnect.
            _Broker=null;
            throw new ProviderException("Error from Job Manager ReConnect "+e);
        }        
    }
    

    /******************************************************************
    ** ResetStats()
    ******************************************************************/
    public void ResetStats() {
        // The latency averages are not reset. They keep their old values until the next call
        // recomputes them.
        _stats._timeListJobs=0;
        _stats._timePickJob=0;
        _stats._timeGetJobParams=0;
        _stats._timeAcceptJob=0;
        _stats._timeSubmitResults=0;
        _stats._numCallsListJobs=0;
        _stats._numCallsPickJob=0;
        _stats._numCallsGetJobParams=0;
        _stats._numCallsAcceptJob=0;
        _stats._numCallsSubmitResults=0;
    }
        
    /******************************************************************
    ** setLogger()
    ******************************************************************/
    public static void setLogger(LoggerInterface li)
    {
        // Static assignment shared by all instances; passing null turns off the interface logging
        // but not java.util.logging.
        _logger=li;        
    }


    
    /**
     * Marks the job as failed before sending: the JobInfo gets an Error status whose detail is the
     * job error text, with 0 of 1 items done and 0 percent. The job info must hold a job error,
     * since its toString() is taken. When not connected nothing is sent and _status is left
     * unchanged.
     */
    private void SubmitResultsInternal(JOB j) throws ProviderException
    {
        if(_isConnected2Broker)
        {
            long elapsed = System.currentTimeMillis();                
            JobInfo info = j.GetJobInfo();
            JobStatus status = new JobStatus();
            status.setPercentDone(0.0);
            status.setMillisecondsLeft(0L);
            status.setTotalItems(1);
            String errorString = info.getJobError().toString();
            status.setStatusDetail(errorString);
            status.setStatusName(ProviderJOBresults.Error);
            status.setItemsDone(0);
            info.setJobStatus(status);

            s_logger.info("SubmitResults, id=" + j.GetJobID() + ",info=" + j.GetJobInfo().debugFormat() + ",result=" + j.GetJobResults().debugFormat());

            // _status keeps the broker's answer for SubmitResults to judge.
            _status=_Broker.SubmitResults(_ConnectionID, j.GetJobID(), j.GetJobInfo(), j.GetJobResults());
            
            elapsed = System.currentTimeMillis()-elapsed;
            
            _stats._timeSubmitResults += elapsed;
            _stats._numCallsSubmitResults++;
            _stats.latencySubmitResults = _stats._timeSubmitResults / _stats._numCallsSubmitResults;
        }
    }

    /******************************************************************
    ** SubmitResults()
    ******************************************************************/
    public boolean SubmitResults(JOB j) throws ProviderException
    {
        Debug("SubmitResults","Entering with id: "+j.GetJobID().toString());
    	long submitResultStart = System.currentTimeMillis();
        
        boolean ret=false;
        try
        {
            SubmitResultsInternal(j);
            // errJobNotProcessing counts as success along with errNone, and every other code
            // returns false. When not connected nothing is sent, so the answer is judged from the
            // _status an earlier call left.
            if(_status.equals(DMSResult.errJobNotProcessing))
            {
            	ret = true;
            }
            else
            {
            	ret = _status.equals(DMSResult.errNone);
            }
        }
        catch(Exception e)
        {
            LogErr("SubmitResults","Exception "+e);
            
            throw new ProviderException(ProviderException.JobManagerSubmitResultsErr+e);
        }
        long submitResultStop = System.currentTimeMillis();
        
        // The timing is logged only on the normal path; an exception skips it.
        s_logger.info("Timing: SubmitResults " + (submitResultStop - submitResultStart) + " msec");
        
        return ret;
    }

    /******************************************************************
    ** SubmitResultsIgnoreError()
    ******************************************************************/
    public void SubmitResultsIgnoreError(JOB j)
    {
        Log("SubmitResultsIgnoreError","Entering with id: "+j.GetJobID().toString());
        Debug("SubmitResultsIgnoreError","Entering with id: "+j.GetJobID().toString());
        // Every exception is swallowed and the broker answer in _status is not checked, so the
        // caller learns nothing of a failure here.
        try {  SubmitResultsInternal(j); } catch(Exception e) { }
    }
    	

    /******************************************************************
    ** SubmitStatus()
    ******************************************************************/
    public void SubmitStatus(ProviderJOBresults results) throws ProviderException
    {
        try
        {
            // A fresh JobInfo carrying only the status is sent, so this call sets no other job
            // fields.
            JobInfo info = new JobInfo();
            JobStatus status = new JobStatus();
            status.setPercentDone(results.GetPerCentDone());
            // Remaining seconds become milliseconds, for example 90 gives 90000; the long constant
            // makes the product a long.
            status.setMillisecondsLeft(results.GetRemainingTime()*1000L);
            status.setTotalItems(1);
            String errorString = results.GetError();
            // An empty error text means no error, and the result text is sent as the detail
            // instead; GetError must not return null here.
            if (errorString.length() == 0)
            {
                errorString = results.GetResult();
            }
            status.setStatusDetail(errorString);
            status.setStatusName(results.GetStatus());
            if (results.GetStatus().equals(ProviderJOBresults.Processing))//if still running, items should be 0
            {
                status.setItemsDone(0);
            }
            else//done or error
            {
                status.setItemsDone(1);
            }
            info.setJobStatus(status);

            s_logger.info("SubmitStatus, (perCent " + results.GetPerCentDone() + ")(status " + results.GetStatus() + ")(statusDetail " + status.getStatusDetail() + ") with id: " + results.GetJobID());
            Info("SubmitStatus", "(perCent " + results.GetPerCentDone() + ")(status " + results.GetStatus() + ")" + "(error " + results.GetError() + ") with id: " + results.GetJobID());
            // The connection flag is not checked here, and the broker's answer is stored in
            // _status instead of being thrown.
            _status = _Broker.SetJobInfo(_ConnectionID, new JobID(results.GetJobID()), info);

        }
        catch(Exception e)
        {
            throw new ProviderException(ProviderException.JobManagerSubmitStatusErr+e);
        }
    }
    
    
    /******************************************************************
    ** GetJobStatusFromBroker()
    ******************************************************************/
    public JobInfo GetJobStatusFromBroker(JobID jId) throws ProviderException {
        Log("GetJobStatusFromBroker",jId.toString());
        long in=System.currentTimeMillis();
        JobInfo info = new JobInfo();
        
        try {
            JobStatus status = new JobStatus();
            // everything is set in the JobInfo.JobStatus
            System.out.println("jId.GetJobID() "+jId.toString());
            // The broker fills info in place; any answer other than errNone becomes an exception,
            // so the catch wraps it with the GetJob error code.
            _status =  _Broker.GetJobInfo(_ConnectionID, jId, info);
            if(!_status.equals(DMSResult.errNone)) {
                throw (new Exception("Error In GetJobInfo"));
            }
        } catch(Exception e) {
            LogErr("GetJobStatusFromBroker","Exception "+e+" - time="+(System.currentTimeMillis()-in) +"mS");
            throw new ProviderException(ProviderException.JobManagerGetJobErr+e);
        }
        Log("GetJobStatusFromBroker","   GetJobStatusFromBroker NoError - time="+(System.currentTimeMillis()-in) +"mS");
        return info; 
    }
    
    /******************************************************************
    ** SetJobInfo()
    ******************************************************************/
    
    public void SetJobInfo(JobID jId, JobInfo info) throws ProviderException {
        Log("SetJobInfo",jId.toString());
        long in=System.currentTimeMillis();
        
        try {
            // A non-errNone answer does not throw here; it is only stored, so callers read
            // CheckStatus.
            _status =  _Broker.SetJobInfo(_ConnectionID, jId, info);
        } catch(Exception e) {            
            LogErr("SetJobInfo","    Exception "+e+" - time="+(System.currentTimeMillis()-in) +"mS");
            throw new ProviderException(ProviderException.JobManagerSubmitStatusErr+e);
        }
        Log("SetJobInfo","    SetJobInfo NoError - time="+(System.currentTimeMillis()-in) +"mS");        
    }
    
    
  	/**
  	 * Runs as a user, not as the provider: a user connection is opened with the given credentials,
  	 * the job is submitted through it and the connection is closed. The JobID is created here and
  	 * passed to the broker. Returns null when the connect or the submit fails, and throws only for
  	 * errBadUserOrPassword or an exception.
  	 */
  	public JobID SubmitJob(String serviceName, JobInfo info, JobParameterList params, String UserName, String Password) throws ProviderException
	{

        Log("in submit job","");
        
        JobID id = new JobID();
        Log("Submit Job","new job id "+id.toString());
        // Stored in fields, so later GetJobResults and CancelJob calls reuse these credentials.
        _UserName=UserName;
        _Password=Password;
        
        CreateUserConnection();
        if (_status.equals(DMSResult.errBadUserOrPassword))
        {
            throw new ProviderException("BAD USER NAME OR PASSWORD");
        }
        
        // On this early return the user connection is not closed.
        if (!_status.equals(DMSResult.errNone))
        {
            return null;
        }
        
           _status = _Broker.SubmitJob(_UserConnectionID, serviceName, info, params, id );
           Log("SubmitJob","Submit Job returned "+_status);
        // DestroyUserConnection overwrites _status, so the submit result is kept for the check below.
        DMSResult submitted = _status;
        DestroyUserConnection();
        if (!submitted.equals(DMSResult.errNone))
        {
            id=null;
        }
        return id;
    }
 
    /**
     * Uses the credentials kept from the last SubmitJob. Returns the filled list only when the
     * broker answers errNone; a failed connect or fetch gives null, and a bad user or password
     * throws.
     */
    public JobParameterList GetJobResults(JobID jid) throws ProviderException
    {
        JobParameterList results = new JobParameterList( );
        CreateUserConnection();
        if (_status.equals(DMSResult.errBadUserOrPassword))
        {
            throw new ProviderException("BAD USER NAME OR PASSWORD");
        }
            
        if (_status.equals(DMSResult.errNone))
        {
            // The user connection is closed only on this path. The results check reads the broker's
            // answer, kept before the disconnect overwrites _status.
            _status = _Broker.GetJobResults(_UserConnectionID, jid, results );
            Log("GetJobResults","GetJobResults returned "+_status);
            DMSResult answer = _status;
            DestroyUserConnection();
            if ( (answer.equals(DMSResult.errNone)) )
            {
                return results;
            }
            return null;
        }
        else
        {
            Log("GetJobResults","Unable to make a UserConnection.Status returned is "+_status);
            return null;
        }
    }    
    public DMSResult CancelJob(JobID jid) throws ProviderException
    {
        // The user connection is closed even when connecting failed. The returned status is the
        // cancel result, or the connect result when connecting failed.
        CreateUserConnection();
        if (_status.equals(DMSResult.errNone))
        {
            _status = _Broker.CancelJob( _UserConnectionID, jid);
            Log("CancelJob","_status "+_status);
        }    
        else
        {
            Log("CancelJob","Unable to make a UserConnection.Status returned is "+_status);
        }
        DMSResult answer = _status;
        DestroyUserConnection();
        return answer;
    }
    
    /**
     * Opens a connection of type 1 carrying the stored user name and password, where doConnect
     * uses type 0 with provider and service names. A failed local host lookup here throws. A
     * refused connect does not throw; it is reported only through _status, which callers check.
     */
    public void CreateUserConnection() throws ProviderException
    {
        Log("In CreateUserConnection","");
        Password p = new Password(_Password);
        try {
            ConnectionInfo ci;
            String ourIP = "127.0.0.1";
            String ourMachine = "localhost";
            InetAddress us = InetAddress.getLocalHost();            
            ourIP = us.getHostAddress();
            ourMachine = us.getHostName();
            
            ci = new ConnectionInfo();
            ci.setType(1);
                      
            ci.setUserName(_UserName);
            ci.setPassword(p);
            ci.setMachine(ourMachine);
            ci.setMachineIP(ourIP);
            // A new ID on each call drops the previous user connection ID without closing it.
            _UserConnectionID=new ConnectionID();            
            _status = _Broker.Connect(_UserConnectionID, ci);
            Log("CreateUserConnection","Connect returned "+_status);
        } 
        catch(Exception e) 
        {
            _UserConnectionID=null;
            LogErr("CreateUserConnection Connect","Exception "+e); 
            throw new ProviderException(ProviderException.JobManagerConnectErr+e);
        }
    }

    public void DestroyUserConnection() throws ProviderException
    {
        Log("In DestroyUserConnection","");
        
        try {
        	// With no proxy nothing is closed and _status keeps its earlier value; with one,
        	// _status becomes the disconnect answer, which is why callers save the earlier result
        	// first.
        	if(_Broker != null) {
            _status = _Broker.Disconnect(_UserConnectionID);
            Log("DestroyUserConnection","Disconnect returned "+_status, 3);
        	}
        	else{
            	Log("DestroyUserConnection","Broker is NULL. Please check, You might have to Restart the Provider.");
        	}
        }
        catch(Exception e) 
        {
            _UserConnectionID=null;
            LogErr("DestroyUserConnection Disconnect","Exception "+e); 
            throw new ProviderException(ProviderException.JobManagerConnectErr+e);
        }
        
    }

    
    /******************************************************************
    ** doConnect()
    ******************************************************************/
    private void doConnect() throws ProviderException
    {
        Log("DoConnect","");
        s_logger.fine("doConnect _Broker="+ _Broker+",_providerName="+_providerName+",_serviceName="+_serviceName);
        long in=System.currentTimeMillis();
        
        ConnectionInfo ci;
        // Defaults are set before trying, so any path out of here without a successful Connect
        // leaves both flags false and _status other than errNone.
        _status=DMSResult.errNoBrokerFound;
        
        _isConnected2Broker=false;
        _areCapabiltiesSet = false;
        
        try 
        {
            
            // This ProviderException is caught below, clears the proxy and is wrapped again with
            // the connect error code.
            if(_Broker==null) throw new ProviderException(ProviderException.JobManagerConstructErr);
            
            // The loopback values stay when the local host lookup fails; that failure is printed
            // and the connect goes ahead.
            String ourIP = "127.0.0.1";
            String ourMachine = "localhost";
            try {
                // find out machine name and ip
                
                InetAddress us = InetAddress.getLocalHost();
                
                ourIP = us.getHostAddress();
                ourMachine = us.getHostName();
            } catch(Exception e) {
                e.printStackTrace();
            }
            
            ci = new ConnectionInfo();
            // Type 0 with provider and service names opens the provider connection;
            // CreateUserConnection uses type 1 with user credentials.
            ci.setType(0);
            ci.setProvider(_providerName);
            ci.setMachine(ourMachine);
            ci.setMachineIP(ourIP);
            ci.setService(_serviceName);
            
            
            _ConnectionID=new ConnectionID();
            
            _status = _Broker.Connect(_ConnectionID, ci);
            
            // The Connect answer is logged at error level whether or not it succeeded.
            LogErr("DoConnect","Connect returned "+_status);
            
            // A refused connect does not throw; only the flag and _status record it.
            if(_status.equals(DMSResult.errNone))   {
                _isConnected2Broker=true;
            } else {
                LogErr("DoConnect","Error "+_status.toString()+" - time="+(System.currentTimeMillis()-in) +"mS");
            }
            
        } catch(Exception e) {            
            _Broker=null;
            _ConnectionID=null;
            LogErr("DoConnect","Exception "+e+" - time="+(System.currentTimeMillis()-in) +"mS"); 
            throw new ProviderException(ProviderException.JobManagerConnectErr+e);
        }
        
        // Also reached after a refused connect.
        Log("DoConnect","NoError - time="+(System.currentTimeMillis()-in) +"mS");
    }
    
    
    /******************************************************************
    ** init() 
    ******************************************************************/
    protected void init(String brokerURL, CapabilitiesParameterList settings) throws ProviderException
    {
        // Checks run in the order settings, service name, provider name, and the first failure
        // throws before the proxy is built or a connect is tried.
        if ( settings == null) 
        {
            throw new ProviderException(ProviderException.JobManagerConnectErr, "capability settings cannot be null");
        }
        _serviceName = settings.GetServiceName();
        _providerName = settings.GetProviderName();
        _settings = settings;
        if (_serviceName == null)
        {
            throw new ProviderException(ProviderException.JobManagerConnectErr, "Service Name cannot be null");
        }
        if (_providerName == null)
        {
            throw new ProviderException(ProviderException.JobManagerConnectErr, "Provider Name cannot be null");                     
        }            
        Log("init", _providerName + " of "+ _serviceName);
        _URL=brokerURL;
        _isConnected2Broker=false;
        // Created before connecting, so the timed calls can use the stats as soon as a connect
        // succeeds.
        _stats = new JobStats();
        try
        {
            // A proxy given to the first constructor is kept; only the second constructor gets one
            // built here.
            if ( _Broker == null )
            {
             _Broker = new BrokerProxy(brokerURL);                
            }
        } 
        catch (Exception ee)
        {
            LogErr("init","Exception "+ee); 
            throw new ProviderException(ProviderException.JobManagerConnectErr, "@init "+ee.toString());
        }
        Log("init","connected to "+brokerURL);
        
        // doConnect throws on exceptions but only records a refused connect, so construction can
        // succeed with the manager unconnected.
        doConnect();
        
        try 
        {
            // _status becomes errNone only when connected; otherwise it keeps the connect answer,
            // which CheckStatus then returns.
            if(_isConnected2Broker )    
            {
                _status = DMSResult.errNone; 
                _areCapabiltiesSet = true; 
            }
        } 
        catch(Exception e)
        {
            Log("JobManager:Init","Exception occured during set capabilities");            
            throw new ProviderException(ProviderException.JobManagerConnectErr, "@init "+e.toString());
            
        }
        Log("init","status "+_status);
    }   
    
   
    
    /******************************************************************
    ** Debug()
    ******************************************************************/
    private void Debug(String routine, String msg) {        
        
        // Writes at level 3 straight to the interface logger, outside the ListJobs run handling,
        // and at FINE to java.util.logging.
        if(_logger!=null) {
            _logger.Log(msg,3,"jobManager",routine);
            
        }
        s_logger.fine(routine + " " + msg);
        
    }
    
    private void Info(String routine, String msg) 
    {
        // Goes only to java.util.logging, never to the interface logger.
        s_logger.info(routine + " " + msg);
    }    
    
    /******************************************************************
    ** LogErr()
    ******************************************************************/
    private void LogErr(String routine, String msg) {
        // Level 8 is used for errors, where Log uses level 1.
        Log(routine,msg,8);
    }
    
    /******************************************************************
    ** Log()
    ******************************************************************/
    private void Log(String routine, String msg) {
        Log(routine,msg,1);
    }
    
    // repeated ListJobs messages are logged only once
    private void Log(String routine, String msg, int type) {
        
        // Matching is on the message text, not the routine name. In a run of matching messages
        // only the first is written, at level 3 whatever type was given. The first non-matching
        // message after a run is written twice: once under "ListJobs Repeated" at level 3, then
        // with its own routine and type. Example: three matching messages then "x" give one
        // ListJobs entry and "x" twice. The counter does not move while no interface logger is
        // set.
        if(_logger!=null) {
            if(msg.indexOf("ListJobs")>=0) {
                if(_ListJobsCalled<=0) 
                    _logger.Log(msg,3,"jobManager","ListJobs");                
                _ListJobsCalled++;
            } else {
                
                if(_ListJobsCalled>0) 
                    _logger.Log(msg,3,"jobManager", "ListJobs Repeated");
                
                _ListJobsCalled=0;
                _logger.Log(msg,type,"jobManager",routine);
            }
        }
    }

    /******************************************************************
    ** PickBestJob()
    ******************************************************************/
    private JobInfo PickBestJob(Vector v) {
        // Returns null for a null or empty vector; the elements must be JobInfo objects.
        if(v==null || v.size()==0) { return(null); }
        boolean found=false;
        JobInfo test = null;
        JobInfo ji=(JobInfo)v.elementAt(0);
        
        
        // this: if we have a provider requested then that one is first 
        // then we pick ones with priorities and choose lowest number (ie 0 is the best)
        // lastly we choose the earliest submitted 
        
        String s1 = null;
        String s2 = null;
        
        // The running best starts as element 0, and each later candidate is tested against it once
        // in three steps, provider, priority, submit time; a step that replaces the best skips the
        // remaining steps for that candidate.
        for(int i=1; i<v.size(); i++) {
            found=false;
            test=(JobInfo)v.elementAt(i);
            s2 = test.getProvider();
            // A candidate naming a provider wins here only when the current best's provider is
            // null; an empty string on the best still counts as set.
            if(s2!=null && s2.length()>0) {
                s1 = ji.getProvider();
                if( s1 == null) { ji=test; found=true; }
            }
            
            // A lower priority number wins, and any priority beats a best with none.
            if(!found && test.iPriority!=null) {
                if(ji.iPriority==null || ji.getPriority()>test.getPriority()) { ji=test; found=true; }
            }
            
            // An earlier submit time wins, and any time beats a best with none; equal times keep
            // the current best.
            if(!found && test.getSubmitTime()!=null)
                if(ji.getSubmitTime()==null || (ji.getSubmitTime()).getTime()>(test.getSubmitTime()).getTime()) { ji=test; }
        }
        
        return(ji);
    }
    
    
    
    /**
     * AAF IDs must match mmmobid exactly. For other sources, example: source "12.3.45-7" becomes
     * "12.3.45", and mmmobid "012.03.045" is normalized by parseID to "12.3.45", so they match; an
     * mmmobid parseID rejects gives false.
     */
    public static boolean compareMobIDs(String source, String mmmobid)
    {
        if (isAAFId (source))
        {
            return source.equals (mmmobid);
        }
        // This test can be way improved but let's start baby step      
        
        // Get the part without the order number at the end
        StringBuffer sourceBuffer = new StringBuffer(source);
        
        // The source is cut at its last '-' and mmmobid is parsed into prefix.major.minor. If there
        // is no '-', mmmobid is compared exactly as given.
        for (int i = sourceBuffer.length()-1; i >= 0; i--)
        {
            // Get rid of the order number if there is one
            if (sourceBuffer.charAt(i) == '-')
            {
                // Scanning from the end makes this the last '-', and setLength drops it together
                // with everything after it.
                sourceBuffer.setLength(i);
                try
                {
                    mmmobid = parseID(mmmobid);
                }
                catch (NumberFormatException e)
                {
                    return false;
                }
                
                break;
            }
        }
        
        return (sourceBuffer.toString().equals(mmmobid));
    }
    
    
    public static boolean isAAFId (String sMobID)
    {
        // All four tests must hold: exactly 68 characters, '-' at indexes 26 and 33, and the
        // AAFHEADER prefix; a null argument throws NullPointerException.
        if ((sMobID.length() == 68) && (sMobID.charAt(26) == '-') && (sMobID.charAt(33) == '-') && sMobID.startsWith (AAFHEADER))
        {
            return true;
        }
        
        return false;
    }
    
    public static String parseID(String s) throws NumberFormatException
    {
        int iminor = 0, imajor = 0, iprefix = 0;
        long l;
        if (s != null && s.length() != 0)
        {
            int index = s.indexOf(".") + 1;
            if(0 >= index)
            throw new NumberFormatException();
            int index2 = s.indexOf(".", index);
            if(-1 == index2)
            throw new NumberFormatException();
            // Major and minor are parsed as long and cast to int, so values beyond int range wrap,
            // for example 4294967297 becomes 1; the prefix is parsed as int and throws instead.
            l = Long.parseLong(s.substring(index2 + 1, s.length()));
            iminor = (int)l;
            l = Long.parseLong(s.substring(index, index2));
            imajor = (int)l;
            iprefix = Integer.parseInt(s.substring(0, index - 1));
            return iprefix + "." + imajor + "." + iminor;
        } else
        {
            throw new NumberFormatException();
        }
    }
    
    
    
    /*
     * Access methods for test purposes
     */

    public BrokerProxy GetProxy()
    {
    	// Returns the live proxy reference, which is null after Disconnect or a failed connect.
    	return _Broker;
    }
    
    protected DMSResult ListJobsAux(ConnectionID cID, JobInfo filter, Vector<JobID> jobIDs)
    {
    	// These protected hooks wrap single broker calls so a subclass can replace them;
    	// cleanupPreviousProcessingJobs reaches the broker only through them.
    	return _Broker.ListJobs(cID, filter, jobIDs);
    }
    
    protected DMSResult GetJobInfoAux(ConnectionID cID, JobID jobID, JobInfo info)
    {
    	return _Broker.GetJobInfo(cID, jobID, info);
    }
    
    protected void SubmitResultsAux(JOB j) throws ProviderException
    {
    	// Drops the boolean answer of SubmitResults; exceptions still propagate.
    	SubmitResults(j);
    }
    
    /**
     * Checks if there are any dead jobs from a previous incarnation of this provider
     */
    public Vector<JobID> getMyPreviousProcessingJobs()
    {
    	Vector<JobID> jobIDs = new Vector<JobID>();
    	JobInfo filter = new JobInfo();
    	// The filter selects jobs in state 2 registered to this provider and service name, queried
    	// over the provider connection.
    	filter.setState(2);
    	filter.setProvider(_providerName);
    	filter.setService(_serviceName);
    	
    	DMSResult result = ListJobsAux(_ConnectionID, filter, jobIDs);
    	
    	// The vector is returned whatever the broker answers; its IDs are logged only on errNone.
    	if( result.equals(DMSResult.errNone))
    	{
    		for (int i = 0; i < jobIDs.size();i++)
    		{
    			JobID jobID = jobIDs.elementAt(i);
    			Log("cleanupPreviousProcessingJobs", "Found dead jobs " + jobID);
    		}
    	}
    	return jobIDs;
    }
    
    
    public void cleanupPreviousProcessingJobs()
    {
    	try {
	    	// Each found job whose info can be read is closed with an error, state 4 and a
	    	// completion time of now, then submitted with an empty result list tied to its ID;
	    	// jobs whose info read fails are skipped.
	    	Vector<JobID> deadJobIDs = getMyPreviousProcessingJobs();
	    	JOB ret = null;
	    	for(JobID jobID : deadJobIDs)
	    	{
	    	    JobInfo info = new JobInfo();
	    		DMSResult result = GetJobInfoAux(_ConnectionID, jobID, info);
		    	if( result.equals(DMSResult.errNone))
		    	{
		    		System.out.println(info.debugFormat());
		    	    JobError jer = new JobError("Job was not completed by provider, please try again");
		    	    jer.setSeverity(Integer.MIN_VALUE);
		    	    info.setJobError(jer);
		    	    info.setState(4);
		    	    info.setCompleteTime(new java.util.Date());
		    	    JobParameterList params = new JobParameterList();
		    	    ret = new JOB(info.getID(), info, params);
		    	    ret.SetJobResults(new JobParameterList(ret.GetJobID()));
		    	    SubmitResultsAux(ret);
		    	}
	    	}
    	}catch (Exception e)
    	{
    		// The first exception ends the whole loop, so later jobs stay as they were, and it is
    		// only logged.
    		Log("cleanupPreviousProcessingJobs", "failed to clean up previous dead job");
    	}
    	
    }
}
