/*
 * Renders each node of the navigator tree as a styled label built from the model item behind the
 * node. getTreeCellRendererComponent records which rows hold projects, lets
 * DefaultTreeCellRenderer set up the label, and then replaces its icon, enabled state, font and
 * tooltip. updateColors chooses hover, selection or plain colours, and updateCurrentProjectColor
 * can override the foreground. The renderer keeps state across calls: the tree it was built with
 * and the set of project row indices, which getProjectRows exposes. TreeStyle and PanelStyle hold
 * shared colours and icons.
 */
package com.eviware.soapui.model.tree;

import com.eviware.soapui.model.Licensed;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;
import com.eviware.soapui.model.tree.nodes.support.ProjectTopModelItem;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.NavigatorTree;
import com.eviware.soapui.ui.NavigatorTreeUI;
import com.eviware.soapui.ui.navigator.NavigatorStyle;
import com.welvitro.soapui.ui.components.FontFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeNode;

public class SoapUITreeNodeRenderer extends DefaultTreeCellRenderer implements Serializable {
	private final int NODE_FONT_SIZE = 13;

	private NavigatorTree tree;

	private Font topLevelNodeFont;
	private Font ordinalNodeFont;

	/**
	 * Row indices last rendered as projects. Each render adds or removes its own row, so an entry
	 * changes only when that row is rendered again.
	 */
	private Set<Integer> projectRows;

	public SoapUITreeNodeRenderer(NavigatorTree tree) {
		this(tree, false);
	}

	public SoapUITreeNodeRenderer(NavigatorTree tree, boolean hasHoverButtons) {
		this.tree = tree;

		setBorderSelectionColor(NavigatorStyle.TRANSPARENT_COLOR);
		setOpaque(true);

		initializeFonts();
		projectRows = new HashSet<>();
	}

	private void initializeFonts() {

		topLevelNodeFont = FontFactory.createSemibold(NODE_FONT_SIZE);
		ordinalNodeFont = FontFactory.createRegular(NODE_FONT_SIZE);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	public Set<Integer> getProjectRows() {
		return projectRows;
	}

	/**
	 * Asks NavigatorTreeUI for the row's x position at the node's depth; any other TreeUI yields
	 * 0.
	 */
	private int getRowX(TreeUI ui, int row, TreeNode treeNode) {
		int nodeLevel = getNodeLevel(treeNode);
		if (ui instanceof NavigatorTreeUI) {
			return ((NavigatorTreeUI) ui).getRowX(row, nodeLevel);
		}
		return 0;
	}

	/**
	 * Counts ancestors up to the root: the root gives 0 and a child of the root gives 1.
	 */
	private int getNodeLevel(TreeNode treeNode) {
		TreeNode ancestor = treeNode;
		int result = 0;
		while ((ancestor = ancestor.getParent()) != null) {
			result++;
		}
		return result;
	}

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object treeNode, boolean isSelected, boolean isExpanded,
			boolean isLeaf, int rowIdx, boolean hasFocus) {
		// Every node passed in must be a SoapUITreeNode, or this cast throws ClassCastException.
		ModelItem modelItem = ((SoapUITreeNode) treeNode).getModelItem();
		if (modelItem instanceof Project) {
			projectRows.add(rowIdx);
			Project project = (Project) modelItem;

			// A closed project that is not disabled is drawn as a collapsed non-leaf, so it looks
			// expandable even when it has no children.
			if (!project.isOpen() && !project.isDisabled()) {
				isLeaf = false;
				isExpanded = false;
			}
		} else {
			projectRows.remove(rowIdx);
		}

		// The superclass runs first so the icon, enabled state, font and colours set below replace
		// the defaults it applies.
		super.getTreeCellRendererComponent(tree, treeNode, isSelected, isExpanded, isLeaf, rowIdx, hasFocus);

		ImageIcon icon = modelItem.getIcon();
		setIcon(icon);

		// Disabled test steps, test cases and test suites, and licensed items whose licence check
		// fails, are drawn disabled. Every other item is re-enabled, because this component is
		// reused for each row.
		if (modelItem instanceof TestStep && ((TestStep) modelItem).isDisabled()) {
			setEnabled(false);
		} else if (modelItem instanceof TestCase && ((TestCase) modelItem).isDisabled()) {
			setEnabled(false);
		} else if (modelItem instanceof TestSuite && ((TestSuite) modelItem).isDisabled()) {
			setEnabled(false);
		} else if (modelItem instanceof Licensed && !((Licensed) modelItem).isLicenseOk()) {
			setEnabled(false);
		} else {
			setEnabled(true);
		}

		// Projects and top-level project items get the semibold font, and all other nodes get the
		// regular one.
		if (modelItem instanceof ProjectTopModelItem || modelItem instanceof Project) {
			setFont(topLevelNodeFont);
		} else {
			setFont(ordinalNodeFont);
		}

		// A tree-wide tooltip takes precedence, and an empty one clears the tooltip to null.
		// Without one, the item's description is used, or its name when the description is blank.
		String toolTipText = tree.getToolTipText();
		if (toolTipText == null) {
			String description = modelItem.getDescription();
			if (description == null || description.trim().length() == 0) {
				description = modelItem.getName();
			}

			// multi-line descriptions are shown as HTML
			if (description != null && description.trim().indexOf(10) > 0) {
				// For "Line one\nLine two" the trimmed text has char 10 at index 8, so it is
				// converted.
				description = SoapUITools.convertToHtml(description);
			}

			setToolTipText(description);
		} else {
			setToolTipText(toolTipText.length() > 0 ? toolTipText : null);
		}

		updateColors(rowIdx, isSelected, treeNode, hasFocus);

		return this;
	}

