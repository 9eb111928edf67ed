package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import java.text.SimpleDateFormat;

/**
 * The date format recognized in requests and written into responses.
 */
public class MagicDatesFormatProvider
{
    public static final String PATTERN = "yyyy-MM-dd";

    public SimpleDateFormat get()
    {
        SimpleDateFormat format = new SimpleDateFormat( PATTERN );
        format.setLenient( false );
        return format;
    }
}
