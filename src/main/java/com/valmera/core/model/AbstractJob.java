package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.DateFormats;
import com.valmera.core.executors.interfaces.IExecutorListener;
import com.valmera.core.factories.ArcadExchangeServiceFactory;
import com.valmera.core.services.abstractions.AbstractArcadExchangeService;
import com.ibm.as400.access.QueuedMessage;

import java.text.Format;
import java.util.ArrayList;
import java.util.Date;

/**
 * Tracks one job's status from the executor callbacks. It also lets only one exchange service be
 * current at a time, using this object's monitor.
 */
public abstract class AbstractJob extends CoreEntity implements IExecutorListener {
	
	/**
     * An executed job may have any of these status values. These values are set
     * automatically by the <tt>Job</tt> object and cannot be set by the user.
     */
    public static final int QUEUED = 0;
    /**
     * An executed job may have any of these status values. These values are set
     * automatically by the <tt>Job</tt> object and cannot be set by the user.
     */
    public static final int RUNNING = 1;
    /**
     * An executed job may have any of these status values. These values are set
     * automatically by the <tt>Job</tt> object and cannot be set by the user.
     */
    public static final int MSGW = 2;
    /**
     * An executed job may have any of these status values. These values are set
     * automatically by the <tt>Job</tt> object and cannot be set by the user.
     */
    public static final int CANCELLED = 3;
    /**
     * An executed job may have any of these status values. These values are set
     * automatically by the <tt>Job</tt> object and cannot be set by the user.
     */
    public static final int ENDED = 4;
    /**
     * An executed job may have any of these status values. These values are set
     * automatically by the <tt>Job</tt> object and cannot be set by the user.
     */
    public static final int ENDED_ABNORMALLY = 5;
    
	protected com.ibm.as400.access.Job job;
	protected ArrayList<QueuedMessage> jobLog;
	
	/**
	 * Stays QUEUED until the first callback. isActive relies on QUEUED, RUNNING and MSGW being
	 * numerically below CANCELLED, so keep that order when adding values.
	 */
	protected int status = QUEUED;
	protected boolean isSilent;
	protected String label;
	protected Date startTime;
	protected Date endTime;
	protected String jobName;
	protected String jobUser;
	protected String jobNumber;
	protected boolean awaitingReply = false;
	protected AbstractArcadExchangeService arcadExchangeService;

	/**
	 * Name, user and number are read only here. The label is fixed as "number/user/name", e.g.
	 * "123456/USER/JOBNAME".
	 */
	public AbstractJob(com.ibm.as400.access.Job job, boolean isSilent, boolean isChildJob) {
		this.job = job;
		jobName = job.getName();
		jobUser = job.getUser();
		jobNumber = job.getNumber();
		label = jobNumber + "/" + jobUser + "/" + jobName;
		this.isSilent = isSilent;
		this.isChildJob = isChildJob;
	}
	
	public AbstractJob(com.ibm.as400.access.Job job, boolean isSilent) {
		// Jobs built this way are never child jobs.
		this (job, isSilent, false);		
	}

	/**
	 * Renvoie le label de ce Job.<br>
	 * Le label est au format "[numero du job]/[utilisateur]/[nom du job]".
	 */
	@Override
	public String getLabel() {
		return label;
	}

	/**
	 * Renvoie le nom du Job.
	 */
	public String getJobName() {
		return jobName;
	}
	
	/**
	 * Renvoie le nom de l'utilisateur du Job.
	 */
	public String getJobUser() {
		return jobUser;
	}
	
	/**
	 * Renvoie le numero du Job.
	 */
	public String getJobNumber() {
		return jobNumber;
	}

	public com.ibm.as400.access.Job getJob() {
		return job;
	}

	/**
	 * Renvoie <tt>true</tt> si ce job a été soumis silencieusement.
	 */
	public boolean isSilent() {
		return isSilent;
	}
	
