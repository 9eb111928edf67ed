// Stand-in for the host framework's "Deploy As War" action of a project's mock services: asks for
// the options and builds the WAR from a saved copy of the project. Written from this project's
// callers.
package com.eviware.soapui.actions;

import java.io.File;

import org.apache.log4j.Logger;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.tools.MockAsWar;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;

public class MockAsWarAction extends AbstractSoapUIAction<WsdlProject>
{
    private static final Logger log = Logger.getLogger( MockAsWarAction.class );

    public MockAsWarAction()
    {
        super( "Deploy As War", "Deploys Project MockServices as a WAR file" );
    }

    public void perform( WsdlProject project, Object param )
    {
        if( project.getMockServiceCount() + project.getRestMockServiceCount() == 0 )
        {
            UISupport.showErrorMessage( "Project does not have any MockServices to deploy" );
            return;
        }
        XFormDialog dialog = ADialogBuilder.buildDialog( MockAsWarDialog.class );
        dialog.getFormField( MockAsWarDialog.SETTINGS ).setValue(
                ( ( DefaultSoapUICore )SoapUI.getSoapUICore() ).getSettingsFile() );
        if( !dialog.show() )
            return;
        File projectFile = new File( System.getProperty( "java.io.tmpdir" ), project.getName() + "-project.xml" );
        try
        {
            project.saveIn( projectFile );
        }
        catch( Exception e )
        {
            log.error( "Failed to save project copy", e );
            UISupport.showErrorMessage( e );
            return;
        }
        new MockAsWar( projectFile.getPath(), dialog.getBooleanValue( MockAsWarDialog.GLOBAL_SETTINGS ) ? dialog
                .getValue( MockAsWarDialog.SETTINGS ) : "", dialog.getValue( MockAsWarDialog.WAR_DIRECTORY ),
                dialog.getValue( MockAsWarDialog.WAR_FILE ), dialog.getBooleanValue( MockAsWarDialog.EXT_LIBS ),
                dialog.getBooleanValue( MockAsWarDialog.ACTIONS ), dialog.getBooleanValue( MockAsWarDialog.LISTENERS ),
                dialog.getValue( MockAsWarDialog.ENDPOINT ), dialog.getBooleanValue( MockAsWarDialog.WEB_UI ), project )
                .createMockAsWarArchive();
    }

    @AForm( name = "Deploy Project as WAR", description = "Configure what to include in generated WAR" )
    public interface MockAsWarDialog
    {
        @AField( name = "Include Global Settings", description = "Include global settings in the WAR", type = AField.AFieldType.BOOLEAN )
        String GLOBAL_SETTINGS = "Include Global Settings";

        @AField( name = "Settings", description = "Settings file to include", type = AField.AFieldType.FILE )
        String SETTINGS = "Settings";

        @AField( name = "Include External Jar Files", description = "Include the jar files of the ext folder", type = AField.AFieldType.BOOLEAN )
        String EXT_LIBS = "Include External Jar Files";

        @AField( name = "Include Actions", description = "Include the action definitions", type = AField.AFieldType.BOOLEAN )
        String ACTIONS = "Include Actions";

        @AField( name = "Include Listeners", description = "Include the listener definitions", type = AField.AFieldType.BOOLEAN )
        String LISTENERS = "Include Listeners";

        @AField( name = "WebUI", description = "Include a web page listing the mock services", type = AField.AFieldType.BOOLEAN )
        String WEB_UI = "WebUI";

        @AField( name = "MockService Endpoint", description = "Endpoint the mock services are reached at" )
        String ENDPOINT = "MockService Endpoint";

        @AField( name = "War Directory", description = "Folder to build the WAR in", type = AField.AFieldType.FOLDER )
        String WAR_DIRECTORY = "War Directory";

        @AField( name = "War File", description = "WAR file to create", type = AField.AFieldType.FILE )
        String WAR_FILE = "War File";
    }
}
