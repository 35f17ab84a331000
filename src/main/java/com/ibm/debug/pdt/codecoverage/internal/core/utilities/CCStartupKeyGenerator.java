package com.ibm.debug.pdt.codecoverage.internal.core.utilities;

import com.ibm.debug.pdt.codecoverage.core.results.ICCConstants;
import com.ibm.debug.pdt.codecoverage.internal.core.ICCCoreConstants;

import java.util.Map;
import java.util.Properties;

/**
 * Builds a startup key of the form NAME=CC,profile,key=value,... from the settings made through
 * the setters. Each setter either stores a property or removes it, and a removed property is left
 * out of the key.
 */
public class CCStartupKeyGenerator implements ICCCoreConstants
{
	public static final String EQA_STARTUP_KEY = "EQA_STARTUP_KEY";
	private static final String CC				= "CC";

	private Properties			properties		= new Properties();
	private Object				fProfile;

	/**
	 * Returns a startup key string using current settings, prefixed with
	 * EQA_STARTUP_KEY=. No analysis is done on the startup key to see if it is
	 * well formed - this must be ensured at the time the setting was made.
	 * 
	 * @return
	 */
	public String generateStartupKey()
	{
		return generateStartupKey(true, EQA_STARTUP_KEY);
	}

	/**
	 * Generate self. If useSingleQuotes is true, use single quotes around
	 * values that have spaces or commas in it, else use double quotes.
	 * 
	 * @param useSingleQuotes
	 * @param startupKeyName
	 * @return
	 */
	public String generateStartupKey(boolean useSingleQuotes, String startupKeyName)
	{
		StringBuilder sb = new StringBuilder();
		
		// A null name yields the key without the "NAME=" prefix.
		if (startupKeyName != null)
		{
			sb.append(startupKeyName);
			sb.append('='); 
		}
		
		sb.append(CC);
		sb.append(',');
		// With no profile set, the field stays empty, giving "CC,," before the properties.
		if (fProfile != null)
		{
			sb.append(fProfile);
		}
		sb.append(',');
		
		boolean needsComma = false;
		
		// Properties is a hash table, so pairs come out in hash order, not in the order the
		// setters were called.
		for (Map.Entry<Object,Object> e : properties.entrySet())
		{
			String key = (String)e.getKey();
			String value = (String)e.getValue();
			// Quoting keeps a space or comma inside a value from splitting it. For example, tag "a
			// b" becomes tag='a b' with single quotes.
			if (value.indexOf(' ') > -1 || value.indexOf(',') > -1)
			{
				char quote = useSingleQuotes ? '\'' : '"';
				value = quote + value + quote;
			}
			if (needsComma)
			{
				sb.append(',');
			}
			if (value != null)
			{
				sb.append(key);
				sb.append('=');
				sb.append(value);
				needsComma = true;
			}
		}
		
		return sb.toString();
	}

	
	/**
	 * Joins items with commas and no quoting, so {"A","B"} gives "A,B". A null list gives an empty
	 * string. An empty first item adds no comma, so {"","B"} gives "B".
	 */
	private String getListAsString(String[] list)
	{
		StringBuilder sb = new StringBuilder();
		if (list != null)
		{
			for (String item : list)
			{
				if (sb.length() != 0)
				{
					sb.append(',');
				}
				sb.append(item);
			}
		}
		return sb.toString();
	}

	public void setAppendToPreviousResults()
	{
		properties.setProperty("prevresultpath", "PREV");
	}

	public void setAppendToSpecificResult(String filename)
	{
		if (filename == null || filename.isEmpty())
		{
			properties.remove("prevresultpath");
		}
		else
		{
			properties.setProperty("prevresultpath", filename);
		}
	}

	public void setCCLevel(ICCConstants.COVERAGE_LEVEL level)
	{
		properties.setProperty("cclevel", level.toString());
	}

	public void setFilter(String filename)
	{
		if (filename == null || filename.isEmpty())
		{
			properties.remove("moduleexcludelist");
		}
		else
		{
			properties.setProperty("moduleexcludelist", filename);
		}
	}

	public void setGenHtml(boolean value)
	{
		if (value)
		{
			properties.setProperty("ccGenerateHtml", Boolean.toString(value));
		}
		else
		{
			properties.remove("ccGenerateHtml");
		}
	}

	public void setGenPDF(boolean value)
	{
		if (value)
		{
			properties.setProperty("ccGeneratePDF", Boolean.toString(value));
		}
		else
		{
			properties.remove("ccGeneratePDF");
		}
	}

	public void setIgnoreError(boolean value)
	{
		if (value)
		{
			properties.setProperty("ignoreerrors", Boolean.toString(value));
		}
		else
		{
			properties.remove("ignoreerrors");
		}
	}

	public void setIncludedModules(String[] modules)
	{
		if (modules == null || modules.length == 0)
		{
			properties.remove("moduleinclude");
		}
		else
		{
			properties.setProperty("moduleinclude", getListAsString(modules));
		}
	}

	public void setModuleListFile(String filename)
	{
		if (filename == null || filename.isEmpty())
		{
			properties.remove("modulelist");
		}
		else
		{
			properties.setProperty("modulelist", filename);
		}
	}

	/**
	 * Set the name of the tracking profile - do that by setting the object
	 * whose string form is appended to the startup key
	 * 
	 * @param profilename
	 */
	public void setProfileName(final String profilename)
	{
		fProfile = profilename;
	}

	public void setSuppressTimeStamps(boolean value)
	{
		if (value)
		{
			properties.setProperty("Isuppresstimestamps", Boolean.toString(value));
		}
		else
		{
			properties.remove("Isuppresstimestamps");
		}
	}

	public void setTestId(String testid)
	{
		if (testid == null || testid.isEmpty())
		{
			properties.remove("testid");
		}
		else
		{
			properties.setProperty("testid", testid);
		}
	}

	public void setTestTags(String tags)
	{
		if (tags == null || tags.isEmpty())
		{
			properties.remove("tag");
		}
		else
		{
			properties.setProperty("tag", tags);
		}
	}

	/**
	 * Removes a leading "EQA_STARTUP_KEY=" from the given startup key, if
	 * present.
	 * 
	 * @param startupKey
	 * @return the startup key without the prefix
	 */
	public static String stripStartupKeyPrefix(String startupKey)
	{
		// Only an exact "EQA_STARTUP_KEY=" prefix is removed. Any other text is returned
		// unchanged, and startupKey must not be null.
		if (startupKey.startsWith(EQA_STARTUP_KEY + '='))
		{
			startupKey = startupKey.substring(EQA_STARTUP_KEY.length() + 1);
		}
		return startupKey;
	}

	/**
	 * Omit partinclude property if the part array is null or is of length zero.
	 * 
	 * @param parts
	 * @see ICCCoreConstants
	 */
	public void setIncludedParts(String[] parts)
	{
		if (parts == null || parts.length == 0)
		{
			properties.remove("partinclude");
		}
		else
		{
			properties.setProperty("partinclude", getListAsString(parts));
		}
	}
	
	/**
	 * Sets the desired coverage view; the default view omits the property.
	 * 
	 * @param view
	 */
	public void setViewPreference(DESIRED_COVERAGE_VIEW view)
	{
		// view must not be null, because its toString is stored as the property value.
		if (view != DESIRED_COVERAGE_VIEW.DEFAULT)
		{
			properties.setProperty("view", view.toString());
		}
		else
		{
			properties.remove("view");
		}
	}
}