	/**
	 * Renvoie le status courant du job.
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * Renvoie l'heure de début du job ("HH:mm:ss").
	 */
	public String getStart() {
		// Returns an empty string, not null, while the job has not started.
		String start = "";
		if (startTime != null) {
			start = HMS_FORMAT.format(startTime);
		}
		return start;
	}
	
	/**
	 * Only the time of day is kept; the date part of startTime/endTime is not shown.
	 */
	private static final Format HMS_FORMAT = DateFormats.instance("HH:mm:ss");

	/**
	 * Renvoie l'heure de fin du job ("HH:mm:ss").
	 */
	public String getEnd() {
		String end = "";
		if (endTime != null) {
			end = HMS_FORMAT.format(endTime);
		}
		return end;
	}
	
	protected boolean isChildJob;
	/**
	 * Indique si ce job est un job enfant.
	 */
	public boolean isChildJob() {
		return isChildJob;
	}
	
	@Override
	public void jobStarted(com.ibm.as400.access.Job submittedJob, ArrayList<QueuedMessage> latestJoblog) {
		// Fields are updated before fireEntityChanged so listeners see the new status and time.
		status = RUNNING;
		startTime = getJobDateTime(submittedJob, true);
		this.jobLog = latestJoblog;
		fireEntityChanged();
	}

	@Override
	public void jobEnded(com.ibm.as400.access.Job submittedJob, ArrayList<QueuedMessage> latestJoblog, boolean normalJobEnd) {
		// The executor's normalJobEnd flag alone decides between ENDED and ENDED_ABNORMALLY.
		status = normalJobEnd ? ENDED : ENDED_ABNORMALLY;
		this.jobLog = latestJoblog;
		endTime = getJobDateTime(submittedJob, false);
		fireEntityChanged();
	}

	@Override
	public void jobCanceled(com.ibm.as400.access.Job submittedJob, ArrayList<QueuedMessage> latestJoblog) {
		status = CANCELLED;
		this.jobLog = latestJoblog;
		endTime = getJobDateTime(submittedJob, false);
		fireEntityChanged();
	}
	
	@Override
	public void jobMSGW(final com.ibm.as400.access.Job submittedJob, ArrayList<QueuedMessage> latestJoblog) {
		// MSGW leaves startTime and endTime untouched.
		status = MSGW;
		this.jobLog = latestJoblog;
		fireEntityChanged();
	}
	
	/**
	 * Indique si le travail n'est pas terminé
	 * (status <tt>QUEUED</tt>, <tt>RUNNING</tt> ou <tt>MSGW</tt>).
	 */
	public boolean isActive() {
		// True for QUEUED, RUNNING and MSGW, because their values are below CANCELLED.
		if (getStatus() < CANCELLED) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Retourne la date associée au job, correspondant à l'heure de lancement (si <b>getStart</b> est
	 * à <tt>true</tt>) ou de fin (si <b>getStart</b> est à <tt>false</tt>) du job.<br>
	 * Renvoie l'heure courante si une exception survient.
	 * @param job
	 * @param getStart
	 */
	protected Date getJobDateTime(com.ibm.as400.access.Job job, boolean getStart) {
		// Any failure while loading or reading is logged, and the current time is used instead.
		Date dateTime = new Date();
		try {
			// Loads the listed attribute before the active or ended date is read from the job.
			job.loadInformation(new int[]{ 418 });
			dateTime = getStart ? job.getJobActiveDate() : job.getJobEndedDate();
		} catch (Exception e) {
            MessageManager.addAndPrintException(e);
            dateTime = new Date();
		}
		return dateTime;
	}

	/**
	 * Indique si un des services d'exchange attend une réponse à une requête
	 * (ou s'il est possible, plus précisément, qu'un des services d'exchange attende une réponse à une requête)
	 * @return <tt>true</tt> si un des services notifiés attend une réponse à une requête, sinon <tt>false</tt>.
	 */
	public boolean isAwaitingReply() {
		return awaitingReply;
	}
	
