/*
 * Extends the XPath mock dispatcher's editor toolbar with a button for picking the dispatch XPath
 * from a request. The action uses the last request the mock operation received, or a default
 * request generated from the operation if the user agrees. It opens a node-path dialog over that
 * request and writes the chosen path into the XPath editor. Nothing changes if the user declines
 * the fallback, the content does not look like XML, or the dialog returns no path.
 */
package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ProXPathMockOperationDispatcher extends XPathMockOperationDispatcher
{

	public ProXPathMockOperationDispatcher( MockOperation mockOperation )
	{
		super( mockOperation );
	}

	@Override
	protected void addToolbarActions( DispatchXPathGroovyEditorModel model, JXToolBar toolbar )
	{
		super.addToolbarActions( model, toolbar );

		toolbar.addRelatedGap();
		// Placed after the base class's own toolbar buttons, separated by a related-gap spacer.
		toolbar.addFixed( UISupport.createToolbarButton( new SelectDispatchXPathAction() ) );
	}

	private class SelectDispatchXPathAction extends AbstractAction
	{
		private ProXPathMockOperationDispatcher dispatcher;

		public SelectDispatchXPathAction()
		{
			dispatcher = ProXPathMockOperationDispatcher.this;
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Selects the dispatch xpath from the last request" );
		}

		public void actionPerformed( ActionEvent e )
		{
			MockResult mockResult = dispatcher.getMockOperation().getLastMockResult();
			// A missing result or missing request both yield null, which triggers the fallback
			// prompt.
			String request = mockResult == null || mockResult.getMockRequest() == null ? null : mockResult
					.getMockRequest().getRequestContent();
			if( StringUtils.isNullOrEmpty( request ) )
			{
				if( !UISupport.confirm( "Use default Request instead?", "Missing Request to select from" ) )
					return;

				// Replaces the missing request with a generated default request for the operation.
				request = dispatcher.getMockOperation().getOperation().createRequest( true );
			}

			if( !XmlUtils.seemsToBeXml( request ) )
			{
				UISupport.showErrorMessage( "Request does not to be valid XML" );
				return;
			}

			String result = NodePathSelectDialog.selectNodePath( "Select XPath",
					"Select XPath do be used for dispatching requests", request, dispatcher.getMockOperation()
							.getScript(), PathLanguage.XPATH );

			if( result != null )
			{
				// Replaces the whole editor text rather than inserting at the caret.
				dispatcher.getXPathEditor().getEditArea().setText( result );
			}
		}
	}

	public static class ProFactory implements MockOperationDispatchFactory
	{
		/**
		 * Builds a new dispatcher for the given mock operation on each call.
		 */
		public MockOperationDispatcher build( MockOperation mockOperation )
		{
			return new ProXPathMockOperationDispatcher( mockOperation );
		}
	}
}
