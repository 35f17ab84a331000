package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.core.tools.CoreStringTools;
import com.valmera.core.tools.IBMiTools;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.QueuedMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A compilation job. The compiled components and the success or failure are read from the job log.
 */
public class CompilationJob extends AbstractJob {
	
		protected static final String COMPILATION_MSG2796 = "MSG2796"; // Message portant le composant compile

		public static final int COMPILATION_UNKNOWN = 0;
		public static final int COMPILATION_OK = 1;
		public static final int COMPILATION_NOK = 2;
		/**
		 * Stays COMPILATION_UNKNOWN unless a success or error message is found in the log when the
		 * job ends.
		 */
		protected int compilation_status = COMPILATION_UNKNOWN;
		
		/**
		 * updateCompilationStatus stops at the first message that matches either list.
		 */
		protected static final String[] COMPILATION_SUCCESS_MESSAGES = new String[]{						
			"MSG0483", // votre composant a &eacute;t&eacute; compil&eacute; correctement
		};

		protected static final String[] COMPILATION_ERROR_MESSAGES = new String[]{
			"MSG2235", // le programme n'a pas &eacute;t&eacute; recompil&eacute; car des erreurs ont &eacute;t&eacute; d&eacute;t&eacute;ct&eacute;es
			"MSG0448", // Composant_&1_d&eacute;pend_de_composants_non_valides.
		};
	
	protected String nameLabel;
	protected String versionLabel = "";
	protected String typeLabel = "";
	
	protected Component component;
	protected ArrayList<Component> allComponents;	
	
	public CompilationJob(com.ibm.as400.access.Job job, boolean isSilent) {
		this(job, isSilent, null)	;
	}
	
	public CompilationJob(com.ibm.as400.access.Job job, boolean isSilent, Component component) {
		super(job, isSilent);
		// Shows the job name until a component found in the log replaces it.
		this.nameLabel = job.getName();
		this.component = component;
		allComponents = new ArrayList<Component>();
	}
	
	/**
	 * Renvoie le nom du composant en cours de compilation.
	 */
	public String getNameLabel() {
		// "(+)" marks several compiled components, e.g. "PGM1 (+)".
		if (allComponents.size() > 1) {
			return nameLabel + " (+)";
		}
		return nameLabel;
	}
	
	/**
	 * Renvoie l'application + l'environnement + la version
	 */
	public String getVersionLabel() {
		return versionLabel;
	}
	
	/**
	 * Renvoie le type du composant en cours de compilation.
	 */
	public String getTypeLabel() {
		return typeLabel;
	}

	/**
	 * Renseigner de force le composant.
	 */
	public void setComponent(Component component) {
		this.component =  component;
	}

	/**
	 * Acc&eacute;der au composant en cours de compilation.
	 */
	public Component getComponent() {
		// The component is re-read from the repository on every call.
		if (component != null) {
			component.read(false);
		}
		return component;
	}

	protected void retrieveComponentInformation () {
		// A component supplied up front skips the job-log search.
		boolean found = (component != null);
		// Repeats until MSG2796 yields a component, a CPF1164 appears, or a refresh fails. Each
		// pass rescans the refreshed log from the start, and the caller is blocked meanwhile.
		while (!found ) {
			// Querying JobLog
			Iterator<QueuedMessage> messages = jobLog.iterator();
			while (!found && messages.hasNext()) {
				QueuedMessage message = messages.next();
				String messageId = message.getID();
				if (messageId.equals(COMPILATION_MSG2796))  {
					component = getCompiledComponentFromMessage(message);
					if (component != null) {
						found = true;
						break;
					}
				} else { // stop immediately if a CPF1164 is found
					if (messageId.equals("CPF1164")){
						MessageManager.addException(new Exception("Compiled component could not be extracted from joblog"));
						return;
					}
				}
			}
			if (found) {
				break;
			}
			// The component was not found in the JobLog: refresh it and try again.
			try {
				// Refills the same list the base class holds as jobLog.
				JobLogMessages.fillJoblogMessages(jobLog, job.getJobLog());
			} catch (Exception e) {
                MessageManager.addAndPrintException(e);
				return;
			}
		}

		// We can now initialize the label for this job
		if (found) {
			// Labels need the component's linked application, environment and version.
			nameLabel = component.getName().trim();
			typeLabel = component.getSourceType().trim();
			versionLabel = component.getLinkedApplication().getCode().trim() + " " + component.getLinkedEnvironment().getId().trim() + " " + component.getLinkedVersion().getVersionNumber().trim();
		}
	}

	
	/**
	 * R&eacute;cup&egrave;re le composant depuis un message. <br>
	 * @param message
	 */
	protected Component getCompiledComponentFromMessage(QueuedMessage message) {
		String application;
		String environment;
		String versionNumber;
		String name;
		String sourceType;
		Version version;
		byte[] substitutionData = message.getSubstitutionData();
		// Without substitution data, the help replacement text is split on '>' into five tokens;
		// fewer than five gives null.
		if (substitutionData == null) {
			// Sans donn&eacute;es de substitution, on passe par le texte de remplacement de l'aide du message.
			String outputString = IBMiTools.getMessageHelpReplacement(job.getSystem(), message);
			StringTokenizer tokenizer = new StringTokenizer(outputString, ">");
			try {
				application = tokenizer.nextToken();
				environment = tokenizer.nextToken();
				versionNumber = tokenizer.nextToken();
				name = tokenizer.nextToken();
				sourceType = tokenizer.nextToken();
			} catch (NoSuchElementException e) {
                MessageManager.addAndPrintException(e);
				return null;
			}
		} else {
			String outputString = CharConverter.byteArrayToString(job.getSystem(), substitutionData);
	
			// Fixed-width fields: application 0-9, environment 10-19, version 20-27, name 28-37,
			// source type from 38 to the end.
			application = CoreStringTools.extract(outputString, 0, 10);
			environment = CoreStringTools.extract(outputString, 10, 10);
			versionNumber = CoreStringTools.extract(outputString, 20, 8);
			name = CoreStringTools.extract(outputString, 28, 10);
			sourceType = CoreStringTools.extract(outputString, 38);
		}
		version = new Version(application, environment, versionNumber);
		version.read();
		Component component = new Component(version, name, sourceType, "*");
		component.read();
		return component;
	}
	
