/*
 * Builds the editor panel for an assertion test step: a toolbar (add, remove, group, ungroup,
 * help) above a tree of assertion entries. A selection listener keeps the toolbar actions matched
 * to the current selection. Keys map Delete to remove and F2 to rename, a double left click
 * configures an assertion, and a right click opens a context menu built for the selected entry.
 * Grouping merges the selected entries through the test step only when they all share one parent.
 * release() frees the add action, tree model and tree after the superclass release.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTree;
import com.eviware.soapui.impl.wsdl.panels.assertions.support.AssertionTestStepTreeModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddToGroupAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.ChangeAssertionSourceAndPropertyAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.CloneAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.ConfigureAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.DisableAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.MoveAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.RemoveAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.RenameAssertionEntryAction;
import com.eviware.soapui.impl.wsdl.teststeps.AssertionTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.actions.RenameAssertionAction;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public class AssertionTestStepDesktopPanel extends ModelItemDesktopPanel<AssertionTestStep>
{
	private JXToolBar toolbar;
	private JButton addButton;
	private JButton removeButton;
	private AssertionTestStep testStep;
	private AddAssertionEntryAction addAction;
	private AssertionTestStepTree assertionTree;
	private AssertionEntryMouseAdapter entryMouseAdapter;
	private JButton groupButton;
	private JButton ungroupButton;
	private GroupAssertionsAction groupAction;
	private UngroupAssertionsAction ungroupAction;

	public AssertionTestStepDesktopPanel( AssertionTestStep testStep )
	{
		super( testStep );

		// Kept so GroupAssertionsAction can call groupAssertions on the step.
		this.testStep = testStep;

		toolbar = UISupport.createSmallToolbar();

		addAction = new AddAssertionEntryAction( testStep );
		addButton = UISupport.createToolbarButton( addAction );
		toolbar.add( addButton );

		assertionTree = new AssertionTestStepTree( testStep );

		// Final so the key listener below can invoke the same action the toolbar button uses.
		final RemoveAssertionEntryAction removeAction = new RemoveAssertionEntryAction( assertionTree );
		removeButton = UISupport.createToolbarButton( removeAction );
		toolbar.add( removeButton );

		groupAction = new GroupAssertionsAction();
		groupButton = UISupport.createToolbarButton( groupAction );
		toolbar.add( groupButton );
		ungroupAction = new UngroupAssertionsAction();
		ungroupButton = UISupport.createToolbarButton( ungroupAction );
		toolbar.add( ungroupButton );

		toolbar.addGlue();
		toolbar.add( UISupport.createToolbarButton( new ShowOnlineHelpAction( "http://www.help.example/Functional-Testing/assertion-test-step.html" ) ) );
		add( toolbar, BorderLayout.NORTH );

		assertionTree.addKeyListener( new KeyAdapter()
		{

			// Delete removes the selected entry, F2 renames the selected assertion
			@Override
			public void keyPressed( KeyEvent e )
			{
				// removeButton is enabled only when exactly one row is selected, so Delete does
				// nothing for zero or several rows.
				if( e.getKeyChar() == 127 && removeButton.isEnabled() )
				{
					removeAction.actionPerformed( null );
				}
				if( e.getKeyCode()==KeyEvent.VK_F2 )
				{
					int selectedRow = assertionTree.getSelectedRow();
					if( selectedRow!=-1 )
					{
						TreePath path = assertionTree.getPathForRow( selectedRow );
						// The cast relies on every row in this tree being an
						// AssertionEntryTreeNode.
						AssertionTestStepTreeModel.AssertionEntryTreeNode node = (AssertionTestStepTreeModel.AssertionEntryTreeNode) path.getLastPathComponent();
						AssertionEntry entry = node.getAssertionEntry();
						WsdlMessageAssertion assertion = entry.getAssertion();
						// Rename runs only when the entry carries an assertion.
						if( assertion!=null )
						{
							new RenameAssertionAction().perform( assertion, null );
						}
					}
				}
			}

		} );
		assertionTree.addTreeSelectionListener( new TreeSelectionListener()
		{

			public void valueChanged( TreeSelectionEvent e )
			{
				// Example: no selection disables all three; one group row enables remove and
				// ungroup; three rows enable only group.
				if( assertionTree.getSelectedRowCount() == 1 )
				{
					removeButton.setEnabled( true );
				}
				else
				{
					removeButton.setEnabled( false );
				}
				groupAction.setEnabled( assertionTree.getSelectedRowCount()>1 );
				ungroupAction.setEnabled( assertionTree.getSelectedRowCount()==1
						&& assertionTree.getAssertionEntryByTreeRow( assertionTree.getSelectedRow() ).isGroup() );
			}
		} );

		entryMouseAdapter = new AssertionEntryMouseAdapter( assertionTree );
		assertionTree.addMouseListener( entryMouseAdapter );

		assertionTree.setFocusTraversalPolicyProvider( true );

		add( new JScrollPane( assertionTree ), BorderLayout.CENTER );
	}

	/**
	 * The superclass is released first, then the add action, the tree model and the tree; the
	 * result is always true.
	 */
	protected boolean release()
	{
		super.release();

		addAction.release();
		( ( AssertionTestStepTreeModel )assertionTree.getTreeTableModel() ).release();
		assertionTree.release();

		return true;
	}

	private class AssertionEntryMouseAdapter extends MouseAdapter
	{

		private AssertionTestStepTree tree;

		public AssertionEntryMouseAdapter( AssertionTestStepTree tree )
		{
			this.tree = tree;
		}

		public void mouseReleased( MouseEvent e )
		{
			// Works on the selected row, not the clicked point, and returns at once when nothing
			// is selected (-1).
			int row = tree.getSelectedRow();
			if( row == -1 )
				return;

			TreePath treePath = tree.getPathForRow( row );

			AssertionTestStepTreeModel.AssertionEntryTreeNode node = ( AssertionTestStepTreeModel.AssertionEntryTreeNode )treePath.getLastPathComponent();
			AssertionEntry assertionEntry = node.getAssertionEntry();
			WsdlMessageAssertion assertion = assertionEntry.getAssertion();

			if( SwingUtilities.isLeftMouseButton( e ) && e.getClickCount() == 2 )
			{
				if( assertion.isConfigurable() )
				{
					assertion.configure();
					// The entry is re-evaluated after configure() so its state reflects the new
					// settings.
					assertionEntry.reevalute();
				}
			}
			else if( SwingUtilities.isRightMouseButton( e ) )
			{
				JPopupMenu popup = new JPopupMenu();
				// A group entry offers adding into that group; a plain entry offers the step-level
				// add action.
				if (assertionEntry.isGroup())
				{
					popup.add(new AddToGroupAssertionAction(tree.getAssertionTestStep(), assertionEntry));
				}
				else
				{
					popup.add(new AddAssertionEntryAction(tree.getAssertionTestStep()));
				}
				popup.add( new MoveAssertionEntryAction( tree.getAssertionTestStep(), assertionEntry, tree.getParentAssertionEntry())  );
				if( assertionTree.getSelectedRowCount()>1 )
				{
					// These are the toolbar's own action instances, so the menu entries share
					// their enabled state.
					popup.add( groupAction );
				}
				if( assertionTree.getSelectedRowCount()==1
						&& assertionTree.getAssertionEntryByTreeRow( assertionTree.getSelectedRow() ).isGroup() )
				{
					popup.add( ungroupAction );
				}
				popup.addSeparator();
				popup.add( new DisableAssertionEntryAction( tree ) );
				popup.addSeparator();
				popup.add( new RenameAssertionEntryAction( tree, assertionEntry, assertion ) );
				RemoveAssertionEntryAction removeAction = new RemoveAssertionEntryAction( tree );
				// Unlike the toolbar button, the menu's remove action is enabled however many rows
				// are selected.
				removeAction.setEnabled( true );
				popup.add( removeAction );
				// Clone and change-source entries are offered only for entries that are not
				// groups.
				if (!assertionEntry.isGroup())
				{
					CloneAssertionEntryAction cloneAction = new CloneAssertionEntryAction(assertionEntry);
					cloneAction.setEnabled(true);
					popup.add(cloneAction);
					popup.add(new ChangeAssertionSourceAndPropertyAction(assertionEntry));
				}
				if (assertion.isConfigurable())
				{
					popup.add(new ConfigureAssertionEntryAction(assertionEntry));
				}

				popup.add( new ShowOnlineHelpAction( "http://www.help.example/Functional-Testing/assertion-test-step.html" ) );
				popup.show( e.getComponent(), e.getX(), e.getY() );
			}
		}

	}

	public class UngroupAssertionsAction extends AbstractAction
	{
		public UngroupAssertionsAction()
		{
			putValue( SHORT_DESCRIPTION, "Ungroups selected assertions " );
			putValue( SMALL_ICON, UISupport.createImageIcon( "/ungroupAssertions.gif" ) );
			putValue( NAME, "Ungroup assertions" );

			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			int row = assertionTree.getSelectedRow();
			AssertionEntry entryByTreeRow = assertionTree.getAssertionEntryByTreeRow( row );
			// Acts on the single selected row; the action is enabled only when that row is a
			// group.
			entryByTreeRow.ungroup();
		}
	}

	public class GroupAssertionsAction extends AbstractAction
	{
		public GroupAssertionsAction()
		{
			putValue( SHORT_DESCRIPTION, "Groups selected assertions " );
			putValue( SMALL_ICON, UISupport.createImageIcon( "/groupAssertions.gif" ) );
			putValue( NAME, "Group assertions" );

			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e )
		{
			group();
		}

		protected boolean group()
		{
			// The first selected row is the reference parent. The loop starts at index 0, so that
			// entry is compared with itself and added too. The action is enabled only for more
			// than one row, so rows[0] exists when it runs from the toolbar or menu.
			int[] rows = assertionTree.getSelectedRows();

			List<AssertionEntry> entryList = new ArrayList<AssertionEntry>();
			AssertionEntry entry = assertionTree.getAssertionEntryByTreeRow( rows[0] );
			for( int i = 0; i < rows.length; i++ )
			{
				AssertionEntry currentEntry = assertionTree.getAssertionEntryByTreeRow( rows[i] );
				if( !isSameParent( entry, currentEntry ) )
				{
					// Example: rows 2 and 3 under the same group pass, but a top-level row with a
					// nested row fails. The selection is then cleared and false returned without
					// grouping anything.
					UISupport.showInfoMessage( "Entries you've selected don't have the same parent and can't be grouped!" );
					assertionTree.clearSelection();
					return false;
				}
				entryList.add( currentEntry );
			}

			// The entries are grouped under the tree's current parent entry, and the step's result
			// is returned.
			return testStep.groupAssertions( entryList, assertionTree.getParentAssertionEntry() );
		}

		protected boolean isSameParent( AssertionEntry entry, AssertionEntry parent )
		{
			// Both top-level counts as the same parent, and two parents match by id. One top-level
			// with one nested does not match.
			if( entry.getParent() == null && parent.getParent() == null )
				return true;
			else if( entry.getParent() != null && parent.getParent() != null )
				return entry.getParent().getId().equals( parent.getParent().getId() );
			else
				return false;
		}
	}

}
