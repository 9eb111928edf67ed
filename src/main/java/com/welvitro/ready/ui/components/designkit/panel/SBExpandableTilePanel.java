package com.welvitro.ready.ui.components.designkit.panel;

import com.eviware.soapui.support.SBPanel;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.welvitro.ready.ui.components.designkit.buttons.SBButton;
import com.welvitro.ready.ui.components.designkit.buttons.SBButtonBuilder;
import com.welvitro.ready.ui.components.designkit.labels.LabelSize;
import com.welvitro.ready.ui.components.designkit.labels.SBLabel;
import com.welvitro.ready.ui.components.designkit.labels.SBLabelFactory;
import com.welvitro.ready.util.RoundedCornerBorder;
import com.welvitro.ready.util.RoundedCornerBorderFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * A reusable expandable/collapsible panel component with consistent styling across the application.
 * <p>
 * Features:
 * <ul>
 * <li>Consistent, rounded-corner styling following design system</li>
 * <li>Expand/collapse functionality with chevron buttons</li>
 * <li>Custom title and header control components</li>
 * <li>MigLayout-based layout</li>
 * <li>Nested panel support - tiles can contain other tiles for hierarchical structure</li>
 * </ul>
 */
public class SBExpandableTilePanel extends SBPanel implements ActionListener {

    /**
     * Selection listener interface for tile selection changes.
     */
    public interface SelectionListener {
        void onSelectionChanged(SBExpandableTilePanel panel, boolean selected);
    }

    private static final String EXPAND_COMMAND = "EXPAND";
    private static final String COLLAPSE_COMMAND = "COLLAPSE";

    /**
     * Read from UIManager once, at class initialization; a missing key gives null, which
     * updateSelectionState guards for SELECTED_COLOR.
     */
    private static final Color HEADER_COLOR = UIManager.getColor("TableHeader.background");
    private static final Color HEADER_BORDER_COLOR = UIManager.getColor("TableHeader.borderColor");
    private static final Color SELECTED_COLOR = UIManager.getColor("SBCollapsiblePanel.selectedBackground");

    public static final int DEFAULT_HEADER_HEIGHT = 40;

    private final SBPanel headerPanel;
    private final SBButton expandButton;
    private final SBLabel titleLabel;
    private final SBPanel headerControlsPanel;
    private final SBPanel contentWrapperPanel;
    private final Icon chevronDown;
    private final Icon chevronRight;

    private boolean expanded = true;
    private boolean selected = false;
    private final boolean expandableEnabled;
    private SelectionListener selectionListener;
    /**
     * HeaderPanel paints with this field rather than its own background, so setHeaderColor must
     * update both.
     */
    private Color headerColor = HEADER_COLOR;

