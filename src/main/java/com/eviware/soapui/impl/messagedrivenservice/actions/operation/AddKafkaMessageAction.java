/*
 * Context-menu action on a message-driven operation that adds a new message named "Message" to it,
 * passing its label and description to the base action.
 */
package com.eviware.soapui.impl.messagedrivenservice.actions.operation;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenOperation;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration( targetType = MessageDrivenOperation.class )
public class AddKafkaMessageAction extends AbstractSoapUIAction<MessageDrivenOperation> {

	private static final String NAME = "Add Message";
	private static final String DESCRIPTION = "Add Kafka Message";

	public AddKafkaMessageAction() {
		super( NAME, DESCRIPTION );
	}

	@Override
	public void perform(MessageDrivenOperation testStep, Object param) {
		// The first parameter is the operation the action was invoked on; the extra param is not
		// used.
		testStep.addNewMessage("Message");
	}
}
