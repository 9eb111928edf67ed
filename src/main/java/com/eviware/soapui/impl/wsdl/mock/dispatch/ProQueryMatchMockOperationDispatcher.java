/*
 * Adds a toolbar button to the query-match mock dispatcher that picks an XPath by pointing at a
 * node in a request. The request is the last one the mock operation received or, if the user
 * agrees, a default request generated from the operation. The chosen path is written into the
 * currently selected query. The button is enabled only while a query is selected.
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
import javax.swing.JButton;

public class ProQueryMatchMockOperationDispatcher extends QueryMatchMockOperationDispatcher
{
	private JButton selectButton;

	public ProQueryMatchMockOperationDispatcher( MockOperation mockOperation )
	{
		super( mockOperation );
	}

	protected void addQueryToolbarActions( JXToolBar toolbar )
	{
		super.addQueryToolbarActions( toolbar );

		toolbar.addRelatedGap();
		// Kept in a field because setEnabled toggles it; it stays null until this method has run.
		selectButton = UISupport.createToolbarButton( new SelectQueryAction() );
		toolbar.addFixed( selectButton );
	}

	protected void setEnabled()
	{
		super.setEnabled();

		// Must not run before addQueryToolbarActions, since selectButton would still be null.
		selectButton.setEnabled( getSelectedQuery() != null );
	}

	private class SelectQueryAction extends AbstractAction
	{
		private ProQueryMatchMockOperationDispatcher dispatcher;

		public SelectQueryAction()
		{
			dispatcher = ProQueryMatchMockOperationDispatcher.this;
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Selects the dispatch xpath from the last request" );
		}

		public void actionPerformed( ActionEvent e )
		{
			MockResult mockResult = dispatcher.getMockOperation().getLastMockResult();
			// Either a missing result or a missing request gives null, which leads to the fallback
			// prompt below.
			String request = mockResult == null || mockResult.getMockRequest() == null ? null : mockResult
					.getMockRequest().getRequestContent();
			if( StringUtils.isNullOrEmpty( request ) )
			{
				if( !UISupport.confirm( "Use default Request instead?", "Missing Request to select from" ) )
					return;

				// The true argument is passed to createRequest for the operation's default
				// request.
				request = dispatcher.getMockOperation().getOperation().createRequest( true );
			}

			// Checked after the fallback too, so generated content must also look like XML before
			// the dialog opens.
			if( !XmlUtils.seemsToBeXml( request ) )
			{
				UISupport.showErrorMessage( "Request does not to be valid XML" );
				return;
			}

			String result = NodePathSelectDialog.selectNodePath( "Select XPath",
					"Select XPath do be used for dispatching requests", request, dispatcher.getMockOperation()
							.getScript(), PathLanguage.XPATH );

			// A null result means the dialog was closed without a choice, and the query is left as
			// it was.
			if( result != null )
			{
				dispatcher.getSelectedQuery().setQuery( result );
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
			return new ProQueryMatchMockOperationDispatcher( mockOperation );
		}
	}
}
