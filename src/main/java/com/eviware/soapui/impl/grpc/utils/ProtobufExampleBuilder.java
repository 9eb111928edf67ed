/*
 * Builds a sample JSON request for a protobuf message type. A DynamicMessage is filled recursively
 * and printed with default-valued fields included, so zeros and false still appear. buildMessage
 * walks the fields, and sampleValue picks a value for each Java type, calling back into
 * buildMessage for nested messages with the depth raised by one.
 */
package com.eviware.soapui.impl.grpc.utils;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.util.JsonFormat;

/**
 * Builds an example JSON message for a protobuf message type: every field set to a sample value,
 * one element in repeated fields, nested messages filled down to a fixed depth.
 */
public class ProtobufExampleBuilder
{
    /**
     * Messages at this depth are left empty, which also stops recursion for types that contain
     * themselves. The top level is depth 0, so nested messages down to depth 4 are filled.
     */
    private static final int MAX_DEPTH = 5;

    public static String buildInputExample( Descriptors.Descriptor descriptor )
    {
        try
        {
            return JsonFormat.printer().includingDefaultValueFields().print( buildMessage( descriptor, 0 ) );
        }
        catch( Exception e )
        {
            // Any failure while building or printing yields null instead of an exception.
            return null;
        }
    }

    private static DynamicMessage buildMessage( Descriptors.Descriptor descriptor, int depth )
    {
        DynamicMessage.Builder builder = DynamicMessage.newBuilder( descriptor );
        if( depth >= MAX_DEPTH )
            return builder.build();
        for( Descriptors.FieldDescriptor field : descriptor.getFields() )
        {
            // Once one field of a oneof is set, its other fields are skipped, so the first
            // declared member of each oneof is the one shown.
            if( field.getContainingOneof() != null && builder.hasOneof( field.getContainingOneof() ) )
                continue;
            // Map fields are left out of the example entirely.
            if( field.isMapField() )
                continue;
            Object value = sampleValue( field, depth );
            // Repeated fields get a single element.
            if( field.isRepeated() )
                builder.addRepeatedField( field, value );
            else
                builder.setField( field, value );
        }
        return builder.build();
    }

    private static Object sampleValue( Descriptors.FieldDescriptor field, int depth )
    {
        switch( field.getJavaType() )
        {
        case INT:
            return 0;
        case LONG:
            return 0L;
        case FLOAT:
            return 0f;
        case DOUBLE:
            return 0d;
        case BOOLEAN:
            return false;
        case STRING:
            // String fields carry the field's own name, so the example shows which field is which.
            return field.getName();
        case BYTE_STRING:
            return ByteString.EMPTY;
        case ENUM:
            // Enum fields take the first declared enum value.
            return field.getEnumType().getValues().get( 0 );
        default:
            // Only message-typed fields reach this branch; their nested message is built one level
            // deeper.
            return buildMessage( field.getMessageType(), depth + 1 );
        }
    }
}
