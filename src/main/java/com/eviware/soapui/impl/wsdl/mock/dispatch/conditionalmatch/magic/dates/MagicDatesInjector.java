package com.eviware.soapui.impl.wsdl.mock.dispatch.conditionalmatch.magic.dates;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Replaces the request's date, where a response repeats it, with a reference that the mock fills
 * with the date of each incoming request.
 */
public class MagicDatesInjector
{
    public static final String MAGIC_DATE = "${magicDate}";

    public String inject( String content, LocalDateTime date )
    {
        if( content == null || date == null )
            return content;
        return content.replace( date.format( DateTimeFormatter.ofPattern( MagicDatesFormatProvider.PATTERN ) ), MAGIC_DATE );
    }
}
