/*
 * Supplies the panels for a message-driven operation: a MessageDrivenOperationDesktopPanel for the
 * desktop and a properties table for the overview. hasOverviewPanel reports that an overview
 * exists, and any other panel kind keeps EmptyPanelBuilder's behavior.
 */
package com.eviware.soapui.impl.messagedriven.panels.service;

import com.eviware.soapui.impl.messagedrivenservice.panels.service.MessageDrivenOperationDesktopPanel;
import com.eviware.soapui.impl.EmptyPanelBuilder;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.components.JPropertiesTableFactory;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import java.awt.Component;

public class MessageDrivenOperationPanelBuilder extends EmptyPanelBuilder<BaseMessageDrivenOperation> {

	public DesktopPanel buildDesktopPanel(BaseMessageDrivenOperation modelItem) {
		return new MessageDrivenOperationDesktopPanel(modelItem);
	}

	public Component buildOverviewPanel(BaseMessageDrivenOperation operation) {
		// The factory builds a table titled "Operation Properties" from the operation, and the
		// next line binds the same operation as the property object, so the table shows that
		// operation's properties.
		JPropertiesTable propertiesTable = JPropertiesTableFactory.createDefaultJPropertiesTable("Operation Properties", operation);
		propertiesTable.setPropertyObject(operation);
		return propertiesTable;
	}

	public boolean hasOverviewPanel() {
		return true;
	}
}
