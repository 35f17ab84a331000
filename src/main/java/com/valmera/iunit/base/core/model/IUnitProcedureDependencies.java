/*
 * Holds a test case's mock procedure dependencies as a typed collection built on that test case's
 * repository, plus a map of compile commands keyed by integer. IUnitProcedureDependency reads and
 * replaces that map through its test case's getProcedureDependencies(), so its items share it.
 */
package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

import java.util.HashMap;
import java.util.Map;

import javax.json.bind.annotation.JsonbTransient;

/**
 * Class to store and process Mock procedures.
 *
 */
public class IUnitProcedureDependencies extends AbstractIUnitItems
{
	private IUnitTestCase testCase;

	private Map<Integer, String> compileCommands;

	public IUnitProcedureDependencies(IUnitTestCase testCase)
	{
		super(testCase.getParentRepository());
		this.testCase = testCase;
	}

	@JsonbTransient
	public IUnitTestCase getTestCase()
	{
		return testCase;
	}

	public void setTestCase(IUnitTestCase testCase)
	{
		this.testCase = testCase;
	}

	public void add(IUnitProcedureDependency procedureDependency)
	{
		add((IArcadCollectionItem) procedureDependency);
	}

	public IUnitProcedureDependency get(int index)
	{
		return (IUnitProcedureDependency) items(index);
	}

	public Map<Integer, String> getCompileCommands()
	{
		// Created on first read, so callers get an empty map rather than null, even after
		// setCompileCommands(null).
		if (compileCommands == null)
		{
			compileCommands = new HashMap<Integer, String>();
		}
		return compileCommands;
	}

	public void setCompileCommands(Map<Integer, String> compileCommands)
	{
		this.compileCommands = compileCommands;
	}

	@Override
	public int count()
	{
		return list.size();
	}
}
