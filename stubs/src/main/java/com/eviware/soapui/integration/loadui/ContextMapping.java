// Stand-in for the host framework's export context for the load-testing tool link: written from this project's callers.
package com.eviware.soapui.integration.loadui;

import java.util.HashMap;

import com.eviware.soapui.impl.wsdl.loadtest.WsdlLoadTest;

// Builds the maps sent when a load test is exported to the load-testing tool.
public class ContextMapping
{
    protected String loadUITriggerType;
    protected final HashMap<String, Object> triggerProperties = new HashMap<>();
    private final HashMap<String, Object> context = new HashMap<>();

    public ContextMapping( WsdlLoadTest loadTest, String batchId, String callbackHost, String callbackPort )
    {
        this( batchId, callbackHost, callbackPort, null, null, null );
        context.put( "projectFile", loadTest.getTestCase().getTestSuite().getProject().getPath() );
        context.put( "testSuite", loadTest.getTestCase().getTestSuite().getName() );
        context.put( "testCase", loadTest.getTestCase().getName() );
        context.put( "loadTest", loadTest.getName() );
        mapInitialTriggerProperties( loadTest );
    }

    public ContextMapping( String batchId, String callbackHost, String callbackPort, String authToken,
            String workspaceId, String projectId )
    {
        context.put( "batchId", batchId );
        context.put( "callbackHost", callbackHost );
        context.put( "callbackPort", callbackPort );
        if( authToken != null )
            context.put( "authToken", authToken );
        if( workspaceId != null )
            context.put( "workspaceId", workspaceId );
        if( projectId != null )
            context.put( "projectId", projectId );
    }

    protected void mapInitialTriggerProperties( WsdlLoadTest loadTest )
    {
        // This stub always asks for a Fixed Load trigger whose load is the thread count, while
        // SoapUI's class picks the trigger type and its settings from the load test's load
        // strategy.
        loadUITriggerType = "Fixed Load";
        triggerProperties.put( "load", createProperyValue( Long.class, Long.toString( loadTest.getThreadCount() ) ) );
    }

    protected HashMap<String, Object> createProperyValue( Class<?> type, String value )
    {
        HashMap<String, Object> result = new HashMap<>();
        result.put( "type", type.getName() );
        result.put( "value", value );
        return result;
    }

    public HashMap<String, Object> setInitExportLoadTestToLoadUIContext()
    {
        HashMap<String, Object> result = new HashMap<>( context );
        result.put( "triggerType", loadUITriggerType );
        return result;
    }

    // The trigger settings are sent in a second call once the tool has made the trigger.
    public boolean isFinalTriggerMappingNeeded()
    {
        return loadUITriggerType != null && !triggerProperties.isEmpty();
    }

    public HashMap<String, Object> setFinalExportLoadTestToLoadUIContext( HashMap<String, Object> reply )
    {
        HashMap<String, Object> result = reply == null ? new HashMap<>() : new HashMap<>( reply );
        result.put( "triggerType", loadUITriggerType );
        result.put( "triggerProperties", new HashMap<>( triggerProperties ) );
        return result;
    }
}
