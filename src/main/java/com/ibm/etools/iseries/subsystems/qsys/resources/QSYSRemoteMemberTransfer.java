package com.ibm.etools.iseries.subsystems.qsys.resources;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400BidiTransform;
import com.ibm.as400.access.AS400Exception;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.AS400SecurityException;
import com.ibm.as400.access.AS400Text;
import com.ibm.as400.access.AS400ZonedDecimal;
import com.ibm.as400.access.CharConverter;
import com.ibm.as400.access.CharacterFieldDescription;
import com.ibm.as400.access.CommandCall;
import com.ibm.as400.access.ConnectionDroppedException;
import com.ibm.as400.access.DBCSOpenFieldDescription;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.RecordFormat;
import com.ibm.as400.access.SequentialFile;
import com.ibm.as400.access.ZonedDecimalFieldDescription;
import com.ibm.etools.iseries.connectorservice.ToolboxConnectorService;
import com.ibm.etools.iseries.services.ifs.files.FileSequenceNumberChecker;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileField;
import com.ibm.etools.iseries.services.qsys.api.IQSYSFileRecordFormat;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSPhysicalFile;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.CCSIDStaticHelpers;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.api.QSYSEncapsulatedException;
import com.ibm.etools.iseries.subsystems.qsys.api.QSYSEncapsulatedReturnCodeException;
import com.ibm.etools.iseries.subsystems.qsys.api.QSYSReturnCodeException;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContext;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSRemoteObject;
import com.ibm.etools.iseries.subsystems.qsys.resources.dialogs.QSYSYNAllMessageDialog;
import com.ibm.etools.iseries.util.ISeriesCodepageConverter;
import com.ibm.etools.iseries.util.StringNL;

import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.CharConversionException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.SystemEncodingUtil;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * File transfer class for download and upload of IBM i members.
 * 
 * This class allows for downloading the members, and uploading files that were downloaded as members.
 * 
 * Uploading reads the file as a stream and writes records grouped as a Vector that is the size of the 
 * records for the file being uploaded.
 * 
 */
public class QSYSRemoteMemberTransfer implements IHostToClientConverter{
    public static String copyright = "\u00a9 Copyright Example Corp 2014.";

    /**
     * One lock per local path string, shared by every instance, so a download and an upload of the
     * same local file run one after the other. Entries are added on first use and never removed,
     * and paths are compared as exact strings.
     */
    private static Map<String, ReentrantLock> locks = new HashMap<String, ReentrantLock>();
    
	private IQSYSMember member;
	private String localPath;
	private String encoding;
	private boolean leaveVisual;
	private Vector<Point> recordFormat = null;
	
	private boolean removeTrailingBlanks = false;

	
	private boolean yesToAll = false;
	private boolean noToAll = false;
	private boolean moreThanOneFile = false;
	
	private static final String CLASSNAME = "QSYSRemoteMemberTransfer";
	private static final String GET_ERROR = CLASSNAME + ": error getting member from server";
	private static final String PUT_ERROR = CLASSNAME + ": error putting member to server";
	private static final String CLOSE_STREAM_ERROR = CLASSNAME + ": error closing stream";
	
	private static final String BIDI_ERROR = CLASSNAME + ": error changing bidi format";
	
	/**
	 * Marks a section end as the end of the record or line; it is replaced by the actual length at
	 * conversion time.
	 */
	public static final int EOR = -1;
	public static final String FIRST_RECORD = "*FIRST";
	
	/**
	 * Compared case-insensitively with the member type.
	 */
	private static final String[] JPN_MBR_TYPES_NO_CONV_TO_YEN_CHAR ={"C", "CICSC", "CLD", "CLE", "CPP", "CPPLE", "SQLC", "SQLCPPLE"}; //$NON-NLS-1$
	/**
	 * The largest number that fits the six-digit prefix built by getPrefixText.
	 */
	private static final int SEQ_NUM_MAX = 999999; 

	/**
	 * Constructor using defaults for encoding (UTF-8) and record format covering the entire source file
	 * @param member The member to be transferred
	 * @param localPath The path on the local workstation to download the member to
	 * 
	 */
	public QSYSRemoteMemberTransfer(IQSYSMember member, String localPath)
	{
		// Only this constructor and the leaveVisual one install the default record format; the
		// encoding constructor leaves recordFormat null, which converts whole records.
		this(member, localPath, SystemEncodingUtil.ENCODING_UTF_8);
		this.recordFormat = new Vector<Point>();
		// x is a 1-based start column and EOR means to the end of the record. So columns 1 to 12
		// form a gap and the section is column 13 onward; for a 92-byte record that is a 12-byte
		// gap plus an 80-byte section.
		this.recordFormat.add(new Point(13, EOR));
	}
	
	/**
	 * @param member The member to be transferred
	 * @param localPath The path on the local workstation to download the member to
	 * @param encoding The encoding to use
	 */
	public QSYSRemoteMemberTransfer(IQSYSMember member, String localPath, String encoding)
	{
		setMember(member);
		setLocalPath(localPath);
		setEncoding(encoding);
	}
	
	/**
	 * @param member The member to be transferred
	 * @param localPath The path on the local workstation to download the member to
	 * @param leaveVisual If <tt>true</tt>, leave BiDi data in its visual form instead of converting it
	 * to the logical form.
	 */
	public QSYSRemoteMemberTransfer(IQSYSMember member, String localPath, boolean leaveVisual)
	{

		this(member, localPath);
		this.leaveVisual = leaveVisual;
	}
	

	/**
	 * Set the member to be transferred
	 * @param member The member to be transferred
	 */
	public void setMember(IQSYSMember member)
	{
		this.member = member;
	}
	
	/**
	 * Get the member to be transferred
	 * @return The member being transferred
	 */
	public IQSYSMember getMember()
	{
		return this.member;
	}
	
