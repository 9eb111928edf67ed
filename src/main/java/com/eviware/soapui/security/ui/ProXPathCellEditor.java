/*
 * Cell editor for XPath columns that adds a button to pick the path from the XML value of the
 * row's property. getTableCellEditorComponent records the property name from column 1 of the
 * edited row. The button's action then reads that property, falls back to its default value if the
 * user confirms, and opens a node path dialog seeded with the current text. The chosen XPath
 * replaces the contents of the editor's text area.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JTable;

public class ProXPathCellEditor extends XPathCellRender
{

	private Map<String, TestProperty> properties;
	private String currentPropertyName;
	/**
	 * Public flag that is true only while the node path dialog is open. It is reset before the
	 * editor frame is shown again.
	 */
	public boolean xpathDialog = false;
	
	public ProXPathCellEditor( Map<String, TestProperty> properties )
	{
		this.properties = properties;
	}

	@Override
	protected JXToolBar initToolbar( JXToolBar toolbar )
	{
		// Added before the base method runs, so the select button comes ahead of anything the base
		// toolbar adds.
		toolbar.addFixed( UISupport.createToolbarButton( new SelectSourceXPathAction() ) );
		super.initToolbar( toolbar );
		return toolbar;
	}

	@Override
	public Component getTableCellEditorComponent( JTable paramJTable, Object paramObject, boolean paramBoolean,
			int rowIndex, int columnIndex )
	{
		Component component = super.getTableCellEditorComponent( paramJTable, paramObject, paramBoolean, rowIndex,
				columnIndex );

		// Column 1 is read as the property name. The action looks this name up in properties and
		// does nothing if it is absent.
		currentPropertyName = (String)paramJTable.getValueAt( rowIndex, 1 );

		return component;
	}

	private class SelectSourceXPathAction extends AbstractAction
	{

		public SelectSourceXPathAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Prompts to select the source XPath expression if the specified property "
					+ "holds an XML Value" );
		}

		public void actionPerformed( ActionEvent e )
		{
			if( properties.get( currentPropertyName ) == null )
				return;

			TestProperty sourceProperty = ( properties.get( currentPropertyName ) );
			String sourceValue = sourceProperty.getValue();

			// An empty value falls back to the default value, after confirmation. If both are
			// empty, an error is shown.
			if( StringUtils.isNullOrEmpty( sourceValue ) )
			{
				sourceValue = sourceProperty.getDefaultValue();
				if( StringUtils.isNullOrEmpty( sourceValue ))
				{
					UISupport.showErrorMessage( "Missing property value to select from" );
					return;
				}

				if( !UISupport.confirm( "Use default property value for selection instead?", "Missing Property Value" ))
				{
					return;
				}
			}

			try
			{
				// Parsing first sends a non-XML value to the catch, which shows an error before
				// the dialog opens.
				XmlUtils.createXmlObject( sourceValue );

				xpathDialog = true;
				String xpath = NodePathSelectDialog.selectNodePath( "Select Source XPath",
						"Select XPath expression for source property", sourceValue, textArea.getText(), PathLanguage.XPATH );
				xpathDialog = false;
				// The editor frame is shown again after the dialog returns, whether or not a path
				// was chosen.
				frame.setVisible(true);
				if( xpath != null )
				{
					textArea.setText( xpath );
					// Focus goes back to the text area so the chosen path can be edited or
					// committed.
					textArea.requestFocus();
				}
			}
			catch( Exception e1 )
			{
				UISupport.showErrorMessage( "Failed to select XPath for source property value [" + sourceValue + "]" );
				return;
			}
		}
	}
}
