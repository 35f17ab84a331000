package com.valmera.iunit.base.core.executors;

import com.valmera.core.IISeriesExecutor;
import com.valmera.core.executors.SubmitJobExecutor;
import com.valmera.core.model.AbstractJob;
import com.valmera.core.singleton.AbstractJobsSingleton;
import com.valmera.iunit.base.core.ResourceUtils;
import com.valmera.iunit.base.core.model.InitJob;
import com.valmera.iunit.base.core.model.Repository;

/**
 * <b>IUnitJobExecuter</b><br>
 * <p>There are two choices to create a repository :<br>
 * <ul>
 *  <li>Use the controler to run a job to create the new repository (use the first constructor)</li>
 *  <li>Autorefresh the repository (use the second constructor)</li>
 * </ul>
 */
public class IUnitJobExecuter extends SubmitJobExecutor {
	/** The repository for the current job.*/
	private final Repository repository;
	
	/**
	 * Only the four-argument constructor sets this; the three-argument one leaves it false.
	 */
	private boolean isRefresh = false;
	
	public IUnitJobExecuter(Repository repo, IISeriesExecutor executor, boolean showPrompt) {
		// Name and linked version are trimmed but the identifier is not; a null name or version
		// throws NullPointerException before the command is built.
		super(String.format("AIUNINZREP REPID('%s') REPNAME('%s') VERSION('%s') RTNCODE('A')", repo.getIdentifier(), repo.getName().trim(), repo.getLinkedVersion().trim()), //$NON-NLS-1$
				executor, showPrompt, false);
		this.repository = repo;
	}
	
	/**
	 * Builds AIUNREFREP instead of AIUNINZREP with the same parameters; isRefresh is then passed
	 * on to InitJob.
	 */
	public IUnitJobExecuter(Repository repo, IISeriesExecutor executor, boolean showPrompt, boolean isRefresh) {
		// constructor for auto refresh (take the repository's version).
		super(String.format("AIUNREFREP REPID('%s') REPNAME('%s') VERSION('%s') RTNCODE('A')", repo.getIdentifier(), repo.getName().trim(),
				repo.getLinkedVersion().trim()), executor, showPrompt, false);
		
		this.isRefresh = isRefresh;
		this.repository = repo;
	}

	/**
	 * Runs after the submit and wraps the submitted job in an InitJob carrying the repository and
	 * refresh flag, then registers it before releaseJob.
	 */
	@Override
	protected void doAfterStart() {
		AbstractJob aJob = new InitJob(submittedJob, repository, isRefresh);
		addExecutorListener(aJob);
		AbstractJobsSingleton.getInstance().addItem(aJob);
		releaseJob();
	}

	@Override
	protected String translate(String aMsgId, Object... aParameters) {
		// aParameters are ignored; the message is looked up by ID only, with no substitution.
		return ResourceUtils.getResourceString(aMsgId);
	}
}
