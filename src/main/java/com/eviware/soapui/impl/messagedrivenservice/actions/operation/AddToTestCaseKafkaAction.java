/*
 * Action that adds a message-driven operation to a test case by opening a dialog built for that
 * operation, leaving all further work to that dialog.
 */
package com.eviware.soapui.impl.messagedrivenservice.actions.operation;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenOperation;
import com.eviware.soapui.impl.wsdl.actions.support.AbstractAddToTestCaseAction;
import com.eviware.soapui.support.UISupport;
import com.welvitro.soapui.ui.dialogs.AddKafkaEventDrivenTestStepDialog;

public class AddToTestCaseKafkaAction extends AbstractAddToTestCaseAction<MessageDrivenOperation> {

	public final static String SOAPUI_ACTION_ID = "AddToTestCaseKafkaAction";
	private static final String ADD_TO_TEST_CASE_ACTION_NAME = "Add to TestCase";
	private static final String ADD_TO_TEST_CASE_ACTION_DESCRIPTION = "Adds a Kafka message to Test Case";

	public AddToTestCaseKafkaAction() {
		super( ADD_TO_TEST_CASE_ACTION_NAME, ADD_TO_TEST_CASE_ACTION_DESCRIPTION );
	}

	@Override
	public void perform(MessageDrivenOperation param, Object context) {
		// A new dialog is created on each invocation so it is bound to the operation passed in;
		// the context argument is not used.
		final AddKafkaEventDrivenTestStepDialog dialog = new AddKafkaEventDrivenTestStepDialog(param);
		UISupport.showDialog(dialog);
	}
}
