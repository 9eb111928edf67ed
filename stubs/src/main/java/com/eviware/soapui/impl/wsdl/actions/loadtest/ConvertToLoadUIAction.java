// Stand-in for the host framework's action that exports a load test to a load testing project: written from
// this project's callers.
package com.eviware.soapui.impl.wsdl.actions.loadtest;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

// Asks for the target project file, project and scene name; the export itself is done by subclasses.
public abstract class ConvertToLoadUIAction extends AbstractSoapUIAction<WsdlLoadTest>
{
    public ConvertToLoadUIAction()
    {
        super( "Convert to Load Test Project", "Exports this LoadTest to a load test project" );
    }

    protected abstract void exportToLoadUI( WsdlLoadTest loadTest, String targetProjectFilePath, String projectName,
                                            String sceneName );

    public void perform( WsdlLoadTest loadTest, Object param )
    {
        String path = UISupport.prompt( "Target project file", "Convert to Load Test Project", "" );
        if( path == null || path.trim().length() == 0 )
            return;
        String projectName = UISupport.prompt( "Project name", "Convert to Load Test Project", loadTest.getTestCase().getTestSuite()
                .getProject().getName() );
        if( projectName == null )
            return;
        String sceneName = UISupport.prompt( "Scene name", "Convert to Load Test Project", loadTest.getName() );
        if( sceneName == null )
            return;
        exportToLoadUI( loadTest, path.trim(), projectName, sceneName );
    }
}
