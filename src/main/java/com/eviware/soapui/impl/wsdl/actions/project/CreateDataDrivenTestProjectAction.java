package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceLoopStepFactory;
import com.eviware.soapui.impl.wsdl.teststeps.registry.DataSourceStepFactory;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Creates a project for a data-driven test: one test suite with one test case that starts with a
 * DataSource step and ends with a DataSource Loop step; the steps that use the data go in between.
 */
public class CreateDataDrivenTestProjectAction extends AbstractSoapUIAction<WorkspaceImpl>
{
    public CreateDataDrivenTestProjectAction()
    {
        super( "New Data-Driven Test Project", "Creates a project with a data-driven test case" );
    }

    public void perform( WorkspaceImpl workspace, Object param )
    {
        String name = UISupport.prompt( "Specify name of project", "New Data-Driven Test Project", "Data-Driven Project" );
        if( name == null || name.trim().length() == 0 )
            return;
        try
        {
            WsdlProject project = workspace.createProject( name.trim(), null );
            WsdlTestSuite testSuite = project.addNewTestSuite( "TestSuite 1" );
            WsdlTestCase testCase = testSuite.addNewTestCase( "Data-Driven TestCase" );
            testCase.insertNewStep( new DataSourceStepFactory(), -1, null );
            testCase.insertNewStep( new DataSourceLoopStepFactory(), -1, null );
            UISupport.select( testCase );
            UISupport.showDesktopPanel( testCase );
        }
        catch( SoapUIException e )
        {
            UISupport.showErrorMessage( e );
        }
    }
}
