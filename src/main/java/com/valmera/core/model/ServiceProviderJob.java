/*
 * Wraps a running IBM i job for a service provider, showing it by the provider's service name.
 */
package com.valmera.core.model;

import com.ibm.as400.access.Job;

/**
 * The job of a running service provider.
 */
public class ServiceProviderJob extends AbstractJob {

	protected ServiceProvider serviceProvider;

	public ServiceProviderJob(ServiceProvider serviceProvider, Job job, boolean isSilent) {
		super(job, isSilent);
		this.serviceProvider = serviceProvider;
	}

	@Override
	public String getDisplayName() {
		// Throws a NullPointerException if the job was built with a null provider.
		return serviceProvider.getServiceName();
	}

	@Override
	public String getDisplayDetails() {
		// The label inherited from AbstractJob.
		return label;
	}
}
