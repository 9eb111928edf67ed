/*
 * Loads a gRPC service definition. The .proto text is read from a local file or a URL and handed
 * to ProtobufLoader, which yields a descriptor-set file. That set is parsed, and each file
 * descriptor in it is built against the descriptors already built for its dependencies. The
 * service whose name matches the GrpcService is wrapped in the returned GrpcInterfaceDefinition.
 * The generated file and its directory are removed afterwards, whether loading succeeds or fails.
 */
package com.eviware.soapui.impl.grpc;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.eviware.soapui.impl.grpc.support.GrpcInterfaceDefinition;
import com.eviware.soapui.impl.support.definition.InterfaceDefinition;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.support.protobuf.ProtobufLoader;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;

/**
 * Loads the .proto definition of a gRPC service, compiles it and finds the service's descriptor.
 */
public class GrpcDefinitionContext extends AbstractDefinitionContext
{
    public GrpcDefinitionContext( String url, GrpcService service )
    {
        super( url, service );
    }

    @Override
    protected InterfaceDefinition<?> loadDefinition() throws Exception
    {
        GrpcService service = ( GrpcService )getInterface();
        // getDescFile returns a file on disk; the finally block below deletes that file and its
        // parent directory.
        File desc = ProtobufLoader.getDescFile( readDefinition( getUrl() ) );
        try( InputStream in = new FileInputStream( desc ) )
        {
            DescriptorProtos.FileDescriptorSet set = DescriptorProtos.FileDescriptorSet.parseFrom( in );
            // protoc writes imported files before the files importing them
            Map<String, Descriptors.FileDescriptor> built = new HashMap<>();
            Descriptors.ServiceDescriptor found = null;
            for( DescriptorProtos.FileDescriptorProto proto : set.getFileList() )
            {
                // Each dependency is looked up by file name among the descriptors built in earlier
                // passes of this loop.
                Descriptors.FileDescriptor[] deps = new Descriptors.FileDescriptor[proto.getDependencyCount()];
                for( int c = 0; c < deps.length; c++ )
                    deps[c] = built.get( proto.getDependency( c ) );
                Descriptors.FileDescriptor file = Descriptors.FileDescriptor.buildFrom( proto, deps );
                built.put( proto.getName(), file );
                Descriptors.ServiceDescriptor sd = file.findServiceByName( service.getName() );
                // Every file in the set is searched, so if several contain a service of that name,
                // the last one wins.
                if( sd != null )
                    found = sd;
            }
            // If no file holds the service, the load fails with a message naming the service and
            // the URL.
            if( found == null )
                throw new Exception( "Service [" + service.getName() + "] not found in " + getUrl() );
            return new GrpcInterfaceDefinition( service, found );
        }
        finally
        {
            // Deletes in this order: the descriptor file, then the other entries in its directory,
            // then the directory itself.
            desc.delete();
            desc.getParentFile().listFiles( f -> f.delete() );
            desc.getParentFile().delete();
        }
    }

    static String readDefinition( String url ) throws Exception
    {
        // A path that exists on disk is read as a file; anything else is opened as a URL. The
        // bytes read are decoded as UTF-8.
        File file = new File( url );
        try( InputStream in = file.exists() ? new FileInputStream( file ) : new URL( url ).openStream() )
        {
            return new String( in.readAllBytes(), StandardCharsets.UTF_8 );
        }
    }
}
