/*
 * Builds the header of a multi-configuration test step: a MigLayout grid of labels and value
 * fields, with an editable endpoint combo box and a panel holding the connect and settings
 * buttons. The endpoint combo is backed by EndpointsComboBoxModelPro, which is refreshed when the
 * service listener fires on the active environment and when the project switches environments. On
 * each switch the project listener also re-checks whether the combo is enabled, moves the service
 * listener to the new active environment and updates the authorization combo. The connect button's
 * text and colours come from the connected flag and the button's enabled state, and are restyled
 * on the event thread. release() undoes the project, property-change and service-listener
 * registrations and releases the authorization panel.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.top;

import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.panels.MultiConfigurationStyle;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.components.RoundButton;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentEventSupport;
import com.eviware.soapui.model.environment.ServiceListener;
import com.eviware.soapui.model.environment.ServiceListenerAdapter;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.ready.util.RoundedCornerBorderContainer;
import com.welvitro.soapui.ui.components.Button;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

/**
 * Header panel of a test step showing protocol, endpoint, authorization profile, operation and
 * resource, with the connect and settings buttons. It follows environment switches and changes to
 * service endpoints.
 */
public class TopPanel extends JPanel implements EndpointModelProvider, TopPanelHandler, Releasable {
    /**
     * Passed to ComboBoxFactory as the name of the endpoint combo box.
     */
    private static final String ENDPOINT_COMBO_BOX_NAME = "EndPointComboBox";
    private static final String DISCONNECT_LABEL = "Disconnect";
    private static final String CONNECT_LABEL = "Connect";
    /**
     * These four texts become the header labels through createLabel and createColoredLabel.
     */
    public static final String PROTOCOL = "Protocol";
    public static final String ENDPOINT = "Endpoint";
    public static final String AUTHORIZATION_PROFILE = "Authorization Profile";
    public static final String OPERATION = "Operation";
    /**
     * Prefix for the component names given to the resource and operation value labels.
     */
    public static final String TEST_STEP_PREFIX = "api_connection_test_step_";
    private static final String CHANNEL_LABEL_NAME = TEST_STEP_PREFIX + "header_channel_label";
    private static final String OPERATION_LABEL_NAME = TEST_STEP_PREFIX + "header_operation_label";

    /**
     * Null until initEndpointListeners sets it from the test step. The constructor relies on that
     * call running first.
     */
    private WsdlProject project;
    private ProMultiConfigurationTestStep testStep;
    private JLabel protocolLabel;
    private JLabel protocolValueLabel;
    private JComponent endpointComboWrapper;
    private JLabel endpointLabel;
    private ComboBox endpointComboBox;
    private EndpointsComboBoxModelPro endpointsModel;
    /**
     * Recreated on every registerServiceEndpointListener call, and kept together with the
     * environment it was attached to.
     */
    private ServiceListener serviceListener;
    /**
     * The environment that was active at the last registration. unregisterServiceEndpointListener
     * removes the listener from this one, not from the current active environment.
     */
    private Environment environment;
    private JLabel authorizationLabel;
    private AuthorizationPanel authorizationPanel;
    private JLabel operationLabel;
    private JLabel operationValueLabel;
    private JLabel resourceLabel;
    private JLabel resourceValueLabel;
    private JPanel buttonPanel;
    private RoundButton connectButton;
    private Button settingsButton;
    private ProjectListenerAdapter projectListener;
    private PropertyChangeListener propertyChangeListener;
    private EditorType editorType;
    private AbstractAction connectAction;
    private AbstractAction disconnectAction;
    private AbstractAction settingsAction;
    /**
     * Starts false, so the first click runs connectAction. It is written only from the task queued
     * by updateConnectButtonState.
     */
    private boolean connected;

    public TopPanel(ProMultiConfigurationTestStep testStep, AbstractAction connectAction,
                    AbstractAction disconnectAction, AbstractAction settingsAction,
                    PropertyChangeListener propertyChangeListener, EditorType editorType) {

        this.testStep = testStep;
        this.connectAction = connectAction;
        this.disconnectAction = disconnectAction;
        this.settingsAction = settingsAction;
        this.propertyChangeListener = propertyChangeListener;
        this.editorType = editorType;

        // The order matters. initComponents creates the combo box and labels.
        // initEndpointListeners sets project, which updateEndpointEnabledState and
        // registerServiceEndpointListener both read.
        initComponents();
        initEndpointListeners();
        updateEndpointEnabledState(endpointComboBox, project);
        registerServiceEndpointListener();
    }

    /**
     * Components must exist before layoutComponents adds them to the grid.
     */
    private void initComponents() {
        setBackground(GlobalStyles.MultiConfigurationPanelHeader.BACKGROUND_COLOR);
        createComponents();
        layoutComponents();
    }

