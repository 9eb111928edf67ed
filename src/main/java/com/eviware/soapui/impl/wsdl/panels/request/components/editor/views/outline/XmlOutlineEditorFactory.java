/*
 * Creates the "Outline" view for both request and response editors, choosing the subclass from the
 * model item. A WsdlTestRequest gets the transfer-enabled view for that side. A WsdlMockResponse
 * whose mock service is a WsdlTestMockService gets a mock view bound to that service's mock
 * response step. Anything else gets a plain XmlOutlineEditorView. After building either view, the
 * factory registers a SourceEditorCaretUpdater on the caret of the editor's "Source" view, when
 * that view exists.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.RequestEditorViewFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.registry.ResponseEditorViewFactory;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.source.XmlSourceEditorView;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestMockService;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.xml.JXEditTextArea;

public class XmlOutlineEditorFactory implements ResponseEditorViewFactory, RequestEditorViewFactory
{
	public static final String VIEW_ID = "Outline";

	public String getViewId()
	{
		return VIEW_ID;
	}

	/**
	 * The instanceof check comes before the cast, so only mock responses inside a
	 * WsdlTestMockService reach the mock view.
	 */
	@Override
	public XmlEditorView createRequestEditorView( XmlEditor editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = null;
		if( modelItem instanceof WsdlTestRequest )
		{
			outlineView = new TestRequestXmlOutlineEditorView( editor, ( WsdlTestRequest )modelItem );
		}
		else if( modelItem instanceof WsdlMockResponse
				&& ( ( WsdlMockResponse )modelItem ).getMockOperation().getMockService() instanceof WsdlTestMockService )
		{

			outlineView = new MockRequestXmlOutlineEditorView( editor,
					( ( WsdlTestMockService )( ( WsdlMockResponse )modelItem ).getMockOperation().getMockService() )
							.getMockResponseStep() );
		}
		else
		{
			outlineView = new XmlOutlineEditorView( editor );
		}

		addSourceCaretListener( editor, outlineView );
		return outlineView;
	}

	/**
	 * Assumes the view registered as "Source" is an XmlSourceEditorView. When getView yields null,
	 * no caret listener is added.
	 */
	private static void addSourceCaretListener( XmlEditor editor, XmlOutlineEditorView outlineView )
	{
		XmlSourceEditorView sourceEditorView = ( XmlSourceEditorView )editor
				.getView( "Source" );
		if( sourceEditorView != null )
		{
			JXEditTextArea sourceArea = sourceEditorView.getInputArea();
			sourceArea.addCaretListener( new SourceEditorCaretUpdater( sourceEditorView, outlineView,
					editor ) );
		}
	}

	@Override
	public XmlEditorView createResponseEditorView( XmlEditor editor, ModelItem modelItem )
	{
		XmlOutlineEditorView outlineView = null;
		if( modelItem instanceof WsdlTestRequest )
		{
			outlineView = new TestResponseXmlOutlineEditorView( editor, ( WsdlTestRequest )modelItem );
		}
		else if( modelItem instanceof WsdlMockResponse
				&& ( ( WsdlMockResponse )modelItem ).getMockOperation().getMockService() instanceof WsdlTestMockService )
		{

			WsdlTestMockService service = ( WsdlTestMockService )( ( WsdlMockResponse )modelItem )
					.getMockOperation().getMockService();
			outlineView = new MockResponseXmlOutlineEditorView( editor, service.getMockResponseStep() );
		}
		else
		{
			outlineView = new XmlOutlineEditorView( editor );
		}

		addSourceCaretListener( editor, outlineView );
		return outlineView;
	}
}
