/*
 * Runs host commands for library, object, member and message-description operations through a
 * command subsystem, then keeps the object cache and the Remote Systems views in step with the
 * result. Each public operation builds a command string, either directly or through
 * QSYSCommandsUtil, and passes it to the private runCommand. Depending on the return code and the
 * tree and table update flags, the operation then updates cached resources and fires registry
 * events. runCommand stores the message array, the first message and its ID in fields that the
 * getters, copyMbr and moveMbr read afterwards, so those fields describe only the most recent
 * command. The nested jobs and runnable walk the tree from a matching filter down to a newly
 * created resource, alternating background child fetches with UI-thread tree updates.
 */
package com.ibm.etools.iseries.subsystems.qsys.commands;

import com.ibm.etools.iseries.comm.filters.ISeriesAbstractFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesLibraryFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesMemberFilterString;
import com.ibm.etools.iseries.comm.filters.ISeriesObjectFilterString;
import com.ibm.etools.iseries.services.qsys.QSYSServiceSystemMessage;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSObject;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSaveFile;
import com.ibm.etools.iseries.services.qsys.api.IQSYSSourceMember;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;
import com.ibm.etools.iseries.subsystems.qsys.QSYSSubSystemPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiAbsoluteName;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.api.ISeriesMessage;
import com.ibm.etools.iseries.subsystems.qsys.cache.QSYSObjectCacheHandler;
import com.ibm.etools.iseries.subsystems.qsys.objects.IQSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.prompter.IQSYSPrompter;
import com.ibm.etools.iseries.subsystems.qsys.prompter.IQSYSPrompterFactory;
import com.ibm.etools.iseries.subsystems.qsys.prompter.PrompterManager;
import com.ibm.etools.iseries.util.NlsUtil;

import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPoolReference;
import org.eclipse.rse.core.filters.ISystemFilterPoolReferenceManager;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.actions.ShowInSystemsViewDelegate;
import org.eclipse.rse.services.clientserver.messages.CommonMessages;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.SystemPreferencesManager;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ContextObject;
import org.eclipse.rse.ui.view.ISystemTree;
import org.eclipse.rse.ui.view.ISystemViewElementAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;

public class QSYSNfsCommandHandler {

    public static final String Copyright = " \u00A9  Copyright Acme Systems 2002, 2008."; //$NON-NLS-1$

    /**
     * Runs every command. It is null when the handler is built by the shell-only or flag
     * constructors, and runCommand then logs and returns -3 until setCommandSubSystem is called.
     * getQSYSObjectSubSystem, crtRemoteObject and the jobs also dereference it to find the host.
     */
    private QSYSCommandSubSystem cmdSubsystem;

    private Shell shell;
    /**
     * Message ID of the first returned message, set only when that message's severity is above
     * zero. It is reset to empty before each command, so the equals checks on it never meet null.
     */
    private String sMsgId = ""; //$NON-NLS-1$
    /**
     * First message of the last command, or the synthetic error that delete builds when the type
     * has no delete command. It is null after a cancel, an exception or an empty message array.
     */
    private ISeriesMessage lastHostMessage;
    /**
     * Raw message array of the last command; copyMbr reads entries 0 and 1 from it. It is null
     * before any command and after a cancel or an exception.
     */
    private Object[] msgs;

    /**
     * When either view flag is set, successful operations fire registry events so that open views
     * refresh. crtRemoteObject also uses these flags to decide whether to expand the new object.
     */
    private boolean bUpdateTreeView = false;
    private boolean bUpdateTableView = false;

    /**
     * Return code of the most recent operation, shared across methods. moveObj and copyMbr
     * overwrite it as they chain commands.
     */
    private int iReturnCode = 0;
    /**
     * Returned when the command subsystem answers with a null message array. It is distinct from
     * the severity values and from the -1, -2 and -3 that runCommand also returns.
     */
    public static final int CMD_CANCELED = -99;

    /**
     * Second message ID seen after a CPF2889 copy. moveMbr clears it first and reads it after
     * copyMbr to decide whether to remove the source member. It stays null until a move or a
     * matching copy sets it.
     */
    private String cpyMbrMsgId = null;

    /**
     *
     * QSYSNfsCommandHandler constructor
     * Displays error messages
     */
    public QSYSNfsCommandHandler(Shell shell) {
        this.shell = shell;
    }

    /**
     *
     * QSYSNfsCommandHandler constructor
     * Displays error messages, runs commands
     */
    public QSYSNfsCommandHandler(Shell shell, QSYSCommandSubSystem cmdSubsystem) {
        // Only this constructor supplies the command subsystem up front. With any other
        // constructor, setCommandSubSystem must be called before any operation that runs a
        // command.
        this.shell = shell;
        this.cmdSubsystem = cmdSubsystem;
    }

    /**
     *
     * QSYSNfsCommandHandler constructor
     * Displays error messages, and fires remote resource changes that will refresh connected views in the appropriate manner
     */
    public QSYSNfsCommandHandler(Shell shell, boolean bUpdateTreeView) {
        this.shell = shell;
        this.bUpdateTreeView = bUpdateTreeView;
    }

    /**
     *
     * QSYSNfsCommandHandler constructor
     * Displays error messages, and fires remote resource changes that will
     * refresh connected views in the appropriate manner
     */
    public QSYSNfsCommandHandler(Shell shell, boolean bUpdateTreeView, boolean bUpdateTableView) {
        this.shell = shell;
        this.bUpdateTreeView = bUpdateTreeView;
        this.bUpdateTableView = bUpdateTableView;
    }

    /**
     *
     * Sets Command SubSystem - QSYSCommandSubSystem object
     */
    public void setCommandSubSystem(QSYSCommandSubSystem cmdSubSystem) {
        // May be called at any time; every later runCommand uses the new subsystem.
        this.cmdSubsystem = cmdSubSystem;
    }

    /*---------------------------------------------------    
     *---------------------------------------------------------
     * Generic utility functions....
     *---------------------------------------------------------
     *---------------------------------------------------*/

    /**
     *
     * Change library list by running the given command
     */
    public int changeLibraryList(String cmd, String newLib, ISystemTree tree, ISystemFilterReference selectedFilter) {
        // The command runs without parameter substitution. The library-list filters refresh and
        // the tree events fire only on a zero return code.
        int retCode = runCommand(cmd, false);
        if (retCode == 0) {
            refreshLiblFilters();
            // expand the selected filter to show the new library
            if (tree != null && selectedFilter != null) {
                ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
                if (!tree.areAnySelectedItemsExpanded()) {
                    // When none of the selected tree items are expanded, an event with a
                    // placeholder source goes to the tree first, ahead of the event that names
                    // newLib under selectedFilter.
                    sr.fireEvent((ISystemResourceChangeListener) tree, new SystemResourceChangeEvent("dummy", 93, (Object) null)); //$NON-NLS-1$
                }
                sr.fireEvent((ISystemResourceChangeListener) tree, new SystemResourceChangeEvent(newLib, 101, selectedFilter));
            }
        }
        return retCode;
    }

    public int copyLib(String sSourceLib, String sTargetLib, 
    		boolean processCmdLineParm, IProgressMonitor monitor) {
        // Builds, for example, CPYLIB FROMLIB(SRC) TOLIB(TGT) from the two names exactly as given,
        // with no case folding. The result is stored in iReturnCode as well as returned.
        String sCmdString = "CPYLIB FROMLIB(" + sSourceLib + //$NON-NLS-1$
        	") TOLIB(" + sTargetLib + ")"; //$NON-NLS-1$ //$NON-NLS-2$
        iReturnCode = runCommand(sCmdString, processCmdLineParm, monitor);
        return iReturnCode;
    }

    /**
     * Reorder library list by running the given commands in order
     */
    public int reorderLibraryList(String cmds[], String movedLib, ISystemTree tree, ISystemFilterReference parentFilter) {
        int retCode = 0;
        // Commands run in array order and the loop stops at the first nonzero code, so the
        // commands after it are skipped. For an empty array retCode stays 0 and the filters are
        // still refreshed.
        for (int idx = 0; idx < cmds.length && retCode == 0; idx++) {
            retCode = runCommand(cmds[idx], false);
        }
        if (retCode == 0) {
            refreshLiblFilters();
            
            // expand the parent filter to show the moved library
            if (tree != null && parentFilter != null) {
                ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
                sr.fireEvent((ISystemResourceChangeListener) tree, new SystemResourceChangeEvent(movedLib, 101, parentFilter));
            }
        }
        return retCode;
    }