    /**
     * Creates a new expandable panel with the specified title and content.
     *
     * @param title   the title to display in the header
     * @param content the content component to display when expanded
     * @param expandableEnabled whether the SBExpandableTilePanel is expandable or not
     */
    public SBExpandableTilePanel(String title, JComponent content, boolean expandableEnabled) {
        this.expandableEnabled = expandableEnabled;
        // The arc radius is shared by the outer border and by both inner paintComponent overrides
        // so their corners line up.
        setArcRadius(RoundedCornerBorderFactory.getArcRadius());

        // Setup main panel properties
        RoundedCornerBorder roundedBorder = RoundedCornerBorderFactory.createDefault();
        roundedBorder.setBorderInsets(1);
        roundedBorder.setColor(HEADER_BORDER_COLOR);
        setBorder(roundedBorder);
        setOpaque(false);
        setBackground(Color.WHITE);

        // Initialize icons and components
        this.chevronDown = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron-down.svg"));
        this.chevronRight = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/chevron-right.svg"));
        // Starts with the collapse command and down chevron because expanded starts true.
        this.expandButton = SBButtonBuilder.createIconButton(ImagePath.themed("/chevron-down.svg"), "Collapse").build();

        // Initialize main layout
        updateLayout();

        // Setup header panel
        this.headerPanel = new HeaderPanel(expandableEnabled);
        headerPanel.setOpaque(false);
        headerPanel.setBackground(headerColor);

        // Width 0 leaves the width to the "growx" constraint; the height is fixed at 40 by equal
        // minimum, preferred and maximum values.
        Dimension headerSize = new Dimension(0, DEFAULT_HEADER_HEIGHT);
        headerPanel.setPreferredSize(headerSize);
        headerPanel.setMinimumSize(headerSize);
        headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, DEFAULT_HEADER_HEIGHT));

        // Setup expand/collapse button
        if (expandableEnabled) {
            expandButton.addActionListener(this);
            expandButton.setActionCommand(COLLAPSE_COMMAND);
            expandButton.setMaximumSize(new Dimension(18, 18));
            expandButton.setBackground(headerColor);
            headerPanel.add(expandButton);
        }

        // Setup title label
        this.titleLabel = SBLabelFactory.createDefaultLabel(title).labelSize(LabelSize.H6).build();

        headerPanel.add(titleLabel, "growx");

        // Setup header controls panel
        this.headerControlsPanel = new SBPanel(
                new MigLayout("insets 0, gap 8", "[]", "[]")
        );
        headerControlsPanel.setOpaque(false);
         headerPanel.add(headerControlsPanel, "east"); // align to the right

        // Add mouse listener for header interaction
        if (expandableEnabled) {
            headerPanel.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        return;
                    }
                }

                @Override
                public void mouseReleased(MouseEvent e) {
                    if (e.isPopupTrigger()) {
                        return;
                    }
                }

                @Override
                public void mouseClicked(MouseEvent e) {
                    // Popup triggers are ignored so opening the context menu does not also toggle
                    // the tile.
                    if (e.isPopupTrigger()) {
                        return;
                    }
                    // Trigger expand/collapse when clicking on the header panel
                    if (e.getSource() == headerPanel || e.getSource() == titleLabel) {
                        toggleExpandCollapse();
                    }
                }
            });
        }

        // Add header as a row
        add(headerPanel, "growx");
        updateHeaderBorder();

        // Setup content wrapper panel
        this.contentWrapperPanel = new ContentPanelWrapper();
        contentWrapperPanel.setOpaque(false);
        contentWrapperPanel.setBorder(new EmptyBorder(12, 16, 12, 16));

        // Non-expandable tiles show only the header; the wrapper is still built and filled by
        // setContent, and findNestedPanels still searches it.
        if(expandableEnabled) {
            add(contentWrapperPanel, "newline, grow");
        }

        // Set content if provided
        if (content != null) {
            setContent(content);
        }
    }

    protected SBPanel getHeaderPanel() {
        return headerPanel;
    }

    public void addChildToContent(JComponent component) {
        contentWrapperPanel.add(component);
    }

    @Override
    public void setComponentPopupMenu(JPopupMenu popup) {
        super.setComponentPopupMenu(popup);
        // headerPanel is null until the constructor assigns it; a call before that sets the popup
        // on this panel only.
        if(headerPanel != null) {
            headerPanel.setComponentPopupMenu(popup);
        }
    }

    /**
     * Sets the title of the panel.
     *
     * @param title the new title
     */
    public void setTitle(String title) {
        titleLabel.setText(title);
    }

    /**
     * Sets the icon of the title.
     *
     * @param titleIcon the new title icon
     */
    public void setTitleIcon(Icon titleIcon) {
        titleLabel.setIcon(titleIcon);
    }

    public void setTitleEnabled(boolean enabled) {
        titleLabel.setEnabled(enabled);
    }

    /**
     * Gets the current title of the panel.
     *
     * @return the panel title
     */
    public String getTitle() {
        return titleLabel.getText();
    }

    /**
     * Sets the background color of the header panel.
     *
     * @param headerColor the new header color
     */
    public void setHeaderColor(Color headerColor) {
        this.headerColor = headerColor;
        headerPanel.setBackground(headerColor);
        // The button gets the same background so it blends into the painted header.
        expandButton.setBackground(headerColor);
    }

    /**
     * Sets the header height.
     *
     * @param headerHeight the new header height in pixels
     */
    protected void setHeaderHeight(int headerHeight) {
        Dimension headerSize = new Dimension(0, headerHeight);
        headerPanel.setPreferredSize(headerSize);
        headerPanel.setMinimumSize(headerSize);
        headerPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, headerHeight));
    }

    /**
     * Adds a component to the header controls panel (right side of header).
     *
     * @param control the control component to add
     */
    protected void addHeaderControl(JComponent control) {
        headerControlsPanel.add(control);
        // Adding to a displayed container does not relayout it by itself, hence revalidate and
        // repaint.
        headerControlsPanel.revalidate();
        headerControlsPanel.repaint();
    }

    /**
     * Clears all controls from the header panel.
     */
    protected void clearHeaderControls() {
        headerControlsPanel.removeAll();
        headerControlsPanel.revalidate();
        headerControlsPanel.repaint();
    }

    /**
     * Sets the main content component for the panel.
     *
     * @param content the content component to display when expanded
     */
    protected void setContent(JComponent content) {
        // Removing first keeps at most one content component; null just empties the wrapper.
        contentWrapperPanel.removeAll();
        if (content != null) {
            contentWrapperPanel.add(content, "grow");
        }
        contentWrapperPanel.revalidate();
        contentWrapperPanel.repaint();
    }

    /**
     * Gets the content wrapper panel for adding custom content.
     *
     * @return the content wrapper panel
     */
    protected JPanel getContentWrapperPanel() {
        return contentWrapperPanel;
    }

    /**
     * Expands the panel programmatically.
     */
    public void expand() {
        // No-op on non-expandable tiles, so setExpanded and expandAll leave them unchanged.
        if(!expandableEnabled) return;
        if (!expanded) {
            expanded = true;
            // The layout is replaced before re-adding the content, because add hands "newline,
            // grow" to the current layout; adding first would leave the new MigLayout without it.
            updateLayout();
            updateHeaderBorder();
            expandButton.setActionCommand(COLLAPSE_COMMAND);
            expandButton.setIcon(chevronDown);
            expandButton.getAccessibleContext().setAccessibleDescription("Expanded");
            add(contentWrapperPanel, "newline, grow");
            revalidate();
            repaint();
        }
    }

    /**
     * Collapses the panel programmatically.
     */
    public void collapse() {
        if(!expandableEnabled) return;
        if (expanded) {
            expanded = false;
            updateLayout();
            updateHeaderBorder();
            expandButton.setActionCommand(EXPAND_COMMAND);
            expandButton.setIcon(chevronRight);
            expandButton.getAccessibleContext().setAccessibleDescription("Collapsed");
            remove(contentWrapperPanel);
            revalidate();
            repaint();
        }
    }

    /**
     * Toggles between expanded and collapsed states.
     */
    public void toggleExpandCollapse() {
        if(!expandableEnabled) return;
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Gets the current expanded state.
     *
     * @return true if panel is expanded, false if collapsed
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Sets the expanded state programmatically.
     *
     * @param expanded true to expand, false to collapse
     */
    public void setExpanded(boolean expanded) {
        if (expanded) {
            expand();
        } else {
            collapse();
        }
    }

    /**
     * Selects this expandable panel and updates its visual state.
     */
    public void activate() {
        // The listener is notified only on an actual change; repeated calls do nothing.
        if (!selected) {
            selected = true;
            updateSelectionState();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(this, true);
            }
        }
    }

    /**
     * Deselects this expandable panel and updates its visual state.
     */
    public void deactivate() {
        if (selected) {
            selected = false;
            updateSelectionState();
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(this, false);
            }
        }
    }

    /**
     * Gets the current selection state.
     *
     * @return true if panel is selected, false otherwise
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Updates the visual state based on selection (background color change).
     */
    private void updateSelectionState() {
        // Falls back to white when the theme defines no selected color.
        if (selected && SELECTED_COLOR != null) {
            setBackground(SELECTED_COLOR);
        } else {
            setBackground(Color.WHITE);
        }
        repaint();
    }

    /**
     * Updates the header border based on expanded state.
     */
    private void updateHeaderBorder() {
        // The 1px bottom line separating header from content is only drawn while content is shown;
        // the 8/16 padding is the same in both states.
        if (expandableEnabled && expanded) {
            // When the panel is expandable and expanded, add a bottom border
            headerPanel.setBorder(new CompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0, HEADER_BORDER_COLOR),
                    BorderFactory.createEmptyBorder(8, 16, 8, 16)));
        } else {
            // When collapsed, just empty border on all sides
            headerPanel.setBorder(BorderFactory.createEmptyBorder(8, 16, 8, 16));
        }
    }

    /**
     * Updates the layout based on expanded or collapsed state.
     */
    private void updateLayout() {
        if (expandableEnabled && expanded) {
            // Expanded: 2 rows - header and content
            setLayout(new MigLayout("insets 0, gap 0, fill", "[grow, fill]", "[][grow, fill]"));
        } else {
            // Collapsed: 1 row - header only
            setLayout(new MigLayout("insets 0, gap 0, fill", "[grow, fill]", "[]"));
        }
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        String command = ae.getActionCommand();

        if (command.equals(COLLAPSE_COMMAND)) {
            collapse();
        } else if (command.equals(EXPAND_COMMAND)) {
            expand();
        }
    }

    /**
     * Custom header panel with styling.
     */
    private class HeaderPanel extends SBPanel {
        private final boolean expandableEnabled;
        public HeaderPanel(boolean expandableEnabled) {
            // Columns are expand button, 8px gap, growing title, then header controls, with no
            // outer insets.
            super(new MigLayout("insets 0, fill", "0[]8[grow]0[]0", "0[]0"));
            this.expandableEnabled=expandableEnabled;
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Painting on a copy keeps the antialias hint and color from leaking into child
            // painting on the shared Graphics.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.setColor(headerColor);
            int arc = SBExpandableTilePanel.this.getArcRadius();
            int width = getWidth();
            int height = getHeight();

            if (expanded && expandableEnabled) {
                // The rounded rectangle extends arc pixels below the panel, so its bottom corners
                // fall outside the clip and the header meets the content with a square edge. E.g.
                // height 40, arc 8: the shape spans 0–48, the rect fills 32–40.
                g2d.fillRoundRect(0, 0, width, height + arc, arc, arc);
                g2d.fillRect(0, getHeight() - arc, getWidth(), arc);
            } else {
                // Collapsed: full rounded corners
                g2d.fillRoundRect(0, 0, width, height, arc, arc);
            }

            g2d.dispose();
        }

        @Override
        public synchronized void addMouseListener(MouseListener l) {
            super.addMouseListener(l);
            titleLabel.addMouseListener(l);
        }
    }


    /**
     * Custom wrapper panel for content with styling.
     */
    private class ContentPanelWrapper extends SBPanel {
        public ContentPanelWrapper() {
            super(new MigLayout("insets 0, fill", "[grow, fill]", "[grow, fill]"));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

            int arc = SBExpandableTilePanel.this.getArcRadius();
            g2.setColor(getBackground());
            // Mirror of the header: starting at -arc pushes the top corners out of view, and
            // fillRect squares the top edge, leaving only the bottom corners rounded.
            g2.fillRoundRect(0, -arc, getWidth(), getHeight() + arc, arc, arc);
            g2.fillRect(0, 0, getWidth(), arc);

            g2.dispose();

            // Called with the original Graphics, after the copy is disposed.
            super.paintComponent(g);
        }
    }

    /**
     * Finds nested SBExpandableTilePanel components within this panel.
     *
     * @return A list of all nested expandable tile panels, or an empty list if none are found.
     */
    public List<SBExpandableTilePanel> findNestedPanels() {
        List<SBExpandableTilePanel> panels = new ArrayList<>();
        findNestedPanelsRecursive(contentWrapperPanel, panels);
        return panels;
    }

    /**
     * Stops descending at the first tile found on each branch; deeper tiles are reached when
     * expandAll recurses into them. Only the content wrapper is searched, never header controls.
     */
    private void findNestedPanelsRecursive(Container container, List<SBExpandableTilePanel> panels) {
        for (Component component : container.getComponents()) {
            if (component instanceof SBExpandableTilePanel) {
                panels.add((SBExpandableTilePanel) component);
            } else if (component instanceof Container) {
                findNestedPanelsRecursive((Container) component, panels);
            }
        }
    }

    /**
     * Expands this panel and all its nested expandable tile panels recursively.
     */
    public void expandAll() {
        // Recurses even when this tile is non-expandable, so nested expandable tiles still open.
        expand();
        List<SBExpandableTilePanel> nestedPanels = findNestedPanels();
        for (SBExpandableTilePanel nestedPanel : nestedPanels) {
            nestedPanel.expandAll();
        }
    }
}
