// Stand-in for the host framework's Properties test step: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.PropertiesTypeConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.MutableTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.UISupport;

public class WsdlPropertiesTestStep extends WsdlTestStep implements MutableTestPropertyHolder
{
    private final XmlBeansPropertiesTestPropertyHolder propertyHolder;

    public WsdlPropertiesTestStep( WsdlTestCase testCase, TestStepConfig config, boolean forLoadTest )
    {
        super( testCase, config, true, forLoadTest );
        if( config.getConfig() == null )
            config.addNewConfig();
        propertyHolder = new XmlBeansPropertiesTestPropertyHolder( this, ( PropertiesTypeConfig )config.getConfig()
                .changeType( PropertiesTypeConfig.type ) );
        if( !forLoadTest )
            setIcon( UISupport.createImageIcon( "/properties_step.gif" ) );
    }

    public void resetConfigOnMove( TestStepConfig config )
    {
        super.resetConfigOnMove( config );
        propertyHolder.resetPropertiesConfig( ( PropertiesTypeConfig )config.getConfig().changeType( PropertiesTypeConfig.type ) );
    }

    /**
     * Always returns OK without doing anything in this stub, whereas soapUI's Properties step can
     * also load its properties from a source file and write them to a target file when it runs.
     */
    public TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
    {
        WsdlTestStepResult result = new WsdlTestStepResult( this );
        result.setStatus( TestStepResult.TestStepStatus.OK );
        return result;
    }

    public boolean hasProperties()
    {
        return true;
    }

    public TestProperty addProperty( String name )
    {
        return propertyHolder.addProperty( name );
    }

    public TestProperty removeProperty( String name )
    {
        return propertyHolder.removeProperty( name );
    }

    public boolean renameProperty( String name, String newName )
    {
        return propertyHolder.renameProperty( name, newName );
    }

    public void moveProperty( String name, int targetIndex )
    {
        propertyHolder.moveProperty( name, targetIndex );
    }

    public String[] getPropertyNames()
    {
        return propertyHolder.getPropertyNames();
    }

    public TestProperty getProperty( String name )
    {
        return propertyHolder.getProperty( name );
    }

    public Map<String, TestProperty> getProperties()
    {
        return propertyHolder.getProperties();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
        propertyHolder.addTestPropertyListener( listener );
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
        propertyHolder.removeTestPropertyListener( listener );
    }

    public List<TestProperty> getPropertyList()
    {
        return propertyHolder.getPropertyList();
    }
}
