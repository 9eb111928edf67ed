/*
 * Builds the editing panel for a Kafka publish message: a collapsible metadata table, a "Data"
 * header, and a JSON syntax editor with Beautify and Get Data buttons. The metadata model is
 * filled from the Kafka publish config stored in the step, unless the step's active view is REST.
 * A document listener is attached to the editor and is pointed at the test step whose message is
 * loaded. Order matters: the listener exists before the editor, the editor exists before the
 * controls that use it, and the text is loaded last. release detaches the listener.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.impl.multiconfiguration.MultiConfigurationStepView;
import com.eviware.soapui.impl.multiconfiguration.ProMultiConfigurationTestStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaCommonStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaInterfaceUpdateListener;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishTools;
import com.eviware.soapui.impl.multiconfiguration.panels.MetadataDocumentListener;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTable;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTableModel;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.propertyexpansion.GetDataWizard;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionUI;
import com.eviware.soapui.support.propertyexpansion.RSyntaxTextAreaPropertyExpansionTarget;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.ButtonFactory;
import com.welvitro.soapui.ui.components.LabelFactory;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class PublishMessagePanel extends JPanel implements KafkaInterfaceUpdateListener, Releasable {

    public static final String DATA_SECTION_TITLE = "Data";
    private static final String BEAUTIFY_LABEL = "Beautify";
    private static final String GET_DATA_LABEL = "Get Data";
    private static final Color HIGHLIGHT_COLOR = Color.WHITE;
    private final ProMultiConfigurationTestStep step;
    private KafkaMetadataTableModel metadataModel;
    private JButton beautifyButton;

    private RSyntaxTextArea messageEditor;
    private KafkaFormatJsonAction beautifyAction;

    private MetadataDocumentListener metadataListener;
    private RSyntaxTextAreaPropertyExpansionTarget expansionTarget;

    private EventDrivenParamsTablePanel paramsPanel;


    public PublishMessagePanel(ProMultiConfigurationTestStep step) {
        this.step = step;

        // Created before buildLayout because createEditor attaches it to the editor's document;
        // updateMessageFromTestStep then writes into the editor that buildLayout created.
        metadataListener = new MetadataDocumentListener();
        buildLayout();
        updateMessageFromTestStep(step);
    }

    private JPanel createDataHeader() {
        JPanel dataHeader = new JPanel(new BorderLayout());

        // Fixes the header height at 30 pixels, the same height as the metadata title bar above
        // it.
        dataHeader.setPreferredSize(new Dimension(
                dataHeader.getPreferredSize().width,
                30));

        dataHeader.setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        Border padding = BorderFactory.createEmptyBorder(0, 12, 0, 0);
        dataHeader.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Borders.DEFAULT_COLOR), padding));

        JLabel dataLabel = LabelFactory.createControlHeader(DATA_SECTION_TITLE);
        dataLabel.setVerticalAlignment(SwingConstants.CENTER);
        dataHeader.add(dataLabel, BorderLayout.WEST);

        return dataHeader;
    }

    private JPanel createBeautifyPanel() {
        JPanel container = new JPanel(new BorderLayout());
        container.setBorder(BorderFactory.createEmptyBorder(0, 0, GlobalStyles.Gap.HALF, 0));

        // beautifyAction has to exist already, which is why buildLayout calls createEditor before
        // this panel is built.
        beautifyButton = ButtonFactory.createDesktopWhiteButton(beautifyAction);

        container.add(beautifyButton, BorderLayout.EAST);

        return container;
    }

    private void createEditor() {
        messageEditor = SyntaxEditorUtil.createDefaultJsonSyntaxTextArea();
        messageEditor.setBorder(BorderFactory.createEmptyBorder());
        messageEditor.setCurrentLineHighlightColor(HIGHLIGHT_COLOR);

        beautifyAction = new KafkaFormatJsonAction(BEAUTIFY_LABEL, messageEditor, false);
        // NAME is set explicitly so the button and the popup entry made from this action show the
        // Beautify label.
        beautifyAction.putValue(Action.NAME, BEAUTIFY_LABEL);
        // Every edit in the editor reaches metadataListener, which updateMessageFromTestStep binds
        // to a test step.
        messageEditor.getDocument().addDocumentListener(metadataListener);

        PropertyExpansionUI.addGetDataMenuItem(messageEditor, step);
    }

    private void installBeautifyShortcut() {
        // Beautify becomes the first popup entry, with a separator at index 1, and another
        // separator is added at the end of the menu.
        messageEditor.getPopupMenu().insert(beautifyAction, 0);
        messageEditor.getPopupMenu().insert(new JPopupMenu.Separator(), 1);
        messageEditor.getPopupMenu().addSeparator();

        // Beautify is bound to Shift+Cmd+F on macOS and to Alt+F elsewhere, in the editor's own
        // input map.
        if (UISupport.isMac()) {
            messageEditor.getInputMap().put(
                    KeyStroke.getKeyStroke("shift meta F"),
                    beautifyAction);
        } else {
            messageEditor.getInputMap().put(
                    KeyStroke.getKeyStroke("alt F"),
                    beautifyAction);
        }
    }

    private void buildLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(
                GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE));

        // Must run first: the beautify panel needs beautifyAction and the Get Data panel needs
        // messageEditor.
        createEditor();

        JPanel wrapperPanel = new JPanel(new BorderLayout());

        Border wrapperBorder = BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR, 1);
        // This padding goes on the text section only; the wrapper keeps just its 1-pixel line
        // border, so the headers in the top section are not padded.
        Border internalPadding = BorderFactory.createEmptyBorder(
                GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE
        );
        wrapperPanel.setBorder(wrapperBorder);

        JPanel topSection = new JPanel();
        topSection.setLayout(new BoxLayout(topSection, BoxLayout.Y_AXIS));
        topSection.add(createMetadataSection());
        topSection.add(createDataHeader());

        JPanel textAreaSection = new JPanel();
        textAreaSection.setLayout(new BoxLayout(textAreaSection, BoxLayout.Y_AXIS));
        textAreaSection.setBorder(internalPadding);
        textAreaSection.add(createBeautifyPanel());
        textAreaSection.add(messageEditor);
        textAreaSection.add(createGetDataPanel());

        // Under BorderLayout, the NORTH headers keep their preferred height and the CENTER text
        // section gets the remaining space.
        wrapperPanel.add(topSection, BorderLayout.NORTH);
        wrapperPanel.add(textAreaSection, BorderLayout.CENTER);

        add(wrapperPanel);
        // Runs last because it changes the popup menu and input map of the editor built above.
        installBeautifyShortcut();
    }

    private Component createMetadataSection() {
        MultiConfigurationStepConfig config = (MultiConfigurationStepConfig) step.getConfig().getConfig();
        // For the REST view the model gets no parameters and no step. Otherwise the parameters
        // come from the Kafka publish step in the config, and the step itself is passed as a
        // KafkaCommonStep.
        if (step.getActiveStepType() == MultiConfigurationStepView.REST) {
            metadataModel = new KafkaMetadataTableModel(null,null, true);
        } else {
            List<KafkaMetadataParameter> metadataParameters = KafkaPublishTools.getMetadataParameters(config.getKafkaPublishStep());
            metadataModel = new KafkaMetadataTableModel(metadataParameters, (KafkaCommonStep) step, true);
        }

        final KafkaMetadataTable metadataTable = new KafkaMetadataTable(metadataModel);
        paramsPanel = new EventDrivenParamsTablePanel(metadataTable, step);

        // Clears the row selection when focus moves to something outside both the table and
        // paramsPanel, for example the message editor. Focus moving to anything inside paramsPanel
        // keeps the selection.
        metadataTable.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                Component newFocusOwner = e.getOppositeComponent();
                // When there is no opposite component, for example when focus leaves for another
                // window, the selection is kept.
                if (newFocusOwner == null)
                    return;
                if (!UISupport.isComponentChild(newFocusOwner, metadataTable) &&
                        !UISupport.isComponentChild(newFocusOwner, paramsPanel)) {
                    metadataTable.clearSelection();
                }
            }
        });

        return new CollapsableMessagePanel(paramsPanel);
    }

    private JPanel createGetDataPanel() {
        JPanel container = new JPanel(new BorderLayout());

        // Kept in a field so the Get Data action, which runs later, targets messageEditor for this
        // step.
        expansionTarget = new RSyntaxTextAreaPropertyExpansionTarget(messageEditor, step);
        Action getDataAction = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Each click opens a new wizard, built from the target's context model item and
                // the application settings.
                GetDataWizard dataWizard = new GetDataWizard(expansionTarget.getContextModelItem(), expansionTarget,
                        ApplicationEnvironment.getSettings());
                dataWizard.setVisible(true);
            }
        };
        getDataAction.putValue(Action.NAME, GET_DATA_LABEL);
        container.add(ButtonFactory.createDesktopWhiteButton(getDataAction), BorderLayout.EAST);

        return container;
    }

    public void updateMessageFromTestStep(ProMultiConfigurationTestStep testStep) {

        // The listener is bound to testStep before setText, so the document events from replacing
        // the text reach it already bound to that step.
        metadataListener.setMultiConfigurationTestStep(testStep);
        setMessage(testStep.getMessageContent());
    }

    public String getMessage() {
        return messageEditor.getText();
    }

    public void setMessage(String text) {
        messageEditor.setText(text);
    }

    public List<KafkaMetadataParameter> getParameters() {
        return metadataModel.getKafkaMetadataParameters();
    }

    @Override
    public void updateMessage() {
        // Skips the update while messageEditor has not been assigned.
        if (messageEditor != null) {
            // Reloads from the panel's own step, unlike updateMessageFromTestStep, which takes the
            // step as an argument.
            setMessage(step.getMessageContent());
        }
    }

    @Override
    public void release() {
        // Unbinds the step and removes the listener from the document; setting the field to null
        // makes a second release do nothing.
        if (metadataListener != null) {
            metadataListener.setMultiConfigurationTestStep(null);
            if (messageEditor != null)
                messageEditor.getDocument().removeDocumentListener(metadataListener);
            metadataListener = null;
        }
    }
}
