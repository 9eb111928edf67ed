package com.eviware.soapui.support.editor.views.xml.source;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlEditor;

/**
 * Source view of a request's request message with a preview corner on its scroll pane.
 */
public class ProRequestXmlSourceEditorView extends XmlSourceEditorView<WsdlRequest>
{
	public ProRequestXmlSourceEditorView( XmlEditor<XmlDocument> xmlEditor, WsdlRequest request )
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
