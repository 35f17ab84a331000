/*
 * Keeps one process-wide list of ICCListener objects and delivers code coverage events to them.
 * The list is filled first from the codeCoverageListeners extension point when the instance is
 * created, and later through add and remove. For each listener, notify schedules a separate
 * Eclipse Job, and that job picks the callback by the event's class. Listeners therefore run on
 * job threads, not on the caller's thread, and this code does not fix the order in which listeners
 * or successive events are handled.
 */
package com.ibm.debug.pdt.codecoverage.internal.core.events;

import com.ibm.debug.pdt.codecoverage.internal.core.CCUtilities;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class CCEventManager
{
	private static final String CODE_COVERAGE_LISTENERS = "codeCoverageListeners"; //$NON-NLS-1$
	private static final String ATTR_CLASS = "class"; //$NON-NLS-1$

	private ArrayList<ICCListener> fListeners = new ArrayList<ICCListener>();

	private static CCEventManager fInstance = null;
	private static Object fLock = new Object();

	/**
	 * The instance is created lazily under fLock. initListeners runs before the instance is
	 * returned, so even the first caller sees the extension listeners already registered.
	 */
	public static CCEventManager getInstance()
	{
		synchronized (fLock)
		{
			if (fInstance == null)
			{
				fInstance = new CCEventManager();
				fInstance.initListeners();
			}
			return fInstance;
		}
	}

	public synchronized void add(ICCListener listener)
	{
		fListeners.add(listener);
	}

	public synchronized void remove(ICCListener listener)
	{
		fListeners.remove(listener);
	}

	/**
	 * Holding the instance lock while looping stops add and remove from changing the list during
	 * iteration. The lock is released as soon as all jobs are scheduled, which can be before any
	 * listener has run.
	 */
	public synchronized void notify(final CCEvent event)
	{
		if (CCUtilities.fLogging)
		{
			CCUtilities.log("notify event :" + event); //$NON-NLS-1$
		}
		for (final ICCListener listener : fListeners)
		{
			Job notifyJob = new Job("Event processing")//$NON-NLS-1$
			{
				protected IStatus run(IProgressMonitor arg0)
				{
					// The first matching instanceof branch wins. A new CCEvent subclass needs its
					// own branch here; otherwise it is only logged as unknown and no callback
					// runs.
					if (event instanceof CCEventCollectionStart)
						listener.collectionStart((CCEventCollectionStart) event);
					else if (event instanceof CCEventCollectionEnd)
						listener.collectionEnd((CCEventCollectionEnd) event);
					else if (event instanceof CCEventReportEnd)
						listener.reportEnd((CCEventReportEnd) event);
					else if (event instanceof CCEventError)
						listener.error((CCEventError) event);
					else if (event instanceof CCEventComplete)
						listener.complete((CCEventComplete) event);
					else
					{
						CCUtilities.log("**unknown event** " + event); //$NON-NLS-1$
					}
					return Status.OK_STATUS;
				}
			};
			notifyJob.schedule();
		}
	}

	private void initListeners()
	{
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// If no extension point with this id is defined, the result is null and the manager starts
		// with an empty listener list.
		IExtensionPoint point = registry.getExtensionPoint("com.ibm.debug.pdt.codecoverage.core", CODE_COVERAGE_LISTENERS); //$NON-NLS-1$
		if (point != null)
		{
			IConfigurationElement[] configs = point.getConfigurationElements();
			for (IConfigurationElement configElement : configs)
			{
				try
				{
					// A listener whose class cannot be created is skipped and the cause is logged.
					ICCListener listener = (ICCListener) configElement.createExecutableExtension(ATTR_CLASS);
					add(listener);
				}
				catch (CoreException e)
				{
					CCUtilities.log("unable to create listener " + configElement.getAttribute(ATTR_CLASS) + " : " + e); //$NON-NLS-1$ //$NON-NLS-2$
				}
			}
		}
	}
}
