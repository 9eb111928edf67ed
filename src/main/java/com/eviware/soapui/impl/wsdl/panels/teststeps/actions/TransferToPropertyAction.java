/*
 * Swing action that takes the node selected in an XML outline editor and wires it to a value from
 * another test step, either as a property transfer or as a property-expansion string written into
 * the node. Both public entry points resolve the selected XmlTreeNode to its DOM node and call
 * createTransfer(Node,...), which lazily builds one reusable dialog, prefills it and shows it. If
 * the dialog returns 1, createTransfer(StringToStringMap) picks createPropertyExpansion or
 * applyTransfer. targetNode is set before the dialog opens and read later by buildDialogValues and
 * createPropertyExpansion. The option helpers read the dialog's current values, so they depend on
 * transferDialog being built.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.impl.wsdl.panels.teststeps.PropertyTransfersDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.JComponentFormField;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.XPathSelectDialog;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.editor.views.xml.outline.support.XmlTreeNode;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.xml.XmlUtils;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.w3c.dom.Node;

@SuppressWarnings( "serial" )
public class TransferToPropertyAction extends AbstractAction
{
	/**
	 * DOM node that receives the value; replaced on every createTransfer(Node,...) call.
	 */
	private Node targetNode;
	private WsdlTestStep targetStep;
	private final XmlOutlineEditorView outlineEditor;
	/**
	 * Built on the first createTransfer(Node,...) call and reused afterwards, so the option lists
	 * are refreshed in buildDialogValues rather than rebuilt.
	 */
	private XFormDialog transferDialog;
	private XForm basicForm;
	private XForm targetXPathForm;
	private XForm sourceXPathForm;

	public TransferToPropertyAction( WsdlTestStep targetStep, XmlOutlineEditorView outlineEditor )
	{
		super( "Property.." );
		this.targetStep = targetStep;
		this.outlineEditor = outlineEditor;
	}

	public void setTargetStep( WsdlTestStep targetStep )
	{
		this.targetStep = targetStep;
	}

	public OutlineTreeNode getSelectedNode()
	{
		return outlineEditor.getSelectedTreeNode();
	}

	public void actionPerformed( ActionEvent e )
	{
		// Anything other than an XML tree node, including no selection, is ignored.
		if( !( outlineEditor.getSelectedTreeNode() instanceof XmlTreeNode selectedTreeNode ) )
			return;

		createTransfer( selectedTreeNode.getDomNode(), null, null );
	}

	/**
	 * Returns false when no XML node is selected or when the dialog does not finish with a return
	 * value of 1.
	 */
	public boolean createTransfer( String sourceStep, String sourceProperty )
	{
		if( !( outlineEditor.getSelectedTreeNode() instanceof XmlTreeNode selectedTreeNode ) )
			return false;

		return createTransfer( selectedTreeNode.getDomNode(), sourceStep, sourceProperty );
	}

	protected boolean createTransfer( Node treeNode, String sourceStep, String sourceProperty )
	{
		if( transferDialog == null )
			buildDialog();

		targetNode = treeNode;

		String sourceXPath = null;

		try
		{
			// Any failure in this block, such as an unknown step name or a value that makes
			// XmlUtils.createXmlObject throw, is swallowed. sourceXPath then stays null and the
			// dialog opens without a preselected source XPath.
			String value = targetStep.getTestCase().getTestStepByName( sourceStep ).getPropertyValue( sourceProperty );
			if( value != null && value.trim().length() > 0 )
			{
				// The parsed object is discarded. The call only guards the XPath selector: if the
				// value does not parse, selectXPath is skipped.
				XmlUtils.createXmlObject( value );
				sourceXPath = XPathSelectDialog.selectXPath( "Select XPath",
						"Select source xpath for property transfer", value, null );
			}
		}
		catch( Throwable e )
		{
		} // ignore any errors here

		StringToStringMap values = buildDialogValues( sourceStep, sourceProperty, sourceXPath );
		values = transferDialog.show( values );

		if( transferDialog.getReturnValue() == 1 )
		{
			return createTransfer( values );
		}

		return false;
	}

	protected boolean createTransfer( StringToStringMap values )
	{
		// The checkbox decides the branch. With it ticked, no transfer step is touched and only
		// targetNode is rewritten.
		if( values.getBoolean( "Create Property-Expansion" ) )
		{
			return createPropertyExpansion( values );
		}
		else
		{
			return applyTransfer( values );
		}
	}

	private boolean applyTransfer( StringToStringMap values )
	{
		String transferStepName = values.get( "Property Transfer" );
		PropertyTransfersTestStep transferStep = null;

		WsdlTestCase testCase = targetStep.getTestCase();

		// "<create>" is the sentinel option that asks for a new step; any other name is looked up
		// and cast to a transfer step.
		if( !"<create>".equals( transferStepName ) )
		{
			transferStep = ( PropertyTransfersTestStep )testCase.getTestStepByName( transferStepName );
		}

		if( transferStep == null )
		{
			// Finds the first unused name. If "PropertyTransfer 1" and "PropertyTransfer 2" exist,
			// index rises to 3 and the new step is "PropertyTransfer 3", inserted at the target
			// step's current index.
			String transferName = "PropertyTransfer 1";
			int index = 1;
			while( testCase.getTestStepByName( transferName ) != null )
			{
				transferName = "PropertyTransfer " + ( ++index );
			}

			transferStep = ( PropertyTransfersTestStep )testCase.insertTestStep( "transfer", transferName, testCase
					.getIndexOfTestStep( targetStep ) );
		}

		// insertTestStep can still yield null, so the user gets an error instead of a later
		// failure.
		if( transferStep == null )
		{
			UISupport.showErrorMessage( "Missing transfer step [" + transferStepName + "]" );
			return false;
		}

		// An existing transfer with the same name is reused, so confirming again overwrites its
		// settings instead of adding a duplicate.
		PropertyTransfer transfer = transferStep.getTransferByName( values.get( "Transfer Name" ) );
		if( transfer == null )
			transfer = transferStep.addTransfer( values.get( "Transfer Name" ) );

		transfer.setTargetStepName( targetStep.getName() );
		transfer.setTargetPropertyName( getTargetPropertyName() );
		transfer.setTargetPath( values.get( "Target XPath" ) );
		String sourceStepName = values.get( "Source Step" );
		transfer.setSourceStepName( sourceStepName );
		transfer.setSourcePath( values.get( "Source XPath" ) );

		// An unknown source step name leads to a new properties step with that name, inserted at
		// the very start of the test case.
		TestStep sourceStep = testCase.getTestStepByName( sourceStepName );
		if( sourceStep == null )
		{
			sourceStep = ( WsdlPropertiesTestStep )testCase.insertTestStep( "properties", sourceStepName, 0 );
		}

		String sourceProperty = values.get( "Source Property" );
		// Only properties steps can gain a missing property; for other step types the name is
		// stored as it is.
		if( sourceStep.getProperty( sourceProperty ) == null && sourceStep instanceof WsdlPropertiesTestStep )
		{
			( ( WsdlPropertiesTestStep )sourceStep ).addProperty( sourceProperty );
		}
		transfer.setSourcePropertyName( sourceProperty );

		if( values.getBoolean( "Open Editor" ) )
		{
			// Assumes the desktop panel shown for a transfer step is a
			// PropertyTransfersDesktopPanel, so the new transfer can be selected in it.
			PropertyTransfersDesktopPanel panel = ( PropertyTransfersDesktopPanel )UISupport
					.showDesktopPanel( transferStep );
			panel.selectTransfer( transfer );
		}

		return true;
	}

	private String getTargetPropertyName()
	{
		return targetStep.getDefaultTargetPropertyName();
	}

	private boolean createPropertyExpansion( StringToStringMap values )
	{
		String sourceStep = values.get( "Source Step" );
		String sourceProperty = values.get( "Source Property" );
		// Example: step "Req", property "Response" and XPath "//a" give "${Req#Response#//a}". An
		// empty XPath gives "${Req#Response}".
		String sourceXPath = values.get( "Source XPath" ).trim();

		if( sourceXPath.length() > 0 )
		{
			// Namespace declarations are stripped first. If nothing remains, no '#' separator is
			// appended. Newlines become spaces so the expansion stays on one line.
			sourceXPath = XmlUtils.removeXPathNamespaceDeclarations( sourceXPath );
			if( sourceXPath.length() > 0 )
				sourceXPath = "#" + sourceXPath.replace( '\n', ' ' );
		}

		return XmlUtils.setNodeValue( targetNode, "${" + sourceStep + "#" + sourceProperty + sourceXPath + "}" );
	}

	private StringToStringMap buildDialogValues( String sourceStep, String sourceProperty, String sourceXPath )
	{
		StringToStringMap values = new StringToStringMap();

		// Options are reset on each show because steps and properties may have changed since the
		// dialog was built.
		transferDialog.setOptions( "Source Step", getSourceStepOptions() );
		transferDialog.setOptions( "Source Property", getSourcePropertyOptions() );

		values.put( "Source Step", sourceStep );
		values.put( "Source Property", sourceProperty );
		values.put( "Source XPath", sourceXPath );

		String propertyTransferName = findPreviousTransferStepName();
		// Defaults to the nearest transfer step above the target, else to creating one.
		values.put( "Property Transfer", propertyTransferName == null ? "<create>" : propertyTransferName );

		// The transfer name defaults to the target node's local name, and the target XPath is
		// generated from the node itself.
		values.put( "Transfer Name", targetNode.getLocalName() );
		values.put( "Target XPath", XmlUtils.createXPath( targetNode ) );

		return values;
	}

	private String findPreviousTransferStepName()
	{
		WsdlTestCase testCase = targetStep.getTestCase();
		int targetIndex = testCase.getIndexOfTestStep( targetStep );

		// Scans backwards from the step just before the target. With the target at index 3 and
		// transfer steps at 0 and 2, the step at 2 is returned. Reaching index -1 yields null.
		while( --targetIndex >= 0 )
		{
			if( testCase.getTestStepAt( targetIndex ) instanceof PropertyTransfersTestStep )
				return testCase.getTestStepAt( targetIndex ).getName();
		}

		return null;
	}

	private void buildDialog()
	{
		// Three forms: basic choices, source XPath and target XPath. Field listeners keep the
		// dependent combo boxes in step with the fields they depend on.
		XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Transfer from Property" );

		basicForm = builder.createForm( "Basic" );
		basicForm.addComboBox( "Source Property", getSourcePropertyOptions(), "Source property" );
		basicForm.addComboBox( "Source Step", getSourceStepOptions(), "Source step" ).addFormFieldListener(
				new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						// Changing the source step repopulates the property list for that step.
						transferDialog.setOptions( "Source Property", getSourcePropertyOptions() );
					}
				} );

		basicForm.addCheckBox( "Create Property-Expansion", "Creates property-expansion syntax instead of transfer" )
				.addFormFieldListener( new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						// Ticking the checkbox disables the transfer-only fields. These components
						// are added later in this method, which works because the listener only
						// runs after the dialog is built.
						basicForm.getComponent( "Transfer Name" ).setEnabled( newValue.equals( "false" ) );
						basicForm.getComponent( "Property Transfer" ).setEnabled( newValue.equals( "false" ) );
						basicForm.getComponent( "Open Editor" ).setEnabled( newValue.equals( "false" ) );
						targetXPathForm.getComponent( "Target XPath" ).setEnabled( newValue.equals( "false" ) );
					}
				} );

		basicForm.addComboBox( "Transfer Name", getTransferNameOptions(), "Name of transfer" ).setRequired( true,
				"Transfer is required" );
		basicForm.addComboBox( "Property Transfer", getPropertyTransferOptions(), "Property Transfer step to use" )
				.addFormFieldListener( new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						// Changing the transfer step repopulates the transfer names it already
						// contains.
						transferDialog.setOptions( "Transfer Name", getTransferNameOptions() );
					}
				} );

		basicForm.addCheckBox( "Open Editor", "Opens Property Transfer editor after finish" );

		sourceXPathForm = builder.createForm( "Source XPath" );
		sourceXPathForm.addTextField( "Source XPath", "The source xpath expression", XForm.FieldType.TEXTAREA );
		sourceXPathForm.addComponent( null, new JComponentFormField( new JButton( new SelectSourceXPathAction() ) ) );

		targetXPathForm = builder.createForm( "Target XPath" );
		targetXPathForm.addTextField( "Target XPath", "The target xpath expression", XForm.FieldType.TEXTAREA );
		targetXPathForm.addComponent( null, new JComponentFormField( new JButton( new SelectTargetXPathAction() ) ) );

		transferDialog = builder.buildDialog( builder.buildOkCancelHelpActions( "" ),
				"Specify options for property transfer", UISupport.OPTIONS_ICON );
	}

	/**
	 * transferDialog is still null while buildDialog runs, so the initial options are just {null};
	 * real entries arrive through the listeners and setOptions.
	 */
	private Object[] getTransferNameOptions()
	{
		if( transferDialog == null )
			return new Object[] { null };

		Object transferStepName = transferDialog.getValues().get( "Property Transfer" );
		PropertyTransfersTestStep transferStep = ( PropertyTransfersTestStep )targetStep.getTestCase().getTestStepByName(
				( String )transferStepName );
		if( transferStep == null )
			return new Object[] { null };

		StringList transferNames = new StringList();
		// The leading null entry lets the combo start blank, so the user can type a new transfer
		// name.
		transferNames.add( null );

		for( int c = 0; c < transferStep.getTransferCount(); c++ )
			transferNames.add( transferStep.getTransferAt( c ).getName() );

		return transferNames.toArray();
	}

	/**
	 * Returns {null} until the dialog exists or when the chosen source step is not found.
	 */
	private Object[] getSourcePropertyOptions()
	{
		if( transferDialog == null )
			return new Object[] { null };

		Object sourceStepName = transferDialog.getValues().get( "Source Step" );
		TestStep sourceStep = targetStep.getTestCase().getTestStepByName( ( String )sourceStepName );
		if( sourceStep == null )
			return new Object[] { null };

		StringList propertyNames = new StringList();
		propertyNames.addAll( sourceStep.getPropertyNames() );
		// A blank first entry is offered only for properties steps, because only those get a
		// missing property added in applyTransfer.
		if( sourceStep instanceof WsdlPropertiesTestStep )
			propertyNames.add( 0, null );

		return propertyNames.toArray();
	}

	/**
	 * Offers a blank entry plus every step except transfer steps and the target step itself.
	 */
	private Object[] getSourceStepOptions()
	{
		List<TestStep> testSteps = targetStep.getTestCase().getTestStepList();
		List<String> result = new ArrayList<String>();
		result.add( null );
		for( TestStep t : testSteps )
		{
			if( t instanceof PropertyTransfersTestStep || t == targetStep )
				continue;

			result.add( t.getName() );
		}
		return result.toArray();
	}

	/**
	 * "<create>" always comes first, followed by the name of every transfer step in the test case.
	 */
	private Object[] getPropertyTransferOptions()
	{
		List<TestStep> testSteps = targetStep.getTestCase().getTestStepList();
		List<String> result = new ArrayList<String>();
		result.add( "<create>" );
		for( TestStep t : testSteps )
		{
			if( t instanceof PropertyTransfersTestStep )
				result.add( t.getName() );
		}
		return result.toArray();
	}

	private class SelectSourceXPathAction extends AbstractAction
	{
		public SelectSourceXPathAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Select the source xpath to transfer from" );
		}

		/**
		 * Uses the chosen source property's current value as the XML to pick from and the field's
		 * existing XPath as the starting selection. Nothing happens if the source step is not
		 * found.
		 */
		public void actionPerformed( ActionEvent arg0 )
		{
			TestStep sourceStep = targetStep.getTestCase().getTestStepByName( transferDialog.getValue( "Source Step" ) );
			if( sourceStep == null )
				return;

			String value = sourceStep.getPropertyValue( transferDialog.getValue( "Source Property" ) );
			String selectXPath = XPathSelectDialog.selectXPath( "Select Source XPath",
					"Select the source xpath to transfer from", value,
					transferDialog.getValue( "Source XPath" ) );
			// A null result leaves the field unchanged.
			if( selectXPath != null )
				transferDialog.setValue( "Source XPath", selectXPath );
		}
	}

	private class SelectTargetXPathAction extends AbstractAction
	{
		public SelectTargetXPathAction()
		{
			putValue( SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( SHORT_DESCRIPTION, "Select the target xpath to transfer to" );
		}

		public void actionPerformed( ActionEvent arg0 )
		{
			// Picks from the outline editor's current document XML, the same document the target
			// node was selected in.
			String selectXPath = XPathSelectDialog.selectXPath( "Select Target XPath",
					"Select the target xpath to transfer to", outlineEditor.getDocument().getXml(),
					transferDialog.getValue( "Target XPath" ) );
			if( selectXPath != null )
				transferDialog.setValue( "Target XPath", selectXPath );
		}
	}
}
