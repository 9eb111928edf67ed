/*
 * Shows the schema documentation for the current node of an XML outline view in a white,
 * top-aligned label inside a scroll pane. On each location change it fetches the documentation
 * from the XmlLocation and enables the inspector only when documentation exists. Text that is not
 * already HTML is wrapped in an HTML body, with the prefixes xs: and xsd: removed. When license
 * data is missing or expired, the panel holds only a license entry button, and location changes
 * are ignored.
 */
package com.eviware.soapui.support.editor.inspectors.schema;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

@SuppressWarnings("unchecked")
public class XmlSchemaDocInspector extends AbstractXmlOutlineViewDependantInspector
{
	/**
	 * Null when the license check fails; locationChanged uses that to return at once.
	 */
	private JLabel docLabel;
	private JPanel docPanel;

	public XmlSchemaDocInspector(XmlOutlineEditorView outlineEditorView)
	{
		super( "Doc", "Displays documentation for current node from schema", outlineEditorView, XmlSchemaDocInspectorFactory.INSPECTOR_ID );
		
		docPanel = new JPanel( new BorderLayout() );
		if (SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired()) {
			docPanel.add(new JButton(new EnterMissingLicenseAction()));
			return;
		}
		docLabel = new JLabel();
		docLabel.setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ));
		// setOpaque is required for the white background to be painted; a non-opaque JLabel
		// ignores it.
		docLabel.setBackground( Color.WHITE );
		docLabel.setOpaque( true );
		docLabel.setVerticalAlignment( SwingConstants.TOP );

		JScrollPane scrollPane = new JScrollPane( docLabel );
		scrollPane.setBackground( Color.WHITE );
		scrollPane.setOpaque( true );
		scrollPane.setBorder( BorderFactory.createLineBorder( Color.GRAY ));
		
		docPanel.add( scrollPane, BorderLayout.CENTER );
	}

	public JComponent getComponent()
	{
		return docPanel;
	}
	
	public void locationChanged(EditorLocation<XmlDocument> editorLocation) 
	{
		if( docLabel == null || !(editorLocation instanceof XmlLocation ))
			return;
		
		XmlLocation location = (XmlLocation) editorLocation;
		
		String documentation = location.getDocumentation();
		
		// Missing documentation disables the inspector, yet the label is still updated to show the
		// "- none -" placeholder.
		setEnabled( documentation != null );
		
		String string = documentation == null ? "- none -" : documentation.trim();
		
		// Text that already contains "<html>", in any letter case, is shown unchanged. Other text
		// is wrapped, so "Type xs:string" becomes "<html><body>Type string</body></html>". Note
		// that replaceAll treats both patterns as regular expressions.
		if( string.toLowerCase().indexOf( "<html>" ) == -1 )
			string = "<html><body>" + string.replaceAll( "xs:", "" ).replaceAll( "xsd:", "" ) + "</body></html>";
		
		docLabel.setText( string == null ?  "- none -" : string );
	}
}