    /**
     * Deletes the given resource.
     */
    public int delete(IQSYSResource objectToDelete, boolean processCmdLineParm) {

        // A null command means the resource type has no delete command. The method then returns
        // 99999 without contacting the host, and fills msgs with one synthetic error so that
        // getReturnMessages and getReturnMsg still have a message to show.
        String cmdString = QSYSCommandsUtil.getDeleteCommand(objectToDelete);
        if (cmdString == null) {
        	// no delete command for this type: report an error message instead
        	String msgTxt = NLS.bind(QSYSResources.MSG_DELETE_CMD_NOT_AVAILABLE, objectToDelete.getType());        	
        	QSYSServiceSystemMessage sysMsg = new QSYSServiceSystemMessage("", "", "RSEO1012", 'E', msgTxt, ""); //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
        	lastHostMessage = new ISeriesMessage(sysMsg);
        	msgs = new ISeriesMessage[1];
        	msgs[0] = lastHostMessage;
            return 99999;
        }

        this.iReturnCode = runCommand(cmdString, processCmdLineParm);

        if (this.iReturnCode == 0) {
            // The deleted resource is removed from its own subsystem's cache before any event is
            // fired, so the cache no longer holds it when the views refresh.
            QSYSObjectSubSystem ss = ((IRemoteObjectContextProvider)objectToDelete).getRemoteObjectContext().getObjectSubsystem();
            QSYSObjectCacheHandler cmd = this.getCacheHandler(ss);
            cmd.removeFromCache(objectToDelete);

	        if ((this.bUpdateTreeView) || (this.bUpdateTableView)) {
	            ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
	
	            IQSYSResource parent = null;
	            try {
	                // getParent may throw. The failure is logged and the resource itself is used
	                // as the parent, which is the same fallback as for a null parent.
	                parent = (IQSYSResource) objectToDelete.getParent();
	            } catch (Exception e) {
	            	QSYSSubSystemPlugin.logError("QSYSNfsCommandHandler#delete()", e); //$NON-NLS-1$
	            }
	            if (parent == null) {
	                parent = objectToDelete;
	            }
	            ISubSystem objSS = ((IRemoteObjectContextProvider)objectToDelete).getRemoteObjectContext().getObjectSubsystem();
	            sr.fireRemoteResourceChangeEvent(2, objectToDelete, parent, objSS, null, null);
	        }
        }

        return iReturnCode;
    }

    /**
     * Returns number of messages returned
     */
    public int getNumberOfReturnMessages() {

        // Reads the array left by the last command. msgs is null before any command and after a
        // cancel or an exception; delete's missing-command path leaves it at length 1.
        return msgs.length;

    }

    /**
     * Renames the given resource
     */
    public int rename(IQSYSResource objectToRename, String sNewName, boolean processCmdLineParm) {

        // The name is trimmed and upper-cased with NlsUtil before the command is built. That same
        // form is what the cache handler and setName receive.
        sNewName = sNewName.trim();
        sNewName = NlsUtil.toUpperCase(sNewName);

        String cmdString = QSYSCommandsUtil.getRenameCommand(objectToRename, sNewName);

        this.iReturnCode = runCommand(cmdString, processCmdLineParm);

        // Captured before setName changes the resource, so the rename event carries the pre-rename
        // absolute name.
        String oldNames[] = new String[1];
        oldNames[0] = objectToRename.getAbsoluteName();

        if (this.iReturnCode == 0) {
            // update the cache rather than invalidate it:
            // first let the cache handler know about the rename,
            // then call setName() on the resource
            QSYSObjectSubSystem ss = ((IRemoteObjectContextProvider)objectToRename).getRemoteObjectContext().getObjectSubsystem();
            QSYSObjectCacheHandler cmd = this.getCacheHandler(ss);
            cmd.resourceRenamed(objectToRename, sNewName);
            objectToRename.setName(sNewName);

            //update explorer so that objects with the old names will be expandable again
	        if ((this.bUpdateTreeView) || (this.bUpdateTableView)) {
	            ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
	
	            IQSYSResource parent = null;
	            try {
	                parent = (IQSYSResource) objectToRename.getParent();
	            } catch (Exception e) {
	            	QSYSSubSystemPlugin.logError("QSYSNfsCommandHandler#rename()", e); //$NON-NLS-1$
	            }
	            if (parent == null) {
	                parent = objectToRename;
	            }
	            ISubSystem objSS = ((IRemoteObjectContextProvider)objectToRename).getRemoteObjectContext().getObjectSubsystem();
	            sr.fireRemoteResourceChangeEvent(8, objectToRename, parent, objSS, oldNames, null);
	        }
        }
        return iReturnCode;
    }

    /**
     * Returns messages
     */
    public ISeriesMessage[] getReturnMessages() {

        // Returns the reference the last command produced, not a copy. It may be null in the same
        // cases as msgs.
        return (ISeriesMessage[]) msgs;
    }

    public ISeriesMessage getReturnMsg() {
        // Null unless the last command returned at least one ISeriesMessage, or delete built its
        // synthetic error.
        return lastHostMessage;

    }

    /**
     * General method to call change commands in QSYS.
     */

    public int changeObject(QSYSHostObject objectToChange, boolean processCmdLineParm) {

        // Unlike the other change methods, the view event fires whenever a view flag is set,
        // whatever the return code. The event uses the object as both source and parent.
        String cmdString = QSYSCommandsUtil.getChangeCommand(objectToChange);

        this.iReturnCode = runCommand(cmdString, processCmdLineParm);

        if ((this.bUpdateTreeView) || (this.bUpdateTableView)) {
            ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();

            IQSYSObjectSubSystem objectSS = getQSYSObjectSubSystem();

	        sr.fireRemoteResourceChangeEvent(86,
	                                         objectToChange, objectToChange, objectSS, null, null);
        }
        return iReturnCode;
    }

    /**
     * Changes the description of the given resource.
     */
    public int changeDescription(IQSYSResource element, String sNewDescription) {
        // The description is set on the local resource only after the host command returns 0. The
        // event goes out only when a view flag is set.
        String sCmdString = QSYSCommandsUtil.getChangeTextCommand(element, sNewDescription);

        iReturnCode = runCommand(sCmdString, false);
        if (iReturnCode == 0) {
        	changeDescriptionProperty(element, sNewDescription);
            if ((this.bUpdateTreeView) || (this.bUpdateTableView)) {
            	RSECorePlugin.getDefault().getSystemRegistry().fireEvent(new SystemResourceChangeEvent(element, 86, null));
            }
        }
        return iReturnCode;
    }

    /**
     * Simple use of mutator to change description property after
     * host change succeeds
     */
    private void changeDescriptionProperty(IQSYSResource element, String sNewDescription) {
    	// Mutates the local model only; no command is sent.
    	element.setDescription(sNewDescription);
    }
  
    /**
     * Change object type
     */
    public int changeType(IQSYSResource objectToChange, String sNewType) {

        String cmdString = QSYSCommandsUtil.getChangeTypeCommand(objectToChange, sNewType);
        
        iReturnCode = runCommand(cmdString, false);
        if (iReturnCode == 0) {

          // *NONE and *BLANK are stored as an empty type. Any other value is kept upper-cased, so
          // rpgle becomes RPGLE.
          if (sNewType.equals("*NONE") || sNewType.equals("*BLANK")) //$NON-NLS-1$ //$NON-NLS-2$
            sNewType = ""; //$NON-NLS-1$

          objectToChange.setType(sNewType.toUpperCase());

	        if ((this.bUpdateTreeView) || (this.bUpdateTableView)) {
		        IQSYSResource parent = null;
		        try {
		            // A failed parent lookup is logged, and the event then goes out with a null
		            // parent rather than the object itself, which differs from delete and rename.
		            parent = (IQSYSResource) objectToChange.getParent();
		        } catch (Exception e) {
		        	QSYSSubSystemPlugin.logError("QSYSNfsCommandHandler#changeType()", e); //$NON-NLS-1$
		        }

				// let other views know about it
				RSECorePlugin.getDefault().getSystemRegistry().fireEvent(new SystemResourceChangeEvent(objectToChange, 86, parent));
	        }
        }
       
        return iReturnCode;
    }

    /**
     * Generic method to call copy commands in QSYS.
     */

