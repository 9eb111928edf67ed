/*
 * Swing dialog support in which XPath selection opens a dedicated selection dialog; all other
 * dialogs keep the inherited Swing behaviour.
 */
package com.eviware.soapui.support;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XPathSelectDialog;
import com.eviware.x.impl.swing.SwingDialogs;

import java.awt.Component;

public class ProSwingDialogs extends SwingDialogs
{
	public ProSwingDialogs( Component invoker )
	{
		super( invoker );
	}

	@Override
	public String selectXPath( String title, String description,
			String xpathExpression, String xmlContent )
	{
		// Passes all four arguments unchanged to the static dialog helper and returns its string.
		return XPathSelectDialog.selectXPath( title, description,
				xpathExpression, xmlContent );
	}
}
