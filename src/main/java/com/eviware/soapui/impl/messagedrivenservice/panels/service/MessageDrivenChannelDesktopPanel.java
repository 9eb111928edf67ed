/*
 * Desktop panel for a channel that shows the standard model item header above an empty body, with
 * no toolbar.
 */
package com.eviware.soapui.impl.messagedrivenservice.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;

import java.awt.Component;

import javax.swing.JPanel;

public class MessageDrivenChannelDesktopPanel extends ModelItemHeaderDesktopPanel<MessageDrivenChannel> {

	public MessageDrivenChannelDesktopPanel( MessageDrivenChannel modelItem ) {
		super( modelItem );

		setBorder( createLeftMatteBorder() );
		// Runs after the border is set and after super(), so the base class lays the UI out using
		// the overrides below.
		buildDesktopPanelUI();
	}

	@Override
	protected Component buildToolbar() {
		return null;
	}

	@Override
	protected Component buildViewContainer() {
		return new JPanel();
	}
}
