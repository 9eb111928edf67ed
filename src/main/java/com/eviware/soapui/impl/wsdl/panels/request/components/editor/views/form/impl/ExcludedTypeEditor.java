/*
 * Stands in for an element the form does not edit, showing only a label with the element's name
 * and either its type name or a wildcard note.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.EditorContext;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.TypeEditor;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.XmlFormEditorModel;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.form.impl.complex.ComplexTypeEditor;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.apache.xmlbeans.SchemaParticle;
import org.w3c.dom.Node;

/**
 * Placeholder editor that only shows a label describing the excluded element.
 */
public class ExcludedTypeEditor extends ComplexTypeEditor
{
	private JLabel label;

	public ExcludedTypeEditor( TypeEditor parentEditor, EditorContext context )
	{
		super( parentEditor, context );
	}

	public JComponent getComponent()
	{
		// The label is built on first request and reused afterwards.
		if( label == null )
		{
			initUI();
		}

		return label;
	}

	@Override
	public void init( Node parentNode )
	{
		// Ignores parentNode and only toggles visibility, showing the label just in the ALL view.
		// It needs getComponent to have run first, since the label is created there.
		label.setVisible( getViewType() == XmlFormEditorModel.ViewType.ALL );
	}

	public boolean isComplex()
	{
		return true;
	}

	protected void initUI()
	{
		if( label != null )
			return;

		label = new JLabel( "Excluded editor for [" + getContext().getName() + "]" );

		// The type name takes precedence; the wildcard note appears only when there is no schema
		// type.
		if( getContext().getSchemaType() != null )
		{
			label.setText( label.getText() + " of type [" + getContext().getSchemaType().getName() + "]" );
		}
		else if( getContext().getSchemaParticle() != null
				&& getContext().getSchemaParticle().getParticleType() == SchemaParticle.WILDCARD )
		{
			label.setText( label.getText() + " is wildcard" );
		}
	}
}
