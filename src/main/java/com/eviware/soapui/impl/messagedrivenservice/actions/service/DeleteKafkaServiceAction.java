/*
 * Action on message-driven services that removes a service from its project after checks and
 * confirmation. perform refuses with an error message while dependent tests are running. Otherwise
 * it asks the user to confirm and, if dependent test steps exist, asks a second time before
 * calling the project's removeInterface. Declining either prompt ends the action with nothing
 * changed.
 */
package com.eviware.soapui.impl.messagedrivenservice.actions.service;

import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.wsdl.actions.iface.RemoveInterfaceAction;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration(targetType = MessageDrivenService.class)
public class DeleteKafkaServiceAction extends AbstractSoapUIAction<MessageDrivenService> {
    private static final String NAME = "Delete";
    private static final String DESCRIPTION = "Delete Kafka Service";

    private static final String HAS_RUNNUNG_SERVICE_TEST_ERROR = "Failed to remove this service because it has dependent tests running";
    private static final String DELETE_PROMPT_QUESTION = "Delete the [%s] service from the project?";
    private static final String DELETE_PROMPT_TITLE = "Delete Service";
    private static final String SERVICE_HAS_TEST_STEP_ERROR_DESCRIPTION = "This service has dependent test steps which will also be removed. Remove anyway?";
    private static final String SERVICE_HAS_TEST_STEP_ERROR_TITLE = "This service has dependent test steps which will also be removed. Remove anyway?";

    public DeleteKafkaServiceAction() {
        super(NAME, DESCRIPTION);
    }

    @Override
    public void perform(MessageDrivenService service, Object param) {
        // Checked before any prompt so the user is never asked to confirm a deletion that cannot
        // go ahead.
        if (RemoveInterfaceAction.hasRunningDependingTests(service)) {
            UISupport.showErrorMessage(HAS_RUNNUNG_SERVICE_TEST_ERROR);
            return;
        }
        if (UISupport.confirm(String.format(DELETE_PROMPT_QUESTION, service.getName()), DELETE_PROMPT_TITLE)) {
            // The second prompt appears only when dependent tests exist, since those test steps
            // are removed along with the service.
            if (RemoveInterfaceAction.hasDependingTests(service) && !UISupport.confirm(SERVICE_HAS_TEST_STEP_ERROR_DESCRIPTION,
                    SERVICE_HAS_TEST_STEP_ERROR_TITLE)) {
                return;
            }
            // Removal goes through the project, which holds the service as one of its interfaces.
            service.getProject().removeInterface(service);
        }
    }
}
