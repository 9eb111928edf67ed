/*
 * Shows the outline of a test step's "Request" property and lets the user create property
 * transfers into the selected node from the properties of other steps. A popup on the outline
 * table and a toolbar button each open a menu. RequestPopupMenuListener rebuilds that menu from
 * the test case's steps every time it is shown, filling it with TransferFromPropertyActionInvoker
 * items. Choosing an item may first create a Properties step and a property, prompting for names,
 * and then passes the step and property name to TransferToPropertyAction.createTransfer.
 * valueChanged enables the transfer menu and button only while a tree node is selected.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferToPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.PropertyExpansionPopupListener;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenu;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenuContainer;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollablePopup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TestRequestXmlOutlineEditorView extends XmlOutlineEditorView implements TreeSelectionListener
{
	private final TestRequest testRequest;
	private ScrollableMenu transferMenu;
	private JButton transferButton;

	public TestRequestXmlOutlineEditorView( XmlEditor editor, TestRequest testRequest )
	{
		// The test step, not the request, is handed to the base view as its model item.
		super( editor, testRequest.getTestStep() );
		this.testRequest = testRequest;
	}

	public TestProperty getMessageProperty()
	{
		return testRequest.getTestStep().getProperty( "Request" );
	}

	protected void buildUI()
	{
		super.buildUI();

		if( getOutlineTable() != null )
		{
			getOutlineTable().addTreeSelectionListener( this );
			// Called with no event to set the initial enabled state. It dereferences transferMenu
			// and transferButton, so both must already have been created when this runs.
			valueChanged( null );
		}
	}

	protected void addPopupMenuTo( AbstractOutlineTreeTable outlineTable )
	{
		// Assigns the popup field inherited from the base view rather than a local variable.
		popup = new JPopupMenu( "Transfer from" );

		transferMenu = new ScrollableMenu( "Transfer from..." );

		// The listener fills transferMenu lazily, just before the popup is displayed, so the list
		// reflects the steps that exist at that moment.
		popup.addPopupMenuListener( new RequestPopupMenuListener( transferMenu ) );

		popup.add( transferMenu );

		PropertyExpansionPopupListener.addMenu( popup, "Get Data", testRequest.getTestStep(), this );

		addInterceptingMouseListener( outlineTable );

		outlineTable.setComponentPopupMenu( popup );
	}

	@Override
	public void release()
	{
		super.release();

		if( getOutlineTable() != null )
		{
			// Detaches this view so the table stops calling valueChanged after release.
			getOutlineTable().removeTreeSelectionListener( this );
		}
	}

	@Override
	protected void addToolbarButtons( JXToolBar toolbar )
	{
		super.addToolbarButtons( toolbar );

		toolbar.addUnrelatedGap();

		transferButton = new JButton( new ShowPopupAction() );
		transferButton.setIcon( UISupport.createImageIcon( "/down_arrow.gif" ) );
		transferButton.setHorizontalTextPosition( SwingConstants.LEFT );
		toolbar.addFixed( transferButton );
	}

	private class ShowPopupAction extends AbstractAction
	{

		/**
		 * The toolbar gets its own popup with its own listener. It is filled the same way as the
		 * table's transfer menu, but it is a separate component.
		 */
		private ScrollablePopup scrollPopup = new ScrollablePopup( "" );
		private TestRequestXmlOutlineEditorView editorView;

		public ShowPopupAction()
		{
			super( "Transfer from" );
			this.editorView = TestRequestXmlOutlineEditorView.this;
			putValue( SHORT_DESCRIPTION, "Creates a property-transfer to the selected node" );
			scrollPopup.addPopupMenuListener( new RequestPopupMenuListener( scrollPopup ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Opens the popup anchored at the centre of the toolbar button.
			scrollPopup.show( editorView.transferButton, editorView.transferButton.getWidth() / 2,
					editorView.transferButton.getHeight() / 2 );
		}
	}

	public class RequestPopupMenuListener implements PopupMenuListener
	{
		private final ScrollableMenuContainer menuContainer;
		private TestRequestXmlOutlineEditorView editorView;

		public RequestPopupMenuListener( ScrollableMenuContainer menuContainer )
		{
			this.editorView = TestRequestXmlOutlineEditorView.this;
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
			// The container is cleared because it is rebuilt on every opening; without this,
			// entries would pile up each time.
			menuContainer.removeAll();

			TestStep testStep = editorView.testRequest.getTestStep();
			WsdlTestCase testCase = ( WsdlTestCase )testStep.getTestCase();

			for( int c = 0; c < testCase.getTestStepCount(); c++ )
			{
				WsdlTestStep testStepAt = testCase.getTestStepAt( c );
				// The step being edited is skipped, so it never appears as a transfer source for
				// itself.
				if( testStepAt != testStep )
				{
					// Labels are 1-based. For example, the step at index 0 named "Login" becomes
					// "Step 1: [Login]".
					ScrollableMenu menu = new ScrollableMenu( "Step " + ( c + 1 ) + ": [" + testStepAt.getName() + "]" );

					for( String propertyName : testStepAt.getPropertyNames() )
					{
						menu.add( editorView.new TransferFromPropertyActionInvoker( testStepAt, propertyName ) );
					}

					// Properties steps also get a "Create new.." header, an invoker with no
					// property name, which prompts for a new property.
					if( testStepAt instanceof WsdlPropertiesTestStep )
						menu.addHeader( editorView.new TransferFromPropertyActionInvoker( testStepAt ) );

					// Submenus that ended up with no components are left out of the container.
					if( menu.getMenuComponentCount() > 0 )
						menuContainer.add( menu );
				}
			}

			// "Add Properties Step.." is an invoker with neither step nor property, so choosing it
			// creates a new Properties step first.
			menuContainer.addHeader( new JMenuItem( editorView.new TransferFromPropertyActionInvoker() ) );

			menuContainer.addHeader( new JMenuItem( new TransferToPropertyAction( ( WsdlTestStep )testStep, editorView ) ) );
		}
	}

	/**
	 * Three constructors give three modes. With a step and a property, it transfers from that
	 * existing property. With a step only, it creates a new property on that step. With neither,
	 * it creates a new Properties step and then a property. actionPerformed assigns both fields,
	 * and the menu builds fresh instances on each opening.
	 */
	public class TransferFromPropertyActionInvoker extends AbstractAction
	{

		private WsdlTestStep testStep;
		private String propertyName;
		private TestRequestXmlOutlineEditorView editorView;

		public TransferFromPropertyActionInvoker( WsdlTestStep testStep, String propertyName )
		{
			super( "Property [" + propertyName + "]" );
			this.editorView = TestRequestXmlOutlineEditorView.this;

			this.testStep = testStep;
			this.propertyName = propertyName;
		}

		public TransferFromPropertyActionInvoker( WsdlTestStep testStep )
		{
			super( "Create new.." );
			this.editorView = TestRequestXmlOutlineEditorView.this;

			this.testStep = testStep;
		}

		public TransferFromPropertyActionInvoker()
		{
			super( "Add Properties Step.." );
			this.editorView = TestRequestXmlOutlineEditorView.this;

		}

		public void actionPerformed( ActionEvent evt )
		{
			// A new action is created for each invocation. It supplies the selected outline node
			// used as the default name and performs the final transfer.
			TransferToPropertyAction action = new TransferToPropertyAction( editorView.testRequest
					.getTestStep(), editorView );

			boolean stepCreated = false;
			WsdlTestCase testCase = editorView.testRequest.getTestStep().getTestCase();

			if( testStep == null )
			{
				// Finds the first free default name. If "Properties 1" and "Properties 2" exist, c
				// runs 1→2→3 and the default becomes "Properties 3".
				String stepName = "Properties 1";
				int c = 1;
				while( testCase.getTestStepByName( stepName ) != null )
					stepName = "Properties " + ( ++c );

				stepName = UISupport.prompt( "Specify name of Properties step to create", "Create Properties Step", stepName );
				// A null result means the user cancelled, which ends the loop and the whole
				// action. Otherwise the user is asked again until the name is unique.
				while( stepName != null && testCase.getTestStepByName( stepName ) != null )
					stepName = UISupport.prompt( "Name is taken, specify unique name of Properties Step to create",
							"Create Properties Step", stepName );

				if( stepName == null )
					return;

				// The new step is inserted at the current step's index. If insertion yields null,
				// the action stops without a transfer.
				testStep = testCase.insertTestStep( "properties", stepName,
						testCase.getIndexOfTestStep( editorView.testRequest.getTestStep() ) );
				if( testStep == null )
					return;

				stepCreated = true;
			}

			if( propertyName == null && testStep instanceof WsdlPropertiesTestStep )
			{
				WsdlPropertiesTestStep propertiesTestStep = ( WsdlPropertiesTestStep )testStep;
				OutlineTreeNode node = action.getSelectedNode();
				// The selected node's name is offered as the default only when the step has no
				// property of that name yet. Otherwise the prompt starts with no default.
				if( node != null && propertiesTestStep.getProperty( node.getNodeName() ) == null )
					propertyName = node.getNodeName();

				propertyName = UISupport.prompt( "Specify name of source property to create", "Create source property",
						propertyName );

				while( propertyName != null && propertiesTestStep.getProperty( propertyName ) != null )
					propertyName = UISupport.prompt( "Name is taken, specify unique name of source property to create",
							"Create source property", propertyName );

				if( propertyName == null )
				{
					// On cancel, a step created earlier in this same call is removed again so no
					// empty Properties step is left behind. A step that already existed is kept.
					if( stepCreated )
						testCase.removeTestStep( testStep );

					return;
				}

				( ( WsdlPropertiesTestStep )testStep ).addProperty( propertyName );
			}

			// The outline document is refreshed only when createTransfer reports success.
			if( action.createTransfer( testStep.getName(), propertyName ) )
				editorView.updateDocumentContentsFromOutline( null );
		}
	}

	public void valueChanged( TreeSelectionEvent event )
	{
		OutlineTreeNode node = getOutlineTable().getSelectedTreeNode();
		// Both controls follow the selection; with no selected node, neither can start a transfer.
		boolean enabled = node != null;

		transferMenu.setEnabled( enabled );
		transferButton.setEnabled( enabled );
	}
}
