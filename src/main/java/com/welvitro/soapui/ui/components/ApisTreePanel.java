/*
 * Builds a JTree of a project's interfaces that pass a filter, each with its whole subtree of
 * child model items, and shows it fully expanded with each item's name and icon. Nodes keep the
 * model items as user objects. getSelectedItems walks the subtree of each selected node and lists
 * every item it finds once.
 */
package com.welvitro.soapui.ui.components;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * A tree of the project's APIs (the interfaces the filter accepts) down to their operations, in which
 * the user selects items.
 */
public class ApisTreePanel extends JPanel
{
	private final JTree tree;

	public ApisTreePanel(ModelItem modelItem)
	{
		// The one-argument form accepts every interface.
		this(modelItem, iface -> true);
	}

	public ApisTreePanel(ModelItem modelItem, Predicate<Interface> filter)
	{
		super(new BorderLayout());
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("APIs");
		// With no model item, or no project, the tree has only its hidden root and shows nothing.
		Project project = modelItem == null ? null : modelItem.getProject();
		if (project != null)
		{
			for (Interface iface : project.getInterfaceList())
			{
				if (filter.test(iface))
				{
					root.add(createNode(iface));
				}
			}
		}
		tree = new JTree(root);
		// The String root stays hidden, and the root handles let the top-level APIs collapse.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new DefaultTreeCellRenderer()
		{
			@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus)
			{
				JLabel label = (JLabel)super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
				// Only nodes that hold a model item get its name and icon; other nodes keep the
				// default rendering.
				Object item = ((DefaultMutableTreeNode)value).getUserObject();
				if (item instanceof ModelItem)
				{
					label.setText(((ModelItem)item).getName());
					label.setIcon(((ModelItem)item).getIcon());
				}
				return label;
			}
		});
		// getRowCount is read again on each pass, so rows revealed by one expansion are expanded
		// in turn and the whole tree ends up open.
		for (int i = 0; i < tree.getRowCount(); i++)
		{
			tree.expandRow(i);
		}
		add(new JScrollPane(tree), BorderLayout.CENTER);
	}

	/**
	 * Recurses through getChildren; a null child list gives a leaf.
	 */
	private static DefaultMutableTreeNode createNode(ModelItem item)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(item);
		List<? extends ModelItem> children = item.getChildren();
		if (children != null)
		{
			for (ModelItem child : children)
			{
				node.add(createNode(child));
			}
		}
		return node;
	}

	/**
	 * The selected items; a selected API or resource stands for all items below it.
	 */
	public List<ModelItem> getSelectedItems()
	{
		List<ModelItem> result = new ArrayList<>();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null)
		{
			for (TreePath path : paths)
			{
				collect((DefaultMutableTreeNode)path.getLastPathComponent(), result);
			}
		}
		return result;
	}

	private static void collect(DefaultMutableTreeNode node, List<ModelItem> result)
	{
		Object item = node.getUserObject();
		// contains keeps an item from being listed twice when both a node and one of its ancestors
		// are selected; the list keeps the depth-first order in which items are first seen.
		if (item instanceof ModelItem && !result.contains(item))
		{
			result.add((ModelItem)item);
		}
		for (int i = 0; i < node.getChildCount(); i++)
		{
			collect((DefaultMutableTreeNode)node.getChildAt(i), result);
		}
	}
}
