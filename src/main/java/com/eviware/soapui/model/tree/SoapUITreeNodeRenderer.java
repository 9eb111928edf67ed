/*
 * Supplies the navigator tree's cell renderer. For each row it reads the node's model item and
 * records whether that row holds a project. It then lets the default renderer lay out the label
 * before replacing the icon, enabled state, tooltip, colors and font. Colors and font come from
 * UIManager keys chosen by enabled state, selection and whether the last input came from the
 * keyboard. A static lookup maps execution states to themed icons held in a nested holder class.
 */
package com.eviware.soapui.model.tree;

import com.eviware.soapui.model.ExecutionState;
import com.eviware.soapui.model.Licensed;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.icons.ImageLoaderSingleton;
import com.eviware.soapui.support.icons.ImagePath;
import com.eviware.soapui.ui.NavigatorTree;
import com.eviware.soapui.ui.NavigatorTreeUI;
import com.welvitro.ready.util.KeyBoardInputTracker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 * Renders SoapUITreeNodes in the navigator tree
 */

public class SoapUITreeNodeRenderer extends DefaultTreeCellRenderer implements Serializable {
    private NavigatorTree tree;
    private Color foregroundColor = UIManager.getColor("Tree.textForeground");
    private Color backgroundColor = UIManager.getColor("Tree.background");
    /**
     * Row indices last rendered with a project item; each render of a row adds or removes its
     * index, so an entry stays until that row is rendered again with a non-project item.
     */
    private Set<Integer> projectRows;
    private Font font;

    public SoapUITreeNodeRenderer(NavigatorTree tree) {
        this(tree, false);
    }

