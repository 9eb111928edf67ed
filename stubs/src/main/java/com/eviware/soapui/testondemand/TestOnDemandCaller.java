// Stand-in for the host framework's test-on-demand caller base: written from this project's callers.
package com.eviware.soapui.testondemand;

import java.io.File;
import java.io.IOException;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlProject;

public class TestOnDemandCaller
{
    // Saves the project to a temporary file to send; null when saving fails.
    protected File saveTemporaryProject( WsdlProject project )
    {
        try
        {
            File tempFile = File.createTempFile( "project-temp-", ".xml" );
            project.saveIn( tempFile );
            return tempFile;
        }
        catch( IOException e )
        {
            SoapUI.logError( e, "Could not save temporary project file" );
            return null;
        }
    }
}
