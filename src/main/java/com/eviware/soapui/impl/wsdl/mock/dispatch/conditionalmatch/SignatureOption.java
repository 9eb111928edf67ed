package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch;

/**
 * The fixed entries of the signature selector.
 */
public enum SignatureOption
{
    ALL( "All" ), NO_SIGNATURE( "No Signature" );

    private final String name;

    SignatureOption( String name )
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }
}