    /**
     * Non-opaque, so the label itself does not fill its bounds with the background color.
     */
    public SoapUITreeNodeRenderer(NavigatorTree tree, boolean showQuickActions) {
        this.tree = tree;
        setOpaque(false);
        projectRows = new HashSet<>();
        setIconTextGap(UIManager.getInt("Tree.iconTextGap"));
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    /**
     * Returns the live set rather than a copy, so callers see later renders and any change they
     * make alters the renderer's own set.
     */
    public Set<Integer> getProjectRows() {
        return projectRows;
    }

    /**
     * Passes the node's depth to NavigatorTreeUI to get the row's x position; any other TreeUI
     * yields 0.
     */
    private int getRowX(TreeUI ui, int row, TreeNode value) {
        int treeNodeNumber = getNodeLevel(value);

        if (ui instanceof NavigatorTreeUI) {
            return ((NavigatorTreeUI) ui).getRowX(row, treeNodeNumber);
        }
        return 0;
    }

    /**
     * Counts ancestors by walking getParent until null: the root gives 0, a child of the root 1,
     * and its child 2.
     */
    private int getNodeLevel(TreeNode value) {
        int result = 0;
        do {
            value = value.getParent();
            if (value == null) {
                break;
            } else {
                result = result + 1;
            }
        } while (true);
        return result;
    }

    /**
     * The value must be a SoapUITreeNode, or the cast throws; the same component is reused for
     * every row, so every visual property is set again on each call.
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
                                                  int row, boolean hasFocus) {
        ModelItem mi = ((SoapUITreeNode) value).getModelItem();
        if (mi instanceof Project) {
            projectRows.add(row);
            Project project = (Project) mi;
            // An unopened project that is not disabled is handed to the default renderer as a
            // collapsed non-leaf.
            if (!project.isOpen() && !project.isDisabled()) {
                leaf = false;
                expanded = false;
            }
        } else {
            projectRows.remove(row);
        }
        // Must run before the overrides below, since the default renderer sets its own text, icon
        // and selection state, which those lines then replace.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // The model item's icon replaces whatever the default renderer chose from leaf and
        // expanded.
        Icon icon = mi.getIcon();

        setIcon(icon);

        // The first matching case wins; the final branch re-enables the label, because a disabled
        // state left from a previous row would otherwise carry over.
        if (mi instanceof TestStep && ((TestStep) mi).isDisabled()) {
            setEnabled(false);
        } else if (mi instanceof TestCase && ((TestCase) mi).isDisabled()) {
            setEnabled(false);
        } else if (mi instanceof TestSuite && ((TestSuite) mi).isDisabled()) {
            setEnabled(false);
        } else if (mi instanceof Licensed && !((Licensed) mi).isLicenseOk()) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }

        // A tooltip set on the tree takes precedence over the item's own; an empty one clears the
        // tooltip by passing null.
        String toolTipText = tree.getToolTipText();
        if (toolTipText == null) {
            String desc = mi.getDescription();
            // A blank or null description falls back to the item name.
            if (desc == null || desc.trim().length() == 0) {
                desc = mi.getName();
            }

            // convert to html if multiple lines
            if (desc != null && desc.trim().indexOf('\n') > 0) {
                // Reached only when the trimmed text has a newline after its first character:
                // "a\nb" gives index 1 and is converted, while a lone trailing line break is
                // trimmed away and is not.
                desc = SoapUITools.convertToHtml(desc);
            }

            setToolTipText(desc);
        } else {
            setToolTipText(toolTipText.length() > 0 ? toolTipText : null);
        }

        // Must follow setEnabled, since updateColors reads isEnabled to pick its colors.
        updateColors(sel);

        return this;
    }

    /**
     * Disabled beats selection; a selected row uses the focused keys after keyboard input and the
     * selection keys plus Tree.selectedFont after other input, and an unselected row uses the
     * plain keys.
     */
    private void updateColors(boolean sel) {
        if (!isEnabled()) {
            foregroundColor = UIManager.getColor("Tree.disabledTextForeground");
            backgroundColor = UIManager.getColor("Tree.disabledBackground");
            font = UIManager.getFont("Tree.font");
        } else {
            if (sel) {
                if (KeyBoardInputTracker.wasLastInputKeyboard()) {
                    foregroundColor = UIManager.getColor("Tree.focusedTextForeground");
                    backgroundColor = UIManager.getColor("Tree.focusedBackground");
                    font = UIManager.getFont("Tree.font");
                } else {
                    foregroundColor = UIManager.getColor("Tree.selectionTextForeground");
                    backgroundColor = UIManager.getColor("Tree.selectionBackground");
                    font = UIManager.getFont("Tree.selectedFont");
                }
            } else {
                foregroundColor = UIManager.getColor("Tree.textForeground");
                backgroundColor = UIManager.getColor("Tree.background");
                font = UIManager.getFont("Tree.font");
            }
        }

        setForeground(foregroundColor);
        setBackground(backgroundColor);
        setFont(font);
    }

    public void setBackgroundColor(Color background) {
        backgroundColor = background;
    }

    public void setForegroundColor(Color foreground) {
        foregroundColor = foreground;
    }


    /**
     * Null, or any state other than the four listed, yields null; for example PASSED returns
     * EXECUTION_STATE_PASSED.
     */
    public static Icon getExecutionStateIcon(ExecutionState executionState) {
        if (executionState == null) {
            return null;
        }

        Icon result;

        switch (executionState) {
            case PASSED:
                result = TreeIcons.EXECUTION_STATE_PASSED;
                break;

            case FAILED:
                result = TreeIcons.EXECUTION_STATE_FAILED;
                break;

            case CANCELED:
                result = TreeIcons.EXECUTION_STATE_CANCELED;
                break;

            case RUNNING:
                result = TreeIcons.EXECUTION_STATE_RUNNING;
                break;

            default:
                result = null;
        }

        return result;
    }

    /**
     * Each icon is loaded once, when this holder class is first initialized.
     */
    public static class TreeIcons {
        public static final Icon QUICK_ACTION_ICON_BARS_DEFAULT = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/ellipsis.svg"));
        public static final Icon QUICK_ACTION_ICON_PLUS_DEFAULT = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/plus.svg"));
        public static final Icon EXECUTION_STATE_PASSED = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/passed.svg"));
        public static final Icon EXECUTION_STATE_FAILED = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/failed.svg"));
        public static final Icon EXECUTION_STATE_RUNNING = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/running.svg"));
        public static final Icon EXECUTION_STATE_CANCELED = ImageLoaderSingleton.INSTANCE.load(ImagePath.themed("/cancelled.svg"));
    }
}
