/*
 * Action that removes an operation from its parent channel after the user confirms. It casts the
 * operation's parent to a channel, builds the prompt from both names, and on a yes calls the
 * channel's publish or subscribe delete according to the operation's type string.
 */
package com.eviware.soapui.impl.messagedrivenservice.actions.operation;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenOperation;
import com.eviware.soapui.impl.messagedrivenservice.utils.MessageDrivenServiceUtils;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration( targetType = MessageDrivenOperation.class )
public class DeleteKafkaOperationAction extends AbstractSoapUIAction<MessageDrivenOperation> {

	private static final String NAME = "Delete";
	private static final String DESCRIPTION = "Delete Kafka Operation";

	/**
	 * The first %s is filled with the operation name and the second with the channel name, in that
	 * order.
	 */
	private static final String DELETE_PROMPT_QUESTION = "Delete the [%s] operation from [%s]?";
	private static final String DELETE_PROMPT_TITLE = "Delete Operation";

	public DeleteKafkaOperationAction() {
		super( NAME, DESCRIPTION );
	}

	@Override
	public void perform(MessageDrivenOperation messageDrivenOperation, Object param) {
		// Every operation handled here must have a channel as its parent; any other parent throws
		// ClassCastException before the prompt appears.
		MessageDrivenChannel messageDrivenChannel = (MessageDrivenChannel) messageDrivenOperation.getParent();
		if(UISupport.confirm(
				String.format(DELETE_PROMPT_QUESTION, messageDrivenOperation.getName(), messageDrivenChannel.getName()),
				DELETE_PROMPT_TITLE)) {
			// The channel delete calls take no argument, so they remove whatever operation the
			// channel holds in that role. Any type that does not match the publish value falls to
			// the subscribe delete.
			if(MessageDrivenServiceUtils.isPublishOperation(messageDrivenOperation.getType())) {
				messageDrivenChannel.deletePublishOperation();
			} else {
				messageDrivenChannel.deleteSubscribeOperation();
			}
		}
	}
}
