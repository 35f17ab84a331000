package com.valmera.core.model;

import com.valmera.aev.core.messages.MessageManager;
import com.valmera.aev.core.tools.StringTools;
import com.valmera.core.connectors.ArcadConnectorContainer;
import com.valmera.core.connectors.MiscConnector;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A basic list of objects
 * 
 * <p>
 * May be applied to any type of iSeries objects.
 * 
 */
public class IBMiObjectList extends ArrayList<IBMiObject>
{
	private static final long serialVersionUID = 4016064411127654889L;
	protected String library;
	protected String objectType;
	protected String userAttribute;
	protected String aspGroup;

	/**
	 * Constructor of this class
	 * 
	 * <p>
	 * The list is empty, you need to execute the <code>loadList</code> method in order to add objects to the list.
	 * 
	 * @param library
	 *            library name to load. Could be a generic name, or <b>*ALL</b> to search objects in all the system
	 *            libraries.
	 * @param objectType
	 *            Object type (*PGM, *FILE...) 
	 * @param userAttribute
	 *            User attribute (add a filter on objects) can be <code>null</code>.
	 * @param aspGroup
	 *            ASP group name or a ASP number or * for *SYSTEM.
	 */
	public IBMiObjectList(String library, String objectType, String userAttribute, String aspGroup)
	{
		super();
		// library and objectType must not be null, since both are trimmed here. aspGroup is kept
		// exactly as given.
		this.library = library.trim();
		this.objectType = objectType.trim();
		this.userAttribute = (userAttribute != null) ? userAttribute.trim() : null;
		this.aspGroup = aspGroup;
	}

	/**
	 * Constructor of this class
	 * 
	 * <p>
	 * The list is empty, you need to execute the <code>loadList</code> method in order to add objects to the list.
	 * 
	 * @param library
	 *            library name to load. Could be a generic name, or <b>*ALL</b> to search objects in all the system
	 *            libraries.
	 * @param objectType
	 *            Object type (*PGM, *FILE...) 
	 * @param userAttribute
	 *            User attribute (add a filter on objects) can be <code>null</code>.
	 */

	public IBMiObjectList(String library, String objectType, String userAttribute)
	{
		// "*" is the ASP group used when none is given.
		this(library, objectType, userAttribute, "*");
	}

	/**
	 * Constructor of this class
	 * 
	 * <p>
	 * The list is empty, you need to execute the <code>loadList</code> method in order to add objects to the list.
	 * 
	 * @param library
	 *            library name to load. Could be a generic name, or <b>*ALL</b> to search objects in all the system
	 *            libraries.
	 * @param objectType
	 *            Object type (*PGM, *FILE...) 
	 */
	public IBMiObjectList(String library, String objectType)
	{
		this(library, objectType, null);
	}
	

	/**
	 * Load objects from the iSeries in this list.
	 * 
	 * <p>
	 * Use the DSPOBJD iSeries command, and get all objects regarding library and type parameters.
	 * 
	 * <p>
	 * Return true if the load terminate correctly (no exception or network problem) and false along any problem.
	 * 
	 * @return True if the load is correctly achieved.
	 */
	public boolean loadList()
	{
		ResultSet rs = null;

		// The list is cleared first, so each call replaces the previous contents. If a row fails
		// mid-read, the objects already added stay in the list even though false is returned.
		this.clear();
		try
		{
			String rowFilter;
			String rowOptions = "ODLBNM, ODOBNM, ODOBTP, ODOBTX, ODOBAT, ODUATR";
			String rowCommand = "DSPOBJD OBJ(%1$s/*ALL) OBJTYPE(%2$s) ASPDEV(%3$s)";
			rowCommand = String.format(rowCommand, library, objectType, aspGroup);

			// The subclass filter must not be null, because it is concatenated with the user
			// attribute clause.
			rowFilter = getSpecifiFilter();
			if (!StringTools.isEmpty(userAttribute))
			{
				// String.format keeps the doubled quotes as written. With user attribute "ABC" and
				// subclass filter "X", the filter becomes "X And ODUATR = ''ABC''".
				rowFilter += ((!StringTools.isEmpty(rowFilter)) ? " And " : "")
						+ String.format("ODUATR = ''%1$s''", userAttribute);
			}

			MiscConnector mc = ArcadConnectorContainer.getMiscConnector();
			rs = mc.getCommandResultSet(rowCommand, rowOptions, rowFilter);
			if (rs != null)
			{
				while (rs.next())
				{
					IBMiObject od = new IBMiObject(rs.getString("ODOBNM"), rs.getString("ODLBNM"), rs
							.getString("ODOBAT"), rs.getString("ODUATR"), rs.getString("ODOBTX"));
					this.add(od);
				}
				// A null result set skips this return and still ends at the final return true,
				// leaving the list empty.
				return true;
			}
		}
		catch (Exception e)
		{
			// Exceptions should be managed at container level :
			// Here, we catch every error to avoid crash...
			MessageManager.printStackTrace(e);
			return false;
		}
		finally
		{
			// The result set is closed on both the success and the failure paths.
			if (rs != null)
			{
				try
				{
					rs.close();
				}
				catch (SQLException e1)
				{
					// Same as above, we need to ignore error.
					MessageManager.printStackTrace(e1);
				}
			}
		}

		return true;
	}

	/**
	 * Method to override this filter is applied only at the query time.
	 * 
	 * <p>
	 * The default implementation return an empty <code>String</code>.
	 * 
	 * @return the additional specific filter. Return an empty (but not <code>null</code>) if no additional selection is
	 *         required.
	 */
	
	protected String getSpecifiFilter()
	{
		return "";
	}
}
