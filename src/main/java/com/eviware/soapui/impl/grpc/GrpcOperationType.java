package com.eviware.soapui.impl.grpc;

/**
 * How a gRPC method streams: neither side, the client, the server or both.
 */
public enum GrpcOperationType
{
    UNARY( "Unary" ), CLIENT_STREAM( "Client Streaming" ), SERVER_STREAM( "Server Streaming" ),
    BI_DIRECTIONAL_STREAM( "Bidirectional Streaming" );

    private final String name;

    GrpcOperationType( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