    public int copyFile(QSYSHostObject objectToCopy, boolean processCmdLineParm) {

        // Only runs the command; no cache update or view event follows, whatever the flags.
        String cmdString = QSYSCommandsUtil.getCopyCommand(objectToCopy);
        this.iReturnCode = runCommand(cmdString, processCmdLineParm);

        return iReturnCode;
    }

    public int copyMbr(String sSourceLib, String sSourceFile, String sSourceMbr,
    		String sSourceHost, String sTargetLib, String sTargetFile, String sTargetName,
    		String sTargetHost, boolean isSourceFile, boolean processCmdLineParm, boolean withPrompt) {

        // Only the target member name is upper-cased; the library and file names go into the
        // command as given.
        sTargetName = NlsUtil.toUpperCase(sTargetName);
        String sCmdString = null;
        // Source files use CPYSRCF, and other files use CPYF with MBROPT(*ADD). For example,
        // library L, file F, member M copied to T/G as member N gives CPYSRCF FROMFILE(L/F)
        // TOFILE(T/G) FROMMBR(M) TOMBR(N).
        if (isSourceFile) {
            sCmdString = "CPYSRCF FROMFILE(" + sSourceLib + "/" + sSourceFile //$NON-NLS-1$ //$NON-NLS-2$
                    + ") TOFILE(" + sTargetLib + "/" + sTargetFile + ") FROMMBR(" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + sSourceMbr + ") TOMBR(" + sTargetName + ")"; //$NON-NLS-1$ //$NON-NLS-2$

        } else {
            sCmdString = "CPYF FROMFILE(" + sSourceLib + "/" + sSourceFile //$NON-NLS-1$ //$NON-NLS-2$
                    + ") TOFILE(" + sTargetLib + "/" + sTargetFile + ") FROMMBR(" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    + sSourceMbr + ") TOMBR(" + sTargetName + ") MBROPT(*ADD)"; //$NON-NLS-1$  //$NON-NLS-2$
        }
        
        if (withPrompt) // prefix with ? so the command is prompted
        {
            sCmdString = "? " + sCmdString; //$NON-NLS-1$
        }
        
        iReturnCode = runCommand(sCmdString, processCmdLineParm);
        
        // runCommand returns the first message's severity. A severity of 10 with a first message
        // ID of CPF2889 or CPF4011 is turned into 0 below; any other ID at severity 10 stays a
        // nonzero result.
        if (iReturnCode == 10) { 
            // CPF2889 and CPF4011 are treated as successful copies
            
            if (sMsgId.equals("CPF2889")) //$NON-NLS-1$
            { 
                // cpyMbrMsgId records the second message's ID whenever there is one. The warning
                // dialog appears only when that ID is CPF2973, and moveMbr later checks the same
                // ID.
                if (msgs.length > 1)//Check if there is any other message
                {
                    ISeriesMessage cpyMbrMsg = (ISeriesMessage) msgs[1];
                    cpyMbrMsgId = cpyMbrMsg.getMessageID();
                    if (cpyMbrMsgId.equals("CPF2973")) { //$NON-NLS-1$
                        SystemMessageDialog.displayHostWarningMessage(shell, 
                        		cpyMbrMsg.getMessageText(), 
                        		cpyMbrMsg.getMessageHelp());
                    }
                }
                iReturnCode = 0;
            } else if (this.sMsgId.equals("CPF4011")) { //$NON-NLS-1$
                // For CPF4011, the first message itself is shown as a warning before the code is
                // cleared.
                ISeriesMessage cpyMbrMsg = (ISeriesMessage) msgs[0];
                SystemMessageDialog.displayHostWarningMessage(shell, 
                		cpyMbrMsg.getMessageText(), 
                		cpyMbrMsg.getMessageHelp());
                iReturnCode = 0;
            }
        }
        if (iReturnCode == 0) {
            // refresh view to show created member
            IQSYSObjectSubSystem oss = getQSYSObjectSubSystem();
            if (oss != null) {
                String absName = IBMiAbsoluteName.getAbsoluteMemberName(sTargetLib, sTargetFile, sTargetName, sTargetHost);
                String absParent = IBMiAbsoluteName.getAbsoluteObjectName(sTargetLib, sTargetFile, "*FILE", sTargetHost); //$NON-NLS-1$
                RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(1, absName, absParent, oss, null, null);
            }
        }
        return iReturnCode;
    }

    /* ---------------------------------------------------    
     *
     * Copies an object from one library to another
     */
    public int copyObj(String sSourceLib, String sSourceName, String sSourceType,
    		String sTargetLib, String sTargetName, boolean processCmdLineParm, 
    		IProgressMonitor monitor) {

        // Upper-cases the new name and duplicates the object into the target library with
        // CRTDUPOBJ. Only *FILE, matched case-insensitively, adds DATA(*YES), so that the file's
        // data is duplicated as well.
        sTargetName = NlsUtil.toUpperCase(sTargetName);
        String sCmdString = null;
        if (sSourceType.equalsIgnoreCase("*FILE")) { //$NON-NLS-1$
            sCmdString = "CRTDUPOBJ OBJ(" + sSourceName + ") FROMLIB(" + sSourceLib + ") OBJTYPE(" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                         sSourceType + ") TOLIB(" + sTargetLib + ") NEWOBJ(" + sTargetName + ") DATA(*YES)"; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$

        } else {
            sCmdString = "CRTDUPOBJ OBJ(" + sSourceName + ") FROMLIB(" + sSourceLib + ") OBJTYPE(" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                         sSourceType + ") TOLIB(" + sTargetLib + ") NEWOBJ(" + sTargetName + ")"; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        }
        iReturnCode = runCommand(sCmdString, processCmdLineParm, monitor);

        return iReturnCode;
    }

    // Utility method to support the "Create..." methods
    public int crtRemoteObject(Object parentObject, String parentObjectName,
    	ISystemTree tree,
    	String newObjectName, String sCmdString) {
        // The command runs unprompted and without parameter substitution. All the tree work after
        // it happens only on a zero return code.
        iReturnCode = runCommand(sCmdString, false);
        if (iReturnCode == 0) {
	    	// Because && binds tighter than ||, this holds when the tree flag is set, or when the
	    	// table flag is set and parentObject is not null.
	    	if (this.bUpdateTreeView || this.bUpdateTableView && parentObject != null) {
	    		ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
	            IHost host = cmdSubsystem.getHost();
	 	        // The new object is looked up by its absolute name. parentObject is resolved from
	 	        // parentObjectName only when it was passed as null and the new object was found.
	 	        // Lookup exceptions are printed and leave both values as they were.
	 	        QSYSObjectSubSystem subsystem = IBMiConnection.getConnection(host).getQSYSObjectSubSystem();
	 	        Object newRemoteObject = null;
	 	        try {
	 	          newRemoteObject = subsystem.getObjectWithAbsoluteName(newObjectName);
	 	          if ((newRemoteObject != null) && (parentObject == null)) {
			          parentObject = subsystem.getObjectWithAbsoluteName(parentObjectName);
	 	          }
	 	        } catch (Exception exc) {
	 	        	exc.printStackTrace();
	 	        }
	 	        
		        if (tree != null) {		        	
		        	// get preference for expansion on create
					IPreferenceStore store = (IPreferenceStore) QSYSSubSystemPlugin.getDefault().getPreferenceStore();
			        // The preference enables expansion on create, and noExpansion is its negation.
			        // Below, it is overridden when the parent is among the selected tree items.
			        boolean noExpansion = !store.getBoolean("com.ibm.etools.iseries.subsystems.qsys.expandoncreate"); //$NON-NLS-1$
					
					// see if parent is selected
					boolean show_parent = false;
		            // Scans every selected item; show_parent becomes true if any item's data
		            // equals the parent object.
		            TreeItem selectedItems[] = tree.getTree().getSelection();
		            for (int i=0; i<selectedItems.length; i++) {
		                Object data = selectedItems[i].getData();
		                if (data.equals(parentObject)) 
		                	show_parent = true;
		            }
		            if(show_parent)
		            	noExpansion = false;			            		

					if(!noExpansion) {
                        // When the lookup found nothing, the absolute name string itself is passed
                        // on as the new object.
                        if (newRemoteObject == null) {	          
                        	newRemoteObject = newObjectName;
                        }
                        // With the parent selected, one event tells the tree to show the new
                        // object under it. Otherwise, non-library resources get an ExpandToJob
                        // that finds a filter and expands down to them, while libraries and
                        // unresolved names get no expansion.
                        if (show_parent) {
                            sr.fireRemoteResourceChangeEvent(1, newRemoteObject, parentObject, subsystem, null, tree);
                        }
                        else if((newRemoteObject instanceof IQSYSResource) && (!(newRemoteObject instanceof IQSYSLibrary))) {
 	        				// new object created
	 	        			IQSYSResource myFile = (IQSYSResource)newRemoteObject;
	 	        			ExpandToJob job = new ExpandToJob(myFile.getName(), myFile, tree);
	 	        			job.schedule();
 	        			}
					}
		        }
	    	}
        }
        return iReturnCode;
    }

