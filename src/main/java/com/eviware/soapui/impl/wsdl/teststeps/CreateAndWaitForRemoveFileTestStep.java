/*
 * A test step that writes a file into a folder, then polls every 100 ms until the file is gone,
 * the timeout runs out or the runner stops. Its four settings are strings in the step's XML
 * config: read returns one setting or a default, and write rebuilds the whole config with one
 * value replaced. Every setting is property-expanded at run time. The result is OK if the file is
 * gone, FAILED if it remains, CANCELED on interrupt, or an error if writing fails.
 */
package com.eviware.soapui.impl.wsdl.teststeps;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

/**
 * Writes a file into a folder and waits until something removes it. The step fails when the file is
 * still there after the timeout (milliseconds).
 */
public class CreateAndWaitForRemoveFileTestStep extends WsdlTestStepWithProperties
{
    /**
     * Fixes which keys write keeps and their order. A key missing from this array would be dropped
     * on the next write.
     */
    private static final String[] KEYS = { "folderPath", "fileName", "content", "timeout" };

    public CreateAndWaitForRemoveFileTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        // Creates an empty config element so that read and write always have an XML object to work
        // on.
        if( config.getConfig() == null )
            config.addNewConfig();
    }

    private String read( String name, String defaultValue )
    {
        // A key that is not present yields the given default.
        return new XmlObjectConfigurationReader( getConfig().getConfig() ).readString( name, defaultValue );
    }

    private void write( String name, String value )
    {
        // Every other key is copied with its current value, or "" if it is missing, so a write
        // changes only the named key. The change is reported with null as the old value.
        XmlObjectConfigurationReader r = new XmlObjectConfigurationReader( getConfig().getConfig() );
        XmlObjectConfigurationBuilder b = new XmlObjectConfigurationBuilder();
        for( String key : KEYS )
            b.add( key, key.equals( name ) ? value : r.readString( key, "" ) );
        getConfig().setConfig( b.finish() );
        notifyPropertyChanged( name, null, value );
    }

    public String getFolderPath()
    {
        return read( "folderPath", "" );
    }

    public void setFolderPath( String folderPath )
    {
        write( "folderPath", folderPath );
    }

    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        // The default file name is "request.txt". The folder must already exist, or the write
        // below throws an IOException.
        File file = new File( PropertyExpander.expandProperties( context, getFolderPath() ),
                PropertyExpander.expandProperties( context, read( "fileName", "request.txt" ) ) );
        try
        {
            // Creates the file, or truncates an existing one, and writes the content as UTF-8.
            Files.write( file.toPath(), PropertyExpander.expandProperties( context, read( "content", "" ) )
                    .getBytes( StandardCharsets.UTF_8 ) );
            long timeout;
            try
            {
                // The timeout defaults to 60000 ms, and a value that is not a number also falls
                // back to 60000. A negative value puts the deadline in the past, so the wait loop
                // is skipped.
                timeout = Long.parseLong( PropertyExpander.expandProperties( context, read( "timeout", "60000" ) ).trim() );
            }
            catch( NumberFormatException e )
            {
                timeout = 60000;
            }
            long end = System.currentTimeMillis() + timeout;
            // If the runner stops, the loop ends early. A file that is still there is then
            // reported as FAILED, not CANCELED.
            while( file.exists() && System.currentTimeMillis() < end && testRunner.isRunning() )
                Thread.sleep( 100 );
            // Checked once more after the loop, so a file removed exactly at the deadline still
            // counts as OK.
            if( file.exists() )
            {
                result.addMessage( "File [" + file + "] was not removed within " + timeout + " ms" );
                result.setStatus( TestStepResult.TestStepStatus.FAILED );
            }
            else
            {
                result.addMessage( "File [" + file + "] was removed" );
                result.setStatus( TestStepResult.TestStepStatus.OK );
            }
        }
        catch( IOException e )
        {
            result.setError( e );
        }
        catch( InterruptedException e )
        {
            // Restores the interrupt flag that sleep cleared, so the caller can still see the
            // interrupt.
            Thread.currentThread().interrupt();
            result.setStatus( TestStepResult.TestStepStatus.CANCELED );
        }
        result.stopTimer();
        return result;
    }
}
