/*
 * Adds property-transfer and XPath-assertion commands to the outline view of a test request's
 * response XML, acting on the selected node. The context menu holds a "Transfer to.." submenu and
 * an "Add Assertion.." submenu, and the toolbar gets a matching button for each.
 * ResponsePopupMenuListener lazily creates the shared TransferFromPropertyAction and rebuilds the
 * transfer entries from the test case's other steps whenever a transfer popup opens.
 * TransferToPropertyActionInvoker may prompt for and create a Properties step and property name,
 * then calls that shared action to create the transfer and refreshes the XML on success. Tree
 * selection enables or disables all four controls.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathCountAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathExistenceAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathRegExContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TestResponseXmlOutlineEditorView extends XmlOutlineEditorView implements
		TreeSelectionListener
{
	private final WsdlTestRequest testRequest;
	private JMenu assertionsMenu;
	/**
	 * Created by ResponsePopupMenuListener the first time a transfer popup opens. The invokers
	 * rely on it, and they only exist after that point.
	 */
	private TransferFromPropertyAction transferAction;
	private JMenu transferMenu;
	private JButton transferButton;
	private JButton assertButton;

	public TestResponseXmlOutlineEditorView( XmlEditor xmlEditor, WsdlTestRequest request )
	{
		super( xmlEditor );
		testRequest = request;
	}

	/**
	 * valueChanged, called at the end, dereferences both toolbar buttons, so addToolbarButtons
	 * must already have run.
	 */
	protected void buildUI()
	{
		super.buildUI();

		if( getOutlineTable() != null )
		{
			JPopupMenu popupMenu = new JPopupMenu();
			assertionsMenu = new JMenu( "Add Assertion.." );
			// The assertion items are built here once for the submenu. The toolbar popup builds
			// its own set, because a Swing component can sit in only one container.
			addAssertionItems( assertionsMenu );

			transferMenu = new JMenu( "Transfer to.." );

			popupMenu.add( transferMenu );
			// Index 1 places the assertion submenu after the transfer submenu.
			popupMenu.add( assertionsMenu, 1 );
			popupMenu.addPopupMenuListener( new ResponsePopupMenuListener( transferMenu ) );

			getOutlineTable().setComponentPopupMenu( popupMenu );
			getOutlineTable().addTreeSelectionListener( this );
			valueChanged( null );
		}
	}

	/**
	 * Detaches the selection listener that buildUI registered, using the same table check.
	 */
	public void release()
	{
		super.release();

		if( getOutlineTable() != null )
			getOutlineTable().removeTreeSelectionListener( this );
	}

	@Override
	protected void addToolbarButtons( JXToolBar buttons )
	{
		super.addToolbarButtons( buttons );

		buttons.addUnrelatedGap();

		transferButton = new JButton( new ShowTransferPopupAction() );
		transferButton.setIcon( UISupport.createImageIcon( "/down_arrow.gif" ) );
		transferButton.setHorizontalTextPosition( SwingConstants.LEFT );
		buttons.addFixed( transferButton );

		buttons.addRelatedGap();

		assertButton = new JButton( new ShowAssertionsPopupAction() );
		assertButton.setIcon( UISupport.createImageIcon( "/down_arrow.gif" ) );
		assertButton.setHorizontalTextPosition( SwingConstants.LEFT );
		buttons.addFixed( assertButton );
	}

	/**
	 * Keeps its own popup, which the listener fills directly and rebuilds on every opening.
	 */
	private class ShowTransferPopupAction extends AbstractAction
	{
		private JPopupMenu popupMenu = new JPopupMenu();

		public ShowTransferPopupAction()
		{
			super( "Transfer to" );
			putValue( Action.SHORT_DESCRIPTION,
					"Creates a property-transfer from the selected node" );

			popupMenu.addPopupMenuListener( new ResponsePopupMenuListener( popupMenu ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Shows the popup at the centre of the button.
			popupMenu.show( transferButton, transferButton.getWidth() / 2, transferButton
					.getHeight() / 2 );
		}
	}

	/**
	 * Each call creates four new XPath assertion actions bound to the request and this view, one
	 * for each kind: content, count, existence and regex content.
	 */
	private void addAssertionItems( Container container )
	{
		container.add( new JMenuItem( new AddXPathContentAssertionAction( testRequest,
				TestResponseXmlOutlineEditorView.this ) ) );
		container.add( new JMenuItem( new AddXPathCountAssertionAction( testRequest,
				TestResponseXmlOutlineEditorView.this ) ) );
		container.add( new JMenuItem( new AddXPathExistenceAssertionAction( testRequest,
				TestResponseXmlOutlineEditorView.this ) ) );
		container.add( new JMenuItem( new AddXPathRegExContentAssertionAction( testRequest,
				TestResponseXmlOutlineEditorView.this ) ) );
	}

	/**
	 * Its popup content is fixed at construction and not rebuilt, unlike the transfer popup.
	 */
	private class ShowAssertionsPopupAction extends AbstractAction
	{
		private JPopupMenu popupMenu = new JPopupMenu();

		public ShowAssertionsPopupAction()
		{
			super( "Assert" );
			putValue( Action.SHORT_DESCRIPTION, "Creates an XPath assertion for the selected node" );

			addAssertionItems( popupMenu );
		}

		public void actionPerformed( ActionEvent e )
		{
			popupMenu.show( assertButton, assertButton.getWidth() / 2,
					assertButton.getHeight() / 2 );
		}
	}

	public class ResponsePopupMenuListener implements PopupMenuListener
	{
		private final Container menuContainer;

		public ResponsePopupMenuListener( Container menuContainer )
		{
			this.menuContainer = menuContainer;
		}

		public void popupMenuCanceled( PopupMenuEvent e )
		{
		}

		public void popupMenuWillBecomeInvisible( PopupMenuEvent e )
		{
		}

		public void popupMenuWillBecomeVisible( PopupMenuEvent e )
		{
			// The shared transfer action is created once, on the first opening of either transfer
			// popup.
			if( transferAction == null )
			{
				transferAction = new TransferFromPropertyAction( testRequest.getTestStep(),
						TestResponseXmlOutlineEditorView.this );
			}

			// Removes the entries from the previous opening before rebuilding.
			menuContainer.removeAll();

			WsdlTestCase testCase = testRequest.getTestCase();
			for( int c = 0; c < testCase.getTestStepCount(); c++ )
			{
				WsdlTestStep testStep = testCase.getTestStepAt( c );

				// The request's own step is skipped, so it never appears as a transfer target.
				if( testStep == testRequest.getTestStep() )
					continue;

				JMenu stepMenu = new JMenu( "Step " + ( c + 1 ) + ": [" + testStep.getName() + "]" );
				for( String name : testStep.getPropertyNames() )
				{
					// Only writable properties are offered, since this direction writes into the
					// chosen property.
					if( !testStep.getProperty( name ).isReadOnly() )
						stepMenu.add( new TransferToPropertyActionInvoker( testStep, name ) );
				}

				// Properties steps also get a "Create new.." entry for a new target property.
				if( testStep instanceof WsdlPropertiesTestStep )
				{
					stepMenu.addSeparator();
					stepMenu.add( new TransferToPropertyActionInvoker( testStep ) );
				}

				// Steps with no writable properties that are not Properties steps would give an
				// empty submenu, so they are not added.
				if( stepMenu.getMenuComponentCount() > 0 )
					menuContainer.add( stepMenu );
			}

			// A separator is added only if getComponentCount reports existing children, dividing
			// them from the two fixed entries that follow.
			if( menuContainer.getComponentCount() > 0 )
				menuContainer.add( new JSeparator() );

			menuContainer.add( new JMenuItem( new TransferToPropertyActionInvoker() ) );
			menuContainer.add( new JMenuItem( transferAction ) );
		}
	}

	/**
	 * As with the request view, the constructor used sets the mode: an existing property, a new
	 * property on a given Properties step, or a new Properties step followed by a new property.
	 */
	public class TransferToPropertyActionInvoker extends AbstractAction
	{
		private WsdlTestStep testStep;
		private String propertyName;

		public TransferToPropertyActionInvoker( WsdlTestStep testStep, String propertyName )
		{
			super( "Property [" + propertyName + "]" );
			this.testStep = testStep;
			this.propertyName = propertyName;
		}

		public TransferToPropertyActionInvoker( WsdlTestStep testStep )
		{
			super( "Create new.." );

			this.testStep = testStep;
		}

		public TransferToPropertyActionInvoker()
		{
			super( "Add Properties Step.." );
		}

		public void actionPerformed( ActionEvent e )
		{
			boolean addedStep = false;

			WsdlTestCase testCase = testRequest.getTestCase();
			if( testStep == null )
			{
				// Picks the first unused default name. For example, with "Properties 1" already
				// present it proposes "Properties 2".
				String name = "Properties 1";
				int c = 1;
				while( testCase.getTestStepByName( name ) != null )
				{
					name = "Properties " + ++c;
				}

				name = UISupport.prompt( "Specify name of Properties step to create",
						"Create Properties Step", name );
				// Prompts again while the name is taken. Cancelling returns null and ends the
				// flow.
				while( name != null && testCase.getTestStepByName( name ) != null )
				{
					name = UISupport.prompt(
							"Name is taken, specify unique name of Properties Step to create",
							"Create Properties Step", name );
				}

				if( name == null )
					return;

				// Unlike the request view, the new step is appended to the test case rather than
				// inserted at the request's position.
				testStep = testCase.addTestStep( "properties", name );
				addedStep = true;
			}

			if( propertyName == null )
			{
				if( testStep instanceof WsdlPropertiesTestStep )
				{
					WsdlPropertiesTestStep propertiesStep = ( WsdlPropertiesTestStep )testStep;
					XmlObjectTreeModel.XmlTreeNode target = transferAction.getSelectedNode();

					// Suggests the selected node's local name, unless the step already has a
					// property by that name.
					if( target != null
							&& propertiesStep.getProperty( target.getDomNode().getLocalName() ) == null )
						propertyName = target.getDomNode().getLocalName();

					propertyName = UISupport.prompt( "Specify name of target property to create",
							"Create target property", propertyName );
					while( propertyName != null
							&& propertiesStep.getProperty( propertyName ) != null )
					{
						propertyName = UISupport.prompt(
								"Name is taken, specify unique name of target property to create",
								"Create target property", propertyName );
					}

					if( propertyName == null )
					{
						// On cancel, the step created earlier in this run is removed again.
						if( addedStep )
							testCase.removeTestStep( testStep );

						return;
					}
				}
			}

			// Regenerates the XML from the outline only if the transfer was created.
			if( transferAction.createTransfer( testStep.getName(), propertyName ) )
				updateXmlFromOutline( null );
		}
	}

	/**
	 * Called with null from buildUI to set the initial state. All four controls follow whether a
	 * tree node is selected.
	 */
	public void valueChanged( TreeSelectionEvent e )
	{
		XmlObjectTreeModel.XmlTreeNode node = getOutlineTable().getSelectedTreeNode();
		transferMenu.setEnabled( node != null );
		assertionsMenu.setEnabled( node != null );
		transferButton.setEnabled( node != null );
		assertButton.setEnabled( node != null );
	}

}
