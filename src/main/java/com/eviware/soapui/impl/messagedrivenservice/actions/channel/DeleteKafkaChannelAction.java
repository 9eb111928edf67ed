/*
 * Action on message-driven channels that removes a channel from its service once the user
 * confirms. perform builds the prompt from the channel's name and its owning service's name, then
 * calls deleteChannel only on a yes. The param argument is not used.
 */
package com.eviware.soapui.impl.messagedrivenservice.actions.channel;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration(targetType = MessageDrivenChannel.class)
public class DeleteKafkaChannelAction extends AbstractSoapUIAction<MessageDrivenChannel> {
    private static final String NAME = "Delete";
    private static final String DESCRIPTION = "Delete Kafka Channel";

    private static final String DELETE_PROMPT_QUESTION = "Delete the [%s] channel from [%s]?";
    private static final String DELETE_PROMPT_TITLE = "Delete Channel";

    public DeleteKafkaChannelAction() {
        super(NAME, DESCRIPTION);
    }

    @Override
    public void perform(MessageDrivenChannel messageDrivenChannel, Object param) {
        MessageDrivenService messageDrivenService = messageDrivenChannel.getInterface();
        // The owning service supplies both the name in the prompt and the deleteChannel call;
        // declining the dialog leaves the channel in place.
        if (UISupport.confirm(String.format(DELETE_PROMPT_QUESTION, messageDrivenChannel.getName(),
                messageDrivenService.getName()), DELETE_PROMPT_TITLE)) {
            messageDrivenService.deleteChannel(messageDrivenChannel);
        }
    }
}
