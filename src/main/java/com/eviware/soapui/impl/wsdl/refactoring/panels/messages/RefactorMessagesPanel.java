/*
 * Lays out the message refactoring view: a tree of operations and messages on the left, and on the
 * right a vertical split with a MetaModelTransformationPanel above a RefactorMessagePanel. setData
 * must run before any selection, since it creates the tree, the split and the message panel.
 * Selecting an operation, a message group or a single message picks the group to map and the
 * message to show, and pushes them into the two right-hand panels.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.RefactorMessageData;
import com.eviware.soapui.impl.wsdl.refactoring.RefactorMessagesData;
import com.eviware.soapui.impl.wsdl.refactoring.RefactorOperationData;
import com.eviware.soapui.impl.wsdl.refactoring.RefactoringData;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

public class RefactorMessagesPanel extends JSplitPane
{
	private JTree messageTree;
	private JSplitPane rightSplitPane;
	private MetaModelTransformationPanel transformationPanel;
	private RefactorMessagePanel messagePanel;

	public RefactorMessagesPanel()
	{
		super( JSplitPane.HORIZONTAL_SPLIT );
	}

	/**
	 * Builds the whole view from the given data. Calling it again replaces the tree and both
	 * right-hand panels.
	 */
	public void setData( RefactoringData refactoringData )
	{
		messageTree = new JTree( refactoringData.getTreeModel() );
		messageTree.setCellRenderer( new RefactorTreeNodeRenderer() );
		// Exceptions raised while handling a selection are logged rather than passed to the tree.
		messageTree.addTreeSelectionListener( new TreeSelectionListener()
		{
			@Override
			public void valueChanged( TreeSelectionEvent e )
			{
				try
				{
					treeSelected( e );
				}
				catch( Exception e1 )
				{
					Logger.getLogger( RefactorMessagesPanel.class ).error( "treeSelected", e1 );
				}
			}
		} );

		setLeftComponent( new JScrollPane( messageTree ) );
		
		JComponent topComponent;
		// Without any message group, a blank label holds the top slot until a group is selected.
		RefactoringData.MessageParentNode messageParentNode = refactoringData.getFirstMessageNode();
		if( messageParentNode == null )
		{
			transformationPanel = null;
			topComponent = new JLabel();
		}
		else
		{
			transformationPanel = new MetaModelTransformationPanel( messageParentNode );
			topComponent = transformationPanel;
		}
		messagePanel = new RefactorMessagePanel();
		
		rightSplitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT );
		rightSplitPane.setTopComponent( topComponent );
		rightSplitPane.setBottomComponent( messagePanel );
		rightSplitPane.setDividerLocation( 200 );

		setRightComponent( rightSplitPane );
		setDividerLocation( 200 );
	}

	/**
	 * An operation shows its first message group, or none if it has no messages. A group shows
	 * itself. In both cases the message view is cleared. A single message shows its parent group
	 * and itself. Any other node changes nothing.
	 */
	protected void treeSelected( TreeSelectionEvent e )
	{
		TreePath path = e.getPath();
		Object lastPathComponent = path.getLastPathComponent();
		if( lastPathComponent instanceof RefactorOperationData )
		{
			RefactorOperationData operationData = (RefactorOperationData) lastPathComponent;
			List<? extends RefactorMessagesData> messages = operationData.getMessages();
			RefactorMessagesData messagesData = messages.isEmpty() ? null : messages.get( 0 );
			showMessagesData( messagesData );
			showMessageData( (RefactorMessageData) null );
		}
		else if( lastPathComponent instanceof RefactorMessagesData )
		{
			RefactorMessagesData messagesData = (RefactorMessagesData) lastPathComponent;
			showMessagesData( messagesData );
			showMessageData( (RefactorMessageData) null );
		}
		else if( lastPathComponent instanceof RefactorMessageData )
		{
			RefactorMessageData messageData = (RefactorMessageData) lastPathComponent;
			showMessagesData( messageData.getParent() );
			showMessageData( messageData );
		}
	}

	/**
	 * Creates the transformation panel on the first non-null group, replacing the blank label, and
	 * reuses it for later calls. A null group with no panel yet does nothing.
	 */
	private void showMessagesData( RefactorMessagesData messagesData )
	{
		if( transformationPanel == null && messagesData != null )
		{
			transformationPanel = new MetaModelTransformationPanel( messagesData );
			rightSplitPane.setTopComponent( transformationPanel );
		}
		else if( transformationPanel != null )
		{
			transformationPanel.setMessageParent( messagesData );
		}
	}

	private void showMessageData( RefactorMessageData messageData )
	{
		if( messagePanel != null )
		{
			messagePanel.setMessage( messageData );
		}
	}
}