    /**
     * Utility method to call runnable code to modify the UI
     */
    public class ShowInTreeRunnable implements Runnable {
        /**
         * _parentObject is the node whose children were fetched: a filter reference on the first
         * step, and a library or file on later steps. _children holds those fetched children and
         * is null when no filter was found.
         */
        private Object      _parentObject;
        private Object[]    _children;		
        private ISystemFilterReference _filterReference;
        private IAdaptable	_myObject;
        private ISystemTree systemTree;
        
        public ShowInTreeRunnable(Object parentObject,   Object[] children, 
                                   ISystemFilterReference filterReference, IAdaptable myObject, ISystemTree tree
                                  ) {
        	_parentObject  = parentObject;
            _children      = children;          
            _filterReference = filterReference;            
            _myObject      = myObject;
            systemTree = tree;
        }
        
        // Checks path to make sure the object fits along the displayed tree path
        
        private boolean CorrectPath(IAdaptable ChildObj)
        {
        	// Decides whether a child node lies on the route from the filter to the target. For a
        	// target object, a library child must match the target's library and any other child
        	// must match its name. For a target member, library, file and member names are
        	// compared at the three levels; for example, target member MYLIB/QRPGSRC(PGM1) accepts
        	// child library MYLIB and child file QRPGSRC. A library target or any other kind of
        	// target yields false.
        	IQSYSResource TObj = (IQSYSResource)_myObject;
        	IQSYSResource CObj = (IQSYSResource)ChildObj;
        	
        	boolean truth = false;
       
          if (TObj instanceof IQSYSObject && !(TObj instanceof IQSYSLibrary))
          {
          	IQSYSObject TO = (IQSYSObject)TObj;
          	if (CObj instanceof IQSYSLibrary)
          	{
          		IQSYSLibrary CO = (IQSYSLibrary)CObj;
          		truth = TO.getLibrary().equals(CO.getName());
          	}
          	else
          	{
          		IQSYSObject CO = (IQSYSObject)CObj;
          		truth = TO.getName().equals(CO.getName());
          	}
          }

          if (TObj instanceof IQSYSMember)
          {
          	IQSYSMember TO = (IQSYSMember)TObj;
          	if (CObj instanceof IQSYSLibrary)
          	{
          		IQSYSLibrary CO = (IQSYSLibrary)CObj;
          		truth = TO.getLibrary().equals(CO.getName());
          	}
          	else if (CObj instanceof IQSYSObject)
          	{
          		IQSYSObject CO = (IQSYSObject)CObj;
          		truth = TO.getFile().equals(CO.getName());
          	}
          	else
          	{
          		IQSYSMember CO = (IQSYSMember)CObj;
          	    truth = TO.getName().equals(CO.getName());
          	}
          }      	
          return truth;	
        }
        
        /**
         * Run method to take care of refresh and path selection issues
         * asynchronously, executes on the UI thread.
         *
         */
        public void run()  {
        	// A null filter reference means ExpandToJob found no matching filter. The runnable
        	// then only expands the selected tree item, and only when exactly one item is
        	// selected.
        	if(_filterReference == null) {
                TreeItem[] TI = systemTree.getTree().getSelection();
                if(TI.length == 1){
                    TI[0].setExpanded(true);
                }
            }
        	else {
                // On the first step the parent is the filter reference itself, so the filter is
                // revealed and expanded in the tree before its children are examined.
                if (_parentObject instanceof ISystemFilterReference) {
                    systemTree.revealAndExpand(_filterReference.getSubSystem(),
                    								   _filterReference.getReferencedFilter());
                }       	
	
                // When the target is already among the children, one event asks the tree to show
                // it under the parent, and the walk ends here.
                if(isObjectInList(_children, _myObject)) {
                    ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
        	        IHost host = QSYSNfsCommandHandler.this.cmdSubsystem.getHost();
        	        QSYSObjectSubSystem subsystem = IBMiConnection.getConnection(host).getQSYSObjectSubSystem();
                    sr.fireRemoteResourceChangeEvent(1, _myObject, _parentObject, subsystem, null, systemTree);
                } else {
                	Vector matches = new Vector();
                    // Otherwise, the first tree item showing the parent receives the fetched
                    // children as items and is expanded. If the parent is not shown anywhere, the
                    // walk stops without any message.
                    systemTree.findAllRemoteItemReferences(_parentObject, _parentObject, matches);
                    if (matches.size() > 0) {
			        	TreeItem item  = (TreeItem)matches.get(0);	  		
			        	systemTree.createTreeItems(item, _children);
			        	item.setExpanded(true);
			        				        	
			        	// the child to expand next
			        	IAdaptable container = null;
			        		        	
			        	// find the child that lies on the path to the object
			        	for (int i=0; i<item.getItemCount(); i++) {
			        		// The first child whose data passes CorrectPath is taken; items whose
			        		// data is not IAdaptable are skipped.
			        		TreeItem childItem = item.getItem(i); 
			        		Object data = childItem.getData();
			        		if (data instanceof IAdaptable) {
			        			IAdaptable childObj = (IAdaptable) data;
			        			if(CorrectPath(childObj)) {
			        				container = childObj;
			        				break;
			        			}
			        		}
			        	}
			        	
			        	// only expand further if a child lies on the path
			        	if(container != null) {
							// The next level is fetched in a background job, which posts a new
							// ShowInTreeRunnable for that container. The walk therefore alternates
							// between job and UI thread one level at a time, until the target is
							// found or no child fits.
							ExpandContainerJob job = new ExpandContainerJob(container, _filterReference, _myObject, systemTree);
							job.schedule();	
			        	}
                    }
                }
            }
        }
        
        // Checks whether the object is among the given children
        
        private boolean isObjectInList(Object[] List, Object myObject) {
        	// Compares with equals and always scans the whole array. It needs a non-null array,
        	// and the null-filter branch never reaches this call.
        	boolean IsIt = false;
        	for(int i = 0; i < List.length; i++) {
        		if(List[i].equals(myObject))
        			IsIt = true;
        	}
        	return IsIt;
        }
    }
    
    
    /**
     * Background job that fetches the children of one container through its view adapter, under
     * the original filter reference, and hands them to a ShowInTreeRunnable on the UI thread.
     */
    private class ExpandContainerJob extends Job {

		private ISubSystem _subSystem;
		private IAdaptable _remoteContainer;
		private IAdaptable _targetRemoteObj;
		private ISystemFilterReference _filterRef;
		private ISystemTree systemTree;

        public ExpandContainerJob(  IAdaptable remoteContainer, 
                				ISystemFilterReference filterRef, 
                				IAdaptable targetRemoteObj, ISystemTree tree) 
        {
          // The job name contains the target's absolute name as resolved by its view adapter, so
          // the progress text names the object being located rather than the container.
          super(NLS.bind(CommonMessages.MSG_RESOLVE_PROGRESS,
		      ShowInSystemsViewDelegate.getAdapter(targetRemoteObj).getAbsoluteName(targetRemoteObj))); 

          _remoteContainer = remoteContainer;
          _subSystem       = getSubSystem(remoteContainer);
          _filterRef       = filterRef;
          _targetRemoteObj = targetRemoteObj;
          this.systemTree = tree;
        }
        
        /**
         * Requires the adaptable to supply an ISystemViewElementAdapter; the subsystem is taken
         * from that adapter.
         */
        private ISubSystem getSubSystem(IAdaptable adaptable) {
			ISystemViewElementAdapter adapter = (ISystemViewElementAdapter) adaptable.getAdapter(ISystemViewElementAdapter.class);
			return adapter.getSubSystem(adaptable);
		}
        
