/*
 * Builds a property transfer from the node selected in a source step's XML outline editor to a
 * property of a target step. The first createTransfer call builds a tabbed form dialog and keeps
 * it in the inherited dialog field, and later calls reuse that dialog, refilling its combo options
 * and presetting values from the node. On OK, createTransfer(values) finds or inserts a Property
 * Transfer step and a target step, then fills a named transfer with source and target step,
 * property, path and path language. The path-language fields carry state from the dialog and its
 * two path-picker buttons into that final transfer.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps.actions;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.panels.teststeps.PropertyTransfersDesktopPanel;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.PathLanguage;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfer;
import com.eviware.soapui.impl.wsdl.teststeps.PropertyTransfersTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlPropertiesTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.editor.EditorDocument;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.impl.wsdl.panels.request.components.editor.views.outline.support.JComponentFormField;
import com.eviware.soapui.support.editor.views.xml.outline.support.NodePathSelectDialog;
import com.eviware.soapui.support.editor.views.xml.outline.support.OutlineTreeNode;
import com.eviware.soapui.support.types.StringList;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.x.form.XForm;
import com.eviware.x.form.XFormDialogBuilder;
import com.eviware.x.form.XFormFactory;
import com.eviware.x.form.XFormField;
import com.eviware.x.form.XFormFieldListener;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;

/**
 * Action for creating a property transfer from the selected outline node of a
 * test step to a target property
 *
 */

public class TransferFromPropertyAction extends AbstractPropertyTransferAction
{
	/**
	 * Step whose outline is the transfer source, whose test case is used for every lookup and
	 * insert below, so it must be set before any option builder or createTransfer runs.
	 */
	private WsdlTestStep sourceStep;
	private OutlineTreeNode selectedNode;
	/**
	 * Content of the chosen target property, loaded only when createTransfer receives a target
	 * property, and the only text the target path picker reads.
	 */
	private String targetPropertyValue;
	
	public TransferFromPropertyAction( WsdlTestStep sourceStep, XmlOutlineEditorView outlineEditor )
	{
		super( outlineEditor );
		this.sourceStep = sourceStep;
	}
	
	public void setSourceStep( WsdlTestStep sourceStep )
	{
		this.sourceStep = sourceStep;
	}
	
	public void actionPerformed( ActionEvent e )
	{
		// With no selected outline node there is no source path, so nothing happens.
		OutlineTreeNode node = getSelectedNode();
		if( node == null )
			return;

		// Without a target step or property, the dialog opens with those fields empty.
		createTransfer( node, null, null );
	}

	/**
	 * Returns false when no node is selected or the dialog is not confirmed with OK.
	 */
	public boolean createTransfer( String targetStepName, String targetPropertyName )
	{
		OutlineTreeNode node = getSelectedNode();
		if( node == null )
			return false;
		
		return createTransfer( node, targetStepName, targetPropertyName );
	}


