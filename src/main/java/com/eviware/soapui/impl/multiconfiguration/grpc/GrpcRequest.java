/*
 * Holds the JSON message a gRPC step sends and the last response it got. submit refuses to start
 * when the step has no method; otherwise it hands this request to a GrpcSubmit. setResponse stores
 * a result and raises a "response" property change on the step.
 */
package com.eviware.soapui.impl.multiconfiguration.grpc;

import com.eviware.soapui.impl.grpc.GrpcMethod;
import com.eviware.soapui.impl.grpc.GrpcSubmit;
import com.eviware.soapui.impl.multiconfiguration.panels.assertions.MultiConfigurationRequestDummy;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.iface.SubmitContext;

/**
 * The request of a gRPC step: the JSON message it sends to the step's method, and the last response.
 */
public class GrpcRequest extends MultiConfigurationRequestDummy
{
    private final GrpcStep step;
    private String requestMessage;
    private GrpcResponse response;

    public GrpcRequest( GrpcStep step, AssertionsSupport assertionsSupport )
    {
        super( step, assertionsSupport );
        this.step = step;
    }

    public void setRequestMessage( String requestMessage )
    {
        this.requestMessage = requestMessage;
    }

    @Override
    public String getRequestContent()
    {
        // Null until setRequestMessage is called.
        return requestMessage;
    }

    @Override
    public GrpcMethod getOperation()
    {
        return step.getOperation();
    }

    public GrpcStep getStep()
    {
        return step;
    }

    @Override
    public GrpcSubmit submit( SubmitContext submitContext, boolean async ) throws SubmitException
    {
        // Checked before the submit is built, so a step without a method fails with a
        // SubmitException that names the step.
        if( getOperation() == null )
            throw new SubmitException( "The step [" + step.getName() + "] has no gRPC method" );
        return new GrpcSubmit( this, submitContext, async );
    }

    public GrpcResponse getResponse()
    {
        return response;
    }

    public void setResponse( GrpcResponse response )
    {
        // The old value is kept so the change event carries both the old and the new response.
        GrpcResponse old = this.response;
        this.response = response;
        step.notifyPropertyChanged( "response", old, response );
    }
}
