/*
 * Desktop panel for an operation that shows only the standard header above an empty body, with no
 * toolbar.
 */
package com.eviware.soapui.impl.messagedrivenservice.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenOperation;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;

import java.awt.Component;

import javax.swing.JPanel;

public class MessageDrivenOperationDesktopPanel extends ModelItemHeaderDesktopPanel<MessageDrivenOperation> {

	public MessageDrivenOperationDesktopPanel( MessageDrivenOperation modelItem ) {
		super( modelItem );

		setBorder( createLeftMatteBorder() );
		buildDesktopPanelUI();
	}

	@Override
	protected Component buildToolbar() {
		// Null means no toolbar is shown for operations.
		return null;
	}

	@Override
	protected Component buildViewContainer() {
		return new JPanel();
	}
}
