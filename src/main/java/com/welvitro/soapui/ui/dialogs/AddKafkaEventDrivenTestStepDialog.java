/*
 * Adapts the inherited add-request-step dialog to event-driven operations. It supplies a Kafka API
 * tree, accepts only MessageDrivenOperation items as targets, and turns each chosen operation into
 * a test step config through MultiConfigurationTestStepFactory. The remaining overrides supply
 * fixed strings and leave analytics empty.
 */
package com.welvitro.soapui.ui.dialogs;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.BaseMessageDrivenOperation;
import com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory;
import com.eviware.soapui.model.ModelItem;
import com.welvitro.analytics.api.ActionEvent;
import com.welvitro.soapui.ui.components.ApisTreePanel;
import com.welvitro.soapui.ui.components.KafkaApisTreePanel;

public class AddKafkaEventDrivenTestStepDialog extends AddRequestTestStepBaseDialog{
	
	private final static String TITLE = "Add Event-Driven Test Step";
	private final static String DEFAULT_TEST_STEP_NAME = "Event-Driven";
	private final static String NO_ITEM_SELECTED_ERROR_MESSAGE = "Select at least one operation.";
	public AddKafkaEventDrivenTestStepDialog(ModelItem modelItem) {
		super(modelItem, TITLE);
	}

	@Override
	protected ApisTreePanel buildApisTree() {
		return new KafkaApisTreePanel(calledModelItem);
	}

	@Override
	protected boolean isTargetModelItem(ModelItem modelItem) {
		return modelItem instanceof MessageDrivenOperation;
	}

	@Override
	protected TestStepConfig createTestStepConfig(ModelItem modelItem, String stepName) {
		// Items of other types yield null, so this check must agree with isTargetModelItem. The
		// cast assumes each MessageDrivenOperation here is also a BaseMessageDrivenOperation; any
		// other type throws ClassCastException.
		if(modelItem instanceof MessageDrivenOperation) {
			MessageDrivenOperation operation = (MessageDrivenOperation)modelItem;
			return MultiConfigurationTestStepFactory.createConfig((BaseMessageDrivenOperation)operation, stepName);
		}
		return null;
	}

	@Override
	protected String getNoItemSelectedErrorMessage() {
		return NO_ITEM_SELECTED_ERROR_MESSAGE;
	}

	@Override
	protected void trackCreateTestCasePopupMenuAnalytics() {
	}

	@Override
	protected String getDefaultTestStepName() {
		return DEFAULT_TEST_STEP_NAME;
	}

	@Override
	protected ActionEvent getEventOnAddTestCase() {
		// Null means no analytics event is supplied when a test case is added.
		return null;
	}

}