	protected boolean createTransfer( OutlineTreeNode node, String targetStepName, String targetPropertyName )
	{
		// The dialog is built on the first call and kept, so the field listeners below stay
		// attached to that one dialog for all later calls.
		if( dialog == null )
		{
			final TransferFromPropertyAction action = this;
			XFormDialogBuilder builder = XFormFactory.createDialogBuilder( "Transfer to Property" );

			XForm form = builder.createForm( "Basic" );
			// Changing the target step reloads the property choices, because
			// getTargetPropertyNames reads the step currently chosen in the dialog.
			form.addComboBox( "Target Step", getTargetStepNames(), "Target step" ).addFormFieldListener( new XFormFieldListener()
			{
				public void valueChanged( XFormField sourceField, String newValue, String oldValue )
				{
					action.dialog.setOptions( "Target Property", getTargetPropertyNames() );
				}
			} );
			form.addComboBox( "Target Property", getTargetPropertyNames(), "Target property" );
			form.addComboBox( "Transfer Name", getTransferNames(), "Name of transfer" );
			// Likewise, picking another Property Transfer step reloads the transfer names that
			// step already holds.
			form.addComboBox( "Property Transfer", getPropertyTransferStepNames(), "Property Transfer step to use" )
				.addFormFieldListener( new XFormFieldListener()
				{
					public void valueChanged( XFormField sourceField, String newValue, String oldValue )
					{
						action.dialog.setOptions( "Transfer Name", getTransferNames() );
					}
					
				});
			form.addCheckBox( "Open Editor", "Opens Property Transfer editor after finish" );

			XForm targetTab = builder.createForm( "Target Path" );
			targetTab.addTextField( "Target Path", "The target xpath expression", XForm.FieldType.TEXTAREA );
			// The button opens the target path picker defined at the end of this class.
			targetTab.addComponent( null, new JComponentFormField( new JButton( new SelectTargetPathAction()) ));
			
			XForm sourceTab = builder.createForm( "Source Path" );
			sourceTab.addTextField( "Source Path", "The source xpath expression", XForm.FieldType.TEXTAREA );
			sourceTab.addComponent( null, new JComponentFormField( new JButton( new SelectSourcePathAction()) ));
			
			dialog = builder.buildDialog( builder.buildOkCancelHelpActions( "http://www.help.example/Functional-Testing/transferring-property-values.html" ), "Specify options for property transfer", UISupport.OPTIONS_ICON );
		}
		
		// Each call resets the node, both path languages and the target value, so nothing from a
		// previous call's target carries over.
		selectedNode = node;
		
		String targetPath = null;
		sourcePathLanguage = node.getDefaultPathLanguage();
		targetPathLanguage = null;
		targetPropertyValue = null;
		
		// A target path can be picked up front only when the target property is known: its content
		// decides the path language, and when a language is found the node path dialog opens
		// immediately.
		if( sourceStep != null && targetPropertyName != null )
		{
			WsdlTestStep targetStep = sourceStep.getTestCase().getTestStepByName( targetStepName );
			try
			{
				targetPropertyValue = targetStep.getPropertyValue( targetPropertyName );
				targetPathLanguage = PathLanguage.forContent( targetPropertyValue );
				
				if( targetPathLanguage != null )
					targetPath = NodePathSelectDialog.selectNodePath( "Select " + targetPathLanguage, 
							"Select target " + targetPathLanguage + " for property transfer", targetPropertyValue, null, targetPathLanguage );
			}
			catch( Exception ex )
			{
				SoapUI.logError( ex );
				UISupport.showErrorMessage( "Could not select path" );
				return false;
			}
		}

		final TransferFromPropertyAction action = this;
		StringToStringMap values = new StringToStringMap();
		
		// Options are refilled on every call so they match the test case's current steps rather
		// than those present when the dialog was built.
		action.dialog.setOptions( "Target Step", getTargetStepNames() );
		action.dialog.setOptions( "Target Property", getTargetPropertyNames() );
		action.dialog.setOptions( "Property Transfer", getPropertyTransferStepNames() );
	
		values.put( "Target Step", targetStepName );
		values.put( "Target Property", targetPropertyName );
		values.put( "Target Path", targetPath );
		// The default is the first Property Transfer step after the source step, or "<create>"
		// when there is none.
		String name = findNextTransferStepName();
		values.put( "Property Transfer", name == null ? "<create>" : name );
		// The transfer name defaults to the node's name, and the source path to the node's own
		// path expression.
		values.put( "Transfer Name", selectedNode.getNodeName() );
		values.put( "Source Path", selectedNode.getPathExpression() );
	
		values = dialog.show( values );
		// 1 means the dialog was confirmed with OK
		if( dialog.getReturnValue() == 1 )
		{
			return createTransfer( values );
		}
		
		return false;
	}

