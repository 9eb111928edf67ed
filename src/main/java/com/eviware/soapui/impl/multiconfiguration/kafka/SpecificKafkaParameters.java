package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * Names of the record fields that can be set as Kafka parameters.
 */
public enum SpecificKafkaParameters
{
    KEY( "key" ),
    PARTITION( "partition" );

    private final String value;

    SpecificKafkaParameters( String value )
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
}