        public IStatus run(IProgressMonitor monitor) {
          try {
            ISystemViewElementAdapter adapter = 
              (ISystemViewElementAdapter)_remoteContainer.getAdapter(ISystemViewElementAdapter.class);
            // The ContextObject passes the filter reference to the adapter along with the
            // container and its subsystem.
            ContextObject contextObject =  new ContextObject(_remoteContainer, _subSystem, _filterRef);
            
            Object[] children = adapter.getChildren(contextObject, monitor);
            // A cancelled fetch returns CANCEL_STATUS and posts nothing, which ends the walk.
            if (monitor.isCanceled()) {
              return Status.CANCEL_STATUS;
            }
          	
            // SWT tree items may only be changed on the UI thread, hence asyncExec. The same
            // filter reference and target travel on to the next step.
            Display.getDefault().asyncExec(new ShowInTreeRunnable(_remoteContainer, children,  
                _filterRef, _targetRemoteObj, systemTree));
          } catch (Exception e) {
          }
          
          // Any exception during the fetch or the posting ends the walk without a message, and the
          // job still reports OK.
          return Status.OK_STATUS;
        }              
    }
    
    /**
     * Job that expands the tree to a newly created resource
     */
    
    public class ExpandToJob extends Job {
        /**
         * The newly created resource to reveal; expansion starts from the filter that
         * findBestFilter picks for it.
         */
        private IQSYSResource _myObject;
        private ISystemTree systemTree;
        
        public ExpandToJob(String name, IQSYSResource myObject, ISystemTree tree) {
            // The job name is the progress message bound with the resource's simple name.
            super(NLS.bind(CommonMessages.MSG_RESOLVE_PROGRESS, name)); 
            _myObject = myObject;
            this.systemTree = tree;
        }

        protected IStatus run(IProgressMonitor monitor) {
          // expandtoNew does all the work; its outcome is not reflected in the status, which is
          // always OK.
          expandtoNew(monitor);
          return Status.OK_STATUS;
        }
        
        // Finds the best filter for the object and expands it
        
        protected void expandtoNew(IProgressMonitor monitor) {
			ISystemFilterReference ref;
            // Filter references come from the object subsystem on the same host as the command
            // subsystem, so cmdSubsystem must be set.
            IHost host = QSYSNfsCommandHandler.this.cmdSubsystem.getHost();
            SubSystem fileSS = IBMiConnection.getConnection(host).getQSYSObjectSubSystem();
		    ISystemFilterPoolReferenceManager refmgr = fileSS.getFilterPoolReferenceManager(); 
		    ISystemFilterReference[] refs = refmgr.getSystemFilterReferences((ISubSystem)fileSS);
		    							    
		    ref = findBestFilter(refs,  _myObject);
			
			if(ref != null) {
				ISystemViewElementAdapter adapter = ((IAdaptable)ref).getAdapter(ISystemViewElementAdapter.class);
				
				// The resource is appended to the filter's children when missing, so the runnable
				// finds it at the first level even if the fetched results lack it.
				Object[] children = addObjectToList(_myObject, adapter.getChildren((IAdaptable) ref, new NullProgressMonitor()));
				
				Display.getDefault().asyncExec(new ShowInTreeRunnable(ref, children, 
		                ref, (IAdaptable)_myObject, systemTree));
			}
			else {
				// With no matching filter, both the parent and the filter are null, which sends
				// the runnable down its plain expand-selection branch.
				Display.getDefault().asyncExec(new ShowInTreeRunnable(ref, null, 
						ref, (IAdaptable)_myObject, systemTree));
            }
		}
		        
        /**
         * Scores each filter string by how many levels below the filter the resource would sit: 0
         * when the string names the resource itself, 1 for a member whose file it names, and
         * DepthByType for library-level matches. The reference with the smallest score wins, and
         * the first one to reach that score is kept, because only a strictly smaller value
         * replaces it.
         */
        private ISystemFilterReference findBestFilter(ISystemFilterReference[] filterRefs, IQSYSResource myObject) {
			ISystemFilterReference derp = null;   // status variable on what object to return
			int finaldepth = 3;                   // smallest depth found so far; 3 means no match
			// depth is never reset between filter strings or references. A score therefore carries
			// over, and a later reference replaces the current choice only if one of its strings
			// lowers the score further.
			int depth = 3;
			
			// Names of the default filters
			String LL = "Library list";
			String UL = "User libraries";
			
			// The first three filter references are skipped
			
	        for (int i = 3; i < filterRefs.length; i++)
	        {
	            ISystemFilterReference ref = filterRefs[i];    // Getting the filer in question
	            ISystemFilter filter = ref.getReferencedFilter();   // Getting an instance to this filter

	            String[] filterStrings = filter.getFilterStrings();   //Getting the list of filter objects to run the loop on
	            
	            for (int j = 0; j < filterStrings.length; j++)
	            {
	                String filterStr = filterStrings[j];        // In its filter string form
	                ISeriesAbstractFilterString fsObj = ISeriesAbstractFilterString.createFilterStringObject(filterStr);

	                // A *LIBL string in the filter named Library list is scored by fetching that
	                // filter's children on this job's thread and checking whether one of the
	                // libraries has the resource's library name. For example, a file in MYLIB
	                // scores 1 when MYLIB is listed.
	                if(filterStr.equals("*LIBL") && ref.getName().equals(LL)) {
	                	
	                	ISystemViewElementAdapter adapter = ((IAdaptable)ref).getAdapter(ISystemViewElementAdapter.class);
	                	Object[] children = adapter.getChildren((IAdaptable) ref, new NullProgressMonitor());
	                		                		                	
	                	for(int k = 0; k < children.length; k++) {
	                		Object child = children[k];
	                		if(child instanceof IQSYSLibrary) {
	                			IQSYSLibrary lib = (IQSYSLibrary)child;
	                			if(lib.getName().equals(myObject.getLibrary())) {
	    	                		depth = DepthByType(myObject);
	                			}
	                		}
	                	}
	                }

	                // Other library filter strings are scored by pattern-matching the resource's
	                // library against the string's toString text, so MY* accepts MYLIB. The two
	                // default filters are excluded here.
	                if (fsObj instanceof ISeriesLibraryFilterString)
	                    {
	                	
	                    if (!ref.getName().equals(LL) && !ref.getName().equals(UL)) { // Makng sure not to hit default filters
		                   	if(getPatternMatch(myObject.getLibrary(), ((ISeriesLibraryFilterString)fsObj).toString())) {
		                		depth = DepthByType(myObject);                            				       	
				            	}
		                    }
	                    }
	                	
	                // An object filter string that is not a library string scores 0 when both the
	                // object name and the library match. It scores 1 when the resource is a member
	                // whose parent file and library match.
	                if (fsObj instanceof ISeriesObjectFilterString && !(fsObj instanceof ISeriesLibraryFilterString))
	                {
	                    if (myObject instanceof IQSYSObject) {
	                    	if(getPatternMatch(myObject.getName(), ((ISeriesObjectFilterString) fsObj).getObject()) &&
	                    			getPatternMatch(myObject.getLibrary(), ((ISeriesObjectFilterString) fsObj).getLibrary())) {
	                    		depth = 0;
	                    	} 
	                    }
	                    	
	                    // getParent can throw for members. Such exceptions are printed, and that
	                    // string then leaves depth unchanged.
	                    try {
	                    	if(myObject instanceof IQSYSMember) {
			                    if(getPatternMatch((myObject.getParent()).getName(), ((ISeriesObjectFilterString) fsObj).getObject()) &&
			                    		getPatternMatch(myObject.getLibrary(), ((ISeriesObjectFilterString) fsObj).getLibrary())) {
			                	 	depth = 1;
			                   	}
	                    	}
	                   }
	                    catch (SystemMessageException e) {e.printStackTrace();}
	          		    catch (InterruptedException e) {e.printStackTrace();}
	                    }

	           		// A member filter string scores 0 only when the member, file and library
	           		// patterns all match the member.
	           		if (fsObj instanceof ISeriesMemberFilterString &&  myObject instanceof IQSYSMember)
	           		{
	           			try {
	           				if(getPatternMatch(myObject.getName(), ((ISeriesMemberFilterString) fsObj).getMember()) &&
	           						getPatternMatch((myObject.getParent()).getName(), ((ISeriesMemberFilterString)fsObj).getFile()) &&
	           						getPatternMatch(myObject.getLibrary(), ((ISeriesMemberFilterString) fsObj).getLibrary()))
	           				{
	           					depth = 0;
	           				}
	           			}
	           			catch (SystemMessageException e) {e.printStackTrace();}
	           			catch (InterruptedException e) {e.printStackTrace();}
	           		}    
		            // Checked after every filter string, so a reference is recorded as soon as any
		            // of its strings lowers the best score.
		            if(depth < finaldepth) {
		            	derp = ref;
		            	finaldepth = depth;		           
		            }
	           }                				
	        }					
			// Null when no string of any reference after the first three scored below 3.
			return derp;
	    }
		
