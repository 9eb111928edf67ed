/*
 * Base for inspectors whose enabled state follows an XML outline editor view. The constructor
 * starts the inspector enabled or disabled to match the view and registers it as a listener on
 * that view. Each later change of the view's enabled property is copied to the inspector.
 * release() detaches the listener again.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.support;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public abstract class AbstractXmlOutlineViewDependantInspector extends AbstractXmlInspector implements PropertyChangeListener
{
	protected final XmlOutlineEditorView outlineView;

	public AbstractXmlOutlineViewDependantInspector( String title, String description, XmlOutlineEditorView outlineView )
	{
		super( title, description, outlineView.isEnabled() );

		this.outlineView = outlineView;
		outlineView.addPropertyChangeListener( this );
	}

	public void propertyChange( PropertyChangeEvent evt )
	{
		if( evt.getPropertyName().equals( XmlOutlineEditorView.ENABLED_PROPERTY ) )
		{
			setEnabled( ( Boolean )evt.getNewValue() );
		}
	}

	@Override
	public void release()
	{
		super.release();
		// Unregistering here matters because otherwise the outline view keeps a reference to the
		// inspector and keeps updating its enabled state after release.
		outlineView.removePropertyChangeListener( this );
	}
}