	/**
	 * Set the target path for the downloaded member
	 * @param localPath The target path for the downloaded member
	 */
	public void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}
	
	/**
	 * Get the target path for the downloaded member
	 * @return The target path for the downloaded member
	 */
	public String getLocalPath()
	{
		return localPath;
	}
	
	/**
	 * Set the encoding for the member
	 * @param encoding The encoding
	 */
	public void setEncoding(String encoding)
	{
		this.encoding = encoding;
	}
	
	/**
	 * Download the member.  Errors will be logged, not displayed.
	 * @see #download(IProgressMonitor)
	 * @throws QSYSEncapsulatedReturnCodeException If there is an unrecoverable error returned from the 
	 * i5 system, logged separately.
	 * @throws QSYSEncapsulatedException If there is a non-AS400 exception
	 * @throws SystemMessageException An exception containing a system message that is associated with the download
	 */
	public void download() throws QSYSEncapsulatedReturnCodeException, QSYSEncapsulatedException, SystemMessageException
	{
		

		// Calls the worker once, without the CPI2417 retry of download(IProgressMonitor).
		download(false, new NullProgressMonitor());
	}
	

	/**
	 * Downloads the member over to a local path on the user's workstation, showing monitoring and cancellation via
	 * the specified progress monitor.
	 * @param pm The progress monitor to use to monitor the progress
	 * @throws QSYSEncapsulatedReturnCodeException If there is an unrecoverable error returned from the 
	 * i5 system, logged separately.
	 * @throws QSYSEncapsulatedException If there is a non-AS400 exception
	 * @throws SystemMessageException An exception containing a system message that is associated with the download
	 */
    public void download(IProgressMonitor pm) throws QSYSEncapsulatedReturnCodeException, QSYSEncapsulatedException, SystemMessageException
    {
        // Retry once if the server reports CPI2417
        int numtries = 2;
        // At most two attempts. Only a failure whose message contains CPI2417 is retried, and the
        // second failure is always rethrown.
        for (int i = 0; i < numtries; i++) {
            try {
                download(false, pm);
                return;
            }
            catch (QSYSEncapsulatedReturnCodeException e) {
                String text = e.getMessage();
                if (text != null && (text.indexOf("CPI2417") > -1)) {
                    if (i < (numtries - 1)) {
                        continue;
                    }
                }
                throw e;
            }
            catch (QSYSEncapsulatedException e) {
                String text = e.getMessage();
                if (text.indexOf("CPI2417") > -1) {
                    if (i < (numtries - 1)) {
                        continue;
                    }
                }
                throw e;
            }
            catch (SystemMessageException e) {
                String text = e.getMessage();
                if (text.indexOf("CPI2417") > -1) {
                    if (i < (numtries - 1)) {
                        continue;
                    }
                }
                throw e;
            }
        }
    }
    	
	/**
	 * Downloads the member over to a local path on the user's workstation, showing monitoring and cancellation via
	 * the specified progress monitor.
	 * @param removeSequenceNumbers If <tt>true</tt> assume that the first 12 characters of each record are sequence
	 * numbers and dates to strip out.
	 * @param pm The progress monitor to use to monitor the progress
	 * @throws QSYSEncapsulatedReturnCodeException If there is an unrecoverable error returned from the 
	 * i5 system, logged separately.
	 * @throws QSYSEncapsulatedException If there is a non-AS400 exception
	 * @throws SystemMessageException An exception containing a system message that is associated with the download
	 */
	public void download(boolean removeSequenceNumbers, IProgressMonitor pm) throws QSYSEncapsulatedReturnCodeException, QSYSEncapsulatedException, SystemMessageException
	{
		if (pm == null)
		{
			pm = new NullProgressMonitor();
		}
		// member must implement IRemoteObjectContextProvider, or this cast throws
		// ClassCastException.
		IRemoteObjectContext ctx = ((IRemoteObjectContextProvider)member).getRemoteObjectContext();
		IBMiConnection conn = IBMiConnection.getConnection(ctx.getObjectSubsystem().getHost());
		SequentialFile is = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		acquireLock(getLocalPath());
		try
		{
			AS400 system = conn.getAS400ToolboxObject();
			StringBuffer buffer = new StringBuffer("/QSYS.LIB/");
			buffer.append(member.getLibrary());
			buffer.append(".LIB/");
			buffer.append(member.getFile());
			buffer.append(".FILE/");
			buffer.append(member.getName());
			buffer.append(".MBR");
			String remotePath = buffer.toString();
			int ccsid = ctx.getObjectSubsystem().getEditingCCSID(member);
			// Visual BiDi data is kept only when leaveVisual is set and the CCSID is a BiDi CCSID.
			boolean isVisualBidiTransform = leaveVisual && AS400BidiTransform.isBidiCcsid(ccsid);
			is = new SequentialFile(system, remotePath);
			// The record format must be set before open().
			setRecordFormat(is, member);
			is.open(0, 4740, 3);
			ISeriesCodepageConverter converter = new ISeriesCodepageConverter(ccsid, conn.getAS400ToolboxObject(), isVisualBidiTransform);
			
            // Create the local path if it doesn't exist
            File file = new File(localPath);
			// Parent folders are created only when the file itself does not exist yet.
			if (!file.exists()) {            
                File parentDir = file.getParentFile();
                parentDir.mkdirs();
            }

			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			StringBuffer sb = new StringBuffer();
			String lineSeparator = System.getProperty("line.separator");
			
			// The first record is read before the loop; every path through the loop body reads the
			// next one.
			Record record = is.readNext();
			boolean isMixedCCSID = CCSIDStaticHelpers.checkCCSID(ccsid) == 3;
			
			QSYSMixedCCSIDHandler sisoHandler = new QSYSMixedCCSIDHandler();
			
			pm.beginTask("", member.getNumberOfRecords());
			int recordCount = 0;
			
			// Line numbers of records with non-matching SOSI (shift out/shift in) strings.
			ArrayList<Integer> linesWithArrayOutofBoundError = new ArrayList<Integer>();
			
			// If this preference is set, records with non-matching SOSI are converted in fault tolerant
			// mode and the error is only logged. Otherwise such records are skipped and an error is thrown.
			boolean useFaultTolerantConversion = QSYSSubSystemPlugin.getDefault().
            	getPreferenceStore().getBoolean("com.ibm.etools.iseries.subsystems.qsys.useFaultTolerantConversion");
			
			// Stops at end of member or on cancel. In both cases the text collected so far is
			// still written to the local file after the loop.
			while (record != null && (pm == null || (pm != null && !pm.isCanceled()))) {	
				String str = null;
				byte[] bytes = null;
				bytes = record.getContents();
				if (isMixedCCSID) {
					sisoHandler.findSosiSplitters(bytes);
					
					List sisoList = new ArrayList();
					sisoList.add(bytes);
					// Record numbers passed on are 1-based.
					sisoList = sisoHandler.replaceEmptySOSIWithBlanks(member, sisoList, recordCount+1);
					bytes = (byte[]) sisoList.get(0);
				}
				/*
				 * CCSID specific adjustments before the conversion
				 */
				bytes = CCSIDStaticHelpers.preConversionProcess(bytes,ccsid);
				try {	
					str = convertToClientStringUsingRecordFormat(ccsid, converter, bytes);
				} catch (ArrayIndexOutOfBoundsException e) {
					// cannot find matching SOSI - get line number
					linesWithArrayOutofBoundError.add(recordCount+1);
					// The skip path has to read the next record itself, because continue bypasses
					// the read at the bottom of the loop.
					if(!useFaultTolerantConversion){
						// skip the record
						++recordCount;
						record = is.readNext();
						continue;
					}else{
						// convert again in fault tolerant mode
						boolean originalFlag = CharConverter.isFaultTolerantConversion();
						CharConverter.setFaultTolerantConversion(true);					
						str = convertToClientStringUsingRecordFormat(ccsid, converter, bytes);					
						CharConverter.setFaultTolerantConversion(originalFlag);
					}
				}			
				/*
				 * CCSID specific adjustments after the conversion
				 */
				str = CCSIDStaticHelpers.postConversionProcess(str,ccsid);
				// if the parameter is true, the first 12 characters are removed from each record
				// (which are assumed to be the sequence number and date).
				if (removeSequenceNumbers) {
					// Example: a 92-character record keeps characters 12 to 91; a record of 12
					// characters or fewer becomes empty.
					int strlen = str.length();
					if (strlen > 12) {
						str = str.substring(12, strlen);
					} else {
						str = "";
					}
				}
				if (isMixedCCSID) {
					str = sisoHandler.splitClientString(str, this, ccsid, converter, bytes);
				}
				char b = 0;
				// getIndexOfLastNonBlank returns how many characters to keep. Example: "AB  "
				// gives 2, so "AB" is kept. An all-blank record gives 1 with a blank, so only the
				// line separator is written.
				if (removeTrailingBlanks && str.length() > 0) {
					int x = getIndexOfLastNonBlank(str);
					b = str.charAt(x - 1);
					if (!(x == 1 && b == ' ')) {
						sb.append(str.substring(0, x));
					}
				} else {
					b = str.charAt(str.length() - 1);
					sb.append(str);
				}
				// A record that already ends in CR or LF does not get a second line separator.
				if (!((b == '\r') || (b == '\n'))) {
					sb.append(lineSeparator);
				}
			
				++recordCount;
				
				// Progress is reported in steps of 100 against a total of getNumberOfRecords().
				if (recordCount % 100 == 0)
				{
					pm.worked(100);
				}
					
				record = is.readNext();
				
			}
			
			if(linesWithArrayOutofBoundError.size() > 0 )
			{
				StringBuilder listOfRecords = new StringBuilder(""); //$NON-NLS-1$
				for(int i = 0; i < linesWithArrayOutofBoundError.size(); ++i){
					listOfRecords.append(linesWithArrayOutofBoundError.get(i));	
					listOfRecords.append('\n');
				}	
				String errorMsg = NLS.bind(QSYSResources.MSG_NOT_MATCHING_SOSI, member.getAbsoluteName(), listOfRecords.toString());
				// Throw an error if fault tolerance is off and SOSI mismatch is detected
				if(!useFaultTolerantConversion)
				{
					throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(errorMsg));
				}
				// With fault tolerance on, only log the error.
				QSYSSubSystemPlugin.logError(errorMsg,null);
			}
			// The whole member is built in memory and encoded once with this.encoding. An empty
			// member leaves an empty local file, which FileOutputStream has already created.
			if (sb.length() > 0) {
				bos.write(sb.toString().getBytes(this.encoding));
			}
			IPath path = new Path(localPath);
			// Null when the local path is outside the workspace; then no resource properties are
			// recorded.
			IFile resourceFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
			if (resourceFile != null && !resourceFile.exists()) {
				createFolder((IFolder) resourceFile.getParent());				
				IWorkspace workspace = QSYSSubSystemPlugin.getWorkspace();
				// The file was written through java.io, so the workspace is refreshed before it
				// can see it.
				if (!resourceFile.exists() && !workspace.isTreeLocked()) {
					resourceFile.refreshLocal(IResource.DEPTH_ZERO, null);
				}
				if (!workspace.isTreeLocked() && resourceFile.exists()) {
					if (encoding != null && !encoding.equals(resourceFile.getCharset())) {
						resourceFile.setCharset(encoding, null); 
					}				
					// set resource file properties to download result information
					SystemIFileProperties props = new SystemIFileProperties(resourceFile);
					props.setDownloadFileTimeStamp(resourceFile.getLocalTimeStamp());
					props.setBIDILogical(!isVisualBidiTransform);
					// The record length is stored with the file so that later steps can find it
					// from the local copy.
					props.setRecordLength(is.getRecordFormat().getNewRecord().getRecordLength());
				}
			}
		}
		catch (FileNotFoundException e)
		{
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		}
		catch (CharConversionException e){
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		} catch (SocketException e) {
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			ToolboxConnectorService connectorService = (ToolboxConnectorService)conn.getQSYSObjectSubSystem().getConnectorService();
			connectorService.handleNetworkError(e);
			throw new QSYSEncapsulatedException(e);
		} catch (ConnectionDroppedException e) {
		    QSYSSubSystemPlugin.logError(GET_ERROR, e);	
		    ToolboxConnectorService connectorService = (ToolboxConnectorService)conn.getQSYSObjectSubSystem().getConnectorService();
			connectorService.handleNetworkError(e);
			throw new QSYSEncapsulatedException(e);
		}
		catch (IOException e)
		{
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		} catch (InterruptedException e) {
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedException(e);		
		} catch (PropertyVetoException e) {
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedException(e);		
		} catch (AS400SecurityException e)
		{
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
		}
		catch (AS400Exception e)
		{
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
		}
        
		catch (Exception e)
		{
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		} 
		finally
		{
			// The lock is released after the streams are closed.
			try
			{
				if (bos != null)
				{
					bos.close();
					bos = null;
				}
				if (is != null)
				{
					
					is.close();
					is = null;
				}
			}
			catch(IOException e)
			{
				QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
				throw new QSYSEncapsulatedException(e);
			} catch (AS400SecurityException e)
			{
				QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
				throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
			}
			catch (AS400Exception e)
			{
				QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
				throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
			}
			catch (InterruptedException e) 
			{
				QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
				if (bos != null)
				{
					throw new QSYSEncapsulatedException(e);
				}
			}
			finally
			{
				releaseLock(getLocalPath());
			}
		}
	}
	

	/**
	 * Recursively creates the specified folder.
	 * @param folder The folder to create
	 * @exception org.eclipse.core.runtime.CoreException If unable to create the folder
	 */
	private void createFolder(IFolder folder) throws CoreException
	{
		IContainer parent = folder.getParent();
		if (parent instanceof IFolder)
			createFolder((IFolder)parent);

		if (!folder.exists())
		{
			folder.create(true, true, null);
		}
	}

	private void log(String message){
		QSYSSubSystemPlugin.getDefault().logInfo(message);
	}
	/**
	 * Upload the member contents.  Errors will be logged, not displayed.
	 * @see #upload(boolean, int, int)
	 * @throws QSYSEncapsulatedReturnCodeException if QSYSEncapsulatedReturnCodeException is thrown
	 * @throws QSYSEncapsulatedException if QSYSEncapsulatedException is thrown
	 * @throws SystemMessageException if SystemMessageException is thrown
	 */
	public void upload() throws QSYSEncapsulatedReturnCodeException, QSYSEncapsulatedException, SystemMessageException
	{
		upload(false, 0, 0);
	}

	
	/**
	 * Upload the member contents.  Clears the member and writes each line of the local file to it
	 * as a record.
	 * @param addSeqNum whether sequence numbers should be added if required
	 * @param newStartingSeqNum The new starting seqnum to add to the member
	 * @param newIncrementingSeqNum The new incrementing value for seqnum
	 * @throws QSYSEncapsulatedReturnCodeException if QSYSEncapsulatedReturnCodeException is thrown
	 * @throws QSYSEncapsulatedException if QSYSEncapsulatedException is thrown
	 * @throws SystemMessageException if SystemMessageException is thrown
	 */
	public void upload(boolean addSeqNum, int newStartingSeqNum, int newIncrementingSeqNum)
			throws QSYSEncapsulatedReturnCodeException, QSYSEncapsulatedException, SystemMessageException {
		IRemoteObjectContext ctx = ((IRemoteObjectContextProvider) member).getRemoteObjectContext();
		// Same cast rule on member as in download.
		IBMiConnection connection = IBMiConnection.getConnection(ctx.getObjectSubsystem().getHost());
		FileInputStream fis = null;
		BufferedInputStream bis = null;
		InputStreamReader isReader = null;
		LineNumberReader lnReader = null;
		SequentialFile member_stream = null;
		// Lock is taken before try and released in finally, so every return path releases it.
		acquireLock(getLocalPath());
		try {
			AS400 system = connection.getAS400ToolboxObject();
			String library = member.getLibrary();
			String file = member.getFile();
			String name = member.getName();
			StringBuffer buffer = new StringBuffer("/QSYS.LIB/");
			buffer.append(library);
			buffer.append(".LIB/");
			buffer.append(file);
			buffer.append(".FILE/");
			buffer.append(name);
			buffer.append(".MBR");
			String remotePath = buffer.toString();
			int ccsid = ctx.getObjectSubsystem().getEditingCCSID(member);
			boolean isMixedCCSID = CCSIDStaticHelpers.checkCCSID(ccsid) == 3;
			String mbrType = member.getType();
			boolean isRequiresPreConversion = this.isRequiresPreConversion(ccsid, mbrType);
			// The member is cleared before any record is written. If a later step fails, the
			// member stays empty, and the same happens when the local file has no lines.
			String command = "CLRPFM FILE(" + library + "/" + file + ") MBR(" + name + ")";
			CommandCall cmd = new CommandCall(system, command);
			boolean ret = cmd.run();
			
			  
			// When CLRPFM fails, the first message is shown on the UI thread and the method
			// returns normally without writing anything or throwing.
			if(!ret)
			{	
				AS400Message msg = cmd.getMessageList(0);
                SystemMessage msgString = null;
                if(msg!=null){
                	msg.load();
                	msgString = new SystemMessage(msg.getID(),"","",'E',msg.getText(),msg.getHelp());
                }                                                   
                else{
                	// msg is always null in this branch, so the message text is bound to an empty
                	// string.
                	String message = NLS.bind(QSYSResources.MSG_UNEXPECTED_ERR, (msg != null) ? msg.getText() : ""); //$NON-NLS-1$ 
                	String detailedMessage = NLS.bind(QSYSResources.MSG_UNEXPECTED_ERR_DETAILS, "");//$NON-NLS-1$               	            	
        	    	msgString = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", 
        	        		                            "RSEF8002", 
        	        		                            IStatus.ERROR, 
        	        		                            message, 
        	        		                            detailedMessage);
                }  
				if (msgString != null)
                {
                    DisplaySystemMessageAction disholdPopup = new DisplaySystemMessageAction(msgString);
                    Display.getDefault().syncExec(disholdPopup);
                }
				return;
			}
			    		   		
    		member_stream = new SequentialFile(system, remotePath);
            setRecordFormat(member_stream, member);
			member_stream.open(2, 4740, 3);
			
            boolean isVisualBidiTransform = leaveVisual && AS400BidiTransform.isBidiCcsid(ccsid);
    
			// Init ISeriesCodepageConverter
            ISeriesCodepageConverter cpconverter = new ISeriesCodepageConverter(ccsid, system, isVisualBidiTransform);
            
            QSYSMixedCCSIDHandler sisoHandler = new QSYSMixedCCSIDHandler();
            
	        //upload member line by line  
			fis = new FileInputStream(this.localPath);
			// Starts as the caller's choice and is changed only when sequence numbers are checked
			// for this subsystem.
			boolean needNewSeqNums = addSeqNum;
			ISubSystem ss = getSubSystem(localPath);
			if(addSeqNum && checkForSequenceNumbers(ss)){
				// see if file has sequence numbers
				FileInputStream seqNumChkStream = new FileInputStream(this.localPath);
				// A separate stream is used for the check so that fis is still at the start of the
				// file when the records are read.
				int hsn;
				try {
					hsn = FileSequenceNumberChecker.hasSequenceNumbers(seqNumChkStream, encoding);
				} finally {
					seqNumChkStream.close();
				}
				// Only a result of 1 counts as having sequence numbers; any other value leads to
				// new numbers being added.
				if (hsn == 1) {
					// file has seq numbers - prompt if required to strip them
					if (promptBeforeStrippingSequenceNumbers(ss)){
						if (isPromptNeeded(localPath)) {
							if(noToAll){
								// if no-to-all has been chosen, need to insert seq numbers
								needNewSeqNums = true;
							}
							else {
								if(yesToAll){
									needNewSeqNums = false;
								}
								else {
									String message = NLS.bind(QSYSResources.MSG_MBR_SEQUENCE_NUMBERS, name);
									String detailedMessage = QSYSResources.MSG_MBR_SEQUENCE_NUMBERS_DETAILS; //$NON-NLS-1$
									final SystemMessage monitionMessage = new SimpleSystemMessage("com.ibm.etools.iseries.subsystems.qsys", "EVFF1097", IStatus.OK, message, detailedMessage);
							    	monitionMessage.setIndicator('Q');
							    	// A one-element array is used because the anonymous Runnable
							    	// cannot assign a local variable. syncExec blocks until the
							    	// dialog closes, so the id is set before the switch reads it.
							    	final int[] idHolder = new int[1];
							    	final Runnable runnable = 
							    		new Runnable() {
							    			public void run() {
							    				QSYSYNAllMessageDialog d = new QSYSYNAllMessageDialog(QSYSSubSystemPlugin.getActiveWorkbenchShell(), monitionMessage, moreThanOneFile);
									    		d.openQuestion();
									    		idHolder[0] = d.getButtonPressedId();
							    			}
							    		};
							    	Display display = PlatformUI.getWorkbench().getDisplay();
							    	display.syncExec(runnable);
							    	// YES_TO_ALL and NO_TO_ALL deliberately fall through to YES
							    	// and NO after setting the flag for later files. Any other id,
							    	// such as a closed dialog, leaves needNewSeqNums unchanged.
							    	switch(idHolder[0]) {
							    		case IDialogConstants.YES_TO_ALL_ID:
							    			yesToAll = true;
							    		case IDialogConstants.YES_ID:
							    			needNewSeqNums = false;
							    			break;
							    		case IDialogConstants.NO_TO_ALL_ID:
							    			noToAll = true;
							    		case IDialogConstants.NO_ID:
							    			needNewSeqNums = true;
							    			break;
							    	}
								}
							}
						}
						else {
							needNewSeqNums = false;
						}
					}
					else {
						needNewSeqNums = false;
					}
				}
				else {
					// File does not have sequence numbers
					needNewSeqNums = true;
				}
				
			}
			bis = new BufferedInputStream(fis);
			isReader = new InputStreamReader(bis, this.encoding);
			lnReader = new LineNumberReader(isReader);
			
			String line = lnReader.readLine();	
			Record rec = member_stream.getRecordFormat().getNewRecord();
			
			// record length
			int inb_len = rec.getRecordLength();		
			
			// This is the host form of a single blank and may be more than one byte; padWithSpaces
			// repeats it whole.
			byte[] pad = cpconverter.convClientStringToHostBytes(ccsid, " ");	
			Vector<Record> record_vect = new Vector<Record>();
			int seqnum = 0;
			int linecount = 0;
			boolean done = false;
			Date rundate = null;
			while (line != null)	{	
				if(isRequiresPreConversion){
					line = this.convertLine(line, ccsid);
				}
				rec = member_stream.getRecordFormat().getNewRecord();
				if (needNewSeqNums) {
					// The first line gets newStartingSeqNum, and the date is taken once, so every
					// record of this upload carries the same date.
					if (linecount == 0) {
						seqnum = newStartingSeqNum;
						rundate = new Date(System.currentTimeMillis());
					}
					else {
						if (linecount > 0) {
							// Once SEQ_NUM_MAX lines have been numbered the number stops growing.
							// Example: start 1000 with increment 100 passes 999999 on line 9991,
							// at which point done is set and the lines not yet handled are
							// dropped.
							if (linecount < SEQ_NUM_MAX) {
								seqnum += newIncrementingSeqNum;
							}
							if (seqnum > SEQ_NUM_MAX) {
								// sequence numbers overflowed, the file is numbered again below
								done = true;
							}
						}
					}
					// After overflow no more records are built; the loop only keeps counting lines
					// so the second pass knows how many there are.
					if (!done)	{	
						line = this.getPrefixText(seqnum, rundate) + line;
					}
				}
				if (!done) {
					Vector<Point>mixedRecordFormat = null;
					if (isMixedCCSID) {
						line = sisoHandler.removeSplitters(line);
						mixedRecordFormat = sisoHandler.getRecordFormat();
					}
					byte[] code_string = convertToHostBytesUsingRecordFormat(ccsid, cpconverter, line, mixedRecordFormat);
					byte[] line_bytes = null;
					if (code_string.length < inb_len)
					{
						//pad to length
						line_bytes = padWithSpaces(code_string, inb_len, pad);
					}
					else if( code_string.length == inb_len )
					{
						line_bytes = code_string;
					}
					else
					{
						// trim to length
						line_bytes = trim(code_string, inb_len);
					}
					rec.setContents(line_bytes);
					record_vect.add(rec);	
				}		
				line = lnReader.readLine();
				++linecount;
			}	
			/*
			 * If the sequence numbers went past 999999, throw away the old record_vect and
			 * read the file again, dividing the increment by 10 until the numbers fit. If they
			 * still don't fit with an increment of 1, start numbering at 0.
			 */
			if (done) {
				// re-open the input file
				int incr = newIncrementingSeqNum;
				// Works out the last number the second pass would reach and divides the increment
				// by 10 until it fits. Example: start 1000, increment 100, 10000 lines gives 1000
				// + 10000 * 100 = 1001000, too big; increment 10 gives 101000, which fits.
				int lnm = newStartingSeqNum + linecount * incr;
				while ((lnm > 999999) && (incr > 1)) {
					incr = incr/10;
					// Increments from 2 to 9 divide down to 0, so they are raised to 1 instead.
					if (incr == 0) {
						incr = 1;
					}
					lnm = newStartingSeqNum + linecount * incr;
				}
				// Even an increment of 1 is too large only when start + linecount passes 999999,
				// and then numbering restarts at 0.
				if ((lnm > 999999) && (incr == 1)) {
					newStartingSeqNum = 0;
					lnm = newStartingSeqNum + linecount * incr;
				}
				// The first pass has used up the reader, so the file is opened again. rundate
				// keeps the value set on the first pass, so both passes stamp the same date.
				lnReader.close();
				fis = new FileInputStream(this.localPath);
				bis = new BufferedInputStream(fis);
				isReader = new InputStreamReader(bis, this.encoding);
				lnReader = new LineNumberReader(isReader);
				record_vect.clear();
				linecount = 0;
				seqnum = newStartingSeqNum;
				line = lnReader.readLine();	
				while (line != null) {
					if (isRequiresPreConversion) {
						line = convertLine(line, ccsid);
					}
					rec = member_stream.getRecordFormat().getNewRecord();
					// Same rule as the first pass: the first line keeps the starting number, and
					// the number stops growing after SEQ_NUM_MAX lines.
					if (linecount > 0 && linecount < SEQ_NUM_MAX) {
						seqnum += incr;
					}
					line = this.getPrefixText(seqnum, rundate) + line;
					Vector<Point>mixedRecordFormat = null;
					if (isMixedCCSID) {
						line = sisoHandler.removeSplitters(line);
						mixedRecordFormat = sisoHandler.getRecordFormat();
					}
					byte[] code_string = convertToHostBytesUsingRecordFormat(ccsid, cpconverter, line, mixedRecordFormat);
					byte[] line_bytes = null;
					if (code_string.length < inb_len) {
						line_bytes = padWithSpaces(code_string, inb_len, pad);
					}
					else {
						if( code_string.length == inb_len) {
							line_bytes = code_string;
						}
						else {
							line_bytes = trim(code_string, inb_len);
						}
					}
					rec.setContents(line_bytes);
					record_vect.add(rec);	
					line = lnReader.readLine();
					++linecount;
				}
			}
			// All records are sent in a single write. An empty file leaves the member cleared with
			// no records.
			Record[] rec_array = new Record[record_vect.size()];
			for (int w = 0; w < record_vect.size(); ++w) {
				rec_array[w] = (Record)record_vect.get(w);
			}

			/*
			 * SequentialFile.write() takes the records as an array of type 'Record'.
			 */			
			if(rec_array.length>0)
			{				
				member_stream.write(rec_array);
			}
					
		}catch (FileNotFoundException e) 
        {
			QSYSSubSystemPlugin.logError(PUT_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		}catch (UnsupportedEncodingException e )
		{
			QSYSSubSystemPlugin.logError(PUT_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		} catch (SocketException e) {
			// Network errors are passed to the connector service and not rethrown,
			// so upload returns normally; the log uses the GET_ERROR text.
			QSYSSubSystemPlugin.logError(GET_ERROR, e);
			ToolboxConnectorService connectorService = (ToolboxConnectorService)connection.getQSYSObjectSubSystem().getConnectorService();			
			connectorService.handleNetworkError(e);
		} catch (ConnectionDroppedException e) {
		    QSYSSubSystemPlugin.logError(GET_ERROR, e);	
		    ToolboxConnectorService connectorService = (ToolboxConnectorService)connection.getQSYSObjectSubSystem().getConnectorService();			
			connectorService.handleNetworkError(e);
		}catch (IOException e )
		{
			QSYSSubSystemPlugin.logError(PUT_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		}catch (InterruptedException e) 
		{
			QSYSSubSystemPlugin.logError(PUT_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		}catch (PropertyVetoException e) 
		{
			QSYSSubSystemPlugin.logError(PUT_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		} 
        catch (AS400SecurityException e) 
        {
        	QSYSSubSystemPlugin.logError(PUT_ERROR, e);
            throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
        } 
        catch (AS400Exception e) 
        {
        	QSYSSubSystemPlugin.logError(PUT_ERROR, e);
            throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
        } 
		catch (Exception e)
		{
			QSYSSubSystemPlugin.logError(PUT_ERROR, e);
			throw new QSYSEncapsulatedException(e);
		}
        finally 
        {
        	releaseLock(getLocalPath());
            try 
            {
    			if (lnReader != null)
    			{
    				lnReader.close();					
    			}
    			if (fis != null)
    			{
    				fis.close();
    			}
    			if (member_stream != null)
    			{
    				member_stream.close();
    			}
            }    
            catch (IOException e) 
            {
            	QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
                throw new QSYSEncapsulatedException(e);
            }   
            catch (AS400SecurityException e) 
            {
            	QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
                throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
            } 
            catch (AS400Exception e) 
            {
            	QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
                throw new QSYSEncapsulatedReturnCodeException(new QSYSReturnCodeException(e.getMessage(), e.getReturnCode()));
            }
            catch (InterruptedException e) 
            {
            	QSYSSubSystemPlugin.logError(CLOSE_STREAM_ERROR, e);
                throw new QSYSEncapsulatedException(e);
            } 
        }
	}	

	/**
	 * Determines whether backslashes must be replaced by the Yen char before the upload.
	 * This applies to the Japanese CCSIDs 5035, 5026 and 1399, except for the C, C++ and SQL member types,
	 * and is controlled by a preference that is on when not set.
	 * @param ccsid the ccsid of the member
	 * @param mbrType the member type
	 * @return true if the lines must be converted
	 */
	private boolean isRequiresPreConversion(int ccsid, String mbrType)
	{
		// The conversion applies only to these CCSIDs and to member types outside
		// JPN_MBR_TYPES_NO_CONV_TO_YEN_CHAR.
		if (ccsid != 5035 && ccsid != 5026 && ccsid != 1399)
		{
			return false;
		}
		for (int i = 0; i < JPN_MBR_TYPES_NO_CONV_TO_YEN_CHAR.length; i++)
		{
			if (mbrType.equalsIgnoreCase(JPN_MBR_TYPES_NO_CONV_TO_YEN_CHAR[i]))
			{
				return false;
			}
		}
		// An unset preference counts as on.
		boolean convPrefExists = QSYSSubSystemPlugin.getDefault().getPreferenceStore()
				.contains("com.ibm.etools.iseries.subsystems.qsys.jpnConvToYen");
		if (convPrefExists)
		{
			boolean conv = QSYSSubSystemPlugin.getDefault().getPreferenceStore()
					.getBoolean("com.ibm.etools.iseries.subsystems.qsys.jpnConvToYen");
			return conv;
		}
		return true;
	}

    /**
     * Returns the given line with backslashes replaced by the Yen char for the CCSIDs 5035, 5026 and 1399.
     * @param line String to manipulate
     * @param ccsid Int the ccsid used to determine whether this should be manipulated
     * @return String returns manipulated line if required.  Otherwise, returns line.
     */
	private String convertLine(String line, int ccsid)
	{
		if(!(ccsid == 5035 || ccsid == 5026 || ccsid == 1399))
		{
			return line;
		}
					
		// Replace "\" by Yen Char for line
		char oldChar = '\\'; // Replace this..
		char newChar = '\u00A5';  // With this!		
		// Every backslash in the line is replaced by U+00A5.
		line = line.replace(oldChar, newChar);		
		return line;
	}

	/**
	 * Tries the exact workspace file first, then the first of any linked matches; returns null
	 * when the path is outside the workspace.
	 */
	private IFile findFileForPath( String localPathname ) {
        IPath path = new Path(localPathname);
        IWorkspaceRoot wsroot = ResourcesPlugin.getWorkspace().getRoot();
        IFile resourceFile = wsroot.getFileForLocation(path);
        if (resourceFile == null) {
            IFile[] resources = wsroot.findFilesForLocation(path);
            if (resources.length > 0) {
                resourceFile = resources[0];
            }
        }
        return resourceFile;
	}
	
	/**
	 * Returns a prefix text that is a sequence of 6 numbers followed by a date in the format 'yyMMdd'.
	 * @param prefix the number that will make up the head of the prefix text
	 * @param currDate the Date that will make up the end of the prefix text
	 * @return a String with a prefix text that is a sequence of 6 numbers followed by a date in the format 'yyMMdd'.
	 */
	private String getPrefixText(int prefix, Date currDate){
		
		StringBuffer sb = new StringBuffer();
		
		// get the seq num perfix string
		DecimalFormat df = new DecimalFormat("000000", new DecimalFormatSymbols(Locale.US)); //$NON-NLS-1$
		// Six digits with US symbols, so 1000 becomes "001000". Together with yyMMdd the prefix is
		// 12 characters, the same width that download strips.
		String prefixString =  df.format(prefix);
		sb.append(prefixString);
		
		// get the date formated string
		SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.US); //$NON-NLS-1$
		String dateString = sdf.format(currDate);
		sb.append(dateString);
		
		return sb.toString();
	}
	
	/**
	 * Return a byte array of the given size, made of the first array followed by copies of the pad array.
	 * If the missing length is not a multiple of the pad length, the first array is returned unchanged.
	 * @param ar1 the bytes to pad
	 * @param size the length of the result
	 * @param pad the bytes to pad with
	 * @return the padded byte array
	 */
	private byte[] padWithSpaces(byte[] ar1, int size, byte[] pad)
	{
		// Example: a 70-byte string, size 80 and a 1-byte pad gives 10 pad copies. With a 2-byte
		// pad and a 9-byte gap the input comes back shorter than size.
		if((size - ar1.length)%pad.length != 0)
		{
			return ar1;
		}
		
		byte[] result = new byte[size];
		
		// put the first array in
		for(int i = 0; i < ar1.length; i++)
		{
			result[i] = ar1[i];	
		}
		// put the second array in
		// note that the offset is the size of the first array
		for(int i = ar1.length; i < size; i+=pad.length)
		{
			for(int j = 0; j < pad.length; j++)
			{
				result[i + j] = pad[j];	
			}
		}
				
		return result;
	}
	

	/**
	 * Return a byte array that is size of length.
	 * @param ar1 the array of bytes
	 * @param length the number of elements to return
	 * @return byte array with the values trimmed to length
	 */
	private byte[] trim(byte[] ar1, int length)
	{
		// ar1 must hold at least length bytes.
		byte[] result = new byte[length];
		
		// put the first array in
		for(int i = 0; i < length; i++)
		{
			result[i] = ar1[i];	
		}
		
		return result;
	}
	
	
	/**
	 * Set the record format to be used for each record read.
	 * @param rf a Vector of Point objects, with each point corresponding to the start and
	 * end position of a record section.
	 */
	public void setRecordFormat(Vector<Point> rf)
	{
		recordFormat = rf;
	}

	/**
	 * Return a list of Host level bytes from a client string, using a provided ISeriesCodepageConverter
	 * and a Vector of Points that indicates the start and end positions of the records
	 * @param ccsid the ccsid to convert to
	 * @param con the ISeriesCodepageConverter to use
	 * @param clientString the string to convert
	 * @param override the record format to convert with.  Takes precedence over the bounds set for punch 
	 *        card format which make up the global record format 
	 * @return a list of Host level bytes
	 */
	public byte[] convertToHostBytesUsingRecordFormat(int ccsid, ISeriesCodepageConverter con, String clientString, Vector<Point> override)
	{
		// The stored format is used only for a visual BiDi CCSID with leaveVisual off; otherwise
		// the whole string is converted in one call.
		Vector<Point> rf = recordFormat;
		if (rf != null 
		    && (!AS400BidiTransform.isBidiCcsid(ccsid) || !AS400BidiTransform.isVisual(ccsid) || leaveVisual))
		{
			rf = null;
		}
		// A non-empty override, used for mixed CCSIDs, always takes precedence over the stored
		// format.
		if (override != null && !(override.isEmpty())) {
			rf = override;
		}
		// list to convert the array to
		Vector<byte[]> v = new Vector<byte[]>();

		// total length of all arrays
		int arlen = 0; 	
		
		try
		{
			if (rf != null)
			{
				int start = 0;
				int temparlen = 0;
				// Each gap and each section is converted separately and then joined. Example with
				// (13, EOR) on an 80-character line: substring(0, 12) becomes the gap and
				// substring(12, 80) the section. Characters after the last section's end are not
				// converted.
				for (int i = 0; i < rf.size(); i++)
				{
					Point p = (Point)(rf.elementAt(i));
					int x = (int)p.x;
					int y = (int)p.y;
					
					if (y == EOR)
					{
						y = clientString.length();
					}
	
					if (start < (x-1))
					{
						byte[] gapbytes = con.convClientStringToHostBytes(ccsid, clientString.substring(start, (x-1)));
						// add the host level bytes for the string to the vector
						v.add(gapbytes);
						temparlen = gapbytes.length;
						arlen += temparlen;
	
						byte[] recbytes = con.convClientStringToHostBytes(ccsid, clientString.substring((x-1), y));					
						// add the host level bytes for the string to the vector
						v.add(recbytes);
						temparlen = recbytes.length;
						arlen += temparlen;
						
						start = y;
					}
					else
					{
						byte[] recbytes = con.convClientStringToHostBytes(ccsid, clientString.substring((x-1), y));					
						// add the host level bytes for the string to the vector
						v.add(recbytes);
						temparlen = recbytes.length;
						arlen += temparlen;
						start = y;
					}
				}
				
				// make one big byte array from the vector, using the defined array length
				byte[] x = new byte[arlen];
				int position = 0;
				for (int i = 0; i < v.size(); i++)
				{
					int length = ((byte[])(v.get(i))).length;
					System.arraycopy(v.get(i), 0, x, position, length);
					position += length;
				}
				
				return x;
			}
			
			else
			{
				return con.convClientStringToHostBytes(ccsid, clientString);
			}
		}
		catch (UnsupportedEncodingException e)
		{
			// After logging, null is returned rather than an exception thrown.
			QSYSSubSystemPlugin.logError("ISeriesMemberTransfer.convertToHostBytesUsingRecordFormat ccsid=" + ccsid, e);
		}
		
		return null;
	}
	
	/**
	 * Return a String from a set of bytes that match ServerSourceFile record boundaries.
 	 * @param con the ISeriesCodepageConverter to use 
	 * @param hBytes the Host level bytes to convert
	 * @return client String
	 */
	private String convertToClientStringUsingRecordFormat(int ccsid, ISeriesCodepageConverter con, byte[] hBytes)
	{		
		// endOfLine is the full record, so an EOR section runs to the last byte.
		return convertToClientStringUsingRecordFormat(ccsid, con, hBytes, hBytes.length);
	}
	
	/**
	 * @see com.ibm.etools.iseries.subsystems.qsys.resources.IHostToClientConverter#convertToClientStringUsingRecordFormat(int, com.ibm.etools.iseries.util.ISeriesCodepageConverter, byte[], int)
	 */
	@Override
	public String convertToClientStringUsingRecordFormat(int ccsid, ISeriesCodepageConverter con, byte[] hBytes, int endOfLine)
	{		
		Vector<Point> rf = recordFormat;
		// This condition is not the one used for host conversion: here the format is dropped for
		// logical BiDi CCSIDs or when leaveVisual is set.
		if (recordFormat != null 
				    && ((AS400BidiTransform.isBidiCcsid(ccsid) && !AS400BidiTransform.isVisual(ccsid)) || leaveVisual))
		{
			rf = null;
		}
		// String to convert the hostBytes to
		StringBuffer result = new StringBuffer();

		if (rf != null)
		{
			int start = 0;
			for (int i = 0; i < rf.size(); i++)
			{
				Point p = (Point)(rf.elementAt(i));
				int x = (int)p.x;
				int y = (int)p.y;
				
				// Offsets are in bytes. With (13, EOR) on a 92-byte record the gap is offset 0,
				// length 12, and the section is offset 12, length 80.
				if (y == EOR)
				{
					y = endOfLine;
				}

				/*
				 * If the record has a gap between the start and x of the current point
				 * within the record format vector then append the substring. Recall that
				 * this is a range from this, up to but not including x. 
				 */
				if (start < ((Point)(rf.elementAt(i))).x)
				{
					result.append(con.convHostBytesToClientString(hBytes, start, (x-start-1)));
					result.append(con.convHostBytesToClientString(hBytes, (x-1), (y-x+1)));
					start = y-1;
				}
				else
				{
					result.append(con.convHostBytesToClientString(hBytes, (x-1), (y-x+1)));
					start = y-1;
				}
			}
		}
		else
		{
			result.append(con.convHostBytesToClientString(hBytes, 0, hBytes.length));
		}
		return result.toString();
	}
	
	
	/**
	 * Must be called before the file is opened. A DDMF parent gets a format built from the first
	 * record format's field list; any other member uses the system's default format.
	 */
	public static void setRecordFormat(SequentialFile is, IQSYSMember member) throws Exception
	{
  		IRemoteObjectContext ctx = 
  			((IRemoteObjectContextProvider)member).getRemoteObjectContext();  		
  		IBMiConnection conn = IBMiConnection.getConnection(ctx.getObjectSubsystem().getHost());
  		com.ibm.as400.access.AS400 system = conn.getAS400ToolboxObject();

  		//Get QSYSRemoteObject instance for the member's file
  		boolean bDDMF = false;
  		Object obj = member.getParent();
  		QSYSRemoteObject ro = null;
  		
  		if (obj instanceof QSYSRemoteObject)
  			ro = (QSYSRemoteObject)obj;

  		if (ro != null)
  		{
  			String sub = ro.getSubType();
  			if ("DDMF".equals(sub))
  				bDDMF = true;
  		}
  		
  		if (bDDMF)
  		{

			//Get the record format to obtain the record format name
  			IQSYSFileRecordFormat seufmt =
				conn.getFileRecord(ro.getLibrary(), ro.getName(), FIRST_RECORD,
							null);
			IQSYSFileField[] scdsLst =
				conn.listFields(ro.getLibrary(), ro.getName(), 
					FIRST_RECORD, null);

  			RecordFormat fmt = new RecordFormat(seufmt.getName());
  			
  			for (int i = 0; i < scdsLst.length; i++)
  			{
  				// Only character (A), DBCS-open (O) and zoned (S) fields are added; fields of
  				// other types are left out of the format.
  				switch (scdsLst[i].getDataType()) {
	  				case 'A': case 'a':
						fmt.addFieldDescription(
							new CharacterFieldDescription(
					        new AS400Text(
					            	scdsLst[i].getLength(),
					            	scdsLst[i].getDataCCSID(),
					            	system),
					        scdsLst[i].getName()));
	  					break;
	  				case 'O': case 'o':
						fmt.addFieldDescription(
							new DBCSOpenFieldDescription(
					        new AS400Text(
					            	scdsLst[i].getLength(),
					            	scdsLst[i].getDataCCSID(),
					            	system),
					        scdsLst[i].getName()));
	  					break;
	  				case 'S': case 's':
						fmt.addFieldDescription(
							new ZonedDecimalFieldDescription(
					        new AS400ZonedDecimal(
					            	scdsLst[i].getDigits(),
					            	scdsLst[i].getDecimalPosition()),
					        scdsLst[i].getName()));
	  					break;
  				}
  			}
  			
  			is.setRecordFormat(fmt);
  		}
  		else
  		{
  			/*
  			 * Use the default record format provided by the system.
  			 */
  			is.setRecordFormat();
  		}
	}
	
	
	/**
	 * Return an indication of whether this is a logical transfer
	 * @return false if visual BiDi data is left in its visual form, true otherwise
	 */
	public boolean isLogicalTransfer()
	{
		// Returns false only when leaveVisual is set and the CCSID is visual BiDi. If the CCSID
		// cannot be read, the error is logged and true is returned.
		boolean result = true;
    	int ccsid;
    	
		try 
		{
			IRemoteObjectContext ctx = ((IRemoteObjectContextProvider)member).getRemoteObjectContext();
			ccsid = ctx.getObjectSubsystem().getEditingCCSID(member);
			if (leaveVisual && AS400BidiTransform.isBidiCcsid(ccsid) && AS400BidiTransform.isVisual(ccsid))
			{
				result = false;
			}
		}
		catch (SystemMessageException e)
		{
			QSYSSubSystemPlugin.logError("ISeriesMemberTransfer.isLogicalTransfer", e);
		}
		return result;
	}
	
	/**
	 * Change the BIDI format for the downloaded file between logical and visual, depending on
	 * the current BIDI format recorded in the file properties.
	 * @throws QSYSEncapsulatedException if a exception occurs in the request
	 */
	public void changeBidiFormat() throws QSYSEncapsulatedException
	{
		// Errors are collected rather than thrown so that the streams are still closed. A failure
		// while closing replaces an earlier error.
		QSYSEncapsulatedException error = null;
		
		File localFile = new File(localPath);
		IPath path = new Path(localPath);
		IFile resourceFile = ResourcesPlugin.getWorkspace().getRoot().getFileForLocation(path);
		SystemIFileProperties props = new SystemIFileProperties(resourceFile);

		StringBuffer contents = new StringBuffer();
		FileInputStream fileInputStream = null;
		BufferedInputStream bufferedInputStream = null;
		InputStreamReader inputStreamReader = null;
		LineNumberReader lineNumberReader = null;

		FileOutputStream fileOutputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		
		try
		{
            IQSYSPhysicalFile srcPF = (IQSYSPhysicalFile) member.getParent();
            // The parent must be an IQSYSPhysicalFile for this cast.
            IQSYSFileRecordFormat recFmt = srcPF.getRecordFormat(null);
            // This CCSID comes from the file's record format, not the editing CCSID that download
            // uses, and non-BiDi files are left untouched.
            int ccsid = recFmt.getCCSID();
			if (!AS400BidiTransform.isBidiCcsid(ccsid))
			{
				return;
			}
			
            Vector<Point> rf = recordFormat;
            // The format is kept only for a logical BiDi CCSID with leaveVisual off.
            if (recordFormat != null 
			    && (!AS400BidiTransform.isBidiCcsid(ccsid) || AS400BidiTransform.isVisual(ccsid) || leaveVisual))
            {
            	rf = null;
            }

			IRemoteObjectContext ctx = ((IRemoteObjectContextProvider)member).getRemoteObjectContext();		
			IBMiConnection conn = IBMiConnection.getConnection(ctx.getObjectSubsystem().getHost());		
			conn.getAS400ToolboxObject();
			
			// The direction comes from the flag stored at download; after the rewrite the flag is
			// flipped.
			boolean convertingFromLogicalToVisual = props.getBIDILogical();
			String line = null;
			String lineSeparator = System.getProperty("line.separator");

			fileInputStream = new FileInputStream(localFile);
			bufferedInputStream = new BufferedInputStream(fileInputStream);
			inputStreamReader = new InputStreamReader(bufferedInputStream, this.encoding);
			lineNumberReader = new LineNumberReader(inputStreamReader);
			
			while ((line = lineNumberReader.readLine()) != null)
			{
				// If we have a record format then we should subdivide the string into records
				// and handle the BIDI conversion appropriately for each record
				if (rf != null)
				{
					int start = 0;
					for (int i = 0; i < rf.size(); i++)
					{
						Point p = (Point)(rf.elementAt(i));
						int x = (int)p.x;
						int y = (int)p.y;
						
						if (y == EOR)
						{
							y = line.length();
						}
		
						/*
						 * If the record has a gap between the start and x of the current point
						 * within the record format vector then append the substring. Recall that
						 * this is a range from this, up to but not including x. 
						 */
						if (start < ((Point)(rf.elementAt(i))).x)
						{
					        if (convertingFromLogicalToVisual) {
						    	contents.append(new StringNL(line.substring(start, (x-1)), ccsid).convertFromLogicalToVisual(true));
					    		contents.append(new StringNL(line.substring((x-1), y), ccsid).convertFromLogicalToVisual(true));
					    	} else {
						    	contents.append(new StringNL(line.substring(start, (x-1)), ccsid).convertFromVisualToLogical(true));
					    		contents.append(new StringNL(line.substring((x-1), y), ccsid).convertFromVisualToLogical(true));
					    	}					    	
							start = y-1;
						}
						else
						{
						    if (convertingFromLogicalToVisual)   
					    		contents.append(new StringNL(line.substring((x-1), y), ccsid).convertFromLogicalToVisual(true));
						    else 
						    	contents.append(new StringNL(line.substring((x-1), y), ccsid).convertFromVisualToLogical(true));
							start = y-1;
						}
					}
				}
				else
				// we don't have a record format, so convert the entire line
				{
					StringNL nls = new StringNL(line, ccsid, !convertingFromLogicalToVisual);
					if (convertingFromLogicalToVisual) {
						contents.append(nls.convertFromLogicalToVisual(true));
					} else {
						contents.append(nls.convertFromVisualToLogical(true));
					}
				}
				// add a line separator, since readLine() does not return it
				contents.append(lineSeparator);
			}
			
			lineNumberReader.close();
			inputStreamReader.close();
			bufferedInputStream.close();
			fileInputStream.close();
			
			// The whole file is read into memory before it is overwritten in place.
			fileOutputStream = new FileOutputStream(localFile);
			bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
			
			bufferedOutputStream.write(contents.toString().getBytes(this.encoding));
			
			bufferedOutputStream.close();
			fileOutputStream.close();
			
			// record the new BIDI format of the file
			props.setBIDILogical(!convertingFromLogicalToVisual);
		}
		catch (FileNotFoundException e)
		{
			QSYSSubSystemPlugin.logError(BIDI_ERROR, e);
			error = new QSYSEncapsulatedException(e);
		}
		catch (UnsupportedEncodingException e)
		{
			QSYSSubSystemPlugin.logError(BIDI_ERROR, e);
			error = new QSYSEncapsulatedException(e);
		}
		catch (IOException e)
		{
			QSYSSubSystemPlugin.logError(BIDI_ERROR, e);
			error = new QSYSEncapsulatedException(e);
		} catch (SystemMessageException e) {
			QSYSSubSystemPlugin.logError(BIDI_ERROR, e);
			error = new QSYSEncapsulatedException(e);
		}
		catch (InterruptedException e)
		{
			QSYSSubSystemPlugin.logError(BIDI_ERROR, e);
			error = new QSYSEncapsulatedException(e);
		}
			
			
		try
		{
			if (lineNumberReader != null)
			{
				lineNumberReader.close();
			}
			if (inputStreamReader != null)
			{
				inputStreamReader.close();
			}
			if (bufferedInputStream != null)
			{
				bufferedInputStream.close();
			}
			if (fileInputStream != null)
			{
				fileInputStream.close();
			}
			if (bufferedOutputStream != null)
			{
				bufferedOutputStream.close();
			}
			if (fileOutputStream != null)
			{
				fileOutputStream.close();
			}
		}
		catch (IOException e)
		{
			QSYSSubSystemPlugin.logError(BIDI_ERROR, e);
			error = new QSYSEncapsulatedException(e);
		}
		
		if (error != null)
		{
			throw error;
		}
	}
	
	/**
	 * Return the index of the last character in a set of host bytes that is not a blank
	 * @param bytes the set of bytes to be searched
	 * @return the index of the last character that is not a blank
	 */
	private int getIndexOfLastNonBlank(byte[] bytes)
	{
		for (int i = bytes.length - 1; i > 0; i--)
		{
			byte b = bytes[i];
			if (b != (byte)' ')
			{
				return i + 1;
			}
		}
		return 1;
	}
	
	/**
	 * Return the index of the last character in a string that is not a blank
	 * @param str the string to be searched
	 * @return the index of the last character that is not a blank
	 */
	private int getIndexOfLastNonBlank(String str)
	{
		// Index 0 is never examined, so an empty, all-blank or one-character string returns 1.
		// Example: "AB  " returns 2.
		for (int i = str.length() - 1; i > 0; i--)
		{
			char b = str.charAt(i);
			if (b != (char)' ')
			{
				return i + 1;
			}
		}
		return 1;
	}
	
	/**
	 * Set the option to strip off trailing blanks
	 * @param remove set the removeTrailingBlanks to this value
	 */
	public void setRemoveTrailingBlanks(boolean remove)
	{
		removeTrailingBlanks = remove;
	}
	
	/**
	 * Log a list of alpha bytes for diagnosing mixed CCSID conversion problems
	 * @param alphaBytes the list of alphabytes to be logged
	 */
	private void logConversionBytesList(String prefix, List alphaBytes, String lineDelim)
	{
		int size = alphaBytes.size();
		for (int i = 0; i < size; i++)
		{
			Object o = alphaBytes.get(i);
			if (o instanceof byte[])
			{
				StringBuffer buf = new StringBuffer(prefix);
				buf.append(": ");
				// Arrays are numbered from 1, and each byte is logged as its index and signed
				// value on its own line.
				buf.append(formatConversionBytes("Byte array " + (i + 1) + " of " + size, (byte[])o, lineDelim));
				QSYSSubSystemPlugin.logInfo(buf.toString());
			}
		}
	}

	/**
	 * Format a byte array for logging
	 * @param arrayDesc the description of the array (used to reference which array that was
	 * within the list)
	 * @param bytes the actual byte array
	 * @return a StringBuffer containing the formatted byte array
	 */
	private StringBuffer formatConversionBytes(String arrayDesc, byte[] bytes, String lineDelim)
	{
		StringBuffer buf = new StringBuffer(arrayDesc);
		buf = buf.append(":");
		buf = buf.append(lineDelim);
		for (int i = 0; i < bytes.length; i++)
		{
			buf = buf.append(i);
			buf = buf.append(": ");
			buf = buf.append(bytes[i]);
			buf = buf.append(lineDelim);
		}
		return buf;
	}

	/**
	 * Log a list of strings for diagnosing mixed CCSID conversion problems
	 * @param alphaStrs the list of strings to be logged
	 */
	private void logConversionStringsList(String prefix, List alphaStrs, String lineDelim)
	{
		StringBuffer buf = new StringBuffer(prefix);
		buf = buf.append(":");
		buf = buf.append(lineDelim);
		for (int i = 0; i < alphaStrs.size(); i++)
		{
			Object o = alphaStrs.get(i);
			if (o instanceof String)
			{
				String s = (String)o;
				// Strings are numbered from 0, unlike the byte arrays.
				buf = buf.append(formatConversionString("String " + i, s, lineDelim));
			}
		}
		QSYSSubSystemPlugin.logInfo(buf.toString());
	}
	
	/**
	 * Format a String for logging
	 * @param strDesc the description of the String (used to reference which string that was
	 * within the list)
	 * @param s the actual String
	 * @return a StringBuffer containing the formatted String
	 */
	private StringBuffer formatConversionString(String strDesc, String s, String lineDelim)
	{
		StringBuffer buf = new StringBuffer(strDesc);
		buf = buf.append(":");
		buf = buf.append(lineDelim);
		buf = buf.append(s);
		buf = buf.append(lineDelim);
		return buf;
	}
	
	private boolean promptBeforeStrippingSequenceNumbers(ISubSystem ss){
		// Prompting is allowed when the subsystem is unknown (null) or a FileServiceSubSystem.
		boolean result = true;
		if(ss!=null){
			if(!(ss instanceof FileServiceSubSystem)){
				result = false;
			}
		}
		return result;
	}

	
	/**
	 * Get the SubSystem associated with the specified file
	 * If the subsystem cannot be determined, null is returned.
	 * @param fileName the local filename
	 * @return the associated subsystem
	 */
	private ISubSystem getSubSystem(String fileName) {
		// Returns null when the registry is missing or the file has no recorded remote subsystem.
		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
		if (sr != null) {
			IFile ifile = findFileForPath(fileName); 
			SystemIFileProperties props = new SystemIFileProperties(ifile);
			String strSubSystem = props.getRemoteFileSubSystem();
			if (strSubSystem != null) {
				return sr.getSubSystem(strSubSystem);
			}
		}
		return null;
	}
	
	
	private boolean checkForSequenceNumbers(ISubSystem ss){
		// Sequence numbers are checked when the subsystem is unknown, a QSYSObjectSubSystem or a
		// FileServiceSubSystem.
		boolean result = true;
		if(ss!=null){
			if(!(ss instanceof QSYSObjectSubSystem)){
				if(!(ss instanceof FileServiceSubSystem)){
					result = false;
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Determine if a prompt for stripping sequence numbers is required, based on the file extension
	 * @param fileName
	 * @return true if we are to prompt for stripping sequence numbers from this type of file
	 */
	private boolean isPromptNeeded(String fileName) {
		boolean result = false;
		int idx = fileName.lastIndexOf(".");
		if(idx > -1) {
			// Example: "src/a.rpgle" becomes "*.rpgle" and is compared case-insensitively with
			// each comma-separated entry of the preference.
			String ext = "*" + fileName.substring(idx);
			String exts = QSYSSubSystemPlugin.getDefault().getPreferenceStore().
	    		getString("com.ibm.etools.iseries.subsystems.qsys.files.strip");
			StringTokenizer st = new StringTokenizer(exts, ",");
			while (st.hasMoreTokens()){
				if (ext.equalsIgnoreCase(st.nextToken())){
					result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Carries the yes/no-to-all answers across a batch of uploads; a caller reads them back with
	 * the getters and passes them to the next transfer.
	 */
	public void setYesNoToAll(boolean yesToAll, boolean noToAll, boolean multipleFiles){
		this.yesToAll = yesToAll;
		this.noToAll = noToAll;
		this.moreThanOneFile = multipleFiles;
	}
	
	public boolean getNoToAll(){
		return noToAll;
	}
	
	public boolean getYesToAll(){
		return yesToAll;
	}

	/**
	 * The map is held only while looking up or creating the lock, and lock() is called outside it,
	 * so waiting for one path does not block callers working on other paths. ReentrantLock lets
	 * the same thread take it again, but each take needs its own release.
	 */
	public static void acquireLock(String lp) {
		ReentrantLock lock;
		synchronized(locks) {
			lock = (ReentrantLock) locks.get(lp);
			if (lock == null) {
				lock = new ReentrantLock();
				locks.put(lp, lock);
			}
		}
		lock.lock();
	}
	
	/**
	 * Must run on the thread that called acquireLock for the same path, since
	 * ReentrantLock.unlock() throws IllegalMonitorStateException for a thread that does not hold
	 * it. The map entry stays after release.
	 */
	public static void releaseLock(String lp) {
		synchronized(locks) {
			ReentrantLock lock = (ReentrantLock) locks.get(lp);
			if (lock != null) {
				lock.unlock();
			}
		}
	}
}
