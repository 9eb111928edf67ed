/*
 * Delete action that starts disabled, asks for confirmation, and calls the subclass's removeReport
 * only if the user agrees.
 */
package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public abstract class DeleteReportTemplate extends AbstractAction
{
	public DeleteReportTemplate()
	{
		putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/stop_testcase.gif" ) );
		putValue( AbstractAction.SHORT_DESCRIPTION, "Delete Report or Template" );
		setEnabled( false );
	}

	public void actionPerformed( ActionEvent e )
	{
		// Declining the confirmation leaves everything unchanged.
		if( UISupport.confirm( "Delete selected report/subreport template?", "Delete jasper template" ) )
		{
			removeReport();
		}
	}

	public abstract void removeReport();

}
