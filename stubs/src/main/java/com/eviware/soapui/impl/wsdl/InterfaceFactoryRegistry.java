// Stand-in for the host framework's builder of interfaces from their config: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.GrpcServiceConfig;
import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.config.MessageDrivenServiceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.config.WsdlInterfaceConfig;
import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.messagedrivenservice.MessageDrivenService;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.support.AbstractInterface;

public class InterfaceFactoryRegistry
{
    /**
     * This stub only knows the types tested here and builds a WsdlInterface for any other type,
     * while the real registry builds through the factory registered for the config's type.
     */
    public static AbstractInterface<?, ?> build( WsdlProject project, InterfaceConfig config )
    {
        String type = config.getType();
        if( "rest".equals( type ) || config instanceof RestServiceConfig )
            return new RestService( project, config instanceof RestServiceConfig ? ( RestServiceConfig )config
                    : ( RestServiceConfig )config.changeType( RestServiceConfig.type ) );
        if( "grpcservice".equals( type ) || config instanceof GrpcServiceConfig )
            return new GrpcService( config instanceof GrpcServiceConfig ? ( GrpcServiceConfig )config
                    : ( GrpcServiceConfig )config.changeType( GrpcServiceConfig.type ), project );
        if( MessageDrivenService.TYPE.equals( type ) || config instanceof MessageDrivenServiceConfig )
            return new MessageDrivenService( project, config instanceof MessageDrivenServiceConfig
                    ? ( MessageDrivenServiceConfig )config : ( MessageDrivenServiceConfig )config.changeType( MessageDrivenServiceConfig.type ) );
        return new WsdlInterface( project, config instanceof WsdlInterfaceConfig ? ( WsdlInterfaceConfig )config
                : ( WsdlInterfaceConfig )config.changeType( WsdlInterfaceConfig.type ) );
    }
}
