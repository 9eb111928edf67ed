/*
 * Modal dialog that lets the user pick a node in an XML or JSON document and returns the node's
 * path expression. The constructor builds a read-only tree above a text area that echoes the
 * selected node's path, plus OK and Cancel buttons. select loads the content, expands everything,
 * preselects an XPath when the tree is the XML one, then shows the dialog. OK or a double-click
 * stores the selected node and hides the dialog; Cancel hides it and leaves the result null.
 * selectNodePath wraps this, disposing the dialog afterwards, and returns null without showing
 * anything unless the license checks pass.
 */
package com.eviware.soapui.support.editor.views.xml.outline.support;

import com.eviware.soapui.LicenseHandling;
import com.eviware.soapui.LicenseValidationStatus;
import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.support.UISupport;
import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class NodePathSelectDialog extends JDialog
{
	private AbstractOutlineTreeTable treeTable;
	private JTextArea pathArea;
	/**
	 * The result of select; null unless OK or a double-click set it.
	 */
	private OutlineTreeNode selectedNode;

	public NodePathSelectDialog( String title, String description, PathLanguage pathLanguage )
	{
		super( UISupport.getMainFrame(), title );
		getContentPane().setLayout( new BorderLayout() );

		setModal( true );

		// XPath uses the XML tree with its type column hidden; every other path language gets the
		// JSON tree with no model item.
		if( pathLanguage == PathLanguage.XPATH )
		{
			XmlObjectTree treePanel = new XmlObjectTree( false );
			treePanel.setTypeColumnVisible( false );
			treeTable = treePanel;
		}
		else
		{
			treeTable = new JsonObjectTree( false, null );
		}
		JScrollPane treePane = new JScrollPane( treeTable );
		treePane.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ),
				treePane.getBorder() ) );
		UISupport.addPreviewCorner( treePane, true );

		pathArea = new JTextArea();
		pathArea.setEditable( false );
		pathArea.setToolTipText( "Selected node " + pathLanguage );

		JScrollPane pathPane = new JScrollPane( pathArea );
		pathPane.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ),
				pathPane.getBorder() ) );

		JSplitPane splitPane = UISupport.createVerticalSplit( treePane, pathPane );
		// Gives the tree about 320 of the dialog's 550 pixels in height, with the rest for the
		// path text.
		splitPane.setDividerLocation( 320 );
		getContentPane().add( splitPane, BorderLayout.CENTER );

		if( description != null )
		{
			getContentPane().add( UISupport.buildDescription( title, description, null ), BorderLayout.PAGE_START );
		}

		JButton okButton = new JButton( new OkAction() );

		JPanel btnPanel = ButtonBarFactory.buildOKCancelBar( okButton, new JButton( new CancelAction() ) );
		btnPanel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 5, 5 ) );
		UISupport.initDialogActions( this, null, okButton );
		getContentPane().add( btnPanel, BorderLayout.PAGE_END );

		setSize( 400, 550 );

		treeTable.addTreeSelectionListener( new TreeSelectionListener()
		{

			@Override
			public void valueChanged( TreeSelectionEvent e )
			{
				OutlineTreeNode selectedTreeNode = treeTable.getSelectedTreeNode();
				// Shows an empty path when nothing is selected.
				pathArea.setText( selectedTreeNode == null ? "" : selectedTreeNode.getPathExpression() );
			}
		} );

		treeTable.addMouseListener( new MouseAdapter()
		{
			@Override
			public void mouseClicked( MouseEvent e )
			{
				// The table's press handler has already selected the row under the pointer, so a
				// double-click takes that node, just as OK would.
				if( e.getClickCount() > 1 )
				{
					selectedNode = treeTable.getSelectedTreeNode();
					setVisible( false );
				}
			}
		} );
	}

	public OutlineTreeNode select( String xml, String selectedXPath )
	{
		// The load result is ignored; for JSON that fails to parse, the tree shows its error entry
		// and that entry can be chosen.
		treeTable.setContent( xml, null );
		treeTable.expandAll();

		// The preselected XPath is used only by the XML tree; the JSON tree ignores it.
		if( selectedXPath != null && treeTable instanceof XmlObjectTree )
		{
			( ( XmlObjectTree )treeTable ).selectXPath( selectedXPath, false );
		}

		// Reset before showing, so a result left by an earlier call is not returned.
		selectedNode = null;
		UISupport.showDialog( this );

		// Read after showDialog returns, which relies on the modal dialog blocking until an action
		// hides it.
		return selectedNode;
	}

	public static String selectNodePath( String title, String description, String xml, String selectedXPath,
			PathLanguage pathLanguage )
	{
		// All three must hold: the license validates, license data exists, and it has not expired.
		if( LicenseHandling.validateLicense() == LicenseValidationStatus.VALID && SoapUIPro.getLicenseData() != null
				&& !SoapUIPro.getLicenseData().isExpired() )
		{
			NodePathSelectDialog dialog = new NodePathSelectDialog( title, description, pathLanguage );
			try
			{
				OutlineTreeNode selectedNode = dialog.select( xml, selectedXPath );
				return selectedNode == null ? null : selectedNode.getPathExpression();
			}
			finally
			{
				// Disposed in finally, so the window is released even if select throws.
				dialog.dispose();
			}
		}
		else
		{
			return null;
		}
	}

	public class OkAction extends AbstractAction
	{
		/**
		 * The enclosing dialog, through which the result is written and the window hidden.
		 */
		private NodePathSelectDialog dialog;

		public OkAction()
		{
			super( "Ok" );
			this.dialog = NodePathSelectDialog.this;
		}

		@Override
		public void actionPerformed( ActionEvent actionEvent )
		{
			// Pressing OK with no row selected stores null, so the caller gets null as if
			// cancelled.
			dialog.selectedNode = dialog.treeTable.getSelectedTreeNode();
			dialog.setVisible( false );
		}
	}

	public class CancelAction extends AbstractAction
	{
		private NodePathSelectDialog dialog;

		public CancelAction()
		{
			super( "Cancel" );
			this.dialog = NodePathSelectDialog.this;
		}

		@Override
		public void actionPerformed( ActionEvent actionEvent )
		{
			dialog.setVisible( false );
		}
	}
}