	/**
	 * Permet de notifier que c'est oK on peut repartir &agrave; l'&eacute;tat initial (c'est-&agrave;-dire
	 * de nettoyer).
	 */
	public synchronized void setServiceAnswered() {
		// Wakes one thread blocked in createArcadExchangeServiceFromKey and clears the current
		// service. It must hold the monitor, hence synchronized.
		notify();
		MessageManager.logDiagnostic("OK GO!");
		arcadExchangeService = null;
		this.awaitingReply = false;
	}
	
	/**
	 * Permet de récupérer le service courant.
	 */
	public AbstractArcadExchangeService getArcadExchangeService() {
		return arcadExchangeService;
	}
	
	/**
	 * Permet de créer l'instance de service. <br>
	 * Lance l'exécution du service si besoin et attend une réponse si besoin.
	 * @param key 	Identifiant de service.
	 */
	public synchronized AbstractArcadExchangeService createArcadExchangeServiceFromKey(String key) {
		// Only one service may be current. A later caller blocks here until no service is current
		// any more; wait releases the monitor meanwhile. An interruption is logged and the service
		// is replaced anyway.
		while (arcadExchangeService != null) {
			try {
				MessageManager.logDiagnostic("I wait...");
				wait();
	        } catch (Exception e) {
                MessageManager.addAndPrintException(e);
                break;
	        }
		}
		// The factory may return null; then awaitingReply is left as it was and null is returned.
		arcadExchangeService = ArcadExchangeServiceFactory.getArcadExchangeService(key, this);
		if(arcadExchangeService !=null){
			// Set before doExecution, so isAwaitingReply and getRunningIcon reflect the service
			// while it runs.
			awaitingReply = arcadExchangeService.awaitsAnAnswer();
			if (arcadExchangeService.awaitsExecution()) {
				arcadExchangeService.doExecution();
			}
			// A service that needs no reply is released at once. This clears the field, so the
			// method then returns null.
			if (!awaitingReply) {
				setServiceAnswered();
			}
		}
		return arcadExchangeService;
	}
	
	/**
	 * Le seuil maximal d'attente de la fin du job.
	 */
	@Override
	public int getMaximumEndThreshold() {
		return 10;
	}
	
	/**
	 * Renvoie la référence mémorisée vers le JobLog du job s'il existe.
	 */
	public ArrayList<QueuedMessage> getCurrentJobLog() {
		return jobLog;
	}
	
	/** Renvoie le nom du composant telqu'il doit etre representé dans une page.
	 */
	public abstract String getDisplayName();
	
	/** Renvoie les information du composant, telles qu'elles doivent etre representées dans une page.
	 */
	public abstract String getDisplayDetails();
	
	/** Renvoie l'icône correspondant au job en attente.
	 */
	public String getPendingIcon() {
		return "ICO_JOB_PENDING";
	}
	
	/** Renvoie l'icône correspondant au job en cours d'execution.
	 */
	public String getRunningIcon() {
		// While a reply is awaited, the current service supplies the running icon.
		AbstractArcadExchangeService service = getArcadExchangeService();
		if (isAwaitingReply() && service != null) {
			return service.getIconID();
		}
		return "ICO_JOB_RUNNING";
	}
	
	/** Renvoie l'icône correspondant au job en attente d'un message.
	 */
	public String getMessageWaitIcon() {
		return "JOB_MSGW";
	}
	
	/** Renvoie l'icône correspondant au job annulé.
	 */
	public String getCancelIcon() {
		return "ICO_JOB_CANCEL";
	}
	
	/** Renvoie l'icône correspondant au job terminée avec succès.
	 */
	public String getEndedIcon() {
		return "ICO_IS_OK";
	}
	
	/** Renvoie l'icône correspondant au job terminée anormalement.
	 */
	public String getEndedAbnormalyIcon() {
		return "ICO_IS_NOT_OK";
	}
	
	@Override
	public String getIconID() {
		return "ICO_JOB";
	}
}
