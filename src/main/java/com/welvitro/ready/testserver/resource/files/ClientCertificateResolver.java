/*
 * Tracks one client certificate file whose configured path is not a valid local path, for either a
 * test case or a project, depending on the constructor. The constructor records only the file's
 * last name segment. Each later resolveFile call compares an incoming file name against it, and on
 * a match it builds a temp path, adds that file to the attachments and writes the path back. Once
 * matched, getUnresolvedFileNames returns an empty set.
 */
package com.welvitro.ready.testserver.resource.files;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.recipe.teststeps.TestCaseStruct;
import com.welvitro.ready.testserver.GuiceResourceProvider;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class ClientCertificateResolver implements FileResolver
{

    private String unresolvedFileName;
    private TestCaseStruct testCase;
    private WsdlProjectPro project;

    public ClientCertificateResolver(TestCaseStruct testCase)
    {
        this.testCase = testCase;
        updateUnresolvedFileName( this.testCase.clientCertFileName );
    }

    public ClientCertificateResolver(WsdlProjectPro project)
    {
        this.project = project;
        updateUnresolvedFileName(
            this.project.getPropertyValue( "projectClientCertificatePath" ) );
    }

    private void updateUnresolvedFileName( String property )
    {
        // Keeps only the last name segment. For example, C:\certs\client.p12 is recorded as
        // client.p12, which is the name resolveFile compares incoming files against.
        if( StringUtils.isNotBlank( property ) && !GuiceResourceProvider.isValidFilePath( property ) )
        {// there is no easy way to say that the path wasn't resolved so do
         // it ourselves
            unresolvedFileName = FileAttachments.getFileName( property );
        }
    }

    @Override
    public void resolveFile( String folderName, String fileName, List<File> attachements )
    {
        if( fileName != null && fileName.equals( unresolvedFileName ) )
        {
            // Cleared first so a later file with the same name is ignored and the set of
            // unresolved names becomes empty.
            unresolvedFileName = null;
            String absoluteFilePath = FileAttachments.createFileName( folderName, fileName );
            attachements.add( new File( absoluteFilePath ) );

            if( testCase != null )
            {
                testCase.clientCertFileName = absoluteFilePath;
            }

            if( project != null )
            {
                project.setPropertyValue( "projectClientCertificatePath", absoluteFilePath );
            }
        }
    }

    @Override
    public Set<String> getUnresolvedFileNames()
    {
        Set<String> unresolved = new HashSet<>();
        if( unresolvedFileName != null )
        {
            unresolved.add( unresolvedFileName );
        }

        return unresolved;
    }

}
