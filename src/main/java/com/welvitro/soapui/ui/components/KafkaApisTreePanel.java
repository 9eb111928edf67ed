package com.welvitro.soapui.ui.components;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.model.ModelItem;

/**
 * The tree of the project's event-driven (Kafka) APIs.
 */
public class KafkaApisTreePanel extends ApisTreePanel
{
	public KafkaApisTreePanel(ModelItem modelItem)
	{
		super(modelItem, iface -> iface instanceof MessageDrivenService);
	}
}
