package com.eviware.soapui.support.editor.views.xml.outline;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockResponse;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Read-only outline of the last request a mock response answered.
 */
public class WsdlMockRequestXmlOutlineEditorView extends XmlOutlineEditorView
{
	public WsdlMockRequestXmlOutlineEditorView( XmlEditor editor, WsdlMockResponse mockResponse )
	{
		super( editor, mockResponse );
	}

	@Override
	public void setEditable( boolean b )
	{
		super.setEditable( false );
	}
}
