package com.ibm.etools.iseries.subsystems.qsys.resources.dialogs;

import com.ibm.etools.iseries.subsystems.qsys.QSYSResources;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Shell;

/**
 * This class has been created to display a checkbox at the bottom of the message
 * so the user can suppress the message in the future.  The checkbox is hidden
 * unless we've been instructed to show it by the caller.
 */
public class QSYSSystemMessageDialog extends SystemMessageDialog implements SelectionListener {
	
	public static String copyright = "\u00a9 Copyright IBM Corp 2008."; //$NON-NLS-1$
	private boolean noShowAgainOption; 
	protected Button noShowAgainButton;
	/**
	 * Holds the checkbox state so it can still be read after the dialog closes and its widgets are
	 * disposed.
	 */
	private boolean noShowAgainSelected;

	public QSYSSystemMessageDialog(Shell parentShell, SystemMessage message, boolean noShowAgainOption) {
		super(parentShell, message);
		this.noShowAgainOption = noShowAgainOption;
		this.noShowAgainSelected = false;
	}

	/**
	 * This method has been overridden so the No Show Again checkbox can be
	 * added to the message dialog.
	 */
	protected Control createDialogArea(Composite parent) {		
		
		Control control = super.createDialogArea(parent);
		
		// The checkbox is added only when requested and the dialog area is a Composite. Otherwise
		// the plain message dialog is shown and the getter stays false.
		if (noShowAgainOption && control instanceof Composite) {
			Composite composite = (Composite) control;
			// The empty label takes a cell ahead of the checkbox to give spacing.
			new Label(composite, SWT.NONE);  //Spacing
			noShowAgainButton = new Button(composite, SWT.CHECK);
			noShowAgainButton.setText(QSYSResources.RESID_DBCS_NO_SHOW_MESSAGE_AGAIN);
			noShowAgainButton.addSelectionListener(this);
			Layout layout = composite.getLayout();
			if (layout instanceof GridLayout) {
				GridLayout gl = (GridLayout) layout;				
				gl.verticalSpacing = 10;				
			} 						
			// The new children were added after the superclass built the area, so it is re-packed
			// to size them.
			control.pack(true);	
		}
		
		return control;
	}
	
	public void widgetDefaultSelected(SelectionEvent e) {}
	
    /**
     * Called when a selection event occurs.
     * @param e Information about the SelectionEvent.
     */	
	public void widgetSelected(SelectionEvent e) {		
		if (e.widget == noShowAgainButton) {
			noShowAgainSelected = noShowAgainButton.getSelection();
		} 
	}
	
	/**
	 * Returns the value of whether the user selected to never show the message again.
	 */
	public boolean getNoShowAgainSelection() {
		return noShowAgainSelected;
	}
	
}
