/*
 * Shows the schema documentation of the current outline node as HTML in a scrollable white label.
 * locationChanged reads the documentation from the location. It enables the inspector only when
 * documentation exists and shows either "- none -" or the trimmed text, wrapping non-HTML text in
 * html and body tags. When license data is missing or expired, buildUi adds only a license button
 * and leaves label null, so locationChanged returns immediately.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.schema;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.EnterMissingLicenseAction;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class XmlSchemaDocInspector extends AbstractXmlOutlineViewDependantInspector
{
	private JPanel panel;
	/**
	 * Null when no valid license was found; locationChanged relies on that.
	 */
	private JLabel label;

	public XmlSchemaDocInspector( XmlOutlineEditorView outlineView )
	{
		super( "Doc", "Displays documentation for current node from schema", outlineView );

		buildUi();
	}

	public JComponent getComponent()
	{
		return panel;
	}

	private void buildUi()
	{
		panel = new JPanel( new BorderLayout() );

		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
		{
			panel.add( new JButton( new EnterMissingLicenseAction() ) );
		}
		else
		{
			label = new JLabel();
			label.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
			label.setBackground( Color.WHITE );
			// JLabel is not opaque by default, so without this the white background set above is
			// not painted.
			label.setOpaque( true );
			label.setVerticalAlignment( JLabel.TOP );

			JScrollPane scrollPane = new JScrollPane( label );
			scrollPane.setBackground( Color.WHITE );
			scrollPane.setOpaque( true );
			scrollPane.setBorder( BorderFactory.createLineBorder( Color.GRAY ) );
			panel.add( scrollPane, BorderLayout.CENTER );
		}
	}

	public void locationChanged( XmlLocation location )
	{
		if( label == null )
			return;

		String documentation = location.getDocumentation();

		// A missing documentation still updates the label below, so the previous node's text never
		// stays visible; only the inspector is disabled.
		setEnabled( documentation != null );

		// Null becomes "- none -", which is then wrapped to "<html><body>- none -</body></html>".
		String text = documentation == null ? "- none -" : documentation.trim();
		// Text that already contains an html tag, in any case, is shown as it is. Anything else is
		// wrapped so the label renders it as HTML, with "xs:" and "xsd:" removed. Example: "A
		// xs:string value" becomes "<html><body>A string value</body></html>".
		if( text.toLowerCase().indexOf( "<html>" ) == -1 )
		{
			text = "<html><body>" + text.replaceAll( "xs:", "" ).replaceAll( "xsd:", "" ) + "</body></html>";
		}

		label.setText( text == null ? "- none -" : text );
	}

	@Override
	public String getInspectorId()
	{
		return "Schema Doc";
	}
}
