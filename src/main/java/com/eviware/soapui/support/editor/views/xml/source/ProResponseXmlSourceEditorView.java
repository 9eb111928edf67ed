package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Source view of a request's response message with a preview corner on its scroll pane.
 */
public class ProResponseXmlSourceEditorView extends XmlSourceEditorView<WsdlRequest>
{
	public ProResponseXmlSourceEditorView( XmlEditor<XmlDocument> xmlEditor, WsdlRequest request )
	{
		super( xmlEditor, request );
	}

	@Override
	protected void buildUI()
	{
		super.buildUI();
		UISupport.addPreviewCorner( getEditorScrollPane(), true );
	}
}
