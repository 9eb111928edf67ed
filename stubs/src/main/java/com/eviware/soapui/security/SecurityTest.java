// Stand-in for the host framework's security test: written from this project's callers.
package com.eviware.soapui.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.eviware.soapui.config.SecurityScanConfig;
import com.eviware.soapui.config.SecurityTestConfig;
import com.eviware.soapui.config.TestStepSecurityTestConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.support.XmlBeansPropertiesTestPropertyHolder;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.security.SecurityScan;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.reporting.reports.security.SecurityTestCaseReport;
import com.eviware.soapui.security.result.SecurityTestStepResult;
import com.eviware.soapui.security.scan.AbstractSecurityScan;
import com.eviware.soapui.security.scan.AbstractSecurityScanWithProperties;
import com.eviware.soapui.security.scan.BoundarySecurityScan;
import com.eviware.soapui.security.scan.InvalidTypesSecurityScan;
import com.eviware.soapui.security.support.SecurityTestRunListener;
import com.eviware.soapui.support.types.StringToObjectMap;

// Runs the steps of its test case, each followed by the security scans added for that step.
public class SecurityTest extends AbstractWsdlModelItem<SecurityTestConfig>
{
    public static final String STATUS_PROPERTY = SecurityTest.class.getName() + "@status";

    private final WsdlTestCase testCase;
    private final Map<String, List<SecurityScan>> scans = new LinkedHashMap<>();
    private final List<SecurityTestRunListener> listeners = new ArrayList<>();
    private final Map<TestStep, SecurityTestStepResult> stepResults = new HashMap<>();
    private SecurityTestRunnerImpl runner;
    private String setupScript;
    private String tearDownScript;
    private boolean skipDataSourceLoops;

    public SecurityTest( WsdlTestCase testCase, SecurityTestConfig config )
    {
        super( config, testCase, "/security_test.png" );
        this.testCase = testCase;
        for( TestStepSecurityTestConfig stepConfig : config.getTestStepSecurityTestList() )
            for( TestStep step : testCase.getTestStepList() )
                if( step.getId().equals( stepConfig.getTestStepId() ) )
                    for( SecurityScanConfig scanConfig : stepConfig.getTestStepSecurityScanList() )
                    {
                        AbstractSecurityScanWithProperties scan = BoundarySecurityScan.TYPE.equals( scanConfig.getType() )
                                ? new BoundarySecurityScan( step, this ) : new InvalidTypesSecurityScan( step, this );
                        scan.setName( scanConfig.getName() );
                        scan.setDisabled( scanConfig.getDisabled() );
                        bind( scan, scanConfig );
                        scans.computeIfAbsent( step.getId(), k -> new ArrayList<>() ).add( scan );
                    }
    }

    // the scan's parameters live in the project file from here on
    private static void bind( AbstractSecurityScanWithProperties scan, SecurityScanConfig scanConfig )
    {
        if( !scanConfig.isSetProperties() )
            scanConfig.setProperties( scan.getParameterHolder().getConfig() );
        scan.setParameterHolder( new XmlBeansPropertiesTestPropertyHolder( scan, scanConfig.getProperties() ) );
    }

    private TestStepSecurityTestConfig stepConfig( TestStep testStep )
    {
        for( TestStepSecurityTestConfig stepConfig : getConfig().getTestStepSecurityTestList() )
            if( testStep.getId().equals( stepConfig.getTestStepId() ) )
                return stepConfig;
        TestStepSecurityTestConfig stepConfig = getConfig().addNewTestStepSecurityTest();
        stepConfig.setTestStepId( testStep.getId() );
        return stepConfig;
    }

    public WsdlTestCase getTestCase()
    {
        return testCase;
    }

    public ModelItem getParent()
    {
        return testCase;
    }

    public void addSecurityTestRunListener( SecurityTestRunListener listener )
    {
        listeners.add( listener );
    }

    public void removeSecurityTestRunListener( SecurityTestRunListener listener )
    {
        listeners.remove( listener );
    }

    public SecurityTestRunListener[] getSecurityTestRunListeners()
    {
        return listeners.toArray( new SecurityTestRunListener[listeners.size()] );
    }

    public Map<TestStep, SecurityTestStepResult> getSecurityTestStepResultMap()
    {
        return stepResults;
    }

    public List<SecurityScan> getTestStepSecurityScans( String testStepId )
    {
        List<SecurityScan> list = scans.get( testStepId );
        return list == null ? new ArrayList<SecurityScan>() : new ArrayList<>( list );
    }

