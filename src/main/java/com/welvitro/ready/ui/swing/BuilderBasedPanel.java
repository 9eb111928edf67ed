/*
 * Base for panels that assemble their children through shared component builders. Every subclass
 * and instance uses the same static builders, and a subclass fills itself in build(), which
 * callers reach through doBuild.
 */
package com.welvitro.ready.ui.swing;

import com.welvitro.ready.ui.style.GlobalStyles;

import javax.swing.JPanel;

public abstract class BuilderBasedPanel extends JPanel {

    /**
     * Each builder keeps its in-progress component until build or addTo, so every chain must
     * finish before the same builder starts the next component.
     */
    protected static final JPanelBuilder panelBuilder = new JPanelBuilder();
    protected static final JLabelBuilder labelBuilder = new JLabelBuilder();
    protected static final JScrollPaneBuilder scrollPaneBuilder = new JScrollPaneBuilder();
    protected static final JTextAreaBuilder textAreaBuilder = new JTextAreaBuilder();
    protected static final JTextFieldBuilder textFieldBuilder = new JTextFieldBuilder();
    protected static final JButtonBuilder buttonBuilder = new JButtonBuilder();
    protected static final JLinkLabelBuilder linkLabelBuilder = new JLinkLabelBuilder();
    protected static final JComboBoxBuilder<String> stringComboBoxBuilder = new JComboBoxBuilder<>();
    protected static final JPasswordFieldBuilder passwordFieldBuilder = new JPasswordFieldBuilder();

    public BuilderBasedPanel() {
        setBackground(GlobalStyles.defaultPanelBackgroundColor());
    }

    protected void doBuild() {
        // Children are added first, then revalidate makes the layout recompute.
        build();
        revalidate();
    }

    protected abstract void build();
}
