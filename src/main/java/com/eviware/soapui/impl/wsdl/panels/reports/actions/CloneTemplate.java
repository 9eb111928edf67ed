package com.eviware.soapui.impl.wsdl.panels.reports.actions;

import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Subclasses implement the clone behavior; the action starts disabled
 * (similar to delete)
 */
public abstract class CloneTemplate extends AbstractAction
{
	public CloneTemplate()
	{
		putValue( AbstractAction.SMALL_ICON, UISupport.createImageIcon( "/clone_request.gif" ) );
		putValue( AbstractAction.SHORT_DESCRIPTION, "Clone Report Template" );
		setEnabled( false );
	}

	/**
	 * Redeclared abstract so every subclass must supply its own clone handling.
	 */
	public abstract void actionPerformed( ActionEvent e );

}
