/*
 * Builds the parameter table panel for configuring security scans that carry parameters, adding
 * XPath selection and bulk extraction. init places a toolbar of add, remove, copy, clone and
 * extract actions above a table over the shared model, with an XPath-aware editor for String
 * cells. buildPathSelector puts the path text area under a toolbar whose button opens a node path
 * dialog on the XML value of the property named in the dialog. The chosen XPath fills the path
 * area, and if the label is blank, it gets the name of the first node the XPath selects.
 * enablePathField toggles that button together with the path field.
 */
package com.eviware.soapui.security.ui;

import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.model.security.SecurityParametersTableModel;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.security.actions.CloneParametersAction;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.security.scan.BoundarySecurityScan;
import com.eviware.soapui.security.scan.InvalidTypesSecurityScan;
import com.eviware.soapui.security.support.ParameterExtractor;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JUndoableTextArea;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.swing.JTableFactory;
import com.eviware.soapui.support.xml.XmlObjectTreeModel;
import com.eviware.soapui.support.xml.XmlUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableCellEditor;

public class ProSecurityCheckedParametersTable extends SecurityCheckedParametersTablePanel
{
	/**
	 * Set only in buildPathSelector. enablePathField uses it, so the selector must be built before
	 * the field is toggled.
	 */
	private JButton selectXPathButton;

	public ProSecurityCheckedParametersTable(SecurityParametersTableModel model, Map<String,TestProperty> properties, AbstractSecurityScanWithProperties securityScan)
	{
		super(model, properties, securityScan);
	}

	protected JPanel buildPathSelector()
	{
		JPanel pathPanel = new JPanel(new BorderLayout());
		pathPanel.add(new JScrollPane(getPathPane()), BorderLayout.CENTER);

		JXToolBar toolbar = UISupport.createToolbar();
		toolbar.addRelatedGap();
		selectXPathButton = toolbar
				.addFixed(UISupport.createToolbarButton(new SelectSourceXPathAction()));

		pathPanel.add(toolbar, BorderLayout.NORTH);

		pathPanel.setBorder(BorderFactory.createEmptyBorder(0, 3, 3, 3));

		return pathPanel;
	}

	/**
	 * Replaces the base layout. toolbar, table, pathPane, model and securityScan are not declared
	 * here and come from the base panel.
	 */
	protected void init()
	{

		setLayout( new BorderLayout() );
		toolbar = UISupport.createToolbar();
		toolbar.add( UISupport.createToolbarButton( new AddNewParameterAction( this ) ) );

		toolbar.add( UISupport.createToolbarButton( new RemoveParameterAction( this ) ) );

		toolbar.add( UISupport.createToolbarButton( new CopyParameterAction( this ) ) );

		toolbar.add( UISupport.createToolbarButton( new CloneParametersAction( securityScan ) ) );

		toolbar.add(UISupport.createToolbarButton(new ExtractParameterAction()));

		toolbar.addGlue();

		add( toolbar, BorderLayout.NORTH );

		table = JTableFactory.getInstance().makeJXTable( model );
		table.getSelectionModel().addListSelectionListener( this );

		// String cells get a ProXPathCellEditor over the same properties map, so a row's path can
		// also be picked through a dialog.
		table.setDefaultEditor(String.class, getDefaultCellEditor());
		add( new JScrollPane( table ), BorderLayout.CENTER );
		pathPane = new JUndoableTextArea();

		// The two scan types that show a restriction label have it refreshed once the table
		// exists.
		if (securityScan instanceof BoundarySecurityScan)
			((BoundarySecurityScan) securityScan).refreshRestrictionLabel(-1);
		if (securityScan instanceof InvalidTypesSecurityScan)
			((InvalidTypesSecurityScan) securityScan).refreshRestrictionLabel(-1);
	}

	private class SelectSourceXPathAction extends AbstractAction
	{

		public SelectSourceXPathAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Prompts to select the source XPath expression if the specified property holds an XML Value" );
		}

		public void actionPerformed( ActionEvent e )
		{
			String parameterName = getDialog().getValue( "Parameter Name" );
			// The name entered in the dialog must match a test step property, or the action does
			// nothing.
			if (properties.get(parameterName) == null)
				return;
			TestProperty sourceProperty = (properties.get(parameterName));
			String sourceValue = sourceProperty.getValue();

			// An empty value falls back to the property's default value, but only after the user
			// confirms. If the default is empty too, an error is shown.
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
				// any dialog opens.
				XmlUtils.createXmlObject( sourceValue );

				// The current path text is passed in as the dialog's starting point. A null result
				// leaves both the path and the label untouched.
				String xpath = NodePathSelectDialog.selectNodePath( "Select Source XPath",
						"Select XPath expression for source property", sourceValue, getPathPane().getText(), PathLanguage.XPATH );
				if( xpath != null )
				{
					getPathPane().setText( xpath );

					XmlObjectTreeModel objectTreeModel = new XmlObjectTreeModel( XmlUtils.createXmlObject( sourceValue ) );
					// The XML is parsed again to resolve the chosen XPath, and only the first
					// matching node is used for the label.
					XmlObjectTreeModel.XmlTreeNode[] result = objectTreeModel.selectTreeNodes( xpath );
					if( result.length > 0 )
					{
						String lastTag = result[0].getNodeName();

						// A prefix is stripped, so ns:Amount becomes Amount.
						if( lastTag.indexOf( ":" ) >= 0 )
							lastTag = result[0].getNodeName().substring( lastTag.indexOf( ":" ) + 1 );

						// A label that is not blank is never overwritten.
						if( getLabel().getText() == null || getLabel().getText().trim().length() == 0 )
							getLabel().setText( lastTag );
					}
				}
			}
			catch( Exception e1 )
			{
				UISupport.showErrorMessage( "Failed to select XPath for source property value [" + sourceValue + "]" );
				return;
			}
		}
	}

	@Override
	protected void enablePathField( boolean enable )
	{
		super.enablePathField( enable );
		selectXPathButton.setEnabled( enable );
	}

	protected TableCellEditor getDefaultCellEditor() {
		return new ProXPathCellEditor(properties);
	}

	class ExtractParameterAction extends  AbstractAction{

		public ExtractParameterAction(){
			putValue( SMALL_ICON, UISupport.createImageIcon( "/extract-parameters.gif" ) );
			putValue( SHORT_DESCRIPTION, "Extract all parameters" );
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// Adds a row to the model for each parameter that ParameterExtractor finds in the
			// scan's test step.
			ParameterExtractor.extract(securityScan.getTestStep(), model);
		}
	}
}
