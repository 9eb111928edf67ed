package com.eviware.soapui.impl.multiconfiguration.kafka;

/**
 * Where a message parameter goes: a record header, a record field (key, partition) or the topic path.
 */
public enum KafkaParameterType
{
    HEADER( "Header" ),
    KAFKA( "Kafka" ),
    PATH( "Path" );

    private final String name;

    KafkaParameterType( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    /**
     * Returns defaultType when no constant has the name.
     */
    public static KafkaParameterType get( String name, KafkaParameterType defaultType )
    {
        for( KafkaParameterType type : values() )
            if( type.name.equals( name ) )
                return type;
        return defaultType;
    }

    public static String[] getNames()
    {
        KafkaParameterType[] types = values();
        String[] names = new String[types.length];
        for( int c = 0; c < types.length; c++ )
            names[c] = types[c].name;
        return names;
    }
}
