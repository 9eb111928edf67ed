// Stand-in for the host framework's security scan base sending changed parameter values: written from this project's callers.
package com.eviware.soapui.security.scan;

import java.util.List;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.security.SecurityTestRunContext;
import com.eviware.soapui.security.result.SecurityResult;
import com.eviware.soapui.security.result.SecurityScanRequestResult;
import com.eviware.soapui.security.result.SecurityScanResult;

// Runs the step once per parameter and changed value: the value goes into the step property (or
// at the parameter's XPath inside it), the step runs, the property gets its old value back.
public abstract class AbstractMutationSecurityScan extends AbstractSecurityScanWithProperties
{
    private String restrictionLabel = "";

    protected AbstractMutationSecurityScan( String name, TestStep testStep, ModelItem parent )
    {
        super( name, testStep, parent );
        setParameterHolder( new XmlBeansPropertiesTestPropertyHolder( this, PropertiesTypeConfig.Factory.newInstance() ) );
    }

    protected abstract List<String> mutations( String originalValue );

    protected void execute( TestStep testStep, SecurityTestRunContext context, SecurityScanResult result ) throws Exception
    {
        for( TestProperty parameter : getParameterHolder().getPropertyList() )
        {
            String[] parts = String.valueOf( parameter.getValue() ).split( "\\|", 2 );
            String name = parts[0];
            String xpath = parts.length > 1 ? parts[1] : "";
            String original = testStep.getPropertyValue( name );
            try
            {
                for( String value : mutations( current( original, xpath ) ) )
                {
                    testStep.setPropertyValue( name, replace( original, xpath, value ) );
                    TestStepResult stepResult = testStep.run( context.getTestRunner(), context );
                    SecurityScanRequestResult requestResult = new SecurityScanRequestResult( this );
                    requestResult.addMessage( parameter.getName() + " = [" + value + "]: " + stepResult.getStatus() );
                    requestResult.setStatus( stepResult.getStatus() == TestStepResult.TestStepStatus.FAILED
                            ? SecurityResult.ResultStatus.FAILED : SecurityResult.ResultStatus.OK );
                    requestResult.stopTimer();
                    result.addSecurityRequestResult( requestResult );
                }
            }
            finally
            {
                testStep.setPropertyValue( name, original );
            }
        }
    }

    private static String current( String original, String xpath ) throws Exception
    {
        if( xpath.isEmpty() || original == null )
            return original;
        XmlObject[] found = XmlObject.Factory.parse( original ).selectPath( xpath );
        if( found.length == 0 )
            return null;
        XmlCursor cursor = found[0].newCursor();
        String text = cursor.getTextValue();
        cursor.dispose();
        return text;
    }

    private static String replace( String original, String xpath, String value ) throws Exception
    {
        if( xpath.isEmpty() || original == null )
            return value;
        XmlObject xml = XmlObject.Factory.parse( original );
        XmlObject[] found = xml.selectPath( xpath );
        if( found.length == 0 )
            return original;
        XmlCursor cursor = found[0].newCursor();
        cursor.setTextValue( value );
        cursor.dispose();
        return xml.xmlText();
    }

    // Shows what values the parameter of the row is tried with; -1 clears it.
    public void refreshRestrictionLabel( int row )
    {
        if( row < 0 || row >= getParameterHolder().getPropertyCount() )
            restrictionLabel = "";
        else
            restrictionLabel = "Tried values: " + mutations( "" );
    }

    public String getRestrictionLabel()
    {
        return restrictionLabel;
    }
}
