/*
 * Creates a new JMS route on a JMS virt from a destination dialog built for the target's project.
 * A source JMS string chosen in the dialog takes precedence. Only when none is extracted is a
 * manual configuration assembled from the dialog's individual fields. The static helper that reads
 * those fields works with any dialog that uses the same field labels.
 */
package com.welvitro.servicev.action.jms;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.dialogs.JmsDestinationDialogUtils;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.x.form.XFormDialog;
import com.google.inject.Inject;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.model.impl.JmsMockService;

@ActionConfiguration(targetType = JmsMockService.class)
public class AddNewJmsRoute extends LicensedAbstractSoapUIAction<JmsMockService> implements
        VirtActionSoapUIAction<JmsMockService> {
    public static final String SOAPUI_ACTION_ID = "AddNewJmsRoute";
    private JmsDestinationDialogUtils jmsDestinationDialogUtils;

    /**
     * Returns true only for a JmsMockService. Any other GenericMockService, and null, gives false.
     */
    @Override
    public boolean canCreateActionFor(GenericMockService genericMockService) {
        if (genericMockService instanceof JmsMockService) {
            return true;
        } else {
            return false;
        }
    }

    @Inject
    public AddNewJmsRoute() {
        super("JMS Route", "Creates a new JMS Route for this Virt", LicensedModule.ServiceV);
        setIconPath("/jms_route_toolbar_icon.png");
        // One JmsDestinationDialogUtils instance per action both builds the dialog and reads the
        // source string back from it.
        jmsDestinationDialogUtils = new JmsDestinationDialogUtils();
    }

    public void perform(JmsMockService target, Object param) {
        XFormDialog dialog = jmsDestinationDialogUtils.createDestinationDialog(target.getProject());
        // If the dialog is cancelled, show() returns false and no operation is created.
        if (dialog.show()) {
            String sourceJmsString = jmsDestinationDialogUtils.extractSourceJmsStringFromDialog(dialog);
            if (sourceJmsString != null) {
                target.createNewMockOperation(sourceJmsString);
            } else {
                // This is the fallback when the dialog yields no source JMS string: the route is
                // then built from the separately entered connection fields.
                ManualJmsConfiguration jmsConfiguration = extractManualJmsConfigFromDialog(dialog);
                if (jmsConfiguration != null) {
                    target.createNewMockOperation(jmsConfiguration);
                }
            }
        }
    }

    /**
     * Copies eight dialog values, looked up by label, into a new ManualJmsConfiguration without
     * validating them. Each label must match a dialog field name exactly for its value to be read.
     */
    public static ManualJmsConfiguration extractManualJmsConfigFromDialog(XFormDialog dialog) {
        ManualJmsConfiguration manualSetup = new ManualJmsConfiguration();

        manualSetup.setConnectorLabel(dialog.getValue("JMS Provider"));
        manualSetup.setInitialContextFactoryClass(dialog.getValue("Initial Context Class"));
        manualSetup.setProviderUrl(dialog.getValue("Provider URL"));
        manualSetup.setUserName(dialog.getValue("User Name"));
        manualSetup.setPassword(dialog.getValue("Password"));
        manualSetup.setConnectionFactoryJndiName(dialog.getValue("Connection Factory JNDI Name"));
        manualSetup.setReceiveDestinationJndiName(dialog.getValue("Receive Destination JNDI Name"));
        manualSetup.setSendDestinationJndiName(dialog.getValue("Send Destination JNDI Name"));

        return manualSetup;
    }

}