	/**
	 * Returns true only when this node is a project and the selected node's project is that same
	 * instance, compared by reference. In that case the foreground is already set here.
	 */
	private boolean updateCurrentProjectColor(Object treeNode) {

		ModelItem projectToUpdate = ((SoapUITreeNode) treeNode).getModelItem();
		if (!(projectToUpdate instanceof Project)) {
			return false;
		}

		SoapUITreeNode selectedNode = (SoapUITreeNode) tree.getLastSelectedPathComponent();

		if (selectedNode == null) {
			return false;
		} else {
			Project selectedItemProject = ModelSupport.getModelItemProject(selectedNode.getModelItem());

			if (selectedItemProject == projectToUpdate) {
				setForeground(TreeStyle.SELECTED_ROOT_FOREGROUND_COLOR);
				return true;
			}
		}

		return false;
	}

	/**
	 * Hover takes precedence over selection, and selection colours depend on focus. The background
	 * is always applied, but the foreground is skipped when updateCurrentProjectColor has already
	 * set the project highlight.
	 */
	private void updateColors(int rowIdx, boolean isSelected, Object value, boolean isFocused) {
		Color foregroundColor;
		Color backgroundColor;

		if (tree.getHoverRow() == rowIdx) {
			foregroundColor = NavigatorStyle.TreeNodeStyle.HOVER_FOREGROUND_COLOR;
			backgroundColor = NavigatorStyle.TreeNodeStyle.HOVER_BACKGROUND_COLOR;
		} else if (isSelected) {
			if (isFocused) {
				foregroundColor = NavigatorStyle.TreeNodeStyle.SELECTED_FOREGROUND_COLOR;
				backgroundColor = NavigatorStyle.TreeNodeStyle.SELECTED_BACKGROUND_COLOR;
			} else {
				foregroundColor = NavigatorStyle.TreeNodeStyle.INACTIVE_SELECTED_FOREGROUND_COLOR;
				backgroundColor = NavigatorStyle.TreeNodeStyle.INACTIVE_SELECTED_BACKGROUND_COLOR;
			}
		} else {
			foregroundColor = NavigatorStyle.TreeNodeStyle.FOREGROUND_COLOR;
			backgroundColor = TreeStyle.BACKGROUND_COLOR;
		}

		if (!updateCurrentProjectColor(value)) {
			setForeground(foregroundColor);
		}
		setBackground(backgroundColor);

	}

	/**
	 * Shared colours and navigator action icons, created once when the class is initialised.
	 */
	public static class TreeStyle {
		public static final Color OUTER_BORDER_COLOR = new Color(142, 184, 207);
		public static final Color BACKGROUND_COLOR = new Color(255, 255, 255);
		public static final Color BORDER_COLOR = new Color(182, 190, 203);
		public static final Color CHILD_LINE_COLOR = new Color(216, 221, 228);

		public static final Color SELECTED_ROOT_FOREGROUND_COLOR = new Color(0, 160, 180);

		public static final ImageIcon QUICK_ACTION_ICON_BARS_DEFAULT = UISupport
				.createImageIcon("/navigator_action_bars.png");
		public static final ImageIcon QUICK_ACTION_ICON_BARS_HOVERED = UISupport
				.createImageIcon("/navigator_action_bars_hovered.png");
		public static final ImageIcon QUICK_ACTION_ICON_PLUS_DEFAULT = UISupport
				.createImageIcon("/navigator_action_plus.png");
		public static final ImageIcon QUICK_ACTION_ICON_PLUS_HOVERED = UISupport
				.createImageIcon("/navigator_action_plus_hovered.png");
	}

	public static class PanelStyle {
		public static final Color BACKGROUND_COLOR = new Color(245, 246, 248);
	}

}
