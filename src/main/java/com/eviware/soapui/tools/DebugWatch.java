/*
 * Logs elapsed time at debug level. The constructor logs START and records System.nanoTime. Each
 * print call logs the name, the milliseconds since construction and the message.
 */
package com.eviware.soapui.tools;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DebugWatch
{

    private static final Logger logger = LoggerFactory.getLogger( DebugWatch.class );

    private final String name;

    long start;

    public DebugWatch(String name) {
        logger.debug( "START {}", name );
        this.name = name;
        this.start = System.nanoTime();
    }

    public void print( String message ) {
        long diff = System.nanoTime() - start;
        // Integer division truncates, so 2,500,000 ns is logged as 2.
        logger.debug( "{} {} {}", this.name, diff / 1000000, message );
    }

}