    public List<SecurityScan> getTestStepSecurityChecks( String testStepId )
    {
        return getTestStepSecurityScans( testStepId );
    }

    public SecurityScan getTestStepSecurityScanAt( String testStepId, int index )
    {
        return getTestStepSecurityScans( testStepId ).get( index );
    }

    public int getTestStepSecurityScansCount( String testStepId )
    {
        return getTestStepSecurityScans( testStepId ).size();
    }

    public <T extends SecurityScan> List<T> getTestStepSecurityScanByType( String testStepId, Class<T> type )
    {
        List<T> result = new ArrayList<>();
        for( SecurityScan scan : getTestStepSecurityScans( testStepId ) )
            if( type.isInstance( scan ) )
                result.add( type.cast( scan ) );
        return result;
    }

    public int getSecurityScanCount()
    {
        int count = 0;
        for( List<SecurityScan> list : scans.values() )
            count += list.size();
        return count;
    }

    public void addSecurityScan( TestStep testStep, SecurityScan scan )
    {
        scans.computeIfAbsent( testStep.getId(), k -> new ArrayList<>() ).add( scan );
        if( scan instanceof BoundarySecurityScan || scan instanceof InvalidTypesSecurityScan )
        {
            SecurityScanConfig scanConfig = stepConfig( testStep ).addNewTestStepSecurityScan();
            scanConfig.setType( scan.getType() );
            scanConfig.setName( scan.getName() );
            scanConfig.setDisabled( scan.isDisabled() );
            bind( ( AbstractSecurityScanWithProperties )scan, scanConfig );
        }
    }

    public void removeSecurityScan( TestStep testStep, SecurityScan scan )
    {
        List<SecurityScan> list = scans.get( testStep.getId() );
        int index = list == null ? -1 : list.indexOf( scan );
        if( index < 0 )
            return;
        list.remove( index );
        TestStepSecurityTestConfig stepConfig = stepConfig( testStep );
        for( int i = 0; i < stepConfig.sizeOfTestStepSecurityScanArray(); i++ )
            if( stepConfig.getTestStepSecurityScanArray( i ).getName().equals( scan.getName() ) )
            {
                stepConfig.removeTestStepSecurityScan( i );
                break;
            }
    }

    // Adds a copy of the scan to the step unless the step already has a scan of that name.
    public boolean importSecurityScan( TestStep targetTestStep, SecurityScan scan, boolean overwrite )
    {
        for( SecurityScan existing : getTestStepSecurityScans( targetTestStep.getId() ) )
            if( existing.getName().equals( scan.getName() ) )
            {
                if( !overwrite )
                    return false;
                removeSecurityScan( targetTestStep, existing );
            }
        addSecurityScan( targetTestStep, scan instanceof AbstractSecurityScan
                ? ( ( AbstractSecurityScan )scan ).copyTo( targetTestStep, this ) : scan );
        return true;
    }

    public boolean isRunning()
    {
        return runner != null && runner.isRunning();
    }

    public SecurityTestRunner run( StringToObjectMap context, boolean async )
    {
        stepResults.clear();
        runner = new SecurityTestRunnerImpl( this, context );
        runner.start( async );
        return runner;
    }

    public String getSetupScript()
    {
        return setupScript;
    }

    public void setSetupScript( String script )
    {
        String old = setupScript;
        setupScript = script;
        notifyPropertyChanged( "setupScript", old, script );
    }

    public String getTearDownScript()
    {
        return tearDownScript;
    }

    public void setTearDownScript( String script )
    {
        String old = tearDownScript;
        tearDownScript = script;
        notifyPropertyChanged( "tearDownScript", old, script );
    }

    public boolean getSkipDataSourceLoops()
    {
        return skipDataSourceLoops;
    }

    public void setSkipDataSourceLoops( boolean skipDataSourceLoops )
    {
        this.skipDataSourceLoops = skipDataSourceLoops;
    }

    protected boolean skipTest( TestStep step )
    {
        return false;
    }

    boolean skip( TestStep step )
    {
        return step.isDisabled() || skipTest( step );
    }

    public TestPropertyHolder getReportPapameters()
    {
        return null;
    }

    public void setOnReportScript( String script )
    {
    }

    public String getOnReportScript()
    {
        return null;
    }

    public Object runReportScript( SecurityTestCaseReport securityTestCaseReport, StringToObjectMap paramsMap )
    {
        return null;
    }

    public void release()
    {
        listeners.clear();
        scans.clear();
        super.release();
    }
}
