/*
 * Shows two MetaModel trees side by side, the source schema on the left and the destination schema
 * on the right, and lets the user link, unlink, discard or give default values to their nodes
 * through a row of buttons and check boxes. Each tree has a MetaModelTreeController that records
 * its selected node and model and, on a selection change, moves the other tree's selection to the
 * linked counterpart. The buttons change the selected models and then call update. update
 * refreshes both selected nodes, repaints both panels and recomputes which buttons are enabled.
 * Drags from the old tree go through a MetaModelDragAndDropHandler that has this panel as its
 * MetaModelListener.
 */
package com.eviware.soapui.impl.wsdl.refactoring.panels.messages;

import com.eviware.soapui.impl.wsdl.refactoring.MetaModel;
import com.eviware.soapui.impl.wsdl.refactoring.RefactorMessagesData;
import com.eviware.soapui.impl.wsdl.refactoring.RefactoringData;
import com.eviware.soapui.impl.wsdl.refactoring.dnd.MetaModelDragAndDropHandler;
import com.eviware.soapui.impl.wsdl.refactoring.dnd.MetaModelDragAndDropable;
import com.eviware.soapui.impl.wsdl.refactoring.dnd.MetaModelListener;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.swing.ModalFrameDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MetaModelTransformationPanel extends JPanel implements MetaModelListener
{
	/**
	 * Message group whose source and destination meta models fill the two trees. setMessageParent
	 * replaces it, and the pretty-print listener reads it each time the box changes.
	 */
	private RefactorMessagesData messagesData;
	/**
	 * Left tree, built with the source flag set. Its selection drives Connect, Disconnect and
	 * Discard.
	 */
	private MetaModelPanel oldSchemaPanel;
	/**
	 * Right tree, built with the source flag cleared. Its selection drives Connect and Set Value.
	 */
	private MetaModelPanel newSchemaPanel;
	private JCheckBox filterCheckBox;
	private JCheckBox namespacesCheckBox;
	private JButton connectButton;
	private JButton disconnectButton;
	private JButton discardButton;
	private JButton setValueButton;
	private JCheckBox prettyPrintCheckBox;

	public MetaModelTransformationPanel( RefactorMessagesData messagesData )
	{
		super( new BorderLayout() );
		this.messagesData = messagesData;

		oldSchemaPanel = new MetaModelPanel( "Old Schema", messagesData.getSourceMetaModel(), true );
		newSchemaPanel = new MetaModelPanel( "New Schema", messagesData.getDestinationMetaModel(), false );

		// Each panel holds the other, linked both ways before any controller is attached.
		oldSchemaPanel.setOther( newSchemaPanel );
		newSchemaPanel.setOther( oldSchemaPanel );

		// The controllers register themselves as selection and expansion listeners on their trees.
		// They must be assigned here, before updateButtonStates reads their selections below, even
		// though their fields are declared further down the class.
		oldTreeController = new MetaModelTreeController( oldSchemaPanel );
		newTreeController = new MetaModelTreeController( newSchemaPanel );

		// The cross-links let each controller change the selection of the opposite tree and
		// repaint it.
		oldTreeController.otherController = newTreeController;
		newTreeController.otherController = oldTreeController;

		JPanel mainPanel = new JPanel( new GridLayout( 1, 2 ));
		mainPanel.add( oldSchemaPanel );
		mainPanel.add( newSchemaPanel );

		add( mainPanel, BorderLayout.CENTER );

		// The anonymous listeners below reach this panel's fields through self.
		final MetaModelTransformationPanel self = this;

		JPanel buttonPanel = new JPanel( new FlowLayout());

		filterCheckBox = new JCheckBox( "Filter");
		namespacesCheckBox = new JCheckBox( "Namespaces");
		connectButton = new JButton( "Connect" );
		disconnectButton = new JButton( "Disconnect" );
		discardButton = new JButton( "Discard" );
		setValueButton = new JButton( "Set Value" );
		prettyPrintCheckBox = new JCheckBox( "Pretty Print" );
		// Pretty print starts from the refactoring data's flag when data is present; otherwise the
		// box stays unchecked.
		if( messagesData != null )
		{
			prettyPrintCheckBox.setSelected( messagesData.getRefactoringData().isPrettyPrint() );
		}

		buttonPanel.add( filterCheckBox );
		buttonPanel.add( namespacesCheckBox );
		buttonPanel.add( connectButton );
		buttonPanel.add( disconnectButton );
		buttonPanel.add( discardButton );
		buttonPanel.add( setValueButton );
		buttonPanel.add( prettyPrintCheckBox );
		// No tree has a selection yet, so both selected models are null and all four buttons start
		// disabled.
		updateButtonStates();

		// Filter and namespace toggles go to both panels together, so the two trees render with
		// the same settings.
		filterCheckBox.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean selected = self.filterCheckBox.isSelected();
				self.oldSchemaPanel.setFilterDefaultTransformation( selected );
				self.newSchemaPanel.setFilterDefaultTransformation( selected );
			}
		} );

		namespacesCheckBox.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean selected = self.namespacesCheckBox.isSelected();
				self.oldSchemaPanel.setShowNamespaces( selected );
				self.newSchemaPanel.setShowNamespaces( selected );
			}
		} );

		// Makes the right selection the destination of the left selection. The button is enabled
		// only when the right model accepts the left one as its source.
		connectButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				MetaModel oldModel = self.oldTreeController.selectedModel;
				MetaModel newModel = self.newTreeController.selectedModel;

				oldModel.setDestinationTree( newModel );
				self.update();
			}
		} );

		// Clears the destination of the left selection.
		disconnectButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				MetaModel oldModel = self.oldTreeController.selectedModel;
				oldModel.setDestinationTree( null );
				self.update();
			}
		} );

		discardButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				MetaModel oldModel = self.oldTreeController.selectedModel;
				oldModel.setDiscardValues();
				self.update();
			}
		} );

		// Prompts with the current value filled in. A null result changes nothing, while an empty
		// string is stored as null and so clears the value.
		setValueButton.addActionListener( new ActionListener()
		{
			@Override
			public void actionPerformed( ActionEvent e )
			{
				MetaModel newModel = self.newTreeController.selectedModel;
				String element = newModel.isAttribute() ? "attribute" : "element";
				String title = "New value for " + element + " " + newModel.getLocalName() + ":";
				String titleDescription = "Set Value for New Nodes";
				String oldValue = newModel.getValueForNewElements();
				String value = ModalFrameDialog.showInputDialog( UISupport.getParentFrame(self), title, titleDescription, oldValue );
				if( value != null )
				{
					if( value.equals( "" ))
						value = null;
					newModel.setValueForNewElements( value );
					self.update();
				}
			}
		} );

		// Writes the pretty-print choice through to the RefactoringData of the current message
		// group.
		prettyPrintCheckBox.addChangeListener( new ChangeListener()
		{
			@Override
			public void stateChanged( ChangeEvent e )
			{
				boolean selected = self.prettyPrintCheckBox.isSelected();
				RefactoringData refactoringData = self.messagesData.getRefactoringData();
				refactoringData.setPrettyPrint( selected );
			}
		} );

		add( buttonPanel, BorderLayout.SOUTH );

		// The handler joins the two trees with a move action, but the gesture recognizer sits only
		// on the old tree and uses a copy action. This panel is registered as the handler's
		// MetaModelListener, so the handler's callbacks reach update.
		DragSource dragSource = DragSource.getDefaultDragSource();
		MetaModelDragAndDropHandler transferHandler = new MetaModelDragAndDropHandler(
			new MetaModelDragAndDropable( self.oldSchemaPanel.getTree()),
			new MetaModelDragAndDropable( self.newSchemaPanel.getTree()),
			DnDConstants.ACTION_MOVE );
		transferHandler.setListener( this );
		dragSource.createDefaultDragGestureRecognizer( self.oldSchemaPanel.getTree(), DnDConstants.ACTION_COPY, transferHandler );
	}

	/**
	 * Switches both trees to another message group. Passing the same instance does nothing, and
	 * null empties both trees. The pretty-print box is resynced only for non-null data, so it
	 * keeps its last state when the trees are cleared.
	 */
	public void setMessageParent( RefactorMessagesData messagesData )
	{
		if( this.messagesData == messagesData )
			return;

		this.messagesData = messagesData;

		if( messagesData != null )
		{
			oldSchemaPanel.setMetaModel( messagesData.getSourceMetaModel() );
			newSchemaPanel.setMetaModel( messagesData.getDestinationMetaModel() );

			RefactoringData refactoringData = messagesData.getRefactoringData();
			prettyPrintCheckBox.setSelected( refactoringData.isPrettyPrint() );
		}
		else
		{
			oldSchemaPanel.setMetaModel( null );
			newSchemaPanel.setMetaModel( null );
		}
	}

	/**
	 * Enables each button only when the selection it needs exists and that model allows the
	 * change. For Disconnect, the left model is asked whether its destination may be set to null.
	 */
	private void updateButtonStates()
	{
		MetaModel oldModel = oldTreeController.selectedModel;
		MetaModel newModel = newTreeController.selectedModel;
		connectButton.setEnabled( newModel != null && newModel.canSetSource( oldModel ) );
		disconnectButton.setEnabled( oldModel != null && oldModel.canSetDestination( null ) );
		discardButton.setEnabled( oldModel != null && oldModel.canDiscardValues() );
		setValueButton.setEnabled( newModel != null && newModel.canSetValueForNewElements() );
	}

	/**
	 * Refreshes the selected node in each tree before repainting, so both sides show the changed
	 * links, then recomputes the button states.
	 */
	@Override
	public void update()
	{
		newSchemaPanel.updateNode( newTreeController.getSelectedNode() );
		oldSchemaPanel.updateNode( oldTreeController.getSelectedNode() );
		oldSchemaPanel.repaint();
		newSchemaPanel.repaint();
		updateButtonStates();
	}

	private MetaModelTreeController oldTreeController;
	private MetaModelTreeController newTreeController;

	/**
	 * Tracks one tree's selection and keeps the opposite tree in step. Instances are created in
	 * pairs, joined through otherController.
	 */
	private class MetaModelTreeController implements TreeExpansionListener, TreeSelectionListener
	{
		private MetaModelPanel modelPanel;
		private MetaModelTreeController otherController;

		MetaModelTreeController( MetaModelPanel modelPanel )
		{
			this.modelPanel = modelPanel;
			modelPanel.getTree().addTreeSelectionListener( this );
			modelPanel.getTree().addTreeExpansionListener( this );
		}

		/**
		 * Records the new node and model, or clears both when nothing is selected, then syncs the
		 * other tree and the buttons.
		 */
		@Override
		public void valueChanged( TreeSelectionEvent e )
		{
			TreePath path = modelPanel.getTree().getSelectionPath();
			if( path != null )
			{
				panel_treeSelected( path );
			}
			else
			{
				selectedNode = null;
				selectedModel = null;
			}
			updateSelectionInOtherPanel();
			updateButtonStates();
		}

		/**
		 * If the left selection is linked, the right tree jumps to its destination. If it is not
		 * linked, the right selection is cleared only when it is empty or already has a source, so
		 * an unlinked right node stays selected for Connect. For the right tree the same logic
		 * runs with source and destination swapped.
		 */
		protected void updateSelectionInOtherPanel()
		{
			MetaModel selectShallowModel = getSelectShallowModel();
			if( selectShallowModel != null )
			{
				if( modelPanel.isSource() )
				{
					MetaModel destinationModel = selectShallowModel.getDestination();
					if( destinationModel != null )
					{
						otherController.modelPanel.select( destinationModel );
					}
					else if( otherController.getSelectedModel() == null
						|| otherController.getSelectedModel().getSource() != null )
					{
						otherController.modelPanel.select( null );
					}
				}
				else
				{
					MetaModel sourceModel = selectShallowModel.getSource();
					if( sourceModel != null )
					{
						otherController.modelPanel.select( sourceModel );
					}
					else if( otherController.getSelectedModel() == null
						|| otherController.getSelectedModel().getDestination() != null )
					{
						otherController.modelPanel.select( null );
					}
				}
			}
		}

		/**
		 * Repaints the opposite tree whenever this tree collapses or expands.
		 */
		@Override
		public void treeCollapsed( TreeExpansionEvent e )
		{
			otherController.modelPanel.repaint();
		}

		@Override
		public void treeExpanded( TreeExpansionEvent e )
		{
			otherController.modelPanel.repaint();
		}

		/**
		 * Returns the same value as getSelectedModel. It is the model whose link decides what the
		 * other tree selects.
		 */
		protected MetaModel getSelectShallowModel()
		{
			return selectedModel;
		}

		protected DefaultMutableTreeNode getSelectedNode()
		{
			return selectedNode;
		}

		protected MetaModel getSelectedModel()
		{
			return selectedModel;
		}

		/**
		 * Stores the last node of the path. The model is replaced only when that node's user
		 * object is a MetaModel; otherwise the previous model stays.
		 */
		protected void panel_treeSelected( TreePath path )
		{
			selectedNode = (DefaultMutableTreeNode) path.getLastPathComponent();
			if( selectedNode.getUserObject() instanceof MetaModel )
				selectedModel = (MetaModel) selectedNode.getUserObject();
		}

		protected DefaultMutableTreeNode selectedNode;
		protected MetaModel selectedModel;
	}
}
