package com.eviware.soapui.impl.grpc;

/**
 * How a gRPC method streams: neither side, the client, the server or both.
 */
public enum GrpcOperationType
{
    UNARY, CLIENT_STREAM, SERVER_STREAM, BI_DIRECTIONAL_STREAM
}