		// figures out the future depth of an object based on the type
	
	    public int DepthByType(IQSYSResource myResource) {
		    // An IQSYSObject gives 1 and an IQSYSMember gives 2. The member check comes last, so
		    // it wins if both types apply; anything else gives 0.
		    int depth = 0;
		    if(myResource instanceof IQSYSObject)
	      	    depth = 1;              	
	        
	        if(myResource instanceof IQSYSMember)
	        		    depth = 2;
	        
	        return depth;
        }

		// Pattern matching takes place via a regex comparison
	
		public boolean getPatternMatch(String object, String filter) {
			
			// Turns a generic name into a regular expression by quoting the literal parts and
			// replacing each asterisk with ".*".
			// For example, "AB*CD" matches AB, then anything, then CD; "*AB" matches names ending
			// in AB, "AB*" names starting with AB,
			// and "*" matches anything. A filter without an asterisk must equal the name exactly,
			// and all matching is case-sensitive.
			boolean value = false; 
			
			// straight object object comparison
		 	if(object.equals(filter))
		 		value = true;
		 	else if(filter.contains("*")) {
		 		// split drops trailing empty strings, and a leading asterisk yields an empty first
		 		// item, which i = 1 skips. For example, *AB splits into an empty string and AB and
		 		// becomes .* followed by quoted AB. A lone * splits into nothing and becomes .*.*,
		 		// which matches any name.
		 		String[] items = filter.split("\\*");
		 		String NewFilter = "";		 		
		 		int i = 0;
		 		if(filter.startsWith("*")) {
		 			NewFilter += ".*";
		 			i = 1;
		 		}
		 		
		 		// Guards the lone-asterisk case, where items is empty and items[i] does not exist.
		 		if(items.length > 0)
		 				NewFilter += Pattern.quote(items[i]);
		 		
		 		for(i = i + 1; i < items.length; i++) {
		 			NewFilter += ".*" + Pattern.quote(items[i]);
		 		}
		 		
		 		// A trailing asterisk leaves no item behind, so its .* is added here; AB* becomes
		 		// quoted AB followed by .*.
		 		if(filter.endsWith("*"))
		 			NewFilter += ".*";
		 		
		 		// String.matches requires the whole name to fit the expression, so AB*CD does not
		 		// accept XABCD.
		 		if(object.matches(NewFilter))
		 			value = true;
		 		}
		 	return value;
		}
		
		// Appends the object to the end of the children if it is missing
		// and of the same kind as the children
		
		private Object[] addObjectToList(Object myObject, Object[] children) {
			Object[] Xchildren = children;
			boolean found = false;
			for(int i = 0; i < children.length; i++) {
				// Duplicates are detected by toString equality, not by equals.
				if(myObject.toString().equals(children[i].toString()))
					found = true;
			}
			
			if(!found) {
				// Appends only when the list is empty or the resource is of the same kind as the
				// first child: members among members, or non-library objects among non-library
				// objects. Otherwise the original array is returned unchanged, so a new file is
				// not added under a filter that lists libraries.
				if(children.length == 0 || (myObject instanceof IQSYSMember && children[0] instanceof IQSYSMember) || (myObject instanceof IQSYSObject && children[0] instanceof IQSYSObject && !(children[0] instanceof IQSYSLibrary))) {
					Xchildren = new Object[children.length + 1];
					for(int j = 0; j < children.length; j++) {
						Xchildren[j] = children[j];				
					}
					Xchildren[children.length] = myObject;
				}
			}
			return Xchildren;
		}
    }
    /**
     * Merges the given source member
     */
    public int mergeSource(IQSYSSourceMember mbrToMerge, boolean processCmdLineParm) {

    	// Types without a merge command return -1 after a logged warning, without contacting the
    	// host.
    	String cmdString = QSYSCommandsUtil.getMergeCommand(mbrToMerge);
    	if (cmdString == null) {
    		QSYSSubSystemPlugin.logWarning("Attempt to call mergeSource on unsupported type: " + mbrToMerge.getType()); //$NON-NLS-1$
    		return -1;
    	}
    	 
        return runCommand(cmdString, processCmdLineParm);
    }

    /**
     * Moves a member by copying it and removing the original.
     */
    public int moveMbr(String sSourceLib, String sSourceFile, String sSourceMbr,
                       String sSourceHost, String sTargetLib, String sTargetFile,
                       String sTargetName, String sTargetHost, 
                       boolean isSourceFile, boolean processCmdLineParm) {

        // The name is upper-cased here and again inside copyMbr, so the later member lookup uses
        // the same upper-case name the copy created.
        sTargetName = NlsUtil.toUpperCase(sTargetName);
        // Cleared so that a CPF2973 left by an earlier copy cannot stop this move from removing
        // the source member.
        cpyMbrMsgId = ""; //$NON-NLS-1$
        // This local iReturnCode shadows the field, so the RMVM result is what gets returned,
        // while the field keeps the value copyMbr stored. The copy runs without a prompt.
        int iReturnCode = copyMbr(sSourceLib, sSourceFile, sSourceMbr, sSourceHost, 
        						  sTargetLib, sTargetFile, sTargetName, sTargetHost, 
        						  isSourceFile, processCmdLineParm, false);

        if (iReturnCode == 0) {
            // A CPF2973 second message leaves both members in place, and the method still returns
            // 0.
            if (cpyMbrMsgId.equals("CPF2973")) { //$NON-NLS-1$
                SystemMessageDialog.displayErrorMessage(shell, 
                		"Old member not removed because new member was truncated");  //$NON-NLS-1$
            } else {
                //Make sure 'to' member is created before deleting 'from' member.
                IBMiConnection iseriesCon = IBMiConnection.getConnection(this.cmdSubsystem.getHost());
                try {
                    // Both members are resolved before any removal. The target must exist on the
                    // host before RMVM runs, so a copy that reported success but left no target
                    // never removes the source member.
                    IQSYSMember targetMember = (IQSYSMember) iseriesCon.getMember(sTargetLib, sTargetFile, 
                    														sTargetName, new NullProgressMonitor());
                    IQSYSMember sourceMember = (IQSYSMember) iseriesCon.getMember(sSourceLib, sSourceFile, 
                    														sSourceMbr, new NullProgressMonitor());
    
                    if ((targetMember != null) && (targetMember.exists())) {
                         //Target member exists, remove 'from' member.
                        String sCmdString = "RMVM FILE(" + sSourceLib + "/" + sSourceFile + ") MBR(" //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
                                           + sSourceMbr + ")"; //$NON-NLS-1$
                        iReturnCode = runCommand(sCmdString, processCmdLineParm);
                        if (iReturnCode == 0) {    
                            // fire refresh event on parent, so if user is showing members, they refresh with one member less
                            try  {
                                QSYSObjectSubSystem ss = ((IRemoteObjectContextProvider)sourceMember).getRemoteObjectContext().getObjectSubsystem();
	                            RSECorePlugin.getTheSystemRegistry().fireRemoteResourceChangeEvent(2, sourceMember, sourceMember.getParent(), ss, null, null);
                            } catch (Exception exc) {
                            	QSYSSubSystemPlugin.logError("Unexpected error. Refreshing an object after deleting a member in a move operation.  Member deleted: " +  //$NON-NLS-1$
                            			sourceMember + " Object refreshed: " + sourceMember.getParent(), exc); //$NON-NLS-1$
                            }
                        }
                    } else { //Target member not found, keep 'from' member.
                        SystemMessageDialog.displayErrorMessage(shell, 
                        		"Unexpected error. Old member not removed because new member not found"); //$NON-NLS-1$ 
                        //Log the error
                        QSYSSubSystemPlugin.logError("Unexpected error. Cannot remove old member because new member not found. Member : " +  //$NON-NLS-1$
                        		sTargetName, null);
                    }
                } catch (Exception e) {
                	QSYSSubSystemPlugin.logError("Unexpected error. Checking new member existense. Member : " +  //$NON-NLS-1$
                			sTargetName, e);
                	// A failed lookup returns -2, the same code runCommand uses for an unexpected
                	// exception.
                	iReturnCode = -2;
                }
            }
        }
        return iReturnCode;
    }
                   

