/*
 * A Swing action that opens a dialog for editing the endpoint values of one environment service,
 * such as the URL, the auth profile, WSS settings and the proxy. setSelectedService has to be
 * called first, because building the dialog reads the service's type, project and endpoint config.
 * buildContent creates the fields in display order and then loadFields fills them from the
 * endpoint's EnvironmentEndpointConfig. On OK, applyChanges writes the form values back into that
 * same config object, refreshes the table and restores its selection, then notifies endpoint
 * listeners. Field values are read back through the label constants, which also serve as lookup
 * keys in the form.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.environment.UnknownServiceTypeException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;

public class EditServiceValuesAction extends AbstractAction {
    /**
     * Each label is both the caption shown and the key passed to form.getComponentValue, so
     * changing a constant changes both.
     */
    private final static String proxyPasswordLabel = "Proxy Password";
    private final static String proxyUsernameLabel = "Proxy Username";
    private final static String proxyPortLabel = "Proxy Port";
    private final static String proxyHostLabel = "Proxy Host";
    private final static String incomingWssLabel = "Incoming WSS";
    private final static String outgoingWssLabel = "Outgoing WSS";
    private final static String wssTimeToLiveLabel = "WSS-Time To Live";
    private final static String wssTypeLabel = "WSS-Type";
    private final static String authProfileLabel = "Auth Profile";
    private final static String endpointLabel = "Endpoint";
    private final static String nameLabel = "Name";

    private SimpleDialog dialog;
    private Service service;

    private SimpleForm form;
    private JTextField nameField;
    private JTextField endpointField;
    private JComboBox authProfileCombo;
    /**
     * The WSS fields are only assigned when the service is SOAP; for REST they are never created.
     */
    private JComboBox wssTypeCombo;
    private JTextField wssTimeToLiveField;
    private JComboBox outgoingWssCombo;
    private JComboBox incomingWssCombo;
    private JTextField proxyHostField;
    private JTextField proxyPortField;
    private JTextField proxyUsernameField;
    private JPasswordField proxyPasswordField;
    private JXTable table;
    /**
     * This is the table row to select again after the model is refreshed in applyChanges.
     */
    private int selectedIndex;
    private String helpUrl;

    public EditServiceValuesAction(JXTable table, String helpUrl) {
        putValue(SMALL_ICON, UISupport.createImageIcon("/edit_service_endpoint.png"));
        putValue(SHORT_DESCRIPTION, "Edit service values");
        setEnabled(false);
        this.table = table;
        this.helpUrl = helpUrl;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog is built on each invocation, so its fields reflect the service and config
        // as they are now.
        buildDialog();

        dialog.setVisible(true);
    }

    /**
     * This must run before actionPerformed, since buildDialog, loadFields and applyChanges all
     * dereference service.
     */
    public void setSelectedService(Service service, int selectedIndex) {
        this.service = service;
        this.selectedIndex = selectedIndex;
    }

    /**
     * The glue fills the free space, which pushes the help button to the right end of the toolbar.
     */
    protected Component buildHelpButton(String helpUrl) {
        JXToolBar toolBar = UISupport.createToolbar();
        toolBar.addGlue();
        toolBar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpUrl)));

        return toolBar;
    }

    public void buildDialog() {
        // OK goes to handleOk, which passes on the result of applyChanges.
        dialog = new SimpleDialog("Environment Endpoint Data", "Configure Environment Endpoint", null, true) {
            @Override
            protected Component buildContent() {
                form = new SimpleForm();

                form.addComponent((JComponent) buildHelpButton(helpUrl));
                nameField = form.appendTextField(nameLabel, nameLabel);
                // The name is shown read-only, and applyChanges never writes a name back.
                nameField.setEnabled(false);
                endpointField = form.appendTextField(endpointLabel, endpointLabel);

                // These fields are added between the endpoint and proxy fields, so the auth and
                // WSS rows appear in that place in the form.
                initServiceFields();

                proxyHostField = form.appendTextField(proxyHostLabel, proxyHostLabel);
                proxyPortField = form.appendTextField(proxyPortLabel, proxyPortLabel);
                proxyUsernameField = form.appendTextField(proxyUsernameLabel, proxyUsernameLabel);
                proxyPasswordField = form.appendPasswordField(proxyPasswordLabel, proxyPasswordLabel);

                form.addSpace(10);

                // This has to run after every field above has been created, because loadFields
                // writes into all of them.
                loadFields();

                return form.getPanel();
            }

            @Override
            protected boolean handleOk() {
                return applyChanges();
            }
        };
        dialog.setSize(new Dimension(650, 650));
    }

    private void initServiceFields() {
        // The cast assumes the environment's project is a WsdlProject, which provides both the
        // auth repository and the WSS container.
        WsdlProject project = (WsdlProject) service.getEnvironment().getProject();

        boolean isSoap = false;

        // Only SOAP and REST are accepted. Any other type throws UnknownServiceTypeException and
        // stops the dialog from being built.
        ServiceConfig.Type.Enum type = service.getType();
        if (type.equals(ServiceConfig.Type.SOAP)) {
            isSoap = true;
        } else if (!type.equals(ServiceConfig.Type.REST)) {
            throw new UnknownServiceTypeException(type);
        }

        AuthRepository authRepository = project.getAuthRepository();
        List<String> authenticationEntries = isSoap
                ? authRepository.getSoapSupportedEntryNames()
                : authRepository.getRestSupportedEntryNames();
        // Inserting the no-authorization entry at index 0 makes it the first choice in the combo,
        // ahead of the repository's entries for this service type.
        authenticationEntries.add(0, AuthEntryTypeConfig.NO_AUTHORIZATION.toString());
        authProfileCombo = form.appendComboBox(authProfileLabel, authenticationEntries.toArray(new String[0]),
                authProfileLabel);

        if (isSoap) {
            // "None" is the choice meant to stand for no WSS type when saved.
            wssTypeCombo = form.appendComboBox(wssTypeLabel, new String[]{
                            "None",
                            "PasswordText",
                            "PasswordDigest"},
                    wssTypeLabel);
            wssTimeToLiveField = form.appendTextField(wssTimeToLiveLabel, wssTimeToLiveLabel);
            DefaultWssContainer wssContainer = project.getWssContainer();
            outgoingWssCombo = form.appendComboBox(outgoingWssLabel, wssContainer.getOutgoingWssNames(), outgoingWssLabel);
            incomingWssCombo = form.appendComboBox(incomingWssLabel, wssContainer.getIncomingWssNames(), incomingWssLabel);
        }
    }

    private void loadServiceValues(EnvironmentEndpointConfig config) {
        String authProfile = config.getAuthProfile();
        // A null or empty stored profile is shown as the no-authorization entry, so the combo
        // selects an item that is actually in its list.
        if (StringUtils.isNullOrEmpty(authProfile)) {
            authProfile = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
        }

        authProfileCombo.setSelectedItem(authProfile);
        // This is the same SOAP test that decided whether the WSS fields were created, so they are
        // only touched when they exist.
        if (ServiceConfig.Type.SOAP.equals(service.getType())) {
            wssTypeCombo.setSelectedItem(config.getWssType());
            wssTimeToLiveField.setText(config.getWssTimeToLive());
            outgoingWssCombo.setSelectedItem(config.getOutgoingWss());
            incomingWssCombo.setSelectedItem(config.getIncomingWss());
        }
    }

    private void saveServiceValues(EnvironmentEndpointConfig config) {
        // The combo text is stored as it is, so choosing the no-authorization entry saves that
        // entry's name rather than an empty value.
        config.setAuthProfile(form.getComponentValue(authProfileLabel));
        if (ServiceConfig.Type.SOAP.equals(service.getType())) {
            config.setWssType(form.getComponentValue(wssTypeLabel) == "None" ? null : form.getComponentValue(wssTypeLabel));
            config.setWssTimeToLive(form.getComponentValue(wssTimeToLiveLabel));
            config.setOutgoingWss(form.getComponentValue(outgoingWssLabel));
            config.setIncomingWss(form.getComponentValue(incomingWssLabel));
        }
    }

    private void loadFields() {
        // The cast assumes the service's endpoint is an EndpointImpl; its config object is edited
        // in place.
        EnvironmentEndpointConfig config = ((EndpointImpl) service.getEndpoint()).getConfig();

        nameField.setText(service.getName());

        // The endpoint URL is held as the config's own string value, not as a named property.
        endpointField.setText(config.getStringValue());
        loadServiceValues(config);

        proxyHostField.setText(config.getProxyHost());
        proxyPortField.setText(config.getProxyPort());
        proxyUsernameField.setText(config.getProxyUsername());
        proxyPasswordField.setText(config.getProxyPassword());
    }

    /**
     * Values go straight into the live config with no validation, and the method always returns
     * true.
     */
    private boolean applyChanges() {
        EndpointImpl endpoint = (EndpointImpl) service.getEndpoint();
        EnvironmentEndpointConfig config = endpoint.getConfig();

        config.setStringValue(form.getComponentValue(endpointLabel));
        saveServiceValues(config);
        config.setProxyHost(form.getComponentValue(proxyHostLabel));
        config.setProxyPort(form.getComponentValue(proxyPortLabel));
        config.setProxyUsername(form.getComponentValue(proxyUsernameLabel));
        config.setProxyPassword(form.getComponentValue(proxyPasswordLabel));

        ((AbstractTableModel) table.getModel()).fireTableDataChanged();
        // A full data-change event makes JTable clear its selection, so the edited row is selected
        // again with the stored index.
        table.getSelectionModel().setSelectionInterval(selectedIndex, selectedIndex);

        // Listeners are notified only when the service is a ServiceImpl; for other Service types
        // the config changes without an event.
        if (service instanceof ServiceImpl) {
            ((ServiceImpl) service).fireEndpointDataChanged(endpoint);
        }

        return true;
    }
}