	/**
	 * Permet de conna&icirc;tre le statut de la compilation.
	 */
	public int getCompilationStatus() {
		return compilation_status;
	}

	/** Renvoie le nombre de composants compilés par ce job
	 */
	public int getComponentsCompiled() {
		return allComponents.size();
	}
	
	/**
	 * Renvoie la liste des composants compil&eacute;s
	 */
	public ArrayList<Component> getAllComponents () {
		return allComponents;
	}
	
	/** Renvoie le premier composant dont la compilation a échoué
	 * 
	 * @return une instance de {@link Component}, ou le composant de ce job si aucun composant ne correspond.
	 */
	public Component getFailedComponent() {
		// Falls back to this job's component when every component compiled or the list is empty.
		for (Component component : allComponents) {
			if (!component.isCompiled()) {
				return component;
			}
		}
		return this.component;
	}
	
	/**
	 * Recherche si un (des) message(s) indique(nt) que la compilation s'est bien pass&eacute;e.<br>
	 * Renseigne <tt>compilation_status</tt> en cons&eacute;quence.
	 */
	protected void updateCompilationStatus () {
		// Every MSG2796 before the first success or error message is added, unless extraction
		// returned null; later ones are ignored. An exception ends the scan with the status as set
		// so far.
		boolean found = false;
		try {
			Iterator<QueuedMessage> messages = jobLog.iterator();
			while (!found && messages.hasNext()) {
				QueuedMessage message = messages.next();
				if (message.getID().equals(COMPILATION_MSG2796) ) {
					Component compiled = getCompiledComponentFromMessage(message);
					if (compiled != null) {
						allComponents.add(compiled);
					}
				} else if (CoreStringTools.containedInArray(COMPILATION_SUCCESS_MESSAGES, message.getID())) {
					compilation_status = COMPILATION_OK;
					found = true;
				} else if (CoreStringTools.containedInArray(COMPILATION_ERROR_MESSAGES, message.getID())) {
					compilation_status = COMPILATION_NOK;
					found = true;
				}
			}
		} catch (Exception e) {
            MessageManager.printStackTrace(e);
		}
	}
	
	@Override
	public void jobStarted(com.ibm.as400.access.Job submittedJob, ArrayList<QueuedMessage> latestJoblog) {
		// jobLog must be set before the search reads it. The base call then fires the change after
		// the labels are filled.
		this.jobLog = latestJoblog;
		retrieveComponentInformation();
		super.jobStarted(submittedJob, latestJoblog);
	}

	@Override
	public void jobEnded(com.ibm.as400.access.Job submittedJob, ArrayList<QueuedMessage> latestJoblog, boolean normalJobEnd) {
		this.jobLog = latestJoblog;
		// The status is computed before the base class fires the change, so listeners see the
		// final compilation result.
		updateCompilationStatus();
		super.jobEnded(submittedJob, latestJoblog, normalJobEnd);
	}

	@Override
	public String getEndedIcon() {
		// The icon follows the compilation result, not how the job ended; "JOB_QUESTION" is shown
		// when no result message was found.
		if ( getCompilationStatus() == COMPILATION_OK ) {
			return super.getEndedIcon(); 
		} else if ( getCompilationStatus() == COMPILATION_NOK ) {
			return super.getEndedAbnormalyIcon(); 
		} else {
			return "JOB_QUESTION";
		}
	}
	
	@Override
	public String getEndedAbnormalyIcon() {
		// No recursion: getEndedIcon calls the base class version of this method.
		return getEndedIcon();
	}	

	@Override
	public String getDisplayName() {
		return getNameLabel();
	}	
	
	@Override
	public String getDisplayDetails() {		
		return String.format("%1$s (%2$s)", getTypeLabel(), getVersionLabel());
	}
	
	@Override
	public String getIconID() {
		return "ACT_COMPILE";
	}
}
