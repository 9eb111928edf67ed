/*
 * Request XML source view that adds a preview corner to its editor scroll pane once the inherited
 * UI is built, and disposes of that corner when the view is released.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.source;

import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlEditor;
import com.eviware.soapui.support.PreviewCorner;
import com.eviware.soapui.support.ProUISupport;

public class ProRequestXmlSourceEditorView extends XmlSourceEditorFactory.WsdlRequestXmlSourceEditor
{
	private PreviewCorner previewCorner;

	public ProRequestXmlSourceEditorView( XmlEditor xmlEditor, WsdlRequest xmlModelItem )
	{
		super( xmlEditor, xmlModelItem );
	}

	protected void buildUI()
	{
		super.buildUI();
		previewCorner = ProUISupport.addPreviewCorner( getEditorScrollPane(), true );
	}

	@Override
	public void release()
	{
		super.release();
		// previewCorner is assigned only in buildUI, so this relies on buildUI having run before
		// release.
		previewCorner.release();
	}
}
