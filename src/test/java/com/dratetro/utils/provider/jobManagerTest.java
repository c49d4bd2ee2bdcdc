/*
 * Runs one job through jobManager from both ends, a user side and a provider side on the same
 * broker URL. Each test gets a new URL, submits through the user, and takes the job through the
 * provider. The job then ends in one of several ways: results, cancellation, failure for missing
 * input, or a restarted provider. The last test exercises the static mob ID helpers, which need no
 * broker.
 */
package com.dratetro.utils.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dratetro.dms.utils.CapabilitiesParameterList;
import com.dratetro.dms.utils.DMSResult;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.MessageInfo;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterType;

import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A submitting user and a provider, each with its own jobManager on one broker URL.
 */
class jobManagerTest
{
	/**
	 * Both managers name this service, because a provider is only offered waiting jobs of its own
	 * service.
	 */
	private static final String kService = "Render";

	private String iURL;
	private jobManager iUser;
	private jobManager iProvider;

	@BeforeEach
	void connect() throws ProviderException
	{
		// BrokerProxy keeps one broker per URL for the life of the JVM, so a random URL stops jobs
		// from one test leaking into another, such as the null ListJobs checks.
		iURL = "broker://" + UUID.randomUUID();
		iUser = new jobManager(iURL, new CapabilitiesParameterList(kService, "Desk"));
		iProvider = Provider();
	}

	/**
	 * Builds a provider with the fixed name "Farm", so a second call stands for the same provider
	 * coming back after a restart.
	 */
	private jobManager Provider() throws ProviderException
	{
		return new jobManager(iURL, new CapabilitiesParameterList(kService, "Farm"));
	}

	private JobID Submit(JobParameterList params) throws ProviderException
	{
		// The user name must not be empty; emptyUserNameIsRefused passes "" here and expects a
		// ProviderException.
		return iUser.SubmitJob(kService, new JobInfo(), params, "alice", "secret");
	}

	private JobID SubmitWidth() throws ProviderException
	{
		JobParameterList params = new JobParameterList();
		params.addElement(new Parameter("width", "640", ParameterType.kString));
		return Submit(params);
	}

	@Test
	void jobRunsFromSubmitToResults() throws ProviderException
	{
		// With no jobs yet, ListJobs is expected to give null rather than an empty vector.
		assertNull(iProvider.ListJobs());
		JobID id = SubmitWidth();
		assertNotNull(id);
		// The job is fetched here by naming its id; later tests pass null and still expect the
		// waiting job.
		JOB job = iProvider.GetJob(new Vector<JobID>(List.of(id)));
		assertEquals(id, iProvider.ListJobs().firstElement());

		assertTrue(job.AreUmyJOB(id));
		assertEquals("640", job.GetJobParams().firstElement().getValue());
		assertTrue(iProvider.AcceptJob(job));

		// The status is Processing with 50 percent done; the user reads back state 2 (processing,
		// set by AcceptJob) and the int 50 as the double 50.0.
		ProviderJOBresults progress = new ProviderJOBresults(ProviderJOBresults.Processing);
		progress.SetJobID(id.toString());
		progress.SetPerCentDone(50);
		iProvider.SubmitStatus(progress);
		JobInfo info = iUser.GetJobStatusFromBroker(id);
		assertEquals(2, info.getState());
		assertEquals(50.0, info.getJobStatus().getPercentDone());

		// The results list is created with the job's id before AddResultParameter, which adds to
		// it.
		job.SetJobResults(new JobParameterList(id));
		job.AddResultParameter("frames", "640 done");
		assertTrue(iProvider.SubmitResults(job));
		Parameter result = iUser.GetJobResults(id).firstElement();
		assertEquals("frames", result.getName());
		assertEquals("640 done", result.getValue());
	}

	@Test
	void jobWithoutParametersEndsFailed() throws ProviderException
	{
		// An empty parameter list makes the broker answer errNoParameters when the job's
		// parameters are read.
		JobID id = Submit(new JobParameterList());

		// GetJob is expected to give no job and to end this one as failed (state 4) with the text
		// "No Input parameters".
		assertNull(iProvider.GetJob(null));
		JobInfo info = iUser.GetJobStatusFromBroker(id);
		assertEquals(4, info.getState());
		assertEquals("No Input parameters", info.getJobError().toString());
		assertNull(iProvider.ListJobs());
	}

