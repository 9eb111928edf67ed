/*
 * Shows one consumed Kafka record as a bordered card: a clickable title bar with a chevron above a
 * body label holding the record value. A click on the title bar toggles between collapsed, where
 * only title and body are laid out, and expanded, where a two-column name and value grid of the
 * record's headers sits between them. The header grid is built on first expansion and reused
 * afterwards, so it reflects the headers as they were at that moment. Chevron icons are built once
 * and cached in static fields shared by all instances.
 */
package com.eviware.soapui.impl.multiconfiguration.panels;

import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.ready.util.ScreenHelper;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jiconfont.icons.FontAwesome;
import jiconfont.swing.IconFontSwing;

import net.miginfocom.swing.MigLayout;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;

public class MessagePanel extends JPanel {

    /**
     * Built lazily and shared by all instances; see getCollapsedIcon and getExpandedIcon.
     */
    private static Icon COLLAPSED_ICON = null;
    private static Icon EXPANDED_ICON = null;
    /**
     * Null until the first expansion builds it.
     */
    private JPanel headersPanel;
    private final JLabel collapseButton;
    private final JPanel messageBodyPanel;
    /**
     * Panels start collapsed, matching the layout passed to super.
     */
    private boolean collapsed = true;
    private ConsumerRecord<Object, Object> message;


    public MessagePanel(ConsumerRecord<Object, Object> message) {
        super(getCollapsedLayout());
        this.message = message;

        setBorder(BorderFactory.createLineBorder(GlobalStyles.Common.LIGHT_BORDER_COLOR));

        JPanel titlePanel = new JPanel(new MigLayout("", "12[grow,push]8[]8", "7[]8"));
        titlePanel.setBackground(GlobalStyles.Table.HEADER_BACKGROUND_COLOR);
        titlePanel.add(new JLabel("Parameters"));

        collapseButton = new JLabel();
        // Shows the down chevron because collapsed starts true; collapseButton must be assigned
        // before this call.
        updateButtonState();
        titlePanel.add(collapseButton);
        // The listener sits on the whole title bar, so a click anywhere on it toggles, not just on
        // the chevron.
        titlePanel.addMouseListener(new MouseAdapter() {
            @Override public void mouseClicked(MouseEvent e) {
                collapseOrExpand();
            }
        });
        add(titlePanel);

        messageBodyPanel = new JPanel(new MigLayout("", "12[grow,fill]4", "9[]8"));
        add(messageBodyPanel);

        createMessageContent();
    }

    private void createMessageContent() {
        // The record value, which may be null, is shown as a single label.
        messageBodyPanel.add(new JLabel(String.valueOf(message.value())));
    }

    private void collapseOrExpand() {
        collapsed = !collapsed;

        if (collapsed) {
            setLayout(getCollapsedLayout());
            // Non-null here, since collapsing only follows an expansion that built the header
            // grid.
            remove(headersPanel);
        } else {
            if (headersPanel == null) {
                // wrap 2 places name and value cells in alternating columns, so each header
                // becomes one row under the Name and Value headings.
                headersPanel = new JPanel(new MigLayout("wrap 2", "0[fill]0[grow,fill]0", "0[]0"));

                JPanel nameHeaderPanel = new JPanel(new MigLayout("", "12[grow,fill]8", "4[]4"));
                nameHeaderPanel.setBackground(GlobalStyles.Table.HEADER_ALT_BACKGROUND_COLOR);
                nameHeaderPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
                nameHeaderPanel.add(new JLabel("Name"));
                headersPanel.add(nameHeaderPanel);

                JPanel valueHeaderPanel = new JPanel(new MigLayout("", "12[grow,fill]4", "4[]4"));
                valueHeaderPanel.setBackground(GlobalStyles.Table.HEADER_ALT_BACKGROUND_COLOR);
                valueHeaderPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
                valueHeaderPanel.add(new JLabel("Value"));
                headersPanel.add(valueHeaderPanel);

                // Adds one row per header, duplicates included, in the order the record returns
                // them.
                for (Header header : message.headers()) {
                    JPanel nameValuePanel = new JPanel(new MigLayout("", "12[grow,fill]8", "4[]4"));
                    nameValuePanel.setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
                    nameValuePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 1, GlobalStyles.Common.LIGHT_BORDER_COLOR));
                    nameValuePanel.add(new JLabel(header.key()));
                    headersPanel.add(nameValuePanel);

                    String value;
                    // Decodes with the platform default charset; the fallback label is used only
                    // if construction throws, e.g. for a null header value.
                    try {
                        value = new String(header.value());
                    } catch (Exception e) {
                        value = "[Binary data]";
                    }

                    JPanel valuePanel = new JPanel(new MigLayout("", "12[grow,fill]4", "4[]4"));
                    valuePanel.setBackground(GlobalStyles.Table.BACKGROUND_COLOR);
                    valuePanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, GlobalStyles.Common.LIGHT_BORDER_COLOR));
                    valuePanel.add(new JLabel(value));
                    headersPanel.add(valuePanel);
                }
            }

            setLayout(getExpandedLayout());
            // The body is removed and re-added after the headers so the expanded order is title,
            // headers, body.
            remove(messageBodyPanel);
            add(headersPanel);
            add(messageBodyPanel);
        }

        updateButtonState();
        // Children and layout changed, so layout is redone before repainting.
        revalidate();
        repaint();
    }

    private void updateButtonState() {
        if (collapsed) {
            collapseButton.setIcon(getCollapsedIcon());
        } else {
            collapseButton.setIcon(getExpandedIcon());
        }
    }

    private Icon getCollapsedIcon() {
        if (COLLAPSED_ICON == null) {
            // The scaled size is fixed at first use; later calls return the cached icon unchanged.
            COLLAPSED_ICON = IconFontSwing.buildIcon(FontAwesome.CHEVRON_DOWN, ScreenHelper.getScaledValue(16));
        }
        return COLLAPSED_ICON;
    }

    private Icon getExpandedIcon() {
        if (EXPANDED_ICON == null) {
            EXPANDED_ICON = IconFontSwing.buildIcon(FontAwesome.CHEVRON_UP, ScreenHelper.getScaledValue(16));
        }
        return EXPANDED_ICON;
    }

    private static MigLayout getExpandedLayout() {
        // Expanded rows are title, headers and body, with an 8-pixel gap before the body.
        return new MigLayout("wrap, al center top", "0[grow,fill]0", "0[]0[]8[]0");
    }

    private static MigLayout getCollapsedLayout() {
        // Collapsed rows are title and body with no gap between them.
        return new MigLayout("wrap, al center top", "0[grow,fill]0", "0[]0[]0");
    }

}
