/*
 * Base for form components that edit one content value: it builds a row panel with the editor
 * widget, an optional schema type label and a documentation marker, and it shows validation
 * results on the widget. validate asks the particle for its errors, passes them to setErrorState
 * and wraps each one in a component error for the caller. Subclasses supply a ContentEditor
 * through getEditorComponent. When that returns null, errors appear on the plain component as a
 * red border and an HTML tooltip, and any border given to setComponentBorder is kept inside the
 * red one.
 */
package com.eviware.soapui.support.editor.views.xml.form2.components;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.views.xml.form2.ComponentValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.EditorComponentFactory;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorComponent;
import com.eviware.soapui.support.editor.views.xml.form2.components.content.ContentEditor;
import com.eviware.soapui.support.editor.views.xml.form2.model.ContentEditorParticle;
import com.eviware.soapui.support.editor.views.xml.form2.model.ParticleValidationError;
import com.eviware.soapui.support.editor.views.xml.form2.support.DefaultComponentValidationError;
import com.jgoodies.forms.builder.ButtonBarBuilder;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public abstract class AbstractContentEditorComponent<T extends ContentEditorParticle> extends AbstractEditorComponent<T>
{
	public static final QName BOOLEAN_QNAME = new QName( "http://www.w3.org/2001/XMLSchema", "boolean" );

	/**
	 * Two-pixel line in ContentEditor.ERROR_COLOR, used only for components that have no
	 * ContentEditor.
	 */
	public static final Border ERROR_BORDER = BorderFactory.createLineBorder( ContentEditor.ERROR_COLOR, 2 );

	/**
	 * Normal border of the component: it is put back when errors clear and kept inside
	 * ERROR_BORDER while errors exist. Null means no border of its own.
	 */
	private Border componentBorder;

	public AbstractContentEditorComponent( T particle, FormEditorComponent parentComponent,
			EditorComponentFactory factory )
	{
		super( particle, parentComponent, factory );
	}

	protected void setComponentBorder( Border border )
	{
		componentBorder = border;
	}

	protected JPanel createDocumentationWrapper( String documentation, JComponent component )
	{
		ButtonBarBuilder builder = new ButtonBarBuilder();
		builder.addFixed( component );

		// The type label is added only for named schema types; anonymous types, whose name is
		// null, get none.
		SchemaType schemaType = getParticle().getSchemaType();

		if( schemaType != null && schemaType.getName() != null )
		{
			builder.addRelatedGap();

			String name = schemaType.getName().getLocalPart();
			// For example, the built-in string type shows "(xsd:string)" and a user type named
			// Address shows "(Address)".
			if( schemaType.isPrimitiveType() )
				name = "xsd:" + name;

			JLabel typeLabel = new JLabel( "(" + name + ")" );

			builder.addFixed( typeLabel );
		}

		// Documentation that equals the schema type's toString text is skipped, so the green "?"
		// marker and tooltips appear only for other text.
		if( StringUtils.hasContent( documentation )
				&& ( schemaType == null || !documentation.equals( schemaType.toString() ) ) )
		{
			component.setToolTipText( documentation );

			JLabel descLabel = new JLabel( "?" );
			descLabel.setFont( descLabel.getFont().deriveFont( Font.BOLD ) );
			descLabel.setForeground( Color.GREEN.darker() );
			builder.addRelatedGap();
			builder.addFixed( descLabel );

			descLabel.setToolTipText( documentation );
		}

		// The glue pushes the fixed items to the left, and the non-opaque panel lets the parent's
		// background show through.
		builder.addGlue();

		builder.getPanel().setOpaque( false );

		return builder.getPanel();
	}

	@Override
	public boolean validate( List<ComponentValidationError> errors )
	{
		List<ParticleValidationError> particleErrors = new ArrayList<ParticleValidationError>();
		// The particle's own verdict is returned; its errors go into a local list so the same list
		// can both set the error state and be converted.
		boolean result = getParticle().validate( particleErrors );
		// Runs even when the list is empty, so an error state shown earlier is cleared once the
		// value validates.
		setErrorState( particleErrors );

		for( ParticleValidationError error : particleErrors )
			errors.add( new DefaultComponentValidationError( error, this ) );

		return result;
	}

	protected abstract ContentEditor getEditorComponent();

	protected void setErrorState( List<ParticleValidationError> errors )
	{
		ContentEditor editorComponent = getEditorComponent();
		JComponent component = getComponent();

		if( editorComponent != null )
		{
			if( errors.isEmpty() )
			{
				editorComponent.setInvalid( false, null );
			}
			else
			{
				editorComponent.setInvalid( true, buildErrorMessage( errors ).toString() );
			}
		}
		else
		{
			if( errors.isEmpty() )
			{
				component.setBorder( componentBorder );
				component.setToolTipText( null );
			}
			else
			{
				// Without an own border, the bare error border is used. Otherwise a compound
				// border draws the error line outside the normal border.
				if( componentBorder == null )
					component.setBorder( ERROR_BORDER );
				else
					component.setBorder( BorderFactory.createCompoundBorder( ERROR_BORDER, componentBorder ) );
				
				component.setToolTipText( buildErrorMessage( errors ).toString() );
			}
		}

	}

	/**
	 * Joins the messages with <br> inside an HTML body so a Swing tooltip shows one per line;
	 * errors "A" and "B" give "<html><body>A<br>B</body></html>".
	 */
	private static StringBuffer buildErrorMessage( List<ParticleValidationError> errors )
	{
		StringBuffer buf = new StringBuffer();
		buf.append( "<html><body>" );
		for( int c = 0; c < errors.size(); c++ )
		{
			if( c > 0 )
				buf.append( "<br>" );

			buf.append( errors.get( c ).toString() );
		}
		buf.append( "</body></html>" );
		return buf;
	}

}
