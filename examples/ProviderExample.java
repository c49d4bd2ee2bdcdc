/*
 * The README's example: a user submits a job with two numbers, a provider gets it, accepts it,
 * reports its progress, adds up the numbers and submits the sum, and the user reads the results.
 * The broker is the in-memory stand-in in stubs/, so its URL only names it.
 *
 * After the build: java -cp "target/classes:target/lib/*" examples/ProviderExample.java
 */
import com.dratetro.dms.utils.CapabilitiesParameterList;
import com.dratetro.dms.utils.JobID;
import com.dratetro.dms.utils.JobInfo;
import com.dratetro.dms.utils.JobParameterList;
import com.dratetro.dms.utils.Parameter;
import com.dratetro.dms.utils.ParameterType;
import com.dratetro.utils.provider.JOB;
import com.dratetro.utils.provider.ProviderException;
import com.dratetro.utils.provider.ProviderJOBresults;
import com.dratetro.utils.provider.jobManager;

public class ProviderExample
{
	private static final String kBrokerURL = "dms://localhost/ExampleBroker";

	public static void main(String[] args) throws ProviderException
	{
		// the user's side submits a job for the Adder service
		jobManager user = new jobManager(kBrokerURL, new CapabilitiesParameterList("Desk", "ExampleUser"));
		JobParameterList params = new JobParameterList();
		params.addElement(new Parameter("first", "20", ParameterType.kString));
		params.addElement(new Parameter("second", "22", ParameterType.kString));
		JobID id = user.SubmitJob("Adder", new JobInfo(), params, "alice", "secret");

		// the provider of the Adder service gets the job, accepts it and reports its progress
		jobManager provider = new jobManager(kBrokerURL, new CapabilitiesParameterList("Adder", "ExampleAdder"));
		JOB job = provider.GetJob(null);
		provider.AcceptJob(job);
		ProviderJOBresults progress = new ProviderJOBresults(ProviderJOBresults.Processing);
		progress.SetJobID(job.GetJobID().toString());
		progress.SetPerCentDone(50);
		provider.SubmitStatus(progress);

		// it adds up the job's parameters and submits the sum
		int sum = 0;
		for (Parameter p : job.GetJobParams())
		{
			sum += Integer.parseInt(p.getValue());
		}
		job.SetJobResults(new JobParameterList(job.GetJobID()));
		job.AddResultParameter("sum", Integer.toString(sum));
		provider.SubmitResults(job);

		// the user reads the results
		for (Parameter result : user.GetJobResults(id))
		{
			System.out.println("Result " + result.getName() + " = " + result.getValue());
		}
	}
}
