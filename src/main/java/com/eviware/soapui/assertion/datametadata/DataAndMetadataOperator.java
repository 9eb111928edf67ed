/*
 * The check kinds applied by DataAndMetadataContent; each is stored in the configuration by its
 * name and shown by its label.
 */
package com.eviware.soapui.assertion.datametadata;

// How an element of the message is checked against its expected value.
public enum DataAndMetadataOperator
{
    NO_OPERATOR( "" ), EQUALS( "Equals" ), NOT_EQUALS( "Does not equal" ), CONTAINS( "Contains" ), MATCHES( "Matches" ),
    EXISTS( "Exists" ), IS_DATA_TYPE( "Is data type" );

    private final String label;

    DataAndMetadataOperator( String label )
    {
        this.label = label;
    }

    public static DataAndMetadataOperator get( String name )
    {
        for( DataAndMetadataOperator o : values() )
            if( o.name().equals( name ) )
                return o;
        // Unknown or null names fall back to NO_OPERATOR, which check always passes.
        return NO_OPERATOR;
    }

    public String toString()
    {
        return label;
    }
}
