/*
 * Shows the selected outline node as read-only, syntax-highlighted XML, with its XPath in a field
 * above the text. The outline view drives it: each location change that carries an XML object
 * rewrites both the text area and the path field, and a location without one disables the
 * inspector. When license data is missing or expired, the panel holds only a button for entering a
 * license and the editor widgets are not created.
 */
package com.eviware.soapui.support.editor.inspectors.source;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.editor.EditorLocation;
import com.eviware.soapui.support.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.editor.xml.XmlLocation;
import com.eviware.soapui.support.xml.SyntaxEditorUtil;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rtextarea.RTextScrollPane;

public class XmlSourceInspector extends AbstractXmlOutlineViewDependantInspector
{
	private RSyntaxTextArea sourceArea;
	private JPanel panel;
	private JTextField locationField = new JTextField();

	public XmlSourceInspector(XmlOutlineEditorView view)
	{
		super( "XML", "Displays the isolated XML for current node", view, "Source" );
		panel = new JPanel( new BorderLayout() );

		// The choice is made once, here; nothing in this class rebuilds the panel afterwards.
		if( SoapUIPro.getLicenseData() == null || SoapUIPro.getLicenseData().isExpired() )
			panel.add( new JButton( new EnterMissingLicenseAction() ) );
		else
		{
			sourceArea = SyntaxEditorUtil.createDefaultXmlSyntaxTextArea();
			sourceArea.setEditable( false );
			sourceArea.setBorder( null );

			locationField.setEditable( false );
			locationField.setBorder( BorderFactory.createEmptyBorder( 3, 2, 3, 2 ) );

			panel.add( locationField, BorderLayout.NORTH );
			panel.add( new RTextScrollPane( sourceArea ), BorderLayout.CENTER );
		}
	}

	public JComponent getComponent()
	{
		return panel;
	}

	@SuppressWarnings( "unchecked" )
	public void locationChanged( EditorLocation<XmlDocument> location )
	{
		// Other location kinds are ignored and leave the enabled state as it was.
		if( !( location instanceof XmlLocation ) )
			return;

		XmlLocation xmlLocation = ( XmlLocation )location;
		XmlObject xmlObject = xmlLocation.getXmlObject();
		if( xmlObject != null )
		{
			// Save-outer keeps the node's own element tag in the text, and aggressive namespaces
			// asks XmlBeans to declare prefixes as sparingly as it can before the unneeded ones
			// are stripped.
			String text = XmlUtils.removeUnneccessaryNamespaces( xmlObject.xmlText( new XmlOptions()
					.setSaveOuter().setSaveAggressiveNamespaces() ) );
			sourceArea.setText( text );
			// Scrolls back to the top so a newly shown node does not open at the previous caret
			// offset.
			sourceArea.setCaretPosition( 0 );

			String xpath = XmlUtils.createXPath( xmlObject.getDomNode() );
			if( xpath == null )
				xpath = "";
			// Only the text after the last newline is kept, e.g. "x\ny" becomes "y"; a newline at
			// index 0 leaves the string unchanged.
			int ix = xpath.lastIndexOf( '\n' );
			if( ix > 0 )
				xpath = xpath.substring( ix + 1 );

			locationField.setText( xpath );
		}

		setEnabled( xmlObject != null );
	}

}