    /**
     * Moves an object to another library or name.
     *
     */
    public int moveObj(String sSourceLib, String sSourceName, String sSourceType,
                       String sTargetLib, String sTargetName, boolean processCmdLineParm,
                       IProgressMonitor monitor) {

        sTargetName = NlsUtil.toUpperCase(sTargetName);
        // With an unchanged name the object is moved, and any object of that name and type already
        // in the target library is deleted first. Lookup exceptions are logged at info level and
        // leave iReturnCode at 0, so the move still runs.
        if (sSourceName.equals(sTargetName)) //same name, just change library
        {
            iReturnCode = 0;
            IBMiConnection iseriesCon = IBMiConnection.getConnection(this.cmdSubsystem.getHost());
            try{
                IQSYSObject obj = iseriesCon.getObject(sTargetLib, sTargetName, sSourceType, null);
                if ((obj != null)) 
                {
                    // The delete command follows the found object's type: DLTF for *FILE, and
                    // getStrForDeleteObject for any other type.
                    String sTargetType = obj.getType();
                    //An object with the same name exists in the target library, delete it first.
                    String sCmdString = null;
                    if (sTargetType.equals("*FILE")) { //$NON-NLS-1$
                        sCmdString = getStrForDLTF(sTargetLib, sTargetName);
                    } else 
                    { 
                        sCmdString = getStrForDeleteObject(sTargetLib, sTargetName, sTargetType);
                    }
                    iReturnCode = runCommand(sCmdString, processCmdLineParm);
                }
            } catch (SystemMessageException e) {
            	QSYSSubSystemPlugin.logInfo(e.toString());
            } catch (InterruptedException f) {
            	QSYSSubSystemPlugin.logInfo(f.toString());
            }
            // MOVOBJ runs only if the preceding delete, when there was one, returned 0.
            if (iReturnCode == 0) {
                String sCmdString = "MOVOBJ OBJ(" + sSourceLib + "/" + sSourceName + ") OBJTYPE(" + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                	sSourceType + ") TOLIB(" + sTargetLib + ")"; //$NON-NLS-1$  //$NON-NLS-2$
                iReturnCode = runCommand(sCmdString, processCmdLineParm);
            }
        } else 
        {
            // A new name means duplicate, then delete. The source is removed only after CRTDUPOBJ
            // returned 0, using DLTLIB for a library, DLTF for a file and the derived command
            // otherwise.
            iReturnCode = copyObj(sSourceLib, sSourceName, sSourceType, 
                                  sTargetLib, sTargetName, processCmdLineParm, 
                                  monitor);
            if (iReturnCode == 0) {
                //Make sure new object is created before deleting the old one
                String sCmdString = null;
                if (sSourceType.equals("*LIB")) { //$NON-NLS-1$
                    sCmdString = getStrForDLTLIB(sSourceName);
                } else if (sSourceType.equals("*FILE")) { //$NON-NLS-1$
                    sCmdString = getStrForDLTF(sSourceLib, sSourceName);
                } else 
                {
                    sCmdString = getStrForDeleteObject(sSourceLib, sSourceName, sSourceType);
                }
                iReturnCode = runCommand(sCmdString, processCmdLineParm);
            }
        }
        return iReturnCode;
    }

    private String getStrForDLTLIB(String sLibName) {
        // Uses the library name alone, for example DLTLIB LIB(OLD).
        return "DLTLIB LIB(" + sLibName + ")"; //$NON-NLS-1$ //$NON-NLS-2$
    }

    private String getStrForDLTF(String sLibName, String sFileName) {
        return "DLTF FILE(" + sLibName + "/" + sFileName + ")"; //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$
    }

    private String getStrForDeleteObject(String sLibName, String sObjName, String sObjType) {
    	// *MODULE and *MENU map to DLTMOD and DLTMNU. Any other type drops its first character,
    	// appends the rest to DLT and passes library/name positionally, so *PGM gives DLTPGM L/P.
    	if (sObjType.equals("*MODULE")) { //$NON-NLS-1$
            return "DLTMOD MODULE(" + sLibName + "/" + sObjName + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	} else if (sObjType.equals("*MENU")) { //$NON-NLS-1$
    		return "DLTMNU MENU(" + sLibName + "/" + sObjName + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	} else {
    		return "DLT" + sObjType.substring(1) + " " + sLibName + "/" + sObjName; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}
    }

    /**
     * Restores the given object.
     */
    public int restore(QSYSHostObject objectToRestore, boolean processCmdLineParm) {

    	// Unsupported types return -1 after a logged warning and run nothing.
    	String sCmdString = QSYSCommandsUtil.getRestoreCommand(objectToRestore);
    	if (sCmdString == null) {
    		QSYSSubSystemPlugin.logWarning("Attempt to call restore on unsupported type: " + objectToRestore.getType()); //$NON-NLS-1$
    		return -1;
    	}
    	 
        return runCommand(sCmdString, processCmdLineParm);
    }

    /**
     * Restores a library from the given save file.
     */
    public int restoreLib(IQSYSSaveFile libToRestore, boolean processCmdLineParm) {	
    	// The save file supplies the command through QSYSCommandsUtil. The code is returned
    	// without any cache or view update.
    	String sCmdString = QSYSCommandsUtil.getRestoreLibCommand(libToRestore);
        return runCommand(sCmdString, processCmdLineParm);
    }

    /**
     * Restores an object from the given save file.
     */
    public int restoreObj(IQSYSSaveFile objToRestore, boolean processCmdLineParm) {

    	// Like restoreLib, this only runs the command built from the save file and returns its
    	// code.
    	String sCmdString = QSYSCommandsUtil.getRestoreObjCommand(objToRestore);
        return runCommand(sCmdString, processCmdLineParm);
    }

    /**
     * Saves the given object.
     */
    public int save(QSYSHostObject objectToSave, boolean processCmdLineParm) {

    	// Types without a save command return -1 after a logged warning, and nothing runs on the
    	// host.
    	String sCmdString = QSYSCommandsUtil.getSaveCommand(objectToSave);
    	if (sCmdString == null) {
    		QSYSSubSystemPlugin.logWarning("Attempt to call save on unsupported type: " + objectToSave.getType()); //$NON-NLS-1$
    		return -1;
    	}
        return runCommand(sCmdString, processCmdLineParm);
    }

    /* ---------------------------------------------------    
     *---------------------------------------------------------
     * Miscellaneous utility functions....
     *---------------------------------------------------------
     *---------------------------------------------------*/

    // Runs the command on the command subsystem
    private int runCommand(String sCmdString, boolean processCmdLineParm) {
        // Delegates with a null monitor, which is handed to the command subsystem as is.
        return runCommand(sCmdString, processCmdLineParm, null);
    }
    
    private int runCommand(String sCmdString, boolean processCmdLineParm, IProgressMonitor monitor) {
        boolean usedAdditionalParam = false;

        // Substitution happens only when the caller asks for it and the parameter handler reports
        // pending parameters. The flag remembers this, so the parameters are cleared after a
        // success.
        if (processCmdLineParm && QSYSCommandLineParameterHandler.isRequiredToProcessParameters()) {
            // substitute the command line parameters into the command
            sCmdString = QSYSCommandLineParameterHandler.processParameters(sCmdString);
            usedAdditionalParam = true;
        }

        int iCmdReturnCode = 0;
        // Reset before every run, so the getters and the sMsgId checks never see a previous
        // command's messages, even when this run fails.
        lastHostMessage = null;
        sMsgId = ""; //$NON-NLS-1$
        msgs = null;

        if (cmdSubsystem != null) {
            try {
                msgs = cmdSubsystem.runCommand(sCmdString, shell, monitor);

                // A null result from the subsystem is taken as a cancel.
                if (msgs == null) { // Command cancelled
                    return CMD_CANCELED;
                }

                // The return code is the first message's severity, or 0 when no messages came back
                // or the first is not an ISeriesMessage. For example, a first message of severity
                // 40 returns 40 and sets sMsgId to its ID.
                if ((msgs.length > 0) && (msgs[0] instanceof ISeriesMessage)) {
                    lastHostMessage = (ISeriesMessage)msgs[0];
                    iCmdReturnCode = lastHostMessage.getMessageSeverityInt();
                    if (iCmdReturnCode > 0)
                    	sMsgId = lastHostMessage.getMessageID();
                }
            } catch (java.lang.InterruptedException e) {
                // Besides the severity, the possible codes are -1 for an interrupt, -2 for any
                // other logged exception, -3 for a missing subsystem and CMD_CANCELED for a
                // cancel.
                return -1;
            } catch (Exception e) {
            	QSYSSubSystemPlugin.logError("ISeriesNfsCommandHandler runCommand exception", e); //$NON-NLS-1$
                return -2;
            }
            
            // Parameters are cleared after a zero code, or after severity 10 with CPF2889, which
            // copyMbr also treats as success. As the operators group, the CPF2889 test applies
            // only to the severity-10 case.
            if (usedAdditionalParam && ((iCmdReturnCode == 0) || (iCmdReturnCode == 10 ) && sMsgId.equals("CPF2889"))) { //$NON-NLS-1$
                // The command didn't fail, so the used parameters can be cleared.
                QSYSCommandLineParameterHandler.clearParameterUsed();
            } 
            return iCmdReturnCode;    
        } else {
        	QSYSSubSystemPlugin.logError("CmdSubsystem is not set. CmdSubSystem is null", null); //$NON-NLS-1$
            return -3;
        }
    }

