/*
 * Stand-in for the job broker, a server that hands jobs to providers on other machines and is not
 * rebuilt here: an in-memory broker. Every BrokerProxy made with the same URL in one JVM talks to
 * the same broker, and every answer is computed from what it was sent.
 *
 * Job states: 1 waiting, 2 processing, 3 done, 4 failed, 5 cancelled.
 */
package com.dratetro.dms.broker;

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

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

public class BrokerProxy
{
	private static final int kWaiting = 1;
	private static final int kProcessing = 2;
	private static final int kDone = 3;
	private static final int kFailed = 4;
	private static final int kCancelled = 5;

	private static final Map<String, Broker> sBrokers = new HashMap<String, Broker>();

	private final Broker iBroker;

	private static class Job
	{
		JobID iID;
		String iService;
		String iProvider;
		Integer iPriority;
		Date iSubmitTime = new Date();
		Date iCompleteTime;
		int iState = kWaiting;
		JobError iError = new JobError("");
		JobStatus iStatus;
		JobParameterList iParams = new JobParameterList();
		JobParameterList iResults = new JobParameterList();
		ConnectionID iAcceptedBy;
	}

	private static class Broker
	{
		final Map<ConnectionID, ConnectionInfo> iConnections = new HashMap<ConnectionID, ConnectionInfo>();
		final Map<JobID, Job> iJobs = new LinkedHashMap<JobID, Job>();
		final Map<ConnectionID, Map<MessageID, MessageInfo>> iMessages = new HashMap<ConnectionID, Map<MessageID, MessageInfo>>();
	}

	public BrokerProxy(String url)
	{
		synchronized (sBrokers)
		{
			iBroker = sBrokers.computeIfAbsent(url, u -> new Broker());
		}
	}

	/**
	 * Sign-in is not rebuilt: a user with an empty name is refused, any other is accepted.
	 */
	public DMSResult Connect(ConnectionID cid, ConnectionInfo info)
	{
		synchronized (iBroker)
		{
			if (info.getType() == 1 && (info.getUserName() == null || info.getUserName().length() == 0))
				return DMSResult.errBadUserOrPassword;
			iBroker.iConnections.put(cid, info);
			return DMSResult.errNone;
		}
	}

	public DMSResult Disconnect(ConnectionID cid)
	{
		synchronized (iBroker)
		{
			iBroker.iMessages.remove(cid);
			return iBroker.iConnections.remove(cid) == null ? DMSResult.errUnknown : DMSResult.errNone;
		}
	}

	public DMSResult SubmitJob(ConnectionID cid, String service, JobInfo info, JobParameterList params, JobID id)
	{
		synchronized (iBroker)
		{
			Job job = new Job();
			job.iID = id;
			job.iService = service;
			job.iProvider = info.getProvider();
			job.iPriority = info.iPriority;
			if (params != null)
				job.iParams.addAll(params);
			iBroker.iJobs.put(id, job);
			return DMSResult.errNone;
		}
	}

	/**
	 * The waiting jobs of the connection's service that ask for no provider or for this one,
	 * oldest first, at most max of them (all when max is negative).
	 */
	public DMSResult ListRequests(ConnectionID cid, Vector<JobID> jobs, int max)
	{
		synchronized (iBroker)
		{
			ConnectionInfo provider = iBroker.iConnections.get(cid);
			if (provider == null)
				return DMSResult.errUnknown;
			for (Job job : iBroker.iJobs.values())
			{
				if (max >= 0 && jobs.size() >= max)
					break;
				if (job.iState == kWaiting && job.iService.equals(provider.getService())
						&& (job.iProvider == null || job.iProvider.length() == 0 || job.iProvider.equals(provider.getProvider())))
					jobs.addElement(job.iID);
			}
			return jobs.isEmpty() ? DMSResult.errNoJobs : DMSResult.errNone;
		}
	}

	public DMSResult ListJobs(ConnectionID cid, JobInfo filter, Vector<JobID> jobs)
	{
		synchronized (iBroker)
		{
			for (Job job : iBroker.iJobs.values())
			{
				if ((filter.getState() == 0 || filter.getState() == job.iState)
						&& (filter.getProvider() == null || filter.getProvider().equals(job.iProvider))
						&& (filter.getService() == null || filter.getService().equals(job.iService)))
					jobs.addElement(job.iID);
			}
			return jobs.isEmpty() ? DMSResult.errNoJobs : DMSResult.errNone;
		}
	}

	public DMSResult GetJobInfo(ConnectionID cid, JobID id, JobInfo info)
	{
		synchronized (iBroker)
		{
			Job job = iBroker.iJobs.get(id);
			if (job == null)
				return DMSResult.errUnknown;
			info.iID = job.iID;
			info.iPriority = job.iPriority;
			info.setService(job.iService);
			info.setProvider(job.iProvider);
			info.setState(job.iState);
			info.setSubmitTime(job.iSubmitTime);
			info.setCompleteTime(job.iCompleteTime);
			info.setJobError(job.iError);
			info.setJobStatus(job.iStatus);
			return DMSResult.errNone;
		}
	}

