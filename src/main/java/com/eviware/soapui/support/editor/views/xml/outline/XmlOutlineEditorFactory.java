/*
 * Registers the "Outline" view for both request and response editors and picks the outline view
 * class from the model item's type. Mock responses get step-specific views when their mock service
 * is a test mock service and general mock views otherwise. Request and JDBC and AMF test steps get
 * test-step views. Any other model item falls back to the generic outline view. Each view that is
 * created is also tied to the editor's "Source" view through a caret listener.
 */
package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.impl.wsdl.teststeps.AMFRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.JdbcRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.TestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.RequestEditorViewFactory;
import com.eviware.soapui.support.editor.registry.ResponseEditorViewFactory;
import com.eviware.soapui.support.editor.views.xml.source.XmlSourceEditorView;
import com.eviware.soapui.support.editor.xml.XmlEditor;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

public class XmlOutlineEditorFactory implements RequestEditorViewFactory, ResponseEditorViewFactory
{
	/**
	 * The identifier both factory methods report for the view they build.
	 */
	public static final String VIEW_ID = "Outline";

	public String getViewId()
	{
		return VIEW_ID;
	}

	public EditorView<?> createRequestEditorView( Editor<?> editor, ModelItem modelItem )
	{
		// Only XML editors get an outline request view; any other editor gets null.
		if( !( editor instanceof XmlEditor ) )
			return null;

		XmlOutlineEditorView view = null;

		if( modelItem instanceof TestRequest )
		{
			view = new TestRequestXmlOutlineEditorView( ( XmlEditor )editor, ( TestRequest )modelItem );
		}
		else if( modelItem instanceof WsdlMockResponse )
		{
			WsdlMockResponse mockResponse = ( WsdlMockResponse )modelItem;
			// A mock response served by a test mock service is represented by the service's mock
			// response step rather than by the mock response itself.
			if( mockResponse.getMockOperation().getMockService() instanceof WsdlTestMockService )
				view = new MockRequestTestStepXmlOutlineEditorView( ( XmlEditor )editor, ( ( WsdlTestMockService )mockResponse
						.getMockOperation().getMockService() ).getMockResponseStep() );
			else
				view = new WsdlMockRequestXmlOutlineEditorView( ( XmlEditor )editor, mockResponse );
		}
		else if( !( modelItem instanceof AMFRequestTestStep ) )
		{
			view = new XmlOutlineEditorView( ( XmlEditor )editor, modelItem );
		}

		// The caret listener is attached only when a view was actually built.
		if( view != null )
			addSourceCaretListener( ( XmlEditor )editor, view );

		return view;
	}

	private static void addSourceCaretListener( XmlEditor editor, XmlOutlineEditorView view )
	{
		// Looks up the editor's "Source" view. If the editor has none, no caret listener is
		// attached and the outline view works on its own.
		XmlSourceEditorView xmlSourceEditorView = ( XmlSourceEditorView )editor.getView( "Source" );
		if( xmlSourceEditorView == null )
			return;
		RSyntaxTextArea inputArea = xmlSourceEditorView.getInputArea();
		// Caret moves in the source text area are passed to SourceEditorCaretUpdater along with
		// the source view, the outline view and the editor.
		inputArea.addCaretListener( new SourceEditorCaretUpdater( xmlSourceEditorView, view, editor ) );
	}

	/**
	 * The editor is cast to XmlEditor without the check used on the request side, so this method
	 * expects an XML editor.
	 */
	public EditorView<?> createResponseEditorView( Editor<?> editor, ModelItem modelItem )
	{
		XmlOutlineEditorView view;
		if( modelItem instanceof TestRequest )
		{
			view = new TestResponseXmlOutlineEditorView( ( XmlEditor )editor, ( TestRequest )modelItem );
		}
		else if( modelItem instanceof WsdlMockResponse )
		{
			WsdlMockResponse mockResponse = ( WsdlMockResponse )modelItem;
			if( mockResponse.getMockOperation().getMockService() instanceof WsdlTestMockService )
				view = new MockResponseStepXmlOutlineEditorView( ( XmlEditor )editor, ( ( WsdlTestMockService )mockResponse
						.getMockOperation().getMockService() ).getMockResponseStep() );
			else
				view = new MockResponseXmlOutlineEditorView( ( XmlEditor )editor, ( WsdlMockResponse )modelItem );
		}
		else if( modelItem instanceof JdbcRequestTestStep )
		{
			// JDBC and AMF steps reuse the test response view through the request object each step
			// exposes.
			view = new TestResponseXmlOutlineEditorView( ( XmlEditor )editor, ( ( JdbcRequestTestStep )modelItem )
					.getJdbcRequest() );
		}
		else if( modelItem instanceof AMFRequestTestStep )
		{
			view = new TestResponseXmlOutlineEditorView( ( XmlEditor )editor, ( ( AMFRequestTestStep )modelItem )
					.getAMFRequest() );
		}
		else if( modelItem instanceof RestRequest )
		{
			// REST requests use the generic view switched to response mode; other items use its
			// default constructor.
			view = new XmlOutlineEditorView( ( XmlEditor )editor, modelItem, XmlOutlineEditorView.Mode.RESPONSE );
		}
		else
		{
			view = new XmlOutlineEditorView( ( XmlEditor )editor, modelItem );
		}

		// add caret listener
		addSourceCaretListener( ( XmlEditor )editor, view );

		return view;
	}
}
