/*
 * Answers cache and offline questions for the subsystem. It reports whether selected remote files,
 * objects or jobs belong to an offline connection, whether a cache file or a stored timestamp is
 * older than an interval in milliseconds, and which library a filter string names.
 * isAnySelectionOffline runs each element through isSelectionOffline. The interval checks share
 * one rule: -1 means the cache never expires. Otherwise they compare elapsed time against the
 * interval. All methods are static and keep no state.
 */
package com.ibm.etools.iseries.subsystems.qsys.cache;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesFieldFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesRecordFilterString;
import com.ibm.etools.iseries.subsystems.qsys.jobs.IRemoteJobContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;

import java.io.File;
import java.util.Iterator;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

public class IBMiCacheUtil
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Stops at the first offline element, so later elements are left unread in the iterator; an
	 * empty iterator gives false.
	 */
	public static boolean isAnySelectionOffline(Iterator i)
	{
		Object o = null;
		while(i.hasNext())
		{
			o = i.next();
			if (isSelectionOffline(o))
				return true;
		}
		return false;	
	}
	/**
	 * A remote file gives its host directly, while object and job context providers give theirs
	 * through their subsystem. Null or any other type leaves the host null and yields false.
	 */
	public static boolean isSelectionOffline(Object o)
	{
		if (o != null)
		{
			IHost conn = null;
			if (o instanceof IRemoteFile)
			{
				IRemoteFile file = (IRemoteFile)o;
				conn = file.getHost();
			}
			else if (o instanceof IRemoteObjectContextProvider)
			{
				IRemoteObjectContextProvider provider = (IRemoteObjectContextProvider)o;
				conn = provider.getRemoteObjectContext().getObjectSubsystem().getHost();			
			}
			else if (o instanceof IRemoteJobContextProvider)
			{
				IRemoteJobContextProvider provider = (IRemoteJobContextProvider)o;
				conn = provider.getRemoteJobContext().getJobSubsystem().getHost();
			}
			if (conn != null && conn.isOffline())
				return true;
		}
		return false;	
	}

    /**
     * A missing file counts as out of date. With an interval of 60000, a file modified 61 seconds
     * ago gives 61000 > 60000 and is stale; one modified exactly 60000 ms ago is not.
     */
    public static boolean cacheFileOutOfDate(String location, long invalidInterval)
    {
    	// If invalid interval is set to -1, then the cache cannot expire
    	if (invalidInterval == -1)
    	{
    		return false;
    	}
    	
    	File f = new File(location);
	    if (f.exists())
	    {
			long lastModifiedTime = f.lastModified();
			long currentTime = System.currentTimeMillis();
			long interval = currentTime - lastModifiedTime;
			if (interval > invalidInterval)
			{
				return true;
			}
			else
				return false;
	    }
		else
			return true;
    }

	/**
	 * Reads the timestamp as epoch milliseconds, the same scale as System.currentTimeMillis. A
	 * null, blank or unparsable timestamp counts as expired, because the empty catch falls through
	 * to the final return.
	 */
	public static boolean expired(String timestampString, long invalidInterval)
	{
    	// If invalid interval is set to -1, then the cache cannot expire
    	if (invalidInterval == -1)
    	{
    		return false;
    	}
    
		if (timestampString == null || timestampString.trim().length() == 0)
		{
			return true;
		}
		
		try 
		{
			long past = Long.parseLong(timestampString);
			long now = System.currentTimeMillis();
			if ((now - past) > invalidInterval)
			{
				return true;
			}
			else
				return false;	
		}
		catch (NumberFormatException e) 
		{}
		return true;
	}
	
	/**
	 * Expired only when the file exists and was modified after the stored timestamp. Unlike the
	 * interval overload, a null or non-numeric timestamp makes Long.parseLong throw
	 * NumberFormatException to the caller.
	 */
	public static boolean expired(String timestampString, String fileLocation)
	{
		long past = Long.parseLong(timestampString);		
	    File liblCacheFile = new File(fileLocation);		
		boolean expired = false;
	    if (liblCacheFile.exists())
	    {
			long lastLIBLModifiedTime = liblCacheFile.lastModified();
			if(lastLIBLModifiedTime > past)
			{
				expired = true;
			}
	    }
    	 
		return expired;
	}
	
	public static void deleteCacheFile(String location)
	{
		File file = new File(location);
		if (file.exists())
		{
			file.delete();
		}
	}
	
	/**
	 * Returns null for a null filter or any type not tested here. The library filter check stands
	 * apart from the else-if chain that follows it.
	 */
	public static String getFilterLibrary(ISeriesAbstractFilterString filter)
	{
    	String filterLibrary = null;
		if (filter instanceof ISeriesLibraryFilterString)
		{
			filterLibrary = ((ISeriesLibraryFilterString)filter).getLibrary();
		}

		if (filter instanceof ISeriesObjectFilterString)
		{
			filterLibrary = ((ISeriesObjectFilterString)filter).getLibrary();
		}
		else if (filter instanceof ISeriesMemberFilterString)
		{
			filterLibrary = ((ISeriesMemberFilterString)filter).getLibrary();
		}
        else if (filter instanceof ISeriesRecordFilterString)
        {
            filterLibrary = ((ISeriesRecordFilterString)filter).getLibrary();
        }
        else if (filter instanceof ISeriesFieldFilterString)
        {
            filterLibrary = ((ISeriesFieldFilterString)filter).getLibrary();
        }
        
        return filterLibrary;
	}
}
