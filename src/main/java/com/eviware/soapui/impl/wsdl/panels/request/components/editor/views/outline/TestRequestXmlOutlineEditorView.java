/*
 * Adds "Transfer from" commands to the outline view of a test request's XML, so a property
 * transfer into the selected node can be created from another step's property. A context-menu
 * submenu and a toolbar popup are both refilled by RequestPopupMenuListener each time they open,
 * listing the other steps of the test case and their properties. Choosing an entry runs
 * TransferFromPropertyActionInvoker, which may first prompt for and create a Properties step and
 * property. It then asks a TransferToPropertyAction to create the transfer and refreshes the XML
 * on success. Tree selection enables or disables the submenu and button.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferToPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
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

public class TestRequestXmlOutlineEditorView extends XmlOutlineEditorView implements TreeSelectionListener
{
	private final WsdlTestRequest testRequest;
	private JPopupMenu popupMenu;
	private JButton transferButton;
	private JMenu transferMenu;

	public TestRequestXmlOutlineEditorView( XmlEditor xmlEditor, WsdlTestRequest request )
	{
		super( xmlEditor );
		testRequest = request;
	}

	/**
	 * buildUI calls valueChanged, which dereferences transferButton, so addToolbarButtons must
	 * already have set it. Without an outline table, no menu or listener is installed.
	 */
	protected void buildUI()
	{
		super.buildUI();

		if( getOutlineTable() != null )
		{
			// The context menu holds only the transferMenu submenu, and the listener rebuilds that
			// submenu's entries rather than the popup itself.
			popupMenu = new JPopupMenu( "Transfer from" );
			transferMenu = new JMenu( "Transfer from.." );

			popupMenu.add( transferMenu );
			popupMenu.addPopupMenuListener( new RequestPopupMenuListener( transferMenu ) );

			getOutlineTable().setComponentPopupMenu( popupMenu );
			getOutlineTable().addTreeSelectionListener( this );
			// Sets the initial enabled state before any selection event has arrived.
			valueChanged( null );
		}
	}

	/**
	 * Detaches the selection listener that buildUI registered, but only when the table exists,
	 * matching buildUI's guard.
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

		transferButton = new JButton( new ShowPopupAction() );
		transferButton.setIcon( UISupport.createImageIcon( "/down_arrow.gif" ) );
		transferButton.setHorizontalTextPosition( SwingConstants.LEFT );
		buttons.addFixed( transferButton );
	}

	/**
	 * Owns a popup separate from the context menu, filled directly by its own listener instead of
	 * through a submenu.
	 */
	private class ShowPopupAction extends AbstractAction
	{
		JPopupMenu popupMenu;

		public ShowPopupAction()
		{
			super( "Transfer from" );
			popupMenu = new JPopupMenu();

			putValue( Action.SHORT_DESCRIPTION,
					"Creates a property-transfer to the selected node" );

			popupMenu.addPopupMenuListener( new RequestPopupMenuListener( popupMenu ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Opens the popup at the centre of the button, for example at (40, 11) for an 80x22
			// button.
			popupMenu.show( transferButton, transferButton.getWidth() / 2, transferButton
					.getHeight() / 2 );
		}
	}

	public class RequestPopupMenuListener implements PopupMenuListener
	{
		private final Container menuContainer;

		public RequestPopupMenuListener( Container menuContainer )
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
			// Clears the previous entries so they do not pile up each time the popup opens.
			menuContainer.removeAll();

			WsdlTestRequestStep testRequestStep = testRequest.getTestStep();
			WsdlTestCase testCase = testRequestStep.getTestCase();
			for( int c = 0; c < testCase.getTestStepCount(); c++ )
			{
				WsdlTestStep testStep = testCase.getTestStepAt( c );

				// The request's own step is left out because a step cannot transfer into itself.
				if( testStep == testRequestStep )
					continue;

				JMenu stepMenu = new JMenu( "Step " + ( c + 1 ) + ": [" + testStep.getName() + "]" );
				for( String name : testStep.getPropertyNames() )
				{
					stepMenu.add( new TransferFromPropertyActionInvoker( testStep, name ) );
				}

				// Properties steps also get a "Create new.." entry, so a new source property can
				// be added to them.
				if( testStep instanceof WsdlPropertiesTestStep )
				{
					stepMenu.addSeparator();
					stepMenu.add( new TransferFromPropertyActionInvoker( testStep ) );
				}

				// A step with no properties that is not a Properties step would give an empty
				// submenu, so it is dropped.
				if( stepMenu.getMenuComponentCount() > 0 )
					menuContainer.add( stepMenu );
			}

			// A JMenu keeps its items in its own popup, so its count comes from
			// getMenuComponentCount. A plain popup is counted with getComponentCount. The
			// separator is only added when there are step submenus above it.
			if( ( menuContainer instanceof JMenu ? ( ( JMenu )menuContainer ).getMenuComponentCount()
					: menuContainer.getComponentCount() ) > 0 )
				menuContainer.add( new JSeparator() );

			menuContainer.add( new JMenuItem( new TransferFromPropertyActionInvoker() ) );
			menuContainer.add( new JMenuItem( new TransferToPropertyAction( testRequest.getTestStep(),
					TestRequestXmlOutlineEditorView.this ) ) );
		}
	}

	/**
	 * The three constructors select the mode. With a step and property, the transfer is made at
	 * once. With only a step, a new property is created on that Properties step. With no
	 * arguments, a new Properties step is created first.
	 */
	public class TransferFromPropertyActionInvoker extends AbstractAction
	{
		private TransferFromPropertyAction transferFromAction;
		private TransferToPropertyAction transferToAction;
		private WsdlTestStep testStep;
		private String propertyName;

		public TransferFromPropertyActionInvoker( WsdlTestStep testStep, String propertyName )
		{
			super( "Property [" + propertyName + "]" );
			this.testStep = testStep;
			this.propertyName = propertyName;
		}

		public TransferFromPropertyActionInvoker( WsdlTestStep testStep )
		{
			super( "Create new.." );

			this.testStep = testStep;
		}

		public TransferFromPropertyActionInvoker()
		{
			super( "Add Properties Step.." );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Both helper actions are built lazily on the first run and then reused.
			// transferFromAction supplies the selected node, and transferToAction creates the
			// transfer.
			if( transferFromAction == null )
			{
				transferFromAction = new TransferFromPropertyAction( testRequest.getTestStep(),
						TestRequestXmlOutlineEditorView.this );
				transferToAction = new TransferToPropertyAction( testRequest.getTestStep(),
						TestRequestXmlOutlineEditorView.this );
			}

			boolean addedStep = false;

			WsdlTestCase testCase = testRequest.getTestCase();
			if( testStep == null )
			{
				// Proposes the first free default name. If "Properties 1" and "Properties 2"
				// exist, c becomes 2, then 3, giving "Properties 3".
				String name = "Properties 1";
				int c = 1;
				while( testCase.getTestStepByName( name ) != null )
				{
					name = "Properties " + ++c;
				}

				name = UISupport.prompt( "Specify name of Properties step to create",
						"Create Properties Step", name );
				// Keeps prompting while the name is taken. Cancelling yields null, which ends the
				// loop.
				while( name != null && testCase.getTestStepByName( name ) != null )
				{
					name = UISupport.prompt(
							"Name is taken, specify unique name of Properties Step to create",
							"Create Properties Step", name );
				}

				if( name == null )
					return;

				// The new step goes in at the index the request step currently holds.
				testStep = testCase.insertTestStep( "properties", name, testCase
						.getIndexOfTestStep( testRequest.getTestStep() ) );
				// Remembers that the step was created here, so a later cancel can remove it again.
				addedStep = true;
			}

			if( propertyName == null )
			{
				if( testStep instanceof WsdlPropertiesTestStep )
				{
					WsdlPropertiesTestStep propertiesStep = ( WsdlPropertiesTestStep )testStep;
					XmlObjectTreeModel.XmlTreeNode source = transferFromAction.getSelectedNode();

					// Suggests the selected node's local name as the property name, unless the
					// step already has a property by that name.
					if( source != null
							&& propertiesStep.getProperty( source.getDomNode().getLocalName() ) == null )
						propertyName = source.getDomNode().getLocalName();

					propertyName = UISupport.prompt( "Specify name of source property to create",
							"Create source property", propertyName );
					while( propertyName != null
							&& propertiesStep.getProperty( propertyName ) != null )
					{
						propertyName = UISupport.prompt(
								"Name is taken, specify unique name of source property to create",
								"Create source property", propertyName );
					}

					if( propertyName == null )
					{
						// If the user cancels the property prompt, a step created earlier in this
						// run is removed, so no empty step is left behind.
						if( addedStep )
							testCase.removeTestStep( testStep );

						return;
					}

					( ( WsdlPropertiesTestStep )testStep ).addProperty( propertyName );
				}
			}

			// Regenerates the XML from the outline only when the transfer was actually created.
			if( transferToAction.createTransfer( testStep.getName(), propertyName ) )
				updateXmlFromOutline( null );
		}
	}

	/**
	 * The event is not read. The controls are enabled only while a tree node is selected.
	 */
	public void valueChanged( TreeSelectionEvent e )
	{
		XmlObjectTreeModel.XmlTreeNode node = getOutlineTable().getSelectedTreeNode();
		transferMenu.setEnabled( node != null );
		transferButton.setEnabled( node != null );
	}

}
