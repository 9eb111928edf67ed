/*
 * Shows a received REST response as a metadata table above a message body area, built on the base
 * receiver message panel. Table rows come from createMetadataParameters: a status code row for an
 * HttpResponse, then one row per header value. The body is set by setMessagePanelContent, which
 * pretty-prints content whose content type looks like JSON. setResponse replaces the response and
 * refreshes both parts, so the table model must already exist. Changes from the collapsible
 * metadata panel or the text area's popup menu go through dataChanged to registered listeners, and
 * release detaches the listeners this panel added.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.rest;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.impl.multiconfiguration.panels.content.message.BaseReceiverMessagePanel;
import com.eviware.soapui.impl.multiconfiguration.panels.kafka.publish.EventDrivenParamsTablePanel;
import com.eviware.soapui.impl.multiconfiguration.rest.RestMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.rest.RestParameterType;
import com.eviware.soapui.impl.rest.panels.request.views.json.actions.FormatJsonAction;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.listeners.DataChangedListener;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.swing.PopupMenuListenerAdapter;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.soapui.ui.components.panel.CollapsiblePanel;
import com.welvitro.soapui.ui.components.scrollpane.JScrollPaneMouseWheelRedirector;
import com.welvitro.soapui.ui.components.textarea.CustomSyntaxTextArea;

import java.awt.Dimension;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.event.PopupMenuEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RestResponsePanel extends BaseReceiverMessagePanel implements DataChangedListener, Releasable {
    private static final String EMPTY_JSON_CONTENT_MESSAGE = "<Empty JSON content>";
    private static final String INVALID_JSON_MESSAGE = "The content you are trying to view is not valid JSON.";
    private static final String EMPTY_TEXT = "";
    private final static String STATUS_CODE_NAME = "Status Code";
    private static final Logger LOG = LogManager.getLogger(RestResponsePanel.class);
    /**
     * Floor passed to the syntax text area as its minimum height, in pixels, so a short or empty
     * body still gets a usable area.
     */
    private static final int MIN_MESSAGE_AREA_HEIGHT = 150;
    private RestMetadataTableModel metadataTableModel;
    private CommonJScrollPane messageScrollPane;
    /**
     * Kept so release can detach exactly the listener that initMessageArea attached.
     */
    private JScrollPaneMouseWheelRedirector mouseWheelRedirector;
    private Response response;
    /**
     * A HashSet, so adding the same listener twice notifies it only once, and notification order
     * is not defined.
     */
    private final Set<DataChangedListener> dataChangedListeners = new HashSet<>();

    /**
     * Width follows the metadata panel's preferred width once it exists, while height stays as the
     * base panel computes it; before the metadata panel exists the base size is returned
     * unchanged.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension baseSize = super.getPreferredSize();
        if (metadataPanel != null) {
            baseSize.width = metadataPanel.getPreferredSize().width;
        }
        return baseSize;
    }

    @Override
    protected void buildUI() {
        super.buildUI();
        // The top edge is left at zero width, so only the left, right and bottom edges are drawn.
        rootPanel.setBorder(
                BorderFactory.createMatteBorder(0, 1, 1, 1, GlobalStyles.Borders.DEFAULT_COLOR));
    }

    @Override
    protected void initMessageArea() {
        super.initMessageArea();
        // The extra sizing and the popup hook only apply to the syntax text area; any other area
        // type just gets the scroll pane below.
        if (messageArea instanceof CustomSyntaxTextArea) {
            CustomSyntaxTextArea customMessageArea = (CustomSyntaxTextArea) messageArea;
            customMessageArea.setAdditionalHeight(8);
            customMessageArea.setMinimumHeight(MIN_MESSAGE_AREA_HEIGHT);
            // Closing the context menu can change the text, such as after a format action, so the
            // layout is refreshed and listeners are told.
            customMessageArea.getPopupMenu().addPopupMenuListener(new PopupMenuListenerAdapter() {
                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                    dataChanged();
                }
            });
        }
        messageScrollPane = createScrollableContent(messageArea);
        // The pane's own wheel scrolling is off, and the redirector listener receives wheel events
        // in its place.
        messageScrollPane.setWheelScrollingEnabled(false);
        mouseWheelRedirector = new JScrollPaneMouseWheelRedirector();
        messageScrollPane.addMouseWheelListener(mouseWheelRedirector);
    }

    public RestResponsePanel(Response response, MessageType messageType) {
        super(messageType);
        this.response = response;

        fillMessageArea();
    }

    public void addDataChangedListener(DataChangedListener listener) {
        dataChangedListeners.add(listener);
    }

    /**
     * A null listener is ignored rather than passed to the set.
     */
    public void removeDataChangedListener(DataChangedListener listener) {
        if (listener != null) {
            dataChangedListeners.remove(listener);
        }
    }

    /**
     * Called both by the collapsible metadata panel, which registers this panel, and by the popup
     * hook; listeners run after the revalidate and repaint.
     */
    @Override
    public void dataChanged() {
        revalidate();
        repaint();
        notifyDataChangedListeners();
    }

    private void notifyDataChangedListeners() {
        for (DataChangedListener listener : dataChangedListeners) {
            listener.dataChanged();
        }
    }

    /**
     * Requires buildCollapsableMetadataTablePanel to have run, because metadataTableModel is used
     * without a null check; the table gets a fresh parameter list, not an update of the old one.
     */
    public void setResponse(Response response) {
        this.response = response;
        setMessagePanelContent();
        metadataTableModel.setMetaDataParameters(createMetadataParameters());
        metadataTableModel.fireTableDataChanged();
    }

    @Override
    public void release() {
        super.release();
        // The redirector is nulled after removal, so a second release call skips this block.
        if (messageScrollPane != null && mouseWheelRedirector != null) {
            messageScrollPane.removeMouseWheelListener(mouseWheelRedirector);
            mouseWheelRedirector = null;
        }
        if (collapsiblePanel != null) {
            collapsiblePanel.removeUpdateDataListener(this);
        }
    }

    /**
     * The response must be non-null, because its headers are read without a check. For example, an
     * HttpResponse with status 200 and a header carrying two values gives three rows: the status
     * code, then one row per value.
     */
    private List<RestMetadataParameter> createMetadataParameters() {
        List<RestMetadataParameter> parameters = new ArrayList<>();
        if (response instanceof HttpResponse) {
            HttpResponse httpResponse = (HttpResponse) response;
            parameters.add(new RestMetadataParameter(STATUS_CODE_NAME, RestParameterType.HTTP,
                    String.valueOf(httpResponse.getStatusCode()), false));
        }

        for (Map.Entry<String, List<String>> header : response.getResponseHeaders().entrySet()) {
            for (String value : header.getValue()) {
                parameters.add(new RestMetadataParameter(header.getKey(), RestParameterType.HEADER, value, false));
            }
        }
        return parameters;
    }

    @Override
    protected void buildCollapsableMetadataTablePanel() {
        // The second argument is false, as in each parameter row built above.
        metadataTableModel = new RestMetadataTableModel(createMetadataParameters(), false);
        EventDrivenParamsTablePanel paramsPanel = new EventDrivenParamsTablePanel(new RestMetadataTable(metadataTableModel));
        collapsiblePanel = new CollapsiblePanel(paramsPanel);
        collapsiblePanel.addUpdateDataListener(this);

        // Registering this panel lets expanding or collapsing the table reach dataChanged.
        metadataPanel.add(collapsiblePanel);
    }

    @Override
    protected void initializeMessageControl() {
        // Only the JSON message type sets up the message area; any other type leaves it
        // uninitialized here.
        switch (messageType) {
            case JSON:
                if (response != null) {
                    initMessageArea();
                    setMessagePanelContent();
                    // Styling reads collapsiblePanel and dataHeader, so it relies on both being
                    // built before this runs.
                    applyPanelStyling();
                }
                break;
        }
    }

    private void applyPanelStyling() {
        setBorder(BorderFactory.createEmptyBorder());

        dataHeader.setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        collapsiblePanel.setTitleBackgroundColor(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);

        if (messageArea != null) {
            messageArea.setBackground(GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR);
        }
        dataPanel.setBackground(GlobalStyles.MultiConfigurationMessagePanel.MESSAGE_AREA_BACKGROUND_COLOR);
    }

    /**
     * A null response or null body gives empty text. A JSON-looking content type gets checked and
     * formatted, and any other content type is shown raw.
     */
    @Override
    protected void setMessagePanelContent() {
        if (response == null || response.getContentAsString() == null) {
            messageArea.setText(EMPTY_TEXT);
        } else {
            if (JsonUtil.seemsToBeJsonContentType(response.getContentType())) {
                String content = null;
                JsonNode node = null;
                content = response.getContentAsString();
                // Empty JSON content gets a visible placeholder instead of a blank area.
                if (StringUtils.isNullOrEmpty(content)) {
                    content = EMPTY_JSON_CONTENT_MESSAGE;
                } else {
                    try {
                        // On a validation failure, the log gets the parser's original message when
                        // it is a JsonProcessingException, otherwise the exception message, and
                        // the shown text becomes the notice, a blank line and the raw body.
                        JsonUtil.ensureJsonValid(content);
                    } catch (IOException e) {
                        String message = e instanceof JsonProcessingException
                                ? ((JsonProcessingException) e).getOriginalMessage()
                                : e.getMessage();
                        content = INVALID_JSON_MESSAGE + "\n\n" + content;
                        LOG.error(message);
                    }

                    try {
                        // The body is parsed a second time on its own; when that gives a node, the
                        // formatted output replaces the content, including any invalid-JSON notice
                        // set above.
                        node = JsonUtil.getJson(response.getContentAsString());
                        // If parsing fails, the notice and the raw content set above are shown unformatted.
                        if (node != null) {
                            content = JsonUtil.format(node);
                        }
                    } catch (IOException e) {
                        // nothing to do here, just do not format using pretty printer
                    }
                }
                if (content != null) {
                    messageArea.setText(content);
                    // The format action is run on the area only when a node was parsed, so
                    // placeholder, notice and raw text are left as set.
                    if (node != null) {
                        FormatJsonAction formatJsonAction = new FormatJsonAction(messageArea);
                        formatJsonAction.actionPerformed(null);
                    }
                }
            } else {
                messageArea.setText(response.getContentAsString());
            }
        }
        // The scroll pane is added on every call, including each setResponse; Swing moves a
        // component that is already in this container instead of adding a second copy.
        dataPanel.add(messageScrollPane);
    }
}
