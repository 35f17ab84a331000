package com.valmera.iunit.base.core.ui.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;

/**
 * The nature that marks an iUnit project, declared in plugin.xml under the id that
 * {@link IUnitProject} sets and tests. It has no builder, so configure and deconfigure do nothing.
 */
public class IUnitProjectNature implements IProjectNature {

	private IProject project;

	@Override
	public void configure() throws CoreException {
		// No builder to add.
	}

	@Override
	public void deconfigure() throws CoreException {
		// No builder to remove.
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}
}
