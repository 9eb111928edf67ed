/*
 * Builds the overview panel for a Kafka subscriber step as a properties table under the shared
 * panel title. It lists three limits of the step: maximum idle time, maximum number of received
 * messages and maximum run time. Each row takes its caption and property name from the step's
 * matching constant, so renaming a constant changes the row without edits here.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.support.components.JPropertiesTable;
import com.eviware.soapui.support.components.JPropertiesTableFactory;

import java.awt.Component;

public class KafkaSubscriberStepPanelBuilder extends MultiConfigurationTestStepPanelBuilder<KafkaSubscriberStep> {
	@Override
	public Component buildOverviewPanel( KafkaSubscriberStep multiConfigurationTestStep ) {

		JPropertiesTable table = JPropertiesTableFactory.createDefaultJPropertiesTable( PANEL_TITLE, multiConfigurationTestStep );
		table.addProperty( KafkaSubscriberStep.MAX_IDLE_TIME.getCaption(), KafkaSubscriberStep.MAX_IDLE_TIME.getName(), true );
		table.addProperty( KafkaSubscriberStep.MAX_MESSAGES_RECEIVED.getCaption(), KafkaSubscriberStep.MAX_MESSAGES_RECEIVED.getName(), true );
		table.addProperty( KafkaSubscriberStep.MAX_RUN_TIME.getCaption(), KafkaSubscriberStep.MAX_RUN_TIME.getName(), true );

		return table;
	}
}