	protected boolean createTransfer( StringToStringMap values )
	{
		String propertyTransferName = values.get( "Property Transfer" );
		
		WsdlTestCase testCase = sourceStep.getTestCase();
		
		// "<create>" maps to null, and so does a name that is not found, so both cases lead into
		// creating a new step.
		PropertyTransfersTestStep propertyTransferTestStep = "<create>".equals( propertyTransferName ) ? 
				null : ( PropertyTransfersTestStep ) testCase.getTestStepByName( propertyTransferName );
		
		if( propertyTransferTestStep == null )
		{
			// Picks the first free name: if "PropertyTransfer 1" and "PropertyTransfer 2" exist, c
			// reaches 3 and the new step becomes "PropertyTransfer 3", inserted directly after the
			// source step.
			String stepName = "PropertyTransfer 1";
			int c = 1;
			while( testCase.getTestStepByName( stepName ) != null )
				stepName = "PropertyTransfer " + ++c;
			
			propertyTransferTestStep = ( PropertyTransfersTestStep ) testCase.insertTestStep( "transfer", stepName,
					testCase.getIndexOfTestStep( sourceStep )+1 );
		}
		
		// This is reached only when the insert returned null, and the message shows the name
		// chosen in the dialog.
		if( propertyTransferTestStep == null )
		{
			UISupport.showErrorMessage( "Missing transfer step [" + propertyTransferName + "]" );
			return false;
		}

		String transferName = values.get( "Transfer Name" );
		// An existing transfer with the same name is reused and overwritten instead of a second
		// one being added.
		PropertyTransfer transfer = propertyTransferTestStep.getTransferByName( transferName );
		if( transfer == null )
			transfer = propertyTransferTestStep.addTransfer( transferName );
		
		transfer.setSourceStepName( sourceStep.getName() );
		// The source property is always the step's default source property, since the dialog
		// offers no choice for it.
		transfer.setSourcePropertyName( sourceStep.getDefaultSourcePropertyName() );
		transfer.setSourcePath( values.get( "Source Path" ) );
		transfer.setSourcePathLanguage( sourcePathLanguage );
		
		String targetStepName = values.get( "Target Step" );
		transfer.setTargetStepName( targetStepName );
		
		if( targetPathLanguage != null )
			transfer.setTargetPathLanguage( targetPathLanguage );
		
		// A target step name not found in the test case gets a new properties step with that name,
		// inserted at index 0.
		TestStep targetStep = testCase.getTestStepByName( targetStepName );
		if( targetStep == null )
			targetStep = testCase.insertTestStep( "properties", targetStepName, 0 );

		String propertyName = values.get( "Target Property" );
		// A missing property is added only on properties steps, while for any other step kind the
		// transfer just records the name.
		if( targetStep.getProperty( propertyName ) == null && targetStep instanceof WsdlPropertiesTestStep ) 
			( ( WsdlPropertiesTestStep )targetStep ).addProperty( propertyName );
		
		transfer.setTargetPropertyName( propertyName );
		transfer.setTargetPath( values.get( "Target Path" ) );
		
		if( targetPathLanguage != null )
			transfer.setTargetPathLanguage( targetPathLanguage );

		if( values.getBoolean( "Open Editor" ) )
		{
			PropertyTransfersDesktopPanel dp = ( PropertyTransfersDesktopPanel ) UISupport.showDesktopPanel( propertyTransferTestStep );
			dp.selectTransfer( transfer );
		}
		
		return true;
	}

	/**
	 * Scans only the steps after the source: with the source at index 2 and Property Transfer
	 * steps at 1 and 4, it returns the one at 4.
	 */
	private String findNextTransferStepName()
	{
		WsdlTestCase testCase = sourceStep.getTestCase();
		int ix = testCase.getIndexOfTestStep( sourceStep );
		
		while( ++ix < testCase.getTestStepCount() )
		{
			if( testCase.getTestStepAt( ix ) instanceof PropertyTransfersTestStep )
				return testCase.getTestStepAt( ix ).getName();
		}
		
		return null;
	}

	public XmlOutlineEditorView getOutlineEditor()
	{
		return outlineEditor;
	}

	/**
	 * The leading null gives an empty choice, and it is the only choice when the dialog is not
	 * built yet or the chosen step is not found, as with "<create>".
	 */
	final Object[] getTransferNames()
	{
		if( dialog == null )
			return new Object[] { null };

		String stepName = dialog.getValues().get( "Property Transfer" );

		PropertyTransfersTestStep targetStep = ( PropertyTransfersTestStep ) sourceStep.getTestCase().getTestStepByName( stepName );
		if( targetStep == null )
			return new Object[] { null };

		StringList result = new StringList();
		result.add( null );

		for( int c = 0; c < targetStep.getTransferCount(); c++ )
			result.add( targetStep.getTransferAt( c ).getName() );

		return result.toArray();
	}