    /*-----------------------------------------------------*/
    /*
     * Refresh all library list filters... if it's referenced
     */
    private void refreshLiblFilters() {
        // Every library-list filter referenced by the object subsystem gets an event naming the
        // filter. The event's parent is the filter pool reference when pools are shown and the
        // subsystem otherwise, so it matches how the tree nests filters.
        IQSYSObjectSubSystem objectSS = getQSYSObjectSubSystem();     
        SystemFilterReference[] liblFilters = getReferencedLiblFilters(objectSS);    
        ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
        // fire change events so all views containing the filters get redrawn
        boolean showFilterPools = SystemPreferencesManager.getShowFilterPools();
        for (int idx = 0; idx < liblFilters.length; idx++) {
            SystemFilterReference currReference = liblFilters[idx];
            ISystemFilter currFilter = currReference.getReferencedFilter();
            SystemResourceChangeEvent event = new SystemResourceChangeEvent(currFilter, 25, null);
            if (showFilterPools) {
            	event.setParent(objectSS.getSystemFilterPoolReferenceManager().getReferenceToSystemFilterPool(currFilter.getParentFilterPool()));
            } else {
            	event.setParent(objectSS);
            }
            event.setGrandParent(objectSS);
            sr.fireEvent(event);
        }
    }

    /**
     * Get all referenced library list filters for the given filter pools
     */
    private SystemFilterReference[] getReferencedLiblFilters(IQSYSObjectSubSystem fileSS) {
        ISystemFilterPoolReferenceManager sfprm = fileSS.getSystemFilterPoolReferenceManager();
        ISystemFilterPoolReference[] referencedPools = sfprm.getSystemFilterPoolReferences();
        Vector v = new Vector();
        String type;
        // A null pool array gives an empty result, and filters whose type is null are skipped.
        for (int idx = 0; ((referencedPools != null) && (idx < referencedPools.length)); idx++) {
            ISystemFilterReference[] childFilters = referencedPools[idx].getSystemFilterReferences(fileSS);
            for (int jdx = 0; jdx < childFilters.length; jdx++) {
                type = childFilters[jdx].getReferencedFilter().getType();
                if ((type != null) && type.equals("LibraryList")) { //$NON-NLS-1$
                    v.addElement(childFilters[jdx]);
                } // library list
            } // any filters?
        } // all pools
        SystemFilterReference[] filters = new SystemFilterReference[v.size()];
        for (int idx = 0; idx < filters.length; idx++) {
            // The cast requires every collected reference to be a SystemFilterReference.
            filters[idx] = (SystemFilterReference)v.elementAt(idx);
        }
        return filters;
    }

    /**
     * Returns the object subsystem for the current cmd subsystem
     */
    private IQSYSObjectSubSystem getQSYSObjectSubSystem() {
    	// Returns the first object subsystem the registry lists for the command subsystem's host,
    	// or null if there is none; cmdSubsystem must be set.
    	IHost host = cmdSubsystem.getHost();
    	ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
    	ISubSystem[] sses = sr.getSubSystems(host);
		for (int i=0; i<sses.length; i++){
		    if (sses[i] instanceof IQSYSObjectSubSystem) {
		    	IQSYSObjectSubSystem subSystem = (IQSYSObjectSubSystem)sses[i];
		    	return subSystem;
		    }
		}
        return null;
    }
    

    
    public int changeMessageDescription(IQSYSMessageDescription msgd) {
        
		IQSYSPrompterFactory qsysPrompterFactory = PrompterManager.getInstance().getPrompterFactory();
		IQSYSPrompter prompter = qsysPrompterFactory.createPrompter();
        String sCmdString;
        try {
			// The leading ? makes the command prompted. The message text and help are passed
			// through the prompter's quote, giving MSGID(id) MSGF(L/F) MSG(quoted text)
			// SECLVL(quoted help) SEV(n).
			sCmdString = "? CHGMSGD MSGID(" + msgd.getID() + ")" + //$NON-NLS-1$ //$NON-NLS-2$
				" MSGF(" + msgd.getFile().getLibrary() + "/" + msgd.getFile().getName() + ")" + //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				" MSG(" + prompter.quote(3, msgd.getText()) + ")" + //$NON-NLS-1$ //$NON-NLS-2$
				" SECLVL(" + prompter.quote(3, msgd.getHelp()) + ")" + //$NON-NLS-1$ //$NON-NLS-2$
				" SEV(" + msgd.getSeverity() + ")"; //$NON-NLS-1$  //$NON-NLS-2$
		} catch (SystemMessageException e) {
			// A quoting failure is logged, and the whole command is rebuilt with the raw text and
			// help.
			QSYSSubSystemPlugin.logError("ISeriesNfsCommandHandler.changeMessageDescription", e); //$NON-NLS-1$
			// fall back to the unquoted text
	        sCmdString = "? CHGMSGD MSGID(" + msgd.getID() + ")" + //$NON-NLS-1$ //$NON-NLS-2$
			" MSGF(" + msgd.getFile().getLibrary() + "/" + msgd.getFile().getName() + ")" + //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
			" MSG(" + msgd.getText() + ")" + //$NON-NLS-1$ //$NON-NLS-2$
			" SECLVL(" + msgd.getHelp() + ")" + //$NON-NLS-1$ //$NON-NLS-2$
			" SEV(" + msgd.getSeverity() + ")"; //$NON-NLS-1$  //$NON-NLS-2$
		}
        
        this.iReturnCode = runCommand(sCmdString, false);
        
        if (this.iReturnCode == 0) {
            // Only the tree flag matters here; the event names the description and its message
            // file.
            if (bUpdateTreeView) {
	            IQSYSObjectSubSystem objectSS = getQSYSObjectSubSystem();
    	        RSECorePlugin.getDefault().getSystemRegistry().fireRemoteResourceChangeEvent(1, msgd, msgd.getFile(), objectSS, null, null);
            }
        }
        return iReturnCode;
    }
    
    public int createMessageDescription(IQSYSMessageFile parent, String library, String msgFileName) {
        // Only the message file is filled in, and the command is prompted, so the remaining
        // parameters come from the prompt. A null answer from the subsystem returns CMD_CANCELED.
        String sCmdString = "?ADDMSGD MSGF(" + library + "/" + msgFileName + ")"; //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        this.iReturnCode = runCommand(sCmdString, false);
        
        if (this.iReturnCode == 0) {
            if (bUpdateTreeView) {
	            IQSYSObjectSubSystem objectSS = getQSYSObjectSubSystem();
    	        // The event uses the message file as both source and parent, since this method
    	        // does not know the new description's ID.
    	        RSECorePlugin.getDefault().getSystemRegistry().fireRemoteResourceChangeEvent(1, parent, parent, objectSS, null, null);
            }
        }
        return iReturnCode;
    }
    
    public QSYSObjectCacheHandler getCacheHandler(QSYSObjectSubSystem subsystem){
    	// Each call asks QSYSObjectCacheHandler for the instance belonging to the given subsystem;
    	// delete and rename pass the subsystem of the resource they change.
    	return QSYSObjectCacheHandler.getInstance(subsystem);
    }
}
