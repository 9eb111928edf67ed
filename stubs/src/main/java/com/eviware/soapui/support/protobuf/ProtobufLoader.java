// Stand-in for the host framework's .proto loader: compiles a protobuf definition into a descriptor
// set file with the protoc compiler (system property soapui.protoc, else the one protoc-jar ships).
// Written from this project's callers.
package com.eviware.soapui.support.protobuf;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ProtobufLoader
{
    public static File getDescFile( String protoContent ) throws IOException
    {
        File dir = Files.createTempDirectory( "proto" ).toFile();
        File proto = new File( dir, "definition.proto" );
        File desc = new File( dir, "definition.desc" );
        Files.write( proto.toPath(), protoContent.getBytes( StandardCharsets.UTF_8 ) );
        String[] args = { "--include_imports", "--descriptor_set_out=" + desc.getAbsolutePath(),
                "--proto_path=" + dir.getAbsolutePath(), proto.getAbsolutePath() };
        String protoc = System.getProperty( "soapui.protoc" );
        if( protoc == null )
        {
            try
            {
                if( com.github.os72.protocjar.Protoc.runProtoc( args ) != 0 )
                    throw new IOException( "protoc failed on the definition" );
                return desc;
            }
            catch( InterruptedException e )
            {
                Thread.currentThread().interrupt();
                throw new IOException( "Interrupted while compiling the definition", e );
            }
        }
        ProcessBuilder pb = new ProcessBuilder( protoc, args[0], args[1], args[2], args[3] );
        pb.redirectErrorStream( true );
        Process process = pb.start();
        String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
        try
        {
            if( process.waitFor() != 0 )
                throw new IOException( "protoc failed: " + output );
        }
        catch( InterruptedException e )
        {
            Thread.currentThread().interrupt();
            throw new IOException( "Interrupted while compiling the definition", e );
        }
        return desc;
    }
}
