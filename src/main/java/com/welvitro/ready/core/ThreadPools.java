/*
 * Holds two process-wide executors created once at class load: a fixed-size pool whose threads
 * come from SoapUIThreadCreator, and a fork-join pool sized to the processor count that logs
 * errors thrown by its tasks.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.SoapUIThreadCreator;

import java.util.concurrent.Executors;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ThreadPoolExecutor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThreadPools
{
    private static final Logger logger = LoggerFactory.getLogger( ThreadPools.class );
    private static final int DEFAULT_MAX_THREADPOOL_SIZE = 200;

    private static final ThreadPoolExecutor threadPool = ( ThreadPoolExecutor )Executors.newFixedThreadPool( getMaxThreadpoolSize(), new SoapUIThreadCreator() );
    /**
     * asyncMode false keeps the default last-in-first-out order for locally queued tasks.
     */
    private static final ForkJoinPool forkJoinPool = new ForkJoinPool( Runtime.getRuntime().availableProcessors(),
            ForkJoinPool.defaultForkJoinWorkerThreadFactory, ( t, e ) -> logger.error( "Problem running task in the forkJoinPool", e ), false );

    /**
     * A missing or non-numeric soapui.threadpool.max makes parseInt throw, so 200 threads are used
     * instead.
     */
    private static int getMaxThreadpoolSize()
    {
        try
        {
            return Integer.parseInt( System.getProperty( "soapui.threadpool.max" ) );
        }
        catch( Exception e )
        {
            return DEFAULT_MAX_THREADPOOL_SIZE;
        }
    }

    public static ThreadPoolExecutor getThreadPool()
    {
        return threadPool;
    }

    public static ForkJoinPool getForkJoinPool()
    {
        return forkJoinPool;
    }
}
