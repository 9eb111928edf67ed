/*
 * Property transfer panel that adds an XPath picker button to both the source and the target
 * toolbar. Each button reads the current transfer's property value and rejects empty or non-XML
 * values with an error message. It then opens a dialog over that XML with the existing path
 * preselected, and a chosen path is written back to the transfer. The two actions differ only in
 * which property and path they read and write.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XPathSelectDialog;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.TransferResponseValuesTestStep;
import com.eviware.soapui.model.testsuite.TestStepProperty;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.apache.xmlbeans.XmlObject;

public class ProTransferResponseValuesDesktopPanel extends TransferResponseValuesDesktopPanel
{
	private SelectSourceXPathAction sourceXPathAction;
	private SelectTargetXPathAction targetXPathAction;

	public ProTransferResponseValuesDesktopPanel( TransferResponseValuesTestStep transferTestStep )
	{
		super( transferTestStep );
	}

	@Override
	protected JXToolBar createSourceToolbar()
	{
		// The button is appended after the inherited toolbar content, separated by a related gap.
		JXToolBar toolbar = super.createSourceToolbar();
		toolbar.addRelatedGap();
		sourceXPathAction = new SelectSourceXPathAction();
		toolbar.addFixed( new JButton( sourceXPathAction ) );

		return toolbar;
	}

	@Override
	protected JXToolBar createTargetToolbar()
	{
		JXToolBar toolbar = super.createTargetToolbar();
		toolbar.addRelatedGap();
		targetXPathAction = new SelectTargetXPathAction();
		toolbar.addFixed( new JButton( targetXPathAction ) );

		return toolbar;
	}

	private class SelectTargetXPathAction extends AbstractAction
	{
		public SelectTargetXPathAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION,
					"Prompts to select the target XPath expression if the specified property holds an XML Value" );
		}

		public void actionPerformed( ActionEvent e )
		{
			PropertyTransfer transfer = getCurrentTransfer();
			// Does nothing when no transfer is selected or the transfer has no target property.
			if( transfer == null || transfer.getTargetProperty() == null )
				return;

			TestStepProperty prop = transfer.getTargetProperty();
			String value = prop.getValue();
			// Blank values such as "   " are rejected because trim leaves a zero-length string.
			if( value == null || value.trim().length() == 0 )
			{
				UISupport.showErrorMessage( "Target property is empty.." );
				return;
			}

			try
			{
				// fails if the value is not well-formed XML
				XmlObject.Factory.parse( value );
				// The dialog is given the property value and the current target path, and a null
				// result leaves the existing path unchanged.
				String newPath = XPathSelectDialog.selectXPath( "Select Target XPath",
						"Select XPath expression for target property", value, transfer.getTargetPath() );
				if( newPath != null )
					transfer.setTargetPath( newPath );
			}
			catch( Exception ex )
			{
				// Catches the parse failure for non-XML values and any exception from the dialog,
				// and shows the raw value in the message.
				UISupport.showErrorMessage( "Failed to select XPath for target property value [" + value + "]" );
				return;
			}
		}
	}

	private class SelectSourceXPathAction extends AbstractAction
	{
		public SelectSourceXPathAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION,
					"Prompts to select the source XPath expression if the specified property holds an XML Value" );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Same flow as the target action, but it reads the source property and updates the
			// source path.
			PropertyTransfer transfer = getCurrentTransfer();
			if( transfer == null || transfer.getSourceProperty() == null )
				return;

			TestStepProperty prop = transfer.getSourceProperty();
			String value = prop.getValue();
			if( value == null || value.trim().length() == 0 )
			{
				UISupport.showErrorMessage( "Source property is empty.." );
				return;
			}

			try
			{
				// fails if the value is not well-formed XML
				XmlObject.Factory.parse( value );
				String newPath = XPathSelectDialog.selectXPath( "Select Source XPath",
						"Select XPath expression for source property", value, transfer.getSourcePath() );
				if( newPath != null )
					transfer.setSourcePath( newPath );
			}
			catch( Exception ex )
			{
				UISupport.showErrorMessage( "Failed to select XPath for source property value [" + value + "]" );
				return;
			}
		}
	}
}
