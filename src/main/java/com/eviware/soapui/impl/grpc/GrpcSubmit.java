/*
 * Runs one gRPC call without generated stubs. The method's descriptor is looked up in the
 * service's loaded definition, and a MethodDescriptor with DynamicMessage marshallers is built
 * from it. The expanded JSON content is parsed into one or more request messages, all of which are
 * sent before the call is half-closed. A listener collects response messages as JSON, and headers
 * plus trailers, into shared fields. The running thread waits on one latch for the close, then
 * sets the final status and response and releases a second latch that waitUntilFinished blocks on.
 */
package com.eviware.soapui.impl.grpc;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcRequest;
import com.eviware.soapui.impl.multiconfiguration.grpc.GrpcResponse;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.util.JsonFormat;

import io.grpc.CallOptions;
import io.grpc.ClientCall;
import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.ProtoUtils;

/**
 * One call of a gRPC method, made from the method's protobuf descriptor (no generated stubs). The
 * request content is a JSON message, or a JSON array of messages for client-streaming methods.
 */
public class GrpcSubmit implements Submit
{
    private final GrpcRequest request;
    private final SubmitContext context;
    /**
     * The listener's onClose releases this latch, which lets run wait until the server has closed
     * the call.
     */
    private final CountDownLatch closed = new CountDownLatch( 1 );
    /**
     * Released as the last step of run, after status and response are set, so waitUntilFinished
     * returns only once they hold their final values.
     */
    private final CountDownLatch finished = new CountDownLatch( 1 );
    /**
     * Holds each response message as printed JSON, in the order it arrived.
     */
    private final List<String> messages = new ArrayList<>();
    private final StringToStringsMap headers = new StringToStringsMap();
    private volatile Status status = Status.INITIALIZED;
    private volatile ClientCall<DynamicMessage, DynamicMessage> call;
    private Exception error;
    private GrpcResponse response;

    /**
     * With async true, the call runs on a new named thread and the constructor returns at once.
     * Otherwise the constructor itself blocks until the call has finished.
     */
    public GrpcSubmit( GrpcRequest request, SubmitContext context, boolean async )
    {
        this.request = request;
        this.context = context;
        if( async )
            new Thread( this::run, "gRPC call " + request.getName() ).start();
        else
            run();
    }

    private void run()
    {
        status = Status.RUNNING;
        long start = System.currentTimeMillis();
        ManagedChannel channel = null;
        // Properties are expanded before the try. The expanded text is also what the response
        // records as the request content.
        String content = PropertyExpander.expandProperties( context, request.getRequestContent() );
        try
        {
            GrpcMethod method = request.getOperation();
            Descriptors.ServiceDescriptor service = ( ( GrpcInterfaceDefinition )method.getService().getDefinitionContext()
                    .getInterfaceDefinition() ).getServiceDescriptor();
            // The method is looked up by its plain name within the service descriptor; if it is
            // missing, the submit ends as an error.
            Descriptors.MethodDescriptor md = service.findMethodByName( method.getName() );
            if( md == null )
                throw new Exception( "Method [" + method.getName() + "] not found in service [" + service.getFullName() + "]" );

            channel = buildChannel( PropertyExpander.expandProperties( context, request.getEndpoint() ) );
            // The full method name joins the service's full name and the method name. The
            // marshallers use the protobuf input and output types, so responses decode into
            // DynamicMessage.
            MethodDescriptor<DynamicMessage, DynamicMessage> grpcMethod = MethodDescriptor
                    .<DynamicMessage, DynamicMessage> newBuilder().setType( methodType( method ) )
                    .setFullMethodName( MethodDescriptor.generateFullMethodName( service.getFullName(), md.getName() ) )
                    .setRequestMarshaller( ProtoUtils.marshaller( DynamicMessage.getDefaultInstance( md.getInputType() ) ) )
                    .setResponseMarshaller( ProtoUtils.marshaller( DynamicMessage.getDefaultInstance( md.getOutputType() ) ) )
                    .build();

            // Parsing happens before the call is created, so malformed JSON fails the submit
            // without contacting the server.
            List<DynamicMessage> requestMessages = parseMessages( content, md.getInputType(), method.isStreamInput() );
            call = channel.newCall( grpcMethod, CallOptions.DEFAULT );
            call.start( new ClientCall.Listener<DynamicMessage>()
            {
                public void onHeaders( Metadata metadata )
                {
                    addHeaders( metadata );
                }

                public void onMessage( DynamicMessage message )
                {
                    try
                    {
                        messages.add( JsonFormat.printer().print( message ) );
                    }
                    catch( Exception e )
                    {
                        error = e;
                    }
                }

                public void onClose( io.grpc.Status grpcStatus, Metadata trailers )
                {
                    addHeaders( trailers );
                    // A non-OK close becomes the error only if no earlier error was stored and the
                    // call was not canceled. So a cancel does not end in ERROR, and a JSON
                    // printing failure is not overwritten.
                    if( !grpcStatus.isOk() && error == null && status != Status.CANCELED )
                        error = grpcStatus.asException( trailers );
                    closed.countDown();
                }
            }, new Metadata() );
            // Asking for Integer.MAX_VALUE messages up front lets a streaming server deliver all
            // its responses without further flow-control requests.
            call.request( Integer.MAX_VALUE );
            for( DynamicMessage message : requestMessages )
                call.sendMessage( message );
            // halfClose tells the server that no more requests follow; await then blocks until
            // onClose fires.
            call.halfClose();
            closed.await();
        }
        catch( Exception e )
        {
            error = e;
        }
        finally
        {
            // The channel is shut down after success and after failure alike. It is null if the
            // failure came before the channel was built.
            if( channel != null )
                channel.shutdownNow();
        }

        // A canceled call keeps its CANCELED status and gets no response object.
        if( status != Status.CANCELED )
        {
            if( error != null )
                status = Status.ERROR;
            else
            {
                // A single message is kept as it is; any other count is wrapped in a JSON array.
                // For example, zero messages give "[]" and two give "[a,\nb]".
                String result = messages.size() == 1 ? messages.get( 0 ) : "[" + String.join( ",\n", messages ) + "]";
                response = new GrpcResponse( request, content, result, headers, start, System.currentTimeMillis() - start );
                status = Status.FINISHED;
            }
        }
        finished.countDown();
    }