    private void createComponents() {
        createProtocolLabels();
        createEndpointComponents();
        createAuthorizationComponents();
        createOperationComponents();
        createResourceComponents();
        createButtons();

    }

    private void createProtocolLabels() {
        protocolLabel = createLabel(PROTOCOL);
        // The value is read once here. No method in this class updates the protocol label
        // afterwards.
        protocolValueLabel = createValueLabel(testStep.getProtocolName());
    }

    private void createEndpointComponents() {
        // The same model instance is returned by getEndpointsModel and refreshed by both
        // listeners.
        endpointsModel = new EndpointsComboBoxModelPro(testStep);

        endpointLabel = createColoredLabel(ENDPOINT, GlobalStyles.Common.ENABLED_TEXT_COLOR);
        endpointComboBox = ComboBoxFactory.createComboBox(ENDPOINT_COMBO_BOX_NAME, endpointsModel)
                .withSSize();
        endpointComboBox.getStyle().setBorderColor(GlobalStyles.MultiConfigurationPanelHeader.COMBOBOX_BORDER_COLOR);
        // Must stay editable: initEndpointListeners casts the editor component to a JTextComponent
        // and has the model follow its document.
        endpointComboBox.setEditable(true);
        endpointComboBox.setOpaque(true);
        UISupport.addTooltipListener(endpointComboBox, null);
        // The single-cell GridLayout makes the combo box fill the wrapper.
        endpointComboWrapper = new JPanel(new GridLayout());
        endpointComboWrapper.add(endpointComboBox);
    }

    protected void registerServiceEndpointListener() {
        // Detaches the listener from the previous environment first, so switching environments
        // does not leave it on the old one. It attaches only when the environment supports service
        // events.
        unregisterServiceEndpointListener();
        environment = project.getActiveEnvironment();

        // Both events only refresh the model. The combo box picks up the new entries from it.
        serviceListener = new ServiceListenerAdapter() {
            @Override
            public void serviceRemoved() {
                endpointsModel.refresh();
            }

            @Override
            public void endpointDataChanged(Endpoint endpoint) {
                endpointsModel.refresh();
            }
        };

        // For any other environment type the listener is created but never attached.
        // unregisterServiceEndpointListener repeats the same type check, so nothing is removed in
        // that case either.
        if (environment instanceof EnvironmentEventSupport) {
            ((EnvironmentEventSupport) environment).addServiceListener(serviceListener);
        }
    }

    protected void unregisterServiceEndpointListener() {
        // Removes from the environment stored at registration, so it must run before that field is
        // reassigned.
        if (serviceListener == null) {
            return;
        }
        if (environment instanceof EnvironmentEventSupport) {
            ((EnvironmentEventSupport) environment).removeServiceListener(serviceListener);
        }
    }

    private void createAuthorizationComponents() {
        authorizationLabel = createColoredLabel(AUTHORIZATION_PROFILE, GlobalStyles.Fonts.REGULAR_LABEL_COLOR);
        // Released in release() and told to update its combo box after each environment switch.
        authorizationPanel = new AuthorizationPanel(testStep);
    }

    private void createOperationComponents() {
        operationLabel = createLabel(OPERATION);
        operationValueLabel = createValueLabel(testStep.getOperationName());
        operationValueLabel.setName(OPERATION_LABEL_NAME);
    }

    private void createResourceComponents() {
        // The resource label text comes from the step's resource type rather than a constant, so
        // it can differ between step types.
        resourceLabel = createLabel(testStep.getResourceType().getLabel());
        resourceValueLabel = createValueLabel(testStep.getResourceContent());
        resourceValueLabel.setName(CHANNEL_LABEL_NAME);
    }

    private void createButtons() {
        // Two columns with a 4 px gap, no outer gaps, rows filled vertically.
        buttonPanel = new JPanel(new MigLayout("", "0[]4[]0", "0[fill]0"));

        connectButton = new RoundButton(GlobalStyles.defaultBorderArc());
        // Minimum 89 x 28 px, so the button keeps its size whether it shows Connect or Disconnect.
        connectButton.setMinimumSize(new Dimension(89, 28));
        // One button toggles between the two actions. connected is changed only inside
        // updateConnectButtonState.
        connectButton.addActionListener(event -> {
            if (!connected) {
                connectAction.actionPerformed(event);
            } else {
                disconnectAction.actionPerformed(event);
            }
        });
        buttonPanel.add(connectButton);

        // Clicking runs settingsAction directly. The button is fixed at 146 x 28 px with the gear
        // icon.
        settingsButton = ButtonFactory.createDesktopWhiteButton(settingsAction)
                .withIcon(MultiConfigurationStyle.GEAR_ICON)
                .withSize(new Dimension(146, 28))
                .withFont(FontFactory.createRegular());
        settingsButton.setBackground(GlobalStyles.Button.WHITE_BACKGROUND_COLOR);
        // Settings are disabled for REST and gRPC steps.
        if (testStep.getActiveStepType() == MultiConfigurationStepView.REST || testStep.getActiveStepType() == MultiConfigurationStepView.GRPC) {
            settingsButton.setEnabled(false);
        }
        buttonPanel.add(settingsButton);

    }

