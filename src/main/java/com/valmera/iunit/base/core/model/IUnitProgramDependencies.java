/*
 * Holds a test case's program dependencies as a typed collection built on that test case's
 * repository; add and get wrap the inherited untyped storage, casting items to and from
 * IUnitProgramDependency.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

import javax.json.bind.annotation.JsonbTransient;

/**
 * Collection of program dependencies of a test case.
 */
public class IUnitProgramDependencies extends AbstractIUnitItems
{
	private IUnitTestCase testCase;

	public IUnitProgramDependencies(IUnitTestCase testCase)
	{
		super(testCase.getParentRepository());
		setTestCase(testCase);
	}

	/**
	 * Marked transient so JSON binding skips the back-reference to the owning test case.
	 */
	@JsonbTransient
	public IUnitTestCase getTestCase()
	{
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase)
	{
		this.testCase = testCase;
	}

	public void add(IUnitProgramDependency programDependency)
	{
		add((IArcadCollectionItem) programDependency);
	}

	public IUnitProgramDependency get(int index)
	{
		return (IUnitProgramDependency) items(index);
	}

	@Override
	public int count()
	{
		return list.size();
	}
}
