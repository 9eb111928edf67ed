/*
 * Action that links an event-driven test step to an API operation. It shows a dialog built from
 * the step's project and current operation, then reads the selection once showDialog returns. Only
 * a selection that is an Operation changes the step, by storing that operation's id.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.support.AddMessageDrivenOperationDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class LinkApiAction extends AbstractAction {
	private static final String TITLE = "Link Test Step To API";
	private static final String DESCRIPTION = "Select an API to link to this test step." +
			"\nAny future changes to the API scheme will automatically update the test step.";

	private final ProMultiConfigurationTestStep step;

	public LinkApiAction( ProMultiConfigurationTestStep multiConfigurationTestStep ){
		this.step = multiConfigurationTestStep;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		AddMessageDrivenOperationDialog d = UISupport.createAddMessageDrivenOperationDialog( TITLE, DESCRIPTION,
				step.getProject(), step.getOperation());
		UISupport.showDialog( d );
		Object opened = d.getSelection();
		// A null selection leaves the step unchanged, and so does a selection of any type other
		// than Operation.
		if( opened == null ){
			return;
		}
		if( opened instanceof Operation ){
			Operation operation = (Operation)opened;
			step.setOperationId( operation.getId() );
		}
	}
}
