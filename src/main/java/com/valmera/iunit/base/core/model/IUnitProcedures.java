package com.valmera.iunit.base.core.model;

import com.valmera.aev.core.collections.IArcadCollectionItem;

/**
 * Collection of procedures of an object.
 */
public class IUnitProcedures extends AbstractIUnitItems
{
	/**
	 * Parent object for procedure.
	 */
	private IUnitObject parentObject;

	/**
	 * Constructor to initiate parent repository and parent object.
	 * 
	 * @param parentRepository
	 * @param parentObject
	 */
	public IUnitProcedures(Repository parentRepository, IUnitObject parentObject)
	{
		super(parentRepository);
		this.parentObject = parentObject;
	}

	/**
	 * Getter for parent object.
	 */
	public IUnitObject getParentObject()
	{
		return parentObject;
	}

	/**
	 * Add procedure to collection of procedure
	 * 
	 * @param procedure
	 */
	public void add(IUnitProcedure procedure)
	{
		// The procedure's own parent object must not be null; SQL functions and procedures keep
		// their own parent, all others are moved under this collection's object.
		String objectType = procedure.getParentObject().getObjectType();
		if (!"*SQLUDF".equals(objectType) && !"*SQLPRC".equals(objectType))
		{
			procedure.setParentObject(this.getParentObject());
		}
		// The repository is always replaced by this collection's repository.
		procedure.setParentRepository(getParentRepository());
		add((IArcadCollectionItem) procedure);
	}

	/**
	 * Get procedure at specified index.
	 * 
	 * @param index
	 */
	public IUnitProcedure get(int index)
	{
		return (IUnitProcedure) items(index);
	}

	/**
	 * Method to get procedure by procedure name.
	 * 
	 * @param procedureName
	 * @return procedure.
	 */
	public IUnitProcedure getByName(String procedureName)
	{
		// First match ignoring case, or null if none; every stored name must be non-null.
		for (int i = 0; i < count(); i++)
		{
			if (get(i).getName().equalsIgnoreCase(procedureName))
			{
				return get(i);
			}
		}
		return null;
	}
}
