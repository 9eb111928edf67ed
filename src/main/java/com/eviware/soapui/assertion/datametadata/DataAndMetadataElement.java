/*
 * Wraps one element entry of the configuration. Path, operator and expected value are read from
 * and written to that entry, while the found flag and the value from the last compare live only in
 * this object.
 */
package com.eviware.soapui.assertion.datametadata;

import com.eviware.soapui.config.DataAndMetadataElementConfig;

// A checked element of the message: its path, operator and expected value, and the value and type
// found at the path in the current message.
public class DataAndMetadataElement
{
    private final DataAndMetadataElementConfig config;
    private Object currentValue;
    private boolean found;

    public DataAndMetadataElement( DataAndMetadataElementConfig config )
    {
        this.config = config;
    }

    public DataAndMetadataElementConfig getConfig()
    {
        return config;
    }

    public String getPath()
    {
        return config.getPath();
    }

    public DataAndMetadataOperator getOperator()
    {
        // The operator is stored by its enum name; an absent or unknown name reads back as
        // NO_OPERATOR.
        return DataAndMetadataOperator.get( config.getOperator() );
    }

    public void setOperator( DataAndMetadataOperator operator )
    {
        config.setOperator( operator.name() );
    }

    public String getExpectedValue()
    {
        return config.getExpectedValue();
    }

    public void setExpectedValue( String expectedValue )
    {
        config.setExpectedValue( expectedValue );
    }

    public Object getCurrentValue()
    {
        return currentValue;
    }

    public DataType getCurrentDataType()
    {
        // The type is derived from the value on each call. A missing path gives null, while a
        // found null value gives NULL.
        return found ? DataType.of( currentValue ) : null;
    }

    public boolean isFound()
    {
        return found;
    }

    void setCurrent( boolean found, Object value )
    {
        this.found = found;
        this.currentValue = value;
    }
}
