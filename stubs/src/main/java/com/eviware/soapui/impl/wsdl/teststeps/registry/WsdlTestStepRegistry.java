// Stand-in for the host framework's registry of test step factories: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps.registry;

import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.impl.wsdl.teststeps.AMFRequestTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.FileWaitTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.ManualTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.VirtRunnerTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlGotoTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMockResponseTestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlRunTestCaseTestStep;

public class WsdlTestStepRegistry
{
    private static WsdlTestStepRegistry instance;
    private final List<WsdlTestStepFactory> factories = new ArrayList<WsdlTestStepFactory>();

    public static synchronized WsdlTestStepRegistry getInstance()
    {
        if( instance == null )
        {
            instance = new WsdlTestStepRegistry();
            instance.addFactory( new WsdlPropertiesStepFactory() );
            instance.addFactory( new GroovyScriptStepFactory() );
            instance.addFactory( new DelayStepFactory() );
            instance.addFactory( new TransferStepFactory() );
            instance.addFactory( new WsdlTestRequestStepFactory() );
            instance.addFactory( new RestRequestStepFactory() );
            instance.addFactory( new BuiltInStepFactory( "goto", "Conditional Goto", "Jumps to a step when a condition holds",
                    "/goto.gif", WsdlGotoTestStep::new ) );
            instance.addFactory( new BuiltInStepFactory( "calltestcase", "Run TestCase", "Runs another test case",
                    "/run_testcase.gif", WsdlRunTestCaseTestStep::new ) );
            instance.addFactory( new BuiltInStepFactory( "manualTestStep", "Manual TestStep", "A step done by hand",
                    "/manualteststep.gif", ManualTestStep::new ) );
            instance.addFactory( new BuiltInStepFactory( "filewait", "File Wait", "Waits for a file to appear",
                    "/filewait.gif", FileWaitTestStep::new ) );
            instance.addFactory( new BuiltInStepFactory( "mockresponse", "SOAP Mock Response",
                    "Waits for a request and answers it", "/mockResponseStep.gif", WsdlMockResponseTestStep::new ) );
            instance.addFactory( new BuiltInStepFactory( "httprequest", "HTTP Request", "Sends an HTTP request",
                    "/http_request.gif", HttpTestRequestStep::new ) );
            instance.addFactory( new BuiltInStepFactory( "amfrequest", "AMF Request", "Sends an AMF request",
                    "/amf_request.gif", AMFRequestTestStep::new ) );
            instance.addFactory( new BuiltInStepFactory( "VirtRunnerTestStep", "Virt Runner", "Starts and stops virts",
                    "/virt_runner.gif", VirtRunnerTestStep::new ) );
            // the event-driven (Kafka, gRPC) steps' factories of the product, by name so the registry does not depend on them
            instance.addFactoryNamed( "com.eviware.soapui.impl.wsdl.teststeps.registry.MultiConfigurationTestStepFactory" );
            instance.addFactoryNamed( "com.eviware.soapui.impl.multiconfiguration.MultiConfigurationTestStepFactory" );
        }
        return instance;
    }

    private void addFactoryNamed( String className )
    {
        try
        {
            addFactory( ( WsdlTestStepFactory )Class.forName( className ).getDeclaredConstructor().newInstance() );
        }
        catch( ReflectiveOperationException | LinkageError e )
        {
            // not in this build
        }
    }

    public void addFactory( WsdlTestStepFactory factory )
    {
        removeFactory( factory.getType() );
        factories.add( factory );
    }

    public void removeFactory( String type )
    {
        factories.removeIf( f -> f.getType().equals( type ) );
    }

    public WsdlTestStepFactory getFactory( String type )
    {
        for( WsdlTestStepFactory f : factories )
            if( f.getType().equals( type ) )
                return f;
        return null;
    }

    public WsdlTestStepFactory[] getFactories()
    {
        return factories.toArray( new WsdlTestStepFactory[factories.size()] );
    }

    public boolean hasFactory( String type )
    {
        return getFactory( type ) != null;
    }
}