	/**
	 * Only properties steps get the leading empty choice, matching createTransfer, which can add
	 * new properties only to them.
	 */
	final Object[] getTargetPropertyNames()
	{
		if( dialog == null )
			return new Object[] { null };

		String stepName = dialog.getValues().get( "Target Step" );

		TestStep targetStep = sourceStep.getTestCase().getTestStepByName( stepName );
		if( targetStep == null )
			return new Object[] { null };

		StringList result = new StringList();
		result.addAll( targetStep.getPropertyNames() );

		if( targetStep instanceof WsdlPropertiesTestStep )
			result.add( 0, null );

		return result.toArray();
	}

	/**
	 * Lists every step except the source and any Property Transfer step, after a leading null for
	 * no choice.
	 */
	private Object[] getTargetStepNames()
	{
		List<TestStep> testSteps = sourceStep.getTestCase().getTestStepList();
		List<String> result = new ArrayList<String>();
		result.add( null );
		for( TestStep step : testSteps )
		{
			TestStep ts = step;
			if( !( ts instanceof PropertyTransfersTestStep ) && ts != sourceStep )
			{
				result.add( ts.getName() );
			}
		}

		return result.toArray();
	}

	/**
	 * "<create>" comes first and is the same marker that createTransfer(values) checks for.
	 */
	private Object[] getPropertyTransferStepNames()
	{
		List<TestStep> testSteps = sourceStep.getTestCase().getTestStepList();
		List<String> result = new ArrayList<String>();
		result.add( "<create>" );

		for( TestStep step : testSteps )
		{
			TestStep ts = step;
			if( ts instanceof PropertyTransfersTestStep )
				result.add( ts.getName() );
		}

		return result.toArray();
	}

	/**
	 * Reads the outline editor's raw document, detects its path language and opens the node path
	 * dialog seeded with the current Source Path. When a path is picked, it stores both the path
	 * and the language that createTransfer(values) later writes into the transfer.
	 */
	protected class SelectSourcePathAction extends AbstractAction
	{
		private TransferFromPropertyAction transferAction;
		
		public SelectSourcePathAction()
		{
			transferAction = TransferFromPropertyAction.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Select the source xpath to transfer from");
		}

		public void actionPerformed( ActionEvent e )
		{
			String newXml = outlineEditor.getDocument().getDocumentContent( EditorDocument.Format.RAW ).getContentAsString();
			PathLanguage language = PathLanguage.forContent( newXml );
			
			if( language == null )
				return;
			
			String path = NodePathSelectDialog.selectNodePath( "Select Source " + language, 
			"Select the source " + language + " to transfer from", newXml, transferAction.dialog.getValue( "Source Path" ), language );
			if( path != null )
			{
				transferAction.dialog.setValue( "Source Path", path );
				sourcePathLanguage = language;
			}
		}
	}
	
	/**
	 * Works like the source picker but reads targetPropertyValue, so it finds a language only
	 * after createTransfer has loaded a target property.
	 */
	protected class SelectTargetPathAction extends AbstractAction
	{
		private TransferFromPropertyAction transferAction;
		
		public SelectTargetPathAction()
		{
			transferAction = TransferFromPropertyAction.this;
			putValue( Action.SMALL_ICON, UISupport.createImageIcon( "/select_xpath.gif" ) );
			putValue( Action.SHORT_DESCRIPTION, "Select the target xpath to transfer to");
		}

		public void actionPerformed( ActionEvent e )
		{
			PathLanguage language = PathLanguage.forContent( targetPropertyValue );
			
			if( language == null )
				return;
			
			String path = NodePathSelectDialog.selectNodePath( "Select Target " + language, 
			"Select the target " + language + " to transfer to", targetPropertyValue, transferAction.dialog.getValue( "Target Path" ), language );
			if( path != null )
			{
				transferAction.dialog.setValue( "Target Path", path );
				targetPathLanguage = language;
			}
		}
	}
	
}
