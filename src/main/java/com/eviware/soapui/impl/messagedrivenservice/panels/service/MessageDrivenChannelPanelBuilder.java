/*
 * Tells the UI which panels a channel has: a desktop panel built fresh on each call, and an
 * overview panel showing the channel's name and description in a properties table.
 */
package com.eviware.soapui.impl.messagedrivenservice.panels.service;

import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.support.components.JPropertiesTable;

import java.awt.Component;

public class MessageDrivenChannelPanelBuilder extends EmptyPanelBuilder<MessageDrivenChannel> {

	@Override
	public MessageDrivenChannelDesktopPanel buildDesktopPanel( MessageDrivenChannel modelItem ) {
		return new MessageDrivenChannelDesktopPanel( modelItem );
	}

	@Override
	public boolean hasDesktopPanel() {
		return true;
	}

	@Override
	public Component buildOverviewPanel( MessageDrivenChannel modelItem ) {
		JPropertiesTable<MessageDrivenChannel> details = new JPropertiesTable<MessageDrivenChannel>( "Channel Properties" );
		details.addProperty( "Name", "name", true );
		details.addProperty( "Description", "description", true );
		// The channel is bound after both rows are defined, so the table reads both values from
		// it.
		details.setPropertyObject( modelItem );
		return details;
	}

	@Override
	public boolean hasOverviewPanel() {
		return true;
	}
}
