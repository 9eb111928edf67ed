/*
 * Shows an assertion test step's entries as a tree table whose model is built from that step, with
 * the tree in column 0 and text in columns 1 to 3. Nested entries can be looked up by row or by
 * their parent. A run listener is registered on the test case at construction and must be removed
 * through release. After each assertion step runs, the listener rebuilds the step's nodes and
 * restores the expansion the user had.
 */
package com.eviware.soapui.impl.wsdl.panels.assertions.support;

import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTreeModel.AssertionEntryTreeNode;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.model.support.TestRunListenerAdapter;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.google.common.base.Strings;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Tree showing tests steps and their assertions
 */
public class AssertionTestStepTree extends JXTreeTable
{

	private AssertionTestStep assertionTestStep;
	private AssertionTestStepTreeModel treeModel;

	private InternalTestRunListener runListener = new InternalTestRunListener();

	public AssertionTestStepTree( AssertionTestStep assertionTestStep )
	{
		this.assertionTestStep = assertionTestStep;

		setScrollsOnExpand( true );
		setRootVisible( false );
		setShowVerticalLines( true );
		setColumnMargin( 1 );
		setShowHorizontalLines( true );
		setHorizontalScrollEnabled( true );
		setRowMargin( 1 );
		setShowGrid( true );
		setIntercellSpacing( new Dimension( 1, 1 ) );
		setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		setDragEnabled( true );
		setExpandsSelectedPaths( true );
		// A toggle click count of zero keeps clicks from expanding or collapsing nodes, so nodes
		// change only programmatically or through the handles.
		setToggleClickCount( 0 );

		setLeafIcon( null );
		setClosedIcon( null );
		setOpenIcon( null );

		treeModel = new AssertionTestStepTreeModel( assertionTestStep );
		setTreeTableModel( treeModel );
		// The tree is expanded once here and again after the columns are set up.
		expandAll();

		assertionTestStep.getTestCase().addTestRunListener( runListener );

		// Columns 1 to 3 share a renderer that adds tooltips and greys out disabled entries.
		getColumnModel().getColumn( 1 ).setCellRenderer( new InternalTableCellRender() );
		getColumnModel().getColumn( 2 ).setCellRenderer( new InternalTableCellRender() );
		getColumnModel().getColumn( 3 ).setCellRenderer( new InternalTableCellRender() );

		setTreeCellRenderer( new AssertionEntryTreeCellRenderer() );

		getTableHeader().setReorderingAllowed( false );

		getColumn( 0 ).setPreferredWidth( 200 );
		getColumn( 1 ).setMinWidth( 150 );
		getColumn( 2 ).setMinWidth( 150 );
		expandAll();


	}

	private class AssertionEntryTreeCellRenderer extends DefaultTreeCellRenderer
	{
		@Override
		public Component getTreeCellRendererComponent( JTree tree, Object value, boolean sel, boolean expanded,
													   boolean leaf, int row, boolean hasFocus )
		{
			// For entry nodes, the text, tooltip and icon come from the assertion entry, and the
			// label is disabled when the entry is disabled.
			JLabel component = ( JLabel )super.getTreeCellRendererComponent( tree, value, sel, expanded, leaf, row,
					hasFocus );
			if( value instanceof AssertionEntryTreeNode )
			{
				AssertionEntry assertionEntry = ( ( AssertionEntryTreeNode )value ).getAssertionEntry();
				String assertionName = assertionEntry.getAssertionName();
				component.setText( assertionName );
				component.setToolTipText( assertionName );
				component.setIcon( assertionEntry.getIcon() );
				component.setEnabled( !assertionEntry.isDisabled() );
			}

			component.setMinimumSize( new Dimension( 300, component.getHeight() ) );
			component.setMaximumSize( new Dimension( 300, component.getHeight() ) );
			return component;
		}
	}

	/**
	 * Assumes the row maps to an AssertionEntryTreeNode; any other node type fails the cast.
	 */
	public AssertionEntry getAssertionEntryByTreeRow( Integer row )
	{
		TreePath path = getPathForRow( row );
		AssertionEntryTreeNode assertionEntryNode = ( AssertionEntryTreeNode )path.getLastPathComponent();
		return assertionEntryNode.getAssertionEntry();
	}

	/**
	 * Uses the selected row and returns the entry of the parent node, or null when the parent is
	 * not an entry node, for example a top-level entry under the root.
	 */
	public AssertionEntry getParentAssertionEntry()
	{
		AssertionEntry entryByTreeRow = getAssertionEntryByTreeRow( getSelectedRow() );
		AssertionEntryTreeNode assertionEntryNode = treeModel.getAssertionEntryNodeByEntry( entryByTreeRow );
		if( ( assertionEntryNode.getParent() instanceof AssertionEntryTreeNode ) )
		{
			AssertionEntryTreeNode entryNode = ( AssertionEntryTreeNode )assertionEntryNode.getParent();
			return entryNode.getAssertionEntry();
		}
		else
		{
			return null;
		}
	}

	public DefaultMutableTreeNode getAssertionEntryNodeByRow( Integer row )
	{
		TreePath path = getPathForRow( row );
		AssertionEntryTreeNode assertionEntryNode = ( AssertionEntryTreeNode )path.getLastPathComponent();
		return assertionEntryNode;
	}

	public AssertionTestStep getAssertionTestStep()
	{
		return assertionTestStep;
	}

	private class InternalTestRunListener extends TestRunListenerAdapter
	{
		public InternalTestRunListener()
		{
		}

		@Override
		public void afterStep( TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result )
		{
			TestStep testStep = result.getTestStep();
			// Expanded paths are captured before updateAssertionTestStepNode rebuilds the nodes
			// and are expanded again afterwards, so the user's expansion survives each run of an
			// assertion step.
			if( testStep instanceof AssertionTestStep )
			{
				DefaultMutableTreeNode root = ( DefaultMutableTreeNode )treeModel.getRoot();
				TreePath treePath = new TreePath( root.getPath() );
				Enumeration<?> expEn = getExpandedDescendants( treePath );
				treeModel.updateAssertionTestStepNode();
				if( expEn != null )
				{
					while( expEn.hasMoreElements() )
					{
						TreePath treePathExpand = ( TreePath )expEn.nextElement();
						expandPath( treePathExpand );
					}
				}
			}
		}
	}

	private class InternalTableCellRender extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
														int row, int column )
		{
			JLabel label = ( JLabel )super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );

			// The tooltip repeats the cell text, and it is cleared for empty cells so stale
			// tooltips from reused renderers do not show.
			if( !Strings.isNullOrEmpty( label.getText() ) )
			{
				label.setToolTipText( label.getText() );
			}
			else
			{
				label.setToolTipText( null );
			}

			// The node for the row is looked up so cells of a disabled entry are greyed like its
			// tree cell.
			AssertionEntryTreeNode assertionEntryNode = ( AssertionEntryTreeNode )getAssertionEntryNodeByRow( row );
			if( assertionEntryNode.getAssertionEntry() != null )
			{
				label.setEnabled( !assertionEntryNode.getAssertionEntry().isDisabled() );
			}
			return label;
		}
	}

	/**
	 * Fires a bound "Assertion" property change carrying the old and new names.
	 */
	public void fireNameChanged( String oldName, String newName )
	{
		firePropertyChange( "Assertion", oldName, newName );
	}

	/**
	 * Unregisters the run listener added in the constructor, so the test case stops holding this
	 * tree.
	 */
	public void release()
	{
		assertionTestStep.getTestCase().removeTestRunListener( runListener );
	}
}
