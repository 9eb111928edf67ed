/*
 * Maps a value read from a message to a type by its Java class: null, Number, Boolean, Map and
 * List, with anything else counted as STRING.
 */
package com.eviware.soapui.assertion.datametadata;

// Data type of a message value.
public enum DataType
{
    STRING, NUMBER, BOOLEAN, OBJECT, ARRAY, NULL;

    public static DataType of( Object value )
    {
        if( value == null )
            return NULL;
        if( value instanceof Number )
            return NUMBER;
        if( value instanceof Boolean )
            return BOOLEAN;
        if( value instanceof java.util.Map )
            return OBJECT;
        if( value instanceof java.util.List )
            return ARRAY;
        return STRING;
    }
}