    private static ManagedChannel buildChannel( String endpoint ) throws Exception
    {
        if( endpoint == null || endpoint.trim().isEmpty() )
            throw new Exception( "Missing endpoint" );
        endpoint = endpoint.trim();
        // The scheme decides security: https and grpcs use TLS, and everything else, including a
        // bare host:port, is plaintext.
        boolean secure = endpoint.startsWith( "https://" ) || endpoint.startsWith( "grpcs://" );
        if( endpoint.contains( "://" ) )
        {
            URI uri = new URI( endpoint );
            int port = uri.getPort() > 0 ? uri.getPort() : ( secure ? 443 : 80 );
            endpoint = uri.getHost() + ":" + port;
        }
        ManagedChannelBuilder<?> builder = ManagedChannelBuilder.forTarget( endpoint );
        return ( secure ? builder.useTransportSecurity() : builder.usePlaintext() ).build();
    }

    /**
     * Maps the method's two streaming flags to a gRPC method type: neither flag gives UNARY, input
     * only gives CLIENT_STREAMING, output only gives SERVER_STREAMING, and both give
     * BIDI_STREAMING.
     */
    private static MethodDescriptor.MethodType methodType( GrpcMethod method )
    {
        if( method.isStreamInput() )
            return method.isStreamOutput() ? MethodDescriptor.MethodType.BIDI_STREAMING
                    : MethodDescriptor.MethodType.CLIENT_STREAMING;
        return method.isStreamOutput() ? MethodDescriptor.MethodType.SERVER_STREAMING : MethodDescriptor.MethodType.UNARY;
    }

    /**
     * Null or blank content becomes "{}", an empty message. For a streaming input, a JSON array is
     * split into one message per element. Otherwise the whole JSON, even an array, is parsed as a
     * single message. Each element is merged into a fresh builder of the input type by the
     * protobuf JSON parser.
     */
    private static List<DynamicMessage> parseMessages( String content, Descriptors.Descriptor type, boolean stream )
            throws Exception
    {
        List<JsonElement> elements = new ArrayList<>();
        if( content == null || content.trim().isEmpty() )
            content = "{}";
        JsonElement json = JsonParser.parseString( content );
        if( stream && json.isJsonArray() )
            ( ( JsonArray )json ).forEach( elements::add );
        else
            elements.add( json );

        List<DynamicMessage> result = new ArrayList<>();
        for( JsonElement element : elements )
        {
            DynamicMessage.Builder builder = DynamicMessage.newBuilder( type );
            JsonFormat.parser().merge( element.toString(), builder );
            result.add( builder.build() );
        }
        return result;
    }

    private void addHeaders( Metadata metadata )
    {
        for( String key : metadata.keys() )
        {
            // Binary headers (those ending in -bin) are skipped, since the ASCII marshaller used
            // below cannot read them.
            if( key.endsWith( Metadata.BINARY_HEADER_SUFFIX ) )
                continue;
            for( String value : metadata.getAll( Metadata.Key.of( key, Metadata.ASCII_STRING_MARSHALLER ) ) )
                headers.add( key, value );
        }
    }

    public GrpcRequest getRequest()
    {
        return request;
    }

    public Status getStatus()
    {
        return status;
    }

    public SubmitContext getContext()
    {
        return context;
    }

    /**
     * Blocks until run has ended. If the wait is interrupted, it restores the thread's interrupt
     * flag and returns the current status, which may still be RUNNING.
     */
    public Status waitUntilFinished()
    {
        try
        {
            finished.await();
        }
        catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();
        }
        return status;
    }

    /**
     * The status is set before the call is cancelled, so onClose and run both see CANCELED. If the
     * call has not been created yet, only the status is set.
     */
    public void cancel()
    {
        status = Status.CANCELED;
        ClientCall<DynamicMessage, DynamicMessage> c = call;
        if( c != null )
            c.cancel( "Canceled", null );
    }

    public Exception getError()
    {
        return error;
    }

    public GrpcResponse getResponse()
    {
        return response;
    }
}
