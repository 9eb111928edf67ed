/*
 * Adds several features to the REST test request panel. Test properties can be dragged into the
 * headers table and the content parameters table. A form view is tied to the request content
 * document and is rebuilt when request properties change or when a step in this test case moves.
 * The endpoint combo uses a project-aware model that is refreshed when the project environment
 * switches. release removes these listeners using the fields that buildRequestEditor and
 * buildEndpointComponent assigned.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.SwingActionDelegate;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.FormViewRebuilder;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;

public class ProRestTestRequestDesktopPanel extends RestTestRequestDesktopPanel
{

	private ProjectListener projectListener;
	/**
	 * Assigned in buildEndpointComponent together with endpointCombo, and still null if that
	 * method has not run.
	 */
	WsdlProjectPro project;
	private JComboBox endpointCombo;
	private FormEditorView formEditorView;
	private FormViewRebuilder formViewRebuilder;
	private TestSuiteListenerFormViewRebuilder testSuiteListener;

	public ProRestTestRequestDesktopPanel( RestTestRequestStep modelItem )
	{
		super( modelItem );
		// endpointCombo is non-null only if buildEndpointComponent already ran during super(
		// modelItem ). In that case the combo's enabled state is applied again with the project
		// captured there.
		if( endpointCombo != null )
		{
			enableEndpointCombo( endpointCombo, project );
		}
	}

	@Override
	protected ModelItemXmlEditor<?, ?> buildRequestEditor()
	{
		ModelItemXmlEditor<?, ?> editor = super.buildRequestEditor();

		HttpHeadersInspector headersInspector = ( HttpHeadersInspector )editor.getInspector( "HTTP Headers" );
		if( headersInspector != null )
		{
			JTable headersTable = headersInspector.getHeadersTable();
			DropTarget target = new DropTarget(headersTable,
					new JTableTestPropertyDropTarget(getRequest(), headersTable));
			target.setDefaultActions(DnDConstants.ACTION_REFERENCE);
		}

		RestRequestContentView restContentView = ( RestRequestContentView )editor.getView( "HTTP Content" );
		if( restContentView != null )
		{
			JTable table = ( restContentView.getParamsTable() ).getParamsTable();
			DropTarget tablertarget = new DropTarget(table,
					new JTableTestPropertyDropTarget(getRequest(), table));
			tablertarget.setDefaultActions(DnDConstants.ACTION_REFERENCE);

		}

		formEditorView = ( FormEditorView )editor.getView( "Form" );
		if( formEditorView != null )
		{
			// restContentView is dereferenced here without a check, so a Form view requires the
			// "HTTP Content" view to be present as well.
			formEditorView.setRequestDocument( restContentView.getDocument() );

			FormEditorModel formEditorModel = formEditorView.getEditorModel();
			// Only a ModelItemFormEditorModel receives the submit action as its default action;
			// any other model is left as built.
			if( formEditorModel instanceof ModelItemFormEditorModel )
			{
				( ( ModelItemFormEditorModel )formEditorModel ).setDefaultAction( getSubmitAction() );
			}

		}
	
		// The rebuilder is created even when formEditorView is null, and it is registered for
		// changes to the request's test properties.
		formViewRebuilder = new FormViewRebuilder(formEditorView);
		getRequest().addTestPropertyListener(formViewRebuilder);
		
		testSuiteListener = new TestSuiteListenerFormViewRebuilder();
		// The listener is registered on the whole test suite that contains this step's test case.
		// testStepMoved then filters for this test case.
		getRequest().getTestStep().getTestCase().getTestSuite().addTestSuiteListener(testSuiteListener);
		
		return editor;
	}

	protected AssertionsPanel buildAssertionsPanel()
	{
		return new AssertionsPanel( ( Assertable )getRequest() )
		{
			protected void selectError( com.eviware.soapui.model.testsuite.AssertionError error )
			{
				ProRestTestRequestDesktopPanel.this.getResponseEditor().requestFocus();
			}

			@Override
			protected void addToolbarButtons( JXToolBar buttonsToolbar )
			{
				super.addToolbarButtons( buttonsToolbar );
				buttonsToolbar.addRelatedGap();
				buttonsToolbar.addFixed( UISupport.createToolbarButton( SwingActionDelegate.createDelegate(
						"CloneAssertionsAction", ProRestTestRequestDesktopPanel.this.getModelItem(), null,
						"/clone_request.gif" ) ) );
			}
		};
	}

	@Override
	protected void init( RestTestRequest modelItem )
	{
		super.init( modelItem );
	}

	public void setEndpointsModel( RestTestRequest modelItem )
	{
		// This replaces the superclass endpointsModel with the project-aware model. The
		// environment listener below casts the combo's model back to EndpointsComboBoxModelPro, so
		// the combo must be built on this model.
		endpointsModel = new EndpointsComboBoxModelPro( modelItem );
	}

	/**
	 * @see RestTestRequestDesktopPanel#buildEndpointComponent()
	 */

	protected JComponent buildEndpointComponent()
	{
		// These casts assume the superclass returns a JComboBox and that the request's project is
		// a WsdlProjectPro.
		endpointCombo = ( JComboBox )super.buildEndpointComponent();
		project = ( WsdlProjectPro )getRequest().getOperation().getInterface().getProject();
		enableEndpointCombo( endpointCombo, project );

		projectListener = new ProjectListenerAdapter()
		{
			public void environmentSwitched( Environment environment )
			{
				( ( EndpointsComboBoxModelPro )endpointCombo.getModel() ).refresh();
				enableEndpointCombo( endpointCombo, project );
			}
		};
		project.addProjectListener( projectListener );
		return endpointCombo;
	}

	protected boolean release()
	{
		// project stays null when buildEndpointComponent never ran, and in that case no project
		// listener was added.
		if( project != null )
			project.removeProjectListener( projectListener );
		
		if( getRequest() != null )
		{
			getRequest().removeTestPropertyListener(formViewRebuilder);
			
			// This mirrors the registration in buildRequestEditor and reaches the suite through
			// the same chain of test step, test case and test suite.
			getRequest().getTestStep().getTestCase().getTestSuite().removeTestSuiteListener(testSuiteListener);
			
		}

		return super.release();
	}
	
	
	private class TestSuiteListenerFormViewRebuilder extends TestSuiteListenerAdapter
	{
		public void testStepMoved(TestStep testStep, int index, int offset)
		{
			// This is a reference comparison, so only moves within this request's own test case
			// rebuild the form; moves in other test cases of the suite are ignored.
			if (formEditorView != null && testStep.getTestCase() == getRequest().getTestStep().getTestCase()) {
				formEditorView.rebuildEditor();
			}
		}
	}

}
