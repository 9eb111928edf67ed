// Stand-in for the host framework's running submit of a request: written from this project's callers.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.impl.wsdl.submit.RequestTransport;
import com.eviware.soapui.impl.wsdl.submit.RequestTransportRegistry;
import com.eviware.soapui.impl.wsdl.submit.transports.http.WsdlResponse;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.iface.Submit;
import com.eviware.soapui.model.iface.SubmitContext;
import com.eviware.soapui.model.iface.SubmitListener;

public class WsdlSubmit<T extends Request> implements Submit, Runnable
{
    private final T request;
    private final SubmitListener[] listeners;
    private final SubmitContext context;
    private volatile Status status = Status.INITIALIZED;
    private volatile Exception error;
    private volatile Response response;
    private RequestTransport transport;
    private Thread thread;

    public WsdlSubmit( T request, SubmitListener[] listeners, SubmitContext context )
    {
        this.request = request;
        this.listeners = listeners == null ? new SubmitListener[0] : listeners;
        this.context = context;
    }

    public void submit( boolean async )
    {
        for( SubmitListener l : listeners )
            if( !l.beforeSubmit( this, context ) )
            {
                status = Status.CANCELED;
                return;
            }
        status = Status.RUNNING;
        if( async )
        {
            // An async submit gets a new thread of its own in this stub, where SoapUI hands it to
            // its shared thread pool.
            thread = new Thread( this, "Submit [" + request.getName() + "]" );
            thread.start();
        }
        else
            run();
    }

    public void run()
    {
        try
        {
            String endpoint = request.getEndpoint();
            String scheme = endpoint != null && endpoint.indexOf( ':' ) > 0 ? endpoint.substring( 0, endpoint.indexOf( ':' ) )
                    : "http";
            transport = RequestTransportRegistry.getTransport( scheme );
            if( transport == null )
                throw new Exception( "Missing transport for [" + scheme + "]" );
            response = transport.sendRequest( context, request );
            if( status != Status.CANCELED )
                status = Status.FINISHED;
        }
        catch( Exception e )
        {
            error = e;
            status = Status.ERROR;
        }
        finally
        {
            if( request instanceof WsdlRequest && response instanceof WsdlResponse )
                ( ( WsdlRequest )request ).setResponse( ( WsdlResponse )response, context );
            for( SubmitListener l : listeners )
                l.afterSubmit( this, context );
        }
    }

    public T getRequest()
    {
        return request;
    }

    public Status getStatus()
    {
        return status;
    }

    public SubmitContext getContext()
    {
        return context;
    }

    public Status waitUntilFinished()
    {
        Thread t = thread;
        if( t != null && t != Thread.currentThread() )
            try
            {
                t.join();
            }
            catch( InterruptedException e )
            {
                Thread.currentThread().interrupt();
            }
        return status;
    }

    public void cancel()
    {
        status = Status.CANCELED;
        if( transport != null )
            transport.abortRequest( context );
    }

    public Exception getError()
    {
        return error;
    }

    public Response getResponse()
    {
        return response;
    }
}
