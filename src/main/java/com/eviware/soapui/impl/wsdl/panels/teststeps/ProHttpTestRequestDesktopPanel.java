/*
 * Adds two things to the HTTP test request panel. Test properties can be dragged into the request
 * headers table and into the content parameters table. The assertions panel gets an extra toolbar
 * button that clones assertions. Each drop target is installed only if the editor provides the
 * named inspector or view; if it doesn't, the editor is returned without that target.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.http.HttpRequestContentView;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JTable;

public class ProHttpTestRequestDesktopPanel extends HttpTestRequestDesktopPanel
{
	public ProHttpTestRequestDesktopPanel( HttpTestRequestStep modelItem )
	{
		super( modelItem );
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected ModelItemXmlEditor<?, ?> buildRequestEditor()
	{
		ModelItemXmlEditor<?, ?> editor = super.buildRequestEditor();

		// The inspector is looked up by its display name, and the result is checked for null
		// before use, so an editor without a headers inspector gets no drop target there.
		HttpHeadersInspector headersInspector = ( HttpHeadersInspector ) editor
				.getInspector( "HTTP Headers" );
		if( headersInspector != null )
		{
			JTable headersTable = headersInspector.getHeadersTable();
			DropTarget target = new DropTarget( headersTable, new JTableTestPropertyDropTarget( getRequest(), headersTable ) );
			// ACTION_REFERENCE is the link action in java.awt.dnd, so dropping a property onto the
			// table is treated as a reference by default.
			target.setDefaultActions( DnDConstants.ACTION_REFERENCE );
		}

		// This cast assumes that any view registered as "HTTP Content" is an
		// HttpRequestContentView. Its params table then gets the same drop handling as the headers
		// table.
		HttpRequestContentView xmlContentView = ( HttpRequestContentView ) editor.getView(
				"HTTP Content" );
		if( xmlContentView != null )
		{
			JTable table = xmlContentView.getParamsTable().getParamsTable();
			DropTarget tablertarget = new DropTarget( table, new JTableTestPropertyDropTarget( getRequest(), table ) );
			tablertarget.setDefaultActions( DnDConstants.ACTION_REFERENCE );
		}

		return editor;
	}

	protected AssertionsPanel buildAssertionsPanel()
	{
		// Clicking an assertion error here only moves keyboard focus to the response editor.
		return new AssertionsPanel( ( Assertable ) getRequest() )
		{
			protected void selectError( com.eviware.soapui.model.testsuite.AssertionError error )
			{
				ProHttpTestRequestDesktopPanel.this.getResponseEditor().requestFocus();
			}

			@Override
			protected void addToolbarButtons( JXToolBar buttonsToolbar )
			{
				super.addToolbarButtons( buttonsToolbar );
				buttonsToolbar.addRelatedGap();
				// The button delegates to the action registered as "CloneAssertionsAction", with
				// this panel's model item as the target and null as the extra argument.
				buttonsToolbar.addFixed( UISupport.createToolbarButton( SwingActionDelegate.createDelegate(
						"CloneAssertionsAction", ProHttpTestRequestDesktopPanel.this.getModelItem(), null,
						"/clone_request.gif" ) ) );
			}
		};
	}
}
