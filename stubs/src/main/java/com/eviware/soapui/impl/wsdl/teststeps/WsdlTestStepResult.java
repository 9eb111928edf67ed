// Stand-in for the host framework's test step result: written from this project's callers.
package com.eviware.soapui.impl.wsdl.teststeps;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;

/**
 * Collects a step's status, messages, error, size and times; setError with a non-null error also
 * marks the result FAILED and adds the error's text as a message, and stopTimer stores the
 * milliseconds since startTimer.
 */
public class WsdlTestStepResult implements TestStepResult
{
    private final WsdlTestStep testStep;
    private final List<String> messages = new ArrayList<String>();
    private TestStepStatus status = TestStepStatus.UNKNOWN;
    private Throwable error;
    private long startTime, timeTaken, timeStamp, size;
    private boolean discarded;

    public WsdlTestStepResult( WsdlTestStep testStep )
    {
        this.testStep = testStep;
        timeStamp = System.currentTimeMillis();
    }

    public TestStepStatus getStatus()
    {
        return status;
    }

    public void setStatus( TestStepStatus status )
    {
        this.status = status;
    }

    public WsdlTestStep getTestStep()
    {
        return testStep;
    }

    public String[] getMessages()
    {
        return messages.toArray( new String[messages.size()] );
    }

    public void addMessage( String message )
    {
        messages.add( message );
    }

    public void addMessages( String[] messages )
    {
        for( String m : messages )
            addMessage( m );
    }

    public Throwable getError()
    {
        return error;
    }

    public void setError( Throwable error )
    {
        this.error = error;
        if( error != null )
        {
            status = TestStepStatus.FAILED;
            addMessage( error.toString() );
        }
    }

    public void startTimer()
    {
        startTime = System.nanoTime();
        timeStamp = System.currentTimeMillis();
    }

    public void stopTimer()
    {
        timeTaken = ( System.nanoTime() - startTime ) / 1000000;
    }

    public long getTimeTaken()
    {
        return timeTaken;
    }

    public void setTimeTaken( long timeTaken )
    {
        this.timeTaken = timeTaken;
    }

    public long getTimeStamp()
    {
        return timeStamp;
    }

    public long getSize()
    {
        return size;
    }

    public void setSize( long size )
    {
        this.size = size;
    }

    public void writeTo( PrintWriter writer )
    {
        writer.println( "Status: " + status );
        writer.println( "Time Taken: " + timeTaken );
        for( String m : messages )
            writer.println( "- " + m );
        if( error != null )
            error.printStackTrace( writer );
    }

    public void discard()
    {
        discarded = true;
    }

    public boolean isDiscarded()
    {
        return discarded;
    }
}
