package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * A loaded value (empty when loading failed) and the warnings or errors met while loading it.
 */
public class ValueWithMessage<T>
{
    private final T value;
    private final List<String> message;

    public ValueWithMessage( T value, List<String> message )
    {
        this.value = value;
        this.message = message == null ? new ArrayList<String>() : message;
    }

    public Optional<T> getValue()
    {
        return Optional.ofNullable( value );
    }

    public List<String> getMessage()
    {
        return message;
    }
}