	public DMSResult GetJobParams(ConnectionID cid, JobID id, JobParameterList params)
	{
		synchronized (iBroker)
		{
			Job job = iBroker.iJobs.get(id);
			if (job == null)
				return DMSResult.errUnknown;
			if (job.iParams.isEmpty())
				return DMSResult.errNoParameters;
			params.addAll(job.iParams);
			return DMSResult.errNone;
		}
	}

	/**
	 * A waiting job becomes processing for this connection's provider; any other is refused.
	 */
	public DMSResult AcceptRequests(ConnectionID cid, JobID id, JobInfo info, JobParameterList params)
	{
		synchronized (iBroker)
		{
			ConnectionInfo provider = iBroker.iConnections.get(cid);
			Job job = iBroker.iJobs.get(id);
			if (provider == null || job == null || job.iState != kWaiting)
				return DMSResult.errNoJobs;
			job.iState = kProcessing;
			job.iProvider = provider.getProvider();
			job.iAcceptedBy = cid;
			return DMSResult.errNone;
		}
	}

	/**
	 * Keeps the progress the provider reports.
	 */
	public DMSResult SetJobInfo(ConnectionID cid, JobID id, JobInfo info)
	{
		synchronized (iBroker)
		{
			Job job = iBroker.iJobs.get(id);
			if (job == null)
				return DMSResult.errUnknown;
			if (info.getJobStatus() != null)
				job.iStatus = info.getJobStatus();
			return DMSResult.errNone;
		}
	}

	/**
	 * Finishes a processing job: failed when the provider set state 4, else done.
	 */
	public DMSResult SubmitResults(ConnectionID cid, JobID id, JobInfo info, JobParameterList results)
	{
		synchronized (iBroker)
		{
			Job job = iBroker.iJobs.get(id);
			if (job == null)
				return DMSResult.errUnknown;
			if (job.iState != kProcessing)
				return DMSResult.errJobNotProcessing;
			job.iState = (info.getState() == kFailed) ? kFailed : kDone;
			job.iCompleteTime = (info.getCompleteTime() != null) ? info.getCompleteTime() : new Date();
			if (info.getJobError() != null)
				job.iError = info.getJobError();
			job.iStatus = info.getJobStatus();
			if (results != null)
				job.iResults.addAll(results);
			return DMSResult.errNone;
		}
	}

	public DMSResult GetJobResults(ConnectionID cid, JobID id, JobParameterList results)
	{
		synchronized (iBroker)
		{
			Job job = iBroker.iJobs.get(id);
			if (job == null || (job.iState != kDone && job.iState != kFailed))
				return DMSResult.errUnknown;
			results.addAll(job.iResults);
			return DMSResult.errNone;
		}
	}

	/**
	 * Cancels a waiting or processing job; the provider that accepted it is sent a message.
	 */
	public DMSResult CancelJob(ConnectionID cid, JobID id)
	{
		synchronized (iBroker)
		{
			Job job = iBroker.iJobs.get(id);
			if (job == null)
				return DMSResult.errUnknown;
			if (job.iState != kWaiting && job.iState != kProcessing)
				return DMSResult.errJobNotProcessing;
			if (job.iAcceptedBy != null && iBroker.iConnections.containsKey(job.iAcceptedBy))
			{
				MessageInfo message = new MessageInfo();
				message.setJobID(id);
				message.setText("Job " + id + " was cancelled");
				iBroker.iMessages.computeIfAbsent(job.iAcceptedBy, c -> new LinkedHashMap<MessageID, MessageInfo>())
						.put(new MessageID(), message);
			}
			job.iState = kCancelled;
			return DMSResult.errNone;
		}
	}

	public DMSResult ListMyMessages(ConnectionID cid, Vector<MessageID> messages)
	{
		synchronized (iBroker)
		{
			Map<MessageID, MessageInfo> unread = iBroker.iMessages.get(cid);
			if (unread == null || unread.isEmpty())
				return DMSResult.errNoMessages;
			messages.addAll(unread.keySet());
			return DMSResult.errNone;
		}
	}

	/**
	 * Fills in the message and marks it read.
	 */
	public DMSResult AcceptMessage(ConnectionID cid, MessageID id, MessageInfo message)
	{
		synchronized (iBroker)
		{
			Map<MessageID, MessageInfo> unread = iBroker.iMessages.get(cid);
			MessageInfo found = (unread == null) ? null : unread.remove(id);
			if (found == null)
				return DMSResult.errNoMessages;
			message.setJobID(found.getJobID());
			message.setText(found.getText());
			return DMSResult.errNone;
		}
	}
}
