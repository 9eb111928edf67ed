/*
 * Lays out a received message as a metadata area on top and a labelled data area below; the
 * constructor builds this layout once. Subclasses supply the table and content through the
 * abstract hooks. fillMessageArea runs those hooks in order whenever the message changes, then
 * refreshes the layout. messageArea stays null until initMessageArea is called.
 */
package com.eviware.soapui.impl.multiconfiguration.panels.content.message;

import java.awt.BorderLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;

import com.eviware.soapui.impl.multiconfiguration.MessageType;
import com.eviware.soapui.support.CommonJScrollPane;
import com.welvitro.soapui.ui.components.panel.CollapsiblePanel;

/**
 * A received message: its metadata table on top and its content below. Subclasses fill both once
 * their message is known, by calling fillMessageArea.
 */
public abstract class BaseReceiverMessagePanel extends JPanel {

    protected final MessageType messageType;
    protected JPanel rootPanel;
    protected JPanel metadataPanel;
    protected JPanel dataPanel;
    protected JPanel dataHeader;
    protected CollapsiblePanel collapsiblePanel;
    protected RSyntaxTextArea messageArea;

    /**
     * buildUI runs inside this constructor, so an override in a subclass runs before that
     * subclass's field initializers.
     */
    protected BaseReceiverMessagePanel(MessageType messageType) {
        super(new BorderLayout());
        this.messageType = messageType;
        buildUI();
    }

    protected void buildUI() {
        rootPanel = new JPanel(new BorderLayout());
        metadataPanel = new JPanel();
        metadataPanel.setLayout(new BoxLayout(metadataPanel, BoxLayout.Y_AXIS));
        dataPanel = new JPanel(new BorderLayout());
        dataHeader = new JPanel(new BorderLayout());
        dataHeader.add(new JLabel("Data"), BorderLayout.WEST);
        JPanel data = new JPanel(new BorderLayout());
        data.add(dataHeader, BorderLayout.NORTH);
        data.add(dataPanel, BorderLayout.CENTER);
        rootPanel.add(metadataPanel, BorderLayout.NORTH);
        rootPanel.add(data, BorderLayout.CENTER);
        add(rootPanel);
    }

    /**
     * Builds the metadata table and the message content.
     */
    protected void fillMessageArea() {
        // Clearing first stops repeated fills from stacking old tables above new ones.
        metadataPanel.removeAll();
        buildCollapsableMetadataTablePanel();
        initializeMessageControl();
        // Revalidate and repaint are needed because the children changed, and Swing does not lay
        // the panel out again by itself after removeAll and add.
        revalidate();
        repaint();
    }

    protected void initMessageArea() {
        messageArea = new RSyntaxTextArea();
        messageArea.setEditable(false);
        messageArea.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_JSON);
    }

    /**
     * Puts the component, scrollable, in the content area.
     */
    protected CommonJScrollPane createScrollableContent(JComponent content) {
        CommonJScrollPane scrollPane = new CommonJScrollPane(content);
        // Any previous content is dropped, so each call leaves exactly one scroll pane.
        dataPanel.removeAll();
        dataPanel.add(scrollPane);
        return scrollPane;
    }

    protected abstract void buildCollapsableMetadataTablePanel();

    protected abstract void initializeMessageControl();

    protected abstract void setMessagePanelContent();

    /**
     * Removes only this panel's direct children; the fields keep their references.
     */
    public void release() {
        removeAll();
    }
}
