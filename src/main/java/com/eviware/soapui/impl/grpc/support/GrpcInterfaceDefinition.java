/*
 * Pairs a GrpcService with the protobuf service descriptor found for it when its definition was
 * loaded, and never changes afterwards. GrpcSubmit reads the descriptor from here to find a
 * method's input and output types.
 */
package com.eviware.soapui.impl.grpc.support;

import com.eviware.soapui.impl.grpc.GrpcService;
import com.eviware.soapui.impl.support.definition.DefinitionCache;
import com.eviware.soapui.impl.support.definition.InterfaceDefinition;
import com.google.protobuf.Descriptors;

/**
 * The loaded definition of a gRPC service: its protobuf service descriptor.
 */
public class GrpcInterfaceDefinition implements InterfaceDefinition<GrpcService>
{
    private final GrpcService service;
    private final Descriptors.ServiceDescriptor serviceDescriptor;

    public GrpcInterfaceDefinition( GrpcService service, Descriptors.ServiceDescriptor serviceDescriptor )
    {
        this.service = service;
        this.serviceDescriptor = serviceDescriptor;
    }

    public Descriptors.ServiceDescriptor getServiceDescriptor()
    {
        return serviceDescriptor;
    }

    public GrpcService getInterface()
    {
        return service;
    }

    /**
     * Returns null: the definition is held only as the descriptor, and nothing is cached.
     */
    public DefinitionCache getDefinitionCache()
    {
        return null;
    }
}
