// Stand-in for the host framework's REST mock (virtual) service: written from this project's callers.
package com.eviware.soapui.impl.rest.mock;

import com.eviware.soapui.config.RESTMockActionConfig;
import com.eviware.soapui.config.RESTMockServiceConfig;
import com.eviware.soapui.impl.conditionalmatchconfig.ConditionalMatchConfiguration;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockRunner;

public class RestMockService extends AbstractMockService<RestMockAction, RESTMockServiceConfig>
{
    private MockRunner mockRunner;

    public RestMockService( WsdlProject project, RESTMockServiceConfig config )
    {
        super( config, project, "/rest_virt.png" );
        for( RESTMockActionConfig actionConfig : config.getRestMockActionList() )
            addMockOperation( new RestMockAction( this, actionConfig ) );
    }

    public ConditionalMatchConfiguration getConditionalMatchConfiguration()
    {
        if( getConfig().getConditionalMatchConfiguration() == null )
            return ConditionalMatchConfiguration.createDefault();
        return new ConditionalMatchConfiguration( getConfig().getConditionalMatchConfiguration() );
    }

    public RestMockAction addNewMockAction( String name, String resourcePath )
    {
        RESTMockActionConfig actionConfig = getConfig().addNewRestMockAction();
        actionConfig.setName( name );
        actionConfig.setResourcePath( resourcePath );
        RestMockAction action = new RestMockAction( this, actionConfig );
        addMockOperation( action );
        fireMockOperationAdded( action );
        return action;
    }

    public MockOperation createNewMockOperation( String name )
    {
        return addNewMockAction( name, "/" );
    }

    protected void removeMockOperationFromConfig( int index )
    {
        getConfig().removeRestMockAction( index );
    }

    /**
     * REST mock services are served by the virtualization runtime, which sets the runner here.
     */
    public MockRunner start() throws Exception
    {
        // This stub only hands back the runner given earlier to setMockRunner and throws when none
        // was set, so it never creates or starts a runner itself, unlike SoapUI, whose mock
        // service start launches one.
        if( mockRunner == null )
            throw new Exception( "No runner available for REST mock service [" + getName() + "]" );
        return mockRunner;
    }

    public void setMockRunner( MockRunner mockRunner )
    {
        this.mockRunner = mockRunner;
    }

    public MockRunner getMockRunner()
    {
        return mockRunner;
    }
}
