/*
 * Builds KafkaMetadataParameter lists from two sources: the parameter entries saved in a publish
 * step's configuration, and the key, partition and headers of a consumed record.
 * getExpandedParameters then takes either list and resolves property expansions against a run's
 * context. It returns new objects, so the input list stays as it was.
 */
package com.eviware.soapui.impl.multiconfiguration.kafka.publish;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.header.Header;

import com.eviware.soapui.config.KafkaMessageParameterConfig;
import com.eviware.soapui.config.KafkaPublishStepConfig;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaMetadataParameter;
import com.eviware.soapui.impl.multiconfiguration.kafka.KafkaParameterType;
import com.eviware.soapui.impl.multiconfiguration.kafka.SpecificKafkaParameters;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;

/**
 * Reads message parameters from a publish step config or a received record.
 */
public class KafkaPublishTools
{
    public static List<KafkaMetadataParameter> getMetadataParameters( KafkaPublishStepConfig config )
    {
        List<KafkaMetadataParameter> result = new ArrayList<KafkaMetadataParameter>();
        // A missing config or parameter block yields an empty, modifiable list rather than null,
        // so callers can iterate without checks.
        if( config == null || config.getParameters() == null )
            return result;
        // Entries keep their saved order, and HEADER is passed to KafkaParameterType.get as the
        // default type for each entry.
        for( KafkaMessageParameterConfig parameter : config.getParameters().getParameterList() )
            result.add( new KafkaMetadataParameter( parameter.getName(),
                    KafkaParameterType.get( parameter.getType(), KafkaParameterType.HEADER ), parameter.getValue() ) );
        return result;
    }

    /**
     * The record's key and partition, then its headers (values read as UTF-8).
     */
    public static List<KafkaMetadataParameter> getMetadataParameters( ConsumerRecord<Object, Object> record )
    {
        List<KafkaMetadataParameter> result = new ArrayList<KafkaMetadataParameter>();
        // A null key is left out entirely, so callers cannot assume that a key entry exists or
        // comes first.
        if( record.key() != null )
            result.add( new KafkaMetadataParameter( SpecificKafkaParameters.KEY.getValue(), KafkaParameterType.KAFKA,
                    String.valueOf( record.key() ) ) );
        // The partition is always present; for example, key 17 on partition 3 with one header
        // gives the list key=17, partition=3, then the header.
        result.add( new KafkaMetadataParameter( SpecificKafkaParameters.PARTITION.getValue(), KafkaParameterType.KAFKA,
                String.valueOf( record.partition() ) ) );
        // Headers follow in record order, and a header with a null value keeps a null parameter
        // value.
        for( Header header : record.headers() )
            result.add( new KafkaMetadataParameter( header.key(), KafkaParameterType.HEADER,
                    header.value() == null ? null : new String( header.value(), StandardCharsets.UTF_8 ) ) );
        return result;
    }

    /**
     * Copies of the parameters with property expansions in names and values expanded.
     */
    public static List<KafkaMetadataParameter> getExpandedParameters( List<KafkaMetadataParameter> parameters,
                                                                      PropertyExpansionContext context )
    {
        List<KafkaMetadataParameter> result = new ArrayList<KafkaMetadataParameter>();
        // Each name and value is expanded in the same context and the type is copied unchanged, so
        // the result has the input's size and order.
        for( KafkaMetadataParameter parameter : parameters )
            result.add( new KafkaMetadataParameter( PropertyExpander.expandProperties( context, parameter.getName() ),
                    parameter.getType(), PropertyExpander.expandProperties( context, parameter.getValue() ) ) );
        return result;
    }
}
