/*
 * Shows, read-only, the XML Schema definition behind the node selected in an outline view.
 * locationChanged takes the location's schema type and finds the matching tree node through the
 * outline table's tree model. It then calls update, which saves the type's parse object as
 * pretty-printed XML into the editor, using the parent node's type when the type has none. buildUi
 * checks the license data once. When that data is missing or expired, the panel holds only a
 * license button and editor stays null, which makes locationChanged and update return at once.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.schema;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XmlObjectTreeModel;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.JXEditTextArea;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.impl.schema.SchemaTypeImpl;

public class SchemaInspector extends AbstractXmlOutlineViewDependantInspector implements PropertyChangeListener
{
	private JLabel typeLabel;
	/**
	 * Read-only XML view of the schema definition; null when no valid license was found in
	 * buildUi, and both update and locationChanged use that null as their signal to do nothing.
	 */
	private JXEditTextArea editor;
	private JPanel panel;

	public SchemaInspector( XmlOutlineEditorView outlineView )
	{
		super( "XSD", "Displays type information for current node", outlineView );

		buildUi();
	}

	public JComponent getComponent()
	{
		return panel;
	}

	public void release()
	{
		super.release();
	}

	private void buildUi()
	{
		panel = new JPanel( new BorderLayout() );

		typeLabel = new JLabel();
		typeLabel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );

		// Decides the whole panel content once at construction: a later license change is not
		// picked up by this instance.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			panel.add( new JButton( new EnterMissingLicenseAction() ) );
		}
		else
		{
			editor = JXEditTextArea.createXmlEditor();
			editor.setEditable( false );
			editor.setBorder( null );
			editor.setCaretVisible( false );

			panel.add( new JScrollPane( editor ), BorderLayout.CENTER );
		}
	}

	/**
	 * Can be called directly as well as from locationChanged, so it repeats the null checks on the
	 * type and the editor.
	 */
	public void update( SchemaTypeImpl schemaType, XmlObjectTreeModel.XmlTreeNode node )
	{
		if( schemaType == null || editor == null )
			return;

		String text = schemaType.toString();
		typeLabel.setText( "<html>" + text + "</html>" );

		XmlObject parseObject = schemaType.getParseObject();
		// Fallback for a type with no parse object of its own: if the node has a parent, the
		// parent's schema type supplies the source instead; with no parent, or a parent without a
		// type, the editor is cleared below.
		if( parseObject == null && node != null && node.getParent() != null )
		{
			XmlObjectTreeModel.XmlTreeNode parentNode = node.getParent();

			// Assumes the parent's schema type is a SchemaTypeImpl; any other SchemaType
			// implementation throws ClassCastException here.
			SchemaTypeImpl parent = ( SchemaTypeImpl )parentNode.getSchemaType();
			if( parent != null )
				parseObject = parent.getParseObject();
		}

		if( parseObject != null )
		{
			XmlOptions saveOptions = buildSaveOptions( parseObject );
			String value = parseObject.xmlText( saveOptions );

			editor.setText( value );
			// Moves the caret back to the start so each new type is shown from its first line.
			editor.setCaretPosition( 0 );
		}
		else
		{
			editor.setText( "" );
		}
	}

	/**
	 * Saves the element itself (setSaveOuter) pretty printed, and marks a subset of the in-scope
	 * namespaces as implicit so the saver treats them as already declared.
	 */
	private static XmlOptions buildSaveOptions( XmlObject object )
	{
		XmlOptions result = new XmlOptions();
		result.setSaveOuter();
		result.setSavePrettyPrint();

		StringToStringMap namespaces = new StringToStringMap();
		XmlCursor cursor = object.newCursor();
		cursor.getAllNamespaces( namespaces );
		// The cursor is only needed to read the namespaces, so it is disposed straight away.
		cursor.dispose();

		// only the soapUI config and SOAP binding namespaces are kept as implicit namespaces
		List<String> prefixes = new ArrayList<String>( namespaces.keySet() );
		// Loops over a copy of the prefixes so entries can be removed from the map during the
		// loop. Example: {soap → SOAP binding URI, xs → XML Schema URI} keeps soap and drops xs.
		for( int i = 0; i < prefixes.size(); i++ )
		{
			String ns = namespaces.get( prefixes.get( i ) );
			if( !ns.equals( "http://eviware.com/soapui/config" ) && !ns.equals( "http://schemas.xmlsoap.org/wsdl/soap/" ) )
				namespaces.remove( prefixes.get( i ) );
		}

		result.setSaveImplicitNamespaces( namespaces );

		return result;
	}

	public void locationChanged( XmlLocation location )
	{
		if( editor == null )
			return;

		SchemaType schemaType = location.getSchemaType();

		if( schemaType != null )
		{
			// The schema type is cast to SchemaTypeImpl because update needs it; another
			// implementation would throw ClassCastException.
			update( ( SchemaTypeImpl )schemaType, outlineView.getOutlineTable().getXmlObjectTreeModel().getXmlTreeNode(
					location.getXmlObject() ) );
			QName name = schemaType.getName();
			// A named type such as {ns}OrderType gives the title "XSD (OrderType)"; a type with no
			// QName gives "XSD (?)".
			if( name != null )
				setTitle( "XSD (" + name.getLocalPart() + ")" );
			else
				setTitle( "XSD (?)" );
		}

		// With no schema type the title and editor keep their previous content; only the enabled
		// state changes.
		setEnabled( schemaType != null );
	}

	@Override
	public String getInspectorId()
	{
		return "Schema";
	}
}
