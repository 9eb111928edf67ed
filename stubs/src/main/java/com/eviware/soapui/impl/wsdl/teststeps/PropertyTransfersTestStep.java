// Stand-in for the host framework's Property Transfer test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.support.XPathReference;
import com.eviware.soapui.model.support.XPathReferenceContainer;
import com.eviware.soapui.model.support.XPathReferenceImpl;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.xml.XmlObjectConfigurationBuilder;
import com.eviware.soapui.support.xml.XmlObjectConfigurationReader;

public class PropertyTransfersTestStep extends WsdlTestStep implements XPathReferenceContainer
{
    private final List<PropertyTransfer> transfers = new ArrayList<PropertyTransfer>();
    private boolean loading;

    public PropertyTransfersTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        loadTransfers();
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/value_transfer.gif" ) );
    }

    private void loadTransfers()
    {
        loading = true;
        // This stub reads each transfer field as its own flat list of strings, and transfers are
        // matched by position across those lists; the public soapUI step keeps one transfer
        // element per transfer in its own transfer config type.
        XmlObjectConfigurationReader r = new XmlObjectConfigurationReader( getConfig().getConfig() );
        String[] names = r.readStrings( "name" );
        String[][] cols = { r.readStrings( "sourceStep" ), r.readStrings( "sourceProperty" ), r.readStrings( "sourcePath" ),
                r.readStrings( "sourceLanguage" ), r.readStrings( "targetStep" ), r.readStrings( "targetProperty" ),
                r.readStrings( "targetPath" ), r.readStrings( "targetLanguage" ) };
        transfers.clear();
        for( int i = 0; names != null && i < names.length; i++ )
        {
            PropertyTransfer t = new PropertyTransfer( this, names[i] );
            t.setSourceStepName( at( cols[0], i ) );
            t.setSourcePropertyName( at( cols[1], i ) );
            t.setSourcePath( at( cols[2], i ) );
            t.setSourcePathLanguage( lang( at( cols[3], i ) ) );
            t.setTargetStepName( at( cols[4], i ) );
            t.setTargetPropertyName( at( cols[5], i ) );
            t.setTargetPath( at( cols[6], i ) );
            t.setTargetPathLanguage( lang( at( cols[7], i ) ) );
            transfers.add( t );
        }
        loading = false;
    }

    private static String at( String[] values, int i )
    {
        return values == null || i >= values.length || values[i].length() == 0 ? null : values[i];
    }

    private static PathLanguage lang( String s )
    {
        return s == null ? PathLanguage.XPATH : PathLanguage.valueOf( s );
    }

    void saveTransfers()
    {
        if( loading )
            return;
        int n = transfers.size();
        String[][] cols = new String[9][n];
        for( int i = 0; i < n; i++ )
        {
            PropertyTransfer t = transfers.get( i );
            String[] v = { t.getName(), t.getSourceStepName(), t.getSourcePropertyName(), t.getSourcePath(),
                    String.valueOf( t.getSourcePathLanguage() ), t.getTargetStepName(), t.getTargetPropertyName(),
                    t.getTargetPath(), String.valueOf( t.getTargetPathLanguage() ) };
            for( int c = 0; c < 9; c++ )
                cols[c][i] = v[c] == null ? "" : v[c];
        }
        getConfig().setConfig( new XmlObjectConfigurationBuilder().add( "name", cols[0] ).add( "sourceStep", cols[1] )
                .add( "sourceProperty", cols[2] ).add( "sourcePath", cols[3] ).add( "sourceLanguage", cols[4] )
                .add( "targetStep", cols[5] ).add( "targetProperty", cols[6] ).add( "targetPath", cols[7] )
                .add( "targetLanguage", cols[8] ).finish() );
    }

    public PropertyTransfer addTransfer( String name )
    {
        PropertyTransfer t = new PropertyTransfer( this, name );
        transfers.add( t );
        saveTransfers();
        notifyPropertyChanged( "transfers", null, t );
        return t;
    }

    public void removeTransferAt( int index )
    {
        PropertyTransfer t = transfers.remove( index );
        saveTransfers();
        notifyPropertyChanged( "transfers", t, null );
    }

    public int getTransferCount()
    {
        return transfers.size();
    }

    public PropertyTransfer getTransferAt( int index )
    {
        return transfers.get( index );
    }

    public PropertyTransfer getTransferByName( String name )
    {
        for( PropertyTransfer t : transfers )
            if( t.getName().equals( name ) )
                return t;
        return null;
    }

    // the XPaths of the transfers, each on the property it reads or writes
    public XPathReference[] getXPathReferences()
    {
        List<XPathReference> result = new ArrayList<XPathReference>();
        for( PropertyTransfer t : transfers )
        {
            if( t.getSourcePathLanguage() == PathLanguage.XPATH && t.getSourcePath() != null && t.getSourceProperty() != null )
                result.add( new XPathReferenceImpl( "Source path of transfer [" + t.getName() + "] in " + getName(), t
                        .getSourceProperty(), t, "sourcePath" ) );
            if( t.getTargetPathLanguage() == PathLanguage.XPATH && t.getTargetPath() != null && t.getTargetProperty() != null )
                result.add( new XPathReferenceImpl( "Target path of transfer [" + t.getName() + "] in " + getName(), t
                        .getTargetProperty(), t, "targetPath" ) );
        }
        return result.toArray( new XPathReference[result.size()] );
    }

    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext context )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.startTimer();
        result.setStatus( TestStepResult.TestStepStatus.OK );
        for( PropertyTransfer t : transfers )
        {
            try
            {
                String value = t.transfer( context );
                result.addMessage( "[" + t.getName() + "] transferred [" + value + "]" );
            }
            catch( Exception e )
            {
                result.addMessage( "[" + t.getName() + "] failed: " + e.getMessage() );
                result.setStatus( TestStepResult.TestStepStatus.FAILED );
            }
        }
        result.stopTimer();
        return result;
    }
}
