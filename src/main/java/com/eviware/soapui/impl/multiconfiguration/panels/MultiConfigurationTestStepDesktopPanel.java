/*
 * Builds the desktop editor for a multi-configuration test step. The editor has a header toolbar
 * showing protocol, endpoint, authorization profile, operation and channel, a connect/disconnect
 * run button, and a content view chosen by the active step type. For a Kafka subscribe step, a
 * worker thread runs the step while a refresh thread polls the step's current messages every 100
 * ms and adds one panel per new record on the Swing event thread; clicking a panel selects it, and
 * assertion results can filter the panels. For a Kafka publish step, a worker thread runs the step
 * with the message, parameters and message type taken from the editor. Listeners added while the
 * editor is built are removed again in onClose.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.StatusBarMessage;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenChannel;
import com.eviware.soapui.impl.multiconfiguration.EndpointKafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.KafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.MultipleMessagesAssertionResult;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaSubscriberStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.StepKafkaConnectionSettingsHolder;
import com.eviware.soapui.impl.multiconfiguration.panels.assertions.MultiConfigurationAssertionsPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.PublishMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.subscribe.SubscribeMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.top.TopPanel;
import com.eviware.soapui.impl.support.EndpointsComboBoxModel;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.components.RoundButton;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunContext;
import com.eviware.soapui.impl.wsdl.panels.support.MockTestRunner;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.assertions.AssertionFilterHandler;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JComponentInspector;
import com.eviware.soapui.support.components.JInspectorPanel;
import com.eviware.soapui.support.components.JInspectorPanelFactory;
import com.eviware.soapui.support.log.JLogList;
import com.eviware.soapui.support.walkthrough.WalkthroughUtils;
import com.eviware.soapui.ui.readydialog.support.EditorType;
import com.eviware.soapui.ui.readydialog.support.ReadyApiStyles;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.impl.events.multiconfig.ApiConnectionEvent;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.ready.util.RoundedCornerBorderContainer;
import com.welvitro.ready.util.ScreenHelper;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.FontFactory;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.combobox.ComboBox;
import com.welvitro.soapui.ui.components.combobox.ComboBoxFactory;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;
import com.welvitro.soapui.ui.components.emptystatepanel.advicepanel.AdvicePanelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import org.apache.kafka.clients.consumer.ConsumerRecord;

public class MultiConfigurationTestStepDesktopPanel extends ModelItemHeaderDesktopPanel<ProMultiConfigurationTestStep> {

    private static final String END_POINT_COMBO_BOX_NAME = "EndPointComboBox";
    public static final String PROTOCOL = "Protocol";
    public static final String KAFKA = "Kafka";
    public static final String ENDPOINT = "Endpoint";
    public static final String OPERATION = "Operation";
    public static final String CHANNEL = "Channel";
    public static final String AUTHORIZATION_PROFILE = "Authorization Profile";
    public static final String CONNECTION_SETTINGS = "Connection Settings";
    public static final String DISCONNECT = "Disconnect";
    public static final String CONNECT = "Connect";
    public static final String RECEIVED_DATA = "Received Data";
    public static final String SENT_DATA = "Sent Data";
    private static final String NO_RECEIVED_MESSAGES = "No received messages";
    private static final String CONNECT_HINT = "Click the \"Connect\" button to start receiving data";
    private static final String LINK_API_NAME = "Link API";
    private static final String LINK_API_DESCRIPTION = "Link to API";
    private static final String VIEW_AS_LABEL = "View as:";
    private static final String TEXT_VIEW = "Text";
    private static final String CLEAR_LABEL = "Clear";
    private static final String SHOWING_PREFIX = "Showing: ";
    private static final String LOG_LINE_FORMAT = "%s - %s";
    /**
     * Index of the item that buildEmptyCombobox selects when it is given no default object.
     */
    private static final int INITIAL_INDEX = 0;

    private ReadyApiEventBus eventBus;
    private final ProMultiConfigurationTestStep step;
    private RoundButton runButton;
    /**
     * Polling thread started by startRefreshing. It is null while nothing polls, which lets
     * startRefreshing and stopRefreshing be called repeatedly without creating a second poller.
     */
    private Thread refreshThread;
    /**
     * Worker that runs a subscribe step started from this editor. While it is non-null,
     * startSubscribe refuses to start another.
     */
    private Thread runThread;
    private JPanel messagesPanel;
    /**
     * Maps each record returned by the step's getCurrentMessages to the panel showing it, so each
     * refresh builds panels only for records it has not met yet.
     */
    private final HashMap<ConsumerRecord<Object, Object>, SubscribeMessagePanel> panelsByRecord;
    private PublishMessagePanel publishPanel;
    /**
     * Worker that runs a publish step. While it is non-null, startPublish returns without starting
     * another.
     */
    private Thread publishThread;
    private JPanel viewContainer;
    private JPanel emptyStatePanel;
    private JInspectorPanel inspectorPanel;
    private JComponentInspector<?> assertionsInspector;
    private AssertionsPanel assertionsPanel;
    private JButton linkApiButton;
    private JLabel channelLabel;
    private JLogList logList;
    protected EndpointsComboBoxModel endpointsModel;
    private AuthorizationPanel authorizationPanel;
    private EndpointChangeListener endpointChangeListener = new EndpointChangeListener();
    /**
     * Watcher for a subscription that was already executing when this editor opened; it ends the
     * refresh polling when that run finishes.
     */
    private Thread subscriptionThread;
    /**
     * The highlighted message panel. Its parent becomes null once the panels are cleared, and
     * refreshReceivedMessages treats that the same as no selection.
     */
    private SubscribeMessagePanel selectedPanel = null;
    private ComboBox<String> messageTypeBox;
    /**
     * Built in createSectionHeader and hidden until filterMessages applies an assertion filter.
     */
    private JPanel filterPanel = null;
    private JLabel filterLabel = null;
    private InternalTestStepRunListener testStepRunListener;
    private Action runAction;
    private ProjectListener projectListener;
    private TopPanel topPanel;
    private InternalTestRunListener testRunListener;

    public MultiConfigurationTestStepDesktopPanel(ProMultiConfigurationTestStep step) {
        super(step);
        this.step = step;
        panelsByRecord = new HashMap<>();
        // Steps of other protocols (gRPC, REST) have no channel.
        MessageDrivenChannel channel = this.step.getChannel();
        if (channel != null) {
            channel.addPropertyChangeListener(this);
            channel.getInterface().addPropertyChangeListener(endpointChangeListener);
        }
        // The UI must exist before initSubscribeState, because refreshing removes emptyStatePanel
        // from viewContainer and puts message panels in its place.
        buildDesktopPanelUI();
        if (step.getActiveStepType().equals(MultiConfigurationStepView.KAFKA_SUBSCRIBE)) {
            testRunListener = new InternalTestRunListener();
            step.getTestCase().addTestRunListener(testRunListener);
            initSubscribeState();
        }
        // Installed for every step type. onClose clears it from the step and releases it.
        this.testStepRunListener = new InternalTestStepRunListener(this);
        step.setTestStepRunListener(testStepRunListener);

        eventBus = EventBus.getEventBus();
        // Registration lasts until onClose unregisters this panel.
        eventBus.register(this);
    }

    @Override
    protected Border createLeftMatteBorder() {
        // The editor gets no left border here; createHeaderPanelBorder draws the left line for the
        // header instead.
        return BorderFactory.createEmptyBorder();
    }

    protected Border createHeaderPanelBorder() {

        // A one-pixel left line in the default border colour, plus BASE padding above and below
        // and no padding on the sides.
        CompoundBorder border = BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 1, 0, 0, GlobalStyles.Borders.DEFAULT_COLOR),
                BorderFactory.createEmptyBorder(GlobalStyles.Gap.BASE, GlobalStyles.Gap.NONE, GlobalStyles.Gap.BASE,
                        GlobalStyles.Gap.NONE));
        return border;
    }

    protected JPanel buildSecondHeaderPanel() {
        return null;
    }

    @Override
    protected MigLayout desktopPanelLayout() {
        MigLayout migLayout = super.desktopPanelLayout();
        // Three rows with no gaps between them. Only the third row grows and fills, so the content
        // view takes all the remaining height.
        migLayout.setRowConstraints("0[]0[]0[grow, fill]0");
        return migLayout;
    }

    private void initSubscribeState() {
        // The cast relies on the caller having checked that the step type is KAFKA_SUBSCRIBE, as
        // the constructor does.
        KafkaSubscriberStep subscribeStep = (KafkaSubscriberStep) step;
        // Runs on the event thread after the constructor has returned, so the view built by
        // buildDesktopPanelUI is already in place.
        SwingUtilities.invokeLater(() -> {
            // If the step was already executing, polling starts at once and a watcher checks every
            // 200 ms until execution ends, then stops polling. Otherwise, any messages kept from
            // an earlier run are shown once.
            if (subscribeStep.isTestStepExecuting()) {
                startRefreshing();
                // keeps the message list refreshing until the running subscription finishes
                subscriptionThread = new Thread(() -> {
                    while (subscribeStep.isTestStepExecuting()) {
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException ignore) {
                            // An interrupt ends the wait early; stopRefreshing still runs after
                            // the loop, so a final refresh happens either way.
                            break;
                        }
                    }
                    stopRefreshing();
                    subscriptionThread = null;
                });
                subscriptionThread.start();
            } else {
                if (subscribeStep.getCurrentMessages().size() > 0) {
                    refreshReceivedMessages();
                }
            }
        });
    }

    protected EditorType getEditorType() {
        return EditorType.TestStep;
    }

    protected Component buildToolbar() {
        // A step without a channel gets the top panel that shows any protocol; the step tells it of
        // operation changes.
        if (step.getChannel() == null) {
            // The same lazily created run action is passed for both action parameters of TopPanel.
            AbstractAction runAction = (AbstractAction) getRunAction();
            topPanel = new TopPanel(step, runAction, runAction, new EditConnectionSettingsAction(), this, getEditorType());
            step.setTestStepTopPanelHandler(topPanel);
            return topPanel;
        }
        // A grid of three columns, the middle one growing, and four rows with a 12-pixel gap after
        // the second. Labels go in rows 0 and 2 and their values in rows 1 and 3. Protocol,
        // endpoint and authorization fill columns 0 to 2 of the top pair of rows; operation and
        // channel fill columns 0 and 1 of the lower pair; the buttons sit in column 2 of row 3.
        JPanel toolbar = new JPanel(new MigLayout("", "0[fill]4[grow,fill,push]4[fill]0",
                "0[grow]4[grow]12[grow]4[grow]4"));
        if (getEditorType() == EditorType.TestStep) {
            toolbar.setBackground(TEST_STEP_TOOLBAR_BACKGROUND_COLOR);
        }
        addLabeledCell(toolbar, PROTOCOL, KAFKA, 0, 0);
        addColoredCell(toolbar, ENDPOINT, GlobalStyles.Common.ENABLED_TEXT_COLOR, 1, 0);
        toolbar.add(buildEndpointComponent(), "cell 1 1");
        addColoredCell(toolbar, AUTHORIZATION_PROFILE, GlobalStyles.Common.ENABLED_TEXT_COLOR, 2, 0);
        toolbar.add(buildAuthorizationComponent(), "cell 2 1");
        addLabeledCell(toolbar, OPERATION, step.getOperationName(), 0, 2);
        addChannelCell(toolbar, CHANNEL, step.getChannelName(), 1, 2);
        addRunAndSettingsButtons(toolbar, 2, 3);
        return toolbar;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        super.propertyChange(evt);
        // A rename event with a null new value is ignored. An operation change rereads the channel
        // name; a step without a channel has its top panel told by the step.
        if (evt.getPropertyName().equals("renameChannel")) {
            if (evt.getNewValue() != null) {
                setChannelLabel((String) evt.getNewValue());
            }
        } else if (evt.getPropertyName().equals(OPERATION) && step.getChannel() != null) {
            setChannelLabel(step.getChannel().getName());
        }
    }

    private void setChannelLabel(String text) {
        if (channelLabel != null) {
            channelLabel.setText(text);
        }
    }

    private void addRunAndSettingsButtons(JPanel toolbar, int column, int row) {
        RoundButton runButton;
        JPanel buttons = new JPanel(new net.miginfocom.swing.MigLayout("", "0[]4[]0", "0[fill]0"));
        runButton = new RoundButton(GlobalStyles.defaultBorderArc());
        runButton.setMinimumSize(new java.awt.Dimension(89, 28));
        // RunAction toggles between starting and stopping, unlike getRunAction, which only starts.
        runButton.setAction(new RunAction());
        buttons.add(runButton);
        // The field must be assigned before updateRunButton, because the queued update reads the
        // field when it runs on the event thread.
        this.runButton = runButton;
        updateRunButton(false);

        buttons.add(ButtonFactory.createDesktopWhiteButton(new EditConnectionSettingsAction())
                .withIcon(MultiConfigurationStyle.GEAR_ICON)
                .withSize(new Dimension(146, 28))
                .withFont(FontFactory.createRegular()));
        toolbar.add(buttons, String.format("cell %d %d", column, row));
    }

    /**
     * The change is queued with SwingUtilities.invokeLater, so it is applied after this call returns,
     * possibly from a worker thread.
     */
    private void updateRunButton(boolean isRunning) {
        SwingUtilities.invokeLater(() -> {
            // Both states use white text. Running shows Disconnect on the connected background
            // with no rollover highlight; idle shows Connect on the disconnected background with
            // the editor's run-highlight colour.
            if(isRunning){
                runButton.setForeground(Color.WHITE);
                runButton.setBackground(MultiConfigurationStyle.CONNECTION_BUTTON_CONNECTED_BACKGROUND);
                runButton.setHighlightBackgroundColor(null);
                runButton.setText(DISCONNECT);
            }else{
                runButton.setForeground(Color.WHITE);
                runButton.setBackground(MultiConfigurationStyle.CONNECTION_BUTTON_DISCONNECTED_BACKGROUND);
                runButton.setHighlightBackgroundColor(ReadyApiStyles.Colors.EDITOR_RUN_BUTTON_HIGHLIGHTED_COLOR);
                runButton.setText(CONNECT);
            }
        });
    }

    @Override
    protected JPanel buildHeaderToolbar() {
        JPanel panel = super.buildHeaderToolbar();

        Action action = new LinkApiAction(step);
        action.putValue(Action.SMALL_ICON, MultiConfigurationStyle.LINK_API_ICON);
        action.putValue(Action.NAME, LINK_API_NAME);
        action.putValue(Action.SHORT_DESCRIPTION, LINK_API_DESCRIPTION);
        linkApiButton = ButtonFactory.createDesktopWhiteButton(action);
        linkApiButton.setRolloverIcon(MultiConfigurationStyle.LINK_API_HIGHLIGHTED_ICON);
        linkApiButton.setName("linkKafkaRequest");
        // The button goes in cell 3 0 of the toolbar built by the superclass; on macOS its height
        // is fixed at 25 pixels.
        panel.add(linkApiButton, new StringBuilder("cell 3 0").append(UISupport.isMac() ? ", h 25!" : "").toString());
        return panel;
    }

    @Nullable
    public Action getRunAction() {
        // Created on the first call and then reused, so every caller, including TopPanel, shares
        // one instance. It always starts the step and never stops it.
        if (runAction == null) {
            runAction = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent actionEvent) {
                    startTestStep();
                }
            };
        }
        return runAction;
    }

    private void addLabeledCell(JPanel toolbar, String text, String label, int column, int row) {
        // The header text goes in the given row and its value one row below.
        addHeaderCell(toolbar, text, column, row);
        JLabel labelComponent = new JLabel(label);
        addStyledCell(toolbar, labelComponent, column, row + 1);
    }

    private void addChannelCell(JPanel toolbar, String text, String label, int column, int row) {
        addHeaderCell(toolbar, text, column, row);
        // Kept in a field so setChannelLabel can update it when the channel is renamed or the
        // operation changes.
        channelLabel = new JLabel(label);
        addStyledCell(toolbar, channelLabel, column, row + 1);
    }

    private void addHeaderCell(JPanel toolbar, String text, int column, int row) {
        addColoredCell(toolbar, text, GlobalStyles.Fonts.LIGHT_COLOR, column, row);
    }

    private void addColoredCell(JPanel toolbar, String text, Color foregroundColor, int column, int row) {
        JLabel labelComponent = new JLabel(text);
        labelComponent.setFont(GlobalStyles.Fonts.createRegular(12));
        labelComponent.setForeground(foregroundColor);
        toolbar.add(labelComponent, String.format("cell %d %d", column, row));
    }

    private void addStyledCell(JPanel toolbar, JLabel labelComponent, int column, int row) {
        labelComponent.setFont(GlobalStyles.Fonts.createRegular(12));
        labelComponent.setForeground(GlobalStyles.Common.ENABLED_TEXT_COLOR);
        labelComponent.setName("method");
        labelComponent.setBackground(GlobalStyles.Common.BACKGROUND_DISABLED_COLOR);
        labelComponent.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 8));
        labelComponent.setMinimumSize(new Dimension(83, 26));
        // The label is wrapped in a rounded container with the same disabled background colour, so
        // the value reads as a read-only box.
        RoundedCornerBorderContainer methodContainerPanel = new RoundedCornerBorderContainer(labelComponent, GlobalStyles.Common.BACKGROUND_DISABLED_COLOR, GlobalStyles.defaultBorderArc());
        toolbar.add(methodContainerPanel, String.format("cell %d %d", column, row));
    }

    protected JPanel buildComboboxPanel(ComboBox comboBox) {
        JPanel panel = new JPanel(new GridLayout());
        panel.add(comboBox);
        return panel;
    }

    protected ComboBox buildEmptyCombobox(String name, DefaultComboBoxModel model, int width, Object defaultModelObject) {
        ComboBox box = ComboBoxFactory.createComboBox(name, model);
        // Despite its name, selectedIndex holds the item count. A default is selected only when
        // the model has items, and the box is enabled only with two or more. For example, the
        // "message view" model holds only Text, so its count is 1 and the box is disabled.
        int selectedIndex = model.getSize();
        if (selectedIndex > 0) {
            if (defaultModelObject != null) {
                model.setSelectedItem(defaultModelObject);
            } else {
                model.setSelectedItem(model.getElementAt(INITIAL_INDEX));
            }
        }
        box.setPreferredSize(new Dimension(width, box.getPreferredSize().height));
        box.withXSSize();
        box.setEditable(false);
        box.addPropertyChangeListener(this);
        box.setFont(FontFactory.createBold());
        // With a single choice there is nothing to pick, so the box stays disabled.
        box.setEnabled(selectedIndex > 1);
        UISupport.addTooltipListener(box, null);
        return box;
    }

    protected JComponent buildEndpointComponent() {
        endpointsModel = new EndpointsComboBoxModelPro(step);
        JComboBox comboBox = ComboBoxFactory.createComboBox(END_POINT_COMBO_BOX_NAME, endpointsModel);
        // The combo box is editable so an endpoint can be typed in; the model listens to the
        // editor's document so typed text reaches the model.
        comboBox.setEditable(true);
        Document doc = ((JTextComponent) comboBox.getEditor().getEditorComponent()).getDocument();
        endpointsModel.listenToChangesIn(doc);
        comboBox.addPropertyChangeListener(this);
        comboBox.setOpaque(true);

        RoundedCornerBorder roundedCornerBorder = new RoundedCornerBorder(GlobalStyles.Borders.ENABLED_COLOR, GlobalStyles.defaultBorderArc());
        Border emptyBorder = BorderFactory.createEmptyBorder(0, 8, 0, 0);
        CompoundBorder compoundBorder = new CompoundBorder(roundedCornerBorder, emptyBorder);
        comboBox.setBorder(compoundBorder);

        UISupport.addTooltipListener(comboBox, null);
        WsdlProject project = step.getProject();
        enableEndpointCombo(comboBox, project);

        // On an environment switch, the endpoint list is reloaded and the combo box is re-enabled
        // or disabled for the new mode. onClose removes this listener from the project.
        projectListener = new ProjectListenerAdapter() {
            public void environmentSwitched(Environment environment) {
                endpointsModel.refresh();
                enableEndpointCombo(comboBox, project);
            }
        };
        project.addProjectListener(projectListener);
        JPanel container = new JPanel(new GridLayout());
        container.add(comboBox);
        return container;
    }

    protected ComboBoxModel getEndpointsModel() {
        return endpointsModel;
    }

    /**
     * The endpoint can be chosen here only when the project is not in environment mode.
     */
    protected void enableEndpointCombo(JComboBox<?> combo, WsdlProject project) {
        combo.setEnabled(!project.isEnvironmentMode());
    }

    protected JComponent buildAuthorizationComponent() {
        authorizationPanel = new AuthorizationPanel();
        return authorizationPanel;
    }

    protected Component buildViewContainer() {
        // One column; row 0 holds the section header and row 1 grows to hold the empty state, the
        // message list or the publish panel.
        viewContainer = new JPanel(new MigLayout("wrap", "0[grow,fill]0", "0[]8[grow,fill]0"));
        MatteBorder borderMargin = BorderFactory.createMatteBorder(0, 1, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR);
        Border paddingMargin = BorderFactory.createEmptyBorder(GlobalStyles.Gap.BASE + 5, 10, 5, 10);
        viewContainer.setBorder(BorderFactory.createCompoundBorder(borderMargin, paddingMargin));

        createLogList();
        JComponentInspector logInspector = new JComponentInspector(logList, "Log", "Log of requests", true);

        inspectorPanel = JInspectorPanelFactory.buildRequestInspectorPanel(
                viewContainer, getModelItemSimpleName());
        // Subscribe gets an empty-state placeholder, which refreshReceivedMessages later replaces,
        // plus assertion and log inspectors. Publish puts its panel at the north of a border
        // layout inside a scroll pane, so the panel keeps its preferred height, and adds only the
        // log inspector. Any other type returns the bare container without the inspector panel.
        switch (step.getActiveStepType()) {
            case KAFKA_SUBSCRIBE:
                viewContainer.add(createSectionHeader(RECEIVED_DATA));
                emptyStatePanel = new EmptyStatePanelBuilder()
                        .withDescription(NO_RECEIVED_MESSAGES)
                        .withAdvicePanel(new AdvicePanelBuilder()
                                .withLabel(CONNECT_HINT)
                                .build())
                        .build();
                emptyStatePanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR));
                viewContainer.add(emptyStatePanel);
                this.assertionsPanel = new MultiConfigurationAssertionsPanel(step, true,
                        ReadyApiActions.APPLY_ASSERTION, ReadyApiActions.CONFIGURE_ASSERTION,
                        ReadyApiActions.REMOVE_ASSERTION, ReadyApiActions.REMOVE_ASSERTIONS, false, true,
                        new TestStepAssertionFilterHandler());
                assertionsInspector = createdAssertionsInspector(assertionsPanel);
                inspectorPanel.addInspector(assertionsInspector);
                inspectorPanel.addInspector(logInspector);
                return inspectorPanel.getComponent();
            case KAFKA_PUBLISH:
                viewContainer.add(createSectionHeader(SENT_DATA));
                publishPanel = new PublishMessagePanel((KafkaPublisherStep) step);
                JPanel contentPanel = new JPanel(new BorderLayout());
                contentPanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR));
                contentPanel.add(publishPanel, BorderLayout.NORTH);
                JScrollPane scrollPane = new CommonJScrollPane(contentPanel);
                scrollPane.setBorder(BorderFactory.createEmptyBorder());
                viewContainer.add(scrollPane);
                inspectorPanel.addInspector(logInspector);
                return inspectorPanel.getComponent();
            default:
                break;
        }
        return viewContainer;
    }

    private void createLogList() {
        logList = new JLogList("Log");
    }

    /**
     * Each message is logged with a timestamp, for example "<time> - Connected". Only the first
     * message goes to the status bar, and an empty array logs nothing and posts nothing.
     */
    protected void logMessagesFromResult(TestStepResult result) {
        String[] messages = result.getMessages();
        for (String resultMessage : messages) {
            String message = String.format(LOG_LINE_FORMAT, DateUtil.formatExtraFull(new Date()), resultMessage);
            logList.addLine(message);
        }
        if (messages.length > 0) {
            postStatusMessage(messages[0]);
        }
    }

    private void postStatusMessage(String description) {
        // Status messages are dropped while the editor is not visible.
        if (isDesktopPanelVisible()) {
            eventBus.post(new StatusBarMessage(null, description));
        }
    }

    private JPanel createSectionHeader(String label) {
        JPanel sectionHeader = new JPanel(new MigLayout("hidemode 2", "0[]20[grow, fill]push[]0", "0[]0"));
        JLabel title = LabelFactory.createTitle(label);
        title.setForeground(GlobalStyles.Fonts.LIGHT_COLOR);
        sectionHeader.add(title);

        // Holds the "Showing: <assertion>" label and a Clear link; it stays hidden until
        // filterMessages shows it.
        filterPanel = new JPanel(new MigLayout("", "0[]12[]0", "0[]0"));
        filterPanel.setVisible(false);
        filterLabel = LabelFactory.createDefaultLabel("");
        JButton clearFilter = ButtonFactory.createLinkButton(new ClearAssertionFilterAction());
        filterPanel.add(filterLabel);
        filterPanel.add(clearFilter);
        sectionHeader.add(filterPanel);

        JPanel viewAsPanel = new JPanel();
        viewAsPanel.setLayout(new BoxLayout(viewAsPanel, BoxLayout.LINE_AXIS));
        JLabel viewAsLabel = LabelFactory.createSubTitle(VIEW_AS_LABEL);
        viewAsLabel.setOpaque(true);
        viewAsLabel.setForeground(GlobalStyles.Fonts.DISABLE_TEXT_COLOR);
        viewAsLabel.setVerticalAlignment(SwingConstants.CENTER);
        List<String> values = new Vector<>(step.getPossibleMessageTypes());
        // Every selection, including the initial one made in buildEmptyCombobox, writes the
        // matching config type back to the step, so the chosen type persists without any other
        // save.
        DefaultComboBoxModel<String> messageTypeModel = new DefaultComboBoxModel<String>((Vector<String>) values) {
            @Override
            public void setSelectedItem(Object o) {
                super.setSelectedItem(o);
                if (o instanceof String) {
                    KafkaMessageType type = KafkaMessageType.getByDisplayValue((String) o);
                    step.setMessageType(type.getConfigType());
                }
            }
        };
        // Uses the step's stored type, with JSON given as the default.
        KafkaMessageType messageType = KafkaMessageType.get(step.getMessageType(), KafkaMessageType.JSON);
        messageTypeBox = buildEmptyCombobox("message type", messageTypeModel, ScreenHelper.getScaledValue(178), messageType.getDisplayValue());
        viewAsPanel.add(buildComboboxPanel(messageTypeBox));
        viewAsPanel.add(Box.createHorizontalStrut(GlobalStyles.Gap.BASE_AND_HALF));
        viewAsPanel.add(viewAsLabel);
        viewAsPanel.add(Box.createHorizontalStrut(GlobalStyles.Gap.BASE));
        Vector<String> viewTypes = new Vector<>();
        viewTypes.add(TEXT_VIEW);
        DefaultComboBoxModel<String> viewTypeModel = new DefaultComboBoxModel<>(viewTypes);
        // Text is the only view, so this box has one item and is disabled.
        ComboBox messageViewBox = buildEmptyCombobox("message view", viewTypeModel, ScreenHelper.getScaledValue(97), TEXT_VIEW);
        viewAsPanel.add(buildComboboxPanel(messageViewBox));
        sectionHeader.add(viewAsPanel);
        return sectionHeader;
    }

    protected JComponentInspector<JComponent> createdAssertionsInspector(AssertionsPanel assertionsPanel) {
        // Adds a help link and the walkthrough call-out for the assertions tab.
        return new JComponentInspector<JComponent>(assertionsPanel, "Assertions", "Assertions for this Request", true) {
            public String getHelpLink() {
                return "/testing/assertions/index.html";
            }

            @Override
            public void showInspectorCallOut(JComponent component) {
                WalkthroughUtils.showAssertionsCallOut(component);
            }

            @Override
            public boolean shouldShowInspectorCallOut() {
                return WalkthroughUtils.shouldShowAssertionsCallOut();
            }
        };
    }

    /**
     * Synchronized because it is called from the refresh thread, from stopRefreshing on worker
     * threads and from the event thread. Component changes are queued with invokeLater, while the
     * map and selection are updated under the lock.
     */
    private synchronized void refreshReceivedMessages() {
        if (!step.getActiveStepType().equals(MultiConfigurationStepView.KAFKA_SUBSCRIBE)) {
            return;
        }
        KafkaSubscriberStep subscribeStep = (KafkaSubscriberStep) step;
        // messagesPanel is assigned only inside the queued task, so it stays null until that task
        // runs. The event queue runs tasks in order, so this task comes before the add tasks
        // queued later in the same call.
        if (messagesPanel == null) {
            SwingUtilities.invokeLater(() -> {
                viewContainer.remove(emptyStatePanel);
                messagesPanel = new JPanel(new MigLayout("wrap, hidemode 3", "8[grow,fill]8", "8[]0"));
                CommonJScrollPane scrollPane = new CommonJScrollPane(messagesPanel);
                scrollPane.setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.SPLIT_PANE_BORDER_COLOR));
                viewContainer.add(scrollPane);
                viewContainer.revalidate();
            });
        }
        // When the step holds no messages but panels are shown, all panels are removed from the
        // list and nothing else happens this round.
        if (messagesPanel != null && messagesPanel.getComponentCount() > 0 && subscribeStep.getCurrentMessages().isEmpty()) {
            SwingUtilities.invokeLater(() -> {
                messagesPanel.removeAll();
                messagesPanel.revalidate();
                messagesPanel.getParent().repaint();
            });
            return;
        }
        boolean updated = false;
        SubscribeMessagePanel firstPanel = null;
        // A record already in the map reuses its panel. A new record is rendered with the step's
        // current message type, added to the list on the event thread, and stored in the map at
        // once so the next poll does not build it again.
        for (ConsumerRecord record : subscribeStep.getCurrentMessages()) {
            SubscribeMessagePanel panel = panelsByRecord.get(record);
            if (panel == null) {
                KafkaMessageType messageType = KafkaMessageType.get(subscribeStep.getMessageType(), KafkaMessageType.JSON);
                panel = new SubscribeMessagePanel(record, messageType);
                panel.addSelectionListener(new MessageSelectionListener());
                final SubscribeMessagePanel finalPanel = panel;
                SwingUtilities.invokeLater(() -> {
                    finalPanel.doLayout();
                    messagesPanel.add(finalPanel);
                    messagesPanel.doLayout();
                });
                panelsByRecord.put(record, panel);
                updated = true;
            }
            // firstPanel is the panel for the first record in the step's list, whether that panel
            // is new or reused.
            if (firstPanel == null) {
                firstPanel = panel;
            }
        }
        // A panel is auto-selected only after the step has stopped, and only when nothing is
        // selected or the selected panel was removed from the list.
        if (!step.isTestStepExecuting() && firstPanel != null
                && (selectedPanel == null || selectedPanel.getParent() == null)) {
            selectMessagePanel(firstPanel);
            updated = true;
        }
        if (updated) {
            SwingUtilities.invokeLater(() -> {
                messagesPanel.revalidate();
                messagesPanel.getParent().repaint();
            });
        }
    }

    /**
     * A second start while publishing returns at once. The finally block clears the field and
     * resets the button even if the run throws.
     */
    private synchronized void startPublish() {
        if (publishThread != null) {
            return;
        }
        publishThread = new Thread(() -> {
            updateRunButton(true);
            try {
                MockTestRunner runner = new MockTestRunner(step.getTestCase());
                MockTestRunContext runContext = new MockTestRunContext(runner, step);
                // Values read from the editor on this worker thread are passed to the step as the
                // run-context properties request-message, request-parameters and message-type.
                runContext.setProperty("request-message", publishPanel.getMessage());
                runContext.setProperty("request-parameters", publishPanel.getParameters());
                runContext.setProperty("message-type", (String) messageTypeBox.getSelectedItem());
                step.run(runner, runContext);
            } finally {
                publishThread = null;
                updateRunButton(false);
            }
        });
        publishThread.start();
    }

    private synchronized void startSubscribe() {
        if (runThread != null) {
            return;
        }
        // Polling starts before the worker so records that arrive early are shown. The worker's
        // finally block stops polling, and stopRefreshing performs one last refresh.
        startRefreshing();
        runThread = new Thread(() -> {
            updateRunButton(true);
            try {
                MockTestRunner runner = new MockTestRunner(step.getTestCase());
                MockTestRunContext runContext = new MockTestRunContext(runner, step);
                step.run(runner, runContext);
            } finally {
                runThread = null;
                stopRefreshing();
                updateRunButton(false);
            }
        });
        runThread.start();
    }

    private void startRefreshing() {
        if (refreshThread != null) {
            return;
        }
        // Loops until interrupted. An interrupt that lands during a refresh leaves the flag set,
        // so the next sleep throws at once and the loop ends.
        refreshThread = new Thread(() -> {
            while (true) {
                try {
                    refreshReceivedMessages();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        });
        refreshThread.start();
    }

    private void stopRefreshing() {
        if (refreshThread == null) {
            return;
        }
        // After interrupting and clearing the poller, one more refresh runs on the caller's thread
        // to pick up records that arrived after the last poll.
        refreshThread.interrupt();
        refreshThread = null;
        refreshReceivedMessages();
    }

    public synchronized void startTestStep() {
        // Only Kafka subscribe and publish steps are started from here; any other type does
        // nothing.
        switch (step.getActiveStepType()) {
            case KAFKA_SUBSCRIBE:
                startSubscribe();
                break;
            case KAFKA_PUBLISH:
                startPublish();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an interrupt to the running worker and drops the reference, so a new start is allowed;
     * the worker's own finally block also clears the field and resets the button.
     */
    public synchronized void stopTestStep() {
        switch (step.getActiveStepType()) {
            case KAFKA_SUBSCRIBE:
                if (runThread != null) {
                    runThread.interrupt();
                    runThread = null;
                }
                break;
            case KAFKA_PUBLISH:
                if (publishThread != null) {
                    publishThread.interrupt();
                    publishThread = null;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onClose(boolean canCancel) {
        // If the superclass refuses to close, nothing is released and the editor stays open.
        if (!super.onClose(canCancel)) {
            return false;
        }
        if (authorizationPanel != null) {
            authorizationPanel.release();
        }

        if (assertionsPanel != null) {
            assertionsPanel.release();
        }
        if (inspectorPanel != null) {
            inspectorPanel.release();
        }
        // Mirrors the constructor by removing the listeners it added to the channel and its
        // interface.
        MessageDrivenChannel channel = this.step.getChannel();
        if (channel != null) {
            channel.getInterface().removePropertyChangeListener(endpointChangeListener);
            channel.removePropertyChangeListener(this);
        }
        // The step's reference to the run listener is cleared before the listener is released.
        this.step.setTestStepRunListener(null);
        if (testStepRunListener != null) {
            testStepRunListener.release();
            testStepRunListener = null;
        }
        if (publishPanel != null) {
            publishPanel.release();
            publishPanel = null;
        }
        if (projectListener != null) {
            step.getProject().removeProjectListener(projectListener);
            projectListener = null;
        }
        if (topPanel != null) {
            step.setTestStepTopPanelHandler(null);
            topPanel.release();
        }
        if (testRunListener != null) {
            step.getTestCase().removeTestRunListener(testRunListener);
            testRunListener = null;
        }
        eventBus.unregister(this);
        return true;
    }

    /**
     * Returns true only for a non-null list with zero properties. A null list gives false, so
     * isConnectionSettingsChanged counts null properties as changed.
     */
    private boolean isEmptyProperties(PropertiesTypeConfig properties) {
        if (properties != null && properties.sizeOfPropertyArray() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Null-safe comparison: both null are equal, and one null is not. Otherwise the counts must
     * match and each new property must find a current property with the same name and value, in
     * any order. For example, [a=1, b=2] against [b=2, a=1] is equal, while [a=1] against [a=2] is
     * not.
     */
    private boolean arePropertiesEqual(PropertiesTypeConfig newProperties, PropertiesTypeConfig currentProperties) {
        if (newProperties == null) {
            if (currentProperties == null) {
                return true;
            } else {
                return false;
            }
        }
        if (currentProperties == null) {
            return false;
        }
        if (newProperties.sizeOfPropertyArray() != currentProperties.sizeOfPropertyArray()) {
            return false;
        }
        for (PropertyConfig property : newProperties.getPropertyList()) {
            boolean found = false;
            for (PropertyConfig currentProperty : currentProperties.getPropertyList()) {
                if (property.getName().equals(currentProperty.getName()) &&
                        property.getValue().equals(currentProperty.getValue())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private boolean isDefaultEnvironment() {
        // True when the project's active environment is the default environment.
        return DefaultEnvironment.getInstance().equals(step.getProject().getActiveEnvironment());
    }

    /**
     * With a service, the step's profile is compared with the endpoint's profile. Without one, any
     * value other than "No Authorization", including null, counts as changed.
     */
    private boolean isAuthProfileChanged(@Nullable Service service) {
        if (service != null) {
            return !StringUtils.sameString(step.getAuthProfile(), service.getEndpoint().getConfig().getAuthProfile());
        }
        return !"No Authorization".equals(step.getAuthProfile());
    }

    /**
     * With a service, the step's settings are compared with the endpoint's settings: schema
     * registry URL, registry auth profile, the properties for the step type, and for subscribe the
     * close condition and its limits. Without a service, they are compared with the defaults: no
     * registry URL, "No Authorization", no properties, the default close condition, idle time 60,
     * 50 messages and run time 60. For example, a subscribe step with no service and a limit of
     * 100 messages counts as changed.
     */
    private boolean isConnectionSettingsChanged(StepKafkaConnectionSettingsHolder kafkaConnectionSettingsHolder,
                                                @Nullable Service service) {
        if (service != null) {
            EndpointKafkaConnectionSettingsHolder holder =
                    new EndpointKafkaConnectionSettingsHolder(service.getEndpoint().getConfig(), step.getProject());
            if (!StringUtils.sameString(
                    kafkaConnectionSettingsHolder.getSchemaRegistryUrl(), holder.getSchemaRegistryUrl())) {
                return true;
            }
            if (!StringUtils.sameString(
                    kafkaConnectionSettingsHolder.getSchemaRegistryAuthProfile(), holder.getSchemaRegistryAuthProfile())) {
                return true;
            }
            switch (step.getActiveStepType()) {
                case KAFKA_SUBSCRIBE:
                    if (!arePropertiesEqual(
                            kafkaConnectionSettingsHolder.getSubscribeConnectionProperties(), holder.getSubscribeConnectionProperties())) {
                        return true;
                    }
                    if (kafkaConnectionSettingsHolder.getCloseConditionType() != holder.getCloseConditionType() ||
                            kafkaConnectionSettingsHolder.getMaxIdleTime() != holder.getMaxIdleTime() ||
                            kafkaConnectionSettingsHolder.getMaxMessagesReceived() != holder.getMaxMessagesReceived() ||
                            kafkaConnectionSettingsHolder.getMaxRunTime() != holder.getMaxRunTime()) {
                        return true;
                    }
                    break;
                case KAFKA_PUBLISH:
                    if (!arePropertiesEqual(
                            kafkaConnectionSettingsHolder.getPublishConnectionProperties(), holder.getPublishConnectionProperties())) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        } else {
            if (StringUtils.hasContent(kafkaConnectionSettingsHolder.getSchemaRegistryUrl()) ||
                    (kafkaConnectionSettingsHolder.getSchemaRegistryAuthProfile() != null &&
                            !kafkaConnectionSettingsHolder.getSchemaRegistryAuthProfile().equals("No Authorization"))) {
                return true;
            }
            switch (step.getActiveStepType()) {
                case KAFKA_SUBSCRIBE:
                    if (!isEmptyProperties(kafkaConnectionSettingsHolder.getSubscribeConnectionProperties())) {
                        return true;
                    }
                    if (kafkaConnectionSettingsHolder.getCloseConditionType() != KafkaConnectionSettingsHolder.DEFAULT_CLOSE_CONDITION_TYPE ||
                            kafkaConnectionSettingsHolder.getMaxIdleTime() != 60 ||
                            kafkaConnectionSettingsHolder.getMaxMessagesReceived() != 50 ||
                            kafkaConnectionSettingsHolder.getMaxRunTime() != 60) {
                        return true;
                    }
                    break;
                case KAFKA_PUBLISH:
                    if (!isEmptyProperties(kafkaConnectionSettingsHolder.getPublishConnectionProperties())) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Expects a non-null panel and assertionsPanel, which is built only for subscribe steps. The
     * previously selected panel is unhighlighted first, and the step is told which message is now
     * selected.
     */
    private void selectMessagePanel(SubscribeMessagePanel messagePanel) {
        if (selectedPanel != null) {
            selectedPanel.setSelected(false);
        }
        this.selectedPanel = messagePanel;
        selectedPanel.setSelected(true);
        ((KafkaSubscriberStep) step).setSelectedMessage(messagePanel.getKafkaMessage());
        // While an assertion filter is active, the step receives the selected message's index so
        // the assertion status matches that message.
        if (assertionsPanel.isFiltered()) {
            step.updateAssertionsStatus(getSelectedMessageIndex());
        }
    }

    /**
     * Returns the selected panel's position among the list's children, or -1 when nothing is
     * selected or the panel is not in the list. For example, the third panel gives 2.
     */
    private int getSelectedMessageIndex() {
        int selectedIndex = -1;
        if (selectedPanel != null) {
            for (int c = 0; c < messagesPanel.getComponentCount(); c++) {
                if (messagesPanel.getComponent(c) == selectedPanel) {
                    selectedIndex = c;
                    break;
                }
            }
        }
        return selectedIndex;
    }

    private void clearAssertionFilter() {
        // Clearing the filter makes every panel visible again, hides the filter label and marks
        // the assertions as unfiltered.
        for (Component component : messagesPanel.getComponents()) {
            component.setVisible(true);
        }
        filterPanel.setVisible(false);
        filterLabel.setText("");
        assertionsPanel.setFiltered(false);
    }

    private void filterMessages(TestAssertion assertion, String command) {
        // "Show: All" clears the filter, "Show: Passed" keeps panels whose result is VALID, and
        // any other command keeps FAILED ones. Panel i is matched with assertion result i.
        if ("Show: All".equals(command)) {
            clearAssertionFilter();
            return;
        }
        MultipleMessagesAssertionResult assertionResult =
                step.getAssertionResultsSupport().getAssertionResult(assertion.getName());
        Assertable.AssertionStatus status = "Show: Passed".equals(command) ?
                Assertable.AssertionStatus.VALID : Assertable.AssertionStatus.FAILED;
        try {
            for (int i = 0; i < messagesPanel.getComponentCount(); i++) {
                messagesPanel.getComponent(i).setVisible(assertionResult.get(i).getAssertionStatus() == status);
            }
        } catch (IndexOutOfBoundsException e) {
            Logging.logError(e);
        }
        filterLabel.setText(new StringBuilder(SHOWING_PREFIX).append(assertion.getName()).toString());
        filterPanel.setVisible(true);
        assertionsPanel.setFiltered(true);
    }

    private class TestStepAssertionFilterHandler implements AssertionFilterHandler {

        /**
         * A filter is offered only for a subscribe step that is not already filtered, not
         * executing, and showing at least one message panel.
         */
        public boolean canShowFilter() {
            if (step.getActiveStepType() == MultiConfigurationStepView.KAFKA_SUBSCRIBE) {
                KafkaSubscriberStep subscribeStep = (KafkaSubscriberStep) step;
                return !assertionsPanel.isFiltered() && !subscribeStep.isTestStepExecuting() && messagesPanel != null
                        && messagesPanel.getComponentCount() > 0;
            }
            return false;
        }

        public void filterItems(TestAssertion selectedAssertion, String command) {
            filterMessages(selectedAssertion, command);
        }
    }

    /**
     * Connects when idle and disconnects when executing. After a start, it records an analytics
     * event saying whether a non-default environment is active and whether the auth profile or
     * connection settings differ from the endpoint or the defaults.
     */
    class RunAction extends AbstractAction {

        public RunAction() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (step.isTestStepExecuting()) {
                stopTestStep();
            } else {
                startTestStep();
                StepKafkaConnectionSettingsHolder kafkaConnectionSettingsHolder =
                        new StepKafkaConnectionSettingsHolder(step);
                // Looks up the service for the selected API connection in the active environment;
                // it may be null, and both checks below handle that.
                Service service = EnvironmentUtils.getActiveEnvironmentService(endpointsModel.getApiConnection());
                Analytics.getAnalyticsManager().trackEvent(new ApiConnectionEvent(step.getProtocolName(),
                        step.getOperationName(), "Test Step", !isDefaultEnvironment(), isAuthProfileChanged(service),
                        isConnectionSettingsChanged(kafkaConnectionSettingsHolder, service), false));
            }
        }
    }

    /**
     * A single left click selects the panel this listener holds, which is set through
     * setSubscribeMessagePanel. Clicks are ignored while the step executes, and the selection is
     * deferred to the event thread.
     */
    public class MessageSelectionListener extends MouseAdapter {
        private SubscribeMessagePanel messagePanel;

        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            if (step.isTestStepExecuting()) {
                return;
            }
            if (SwingUtilities.isLeftMouseButton(mouseEvent)) {
                if (mouseEvent.getClickCount() == 1) {
                    SwingUtilities.invokeLater(() -> {
                        selectMessagePanel(getMessagePanel());
                    });
                }
            }
        }

        private SubscribeMessagePanel getMessagePanel() {
            return messagePanel;
        }

        public void setSubscribeMessagePanel(SubscribeMessagePanel messagePanel) {
            this.messagePanel = messagePanel;
        }
    }

    /**
     * Registered only for subscribe steps. It keeps the message list refreshing while the test
     * case runs a step, and both beforeStep overloads may fire because startRefreshing ignores a
     * second call.
     */
    private class InternalTestRunListener extends TestRunListenerAdapter {

        @Override
        public void beforeStep(TestCaseRunner runner, TestCaseRunContext runContext) {
            startRefreshing();
        }

        @Override
        public void afterStep(TestCaseRunner runner, TestCaseRunContext runContext, TestStepResult result) {
            stopRefreshing();
        }

        @Override
        public void beforeStep(TestCaseRunner runner, TestCaseRunContext runContext, TestStep testStep) {
            startRefreshing();
        }
    }

    /**
     * Makes the endpoint selection follow a changed endpoint, but only when the combo box showed
     * the old value. For example, if A is selected and A becomes B, B is selected; if C was
     * selected, nothing changes.
     */
    private class EndpointChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals(Interface.ENDPOINT_PROPERTY)) {
                Object selected = getEndpointsModel().getSelectedItem();
                if (selected != null && selected.equals(evt.getOldValue())) {
                    getEndpointsModel().setSelectedItem(evt.getNewValue());
                }
            }
        }
    }

    class EditConnectionSettingsAction extends AbstractAction {
        public EditConnectionSettingsAction() {
            super(MultiConfigurationTestStepDesktopPanel.CONNECTION_SETTINGS);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Opens the connection settings dialog for this step.
            UISupport.showDialog(new EditConnectionSettingsDialog(step));
        }
    }

    private class ClearAssertionFilterAction extends AbstractAction {
        public ClearAssertionFilterAction() {
            super(CLEAR_LABEL);
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // After the filter is cleared, the step gets -1, the same "no message" index that
            // getSelectedMessageIndex returns, so assertion status no longer refers to a single
            // message.
            clearAssertionFilter();
            step.updateAssertionsStatus(-1);
        }
    }

    /**
     * Wraps the authorization combo box and keeps its model so onClose can release it; release
     * does something only when that model is Releasable.
     */
    private class AuthorizationPanel extends JPanel {
        private final ComboBoxModel<?> comboBoxModel;

        public AuthorizationPanel() {
            super(new GridLayout());
            ComboBox box = ComboBoxFactory.createAuthComboBox(step);
            comboBoxModel = box.getModel();
            add(box);
        }

        public void release() {
            if (comboBoxModel instanceof Releasable) {
                ((Releasable) comboBoxModel).release();
            }
        }
    }
}