	@Test
	void emptyUserNameIsRefused()
	{
		assertThrows(ProviderException.class,
				() -> iUser.SubmitJob(kService, new JobInfo(), new JobParameterList(), "", ""));
	}

	@Test
	void cancelledJobIsAnnouncedToItsProvider() throws ProviderException
	{
		JobID id = SubmitWidth();
		JOB job = iProvider.GetJob(null);
		iProvider.AcceptJob(job);
		assertNull(iProvider.CheckForMessages());

		// The job was accepted, so cancelling it queues a message for the provider's connection,
		// which CheckForMessages then returns.
		assertEquals(DMSResult.errNone, iUser.CancelJob(id));
		MessageInfo message = iProvider.CheckForMessages();
		assertEquals(id, message.getJobID());
		assertTrue(message.getText().contains(id.toString()));

		// The provider still sends results after the cancel, and the test expects SubmitResults to
		// return true.
		job.SetJobResults(new JobParameterList(id));
		assertTrue(iProvider.SubmitResults(job));
	}

	@Test
	void userHearsTheBrokersRefusal() throws ProviderException
	{
		JobID id = SubmitWidth();
		JOB job = iProvider.GetJob(null);
		iProvider.AcceptJob(job);
		// Before results are in, the broker answers errUnknown, and GetJobResults gives null.
		assertNull(iUser.GetJobResults(id));

		job.SetJobResults(new JobParameterList(id));
		assertTrue(iProvider.SubmitResults(job));
		// The job is now done, so the broker refuses the cancel with errJobNotProcessing, and that
		// result reaches the user.
		assertNotEquals(DMSResult.errNone, iUser.CancelJob(id));
	}

	@Test
	void restartedProviderEndsItsDeadJobs() throws ProviderException
	{
		JobID id = SubmitWidth();
		iProvider.AcceptJob(iProvider.GetJob(null));
		// Disconnecting does not change the job on the broker, so it stays processing under the
		// provider name "Farm".
		iProvider.Disconnect("restart");

		jobManager restarted = Provider();
		// The restarted provider lists the job it left processing; cleanup then fails it (state 4)
		// and empties that list.
		assertEquals(id, restarted.getMyPreviousProcessingJobs().firstElement());
		restarted.cleanupPreviousProcessingJobs();

		JobInfo info = iUser.GetJobStatusFromBroker(id);
		assertEquals(4, info.getState());
		assertTrue(restarted.getMyPreviousProcessingJobs().isEmpty());
	}

	@Test
	void mobIDsCompareOnTheirBranches()
	{
		// The test expects isAAFId to accept this exact string and to reject it when its first
		// character is dropped or changed.
		String aaf = "060a2b340101010101010f0013-000000-" + "0123456789abcdef0123456789abcdef01";
		assertTrue(jobManager.isAAFId(aaf));
		assertFalse(jobManager.isAAFId(aaf.substring(1)));
		assertFalse(jobManager.isAAFId("1" + aaf.substring(1)));
		assertTrue(jobManager.compareMobIDs(aaf, aaf));
		// AAF ids are compared as exact text, so case matters.
		assertFalse(jobManager.compareMobIDs(aaf, aaf.toUpperCase()));

		// parseID drops leading zeros from the first number, so "007.2.3" becomes "7.2.3". It
		// throws NumberFormatException unless there are three dot-separated numbers.
		assertEquals("7.2.3", jobManager.parseID("007.2.3"));
		for (String bad : new String[] { "", "1.2", "12", "a.2.3", "1.2.x" })
			assertThrows(NumberFormatException.class, () -> jobManager.parseID(bad), bad);

		// When one ID has a "-4" suffix, the IDs are compared by their parsed numbers, so "01.2.3"
		// matches; "junk" gives false rather than throwing.
		assertTrue(jobManager.compareMobIDs("1.2.3-4", "01.2.3"));
		assertFalse(jobManager.compareMobIDs("1.2.3-4", "1.2.5"));
		assertFalse(jobManager.compareMobIDs("1.2.3-4", "junk"));
		assertTrue(jobManager.compareMobIDs("1.2.3", "1.2.3"));
		// Two plain dotted IDs are compared as text, so a leading zero makes them differ.
		assertFalse(jobManager.compareMobIDs("1.2.3", "01.2.3"));
	}
}
