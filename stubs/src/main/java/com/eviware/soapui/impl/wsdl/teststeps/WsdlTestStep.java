// Stand-in for the host framework's base of test steps: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Gives test steps a base: the test case and the editor and load-test flags are kept from the
 * constructor, the disabled flag lives in the config and fires DISABLED_PROPERTY when set, and the
 * label gets " (disabled)" while it is set; prepare, finish and afterCopy do nothing, and the
 * property methods behave as for a step with no properties.
 */
public abstract class WsdlTestStep extends AbstractWsdlModelItem<TestStepConfig> implements TestStep
{
    public static final String STATUS_PROPERTY = WsdlTestStep.class.getName() + "@status";

    private final WsdlTestCase testCase;
    private final boolean forLoadTest;
    private final boolean hasEditor;

    protected WsdlTestStep( WsdlTestCase testCase, TestStepConfig config, boolean hasEditor, boolean forLoadTest )
    {
        super( config, testCase, null );
        this.testCase = testCase;
        this.hasEditor = hasEditor;
        this.forLoadTest = forLoadTest;
    }

    public abstract TestStepResult run( TestCaseRunner testRunner, TestCaseRunContext testRunContext );

    public WsdlTestCase getTestCase()
    {
        return testCase;
    }

    public WsdlTestSuite getTestSuite()
    {
        return testCase.getTestSuite();
    }

    public WsdlProject getProject()
    {
        return testCase == null ? null : testCase.getTestSuite().getProject();
    }

    public ModelItem getModelItem()
    {
        return this;
    }

    public boolean isForLoadTest()
    {
        return forLoadTest;
    }

    public boolean hasEditor()
    {
        return hasEditor;
    }

    public String getLabel()
    {
        return getName() + ( isDisabled() ? " (disabled)" : "" );
    }

    public boolean isDisabled()
    {
        return getConfig().getDisabled();
    }

    public void setDisabled( boolean disabled )
    {
        boolean old = isDisabled();
        getConfig().setDisabled( disabled );
        notifyPropertyChanged( DISABLED_PROPERTY, old, disabled );
    }

    public void prepare( TestCaseRunner testRunner, TestCaseRunContext testRunContext ) throws Exception
    {
    }

    public boolean cancel()
    {
        return false;
    }

    public void finish( TestCaseRunner testRunner, TestCaseRunContext testRunContext )
    {
    }

    public void resetConfigOnMove( TestStepConfig config )
    {
        setConfig( config );
    }

    public void afterCopy( WsdlTestSuite targetTestSuite, WsdlTestCase targetTestCase )
    {
    }

    public boolean dependsOn( AbstractWsdlModelItem<?> modelItem )
    {
        return false;
    }

    // the interfaces of the project this step calls
    public Collection<Interface> getRequiredInterfaces()
    {
        return new ArrayList<Interface>();
    }

    // points the step at the copies of the interfaces it calls, after it was copied to another project
    public void cloneApiReferences( Set<Interface> origSources, Set<Interface> clonedSources )
    {
    }

    public String getDefaultSourcePropertyName()
    {
        return null;
    }

    public String getDefaultTargetPropertyName()
    {
        return null;
    }

    public boolean hasProperties()
    {
        return false;
    }

    // property holder defaults: a plain step has no properties

    public String[] getPropertyNames()
    {
        return new String[0];
    }

    public void setPropertyValue( String name, String value )
    {
        TestProperty p = getProperty( name );
        if( p != null )
            p.setValue( value );
    }

    public String getPropertyValue( String name )
    {
        TestProperty p = getProperty( name );
        return p == null ? null : p.getValue();
    }

    public TestProperty getProperty( String name )
    {
        return null;
    }

    public Map<String, TestProperty> getProperties()
    {
        return Collections.emptyMap();
    }

    public void addTestPropertyListener( TestPropertyListener listener )
    {
    }

    public void removeTestPropertyListener( TestPropertyListener listener )
    {
    }

    public boolean hasProperty( String name )
    {
        return getProperty( name ) != null;
    }

    public int getPropertyCount()
    {
        return getPropertyNames().length;
    }

    public List<TestProperty> getPropertyList()
    {
        List<TestProperty> result = new ArrayList<TestProperty>();
        for( String name : getPropertyNames() )
            result.add( getProperty( name ) );
        return result;
    }

    public TestProperty getPropertyAt( int index )
    {
        return getPropertyList().get( index );
    }

    public String getPropertiesLabel()
    {
        return "Test Step Properties";
    }
}
