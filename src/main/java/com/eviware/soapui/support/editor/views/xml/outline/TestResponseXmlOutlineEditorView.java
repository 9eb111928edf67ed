/*
 * Shows the outline of a test step's "Response" property and offers two things for the selected
 * node: property transfers into other steps and assertions on the response. The table popup and
 * the toolbar each carry a transfer menu and an assertion menu. ResponsePopupMenuListener rebuilds
 * the transfer menu from the test case's steps on every opening. On first use it lazily creates
 * the shared TransferFromPropertyAction, which TransferToPropertyActionInvoker later relies on for
 * the selected node and for createTransfer. valueChanged enables all four transfer and assertion
 * controls only while a node is selected.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddScriptAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathCountAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathExistenceAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.AddXPathRegExContentAssertionAction;
import com.eviware.soapui.impl.wsdl.panels.teststeps.actions.TransferFromPropertyAction;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.AbstractOutlineTreeTable;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.xml.XmlEditor;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenu;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollableMenuContainer;
import com.eviware.soapui.support.propertyexpansion.scrollmenu.ScrollablePopup;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TestResponseXmlOutlineEditorView extends XmlOutlineEditorView implements TreeSelectionListener
{
	private final TestRequest testRequest;
	/**
	 * Created lazily by ResponsePopupMenuListener the first time either transfer popup opens, then
	 * reused. Invokers read it without a null check, so they must only run after a popup has been
	 * shown.
	 */
	private TransferFromPropertyAction transferFromAction;
	private ScrollableMenu transferMenu;
	private JButton transferButton;
	private JButton assertButton;
	private JMenu assertionMenu;

	public TestResponseXmlOutlineEditorView( XmlEditor editor, TestRequest testRequest )
	{
		// Unlike the request view, the base view gets no model item and is switched to response
		// mode.
		super( editor, null, Mode.RESPONSE );
		this.testRequest = testRequest;
	}

	@Override
	public TestProperty getMessageProperty()
	{
		// The message property is the test step's "Response" property, reached through the
		// request.
		return testRequest.getTestStep().getProperty( "Response" );
	}

	@Override
	protected void buildUI()
	{
		super.buildUI();

		if( getOutlineTable() != null )
		{
			getOutlineTable().addTreeSelectionListener( this );
			// Runs with no event to set the initial enabled state. It requires all four menus and
			// buttons to exist already.
			valueChanged( null );
		}
	}

	protected void addPopupMenuTo( AbstractOutlineTreeTable outlineTable )
	{
		JPopupMenu popup = new JPopupMenu();

		assertionMenu = new JMenu( "Add Assertion..." );
		addAssertionItems( assertionMenu );

		transferMenu = new ScrollableMenu( "Transfer to..." );
		popup.add( transferMenu );
		// Inserted at index 1, after the transfer menu already at index 0.
		popup.add( assertionMenu, 1 );

		popup.addPopupMenuListener( new ResponsePopupMenuListener( transferMenu ) );

		outlineTable.setComponentPopupMenu( popup );
	}

	@Override
	public void release()
	{
		super.release();

		if( getOutlineTable() != null )
		{
			getOutlineTable().removeTreeSelectionListener( this );
		}
	}

	@Override
	protected void addToolbarButtons( JXToolBar toolbar )
	{
		super.addToolbarButtons( toolbar );

		toolbar.addUnrelatedGap();

		transferButton = new JButton( new ShowTransferPopupAction() );
		transferButton.setIcon( UISupport.createImageIcon( "/down_arrow.gif" ) );
		transferButton.setHorizontalTextPosition( SwingConstants.LEFT );
		toolbar.addFixed( transferButton );

		// A related gap keeps the Assert button grouped with the Transfer button, while the
		// earlier unrelated gap separates both from the base view's buttons.
		toolbar.addRelatedGap();

		assertButton = new JButton( new ShowAssertionsPopupAction() );
		assertButton.setIcon( UISupport.createImageIcon( "/down_arrow.gif" ) );
		assertButton.setHorizontalTextPosition( SwingConstants.LEFT );
		toolbar.addFixed( assertButton );
	}

	private class ShowTransferPopupAction extends AbstractAction
	{

		/**
		 * The toolbar's transfer popup, owned by this action and filled by its own listener on
		 * each opening.
		 */
		private ScrollablePopup scrollPopup = new ScrollablePopup( "" );
		private TestResponseXmlOutlineEditorView editorView;

		public ShowTransferPopupAction()
		{
			super( "Transfer to" );
			this.editorView = TestResponseXmlOutlineEditorView.this;
			putValue( SHORT_DESCRIPTION, "Creates a property-transfer from the selected node" );
			scrollPopup.addPopupMenuListener( new ResponsePopupMenuListener( scrollPopup ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Opens the popup anchored at the centre of the transfer button.
			scrollPopup.show( editorView.transferButton, editorView.transferButton.getWidth() / 2,
					editorView.transferButton.getHeight() / 2 );
		}
	}

	/**
	 * Adds the five assertion actions for this request and view. It is called once for the table
	 * popup's menu and once for the toolbar popup, so each gets its own items and action
	 * instances.
	 */
	private void addAssertionItems( Container container )
	{
		container.add( new JMenuItem( new AddXPathContentAssertionAction( testRequest, this ) ) );
		container.add( new JMenuItem( new AddXPathCountAssertionAction( testRequest, this ) ) );
		container.add( new JMenuItem( new AddXPathExistenceAssertionAction( testRequest, this ) ) );
		container.add( new JMenuItem( new AddXPathRegExContentAssertionAction( testRequest, this ) ) );
		container.add( new JMenuItem( new AddScriptAssertionAction( testRequest, this ) ) );
	}

	private class ShowAssertionsPopupAction extends AbstractAction
	{

		private JPopupMenu assertPopup = new JPopupMenu();
		private TestResponseXmlOutlineEditorView editorView;

		public ShowAssertionsPopupAction()
		{
			super( "Assert" );
			this.editorView = TestResponseXmlOutlineEditorView.this;
			putValue( SHORT_DESCRIPTION, "Creates an XPath assertion for the selected node" );

			// The toolbar assertion popup is filled once, when the action is built, and is never
			// rebuilt.
			addAssertionItems( assertPopup );
		}

		public void actionPerformed( ActionEvent e )
		{
			assertPopup.show( editorView.assertButton, editorView.assertButton.getWidth() / 2,
					editorView.assertButton.getHeight() / 2 );
		}
	}

	public class ResponsePopupMenuListener implements PopupMenuListener
	{
		private final ScrollableMenuContainer menuContainer;
		private TestResponseXmlOutlineEditorView editorView;

		public ResponsePopupMenuListener( ScrollableMenuContainer menuContainer )
		{
			this.editorView = TestResponseXmlOutlineEditorView.this;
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
			// Creates the shared TransferFromPropertyAction once, for this request's test step and
			// this view.
			if( editorView.transferFromAction == null )
				editorView.transferFromAction = new TransferFromPropertyAction( editorView.testRequest
						.getTestStep(), editorView );

			// Clears the previous entries, since the container is refilled every time it opens.
			menuContainer.removeAll();

			WsdlTestCase testCase = editorView.testRequest.getTestStep().getTestCase();

			for( int c = 0; c < testCase.getTestStepCount(); c++ )
			{
				WsdlTestStep testStepAt = testCase.getTestStepAt( c );
				// The step being edited is skipped, so it never appears as a transfer target for
				// itself.
				if( testStepAt != editorView.testRequest.getTestStep() )
				{
					// Labels are 1-based. For example, index 2 named "Props" becomes "Step 3:
					// [Props]".
					ScrollableMenu menu = new ScrollableMenu( "Step " + ( c + 1 ) + ": [" + testStepAt.getName() + "]" );

					for( String propertyName : testStepAt.getPropertyNames() )
					{
						// Read-only properties are left out because they cannot be written as
						// transfer targets.
						if( !testStepAt.getProperty( propertyName ).isReadOnly() )
							menu.add( editorView.new TransferToPropertyActionInvoker( testStepAt, propertyName ) );
					}

					// Properties steps also get a "Create new.." header, which prompts for a new
					// target property.
					if( testStepAt instanceof WsdlPropertiesTestStep )
						menu.addHeader( editorView.new TransferToPropertyActionInvoker( testStepAt ) );

					// A step with no writable properties and no header yields an empty submenu,
					// which is not added.
					if( menu.getMenuComponentCount() > 0 )
						menuContainer.add( menu );
				}
			}

			menuContainer.addHeader( new JMenuItem( editorView.new TransferToPropertyActionInvoker() ) );
			// The shared transfer action is offered as a menu entry of its own, after "Add
			// Properties Step..".
			menuContainer.addHeader( new JMenuItem( editorView.transferFromAction ) );
		}
	}

	/**
	 * Three constructors give three modes. A step and property target that existing property. A
	 * step only creates a new target property on it. Neither first creates a new Properties step.
	 * actionPerformed reassigns these fields.
	 */
	public class TransferToPropertyActionInvoker extends AbstractAction
	{

		private WsdlTestStep testStep;
		private String propertyName;
		private TestResponseXmlOutlineEditorView editorView;

		public TransferToPropertyActionInvoker( WsdlTestStep testStep, String propertyName )
		{
			super( "Property [" + propertyName + "]" );
			this.editorView = TestResponseXmlOutlineEditorView.this;
			this.testStep = testStep;
			this.propertyName = propertyName;
		}

		public TransferToPropertyActionInvoker( WsdlTestStep testStep )
		{
			super( "Create new.." );
			this.editorView = TestResponseXmlOutlineEditorView.this;
			this.testStep = testStep;
		}

		public TransferToPropertyActionInvoker()
		{
			super( "Add Properties Step.." );
			this.editorView = TestResponseXmlOutlineEditorView.this;
		}

		public void actionPerformed( ActionEvent e )
		{
			boolean stepCreated = false;
			WsdlTestCase testCase = editorView.testRequest.getTestStep().getTestCase();

			if( testStep == null )
			{
				// Picks the first unused default name. For example, with "Properties 1" taken, c
				// becomes 2 and the default is "Properties 2".
				String stepName = "Properties 1";
				int c = 1;
				while( testCase.getTestStepByName( stepName ) != null )
					stepName = "Properties " + ( ++c );

				stepName = UISupport.prompt( "Specify name of Properties step to create", "Create Properties Step", stepName );
				// The user is prompted until the name is unique. A null result means cancel, which
				// ends the action.
				while( stepName != null && testCase.getTestStepByName( stepName ) != null )
					stepName = UISupport.prompt( "Name is taken, specify unique name of Properties Step to create",
							"Create Properties Step", stepName );

				if( stepName == null )
					return;

				// Unlike the request side, the new step is added through addTestStep rather than
				// inserted at the current step's position.
				testStep = testCase.addTestStep( "properties", stepName );
				stepCreated = true;
			}

			if( propertyName == null && testStep instanceof WsdlPropertiesTestStep )
			{
				WsdlPropertiesTestStep propertiesTestStep = ( WsdlPropertiesTestStep )testStep;
				// The selected node comes from the shared transfer action, so it must have been
				// created by an earlier popup opening.
				OutlineTreeNode node = editorView.transferFromAction.getSelectedNode();
				// The node's name is the default only if the step has no property with that name
				// yet.
				if( node != null && propertiesTestStep.getProperty( node.getNodeName() ) == null )
					propertyName = node.getNodeName();

				propertyName = UISupport.prompt( "Specify name of target property to create", "Create target property",
						propertyName );

				// The user is prompted until the property name is unused. A null result means
				// cancel.
				while( propertyName != null && propertiesTestStep.getProperty( propertyName ) != null )
					propertyName = UISupport.prompt( "Name is taken, specify unique name of target property to create",
							"Create target property", propertyName );

				if( propertyName == null )
				{
					// Cancelling removes a step created earlier in this call, so it leaves no
					// empty Properties step behind.
					if( stepCreated )
						testCase.removeTestStep( testStep );

					return;
				}
			}

			// The step and property names go to the shared action's createTransfer. The outline
			// document is refreshed only when it reports success.
			if( editorView.transferFromAction.createTransfer( testStep.getName(), propertyName ) )
				editorView.updateDocumentContentsFromOutline( null );
		}
	}

	public void valueChanged( TreeSelectionEvent arg0 )
	{
		OutlineTreeNode node = getOutlineTable().getSelectedTreeNode();
		// With no selected node, every transfer and assertion control is disabled.
		boolean enabled = node != null;

		transferMenu.setEnabled( enabled );
		assertionMenu.setEnabled( enabled );
		transferButton.setEnabled( enabled );
		assertButton.setEnabled( node != null );
	}

}