    private JLabel createLabel(String text) {
        return createColoredLabel(text, GlobalStyles.Fonts.LIGHT_COLOR);
    }

    /**
     * Every header label uses a 12 pt regular font. Only the colour differs: light for plain
     * labels, enabled-text colour for the endpoint label and the regular label colour for the
     * authorization label.
     */
    private JLabel createColoredLabel(String text, Color color) {
        JLabel label = new JLabel(text);
        label.setFont(GlobalStyles.Fonts.createRegular(12));
        label.setForeground(color);
        return label;
    }

    /**
     * Value labels are never edited by the user. layoutComponents puts them in rounded containers,
     * and they get 8 px side padding and a minimum size of 83 x 26 px.
     */
    private JLabel createValueLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(GlobalStyles.Fonts.createRegular(12));
        label.setForeground(GlobalStyles.MultiConfigurationPanelHeader.DISABLED_LABEL_FOREGROUND_COLOR);
        // Every value label starts out named "method". The operation and resource labels are
        // renamed later, and the protocol label keeps it.
        label.setName("method");
        label.setBackground(GlobalStyles.MultiConfigurationPanelHeader.DISABLED_LABEL_BACKGROUND_COLOR);
        label.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        label.setMinimumSize(new Dimension(83, 26));
        return label;
    }

    private void layoutComponents() {
        // Three columns with the middle one growing. Row 0 holds labels and row 1 values, then a
        // 12 px gap, then labels in row 2 and values in row 3. cellConstraint takes column, then
        // row. Cell 2 2 stays empty and the buttons sit in 2 3.
        setLayout(new MigLayout("", "0[fill]4[grow,fill,push]4[fill]0",
                "0[grow]4[grow]12[grow]4[grow]4"));

        if (editorType == EditorType.TestStep) {
            setBackground(GlobalStyles.MultiConfigurationPanelHeader.BACKGROUND_COLOR);
        }

        add(protocolLabel, cellConstraint(0, 0));
        add(wrapInRoundedContainer(protocolValueLabel), cellConstraint(0, 1));

        add(endpointLabel, cellConstraint(1, 0));
        add(endpointComboWrapper, cellConstraint(1, 1));

        add(authorizationLabel, cellConstraint(2, 0));
        add(authorizationPanel, cellConstraint(2, 1));

        add(operationLabel, cellConstraint(0, 2));
        add(wrapInRoundedContainer(operationValueLabel), cellConstraint(0, 3));

        add(resourceLabel, cellConstraint(1, 2));
        add(wrapInRoundedContainer(resourceValueLabel), cellConstraint(1, 3));

        add(buttonPanel, cellConstraint(2, 3));
    }

    private void initEndpointListeners() {
        Document doc = ((JTextComponent) endpointComboBox.getEditor().getEditorComponent()).getDocument();
        endpointsModel.listenToChangesIn(doc);

        // The caller supplies this listener. release() removes it again.
        endpointComboBox.addPropertyChangeListener(propertyChangeListener);

        project = testStep.getProject();
        // The switch handler first refreshes the model, then re-evaluates the enabled state for
        // the new mode. Only after that does it re-register the service listener on the new active
        // environment, which detaches it from the old one.
        projectListener = new ProjectListenerAdapter() {

            @Override
            public void environmentSwitched(Environment environment) {
                endpointsModel.refresh();
                updateEndpointEnabledState(endpointComboBox, project);
                registerServiceEndpointListener();
                if (authorizationPanel != null) {
                    authorizationPanel.updateCombobox();
                }
            }
        };
        project.addProjectListener(projectListener);
        // The border is rebuilt from the style's border colour. It is applied again after every
        // enabled-state update.
        applyComboBoxBorder();
    }

    private void applyComboBoxBorder() {
        RoundedCornerBorder comboBoxBorder = new RoundedCornerBorder(endpointComboBox.getStyle().getBorderColor(),
                GlobalStyles.defaultBorderArc());
        // A rounded outline plus 8 px of inner left padding.
        endpointComboBox.setBorder(new CompoundBorder(comboBoxBorder, BorderFactory.createEmptyBorder(0, 8, 0, 0)));
    }

    /**
     * Each value label gets the disabled-container border colour with the default corner arc.
     */
    private RoundedCornerBorderContainer wrapInRoundedContainer(JLabel valueLabel) {
        return new RoundedCornerBorderContainer(
                valueLabel,
                GlobalStyles.MultiConfigurationPanelHeader.DISABLED_CONTAINER_BORDER_COLOR,
                GlobalStyles.defaultBorderArc());
    }

    /**
     * Column comes first and row second: cellConstraint(1, 3) gives "cell 1 3", which is the
     * resource value field.
     */
    private String cellConstraint(int x, int y) {
        return String.format("cell %d %d", x, y);
    }

    @Override
    public EndpointsComboBoxModelPro getEndpointsModel() {
        return endpointsModel;
    }

    /**
     * Example: a project in environment mode gives isEnvironmentMode() true and isEnvMode false.
     * The combo is then disabled and the endpoint label turns light.
     */
    private void updateEndpointEnabledState(JComboBox<?> cb, WsdlProject project) {
        // Holds the negation of environment mode: the endpoint combo is enabled only when the
        // project is not in environment mode.
        boolean isEnvMode = !project.isEnvironmentMode();

        endpointLabel.setForeground(isEnvMode
                ? GlobalStyles.Common.ENABLED_TEXT_COLOR
                : GlobalStyles.Fonts.LIGHT_COLOR);
        cb.setEnabled(isEnvMode);
        applyComboBoxBorder();
    }

    public void updateConnectButtonState(final boolean connected) {
        // Runs later on the event thread, so connected, and isConnected(), keep their old value
        // until the queued task has run.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // The parameter shadows the field, so the outer instance is named explicitly.
                TopPanel.this.connected = connected;
                restyleConnectButton();
            }
        });
    }

    private void restyleConnectButton() {
        // A disabled button always reads "Disconnect" with the disabled background,
        // whatever connected is.
        if (!connectButton.isEnabled()) {
            connectButton.setBackground(GlobalStyles.ReadyApiStyles.Colors.DISABLED_BUTTON);
            connectButton.setHighlightBackgroundColor(null);
            connectButton.setText(DISCONNECT_LABEL);
        } else {
            // An enabled, connected button shows Disconnect in the connected colour with no hover
            // highlight. An enabled, disconnected button shows Connect in the disconnected colour
            // with the run-button highlight.
            if (connected) {
                connectButton.setForeground(Color.WHITE);
                connectButton.setBackground(MultiConfigurationStyle.CONNECTION_BUTTON_CONNECTED_BACKGROUND);
                connectButton.setHighlightBackgroundColor(null);
                connectButton.setText(DISCONNECT_LABEL);
            } else {
                connectButton.setForeground(Color.WHITE);
                connectButton.setBackground(MultiConfigurationStyle.CONNECTION_BUTTON_DISCONNECTED_BACKGROUND);
                connectButton.setHighlightBackgroundColor(GlobalStyles.ReadyApiStyles.Colors.EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR);
                connectButton.setText(CONNECT_LABEL);
            }
        }
    }

    /**
     * Can be called more than once. Only the project listener is cleared. The property-change and
     * service-listener removals run again, and Swing ignores removing a listener that is not
     * registered.
     */
    @Override
    public void release() {
        if (authorizationPanel != null) {
            authorizationPanel.release();
        }
        // Clearing the listener makes a second release skip the removal.
        if (projectListener != null) {
            // The project field was set in initEndpointListeners, so it is non-null whenever
            // projectListener is.
            project.removeProjectListener(projectListener);
            projectListener = null;
        }
        if (propertyChangeListener != null) {
            endpointComboBox.removePropertyChangeListener(propertyChangeListener);
        }
        // Uses the environment stored at the last registration, so it detaches from that
        // environment even after a switch.
        unregisterServiceEndpointListener();
    }

    @Override
    public void setOperation(String operationName) {
        // The null check only matters if this is called before createOperationComponents has run.
        if (this.operationValueLabel != null) {
            this.operationValueLabel.setText(operationName);
        }
    }

    @Override
    public void setChannel(String topicName) {
        // The channel name is written into the resource value label, the one named with the
        // channel-label suffix.
        if (this.resourceValueLabel != null) {
            this.resourceValueLabel.setText(topicName);
        }
    }

    /**
     * Gives callers direct access to the button, for example to read its state. Restyling still
     * goes through setConnectButtonEnabled or updateConnectButtonState.
     */
    public RoundButton getConnectButton() {
        return connectButton;
    }

    /**
     * Can lag behind the last updateConnectButtonState call until its queued task has run.
     */
    public boolean isConnected() {
        return connected;
    }

    public void setConnectButtonEnabled(boolean enabled) {
        // Restyles later on the event thread, using the connected value stored by then.
        connectButton.setEnabled(enabled);
        // The enabled state is set at once, so the queued restyle sees it together with whatever
        // connected holds at that time.
        SwingUtilities.invokeLater(this::restyleConnectButton);
    }
}
