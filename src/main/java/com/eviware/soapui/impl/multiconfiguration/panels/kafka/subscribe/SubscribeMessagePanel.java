/*
 * Renders one consumed Kafka record as a selectable card. The top of a bordered outer panel holds
 * a collapsible metadata table and a "Data" header. The body shows either the record value as
 * read-only, formatted JSON or an empty-state message. The constructor builds every part once
 * through buildLayout. setSelected then restyles those same parts and addSelectionListener wires
 * one listener to each of them, so both depend on the layout that construction has already built.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.kafka.subscribe;

import com.eviware.soapui.impl.multiconfiguration.kafka.publish.KafkaPublishTools;
import com.eviware.soapui.impl.multiconfiguration.panels.MultiConfigurationTestStepDesktopPanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.KafkaMessageType;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTable;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.parameters.KafkaMetadataTableModel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.CollapsableMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.EventDrivenParamsTablePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.KafkaFormatJsonAction;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.welvitro.ready.ui.style.GlobalStyles.Borders;
import com.welvitro.ready.ui.style.GlobalStyles.Common;
import com.welvitro.ready.ui.style.GlobalStyles.Gap;
import com.welvitro.ready.ui.style.GlobalStyles.Table;
import com.welvitro.soapui.ui.components.LabelFactory;
import com.welvitro.soapui.ui.components.emptystatepanel.EmptyStatePanelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.List;

import javax.annotation.Nonnull;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class SubscribeMessagePanel extends JPanel implements Releasable {

    /**
     * Both borders are static and shared by every instance, and the outer panel swaps between them
     * on selection. Both are one pixel wide, so the card does not shift size when it is selected.
     */
    private final static Border defaultBorder = BorderFactory.createLineBorder(Borders.DEFAULT_COLOR, 1);
    private final static Border selectedBorder = BorderFactory.createLineBorder(Borders.SELECTED_COLOR, 1);
    /**
     * Shown in place of the body text when a JSON-type record has a null value.
     */
    private final static String deserializeErrorMessage = "Unable to Deserialize";

    /**
     * The record this card shows, returned by getKafkaMessage so callers can tell which record a
     * panel stands for.
     */
    private final ConsumerRecord<Object, Object> kafkaMessage;
    private final KafkaMessageType messageType;
    private JPanel outerPanel;
    /**
     * Non-null only for JSON or JSON_VIA_AVRO_CONFLUENT records with a non-null value, and set
     * back to null by release. Every later use checks it for null.
     */
    private RSyntaxTextArea textArea;
    private JPanel headerPanel;
    private CollapsableMessagePanel metadataPanel;
    private JPanel bodyPanel;
    private JPanel topPanel;
    /**
     * Set only for the JSON types when the value is null, so at most one of textArea and
     * emptyStatePanel is non-null. For any other type both stay null and the body is left empty.
     */
    private JPanel emptyStatePanel;

    private boolean selected = false;

    public SubscribeMessagePanel(@Nonnull ConsumerRecord<Object, Object> kafkaMessage, @Nonnull KafkaMessageType messageType) {
        this.kafkaMessage = kafkaMessage;
        this.messageType = messageType;
        buildLayout();
    }

    /**
     * Builds a table model from the record's metadata parameters, passing false as the model's
     * second argument, and wraps it in a collapsible panel. The panel is stored in a field so
     * selection styling and listener wiring can reach it later.
     */
    private CollapsableMessagePanel createMetadataPanel() {
        List metadataParameters = KafkaPublishTools.getMetadataParameters(kafkaMessage);
        KafkaMetadataTableModel metadataTableModel = new KafkaMetadataTableModel(metadataParameters, false);
        EventDrivenParamsTablePanel metadataTablePanel = new EventDrivenParamsTablePanel(new KafkaMetadataTable(metadataTableModel));
        this.metadataPanel = new CollapsableMessagePanel(metadataTablePanel);
        return metadataPanel;
    }

    /**
     * Order matters here. The metadata panel is added to topPanel before the header, so the
     * metadata sits above the Data header. initContent must run before the body is filled, because
     * it decides which of textArea or emptyStatePanel exists.
     */
    private void buildLayout() {

        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(Gap.BASE, Gap.BASE, Gap.BASE, Gap.BASE));

        this.outerPanel = new JPanel(new BorderLayout());
        // This is inner padding for the body only. The outer panel carries the line border, so
        // that border wraps both the top block and the body.
        Border bodyPanelBorder =  BorderFactory.createEmptyBorder(Gap.BASE, Gap.BASE, Gap.BASE, Gap.BASE);
        outerPanel.setBorder(defaultBorder);

        this.topPanel = new JPanel();
        topPanel.setLayout(new BoxLayout(topPanel, BoxLayout.Y_AXIS));
        topPanel.add(createMetadataPanel());
        topPanel.add(createHeaderPanel());

        initContent();
        this.bodyPanel = new JPanel();
        bodyPanel.setLayout(new BoxLayout(bodyPanel,BoxLayout.Y_AXIS));
        bodyPanel.setBorder(bodyPanelBorder);

        if (textArea != null) {
            bodyPanel.add(textArea);
        } else if (emptyStatePanel != null) {
            bodyPanel.add(emptyStatePanel);
        }

        // NORTH keeps the metadata and header at their preferred height, while CENTER gives the
        // body the remaining space.
        outerPanel.add(topPanel, BorderLayout.NORTH);
        outerPanel.add(bodyPanel, BorderLayout.CENTER);

        add(outerPanel);

    }

    /**
     * Only the two JSON types produce body content. Any other KafkaMessageType falls to default
     * and leaves both body fields null.
     */
    private void initContent() {
        switch (messageType) {
            case JSON:
            case JSON_VIA_AVRO_CONFLUENT:
                // A null value gets the deserialize error panel instead of a text area, which also
                // keeps the toString() call below from running on null.
                if (kafkaMessage.value() != null) {
                    textArea = SyntaxEditorUtil.createDefaultJsonSyntaxTextArea();
                    textArea.setBorder(BorderFactory.createEmptyBorder());
                    textArea.setHighlightCurrentLine(false);
                    textArea.setText(kafkaMessage.value().toString());
                    textArea.setEditable(false);
                    // pretty-print the JSON payload
                    KafkaFormatJsonAction formatJsonAction = new KafkaFormatJsonAction(textArea);
                    // Runs the format action once, directly and with a null event, after the text
                    // is in place.
                    formatJsonAction.actionPerformed(null);
                } else {
                    emptyStatePanel = createEmptyStatePanel();
                }
                break;
            default:
                break;
        }
    }



    private JPanel createEmptyStatePanel() {
        return new EmptyStatePanelBuilder().withDescription(deserializeErrorMessage).build();
    }

    private JPanel createHeaderPanel() {
        headerPanel = new JPanel(new BorderLayout());
        // Keeps whatever width the still-empty panel reports at this point and pins the height to
        // 30 pixels.
        headerPanel.setPreferredSize(new Dimension(headerPanel.getPreferredSize().width, 30));
        headerPanel.setBackground(Table.HEADER_BACKGROUND_COLOR);
        Border paddingBorder = BorderFactory.createEmptyBorder(0,12,0,0);
        // Only the bottom edge gets a one-pixel line, which separates the header from the body.
        // The 12-pixel left padding sits inside that line.
        Border rightBottomLineBorder = BorderFactory.createMatteBorder(0, 0, 1, 0,
                Borders.DEFAULT_COLOR);
        headerPanel.setBorder(BorderFactory.createCompoundBorder(rightBottomLineBorder, paddingBorder));
        JLabel headerLabel = LabelFactory.createControlHeader("Data");
        headerLabel.setVerticalAlignment(SwingConstants.CENTER);
        headerPanel.add(headerLabel, BorderLayout.WEST);
        return headerPanel;
    }

    @Override
    public void release() {
        // Drops only the reference; the text area stays in bodyPanel. Later selection changes no
        // longer recolor it, and later addSelectionListener calls no longer attach to it.
        textArea = null;
    }

    public ConsumerRecord<Object, Object> getKafkaMessage() {
        return kafkaMessage;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        updateSelectionAppearance();
    }

    /**
     * Hands the listener this panel first, so it knows which card raised an event. It is then
     * registered on the card, the metadata panel and whichever body component exists. Swing keeps
     * duplicate mouse listeners, so calling this twice with the same listener registers it twice.
     */
    public void addSelectionListener(MultiConfigurationTestStepDesktopPanel.MessageSelectionListener listener) {
        listener.setSubscribeMessagePanel(this);
        this.addMouseListener(listener);
        metadataPanel.addMouseListener(listener);
        metadataPanel.addSelectionListener(listener);
        if (textArea != null)
            textArea.addMouseListener(listener);
        if (emptyStatePanel != null)
            emptyStatePanel.addMouseListener(listener);
    }

    /**
     * Each part switches between its selected and unselected colour in one call. The body panel is
     * recolored too, so the area around the text or the empty state matches the content.
     */
    private void updateSelectionAppearance() {
        outerPanel.setBorder(selected ? selectedBorder : defaultBorder);
        headerPanel.setBackground(selected ? Table.SELECTED_BACKGROUND_COLOR : Table.HEADER_BACKGROUND_COLOR);
        metadataPanel.setTitleBackgroundColor(selected ? Table.SELECTED_BACKGROUND_COLOR : Table.HEADER_BACKGROUND_COLOR);
        if (textArea != null)
            textArea.setBackground(selected ? Common.BACKGROUND_SELECTED_PANEL_COLOR : Color.WHITE);
        if (emptyStatePanel != null)
            emptyStatePanel.setBackground(selected ? Common.BACKGROUND_SELECTED_PANEL_COLOR : Color.WHITE);
        bodyPanel.setBackground(selected ? Common.BACKGROUND_SELECTED_PANEL_COLOR : Color.WHITE);
    }
}
