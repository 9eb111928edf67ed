/*
 * Base for inspectors that follow an XML outline view: it starts with the view's enabled state,
 * registers itself as a listener on the view and mirrors later enabled-property changes. release
 * must be called to unregister, since the view keeps a reference to this listener. isEnabledFor
 * limits the inspector to the Outline and Source views of a document whose raw content type does
 * not look like JSON.
 */
package com.eviware.soapui.support.editor.inspectors.support;

import com.eviware.soapui.impl.wsdl.submit.transports.http.DocumentContent;
import com.eviware.soapui.support.JsonUtil;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class AbstractXmlOutlineViewDependantInspector extends AbstractXmlInspector implements
		PropertyChangeListener
{
	protected final XmlOutlineEditorView outlineView;

	public AbstractXmlOutlineViewDependantInspector( String inspectorId, String title,
			XmlOutlineEditorView outlineView, String tabTitle )
	{
		super( inspectorId, title, outlineView.isEnabled(), tabTitle );

		this.outlineView = outlineView;
		outlineView.addPropertyChangeListener( this );
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		// Other property names are ignored here; subclasses override this to react to them and
		// call it first.
		if( evt.getPropertyName().equals( XmlOutlineEditorView.ENABLED_PROPERTY ) )
		{
			setEnabled( ( Boolean )evt.getNewValue() );
		}
	}

	@Override
	public void release()
	{
		super.release();
		outlineView.removePropertyChangeListener( this );
	}

	public boolean isEnabledFor( EditorView<XmlDocument> editorView )
	{
		// Any other view id is rejected at once, before the editor or the document is touched.
		if( !editorView.getViewId().equals( "Outline" )
				&& !editorView.getViewId().equals( "Source" ) )
		{
			return false;
		}

		Editor<?> editor = getEditor();
		if( editor == null )
			return false;

		XmlDocument document = ( XmlDocument )editor.getDocument();
		if( document == null )
			return false;

		else
		{
			DocumentContent content = document.getDocumentContent( EditorDocument.Format.RAW );

			String contentType = content.getContentType();
			// A JSON-like content type disables the inspector even though the document exists.
			return !JsonUtil.seemsToBeJsonContentType( contentType );
		}
	}
}
