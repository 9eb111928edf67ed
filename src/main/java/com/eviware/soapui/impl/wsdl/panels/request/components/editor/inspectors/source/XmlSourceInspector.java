/*
 * Shows the XML of the node selected in an outline view in a read-only editor, with an XPath to
 * that node in a field above it. locationChanged takes the location's XmlObject and writes its
 * string form into the editor. It then builds a path from the object's DOM node with
 * XmlUtils.createXPath and keeps only the text after the last newline. When license data is
 * missing or expired, only a license button is shown and editor stays null, which makes
 * locationChanged return at once.
 */
package com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.source;

import com.eviware.soapui.SoapUIPro;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.XmlLocation;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.inspectors.support.AbstractXmlOutlineViewDependantInspector;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.EnterMissingLicenseAction;
import com.eviware.soapui.support.xml.JXEditTextArea;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.xmlbeans.XmlObject;

public class XmlSourceInspector extends AbstractXmlOutlineViewDependantInspector
{
	private JXEditTextArea editor;
	private JPanel panel;
	/**
	 * Created with the instance even without a license, but only added to the panel in the
	 * licensed branch of buildUi.
	 */
	private JTextField pathField = new JTextField();

	public XmlSourceInspector( XmlOutlineEditorView outlineView )
	{
		super( "XML", "Displays the isolated XML for current node", outlineView );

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
			editor = JXEditTextArea.createXmlEditor();
			editor.setEditable( false );
			editor.setBorder( null );
			editor.setCaretVisible( false );

			pathField.setEditable( false );
			pathField.setBorder( BorderFactory.createEmptyBorder( 3, 2, 3, 2 ) );

			panel.add( pathField, BorderLayout.NORTH );
			panel.add( new JScrollPane( editor ), BorderLayout.CENTER );
		}
	}

	public void locationChanged( XmlLocation location )
	{
		if( editor == null )
			return;

		XmlObject xmlObject = location.getXmlObject();

		if( xmlObject != null )
		{
			editor.setText( xmlObject.toString() );

			// A null result is replaced by an empty string so the lastIndexOf below cannot fail.
			String path = XmlUtils.createXPath( xmlObject.getDomNode() );
			if( path == null )
				path = "";

			// show only the last line of the generated XPath
			int ix = path.lastIndexOf( '\n' );
			// Example: "line1\nline2" becomes "line2". A path whose only newline is at index 0 is
			// kept whole, and a path with no newline is kept as it is.
			if( ix > 0 )
				path = path.substring( ix + 1 );

			pathField.setText( path );
		}

		// With no XmlObject the editor and path field keep the previous node's content; only the
		// enabled state changes.
		setEnabled( xmlObject != null );
	}

	@Override
	public String getInspectorId()
	{
		return "Source";
	}
}
