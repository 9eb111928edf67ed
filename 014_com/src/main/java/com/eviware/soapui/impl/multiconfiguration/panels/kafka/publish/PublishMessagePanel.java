/*
 * Builds the editor for a Kafka publisher step: a collapsible, editable metadata parameter table,
 * a "Data" header, and a JSON text area with Beautify and Get Data buttons. Typing in the text
 * area writes the message back into the step through a KafkaProducerDocumentListener, whose target
 * step is set by updateMessageFromTestStep and cleared by release. The layout is built before the
 * step's message is loaded, and parameter edits go straight into the list held by the table model,
 * which getParameters returns.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish;

import com.eviware.soapui.config.MultiConfigurationStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaPublisherStep;
import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishTools;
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

public class PublishMessagePanel extends JPanel implements Releasable {
    public static final String DATA_SECTION_TITLE = "Data";

    private static final String BEAUTIFY_ACTION_NAME = "Beautify";
    private static final String GET_DATA_ACTION_NAME = "Get Data";
    private static final Color BACKGROUND_COLOR = Color.WHITE;

    /**
     * Step whose config supplies the parameter list and which backs the Get Data features.
     */
    private final KafkaPublisherStep step;
    private KafkaMetadataTableModel parametersModel;

    private JButton beautifyButton;
    private RSyntaxTextArea textArea;
    private KafkaFormatJsonAction beautifyAction;
    private KafkaProducerDocumentListener documentListener;
    private RSyntaxTextAreaPropertyExpansionTarget propertyExpansionTarget;

    public PublishMessagePanel(KafkaPublisherStep step) {
        this.step = step;
        // The listener must exist before buildLayout, because createTextArea registers it on the
        // text area's document.
        this.documentListener = new KafkaProducerDocumentListener();

        buildLayout();

        // Runs after the layout exists so the text area is there; loading the message also fires
        // the listener, writing the same content back to the step.
        updateMessageFromTestStep(step);
    }

    private JPanel createHeaderPanel() {
        final JPanel headerPanel = new JPanel(new BorderLayout());
        Border contentMargin = BorderFactory.createEmptyBorder(0, 12, 0, 0);

        // Keeps the natural width but fixes the header strip at 30 pixels high.
        headerPanel.setPreferredSize(new Dimension(headerPanel.getPreferredSize().width, 30));
        headerPanel.setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        // A one-pixel bottom line separates the header from the data area, and the inner empty
        // border indents the title 12 pixels.
        headerPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(
                        0, 0, 1, 0,
                        GlobalStyles.Borders.DEFAULT_COLOR
                ),
                contentMargin
        ));

        JLabel headerTitle = LabelFactory.createControlHeader(DATA_SECTION_TITLE);
        headerTitle.setVerticalAlignment(SwingConstants.CENTER);

        headerPanel.add(headerTitle, BorderLayout.WEST);

        return headerPanel;
    }

    private JPanel createBeautifyPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, GlobalStyles.Gap.HALF, 0));

        // beautifyAction is created in createTextArea, so this panel must be built after the text
        // area or the button would get a null action.
        beautifyButton = ButtonFactory.createDesktopWhiteButton(beautifyAction);
        panel.add(beautifyButton, BorderLayout.EAST);

        return panel;
    }

    private void createTextArea() {
        textArea = SyntaxEditorUtil.createDefaultJsonSyntaxTextArea();
        textArea.setBorder(BorderFactory.createEmptyBorder());
        textArea.setCurrentLineHighlightColor(BACKGROUND_COLOR);

        beautifyAction = new KafkaFormatJsonAction(BEAUTIFY_ACTION_NAME, textArea, false);
        beautifyAction.putValue(Action.NAME, BEAUTIFY_ACTION_NAME);
        // Every document change from here on is pushed to whichever step the listener currently
        // holds.
        textArea.getDocument().addDocumentListener(documentListener);

        PropertyExpansionUI.addGetDataMenuItem(textArea, step);
    }

    private void addBeautifyShortcuts() {
        // Beautify goes first in the context menu, followed by a separator; another separator is
        // appended after the existing items.
        textArea.getPopupMenu().insert(beautifyAction, 0);
        textArea.getPopupMenu().insert(new JPopupMenu.Separator(), 1);
        textArea.getPopupMenu().addSeparator();

        // Binds Shift+Meta+F on macOS and Alt+F elsewhere to the beautify action.
        if (UISupport.isMac()) {
            textArea.getInputMap().put(
                    KeyStroke.getKeyStroke("shift meta F"),
                    beautifyAction
            );
        } else {
            textArea.getInputMap().put(
                    KeyStroke.getKeyStroke("alt F"),
                    beautifyAction
            );
        }
    }

    private void buildLayout() {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(
                GlobalStyles.Gap.BASE, GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE, GlobalStyles.Gap.BASE
        ));

        // Must precede createBeautifyPanel, createGetDataPanel and addBeautifyShortcuts, which all
        // use textArea or beautifyAction.
        createTextArea();

        JPanel contentPanel = new JPanel(new BorderLayout());
        Border panelBorder = BorderFactory.createLineBorder(GlobalStyles.Borders.DEFAULT_COLOR, 1);
        Border layoutBorder = BorderFactory.createEmptyBorder(
                GlobalStyles.Gap.BASE, GlobalStyles.Gap.BASE,
                GlobalStyles.Gap.BASE, GlobalStyles.Gap.BASE
        );

        contentPanel.setBorder(panelBorder);

        JPanel messageContentPanel = new JPanel();

        messageContentPanel.setLayout(new BoxLayout(messageContentPanel, BoxLayout.Y_AXIS));
        // The parameter table goes above the Data header; both sit in the NORTH slot so the data
        // panel in CENTER takes the remaining space.
        messageContentPanel.add(createParametersPanel());
        messageContentPanel.add(createHeaderPanel());

        JPanel dataPanel = new JPanel();

        dataPanel.setLayout(new BoxLayout(dataPanel, BoxLayout.Y_AXIS));
        dataPanel.setBorder(layoutBorder);
        dataPanel.add(createBeautifyPanel());
        dataPanel.add(textArea);
        dataPanel.add(createGetDataPanel());

        contentPanel.add(messageContentPanel, BorderLayout.NORTH);
        contentPanel.add(dataPanel, BorderLayout.CENTER);

        add(contentPanel);
        // Runs last, once the text area and its popup menu exist.
        addBeautifyShortcuts();
    }

    private Component createParametersPanel() {
        // Unwraps the step config down to its Kafka publish section and reads the stored metadata
        // parameters from it.
        List<KafkaMetadataParameter> metadataParameters = KafkaPublishTools.getMetadataParameters(
                ((MultiConfigurationStepConfig)((TestStepConfig)step.getConfig()).getConfig()).getKafkaPublishStep());

        // Editable model; it keeps the returned list and edits it in place, so getParameters sees
        // every change.
        parametersModel = new KafkaMetadataTableModel(metadataParameters, true);

        // Passing the step makes the panel add its add/remove toolbar and the Get Data column
        // renderer and editor.
        EventDrivenParamsTablePanel eventDrivenParamsTablePanel = new EventDrivenParamsTablePanel(
                new KafkaMetadataTable(parametersModel), step
        );

        return new CollapsableMessagePanel(eventDrivenParamsTablePanel);
    }

    private JPanel createGetDataPanel() {
        JPanel getDataPanel = new JPanel(new BorderLayout());

        // Stored in a field so the action below reuses the same target bound to this text area and
        // step.
        propertyExpansionTarget = new RSyntaxTextAreaPropertyExpansionTarget(textArea, step);

        Action getDataAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Opens the Get Data wizard on the target's context model item, with the
                // application settings.
                new GetDataWizard(
                        propertyExpansionTarget.getContextModelItem(),
                        propertyExpansionTarget,
                        ApplicationEnvironment.getSettings()
                ).setVisible(true);
            }
        };

        getDataAction.putValue(Action.NAME, GET_DATA_ACTION_NAME);

        getDataPanel.add(ButtonFactory.createDesktopWhiteButton(getDataAction), BorderLayout.EAST);

        return getDataPanel;
    }

    public void updateMessageFromTestStep(KafkaPublisherStep step) {
        // Retargets the listener before loading text, so later edits go to the given step rather
        // than the one passed to the constructor.
        documentListener.setMultiConfigurationTestStep(step);
        setMessage(step.getProducerMessageContent());
    }

    public String getMessage() {
        return textArea.getText();
    }

    public void setMessage(String message) {
        // Fires the document listener, so the text is also written back to the current step.
        textArea.setText(message);
    }

    public List<KafkaMetadataParameter> getParameters() {
        // Returns the model's live list, not a copy.
        return parametersModel.getKafkaMetadataParameters();
    }

    @Override
    public void release() {
        // Guarded so a second release call does nothing; clearing the step first means document
        // events before removal are ignored.
        if (documentListener != null) {
            documentListener.setMultiConfigurationTestStep(null);

            if (textArea != null) {
                textArea.getDocument().removeDocumentListener(documentListener);
            }

            documentListener = null;
        }
    }
}
